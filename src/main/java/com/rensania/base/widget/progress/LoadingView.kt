/*
 * Draws an eight-spoke spinner whose spokes fade in and out as an animation frame advances.
 * Creating the view reads color and stroke width into a round-capped stroke paint and builds a
 * looping animator. Each animator update stores the frame and redraws, and onDraw gives every
 * spoke an alpha that depends on that frame. onMeasure sets the spoke lengths from the measured
 * width, so drawing depends on measuring first.
 */
package com.rensania.base.widget.progress

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin
import com.rensania.aiportrait.R.color as ResColor
import unnamed.Styleable

class LoadingView(
    context: Context,
    attributeSet: AttributeSet
) : View(context, attributeSet) {
    var frame: Int = 0

    var radius: Int = 0

    var dotRadius: Int = 0

    lateinit var paint: Paint

    lateinit var animator: ValueAnimator

    init {
        initFromAttributes(context, attributeSet)
    }

    fun initFromAttributes(context: Context, attributeSet: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(attributeSet, Styleable.LoadingView)
        val color = typedArray.getColor(Styleable.LoadingView_color, resources.getColor(ResColor.white))
        // With no attribute set, the stroke is 8 pixels wide.
        val width = typedArray.getDimension(Styleable.LoadingView_strokeWidth, 8f)
        typedArray.recycle()

        paint = Paint().apply {
            this.color = color
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            strokeWidth = width
        }

        createAnimator()
    }

    fun createAnimator() {
        animator = ValueAnimator.ofInt(0, 7).apply {
            duration = 800
            interpolator = LinearInterpolator()
            // A repeat count of -1 means the frames loop forever.
            repeatCount = -1
            addUpdateListener { animation ->
                frame = animation.animatedValue as Int
                invalidate()
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Eight spokes, each one's alpha shifted by the current animation frame
        for (i in 0..7) {
            // The alpha is shifted per spoke and wraps at 255; for example, frame 2 and spoke 7
            // give 9 * 31 = 279, which wraps to an alpha of 24.
            paint.alpha = (frame + i) * 31 % 255

            // Spoke i sits at i * 45 degrees around the centre (radius + 8, radius + 8). The sine
            // is subtracted because screen y grows downward.
            val innerX = (radius + 8 + dotRadius * cos(i * 0.25 * PI)).toFloat()
            val innerY = (radius + 8 - dotRadius * sin(i * 0.25 * PI)).toFloat()

            val outerX = (radius + 8 + radius * cos(i * 0.25 * PI)).toFloat()
            val outerY = (radius + 8 - radius * sin(i * 0.25 * PI)).toFloat()

            canvas.drawLine(innerX, innerY, outerX, outerY, paint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The 8 kept back here matches the +8 centre offset in onDraw. For example, a width of 100
        // gives a radius of 42 and a centre at 50.
        radius = measuredWidth / 2 - 8
        // The division is done on integers before doubling, so a radius of 42 gives 28 and a
        // radius of 41 gives 26.
        dotRadius = radius / 3 * 2
    }
}
