/*
 * Runs an AI video style job from start to result. start stores the template context, shows the
 * loading screen, registers one set of LiveData observers on the activity, logs start events, then
 * collects the result flow built from the prepared image. A failure is mapped to a numeric state
 * in stateLiveData, which the observer routes to a processing check, a VIP prompt or a login
 * prompt, while a success with a job id hands off to pollJob. pollJob checks the job status on IO,
 * records history as the job moves through waiting and converting, and on completion posts the URL
 * that the observer passes to ShareActivity before finishing the activity.
 */
package com.rensania.aiportrait.viewmodel.aiVideoStyle

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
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
import unnamed.Event as AnalyticsTracker
import unnamed.SingletonClient as ApiClient
import com.blankj.utilcode.util.GsonUtils
import unnamed.AuthGate
import unnamed.FeatureType
import unnamed.FlowHolder
import unnamed.HistoryRecorder
import unnamed.LogWriter as LogHelper
import unnamed.ApiResultHelper as ResultChecker
import unnamed.FlowResult as ResultEvent
import unnamed.ProcessingGate
import unnamed.ResultHandler
import unnamed.TaskLauncher
import com.rensania.aiportrait.R.id as ViewIds

/**
 * ViewModel for AI Video Style feature.
 */
class AiVideoStyleViewModel : ViewModel() {

    /**
     * Set by start from the flow holder; pollJob serializes it into the copy and history JSON, and
     * a successful result writes the job id into it first.
     */
    var detail: Detail? = null
        private set
    /**
     * Built in pollJob as a JSON round trip of detail plus entrance and template name; the
     * resultUrl observer reads it with !!, which holds because pollJob sets it before polling can
     * post a URL.
     */
    var customDetail: CustomDetail? = null
        private set
    var templateName: String? = null
        private set
    var entrance: String? = null
        private set
    /**
     * Guards observer registration in start so that repeated calls do not stack observers on the
     * same activity.
     */
    var isHandled: Boolean = false
    /**
     * Holds the polling coroutine, which lives in viewModelScope and so ends when the ViewModel is
     * cleared if it was not cancelled before.
     */
    private var jobHandle: Job? = null

    /**
     * Posted once, when a job completes with a non-blank URL, and consumed by the observer
     * registered in start.
     */
    val resultUrl = MutableLiveData<String?>()
    val messageLiveData = MutableLiveData<String?>()
    /**
     * Carries the state codes mapped in createCollector, plus 12 when polling sees an error or a
     * blank result.
     */
    val stateLiveData = MutableLiveData<Int?>()
    val errorCodeLiveData = MutableLiveData<Int?>()

    /**
     * Suspends until the result flow finishes; flowHolder.detail must be non-null, since it is
     * dereferenced with !! before the flow is built.
     */
    suspend fun start(
        activity: BaseActivityVBind<*>,
        sourcePath: String,
        imagePath: String,
        loadingModel: LoadingModel,
        flowHolder: FlowHolder
    ) {
        this.detail = flowHolder.detail
        this.templateName = flowHolder.templateName
        this.entrance = flowHolder.entrance

        // The fragment manager and the activity observers must be touched on the main thread, so
        // both blocks switch to Main.
        withContext(Dispatchers.Main) {
            //   埋点 AIVideo_LoadingPg
            AnalyticsTracker.event(activity, "AIVideo_LoadingPg", "")
            LoadingFragment.launchFeature(activity.supportFragmentManager, FeatureType.AI_VIDEO_STYLE, ViewIds.loadingContainer)
        }

        // Register the LiveData observers only once
        withContext(Dispatchers.Main) {
            // Registration happens on the first call, or again when resultUrl has lost its
            // observers, for example after the earlier activity was destroyed; a second call with
            // the same live activity skips it, so ShareActivity cannot be launched twice for one
            // URL.
            if (!isHandled || !resultUrl.hasObservers()) {
                isHandled = true
                resultUrl.observeNewValues(activity) { url ->
                    ShareActivity.start(
                        activity,
                        ShareActivity.Data(false),
                        FeatureType.AI_VIDEO_STYLE.ordinal,
                        url!!,
                        customDetail!!
                    )
                    // Finishing after launching the share screen keeps the user from returning to
                    // the loading screen.
                    activity.finish()
                }
                messageLiveData.observe(activity) { }
                stateLiveData.observeNewValues(activity) { state ->
                    when (state) {
                        // The check runs in the activity's lifecycleScope, so it is cancelled
                        // together with the activity.
                        15 -> activity.lifecycleScope.launch {
                            ProcessingGate.check(activity, FeatureType.AI_VIDEO_STYLE)
                        }
                        16 -> AuthGate.requireVip(activity)
                        else -> AuthGate.requireLogin(activity)
                    }
                }
                errorCodeLiveData.observe(activity) { }
            }
        }

        //  埋点 AIVideoStyle
        AnalyticsTracker.event(activity, "AIVideoStyle_Start", Bundle().apply {
            putString("Template", flowHolder.templateName)
            putString("Entrance", flowHolder.entrance)
            putString("item_name", "AIVideoStyle")
        })
        AnalyticsTracker.event(activity, "AIVideo_Start", Bundle().apply {
            putString("Template", flowHolder.templateName)
            putString("Entrance", flowHolder.entrance)
            putString("item_name", "AIVideoStyle")
        })
        val userInfoData = HugFlowHelper.prepare(activity, imagePath, flowHolder.detail!!)
        val resultFlow = ResultHandler.handleResult(activity, userInfoData, loadingModel)
        // Each event the handler emits goes through the collector below, and start returns only
        // when that flow completes.
        resultFlow.collect(createCollector(sourcePath, imagePath, activity, loadingModel))
    }

