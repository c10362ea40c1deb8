/*
 * Runs one AI live photo job for an activity, from submission to result. pollUntilDone shows the
 * loading fragment, attaches observers to this ViewModel's LiveData fields, then collects the
 * submission flow through createResultCollector. A Started event that carries a job id launches
 * startPolling, which posts to the job-status endpoint on IO. Each status it gets back updates the
 * shared LoadingModel and the history records, and the final status posts resultUrl or an error
 * code. The observers turn those posts into navigation: resultUrl opens the share page with
 * detail, and errorCode opens payment, VIP, balance or login screens.
 */
package com.rensania.aiportrait.viewmodel.aiLivePhoto

import android.content.Context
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
import com.rensania.aiportrait.model.networkBean.TaskModelList
import com.rensania.aiportrait.room.DataBase
import com.rensania.aiportrait.ui.loading.LoadingFragment
import com.rensania.aiportrait.ui.share.ShareActivity
import unnamed.HistoryRecorder as AiLabAbilityState
import unnamed.Event as AnalyticsTracker
import unnamed.SingletonClient as ApiClient
import unnamed.AppSettings
import unnamed.AuthGate
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.LogWriter as DebugLogger
import kotlinx.coroutines.delay
import com.blankj.utilcode.util.GsonUtils
import kotlinx.coroutines.Dispatchers
import unnamed.FeatureType
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import unnamed.FlowEvent
import kotlinx.coroutines.Job as JobHandle
import kotlinx.coroutines.flow.FlowCollector as PlaybackFlowCollector
import unnamed.TaskLauncher
import unnamed.DownloadResult as RequestState
import unnamed.ApiResultHelper as ResponseValidator
import kotlinx.coroutines.cancel
import android.os.Bundle
import android.text.TextUtils
import com.rensania.aiportrait.R.id as ViewIds

class AiLivePhotoViewModel : ViewModel() {
    val resultUrl: MutableLiveData<String> = MutableLiveData()
    val errorMessage: MutableLiveData<String> = MutableLiveData()
    val errorCode: MutableLiveData<Int> = MutableLiveData()
    /**
     * Only the ERROR status posts here, always with 500, and its observer ignores the value.
     */
    val failureCode: MutableLiveData<Int> = MutableLiveData()
    /**
     * Null until startPolling runs, so a resultUrl posted before then opens no share page.
     */
    var detail: CustomDetail? = null
        private set
    /**
     * Holds the one running poll loop so a new startPolling can cancel the previous one.
     */
    private var pollingJob: JobHandle? = null
    private var startTime: Long = 0
    private var lastPollTime: Long = 0
    /**
     * Read from the launching intent's "FirstLivePhoto" extra on each pollUntilDone call.
     */
    var firstLivePhoto = false
        private set
    /**
     * Set once observers are registered, and checked together with hasObservers so a new activity
     * can register again.
     */
    var observersAttached = false

