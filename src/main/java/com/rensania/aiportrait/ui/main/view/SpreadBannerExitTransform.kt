/*
 * Places a banner just right of lineX and 80% down the container. Its opacity falls as slide
 * rises, mirroring the enter transform, so the two banners cross-fade on the same slide value.
 */
package com.rensania.aiportrait.ui.main.view

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope
import unnamed.dpToPx

class SpreadBannerExitTransform(
    private val lineX: Float,
    private val scope: BoxWithConstraintsScope,
    private val slide: Animatable<Float, AnimationVector1D>,
    private val fade: State<Float>,
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        // Starts just right of lineX, offset by dpToPx(6).
        graphicsLayer.translationX = lineX + dpToPx(6)
        // GraphicsLayerScope is a Density, so toPx converts the dp height at the layer's density.
        graphicsLayer.translationY = graphicsLayer.run { scope.maxHeight.toPx() * 0.8f }
        // With slide at 0.25 and fade at 1, alpha is 0.75. Alpha reaches 0 when slide hits 1.
        graphicsLayer.alpha = (1 - slide.value) * fade.value
    }
}
