/*
 * A feedback category picker. Tapping the view opens a full-width popup of five options below it.
 * Picking an option shows its label here and stores its fixed number in index. The popup is built
 * on the first tap and then reused. SelectionListener carries each choice from the popup back into
 * this view's text and index.
 */
package com.rensania.aiportrait.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.rensania.aiportrait.R

class FeedBackSpinner(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    /**
     * Category number of the current choice, from 1 to 5 in popup item order. It starts at 1 to
     * match the default label set in init.
     */
    var index = 1
        private set
    private var textView: TextView? = null
    private var popupMenu: SpinnerMenu? = null
    private var menuShown = false

    init {
        // Inflates straight into this LinearLayout, so the returned view is this spinner itself.
        val view = View.inflate(context, R.layout.view_feedback_spinner, this)
        textView = view.findViewById(R.id.spinner_text_tv)
        setOnClickListener {
            // Created lazily on first tap, so the popup layout and its five listeners are built
            // only once per spinner.
            if (popupMenu == null) {
                popupMenu = SpinnerMenu(
                    context,
                    this,
                    SelectionListener(this)
                )
            }
            if (menuShown) {
                popupMenu?.dismissMenu()
            } else {
                popupMenu?.showMenu()
            }
        }
        textView?.text = context.getString(R.string.function_suggestions)
    }

    /**
     * Returns the shown label. If textView were null, Kotlin's nullable toString would give the
     * text "null".
     */
    fun getText(): String = textView?.text.toString()

    // 一个代理类实现 Function2，用于处理菜单选择
    private class SelectionListener(
        private val spinner: FeedBackSpinner
    ) : (String, Int) -> Unit {
        // Updates the label and the number together, so getText and index always describe the same
        // choice.
        override fun invoke(text: String, index: Int) {
            spinner.textView?.text = text
            spinner.index = index
        }
    }

    // 弹出菜单视图
    private class SpinnerMenu(
        context: Context,
        private val anchor: View,
        private val onSelected: (String, Int) -> Unit
    ) {

        private val popupWindow: PopupWindow = PopupWindow(context)

        init {
            // The content view is inflated with no parent; the PopupWindow owns it once it is
            // assigned below.
            val contentView = View.inflate(context, R.layout.spinner_menu_pop, null)

            // Each of the five items is bound to a handler that passes its own label and a fixed
            // number from 1 to 5.
            contentView.findViewById<TextView>(R.id.spinner_item_tv_1)!!
                .setOnClickListener { onSelectedSuggestions(context) }
            contentView.findViewById<TextView>(R.id.spinner_item_tv_2)!!
                .setOnClickListener { onSelectedDefects(context) }
            contentView.findViewById<TextView>(R.id.spinner_item_tv_3)!!
                .setOnClickListener { onSelectedComplaint(context) }
            contentView.findViewById<TextView>(R.id.spinner_item_tv_4)!!
                .setOnClickListener { onSelectPurchase(context) }
            contentView.findViewById<TextView>(R.id.spinner_item_tv_5)!!
                .setOnClickListener { onSelectedRefund(context) }

            popupWindow.contentView = contentView
            // Focusable plus outside-touchable lets a touch outside the popup close it.
            popupWindow.isFocusable = true
            popupWindow.isOutsideTouchable = true
            popupWindow.setBackgroundDrawable(
                ResourcesCompat.getDrawable(context.resources, R.drawable.transparent_bg, null)
            )
            // Spans the full window width; the height follows the content.
            popupWindow.width = WindowManager.LayoutParams.MATCH_PARENT
            popupWindow.height = WindowManager.LayoutParams.WRAP_CONTENT
        }

        fun showMenu() {
            // Positions the popup directly under the spinner view.
            popupWindow.showAsDropDown(anchor)
        }

        fun dismissMenu() {
            // Skips dismiss when the popup is not on screen, so calling this twice does nothing
            // extra.
            if (popupWindow.isShowing) {
                popupWindow.dismiss()
            }
        }

        /**
         * Every item handler follows the same order: report the choice first, then close the
         * popup.
         */
        private fun onSelectedSuggestions(context: Context) {
            onSelected(context.getString(R.string.function_suggestions), 1)
            dismissMenu()
        }

        private fun onSelectedDefects(context: Context) {
            onSelected(context.getString(R.string.functional_defects_technical_issues), 2)
            dismissMenu()
        }

        private fun onSelectedComplaint(context: Context) {
            onSelected(context.getString(R.string.complaint), 3)
            dismissMenu()
        }

        private fun onSelectPurchase(context: Context) {
            onSelected(context.getString(R.string.purchase_issues), 4)
            dismissMenu()
        }

        private fun onSelectedRefund(context: Context) {
            onSelected(context.getString(R.string.refund_consultation), 5)
            dismissMenu()
        }
    }
}
