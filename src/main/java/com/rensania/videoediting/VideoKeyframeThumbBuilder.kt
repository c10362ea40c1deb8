/*
 * Builds JPEG thumbnails from a video by running frame-extraction commands through VideoCommand
 * and passing the file paths to a callback. A caller first awaits dispatchCallbackThenLoad, which
 * applies the configuration on the main thread and then loads the video info on IO.
 * extractThumbnails needs that info's duration and returns false without it. All files go into one
 * folder per instance inside the output directory.
 */
package com.rensania.videoediting

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import unnamed.TimeFormatter
import unnamed.VideoInfo
import unnamed.VideoInfoLoader
import unnamed.SessionState
import unnamed.VideoCommand

class VideoKeyframeThumbBuilder : LifecycleEventObserver {
    private var videoPath: String = ""
    private var outputDir: String = ""
    private var mediaInfo: VideoInfo? = null
    private var onThumbnailsReady: (Map<Int, String>) -> Unit = {}
    /**
     * Target width in pixels; the scale filter's -1 height keeps the aspect ratio.
     */
    private var thumbWidth: Int = 100
    private var thumbCount: Int = 10

    /**
     * Lazy and fixed per instance, so repeated extractions reuse and overwrite the same folder
     * (the -y flag).
     */
    private val sessionId by lazy { UUID.randomUUID() }

    // The thumbnail loaders of the cut timelines (video translate, video style) set these.
    fun setVideoPath(path: String) { videoPath = path }
    fun setOutputDir(dir: String) { outputDir = dir }
    fun setThumbWidth(width: Int) { thumbWidth = width }
    fun setOnThumbnailsReady(callback: (Map<Int, String>) -> Unit) { onThumbnailsReady = callback }
    fun getMediaInfo(): VideoInfo? = mediaInfo

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_DESTROY -> {}
            else -> {}
        }
    }

    suspend fun extractThumbnails(): Boolean = suspendCoroutine { continuation ->
        val sessionDir = "$outputDir/$sessionId".also {
            File(it).mkdirs()
        }

        val duration = mediaInfo?.duration
        if (duration == null) {
            continuation.resume(false)
            return@suspendCoroutine
        }

        // Longer videos get evenly spaced seeks. For example, a duration of 25 with 10 thumbnails
        // gives an interval of 2500 ms, so frames are taken at 0, 2500 … 22500 ms.
        if (!(duration <= 10.0)) {
            val interval = (1000L * duration / thumbCount).toFloat()
            for (i in 0 until thumbCount) {
                //-ss before -i for seeking
                val cmd = listOf("-y", "-ss", TimeFormatter.formatMillis((interval * i).toLong()),
                    "-i", videoPath, "-q:v", "0.5", "-frames:v", "1",
                    "-vf", "scale=$thumbWidth:-1", "$sessionDir/$i.jpg")
                val session = VideoCommand.execute(*cmd.toTypedArray())
                when (session.state) {
                    SessionState.COMPLETED -> {
                        // Each frame is reported on its own as soon as its command completes.
                        onThumbnailsReady(mapOf(i to "$sessionDir/$i.jpg"))
                    }
                    SessionState.FAILED -> {
                        // Stops at the first failed command; thumbnails already reported remain
                        // delivered.
                        continuation.resume(false)
                        return@suspendCoroutine
                    }
                    else -> {}
                }
            }
            continuation.resume(true)
        } else {
            // Short videos take the first thumbCount consecutive frames in one command rather than
            // spreading them over the duration.
            val cmd = listOf("-y",
                "-i", videoPath,
                "-q:v", "0.5",
                "-vf", "scale=$thumbWidth:-1",
                "-frames:v", "$thumbCount",
                "-start_number", "0",
                "$sessionDir/%d.jpg")

            when (VideoCommand.execute(*cmd.toTypedArray()).state) {
                SessionState.COMPLETED -> {
                    // start_number 0 makes the file names match the keys 0 until thumbCount.
                    onThumbnailsReady((0 until thumbCount).associateWith { i -> "$sessionDir/$i.jpg" })
                    continuation.resume(true)
                }

                SessionState.FAILED -> {
                    continuation.resume(false)
                }

                else -> {}
            }
        }
    }

    suspend fun dispatchCallbackThenLoad(callback: (VideoKeyframeThumbBuilder.() -> Unit)): VideoKeyframeThumbBuilder {
        withContext(Dispatchers.Main) {
            // Runs before the load so the callback can set videoPath, which the load reads; the
            // builder is returned for chaining.
            this@VideoKeyframeThumbBuilder.apply(callback)
        }

        withContext(Dispatchers.IO) {
            mediaInfo = VideoInfoLoader.load(videoPath)
        }

        return this
    }

}