    /**
     * The nested error helper posts the state, posts the error code only when it is non-null, and
     * clears the message for every state except 7.
     */
    private fun createCollector(
        sourcePath: String,
        imagePath: String,
        activity: BaseActivityVBind<*>,
        loadingModel: LoadingModel
    ): FlowCollector<ResultEvent> = FlowCollector { result ->
        fun error(state: Int, errorCode: Int?, msg: String?) {
            stateLiveData.postValue(state)
            errorCode?.let {
                errorCodeLiveData.postValue(it)
            }
            if (state != 7) {
                messageLiveData.postValue("")
            }
            LogHelper.append("Ai Dance handle failed: ${errorCode}==${msg ?: ""}")
        }
        when (result) {
            is ResultEvent.Failure -> {
                // For example, code 403200 gives state 8, while an unlisted code such as 500 shows
                // an error through TaskLauncher and gives state 4; a null code also gives 4, with
                // no error shown and no error code posted.
                val state = when (result.code) {
                    403100 -> 7
                    403213 -> 15
                    403200, 403201, 403202 -> 8
                    401 -> 11
                    403205 -> 14
                    403214 -> 16
                    else -> {
                        result.code?.let {
                            TaskLauncher.showError(activity, it, FeatureType.AI_VIDEO_STYLE.ordinal)
                        }
                        4
                    }
                }
                error(state, result.code, result.message)
            }

            is ResultEvent.Success -> {
                // With no jobId, nothing is polled, but reportConsumption below still runs.
                result.jobId?.let {
                    // The id is stored before pollJob serializes detail, so the copy and the
                    // history records carry it.
                    detail?.jodId = it
                    pollJob(it, sourcePath, imagePath, activity, loadingModel)
                }
                // The credit amount is read from the points cache for this feature at the time of
                // the report.
                TaskLauncher.reportConsumption(
                    FeatureType.AI_VIDEO_STYLE.ordinal,
                    DataHelper.PointsCache.getConsumeCredit(FeatureType.AI_VIDEO_STYLE)
                )
            }

            else -> Unit
        }
    }

