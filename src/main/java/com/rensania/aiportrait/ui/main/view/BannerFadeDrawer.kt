/*
 * Acts as a draw-with-content block that paints only the slice of the content left of lineX and
 * then marks the cut with a soft white line.
 */
package com.rensania.aiportrait.ui.main.view

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.clipRect
import unnamed.dpToPx
import unnamed.withAlpha

class BannerFadeDrawer(
    private val lineX: Float,
) : Function1<ContentDrawScope, Unit> {
    // Draws the content left of lineX, then a fading vertical line at lineX.
    override operator fun invoke(drawWithContent: ContentDrawScope) = with(drawWithContent) {
        // The Intersect clip keeps x from 0 to lineX over the full height. With lineX = 0 none of
        // the content shows, and with lineX at or beyond the width all of it shows.
        clipRect(
            left = 0f,
            top = 0f,
            right = lineX,
            bottom = size.height,
            clipOp = ClipOp.Intersect,
        ) {
            this@with.drawContent()
        }
        // The line is drawn after the clip block, so it is not clipped. Its alpha rises from 0 at
        // the top to 0.8 halfway down and falls back to 0 at the bottom.
        drawLine(
            brush = Brush.verticalGradient(
                0F to Color.White.withAlpha(0.0f),
                0.5F to Color.White.withAlpha(0.8f),
                1F to Color.White.withAlpha(0.0f),
            ),
            start = Offset(lineX, 0f),
            end = Offset(lineX, size.height),
            strokeWidth = dpToPx(2),
        )
    }
}
