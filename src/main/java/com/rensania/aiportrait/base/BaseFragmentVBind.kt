/*
 * Base fragment that borrows the permission helper and subscription launcher from its host
 * activity when that host is a BaseActivityVBind. getHostActivity decides which activity counts as
 * host, and subclasses may override it.
 */
package com.rensania.aiportrait.base

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.rensania.base.component.BaseFragmentVB
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.ParamUtils
import unnamed.PermissionUtils
import unnamed.SubLauncher as SubscribeLauncher

open class BaseFragmentVBind<T: ViewBinding>: BaseFragmentVB<T>() {

    val subscribedState = MutableLiveData(false)

    open fun getHostActivity(): FragmentActivity? {
        return activity
    }

    /**
     * Returns null when the fragment is not attached or the host is another activity type.
     */
    fun getSubscribeLauncher(): SubscribeLauncher? {
        val activity = getHostActivity()
        if (activity is BaseActivityVBind<*>) {
            return activity.subscribeLauncher
        }
        return null
    }

    /**
     * Assigned only in onCreate and only for a BaseActivityVBind host; reading it otherwise throws
     * UninitializedPropertyAccessException.
     */
    lateinit var permissionUtils: PermissionUtils

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = getHostActivity()
        if (activity is BaseActivityVBind<*>) {
            permissionUtils = activity.permissionUtils
        }
    }

    // Resumes with the subscription state, queried from a coroutine in this fragment's scope.
    suspend fun isSub(): Boolean = suspendCoroutine { continuation ->
        lifecycleScope.launch(Dispatchers.IO) {
            continuation.resume(ParamUtils.isSubscribe())
        }
    }

}
