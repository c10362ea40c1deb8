/*
 * Turns touches on a video timeline into edits of a selected time range and into player seeks, in
 * a loop with no exit. A press picks a mode by where it lands: near the start handle, near the end
 * handle, or between them. Each move then updates the shared pixel positions and millisecond
 * times, keeping them in step through the ratio durationMs / totalWidth, and seeks the player. All
 * results are written into the passed-in state holders.
 */
package com.rensania.aiportrait.ui.aiVideoStyle.view

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.unit.Dp
import androidx.media3.exoplayer.ExoPlayer
import kotlin.math.abs
import kotlin.math.roundToLong
import unnamed.dpToPx
import unnamed.vibrate

suspend fun AwaitPointerEventScope.VideoStyleCutTimeLineDragHandler(
    dragEnabled: MutableState<Boolean>,
    handleWidth: Dp,
    startPosition: MutableFloatState,
    isDraggingRange: MutableState<Boolean>,
    endPosition: MutableFloatState,
    isDraggingIndicator: MutableState<Boolean>,
    durationMs: MutableLongState,
    totalWidth: MutableFloatState,
    endTimeMs: MutableLongState,
    minGap: Int,
    startTimeMs: MutableLongState,
    maxGap: Int,
    seekFraction: MutableFloatState,
    isSeeking: MutableState<Boolean>,
    player: ExoPlayer
) {
    // -1: nothing dragged, 0: start handle, 1: end handle, 2: seeking inside the selection
    var dragMode = -1
    while (true) {
        val event = awaitPointerEvent(pass = PointerEventPass.Initial)
        // While dragEnabled is false, every event is skipped, Release included, so a mode set
        // earlier stays until a later release is seen.
        if (!dragEnabled.value) continue
        // Shifting x by the handle width puts it in the same track coordinates as startPosition
        // and endPosition.
        val touchX = event.changes.first().position.x - handleWidth.toPx()
        if (event.type == PointerEventType.Press) {
            // Each handle has a hit zone of 10 dp on each side. The start handle is tested first,
            // so it wins where the zones overlap. A press outside every zone leaves dragMode
            // unchanged, so later moves do nothing.
            if ((touchX >= startPosition.floatValue - dpToPx(10)) && (touchX <= startPosition.floatValue + dpToPx(10))) {
                isDraggingRange.value = true
                vibrate(10L)
                dragMode = 0
            } else if ((touchX >= endPosition.floatValue - dpToPx(10)) && (touchX <= endPosition.floatValue + dpToPx(10))) {
                isDraggingRange.value = true
                vibrate(10L)
                dragMode = 1
            } else if ((touchX >= startPosition.floatValue) && (touchX <= endPosition.floatValue)) {
                isDraggingIndicator.value = true
                vibrate(3L)
                dragMode = 2
            }
        } else if (event.type == PointerEventType.Move) {
            if (dragMode == 0) {
                val clampedX = touchX.coerceIn(0f, endPosition.floatValue)
                // Converts pixels to milliseconds: with durationMs 60000 and totalWidth 600, each
                // pixel is 100 ms, so a clampedX of 150 gives 15000.
                val timestampMs = (durationMs.longValue / totalWidth.floatValue) * clampedX
                val gapMs = timestampMs.roundToLong() - endTimeMs.longValue
                // If the selection would be shorter than minGap seconds, start is pinned that many
                // pixels before the end. For example, minGap 3 on the same track gives 3000 * 600
                // / 60000 = 30 px.
                if (abs(gapMs) < minGap * 1000) {
                    val offsetPx =
                        (minGap * 1000 * totalWidth.floatValue / durationMs.longValue)
                    startPosition.floatValue = endPosition.floatValue - offsetPx
                    startTimeMs.longValue =
                        (startPosition.floatValue * durationMs.longValue / totalWidth.floatValue).roundToLong()
                } else if (abs(gapMs) > maxGap * 1000) {
                    val newEnd =
                        maxGap * 1000 * totalWidth.floatValue / durationMs.longValue + clampedX
                    startPosition.floatValue = clampedX
                    endPosition.floatValue = newEnd.coerceIn(0f, totalWidth.floatValue)
                    startTimeMs.longValue = timestampMs.roundToLong()
                    endTimeMs.longValue =
                        (newEnd * durationMs.longValue / totalWidth.floatValue).roundToLong()
                } else {
                    startPosition.floatValue = clampedX
                    startTimeMs.longValue = timestampMs.roundToLong()
                }
                // The playhead follows the dragged handle, and the player seeks to that handle's
                // time.
                seekFraction.floatValue = startPosition.floatValue
                isSeeking.value = false
                player.seekTo(startTimeMs.longValue)
            } else if (dragMode == 1) {
                // The end handle cannot pass the start handle or leave the track.
                val clampedX = touchX.coerceIn(startPosition.floatValue, totalWidth.floatValue)
                val timestampMs = (durationMs.longValue / totalWidth.floatValue) * clampedX
                val gapMs = startTimeMs.longValue - timestampMs.roundToLong()
                if (abs(gapMs) < minGap * 1000) {
                    val offsetPx =
                        (minGap * 1000 * totalWidth.floatValue / durationMs.longValue)
                    endPosition.floatValue = startPosition.floatValue + offsetPx
                    endTimeMs.longValue =
                        (endPosition.floatValue * durationMs.longValue / totalWidth.floatValue).roundToLong()
                } else if (abs(gapMs) > maxGap * 1000) {
                    val newStart =
                        clampedX - maxGap * 1000 * totalWidth.floatValue / durationMs.longValue
                    endPosition.floatValue = clampedX
                    startPosition.floatValue = newStart.coerceIn(0f, totalWidth.floatValue)
                    endTimeMs.longValue = timestampMs.roundToLong()
                    startTimeMs.longValue =
                        (newStart * durationMs.longValue / totalWidth.floatValue).roundToLong()
                } else {
                    endPosition.floatValue = clampedX
                    endTimeMs.longValue = timestampMs.roundToLong()
                }
                seekFraction.floatValue = endPosition.floatValue
                isSeeking.value = false
                player.seekTo(endTimeMs.longValue)
            } else if (dragMode == 2) {
                // Seeking inside the selection is confined to the space between the two handles.
                seekFraction.floatValue = touchX.coerceIn(startPosition.floatValue, endPosition.floatValue)
                val timestampMs = seekFraction.floatValue * (durationMs.longValue / totalWidth.floatValue)
                isSeeking.value = false
                player.seekTo(timestampMs.roundToLong())
            }
        } else if (event.type == PointerEventType.Release) {
            // Release clears both flags and the mode, whichever handle was being dragged.
            isDraggingRange.value = false
            isDraggingIndicator.value = false
            dragMode = -1
        }
    }
}
