/*
 * Places a banner so its right edge sits dpToPx(6) left of lineX and 80% of the way down the
 * container. The banner fades in as slide rises from 0 to 1, and its opacity is scaled by fade.
 */
package com.rensania.aiportrait.ui.main.view

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.IntSize
import unnamed.dpToPx

class SpreadBannerEnterTransform(
    private val lineX: Float,
    private val sizeState: MutableState<IntSize>,
    private val scope: BoxWithConstraintsScope,
    private val slide: Animatable<Float, AnimationVector1D>,
    private val fade: State<Float>,
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        // For example, with a measured width of 200 px, lineX at 500 and dpToPx(6) giving 18, the
        // left edge lands at 282 and the right edge at 482.
        graphicsLayer.translationX = lineX - sizeState.value.width - dpToPx(6)
        graphicsLayer.translationY = graphicsLayer.run { scope.maxHeight.toPx() * 0.8f }
        graphicsLayer.alpha = slide.value * fade.value
    }
}
