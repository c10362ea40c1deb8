/*
 * Runs an AI dance video job from a local photo through to a finished video URL. startAiDance
 * saves the input fields, shows a loading fragment, registers the activity's observers on the
 * LiveData fields, sends the photo, and collects the resulting events with the collector from
 * createPollCollector. A success event stores the job id and starts startPolling. A failure maps
 * its code to a status that the statusCode observer routes to a gate check. startPolling asks for
 * the job status every five seconds and records history as the job moves on; on completion it
 * posts the URL, which opens ShareActivity and finishes the activity.
 */
package com.rensania.aiportrait.viewmodel.aiDance

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.rensania.aiportrait.R
import com.rensania.aiportrait.base.BaseActivityVBind
import com.rensania.aiportrait.common.utils.DataHelper
import com.rensania.aiportrait.common.utils.HugFlowHelper
import com.rensania.aiportrait.common.utils.observeNewValues
import com.rensania.aiportrait.model.functionBean.LoadingModel
import com.rensania.aiportrait.model.materialApiBean.CustomDetail
import com.rensania.aiportrait.model.materialApiBean.Detail
import com.rensania.aiportrait.model.networkBean.TaskModelList
import com.rensania.aiportrait.room.DataBase
import com.rensania.aiportrait.ui.loading.LoadingFragment
import com.rensania.aiportrait.ui.share.ShareActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.FlowHolder as AiDanceInput
import unnamed.Event as AnalyticsTracker
import unnamed.SingletonClient as ApiClient
import unnamed.AuthGate
import unnamed.FeatureType
import unnamed.FlowResult as JobEvent
import unnamed.HistoryRecorder
import unnamed.ProcessingGate
import unnamed.LogWriter as Logger
import unnamed.ApiResultHelper as ResultChecker
import unnamed.ResultHandler
import unnamed.TaskLauncher
import com.blankj.utilcode.util.GsonUtils

class AiVideoDanceViewModel: ViewModel() {
    /**
     * Posted only when polling sees COMPLETED with a non-blank URL; its observer reads
     * customDetail with !!, and startPolling sets customDetail before any URL can be posted.
     */
    val resultUrl = MutableLiveData<String>()
    val errorMessage = MutableLiveData<String>()
    /**
     * Receives the mapped failure status from createPollCollector, or 12 when polling reports
     * ERROR.
     */
    val statusCode = MutableLiveData<Int?>()
    val errorCode = MutableLiveData<Int?>()

    /**
     * Holds the polling coroutine; the cancel() calls inside its collect end this job and stop the
     * loop.
     */
    private var pollingJob: Job? = null
    var customDetail: CustomDetail? = null
        private set
    var templateName: String? = null
        private set
    var entrance: String? = null
        private set
    /**
     * Together with hasObservers, this lets the observers be registered again once an earlier
     * activity's observers are gone.
     */
    var observing = false
    var detail: Detail? = null
        private set
    /**
     * Suspends until the event flow from ResultHandler finishes. input.detail must be non-null,
     * because it is passed on with !!.
     */
    suspend fun startAiDance(bind: BaseActivityVBind<*>, localPath: String, loadingModel: LoadingModel, input: AiDanceInput){
        detail = input.detail
        templateName = input.templateName
        entrance = input.entrance
        // The fragment transaction and the observer registration both run on the main thread.
        withContext(Dispatchers.Main) {
            AnalyticsTracker.event(bind, "AIVideo_LoadingPg", "")
            val fragmentManager: FragmentManager = bind.getSupportFragmentManager()
            LoadingFragment.launchFeature(fragmentManager, FeatureType.AI_VIDEO_DANCE, R.id.loadingContainer)
        }
        withContext(Dispatchers.Main) {
            if (!observing || !resultUrl.hasObservers()) {
                observing = true
                resultUrl.observeNewValues(bind) { url ->
                    ShareActivity.start(bind, ShareActivity.Data(false), FeatureType.AI_VIDEO_DANCE.ordinal, url!!, customDetail!!)
                    bind.finish()
                }

                errorMessage.observe(bind) { }
                statusCode.observeNewValues(bind) { code ->
                    when(code){
                        15 -> {
                            bind.lifecycleScope.launch {
                                ProcessingGate.check(bind, FeatureType.AI_VIDEO_DANCE)
                            }
                        }
                        16 -> AuthGate.requireVip(bind)
                        else -> {
                            AuthGate.requireLogin(bind)
                        }
                    }
                }

                errorCode.observe(bind) { }
            }
        }
        // The same template, entrance and item values are logged under two event names.
        val bundle = Bundle().apply {
            putString("Template",      templateName)
            putString("Entrance",      entrance)
            putString("item_name",     "AIDance_Normal")
        }
        AnalyticsTracker.event(bind, "AIDance_Start", bundle)
        val bundle2 = Bundle().apply {
            putString("Template",      templateName)
            putString("Entrance",      entrance)
            putString("item_name",     "AIDance_Normal")
        }
        AnalyticsTracker.event(bind, "AIVideo_Start", bundle2)
        val rawData = HugFlowHelper.generateWithPhotos(bind, input.detail!!, localPath)
        val flow = ResultHandler.handleResult(bind, rawData, loadingModel)
        // Each emitted JobEvent goes through the collector below, so polling starts from inside
        // this collection.
        flow.collect(createPollCollector(localPath, bind, loadingModel))
    }

