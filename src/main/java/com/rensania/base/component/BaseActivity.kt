/*
 * Sets up a base activity with a transparent, edge-to-edge status bar. Subclass layouts go into a
 * frame inside a shared shell layout, and the activity manages one modal loading dialog. onCreate
 * must run first, because it installs the shell and looks up the frame that getContentContainer
 * later empties and hands to setContentView. Loading requests from any thread are posted to the UI
 * thread and routed through the companion helpers, which create, show and dismiss the dialog held
 * in loadingDialog. Activity results are forwarded through the whole fragment tree, and back
 * presses pop nested fragment back stacks before the activity's own.
 */
package com.rensania.base.component

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import com.rensania.base.dialog.BaseDialog
import androidx.activity.enableEdgeToEdge
import unnamed.ResourceIds
import unnamed.StringIds
import com.blankj.utilcode.util.ToastUtils
import com.rensania.aiportrait.R.id as ViewIds

open class BaseActivity : AppCompatActivity() {
    /**
     * Frame inside the shell layout that receives subclass content; it stays null until onCreate
     * has looked it up.
     */
    private var contentContainer: FrameLayout? = null
    val mainHandler = Handler(Looper.getMainLooper())
    var loadingDialog: BaseDialog? = null
    /**
     * When true, onBackPressed skips all fragment back-stack handling and goes straight to the
     * default behaviour.
     */
    var pureBack = false
    /**
     * False when no dialog has been created yet.
     */
    val isLoadingDialogAdded: Boolean get() = loadingDialog?.isAdded ?: false

    @Suppress("DEPRECATION")
    fun setTransparentStatusBar() {
        // 让 Activity 的根布局占满状态栏的空间
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        // 将状态栏本身设置为透明
        window.statusBarColor = Color.TRANSPARENT
    }

    fun setLightStatusBar(isLight: Boolean) {
        val controller = ViewCompat.getWindowInsetsController(window.decorView) ?: return
        controller.isAppearanceLightStatusBars = isLight
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        supportActionBar?.hide()
        setTransparentStatusBar()
        enableEdgeToEdge()
        setLightStatusBar(false)
        super.onCreate(savedInstanceState)
        // Calls the superclass version directly, because this class's override would inflate into
        // contentContainer, which is still null at this point.
        super.setContentView(ResourceIds.layout_activity)
        contentContainer = findViewById(ViewIds.view_content)
    }

    override fun setContentView(layoutResID: Int) {
        // getContentContainer empties the frame first, so each call replaces the earlier content
        // rather than stacking on top of it.
        LayoutInflater.from(this).inflate(layoutResID, getContentContainer())
        onContentChanged()
    }

    override fun setContentView(view: View?) {
        super.setContentView(view)
        onContentChanged()
    }

    override fun setContentView(view: View?, params: ViewGroup.LayoutParams?) {
        getContentContainer().addView(view, params)
    }

    override fun onDestroy() {
        super.onDestroy()
        // onDestroy runs on the main thread, so runOnUiThread dismisses the dialog at once, before
        // the reference is cleared on the next line.
        dismissLoading()
        loadingDialog = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        for (fragment in supportFragmentManager.fragments) {
            dispatchActivityResult(fragment, requestCode, resultCode, data)
        }
    }

    /**
     * Works depth-first: each fragment receives the result before its children, and the recursion
     * reaches every nesting level.
     */
    fun dispatchActivityResult(fragment: Fragment, requestCode: Int, resultCode: Int, data: Intent?) {
        fragment.onActivityResult(requestCode, resultCode, data)
        for (childFragment in fragment.childFragmentManager.fragments) {
            dispatchActivityResult(childFragment, requestCode, resultCode, data)
        }
    }

    fun showToast(@StringRes resId: Int) {
        showToastMessage(getString(resId))
    }

    /**
     * Removes every existing child before returning the frame, so callers always get an empty
     * container.
     */
    fun getContentContainer(): FrameLayout {
        contentContainer!!.removeAllViewsInLayout()
        return contentContainer!!
    }

    fun showToastMessage(message: String?) {
        message?.let { ToastUtils.showShort(it) }
    }

    fun showDefaultLoading() {
        showLoading(getString(StringIds.loading), false)
    }

    fun showLoading(text: String, cancelable: Boolean) {
        runOnUiThread {
            showLoadingDialog(this)
        }
    }


    fun dismissLoading() {
        try {
            runOnUiThread {
                dismissLoadingDialog(this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun navigateTo(clz: Class<*>) {
        val intent = Intent(this, clz)
        startActivity(intent)
    }

    override fun onBackPressed() {
        try {
            if (!pureBack) {

                val fragments = supportFragmentManager.fragments

                if (fragments.isNotEmpty()) {

                    // Walks the top-level fragments from last to first and stops at the first one
                    // whose child back stack could be popped.
                    for (i in fragments.size - 1 downTo 0) {
                        val fragment = fragments[i]
                        if (fragment.childFragmentManager.popBackStackImmediate()) {
                            return
                        }
                    }
                }
                // The activity-level fragment back stack is tried only when no child stack popped,
                // and the default back handling runs only after that.
                if (supportFragmentManager.popBackStackImmediate()) {
                    return
                }
            }
            super.onBackPressed()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        fun showLoadingDialog(activity: BaseActivity) {
            // The early return stops a second request from building another dialog while one is
            // already added.
            if (activity.isLoadingDialogAdded) return
            val view: View = View.inflate(activity, ResourceIds.dialog_loading, null)
            val builder = BaseDialog.Builder(activity).setContentView(view).setCancelable(false)
            val dialog = builder.build()
            activity.loadingDialog = dialog
            dialog?.isCancelable = false
            try {
                // Checks again before showing; an exception from show is logged rather than
                // thrown.
                if (!activity.isLoadingDialogAdded) activity.loadingDialog?.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun dismissLoadingDialog(activity: BaseActivity) {
            activity.loadingDialog?.dismiss()
        }
    }
}
