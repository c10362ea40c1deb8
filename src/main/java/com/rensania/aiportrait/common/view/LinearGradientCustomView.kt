/*
 * Fills the whole view with a linear gradient drawn by a shared Paint. init reads start, center
 * and end colors and the orientation from XML, then derives evenly spaced stop positions.
 * onSizeChanged builds the LinearGradient shader from the current width or height, and onDraw only
 * paints a full-size rectangle with it. Changing colors, horizontal or positions later has no
 * visible effect until the next size change rebuilds the shader.
 */
package com.rensania.aiportrait.common.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.rensania.aiportrait.R.styleable as Styleable

class LinearGradientCustomView(context: Context?, attrs: AttributeSet?) : View(context, attrs) {

    private val paint = Paint()
    /**
     * Stays as two transparent stops when context is null and no attributes are read.
     */
    var colors = intArrayOf(Color.TRANSPARENT, Color.TRANSPARENT)
    var horizontal = true
    /**
     * Must have as many entries as colors when the shader is built, because LinearGradient pairs
     * each color with one position. It is derived only once, at the end of init.
     */
    var positions: FloatArray?


    init {
        // Read the gradient colors and orientation from the XML attributes
        context?.theme?.let {
            it.obtainStyledAttributes(attrs, Styleable.LinearGradientCustomView, 0, 0)?.apply {
                try {
                    val startColor = getColor(Styleable.LinearGradientCustomView_startColor,
                        Color.TRANSPARENT)
                    // WHITE marks a missing center, so an explicit white center is dropped too and
                    // only start and end remain.
                    val centerColor = getColor(Styleable.LinearGradientCustomView_centerColor,
                        Color.WHITE)
                    val endColor = getColor(Styleable.LinearGradientCustomView_endColor,
                        Color.TRANSPARENT)
                    colors = when(centerColor != Color.WHITE){
                        true -> intArrayOf(startColor, centerColor, endColor)
                        false -> intArrayOf(startColor, endColor)
                    }
                    // The attribute value 0, which is also the default, means horizontal. Any
                    // other value gives a vertical gradient.
                    horizontal = getInt(Styleable.LinearGradientCustomView_orientation, 0) == 0
                } finally {
                    recycle()
                }
            }
        }
        // For example, three colors give stops 0, 0.5 and 1, which places the center color at the
        // midpoint.
        positions = when (colors.size) {
            2 -> floatArrayOf(0f, 1f)
            3 -> floatArrayOf(0f, 0.5f, 1f)
            else -> floatArrayOf(0f, 1f)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)

    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // A horizontal gradient runs from x 0 to the width along y 0, and a vertical one from y 0
        // to the height. CLAMP repeats the edge colors beyond those ends.
        val shader: Shader = when (horizontal) {
            true -> {
                LinearGradient(
                    0f,
                    0f,
                    width.toFloat(),
                    0f,
                    colors,
                    positions,
                    Shader.TileMode.CLAMP
                )
            }
            else -> {
                LinearGradient(
                    0f,
                    0f,
                    0f,
                    height.toFloat(),
                    colors,
                    positions,
                    Shader.TileMode.CLAMP
                )
            }
        }

        paint.shader = shader
        invalidate()
    }
}
