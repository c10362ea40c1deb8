/*
 * Runs a pointer loop over a video-cut timeline, where the user drags a start handle, an end
 * handle, or a playback indicator that sits between them. Each press hit-tests the touch x against
 * the handle pixel positions to pick a drag target. Each move updates the shared Compose state for
 * that target and seeks the ExoPlayer, and a release clears the target. Positions are timeline
 * pixels, turned into milliseconds by the ratio totalDurationMs / timelineWidthPx. The loop never
 * returns, so it runs until the enclosing pointer-input coroutine is cancelled.
 */
package com.rensania.aiportrait.ui.aiVideoTranslate.view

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

/**
 * Every parameter except the offset, limits and player is a state holder that is read and written
 * on each event, so the calling composable sees handle, time and playback changes at once.
 */
internal suspend fun AwaitPointerEventScope.VideoCutTimeLineDragCoroutine(
    isDraggable: MutableState<Boolean>,
    timeLineTouchOffset: Dp,
    startHandlePx: MutableFloatState,
    isDraggingRange: MutableState<Boolean>,
    endHandlePx: MutableFloatState,
    isDraggingIndicator: MutableState<Boolean>,
    totalDurationMs: MutableLongState,
    timelineWidthPx: MutableFloatState,
    startTimeMs: MutableLongState,
    minSelectionSec: Int,
    endTimeMs: MutableLongState,
    maxSelectionSec: Int,
    playbackPosition: MutableFloatState,
    isSeeking: MutableState<Boolean>,
    exoPlayer: ExoPlayer
) {
    // 0：起始把手，1：结束把手，2：播放指针，-1：无
    var dragTarget = -1
    while (true) {
        // With the Initial pass this handler sees each event before child elements do, and it
        // consumes nothing.
        val event = awaitPointerEvent(PointerEventPass.Initial)
        // While isDraggable is false, every event is skipped, including Release, so dragTarget
        // keeps its value and a drag already in progress moves again once dragging is re-enabled.
        if (isDraggable.value){
            // Only the first pointer change is read, and subtracting the offset makes x local to
            // the timeline, with 0 at its left edge.
            val x = event.changes.first().position.x - timeLineTouchOffset.toPx()
            when (event.type) {
                PointerEventType.Press -> {
                    // Each handle hit zone is 10 dp on either side of it, and the start handle is
                    // tested first, so where the two zones overlap (handles 5 dp apart, for
                    // example) the press takes the start handle.
                    if (x in (startHandlePx.floatValue - dpToPx(10))
                            ..(startHandlePx.floatValue + dpToPx(10))
                    ) {
                        isDraggingRange.value = true
                        dragTarget = 0
                        vibrate(10)
                        endHandlePx.floatValue
                        startHandlePx.floatValue
                    } else if (x in (endHandlePx.floatValue - dpToPx(10))
                            ..(endHandlePx.floatValue + dpToPx(10))
                    ) {
                        isDraggingRange.value = true
                        dragTarget = 1
                        vibrate(10)
                        endHandlePx.floatValue
                        startHandlePx.floatValue
                    } else if (x in startHandlePx.floatValue..endHandlePx.floatValue) {
                        // A press between the handles but outside both zones grabs the indicator;
                        // a press anywhere else leaves dragTarget at -1, so the moves that follow
                        // match no branch.
                        isDraggingIndicator.value = true
                        dragTarget = 2
                        vibrate(3)
                    }
                }

                PointerEventType.Move -> {
                    when (dragTarget) {
                        0 -> {
                            // Clamping to the end handle's pixel keeps the start handle from
                            // crossing it.
                            val clampedStart = x.coerceIn(0f, endHandlePx.floatValue)
                            // Pixel to time: with 60000 ms over 600 px, x = 150 px gives 15000 ms;
                            // if timelineWidthPx is 0 the ratio is infinite or NaN, and
                            // roundToLong throws on NaN.
                            val startSeconds =
                                (totalDurationMs.longValue / timelineWidthPx.floatValue * clampedStart)
                            val selectionLengthMs = abs(startSeconds.roundToLong() - startTimeMs.longValue)
                            if (selectionLengthMs < minSelectionSec * 1000) {
                                // 选区短于最小时长：由结束把手反推起始把手
                                val constrainedEnd =
                                    endHandlePx.floatValue - (minSelectionSec * 1000 * timelineWidthPx.floatValue / totalDurationMs.longValue)
                                // Worked case: 3 s minimum over 60000 ms and 600 px is 30 px, so
                                // with the end handle at 300 px the start handle is set to 270 px.
                                startHandlePx.floatValue = constrainedEnd
                                endTimeMs.longValue = (constrainedEnd * totalDurationMs.longValue / timelineWidthPx.floatValue).roundToLong()
                            } else if (selectionLengthMs > maxSelectionSec * 1000) {
                                val targetEnd =
                                    clampedStart + (maxSelectionSec * 1000 * timelineWidthPx.floatValue / totalDurationMs.longValue)
                                startHandlePx.floatValue = clampedStart
                                // The end handle lands the maximum length, converted to pixels,
                                // after the start, but never past the timeline width.
                                endHandlePx.floatValue = targetEnd.coerceIn(0f, timelineWidthPx.floatValue)
                                endTimeMs.longValue = startSeconds.roundToLong()
                                startTimeMs.longValue = (targetEnd * totalDurationMs.longValue / timelineWidthPx.floatValue).roundToLong()
                            } else {
                                startHandlePx.floatValue = clampedStart
                                endTimeMs.longValue = startSeconds.roundToLong()
                            }
                            // After any start-handle move the indicator jumps back to the start
                            // handle, and the player seeks to the current endTimeMs.
                            playbackPosition.floatValue = startHandlePx.floatValue
                            isSeeking.value = false
                            exoPlayer.seekTo(endTimeMs.longValue)
                        }

                        1 -> {
                            // The end handle stays between the start handle and the timeline
                            // width.
                            val clampedEnd = x.coerceIn(startHandlePx.floatValue, timelineWidthPx.floatValue)
                            val endSeconds =
                                (totalDurationMs.longValue / timelineWidthPx.floatValue * clampedEnd)
                            val selectionLengthMs = abs(endTimeMs.longValue - endSeconds.roundToLong())
                            if (selectionLengthMs < minSelectionSec * 1000) {
                                // 选区短于最小时长：由起始把手推算结束把手
                                val constrainedStart =
                                    startHandlePx.floatValue + (minSelectionSec * 1000 * timelineWidthPx.floatValue / totalDurationMs.longValue)
                                // Worked case: 3 s minimum over 60000 ms and 600 px is 30 px, so
                                // with the start handle at 100 px the end handle is set to 130 px.
                                endHandlePx.floatValue = constrainedStart
                                startTimeMs.longValue = (constrainedStart * totalDurationMs.longValue / timelineWidthPx.floatValue).roundToLong()
                            } else if (selectionLengthMs > maxSelectionSec * 1000) {
                                val targetStart =
                                    clampedEnd - (maxSelectionSec * 1000 * timelineWidthPx.floatValue / totalDurationMs.longValue)
                                endHandlePx.floatValue = clampedEnd
                                // The start handle is placed the maximum length before the end and
                                // is kept on the timeline.
                                startHandlePx.floatValue = targetStart.coerceIn(0f, timelineWidthPx.floatValue)
                                startTimeMs.longValue = endSeconds.roundToLong()
                                endTimeMs.longValue = (targetStart * totalDurationMs.longValue / timelineWidthPx.floatValue).roundToLong()
                            } else {
                                endHandlePx.floatValue = clampedEnd
                                startTimeMs.longValue = endSeconds.roundToLong()
                            }
                            // As with the start handle, the indicator is reset to the start
                            // handle's position.
                            playbackPosition.floatValue = startHandlePx.floatValue
                            isSeeking.value = false
                            exoPlayer.seekTo(endTimeMs.longValue)
                        }

                        2 -> {
                            // The indicator is confined to the selected range.
                            playbackPosition.floatValue =
                                x.coerceIn(startHandlePx.floatValue, endHandlePx.floatValue)
                            // The same pixel-to-time scale as the handles is used, rounded to
                            // whole milliseconds for seekTo.
                            val seekMs =
                                (playbackPosition.floatValue * (totalDurationMs.longValue / timelineWidthPx.floatValue))
                            isSeeking.value = false
                            exoPlayer.seekTo(seekMs.roundToLong())
                        }
                    }
                }

                // Release ends any drag, so a later Move without a new Press is ignored.
                PointerEventType.Release -> {
                    isDraggingRange.value = false
                    isDraggingIndicator.value = false
                    dragTarget = -1
                }
            }
        }
    }
}
