/*
 * Trims a video between a start and an end time with a stream-copy video command, and reports
 * progress and the finished file path through callbacks the caller sets. Callers set paths, times
 * and callbacks through the setters, usually inside dispatchCallbacks. That method then probes the
 * input and replaces endTimeMs with the full duration, so an end time set in the block is
 * overwritten. cutVideo builds the argument list, starts an asynchronous session and suspends
 * until the session completes or fails. The running session is kept so that cancelCut, called
 * before each new cut and on ON_DESTROY, can stop it.
 */
package com.rensania.videoediting

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import java.io.File
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.withContext
import unnamed.CoroutineScopes
import unnamed.SessionState
import unnamed.TimeFormatter
import unnamed.VideoCommand
import unnamed.VideoCompleteCallback
import unnamed.VideoInfo
import unnamed.VideoInfoLoader
import unnamed.VideoSession
import unnamed.VideoStatisticsCallback

class VideoCutTimeBuilder : LifecycleEventObserver {
    private var mediaInfo: VideoInfo? = null
    private var startTimeMs = 0L
    private var endTimeMs = 0L

    private var cutSession: VideoSession? = null

    /**
     * Created once per builder, so every cut from one builder lands in the same subdirectory of
     * outputDir.
     */
    val sessionId: UUID by lazy {
        UUID.randomUUID()
    }

    private var inputPath: String = ""

    private var outputDir: String = ""

    private var onFileReady: (String) -> Unit = {}
    private var onProgress: (Float) -> Unit = {}

    fun setInputPath(path: String) { inputPath = path }
    fun setOutputDir(dir: String) { outputDir = dir }
    fun setOnFileReady(callback: (String) -> Unit) { onFileReady = callback }
    fun setOnProgress(callback: (Float) -> Unit) { onProgress = callback }
    fun setStartTimeMs(ms: Long) { startTimeMs = ms }
    fun setEndTimeMs(ms: Long) { endTimeMs = ms }

    suspend fun dispatchCallbacks(block: VideoCutTimeBuilder.() -> Unit): VideoCutTimeBuilder {
        withContext(CoroutineScopes.scope) {
            block.invoke(this@VideoCutTimeBuilder)
        }
        // Default endTimeMs from the probed media info of the input
        withContext(CoroutineScopes.io) {
            mediaInfo = VideoInfoLoader.load(inputPath)
            // The duration is scaled by 1000, so 12.5 becomes 12500 ms; a null probe result gives
            // 0.
            endTimeMs = ((mediaInfo?.duration ?: 0f) * 1000).toLong()
        }
        return this@VideoCutTimeBuilder
    }

    fun cancelCut() {
        cutSession?.cancel()
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_DESTROY -> {
                cancelCut()
            }

            else -> {}
        }
    }

    // Resumes with true once the output file is written, false on failure
    suspend fun cutVideo(frameRate: Int? = null): Boolean = suspendCoroutine { continuation ->
        val currentOutputDir = "$outputDir/$sessionId"
        File(currentOutputDir).mkdirs()
        // A fresh random name on each call keeps repeated cuts in one session from overwriting
        // each other.
        val outputPath = "$currentOutputDir/${UUID.randomUUID()}.mp4"

        // Only FAILED and COMPLETED resume the coroutine; other states leave it suspended.
        val callback = VideoCompleteCallback { session ->
            when (session.state) {
                SessionState.FAILED -> {
                    continuation.resume(false)
                }

                SessionState.COMPLETED -> {
                    onFileReady.invoke(outputPath)
                    continuation.resume(true)
                }

                else -> {}
            }
        }

        val callbackProgress = VideoStatisticsCallback {
            val duration = endTimeMs - startTimeMs
            // Fraction of the cut range done: a time of 3000 over a 10000 range gives 0.3.
            val pct = it.time.toFloat() / duration.toFloat()
            onProgress.invoke(pct)
        }

        // Stops any earlier session before its reference is replaced.
        cancelCut()

        cutSession = VideoCommand.executeAsync(
            mutableListOf<String>().apply {
                add("-y")
                // With -ss before -i the input is sought, and with -copyts below, -to is read
                // against source timestamps as an absolute end.
                add("-ss")
                add(TimeFormatter.formatMillis(startTimeMs))
                add("-i")
                add(inputPath)
                add("-to")
                add(TimeFormatter.formatMillis(endTimeMs))
                add("-c")
                // Stream copy avoids re-encoding.
                add("copy")
                frameRate?.also { frameRate ->
                    add("-r")
                    add("$frameRate")
                }
                add("-copyts")
                add(outputPath)
            }.toTypedArray(),
            callback,
            LogProgressListener,
            callbackProgress
        )

        "cut: ${cutSession?.sessionId}"
    }
}
