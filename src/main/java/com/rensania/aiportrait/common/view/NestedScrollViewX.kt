/*
 * When nested content scrolls forward (dy > 0), this view first scrolls itself by the whole dy and
 * consumes it, until scrollY reaches the top of the container tagged "recyclerView". Any other
 * scroll passes through unconsumed. It expects a LinearLayout as its first child, holding that
 * tagged FragmentContainerView.
 */
package com.rensania.aiportrait.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentContainerView

class NestedScrollViewX(context: Context, attrs: AttributeSet?) : NestedScrollView(context, attrs) {
    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        val linear = getChildAt(0) as LinearLayout
        val layout: FrameLayout = linear.findViewWithTag<View>("recyclerView") as FragmentContainerView
        if (dy > 0) {
            if (scrollY < layout.top) {
                scrollBy(0, dy)
                consumed[1] = dy
            }
        }
    }
}