    /**
     * Here taskId is the server job id and id is the caller's task id, because
     * createResultCollector passes them in that order.
     */
    private fun startPolling(taskId: String, id: String, materialVersion: String?, context: Context, loadingModel: LoadingModel) {
        DebugLogger.append("AiLivePhoto Start polling $taskId")
        // Queries the job status every 5 seconds until the collecting scope is cancelled
        val taskModelListFlow = flow {
            while (true) {
                // Each iteration builds a new request service before posting.
                val service = ApiClient.getInstance().newRequest("https://api.example", false)
                val params = mutableMapOf<String, Any>()
                // Only this one job id is sent, so only the first task of the response is read
                // further down.
                params["job_ids"] = listOf(taskId)
                val baseResult = ApiClient.getInstance().postData(service, "/api/v2/job-status", params)
                // A failed response emits nothing, and the loop waits and tries again.
                if (ResponseValidator.isSuccess(baseResult)) {
                    var taskModelList: TaskModelList? = null
                    try {
                        // Serializing the generic data and parsing it back converts it into
                        // TaskModelList; if parsing fails the value stays null and this round
                        // emits nothing.
                        taskModelList = GsonUtils.getGson().fromJson(GsonUtils.getGson().toJson(baseResult?.getData()), TaskModelList::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    if (taskModelList != null) emit(taskModelList)
                }
                delay(5000)
            }
        }.flowOn(Dispatchers.IO)

        detail = CustomDetail(
            null, null, null, null, null, null, null, 0, 0,
            taskId, id, materialVersion, null, null, null, null, null
        )
        val resultData = GsonUtils.getGson().toJson(detail)
        pollingJob?.cancel()
        pollingJob = viewModelScope.launch(Dispatchers.IO) {
            // Captures the launched coroutine so the collector can stop it from inside emit; the
            // cancellation takes effect at the loop's next suspension.
            val scope = this
            taskModelListFlow.collect(object : PlaybackFlowCollector<TaskModelList> {
                override suspend fun emit(value: TaskModelList) {
                    val task = value.firstOrNull() ?: return
                    // A missing waitCount leaves the loading model's previous count unchanged.
                    task.waitCount?.let { count ->
                        loadingModel.waitCount = count.toInt()
                    }
                    when (task.status) {
                        "WAITING" -> {
                            // History status codes used by this method: 0 waiting, 1 converting, 2
                            // completed, each keyed by the same job id.
                            AiLabAbilityState.record(
                                this@AiLivePhotoViewModel.viewModelScope, "", id, context,
                                taskId, 0, FeatureType.AI_LIVE_PHOTO.ordinal, resultData!!
                            )
                        }
                        "CONVERTING" -> {
                            AiLabAbilityState.record(
                                this@AiLivePhotoViewModel.viewModelScope, "", id, context,
                                taskId, 1, FeatureType.AI_LIVE_PHOTO.ordinal, resultData!!
                            )
                            loadingModel.loadingState.value = "onStartHandler"
                        }
                        "COMPLETED" -> {
                            DebugLogger.append("AiLivePhoto COMPLETED $taskId")
                            // A null resUrl counts as empty, so it posts error 12 instead of
                            // opening the share page.
                            val resUrl = task.resUrl ?: ""
                            DebugLogger.append("video url:$resUrl", true)
                            if (TextUtils.isEmpty(resUrl)) {
                                errorCode.postValue(12)
                            } else {
                                AnalyticsTracker.event(context, "LivePhoto_Complete", "")
                                AnalyticsTracker.eventAfFirst(context, "first_complete_LivePhoto")
                                DataHelper.setTagValue(context, "AI_LIVE_PHOTO")
                                loadingModel.loadingState.value = "onDownloadFinish"
                                AiLabAbilityState.record(
                                    this@AiLivePhotoViewModel.viewModelScope, resUrl, id, context,
                                    taskId, 2, FeatureType.AI_LIVE_PHOTO.ordinal, resultData!!
                                )
                                // Posted last, after the history record, so the share page opens
                                // once the completed state has been recorded.
                                resultUrl.postValue(resUrl)
                            }
                            // Polling stops after COMPLETED whether or not a url came back.
                            scope.cancel()
                        }
                        "ERROR" -> {
                            DebugLogger.append("AiLivePhoto ERROR $taskId")
                            loadingModel.loadingState.value = "onPreError"
                            val dao = DataBase.getInstance(context).getHistoryDao()
                            // Removes the history row that the earlier WAITING or CONVERTING
                            // records stored under this job id.
                            dao.getHistoryByJobId(taskId)?.let { dao.deleteHistory(it) }
                            // Clears the first-time tag that the Started branch set for this run.
                            if (firstLivePhoto) {
                                DataHelper.setTagValue(context, "FirstLivePhoto", false)
                            }
                            errorCode.postValue(12)
                            failureCode.postValue(500)
                            scope.cancel()
                        }
                    }
                }
            })
        }
    }

    /**
     * Launches on viewModelScope, so the action is dropped if the ViewModel is cleared first.
     */
    private fun runOnIo(action: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            action()
        }
    }

    fun createResultCollector(
        taskId: String,
        materialVersion: String?,
        bind: BaseActivityVBind<*>,
        loadingModel: LoadingModel,
    ): PlaybackFlowCollector<RequestState> {
        return object : PlaybackFlowCollector<RequestState> {
            override suspend fun emit(value: RequestState) {
                if (value is RequestState.Started) {
                    val now = System.currentTimeMillis()
                    val jobId = value.jobId
                    // Without a job id no polling starts, but the timing, tag and consumption
                    // steps below still run.
                    if (jobId != null) {
                        startPolling(jobId, taskId, materialVersion, bind.applicationContext, loadingModel)
                    }
                    runOnIo { lastPollTime = now }
                    if (firstLivePhoto) {
                        DataHelper.setTagValue(bind, "FirstLivePhoto")
                    }
                    val feature = FeatureType.AI_LIVE_PHOTO
                    // Reports the credit cost cached for this feature once the job has started.
                    val points = DataHelper.PointsCache.getConsumeCredit(feature)
                    TaskLauncher.reportConsumption(feature.ordinal, points)
                } else if (value is RequestState.Error) {
                    // Maps the server error code to the error type shown by the page
                    val errorType = when (value.code) {
                        // These error types drive the errorCode observer: 15 shows the purchase
                        // prompt, 16 the VIP page, 17 the credits page, and any other value the
                        // error dialog. For example, 403201 maps to 8 and opens the error dialog.
                        403100 -> 7
                        // For example, 403216 maps to 17, and the errorCode observer then calls
                        // AuthGate.requireBalance.
                        403213 -> 15
                        403200, 403201, 403202 -> 8
                        401 -> 11
                        403205 -> 14
                        403214 -> 16
                        403216 -> 17
                        else -> 4
                    }
                    errorCode.postValue(errorType)
                    // Error type 7 posts no errorMessage; every other type also posts an empty
                    // message.
                    if (errorType != 7) {
                        errorMessage.postValue("")
                    }
                    DebugLogger.append("AiLivePhoto handle failed: ${value.code}==${value.message ?: ""}")
                }
            }
        }
    }

    /**
     * Returns once the submission flow ends; polling started from it keeps running in
     * viewModelScope until it reaches a final status or the ViewModel is cleared.
     */
    suspend fun pollUntilDone(
        bind: BaseActivityVBind<*>,
        taskId: String,
        loadingModel: LoadingModel,
        materialVersion: String?,
    ) {
        startTime = System.currentTimeMillis()
        lastPollTime = System.currentTimeMillis()
        // Sets the shared app settings' imagePath to the task id before anything else runs.
        AppSettings.current.imagePath = taskId

        withContext(Dispatchers.Main) {
            LoadingFragment.launchFeature(bind.supportFragmentManager, FeatureType.AI_LIVE_PHOTO, ViewIds.loadingContainer)
        }
        // Must be read before the collector below runs, because its Started and polling ERROR
        // branches check it.
        firstLivePhoto = bind.intent.getBooleanExtra("FirstLivePhoto", false)
        AnalyticsTracker.event(bind, "LivePhoto_LoadingPg", "")

        withContext(Dispatchers.Main) {
            // Guards against observing twice when this runs again on the same ViewModel. Duplicate
            // observers would open the share page or dialogs once per registration.
            // LiveData.observe must run on the main thread.
            // Observers move to a new activity; a new observer gets each value's last post at once,
            // and it belongs to an earlier run.
            if (!observersAttached || !resultUrl.hasObservers()) {
                observersAttached = true
                resultUrl.observeNewValues(bind) { url ->
                    val currentDetail = detail
                    if (currentDetail != null) {
                        ShareActivity.start(bind, ShareActivity.Data(true), FeatureType.AI_LIVE_PHOTO.ordinal, url!!, currentDetail)
                    }
                }
                // Observed with an empty handler only; the value has no effect on the page.
                errorMessage.observe(bind) { }
                errorCode.observeNewValues(bind) { code ->
                    when (code) {
                        15 -> bind.lifecycleScope.launch {
                            bind.subscribeLauncher.openPay(Bundle().apply { putInt("Function", FeatureType.AI_LIVE_PHOTO.ordinal) })
                        }

                        16 -> {
                            AuthGate.requireVip(bind)
                        }

                        17 -> {
                            AuthGate.requireBalance(bind)
                        }

                        else -> {
                            AuthGate.requireLogin(bind)
                        }
                    }
                }
                failureCode.observe(bind) { }
            }
        }

        // Observers are already attached here, so errors posted while this flow is collected reach
        // the page.
        val generationResult = HugFlowHelper.fetchResult(bind, taskId, materialVersion)
        val resultFlow = FlowEvent.create(bind, generationResult, loadingModel)
        // Each emitted state goes through createResultCollector, which is where polling begins.
        resultFlow.collect(createResultCollector(taskId, materialVersion, bind, loadingModel))
    }

}
