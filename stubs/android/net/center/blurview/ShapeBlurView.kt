package net.center.blurview

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View

/**
 * Stand-in for the shaped blur view library (ShapeBlurView), which no registry serves. It does not
 * blur what lies behind it: it covers it with a mostly opaque white veil, so a seed that has no
 * result yet still hides its preview.
 */
class ShapeBlurView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    init {
        setBackgroundColor(Color.argb(0xCC, 0xFF, 0xFF, 0xFF))
    }
}
