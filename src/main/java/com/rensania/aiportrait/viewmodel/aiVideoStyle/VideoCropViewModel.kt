/*
 * Backs a video editing screen with two background jobs run through VideoProcessor, whose outcomes
 * arrive as LiveData. saveLastFrame extracts a frame to a PNG, writes a copy scaled to a
 * VideoSize2 and posts the input path and the scaled copy's path as a map on lastFrameResult. It
 * also posts a clear value when the frame task finishes. cropVideo configures one crop task and
 * posts either the output MP4 path or a failure marker on cropResult. findClosestSize matches an
 * aspect ratio to a preset and stores the match in a field. Output files sit under videoFileDir,
 * named by the current time in milliseconds.
 */
package com.rensania.aiportrait.viewmodel.aiVideoStyle

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.graphics.RectF
import android.util.Log
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.io.File
import java.io.FileOutputStream
import kotlin.math.abs
import kotlinx.coroutines.launch
import com.rensania.aiportrait.ui.ailab.view.AiLabAbilityState
import com.blankj.utilcode.util.ImageUtils
import unnamed.Payloads
import unnamed.TAG
import unnamed.VideoProcessor
import unnamed.ensureDir
import unnamed.CoroutineScopes

class VideoCropViewModel : ViewModel() {

    /**
     * Receives a map from Payloads.pairsToMap once the scaled frame is written, and
     * Payloads.clearValue() from the finish callback, so it is typed Any? to hold both.
     */
    val lastFrameResult: MediatorLiveData<Any?> = MediatorLiveData()
    /**
     * Carries either the cropped file path or the literal STATE_CROP_VIDEO_FAIL, so observers must
     * check for that marker before treating the value as a path.
     */
    val cropResult: MediatorLiveData<String> = MediatorLiveData()
    private val cacheDir: File by lazy(CacheDirProvider)
    /**
     * Computed once per ViewModel on first access; it is the parent of the video_last_frame and
     * video_crop folders.
     */
    val videoFileDir: File by lazy(VideoFileDirProvider)

    fun saveLastFrame(inputVideoPath: String, closestSize: AiLabAbilityState.VideoSize2) {
        val parent = File(videoFileDir.absolutePath, "/video_last_frame")
        parent.ensureDir()
        // Full-size frame path, e.g. <millis>.png. The mini path below reads the clock again, so
        // its prefix can differ, e.g. <millis>_720_1280.png for a 720x1280 size.
        val lastFrameFile = "${parent.absolutePath}/${System.currentTimeMillis()}.png"
        val miniLastFrameFile = "${parent.absolutePath}/${System.currentTimeMillis()}_${closestSize.width()}_${closestSize.height()}.png"
        VideoProcessor.frameTask().input(inputVideoPath).output(lastFrameFile).onStart {
            // Decoding, scaling and PNG encoding run on the IO dispatcher inside viewModelScope,
            // so the work is tied to the ViewModel's lifetime.
            viewModelScope.launch(CoroutineScopes.io) {
                val scaleBitmap = ImageUtils.scale(
                    BitmapFactory.decodeFile(lastFrameFile),
                    closestSize.width(),
                    closestSize.height()
                )
                // use closes the stream even if compress throws; the quality value 100 has no
                // effect for PNG, which is lossless.
                FileOutputStream(miniLastFrameFile).use { fo ->
                    scaleBitmap.compress(Bitmap.CompressFormat.PNG, 100, fo)
                    fo.flush()
                }
                // The LAST_FRAME key holds the input video path, not lastFrameFile; the MINI_SIZE
                // key holds the scaled PNG path.
                lastFrameResult.postValue(
                    Payloads.pairsToMap(
                        Pair("MAP_VALUE_KEY_LAST_FRAME", inputVideoPath),
                        Pair(
                            "MAP_VALUE_KEY_LAST_FRAME_MINI_SIZE", miniLastFrameFile
                        )
                    )
                )
            }
        }.onFinish {
            // Posts Payloads.clearValue() from the frame task's finish callback.
            lastFrameResult.postValue(Payloads.clearValue())
        }.build().execute()
    }

    /**
     * Builds and runs one crop task writing to video_crop/<millis>.mp4; the result arrives later
     * on cropResult, not as a return value.
     */
    fun cropVideo(
        inputVideoPath: String,
        offset: Pair<Long, Long>? = null,
        cropRect: Rect? = null,
        outputSize: Rect? = null,
        bitrate: Int? = -1,
        frameRate: Float = 0.0f,
        muteAudio: Boolean = false,
        forceReencode: Boolean = false
    ) {
        // Copies cropRect, so later changes the caller makes to its own Rect do not affect this
        // crop.
        val rect = Rect(cropRect)
        val rectF = RectF(rect)
        val targetFile =
            File(videoFileDir.absolutePath, "/video_crop");
        targetFile.ensureDir()
        val outputPath = "${targetFile.absolutePath}/${System.currentTimeMillis()}.mp4"
        val cropTaskBuilder = VideoProcessor.cropTask()
            .onSuccess {
                Log.e(
                    TAG,
                    "doVideoScaleAndCropAndFrameRate: 剪辑成功路径为$outputPath"
                )
                cropResult.postValue(outputPath)
            }
            .onFailure {
                cropResult.postValue("STATE_CROP_VIDEO_FAIL")
            }
            .input(inputVideoPath)
            .output(outputPath)
        .setOffset(offset)
            .setMuteAudio(muteAudio)
            .setForceReencode(forceReencode)
            .setFrameRate(frameRate)
            .run {
                // roundOut floors left/top and ceils right/bottom; since rectF came from an
                // integer Rect, the coordinates equal rect's. Whatever cropRect returns becomes
                // cropTaskBuilder.
                val out = Rect()
                rectF.roundOut(out)
                this.cropRect(out)
            }
        // Both null and the default -1 leave the bitrate unset; any other value, including 0, is
        // passed through.
        if (bitrate != null && bitrate != -1) {
            cropTaskBuilder.setBitrate(bitrate)
        }
        // Only the size of outputSize is used and its position is ignored, e.g. Rect(10, 10, 730,
        // 1290) requests 720x1280.
        outputSize?.apply {
            cropTaskBuilder.setOutputSize(width(), height())
        }
        // All setters must run before build(); execute() starts the task, and the callbacks above
        // report the outcome.
        cropTaskBuilder.build().execute()
    }

    /**
     * Kept between calls: findClosestSize only overwrites it when some preset's difference is
     * below Double.MAX_VALUE, otherwise the previous match is returned.
     */
    private var closestSize: AiLabAbilityState.VideoSize2? = null

    // Picks the preset whose aspect ratio is nearest to width / height.
    fun findClosestSize(
        width: Long?, height: Long?
    ): AiLabAbilityState.VideoSize2? {
        // A missing dimension returns null without touching the stored match.
        if (width == null || height == null) {
            return null
        }
        // For example, 1080 x 1920 gives 0.5625. A height of 0 gives Infinity, or NaN when the
        // width is also 0.
        val ratio = width.toDouble().div(height)
        var closestDiff = Double.MAX_VALUE

        AiLabAbilityState.VideoSizePresets.forEach {
            val diff = abs(ratio - it.ratioWidth().toDouble().div(it.ratioHeight()))
            // Strict < keeps the earliest preset on ties. An infinite or NaN diff never passes, so
            // closestSize keeps its old value (null on first use).
            if (diff < closestDiff) {
                closestSize = it
                closestDiff = diff
            }
        }
        return closestSize
    }

    companion object
}
