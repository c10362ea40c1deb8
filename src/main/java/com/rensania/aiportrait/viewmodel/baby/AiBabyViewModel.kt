/*
 * Runs one AI baby job from upload to the result screen. startBabyJob shows the loading fragment
 * and attaches observers to the activity once, then uploads the two parent images and collects the
 * upload flow through createUploadCollector. On a Started state the collector calls startPolling,
 * which asks for the job status every five seconds on IO, records history as the job moves through
 * WAITING and CONVERTING, and cancels itself on ERROR or COMPLETED. On completion each result URL
 * goes through downloadAndRecord, which posts the job id to resultLiveData; the activity observer
 * then opens the save page. Status numbers posted to statusLiveData route to the processing, VIP
 * or login gates.
 */
package com.rensania.aiportrait.viewmodel.baby

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.rensania.aiportrait.base.BaseActivityVBind
import com.rensania.aiportrait.common.utils.HugFlowHelper
import com.rensania.aiportrait.common.utils.observeNewValues
import com.rensania.aiportrait.model.functionBean.LoadingModel
import com.rensania.aiportrait.model.materialApiBean.CustomDetail
import com.rensania.aiportrait.model.networkBean.TaskModelList
import com.rensania.aiportrait.room.DataBase
import com.rensania.aiportrait.room.HistoryData
import com.rensania.aiportrait.ui.loading.LoadingFragment
import com.rensania.aiportrait.ui.result.ComposeSaveViewPageActivity
import com.rensania.aiportrait.common.utils.DataHelper
import com.rensania.network.gson.BaseResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicInteger
import unnamed.Event as AnalyticsTracker
import com.blankj.utilcode.util.GsonUtils
import unnamed.ProcessingGate
import unnamed.JobHandle as LoadingState
import unnamed.ApiResultHelper as ResultChecker
import unnamed.AuthGate
import unnamed.TaskLauncher
import com.rensania.aiportrait.R.id as ViewIds
import unnamed.LogWriter as AppLogger
import unnamed.FeatureType
import unnamed.DownloadResult as TaskState
import unnamed.HistoryRecorder
import unnamed.PollingFlowFactory
import unnamed.ImageDownloader
import unnamed.SingletonClient as ApiClient

/**
 * Keeps state for one job at a time: each startBabyJob call overwrites detail, the timestamps and,
 * through polling, pollJob.
 */
class AiBabyViewModel : ViewModel() {

    /**
     * Holds the polling coroutine in viewModelScope. The loop stops through cancel() on ERROR or
     * COMPLETED, and viewModelScope also ends it when the ViewModel is cleared.
     */
    private var pollJob: Job? = null
    /**
     * Carries the finished job id, posted from downloadAndRecord on either download outcome.
     */
    val resultLiveData = MutableLiveData<String?>()
    val errorLiveData = MutableLiveData<String>()
    /**
     * Carries the values mapped from upload error codes (7, 8, 11, 14, 15, 16 or 4) and 12 from a
     * failed or empty poll result.
     */
    val statusLiveData = MutableLiveData<Int>()
    /**
     * Blocks repeat observer registration while the observers attached earlier are still present.
     */
    var started = false

    /**
     * Receives the raw error code on upload failure, or 500 when polling reports ERROR.
     */
    val progressLiveData = MutableLiveData<Int>()
    /**
     * Set by startBabyJob and given its jodId on upload start. startPolling serializes it into the
     * history JSON, so it must be set before polling begins.
     */
    var detail: CustomDetail? = null
        private set
    private var startTime: Long = 0
    private var lastPollTime: Long = 0

    // 启动 Baby 任务
    suspend fun startBabyJob(bind:BaseActivityVBind<*>, model: LoadingModel, detail: CustomDetail, showLoading: Boolean = true){
        this.detail = detail
        startTime = System.currentTimeMillis()
        lastPollTime = System.currentTimeMillis()

        withContext(Dispatchers.Main){
            AnalyticsTracker.event(bind, "Baby_LoadingPg", "")
            // mother and father must be non-null; the !! throws otherwise.
            LoadingFragment.launchBaby(bind.supportFragmentManager, detail.mother!!, detail.father!!, ViewIds.loadingContainer)
        }

        // ui结果观察
        withContext(Dispatchers.Main) {
            // LiveData drops observers when their owner is destroyed, so a new activity instance
            // re-attaches here even though started is already true.
            if (!started || !resultLiveData.hasObservers()){
                started = true
                // When showLoading is false the job id still arrives, but the page does not
                // navigate and the activity is not finished.
                resultLiveData.observeNewValues(bind){
                    if (showLoading) {
                        ComposeSaveViewPageActivity.start(bind, FeatureType.AI_BABY, it!!)
                        bind.finish()
                    }
                }
                errorLiveData.observe(bind) {
                }
                statusLiveData.observeNewValues(bind) {
                    // For example, 15 launches ProcessingGate.check in the activity's
                    // lifecycleScope and 16 requires VIP. Every other value, including 4, 8 and
                    // 12, goes to requireLogin.
                    when (it) {
                        15 -> bind.lifecycleScope.launch {
                            ProcessingGate.check(bind, FeatureType.AI_BABY)
                        }
                        16 -> AuthGate.requireVip(bind)
                        else -> AuthGate.requireLogin(bind)
                    }
                }
                progressLiveData.observe(bind) {
                }
            }
        }

        //上传和下载
        AnalyticsTracker.event(bind, "Baby_Start", "")
        // sliderValue and gender must also be non-null. collect suspends this function until the
        // polling flow completes.
        val genResult = HugFlowHelper.uploadBaby(bind, detail.mother!!, detail.father!!, detail.sliderValue!!, detail.gender!!,detail,true)

        // use Factory
        PollingFlowFactory.createPollingFlow(bind, genResult, model).collect(createUploadCollector(detail.mother!!, bind, model))
    }

