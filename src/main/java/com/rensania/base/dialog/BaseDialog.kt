package com.rensania.base.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

/**
 * A dialog that shows a given content view over its activity, built with [Builder]. Width and
 * height default to wrapping the content; the dim amount defaults to the window's own.
 */
class BaseDialog : DialogFragment() {
    private var activity: FragmentActivity? = null
    private var content: View? = null
    private var dimAmount: Float? = null
    private var width = ViewGroup.LayoutParams.WRAP_CONTENT
    private var height = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A dialog restored without its builder has nothing to show.
        if (content == null) dismissAllowingStateLoss()
        (content?.parent as? ViewGroup)?.removeView(content)
        return content
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            window.setBackgroundDrawableResource(android.R.color.transparent)
            window.setLayout(width, height)
            dimAmount?.let {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                window.setDimAmount(it)
            }
        }
    }

    /** Shows the dialog over the activity it was built for, and returns it. */
    fun show(): BaseDialog? {
        val fragmentManager = activity?.supportFragmentManager ?: return null
        if (fragmentManager.isStateSaved) return null
        show(fragmentManager, TAG)
        return this
    }

    class Builder(private val activity: FragmentActivity) {
        private val dialog = BaseDialog().also { it.activity = activity }

        fun setContentView(view: View) = apply { dialog.content = view }

        fun setCancelable(cancelable: Boolean) = apply { dialog.isCancelable = cancelable }

        fun setDimAmount(amount: Float) = apply { dialog.dimAmount = amount }

        fun setWidth(width: Int) = apply { dialog.width = width }

        fun setHeight(height: Int) = apply { dialog.height = height }

        fun build(): BaseDialog = dialog
    }

    private companion object {
        const val TAG = "BaseDialog"
    }
}
