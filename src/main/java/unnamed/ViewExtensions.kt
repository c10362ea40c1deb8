package unnamed

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import com.blankj.utilcode.util.ClickUtils

/** Sets [block] as this view's click action; taps closer together than the debounce time count once. */
fun View.onClick(block: () -> Unit) {
    ClickUtils.applySingleDebouncing(this) { block() }
}

/** Clips this view to a rectangle with corners of [radius] pixels. */
fun View.applyCorners(radius: Float) {
    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            outline.setRoundRect(0, 0, view.width, view.height, radius)
        }
    }
    clipToOutline = true
}
