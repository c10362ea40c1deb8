/*
 * Handles each status list from startPolling's job-status poll, looking only at its first entry.
 * WAITING and CONVERTING write history records with states 0 and 1. NSFW, ERROR and COMPLETED end
 * polling by cancelling the scope it was given, the coroutine that collects the poll. COMPLETED
 * downloads the result, post-processes it with the source and mask paths and publishes it, while
 * NSFW downloads, blurs and saves a copy instead. Results and errors go back through the view
 * model's LiveData.
 */
package com.rensania.aiportrait.viewmodel.redraw

import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.viewModelScope
import com.rensania.aiportrait.model.functionBean.LoadingModel
import com.rensania.aiportrait.model.networkBean.TaskModelList
import com.hitpaw.imagehandler.ImageNativeUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector
import unnamed.BitmapUtils
import unnamed.FeatureType
import com.rensania.aiportrait.common.utils.DataHelper as FeatureUsage
import unnamed.AppDirs as ImageDir
import unnamed.LogWriter as Logger
import unnamed.HistoryRecorder as TaskRecorder

/**
 * sourcePart1 is the view model's source/mask pair and side comes from the config; both feed
 * native post-processing.
 */
class TaskListCollector(
    private val outer: PartialRedrawViewModel,
    private val sourcePart: String,
    private val pContext: Context,
    private val jobId: String,
    private val detailJson: String?,
    private val m: LoadingModel,
    private val sourcePart1: Pair<String, String>,
    private val side: Int,
    private val coroutineScope: CoroutineScope,
) : FlowCollector<TaskModelList> {
    override suspend fun emit(value: TaskModelList) {
        // An empty list is skipped; only one job id is ever requested, so the first entry is the
        // job.
        val model = value.firstOrNull() ?: return
        // The wait count from each reply is copied into m before status handling, even when status
        // is null.
        model.waitCount?.let {
            m.waitCount = it.toInt()
        }
        // A null status skips the reply; statuses not listed below fall through with no action.
        val status = model.status ?: return
        when (status) {
            "WAITING" -> {
                if (outer.pollingState.value == true) {
                    TaskRecorder.record(
                        outer.viewModelScope,
                        "",
                        sourcePart,
                        pContext,
                        jobId,
                        0,
                        FeatureType.AI_REDRAW.ordinal,
                        detailJson!!
                    )
                }
            }

            "CONVERTING" -> {
                if (outer.pollingState.value == true) {
                    TaskRecorder.record(
                        outer.viewModelScope,
                        "",
                        sourcePart,
                        pContext,
                        jobId,
                        1,
                        FeatureType.AI_REDRAW.ordinal,
                        detailJson!!
                    )
                }
                // CONVERTING also moves m's loadingState to "onStartHandler", after the optional
                // history record.
                m.loadingState.value = "onStartHandler"
            }

            "NSFW" -> {
                Logger.append("Partial Redraw NSFW $jobId")
                // A missing resUrl is passed as ""; a failed download gives "", which saveBlurred
                // still receives.
                val uploadPath = PartialRedrawViewModel.upload(model.resUrl?:"")
                saveBlurred(uploadPath)
                // Cancelling the collecting coroutine also stops the infinite polling loop feeding
                // this collector.
                coroutineScope.cancel()
            }

            "ERROR" -> {
                Logger.append("Partial Redraw ERROR $jobId")
                m.loadingState.value = "onPreError"
                // Job errors use UI error type 12, the same as failed result downloads.
                outer.errorCode.postValue(12)
                coroutineScope.cancel()
            }

            "COMPLETED" -> {
                Logger.append("Partial Redraw COMPLETED $jobId")
                val uploadPath = PartialRedrawViewModel.upload(model.resUrl?:"")
                publishResult(uploadPath)
                coroutineScope.cancel()
            }
        }
    }

    /**
     * A blank path posts error 12. Otherwise post-processing overwrites the downloaded file in
     * place, since input and output are the same path, before the path is published.
     */
    private fun publishResult(uploadPath: String) {
        if (uploadPath.isBlank()) {
            outer.errorCode.postValue(12)
        } else {
            outer.lastResultTime = System.currentTimeMillis()
            ImageNativeUtils.getInstance().redrawPostProcessing(sourcePart1.first,sourcePart1.second,uploadPath,uploadPath,side)
            outer.resultImage.postValue(uploadPath)
            m.loadingState.value = "onDownloadFinish"
            FeatureUsage.setTagValue(
                pContext,
                "AI_REDRAW"
            )
            // The completed record (state 2) holds the final path and is written only while
            // pollingState is true.
            if (outer.pollingState.value == true) {
                TaskRecorder.record(
                    outer.viewModelScope,
                    uploadPath,
                    sourcePart,
                    pContext,
                    jobId,
                    2,
                    FeatureType.AI_REDRAW.ordinal,
                    detailJson!!
                )
            }
        }
    }

    /**
     * Blurs the downloaded file natively and saves it under an nsfw_ name with a timestamp. Unlike
     * publishResult, this also sets completedFlag and records history whatever pollingState is. A
     * failed save posts error 12.
     */
    private fun saveBlurred(uploadPath: String) {
        val blurBitmap = ImageNativeUtils.getInstance().nativeGaussianBlur(uploadPath, 555)
        val blurredPath =
            ImageDir.imageDir +
                    "/nsfw_" + System.currentTimeMillis() + ".PNG"
        val save = BitmapUtils.saveBitmap(
            blurBitmap,
            blurredPath,
            Bitmap.CompressFormat.JPEG,
            100
        )
        StringBuilder().append("doPolling: $blurredPath")
        Logger.append("doPolling: $blurredPath", true)
        if (!blurredPath.isBlank() && save) {
            outer.completedFlag.postValue(true)
            outer.lastResultTime = System.currentTimeMillis()
            outer.resultImage.postValue(blurredPath)
            TaskRecorder.record(
                outer.viewModelScope,
                blurredPath,
                sourcePart,
                pContext,
                jobId,
                2,
                FeatureType.AI_REDRAW.ordinal,
                detailJson!!
            )
            m.loadingState.value = "onDownloadFinish"
            FeatureUsage.setTagValue(
                pContext,
                "AI_REDRAW"
            )
        } else {
            outer.errorCode.postValue(12)
        }
    }
}