    // Handles the upload result: starts polling on success, maps error codes to UI states on failure
    private fun createUploadCollector(mother: String, bind: BaseActivityVBind<*>, model: LoadingModel): FlowCollector<TaskState> {
        // emit may run off the main thread, which is why every LiveData update below uses
        // postValue.
        return object : FlowCollector<TaskState> {
            override suspend fun emit(value: TaskState) {
                when (value) {
                    is TaskState.Started -> {
                        AnalyticsTracker.event(bind, "Baby_Upload_Finish", "")
                        val submitTime = System.currentTimeMillis()
                        // A null jobId starts no polling, but lastPollTime is still updated and
                        // consumption still reported.
                        value.jobId?.let {
                            this@AiBabyViewModel.detail?.jodId = it
                            startPolling(it, mother, bind, model)
                        }

                        runOnIo {
                            lastPollTime = submitTime
                        }

                        // Credits are reported once per Started emission, read from the cached
                        // cost for AI_BABY.
                        val consumePoint =
                            DataHelper.PointsCache.getConsumeCredit(FeatureType.AI_BABY)
                        TaskLauncher.reportConsumption(FeatureType.AI_BABY.ordinal, consumePoint)
                    }
                    is TaskState.Error -> {
                        val code = value.code
                        // Maps server error codes to UI status numbers; any unlisted code also
                        // triggers TaskLauncher.showError and falls back to status 4.
                        val status = when (code) {
                            // A null code also falls to else: showError is skipped and the status
                            // is 4. A code of 403201, for example, becomes 8, and 401 becomes 11.
                            403100 -> 7
                            403213 -> 15
                            403200, 403201, 403202 -> 8
                            401 -> 11
                            403205 -> 14
                            403214 -> 16
                            else -> {
                                value.code?.let {
                                    TaskLauncher.showError(bind, it, FeatureType.AI_BABY.ordinal)
                                }
                                4
                            }
                        }
                        statusLiveData.postValue(status)
                        value.code?.let {
                            progressLiveData.postValue(it)
                        }

                        this@AiBabyViewModel.logDownloadEvent(bind, value.code.toString())

                        // Only status 7, from code 403100, skips posting the empty error string.
                        if(status != 7){
                            errorLiveData.postValue("")
                        }
                        AppLogger.append("AiBaby handle failed: ${value.code}==${value.message ?: ""}")
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Fire-and-forget: the caller does not wait for the block, so the write to lastPollTime lands
     * after startPolling has already returned.
     */
    private fun runOnIo(block: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            block()
        }
    }

    // 轮询
    private fun startPolling(jodId: String, mother: String, bind: BaseActivityVBind<*>, model: LoadingModel) {

        AppLogger.append("AiBaby Start polling $jodId")

        // The loop has no exit of its own. It ends only when the collecting coroutine cancels or
        // viewModelScope is cleared. Each tick sends a body containing one job id.
        val pollingFlow = flow {
            while (true) {
                // ApiClient.getInstance().postData 使用
                val ids = ArrayList<String>()
                ids.add(jodId)
                val bodyMap = linkedMapOf<String, Any>(
                    "job_ids" to ids
                )
                val from = ApiClient.getInstance()
                val client = from.newRequest("https://jobs.example", false)
                val result: BaseResult? = from.postData(
                    client, "/api/v2/job-status", bodyMap
                )
                // A failed request emits nothing but still waits the delay, so the request is
                // simply retried on the next tick.
                if (ResultChecker.isSuccess(result)) {
                    var taskModelList: TaskModelList? = null
                    try {
                        // The untyped data is round-tripped through JSON to map it onto
                        // TaskModelList. A parse failure is printed and leaves the list null.
                        taskModelList = GsonUtils.getGson().fromJson(
                            GsonUtils.getGson().toJson(result?.getData()),
                            TaskModelList::class.java
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // A null parse result emits nothing, so that tick is skipped.
                    if (taskModelList != null) this@flow.emit(taskModelList)
                }
                // A job that takes 40 seconds is therefore queried about eight times.
                delay(5000L)
            }
        }.flowOn(Dispatchers.IO)

        val json = GsonUtils.getGson().toJson(detail)
        pollJob = viewModelScope.launch(Dispatchers.IO) {
            pollingFlow.collect { list ->
                val task = list.firstOrNull() ?: return@collect
                task.waitCount?.let {
                    model.waitCount = it.toInt()
                }
                val status = task.status ?: return@collect
                // WAITING records history state 0 and CONVERTING state 1. Both repeat on every
                // tick the status holds, so record may be called many times for the same job.
                when (status) {
                    "CONVERTING" -> {
                        HistoryRecorder.record(viewModelScope, "", mother, bind, jodId, 1, FeatureType.AI_BABY.ordinal, json!!)
                        model.loadingState.value = "onStartHandler"
                    }
                    "ERROR" -> {
                        AppLogger.append("Ai baby ERROR $jodId")
                        model.loadingState.value = "onPreError"
                        // The pending history row is deleted, so a failed job leaves no entry.
                        // cancel() then cancels pollJob, which stops the loop.
                        val dao = DataBase.getInstance(bind).getHistoryDao()
                        dao.getHistoryByJobId(jodId)?.let {
                            dao.deleteHistory(it)
                        }
                        statusLiveData.postValue(12)
                        progressLiveData.postValue(500)
                        cancel()
                    }
                    "COMPLETED" -> {
                        AppLogger.append("AiBaby COMPLETED $jodId")
                        val dao = DataBase.getInstance(bind).getHistoryDao()
                        // The history row written during WAITING or CONVERTING is looked up here;
                        // downloadAndRecord dereferences it with !!.
                        val history = dao.getHistoryByJobId(task.jobId!!)
                        AnalyticsTracker.event(bind, "Baby_Handle_Finish", "")
                        if (!task.result_urls.isNullOrEmpty()) {
                            DataHelper.setTagValue(bind, "AI_BABY")
                            // One counter is shared across all URLs and incremented once per
                            // result callback.
                            val subscriberCount = AtomicInteger(0)
                            // Each URL's result posts the job id, so with two URLs the result
                            // observer can be triggered twice.
                            for (url in task.result_urls!!) {
                                downloadAndRecord(subscriberCount, bind.lifecycleScope, history, bind, url, model)
                            }
                        } else {
                            statusLiveData.postValue(12)
                        }
                        // Because downloadAndRecord suspends, cancel() runs only after every call
                        // has returned.
                        cancel()
                    }
                    "WAITING" -> {
                        HistoryRecorder.record(viewModelScope, "", mother, bind, jodId, 0, FeatureType.AI_BABY.ordinal, json!!)
                    }
                }
            }
        }
    }


//     下载结果
    suspend fun downloadAndRecord(
        subscriberCount: AtomicInteger,
        coroutineScope: CoroutineScope,
        history: HistoryData?,
        context: Context,
        firstResults: String,
        model: LoadingModel,
    ){
        val loadingState = LoadingState<TaskState>(TaskState.Success())
        loadingState.observe{ result ->
            subscriberCount.addAndGet(1)
            // Both branches record history state 2 and post the job id, so the save page opens
            // whether or not the download succeeded. On error the remote URL is stored in place of
            // a local path.
            when (result) {
                is TaskState.Success -> {
                    AppLogger.append("download succeed :${result.path}")
                    HistoryRecorder.record(
                        coroutineScope,
                        result.path!!,
                        history?.oldImage!!,
                        context,
                        history.jobId,
                        2,
                        FeatureType.AI_BABY.ordinal,
                        history.detail!!
                    )
                    AnalyticsTracker.event(context, "Baby_Complete", "")
                    model.loadingState.value = "onDownloadFinish"
                    resultLiveData.postValue(history.jobId)
                }
                is TaskState.Error -> {
                    HistoryRecorder.record(
                        coroutineScope,
                        firstResults,
                        history?.oldImage!!,
                        context,
                        history.jobId,
                        2,
                        FeatureType.AI_BABY.ordinal,
                        history.detail!!
                    )
                    AnalyticsTracker.event(context, "Baby_Complete", "")
                    model.loadingState.value = "onDownloadFinish"
                    resultLiveData.postValue(history.jobId)
                    AppLogger.append("download error :${result.message} ${result.code}")
                }
                else -> {}
            }
        }
        // The subscriber flag (accelerated host, no watermark) is read before the download starts
        // and reports into loadingState.
        val firstResultDownloaded = HugFlowHelper.checkEligibility()
        // The downloader reports its outcome into loadingState, which triggers the observer above.
        ImageDownloader.download(context, firstResults, loadingState, firstResultDownloaded)
    }


    private fun logDownloadEvent(context: Context, message: String) {
    }


}
