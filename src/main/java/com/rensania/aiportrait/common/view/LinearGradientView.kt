/*
 * Paints a vertical fade from fully transparent to a dark translucent colour over the lower third
 * of the view.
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

class LinearGradientView(context: Context?, attrs: AttributeSet?) : View(context, attrs) {

    private val paint = Paint()

    var colors: IntArray? = intArrayOf(
        Color.parseColor("#00000000"),
        Color.parseColor("#990C0C0F"),
    )

    // 颜色对应的比例位置（和 colors 配合使用）
    var positions: FloatArray? = floatArrayOf(
        0f,
        1f
    )

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The rectangle starts two thirds down, but the shader fades only from 80% of the height.
        // With CLAMP, the first colour fills above that. For h=300, rows 200 to 240 stay
        // transparent and the fade runs from 240 to 300.
        canvas?.drawRect(0f, (height / 1.5).toFloat(), width.toFloat(), height.toFloat(), paint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The shader is rebuilt only on size changes, so new colors or positions apply at the next
        // resize. colors must be non-null by then.
        val gradient = LinearGradient(
            0f, h * 0.8f, 0f, h.toFloat(), colors!!, positions, Shader.TileMode.CLAMP
        )
        paint.shader  = gradient
        invalidate()
    }
}