    /**
     * Builds the collector that turns job-creation results into polling or into error state on the
     * LiveData fields.
     */
    fun createPollCollector(localPath: String, bind: BaseActivityVBind<*>, loadingModel: LoadingModel): FlowCollector<JobEvent>{
        return FlowCollector<JobEvent> { event ->
            when (event) {
                is JobEvent.Success -> event.jobId.apply {
                    // A null jobId skips polling, but the credit consumption below is still
                    // reported.
                    this?.let {
                        // The job id is written into detail before polling starts, so the JSON
                        // that startPolling stores in history includes it.
                        detail?.jodId = it
                        startPolling(it, localPath, bind, loadingModel)
                    }
                    val credit = DataHelper.PointsCache.getConsumeCredit(FeatureType.AI_VIDEO_DANCE)
                    TaskLauncher.reportConsumption(FeatureType.AI_VIDEO_DANCE.ordinal, credit)
                }
                is JobEvent.Failure -> {
                    val code = event.code
                    // For example, 403202 maps to 8 and 401 maps to 11. Any unlisted code, such as
                    // 500, first shows an error and then becomes 4. A null code also becomes 4 but
                    // shows no error.
                    val status = when (code) {
                        403100 -> 7
                        403213 -> 15
                        403200, 403201, 403202 -> 8
                        401    -> 11
                        403205 -> 14
                        403214 -> 16
                        else   -> {
                            code?.let {
                                TaskLauncher.showError(bind, code, FeatureType.AI_VIDEO_DANCE.ordinal)
                            }
                            4
                        }
                    }
                    statusCode.postValue(status)
                    // errorCode is posted only when the failure carries a code.
                    code?.let {
                        errorCode.postValue(it)
                    }
                    // Every status except 7 (code 403100) also posts an empty error message.
                    if(status != 7){
                        errorMessage.postValue("")
                    }
                    Logger.append("Ai Dance handle failed: $code==${event.message ?: ""}")
                }
            }
        }
    }

