package com.rensania.videoediting

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import java.io.File
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.withContext
import unnamed.bj
import unnamed.cj
import unnamed.dj
import unnamed.ml
import unnamed.ob2
import unnamed.om1
import unnamed.tb2
import unnamed.CoroutineScopes
import unnamed.yv1

/**
 * ON_DESTROY cancels any running cut, so register this with a lifecycle whose end should stop the
 * cut.
 */
class VideoCutTimeBuilder : LifecycleEventObserver {
    private var mediaInfo: tb2? = null
    var startTimeMs = 0L
    var endTimeMs = 0L

    private var cutSession: cj? = null

    /**
     * Fixed for this builder's lifetime, so every cut from one builder lands in the same
     * subdirectory.
     */
    val sessionId: UUID by lazy {
        UUID.randomUUID()
    }

    var inputPath: String = ""

    var outputDir: String = ""

    var onFileReady: (String) -> Unit = {}
    var onProgress: (Float) -> Unit = {}

    /**
     * The block runs before probing, so the inputPath it sets is the one probed; any endTimeMs it
     * sets is overwritten.
     */
    suspend fun dispatchCallbacks(block: VideoCutTimeBuilder.() -> Unit): VideoCutTimeBuilder {
        withContext(CoroutineScopes.scope) {
            block.invoke(this@VideoCutTimeBuilder)
        }
        // Default endTimeMs from the probed media info of the input
        withContext(CoroutineScopes.io) {
            mediaInfo = ml.do__4(inputPath)
            // A probe value of 12.5 gives 12500; a failed probe leaves 0.
            endTimeMs = ((mediaInfo?.goto__2() ?: 0f) * 1000).toLong()
        }
        return this@VideoCutTimeBuilder
    }

    fun cancelCut() {
        cutSession?.case__3()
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
        // A fresh name per call keeps repeated cuts in one session from replacing each other.
        val outputPath = "$currentOutputDir/${UUID.randomUUID()}.mp4"

        val callback = dj { session ->
            when (session.throw__2()) {
                om1.FAILED -> {
                    continuation.resume(false)
                }

                om1.COMPLETED -> {
                    onFileReady.invoke(outputPath)
                    continuation.resume(true)
                }

                else -> {}
            }
        }

        val callbackProgress = yv1 {
            val duration = endTimeMs - startTimeMs
            // At 2000–7000 a value of 2500 gives 0.5; an equal start and end give NaN or Infinity.
            val pct = it.do__4().toFloat() / duration.toFloat()
            onProgress.invoke(pct)
        }

        // Only one session is tracked, so any earlier one is cancelled before being replaced.
        cancelCut()

        cutSession = bj.new__3(
            mutableListOf<String>().apply {
                add("-y")
                add("-ss")
                add(ob2.do__4(startTimeMs))
                add("-i")
                add(inputPath)
                add("-to")
                add(ob2.do__4(endTimeMs))
                add("-c")
                add("copy")
                frameRate?.also { frameRate ->
                    add("-r")
                    add("$frameRate")
                }
                // With timestamps kept, the -to value counts from the source start, not from the
                // seek point.
                add("-copyts")
                add(outputPath)
            }.toTypedArray(),
            callback,
            LogProgressListener,
            callbackProgress
        )

        "cut: ${cutSession?.catch__2()}"
    }
}
