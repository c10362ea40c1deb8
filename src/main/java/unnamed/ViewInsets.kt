package unnamed

import android.view.View

/** Pads the view's top by top pixels (an inset such as the status bar's height), keeping its other padding. */
fun View.applyTopInset(top: Int) {
    setPadding(paddingLeft, top, paddingRight, paddingBottom)
}
