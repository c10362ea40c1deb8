package com.smarttoolfactory.slider

import androidx.compose.foundation.layout.height
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.max

/*
 * Stand-in for the Compose colorful slider library (com.smarttoolfactory.slider), which no
 * registry serves: the members the share page calls, drawn as a plain Material 3 slider in the
 * given colours.
 */

/** A slider part's colour. */
class SliderBrushColor(val color: Color)

/** The colours of the thumb and of the track on either side of it. */
class MaterialSliderColors(
    val thumbColor: SliderBrushColor,
    val activeTrackColor: SliderBrushColor,
    val inactiveTrackColor: SliderBrushColor
)

object MaterialSliderDefaults {
    fun materialColors(
        thumbColor: SliderBrushColor,
        activeTrackColor: SliderBrushColor,
        inactiveTrackColor: SliderBrushColor
    ): MaterialSliderColors = MaterialSliderColors(thumbColor, activeTrackColor, inactiveTrackColor)
}

/**
 * A slider over 0..1 at [value] (0 while it is not a number); dragging or tapping it reports the
 * new value to [onValueChange].
 * It is as tall as the thumb's diameter or the track, whichever is taller.
 */
@Composable
fun ColorfulSlider(
    value: Float,
    onValueChange: (Float) -> Unit,
    modifier: Modifier = Modifier,
    trackHeight: Dp,
    thumbRadius: Dp,
    colors: MaterialSliderColors
) {
    Slider(
        value = if (value.isNaN()) 0f else value.coerceIn(0f, 1f),
        onValueChange = onValueChange,
        modifier = modifier.height(max(trackHeight, thumbRadius * 2)),
        colors = SliderDefaults.colors(
            thumbColor = colors.thumbColor.color,
            activeTrackColor = colors.activeTrackColor.color,
            inactiveTrackColor = colors.inactiveTrackColor.color
        )
    )
}
