/*
 * Submits an AI hug extension job, follows its submission states, then polls the job-status
 * endpoint every five seconds until the job completes or fails. startExtension stores the detail,
 * task type and timestamps, shows the loading fragment, attaches LiveData observers to the
 * activity, builds the request and collects the submitter's flow through createStatusCollector. A
 * Started state saves the job id on the detail and calls startPolling, which turns each polled
 * status into loading-state strings, history records and LiveData posts. The activity observers
 * react to videoUrl by opening the share screen, and to stateCode by routing to pay, VIP, balance
 * or login prompts.
 */
package com.rensania.aiportrait.viewmodel.hugVideo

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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.Event as AnalyticsTracker
import unnamed.SingletonClient as ApiClient
import unnamed.AuthGate
import android.os.Bundle
import com.blankj.utilcode.util.GsonUtils
import unnamed.AppUtils
import unnamed.FeatureType
import unnamed.HistoryRecorder
import com.google.gson.JsonParser
import unnamed.LogWriter as LogUtil
import unnamed.ApiResultHelper as ResultChecker
import unnamed.TaskLauncher
import unnamed.DownloadResult as TaskState
import unnamed.TaskSubmitter
import com.rensania.aiportrait.R.id as ViewIds

class AiHugExtensionViewModel : ViewModel() {

    /**
     * Set to true the first time observers are attached and never reset here, so observers are
     * attached again only when videoUrl has no observers left, as with a new activity.
     */
    var observing = false

    val videoUrl = MutableLiveData<String>()
    val errorMessage = MutableLiveData<String>()
    /**
     * Posted from error-code mapping in the collector and posted as 12 by polling when a job
     * finishes without a URL or reports ERROR; the activity observer routes 15, 16 and 17 and
     * sends every other value to the login prompt.
     */
    val stateCode = MutableLiveData<Int>()
    val errorCode = MutableLiveData<Int>()

    /**
     * Holds a FeatureType ordinal; polling reads it with !!, so startExtension must set it before
     * any job starts.
     */
    var taskType: Int? = null
        private set

    /**
     * Holds the coroutine collecting the most recent polling flow.
     */
    private var pollingJob: Job? = null
    private var pollStartTime = 0L
    /**
     * Reset when an extension starts, then moved to the moment the Started state arrived.
     */
    private var requestTime = 0L

    var detail: CustomDetail? = null
        private set

    /**
     * The block runs later on a Default-dispatcher coroutine, so it finishes after the calling
     * code has moved on.
     */
    private fun runInScope(block: () -> Unit) {
        viewModelScope.launch(Dispatchers.Default) { block.invoke() }
    }

    private fun notifyLoading(activity: Context, message: String?) {
    }

    /**
     * Started begins polling and reports credit use, Success is ignored, and Error is turned into
     * a stateCode value for the activity observer.
     */
    private fun createStatusCollector(path: String, activity: BaseActivityVBind<*>, loadingModel: LoadingModel): FlowCollector<TaskState> {
        return object : FlowCollector<TaskState> {
            override suspend fun emit(value: TaskState) {
                when (value) {
                    is TaskState.Started -> {
                        val now = System.currentTimeMillis()
                        val jobId = value.jobId
                        // With no job id, no polling starts, yet the credit consumption below is
                        // still reported.
                        if (jobId != null) {
                            detail?.jodId = jobId
                            startPolling(jobId, path, activity, loadingModel)
                        }
                        runInScope { requestTime = now }
                        val ctype = FeatureType.AI_HUG
                        // The credit always comes from the AI_HUG cost in the cache, whatever
                        // taskType holds.
                        val credit = DataHelper.PointsCache.getConsumeCredit(ctype)
                        TaskLauncher.reportConsumption(ctype.ordinal, credit)
                    }

                    is TaskState.Success -> Unit

                    is TaskState.Error -> {
                        // Example: 403213 becomes 15, which the observer turns into the pay
                        // screen; 403201 becomes 8, which falls to the login prompt; an unlisted
                        // code such as 500 first shows an error and then becomes 4.
                        val state = when (value.code) {
                            403100 -> 7
                            403213 -> 15
                            403200, 403201, 403202 -> 8
                            401 -> 11
                            403205 -> 14
                            403214 -> 16
                            403216 -> 17
                            else -> {
                                value.code?.let { TaskLauncher.showError(activity, it, taskType) }
                                4
                            }
                        }

                        stateCode.postValue(state)
                        // stateCode is posted even when the code is null, but errorCode only when
                        // a code exists.
                        value.code?.let { errorCode.postValue(it) }
                        notifyLoading(activity, value.code.toString())

                        // An empty message is posted for every state except 7.
                        if (state != 7) {
                            errorMessage.postValue("")
                        }

                        LogUtil.append("AiHugVideo handle failed: ${value.code}==" + (value.message ?: ""))
                    }
                }
            }
        }
    }

