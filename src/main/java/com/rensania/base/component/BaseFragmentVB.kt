/*
 * Inflates a view binding by reflection each time the view is created and returns its root. The
 * subclass must extend BaseFragmentVB directly with a concrete binding type that declares a static
 * inflate(LayoutInflater, ViewGroup, boolean).
 */
package com.rensania.base.component

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

@Suppress("UNCHECKED_CAST")
abstract class BaseFragmentVB<T : ViewBinding> : BaseFragment() {
    lateinit var binding: T

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
    }

    fun initData() {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val type = javaClass.genericSuperclass as ParameterizedType
        val clazz = type.actualTypeArguments[0] as Class<*>
        // Boolean::class.java is the primitive boolean type, which matches the inflate signature
        // that binding classes declare.
        val method = clazz.getDeclaredMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java)
        // Passing false leaves attaching the root to the container to the fragment manager.
        binding = method.invoke(null, layoutInflater, container, false) as T
        return binding.root
    }
}
