/*
 * Gives fragments toast and loading helpers that do nothing once the fragment or its host can no
 * longer show UI. The host captured in onAttach is used to reach BaseActivity's loading dialog,
 * and onDetach dismisses that dialog before dropping the reference.
 */
package com.rensania.base.component

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ToastUtils

open class BaseFragment : Fragment() {
    private var activity: FragmentActivity? = null
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * With a host, the fragment is unavailable if the host is finishing or destroyed. Without one,
     * a fragment that has a context is unavailable when not added, and with neither it is always
     * unavailable.
     */
    open fun isUnavailable(): Boolean {
        getActivity()?.let {
            return it.isFinishing || it.isDestroyed
        }
        context?.let {
            return !isAdded
        }
        return true
    }

    fun showToast(@StringRes resId: Int) {
        try {
            // Exceptions from getString, such as when the fragment is not attached, are logged
            // instead of thrown.
            showToastMessage(getString(resId))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showToastMessage(message: String?) {
        if (isUnavailable())
            return
        message?.let { ToastUtils.showShort(it) }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Assumes the host context is a FragmentActivity; any other context makes this cast throw.
        activity = context as FragmentActivity
    }

    override fun onDetach() {
        super.onDetach()
        (activity as? BaseActivity)?.dismissLoading()
        activity = null
    }

    fun dismissLoading() {
        if (isUnavailable()) return

        (activity as? BaseActivity)?.apply {
            dismissLoading()
        }
    }

    fun showLoading() {
        if (isUnavailable()) return

        (activity as? BaseActivity)?.apply {
            showDefaultLoading()
        }


    }


}
