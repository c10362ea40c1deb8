/*
 * Inflates a view binding by reflection and makes its root the activity content. The subclass must
 * extend BaseActivityVB directly with a concrete binding type whose class declares a static
 * inflate(LayoutInflater), or the casts or the method lookup throw.
 */
package com.rensania.base.component

import android.os.Bundle
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

@Suppress("UNCHECKED_CAST")
open class BaseActivityVB<T : ViewBinding> : BaseActivity() {
    lateinit var binding: T
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val type = javaClass.genericSuperclass as ParameterizedType
        val clazz = type.actualTypeArguments[0] as Class<*>
        val method = clazz.getDeclaredMethod("inflate", LayoutInflater::class.java)
        binding = method.invoke(null, layoutInflater) as T
        setContentView(binding.root)
    }
}