    /**
     * Polls the status of a single job and maps each result to UI state until the collecting
     * coroutine is cancelled.
     */
    private fun startPolling(jobId: String, path: String, activity: Context, loadingModel: LoadingModel) {
        LogUtil.append("AiHugVideo Start polling ${jobId}")

        // Query the job status every 5 seconds until the collector cancels the scope
        val pollingFlow: Flow<TaskModelList> = flow {
            // The loop has no exit of its own; it stops when cancel() in the collector below
            // cancels the coroutine. A failed request or a parse failure emits nothing for that
            // round and waits for the next one.
            while (true) {
                val service = ApiClient.getInstance().newRequest("https://api.example", false)
                val map = linkedMapOf<String, Any>()
                map["job_ids"] = mutableListOf(jobId)
                val result = ApiClient.getInstance().postData(service, "/api/v2/job-status", map)
                if (ResultChecker.isSuccess(result)) {
                    var bean: TaskModelList? = null
                    try {
                        // Converts the untyped response data to TaskModelList by serializing it
                        // back to JSON and parsing it again.
                        val jsonStr = GsonUtils.getGson().toJson(result?.getData())
                        bean = GsonUtils.getGson().fromJson(jsonStr,
                            TaskModelList::class.java
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    if (bean != null) emit(bean)
                }
                delay(5000)
            }
        }.flowOn(Dispatchers.Default)

        // Takes a snapshot of detail, now holding the job id, with isExtension set to true; this
        // JSON is saved in every history record for this job.
        val requestBean = JsonParser.parseString(GsonUtils.getGson().toJson(detail)).asJsonObject
        requestBean.addProperty("isExtension", true)
        val requestBody  = GsonUtils.getGson().toJson(requestBean)
        pollingJob = viewModelScope.launch(Dispatchers.Default) {
            pollingFlow.collect { bean ->
                val model = bean.firstOrNull()
                if (model == null) return@collect

                model.waitCount?.let { loadingModel.waitCount = it.toInt() }
                // Any status not listed here is ignored and polling goes on.
                when (model.status) {
                    "COMPLETED" -> {
                        LogUtil.append("AiHugVideo COMPLETED ${jobId}")
                        val url = model.resUrl ?: ""
                        LogUtil.append("video url:$url", true)
                        // A completed job with a blank URL is posted as state 12 instead of a
                        // video.
                        if (!url.isBlank()) {
                            when (taskType) {
                                FeatureType.AI_HUG.ordinal -> AnalyticsTracker.event(activity, "AIHug_Complete_Extend", "")
                                FeatureType.AI_LIVE_PHOTO.ordinal -> AnalyticsTracker.event(activity, "LivePhoto_Complete_Extend", "")
                                else -> Unit
                            }
                            loadingModel.loadingState.value = "onDownloadFinish"
                            // Finds the feature by ordinal; the !! throws if taskType matches no
                            // entry.
                            val feature = FeatureType.entries.toTypedArray().firstOrNull { it.ordinal == taskType }
                            DataHelper.setTagValue(activity, feature?.name!!)
                            // COMPLETED is recorded with 2, WAITING with 0 and CONVERTING with 1,
                            // each under the same job id.
                            HistoryRecorder.record(viewModelScope, url, path, activity, jobId, 2, taskType!!, requestBody!!)
                            videoUrl.postValue(url)
                        } else {
                            stateCode.postValue(12)
                        }
                        // Cancels the launch coroutine that collects the flow, which also stops
                        // the polling loop upstream.
                        cancel()
                    }
                    "WAITING" -> HistoryRecorder.record(viewModelScope, "", path, activity, jobId, 0, taskType!!, requestBody!!)
                    "ERROR" -> {
                        LogUtil.append("AiHugVideo ERROR ${jobId}")
                        loadingModel.loadingState.value = "onPreError"
                        // Removes any history row saved for this job while it was waiting or
                        // converting, then reports state 12 with error code 500.
                        val dao = DataBase.getInstance(activity).getHistoryDao()
                        dao.getHistoryByJobId(jobId)?.let { dao.deleteHistory(it) }
                        stateCode.postValue(12)
                        errorCode.postValue(500)
                        cancel()
                    }
                    "CONVERTING" -> {
                        HistoryRecorder.record(viewModelScope, "", path, activity, jobId, 1, taskType!!, requestBody!!)
                        loadingModel.loadingState.value = "onStartHandler"
                    }
                }
            }
        }
    }

    /**
     * Suspends until the submission flow ends; polling keeps running afterwards in viewModelScope.
     */
    suspend fun startExtension(
        activity: BaseActivityVBind<*>,
        loadingModel: LoadingModel,
        detail: CustomDetail,
        taskType: Int,
        extended: Boolean,
        path: String) : Unit {

        AppUtils.toSlug(detail.title?.translate?.en)
        this.detail = detail
        this.pollStartTime = System.currentTimeMillis()
        this.requestTime = System.currentTimeMillis()
        this.taskType = taskType
        withContext(Dispatchers.Main) {
            LoadingFragment.launchHugExtension(activity.supportFragmentManager, ViewIds.loadingContainer)
        }

        withContext(Dispatchers.Main) {
            // Attaches the observers only once per activity, so each LiveData post is handled a
            // single time.
            if (!observing || !videoUrl.hasObservers()) {
                observing = true
                // A posted video URL opens the share screen with this detail and task type, then
                // closes the activity.
                videoUrl.observeNewValues(activity) { video ->
                    ShareActivity.start(activity, ShareActivity.Data(true), taskType, video!!, detail)
                    activity.finish()
                }
                errorMessage.observe(activity) { }

                stateCode.observeNewValues(activity) { code ->
                    when (code) {
                        // Opens the pay screen with the task type passed under "Function".
                        15 -> activity.lifecycleScope.launch { activity.subscribeLauncher.openPay(Bundle().apply { putInt("Function", taskType) }) }
                        16 -> AuthGate.requireVip(activity)
                        17 -> AuthGate.requireBalance(activity)
                       else-> AuthGate.requireLogin(activity)
                    }
                }

                errorCode.observe(activity) {}
            }
        }

        // The !! throws before anything is submitted if taskType is not a FeatureType ordinal.
        val feature = FeatureType.entries.toTypedArray().firstOrNull { it.ordinal == taskType }
        val res = HugFlowHelper.buildRequest(activity, detail, feature!!, extended, path)
        val flow = TaskSubmitter.submit(activity, res, loadingModel)
        // The collector gets detail.path, or an empty string, while the path argument goes only
        // into the request.
        flow.collect(createStatusCollector(detail.path ?: "", activity, loadingModel))
    }
}
