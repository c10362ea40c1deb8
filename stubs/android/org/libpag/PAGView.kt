package org.libpag

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.ImageView

/**
 * Stand-in for libpag's PAGView, which plays a PAG animation through libpag's native library (it
 * can't load on the JVM). It plays nothing: it shows the picture laid into its composition, or,
 * for an animation without one, a plain placeholder (a 48dp violet dot).
 */
class PAGView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {
    var composition: PAGFile? = null
        set(value) {
            field = value
            val picture = value?.picture
            if (picture != null) setImageBitmap(picture) else setImageDrawable(placeholder())
        }

    init {
        setImageDrawable(placeholder())
    }

    /** libpag's scale modes: 0 none, 1 stretch, 2 letterbox, 3 zoom (fill and crop). */
    fun setScaleMode(mode: Int) {
        scaleType = when (mode) {
            0 -> ScaleType.CENTER
            1 -> ScaleType.FIT_XY
            2 -> ScaleType.FIT_CENTER
            else -> ScaleType.CENTER_CROP
        }
    }

    fun play() = Unit

    fun setRepeatCount(count: Int) = Unit

    private fun placeholder() = GradientDrawable().apply {
        shape = GradientDrawable.OVAL
        setColor(0xFF8A6CFF.toInt())
        val size = (48 * resources.displayMetrics.density).toInt()
        setSize(size, size)
    }
}