    /**
     * Must run after start has set detail, templateName and entrance, because they are serialized
     * here once, before polling begins.
     */
    fun pollJob(
        jobId: String,
        sourcePath: String,
        imagePath: String,
        activity: BaseActivityVBind<*>,
        loadingModel: LoadingModel
    ) {
        LogHelper.append("AiBaby Start polling ${jobId}")
        // Queries the job status every 5 seconds
        val statusFlow = flow<TaskModelList> {
            // The loop has no exit of its own; it stops only when the collecting coroutine is
            // cancelled.
            while (true) {
                val service = ApiClient.getInstance().newRequest("https://api.service.example", false)
                val params = LinkedHashMap<String, Any>()
                params["job_ids"] = mutableListOf(jobId)
                val result = ApiClient.getInstance().postData(service, "/api/v2/job-status", params)
                // A failed request or data that cannot be parsed emits nothing, and the loop tries
                // again after the delay.
                if (ResultChecker.isSuccess(result)) {
                    var list: TaskModelList? = null
                    try {
                        // Serializing the untyped data and parsing it again turns it into a
                        // TaskModelList.
                        list = GsonUtils.getGson().fromJson(
                            GsonUtils.getGson().toJson(result?.getData()),
                            TaskModelList::class.java
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    if (list != null) emit(list)
                }
                delay(5000L)
            }
        }.flowOn(Dispatchers.IO)
        // Computed once, so every history record for this job uses the same JSON snapshot.
        var detailJson = GsonUtils.getGson().toJson(detail)
        customDetail = GsonUtils.getGson().fromJson(detailJson, CustomDetail::class.java)
        customDetail?.entrance = entrance
        customDetail?.templateName = templateName
        detailJson = GsonUtils.getGson().toJson(customDetail)
        // Only the first task in each response is read, because a single job id is requested; a
        // status not handled below changes nothing, and polling goes on.
        jobHandle = viewModelScope.launch(Dispatchers.IO) {
            statusFlow.collect { list ->
                list.firstOrNull()?.let { task ->
                    task.waitCount?.let {
                        // The queue position is converted to Int for the loading screen.
                        loadingModel.waitCount = it.toInt()
                    }
                    when (task.status) {
                        "CONVERTING" -> {
                            // Converting is recorded with an empty result URL and the value 1,
                            // waiting with 0, and completion with the URL and 2.
                            HistoryRecorder.record(
                                viewModelScope, "", sourcePath, activity, jobId, 1,
                                FeatureType.AI_VIDEO_STYLE.ordinal, detailJson
                            )
                            loadingModel.loadingState.value = "onStartHandler"
                        }

                        "ERROR" -> {
                            LogHelper.append("Ai baby ERROR $jobId")
                            loadingModel.loadingState.value = "onPreError"
                            val historyDao = DataBase.getInstance(activity).getHistoryDao()
                            // Removes any history row already recorded for this job, so a failed
                            // job does not stay in the history.
                            historyDao.getHistoryByJobId(jobId)?.let { historyDao.deleteHistory(it) }
                            stateLiveData.postValue(12)
                            errorCodeLiveData.postValue(500)
                            // Cancelling the collecting coroutine also ends the infinite polling
                            // loop upstream.
                            this@launch.cancel()
                        }

                        "COMPLETED" -> {
                            LogHelper.append("AiBaby COMPLETED $jobId")
                            DataBase.getInstance(activity).getHistoryDao().getHistoryByJobId(task.jobId!!)
                            DataHelper.setTagValue(activity, "AI_VIDEO_STYLE")
                            LogHelper.append("video url:" + task.resUrl, true)
                            val resUrl = task.resUrl ?: ""
                            // The URL is posted only when it is non-blank; a blank one fails the
                            // job. Either way, polling stops right after.
                            if (resUrl.isNotBlank()) {
                                AnalyticsTracker.event(activity, "AIVideoStyle_Complete", Bundle().apply {
                                    putString("Template", templateName)
                                    putString("Entrance", entrance)
                                })
                                AnalyticsTracker.event(activity, "AIVideo_Complete", Bundle().apply {
                                    putString("Template", templateName)
                                    putString("Entrance", entrance)
                                })
                                LogHelper.append("video style COMPLETED " + task.jobId)
                                HistoryRecorder.record(
                                    viewModelScope, resUrl, sourcePath, activity, task.jobId, 2,
                                    FeatureType.AI_VIDEO_STYLE.ordinal, detailJson
                                )
                                // postValue hands the URL to the main thread, where the observer
                                // opens ShareActivity.
                                resultUrl.postValue(resUrl)
                            } else {
                                loadingModel.loadingState.value = "onPreError"
                                stateLiveData.postValue(12)
                                errorCodeLiveData.postValue(500)
                            }
                            this@launch.cancel()
                        }

                        "WAITING" -> {
                            HistoryRecorder.record(
                                viewModelScope, "", sourcePath, activity, jobId, 0,
                                FeatureType.AI_VIDEO_STYLE.ordinal, detailJson
                            )
                            loadingModel.loadingState.value = "onStartHandler"
                        }
                    }
                }
            }
        }
    }

}
