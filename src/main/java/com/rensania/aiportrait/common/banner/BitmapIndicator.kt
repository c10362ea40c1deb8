/*
 * Draws a banner page indicator as a centred row of bitmaps, using one image for the current page
 * and another for every other page. Nothing shows until loadBitmaps has set both images. It also
 * draws nothing while there are fewer than two pages.
 */
package com.rensania.aiportrait.common.banner

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import com.youth.banner.indicator.BaseIndicator

class BitmapIndicator(
    context: Context?,
    attrs: AttributeSet?
) : BaseIndicator(context, attrs) {

    private var selectedBitmap: Bitmap? = null
    private var normalBitmap: Bitmap? = null

    fun loadBitmaps(@DrawableRes from: Int, @DrawableRes target: Int) {
        normalBitmap = BitmapFactory.decodeResource(resources, from)
        selectedBitmap = BitmapFactory.decodeResource(resources, target)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val size = config.indicatorSize
        if (size <= 1) {
            return
        }
        val normal = normalBitmap ?: return
        val selected = selectedBitmap ?: return

        // Row width is (size-1) normal bitmaps plus (size-1) gaps plus one selected bitmap. For
        // example, 3 pages with normal 10, selected 20 and space 5 give 50, so drawing starts 25
        // left of centre.
        var currentX =
            width / 2.0f - (normal.width * (size - 1) + config.indicatorSpace * (size - 1) + selected.width) / 2.0f
        // Centres vertically on the taller of the two bitmaps, so both kinds share one top edge.
        val currentY =
            height / 2.0f - (selected.height.coerceAtLeast(normal.height) / 2.0f)

        for (i in 0 until size) {
            val isCurrent = if (config.currentPosition == i) selected else normal
            canvas.drawBitmap(
                isCurrent,
                currentX.toFloat(),
                currentY.toFloat(),
                mPaint
            )
            // Advances by the width of the bitmap just drawn, so a wider selected image does not
            // overlap its neighbour.
            currentX += isCurrent.width + config.indicatorSpace
        }
    }
}
