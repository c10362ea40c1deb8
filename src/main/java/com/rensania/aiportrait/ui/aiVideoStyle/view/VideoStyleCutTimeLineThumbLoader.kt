/*
 * Creates a keyframe thumbnail builder for the video, reads its duration and sets the initial
 * selection, then starts extraction. Thumbnails reach the shared map by index through the ready
 * callback.
 */
package com.rensania.aiportrait.ui.aiVideoStyle.view

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.lifecycle.LifecycleOwner
import com.rensania.videoediting.VideoKeyframeThumbBuilder
import kotlinx.coroutines.CoroutineScope
import kotlin.math.roundToLong

suspend fun CoroutineScope.VideoStyleCutTimeLineThumbLoader(
    builderState: MutableState<VideoKeyframeThumbBuilder?>,
    durationMs: MutableLongState,
    maxDurationSec: Int,
    startMs: MutableLongState,
    endMs: MutableLongState,
    startFraction: MutableFloatState,
    endFraction: MutableFloatState,
    totalFraction: MutableFloatState,
    loaded: MutableState<Boolean>,
    lifecycleOwner: LifecycleOwner,
    videoPath: String,
    outputDir: String,
    thumbnails: SnapshotStateMap<Int, String>,
) {
    builderState.value = VideoKeyframeThumbBuilder().dispatchCallbackThenLoad {
        lifecycleOwner.lifecycle.addObserver(this)
        setVideoPath(videoPath)
        setOutputDir(outputDir)
        setThumbWidth(300)
        setOnThumbnailsReady {
            for ((index, path) in it) {
                thumbnails[index] = path
            }
        }
    }
    // The media info duration is scaled by 1000 into ms; a missing builder or missing info gives
    // 0.
    durationMs.longValue = ((builderState.value?.getMediaInfo()?.duration ?: 0f) * 1000).roundToLong()

    // A video that fits within maxDurationSec is selected whole; otherwise only its first
    // maxDurationSec seconds are selected.
    if (durationMs.longValue <= maxDurationSec * 1000) {
        startMs.longValue = 0
        endMs.longValue = durationMs.longValue
        startFraction.floatValue = 0f
        endFraction.floatValue = totalFraction.floatValue
    } else {
        startMs.longValue = 0
        endMs.longValue = maxDurationSec * 1000L
        startFraction.floatValue = 0f
        // For example, maxDurationSec 15 with a 60000 ms video and totalFraction 600 gives 15000 *
        // 600 / 60000 = 150.
        endFraction.floatValue = maxDurationSec * 1000 *
                totalFraction.floatValue / durationMs.longValue
    }

    // loaded turns true before extraction is called, so thumbnails can still arrive afterwards.
    loaded.value = true

    builderState.value?.extractThumbnails()
}