    /**
     * Polls one job id and converts each status reply into loading-state changes, history records
     * and the final result.
     */
    private fun startPolling(messageId: String, localPath: String, bind: BaseActivityVBind<*>, loadingModel: LoadingModel) {
        Logger.append("AiDance Start polling $messageId")
        // 每5秒发送一次 HTTP 请求
        val pollFlow = flow {
            // The loop has no exit of its own; it runs until the collecting coroutine is cancelled
            // or viewModelScope ends.
            while (true) {
                val service = ApiClient.getInstance().newRequest("https://api.backend.example", false)
                val params = mutableMapOf<String, Any>()
                params["job_ids"] = mutableListOf(messageId)
                val result = ApiClient.getInstance().postData(service, "/api/v2/job-status", params)
                // A failed request, or a reply whose data cannot be parsed, emits nothing; the
                // loop waits and asks again.
                if (ResultChecker.isSuccess(result)) {
                    var taskList: TaskModelList? = null
                    try {
                        // The response data is serialized and parsed again to turn it into a
                        // TaskModelList.
                        taskList = GsonUtils.getGson().fromJson(GsonUtils.getGson().toJson(result?.getData()), TaskModelList::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    if (taskList != null) emit(taskList)
                }
                // The delay starts after each request returns, so the gap between requests is the
                // request time plus five seconds.
                delay(5000L)
            }
        }.flowOn(Dispatchers.IO)
        // Copies detail into a CustomDetail through JSON and adds entrance and templateName. The
        // serialized copy is what every history record for this job stores.
        var detailJson = GsonUtils.getGson().toJson(detail)
        customDetail = GsonUtils.getGson().fromJson(detailJson, CustomDetail::class.java)
        customDetail?.entrance = entrance
        customDetail?.templateName = templateName

        detailJson = GsonUtils.getGson().toJson(customDetail)

        pollingJob = viewModelScope.launch(Dispatchers.IO) {
            pollFlow.collect { data ->
                val taskModel = data.firstOrNull()
                taskModel?.let {
                    it.waitCount?.let { count ->
                        loadingModel.waitCount = count.toInt()
                    }
                    // 根据 status 做不同处理
                    when (it.status) {
                        "CONVERTING" -> {
                            // CONVERTING records the local photo with state 1. WAITING records it
                            // with state 0.
                            HistoryRecorder.record(viewModelScope, "", localPath, bind, messageId,
                                1, FeatureType.AI_VIDEO_DANCE.ordinal, detailJson)
                            loadingModel.loadingState.value = "onStartHandler"
                        }
                        "ERROR" -> {
                            Logger.append("Ai AiDance ERROR $messageId")
                            loadingModel.loadingState.value = "onPreError"
                            // On ERROR, any history row for this job is deleted, 12 and 500 are
                            // posted, and polling stops.
                            val historyDao = DataBase.getInstance(bind).getHistoryDao()
                            val queryData = historyDao.getHistoryByJobId(messageId)
                            queryData?.let { historyDao.deleteHistory(it) }
                            statusCode.postValue(12)
                            errorCode.postValue(500)
                            // cancel() here cancels the coroutine running collect, which is
                            // pollingJob, so no further requests are sent.
                            cancel()
                        }
                        "COMPLETED" -> {
                            Logger.append("AiDance COMPLETED $messageId")
                            val historyDao = DataBase.getInstance(bind).getHistoryDao()
                            // The history row for this job supplies oldImage, the image path
                            // stored earlier, for the completed record.
                            val queryData = historyDao.getHistoryByJobId(it.jobId!!)
                            DataHelper.setTagValue(bind, "AI_VIDEO_DANCE")
                            Logger.append("video url:" + it.resUrl, true)
                            val videoUrl = it.resUrl ?: ""
                            // A blank URL records nothing and posts no result, but polling is
                            // still cancelled below.
                            if (!videoUrl.isBlank()) {
                                Logger.append("video dance COMPLETED " + it.jobId)
                                HistoryRecorder.record(viewModelScope, videoUrl, queryData!!.oldImage, bind, it.jobId,
                                    2, FeatureType.AI_VIDEO_DANCE.ordinal, detailJson)

                                val bundle = Bundle().apply {
                                    putString("Template",      templateName )
                                    putString("Entrance",      entrance     )
                                }
                                AnalyticsTracker.event(bind, "AIDance_Complete", bundle)
                                val bundle2 = Bundle().apply {
                                    putString("Template",      templateName )
                                    putString("Entrance",      entrance     )
                                }
                                AnalyticsTracker.event(bind, "AIVideo_Complete", bundle2)
                                // Posting the URL triggers the observer set in startAiDance, which
                                // opens ShareActivity.
                                resultUrl.postValue(videoUrl)
                            }
                            cancel()
                        }
                        "WAITING" -> {
                            // Any other status changes nothing, and polling continues.
                            HistoryRecorder.record(viewModelScope, "", localPath, bind, messageId,
                                0, FeatureType.AI_VIDEO_DANCE.ordinal, detailJson)
                        }
                        else -> {
                        }
                    }
                }
            }
        }
    }
}
