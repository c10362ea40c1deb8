/*
 * Receives polled playback positions, keeps playback inside the cut range between startTime and
 * endTime, and turns each position into a pixel offset on the timeline. Each emit switches to the
 * main thread before it touches the player or the Compose state.
 */
package com.rensania.aiportrait.ui.aiVideoTranslate.view

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class PositionCollector(
    private val endTime: MutableLongState,
    private val startTime: MutableLongState,
    private val player: ExoPlayer,
    private val progress: MutableFloatState,
    private val duration: MutableLongState,
    private val width: MutableFloatState,
) : FlowCollector<Long> {
    override suspend fun emit(value: Long) {
        applyPosition(value)
    }

    private suspend fun applyPosition(position: Long) {
        withContext(Dispatchers.Main) {
            endTime.apply {
                startTime.apply {
                    // Jump back to the start when playback leaves the cut range
                    if (
                        position >= endTime.longValue ||
                        position < startTime.longValue
                    ) {
                        // The end bound is exclusive and the start bound inclusive, so a position
                        // exactly at endTime also seeks back to startTime.
                        player.seekTo(startTime.longValue)
                    }
                }
            }
            progress.apply {
                // Maps time to pixels: position 5000 ms of a 10000 ms duration on a 300 px width
                // gives 150. A zero duration gives an infinite or NaN value.
                value =
                    position.toFloat() / duration.value * width.value
            }
        }
    }
}
