/*
 * Turns each polled task-status list into loading-screen states, history records and results for
 * the AI tattoo job. Only the first task counts: its wait count goes to loadingModel, and its
 * status picks the branch. Error, NSFW and completion all end by cancelling the scope passed in by
 * TattooFlowCoroutine, and that cancellation is how polling stops. Waiting, converting and unknown
 * statuses leave polling running.
 */
package com.rensania.aiportrait.viewmodel.aiTattoo

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.rensania.aiportrait.AIPortraitAPP
import com.rensania.aiportrait.model.functionBean.LoadingModel
import com.rensania.aiportrait.model.networkBean.TaskModelList
import com.hitpaw.imagehandler.ImageNativeUtils
import kotlin.Pair
import unnamed.Event as AnalyticsTracker
import unnamed.LogWriter as AppLogger
import kotlinx.coroutines.CoroutineScope
import unnamed.FeatureType
import kotlinx.coroutines.flow.FlowCollector as PlaybackFlowCollector
import kotlinx.coroutines.cancel
import com.blankj.utilcode.util.StringUtils as StringUtil
import unnamed.HistoryRecorder as TattooDownloader
import com.rensania.aiportrait.common.utils.DataHelper as UsageRecorder

class TattooStatusHandler(
    private val viewModel: AiTattooViewModel,
    private val uuid: String?,
    private val context: Context,
    private val requestId: String?,
    private val savePath: String,
    private val loadingModel: LoadingModel,
    private val pathPair: Pair<String, String>,
    private val type: Int,
    private val scope: CoroutineScope,
) : PlaybackFlowCollector<TaskModelList> {
    override suspend fun emit(value: TaskModelList) {
        handleTaskList(value)
    }

    private suspend fun handleTaskList(taskModelList: TaskModelList) {
        // An empty list is skipped. For a task with no status, the wait count is still applied
        // before the missing status returns.
        val task = taskModelList.firstOrNull() ?: return
        task.waitCount?.let { loadingModel.waitCount = it.toInt() }
        val status = task.status ?: return
        // Statuses not listed here fall through with no effect. The poller re-emits every two
        // seconds, so WAITING and CONVERTING record again on each poll. The third-from-last
        // argument of record is the state: 0 for waiting, 1 for converting and 2 for a finished
        // download.
        when (status) {
            "WAITING" -> TattooDownloader.record(viewModel.viewModelScope, "", uuid.orEmpty(), context, requestId.orEmpty(), 0, FeatureType.AI_TATTOO.ordinal, savePath)
            "CONVERTING" ->
                {
                    TattooDownloader.record(viewModel.viewModelScope, "", uuid.orEmpty(), context, requestId.orEmpty(), 1, FeatureType.AI_TATTOO.ordinal, savePath)
                    loadingModel.loadingState.value = "onStartHandler"
                }
            "ERROR" ->
                {
                    AppLogger.append("Tattoo ERROR $requestId")
                    loadingModel.loadingState.value = "onPreError"
                    viewModel.statusLiveData.postValue(12)
                    scope.cancel()
                }
            "NSFW" ->
                {
                    AppLogger.append("Tattoo NSFW $requestId")
                    loadingModel.loadingState.value = "onPreError"
                    viewModel.statusLiveData.postValue(13)
                    scope.cancel()
                }
            "COMPLETED" ->
                {
                    AppLogger.append(" tattoo COMPLETED $requestId")
                    val resUrl = task.resUrl ?: ""
                    // A missing result URL is passed as an empty string. This collector suspends
                    // until waitForResult returns the string that finishDownload uses, and an
                    // empty return makes finishDownload post 12.
                    val str = viewModel.waitForResult(resUrl)
                    finishDownload(str, viewModel.viewModelScope, FeatureType.AI_TATTOO.ordinal)
                }
        }
    }

    private fun finishDownload(
        str: String,
        coroutineScope: CoroutineScope,
        nameType: Int,
    ) {
        if (StringUtil.isEmpty(str)) {
            viewModel.statusLiveData.postValue(12)
        } else {
            AnalyticsTracker.event(AIPortraitAPP.instance, "AITattoo_Download_Finish", "")
            viewModel.markFinishTime(System.currentTimeMillis())
            // The result is redrawn in place, with str given as both input and output, using the
            // two paths from pathPair and type.
            ImageNativeUtils.getInstance().redrawPostProcessing(pathPair.first, pathPair.second, str, str, type)
            viewModel.resultLiveData.postValue(str)
            AnalyticsTracker.event(context, "AITattoo_Complete", "")
            loadingModel.loadingState.value = "onDownloadFinish"
            UsageRecorder.setTagValue(context, "AI_TATTOO")
            TattooDownloader.record(coroutineScope, str, uuid.orEmpty(), context, requestId.orEmpty(), 2, nameType, savePath)
        }
        // The scope is cancelled on both outcomes, so an empty result and a successful download
        // both end polling.
        scope.cancel()
    }
}
