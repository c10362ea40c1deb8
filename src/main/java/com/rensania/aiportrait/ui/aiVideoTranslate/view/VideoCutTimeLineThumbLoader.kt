/*
 * Builds a keyframe thumbnail generator for one video, sizes the initial timeline viewport from
 * the video's duration, and then starts thumbnail extraction. The builder is stored in
 * thumbBuilderState first, and its media duration sets totalDurationMs. That duration decides
 * whether the viewport spans the whole video or only maxSelectionSec of it. Thumbnails reach the
 * UI through thumbMap, which the ready callback fills by position.
 */
package com.rensania.aiportrait.ui.aiVideoTranslate.view

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.lifecycle.LifecycleOwner
import com.rensania.videoediting.VideoKeyframeThumbBuilder
import kotlinx.coroutines.CoroutineScope
import kotlin.math.roundToLong

internal suspend fun CoroutineScope.VideoCutTimeLineThumbLoader(
    thumbBuilderState: MutableState<VideoKeyframeThumbBuilder?>,
    totalDurationMs: MutableLongState,
    maxSelectionSec: Int,
    viewportStartMs: MutableLongState,
    viewportEndMs: MutableLongState,
    viewportStartPx: MutableFloatState,
    viewportEndPx: MutableFloatState,
    initialViewportFraction: MutableFloatState,
    isTimelineSnappedState: MutableState<Boolean>,
    lifecycleOwner: LifecycleOwner,
    filesDir: String,
    videoPath: String,
    thumbMap: SnapshotStateMap<Int, String>
) {
    // The block ties the builder to the lifecycle, writes 300-wide thumbnails under filesDir, and
    // puts each ready thumbnail path into thumbMap under its position.
    thumbBuilderState.value = VideoKeyframeThumbBuilder().dispatchCallbackThenLoad {
        lifecycleOwner.lifecycle.addObserver(this)
        setOutputDir(filesDir)
        setVideoPath(videoPath)
        setThumbWidth(300)
        setOnThumbnailsReady { thumbs ->
            thumbs.forEach { (position, path) ->
                thumbMap[position] = path
            }
        }
    }
    // The duration comes in seconds as a float and is rounded to milliseconds, so 12.3456 s
    // becomes 12346 ms; with no builder or no media info it becomes 0.
    totalDurationMs.longValue = ((thumbBuilderState.value?.getMediaInfo()?.duration ?: 0f)*1000).roundToLong()
    // A video no longer than the maximum fills the viewport up to the initial fraction, while a
    // longer one scales that fraction down: a 60 s maximum over 240000 ms with fraction 1 gives
    // 0.25.
    if (totalDurationMs.longValue <= maxSelectionSec * 1000) {
        viewportStartMs.longValue = 0L
        viewportEndMs.longValue = totalDurationMs.longValue
        viewportStartPx.floatValue = 0f
        viewportEndPx.floatValue = initialViewportFraction.floatValue
    } else {
        viewportStartMs.longValue = 0L
        viewportEndMs.longValue = maxSelectionSec * 1000L
        viewportStartPx.floatValue = 0f
        viewportEndPx.floatValue =
            maxSelectionSec * 1000 * initialViewportFraction.floatValue / totalDurationMs.longValue
    }
    isTimelineSnappedState.value = true
    // Extraction starts only after the viewport state is set and the snapped flag is raised.
    thumbBuilderState.value?.extractThumbnails()
}
