/*
 * Runs one AI baby generation job from upload to saved result, then polls the server until each
 * job finishes. startClock collects an upload flow through the collector from getEditData; when
 * the server returns a job id, that collector records a history row, binds the id to a task slot,
 * adds it to activeJobIds and starts the shared polling loop. Every five seconds the loop asks for
 * the status of all active ids, and processTaskList feeds each reply to importTask and then
 * updateTaskStatus. importTask updates the Room row and, on completion, downloads the image.
 * Upload errors become codes in statusLiveData, which an activity-bound observer turns into gate
 * or login prompts.
 */
package com.rensania.aiportrait.viewmodel.baby

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.rensania.aiportrait.AIPortraitAPP
import com.rensania.aiportrait.base.BaseActivityVBind
import com.rensania.aiportrait.common.utils.DataHelper
import com.rensania.aiportrait.common.utils.HugFlowHelper
import com.rensania.aiportrait.common.utils.observeNewValues
import com.rensania.aiportrait.model.aibaby.TaskState
import com.rensania.aiportrait.model.materialApiBean.CustomDetail
import com.rensania.aiportrait.model.networkBean.TaskModel
import com.rensania.aiportrait.model.networkBean.TaskModelList
import com.rensania.aiportrait.room.HistoryData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import java.util.concurrent.ConcurrentHashMap
import unnamed.ImageDownloader
import unnamed.SingletonClient as ApiClient
import unnamed.AuthGate
import com.blankj.utilcode.util.GsonUtils
import unnamed.HistoryRecorder
import unnamed.FeatureType
import unnamed.Event as AnalyticsTracker
import unnamed.HistoryDao
import unnamed.JobHandle as LoadingState
import unnamed.LogWriter as Logger
import unnamed.ProcessingGate
import unnamed.ApiResultHelper as ResponseChecker
import unnamed.DownloadResult as ResultState
import unnamed.TaskLauncher
import unnamed.TaskMapState
import unnamed.UploadFlowBuilder

class AiBabySaveViewModel(
    private val historyDao: HistoryDao,
    savedStateHandle: SavedStateHandle
): ViewModel() {
    companion object

    /**
     * Job id read from the saved state under the key "JOD_ID". It only seeds slot 0 of the task
     * map.
     */
    private val jodId: String? = savedStateHandle["JOD_ID"]
    var detail: CustomDetail? = null
        private set
    private var startTime = 0.toLong()
    private var uploadTime = 0.toLong()
    /**
     * Used together with statusLiveData.hasObservers() in startClock so that the status observer
     * is not attached twice.
     */
    var clockRunning = false
    /**
     * Carries 15, 16 or 4 from upload errors. The observer in startClock maps each code to a
     * prompt.
     */
    val statusLiveData = MutableLiveData<Int>()
    private var pollJob: Job? = null

    /**
     * Five slots keyed "0" to "4". Slot 0 starts as COMPLETED with jodId, and the others start as
     * CLOCK with no job id. Later updates find a slot by its jobId value, not by its key.
     */
    private val _tasks = MutableStateFlow(
        TaskMapState(
            taskMap = (0..4).associate {
                it.toString() to TaskState(
                    jobId = if (it == 0) mutableStateOf(jodId) else mutableStateOf(null),
                    status = mutableStateOf(if (it == 0) "COMPLETED" else "CLOCK"),
                    index = it
                )
            }
        )
    )

    val tasks: StateFlow<TaskMapState> = _tasks.asStateFlow()

    private val pollJobs = mutableMapOf<String, Job>()
    // 待轮询的 jobId 集合
    private val activeJobIds: MutableSet<String> = ConcurrentHashMap.newKeySet<String>()

    /**
     * Runs on IO. Tasks without a jobId are skipped. importTask runs before updateTaskStatus, so
     * the history row and any download are settled before the final status is written. A terminal
     * status drops the id from activeJobIds, and the next poll no longer asks for it.
     */
    private suspend fun processTaskList(tasks: TaskModelList) {
        withContext(Dispatchers.IO) {
            for (task in tasks) {
                val jobId = task.jobId ?: continue

                importTask(jobId, task)
                updateTaskStatus(jobId, task)

                when (task.status) {
                    "COMPLETED", "FAILED", "ERROR" -> {
                        activeJobIds.remove(jobId)
                    }
                }
            }
        }
    }

    /**
     * Builds the collector for one upload. Started records a history entry with state 0 and starts
     * tracking the job. Error marks the slot FAILED and posts a prompt code.
     */
    private fun getEditData(mother: String, bind: BaseActivityVBind<*>, taskState: TaskState): FlowCollector<ResultState> {
        return object : FlowCollector<ResultState> {
            override suspend fun emit(value: ResultState) {
                if (value is ResultState.Started) {
                    AnalyticsTracker.event(bind, "Baby_Upload_Finish", "")
                    val nowTime = System.currentTimeMillis()
                    val jodId = value.jobId
                    // Even without a job id, uploadTime is still stamped and the credit
                    // consumption is still reported below.
                    if (jodId != null) {
                        detail?.jodId = jodId
                        val detailStr = GsonUtils.getGson().toJson(detail)
                        HistoryRecorder.record(
                            viewModelScope,
                            "",
                            mother,
                            bind,
                            jodId,
                            0,
                            FeatureType.AI_BABY.ordinal,
                            detailStr
                        )
                        taskState.jobId.value = jodId
                        activeJobIds.add(jodId)
                        // This is a quick skip only. startPolling re-checks the flag atomically,
                        // so concurrent Started events still launch at most one loop.
                        if(!_tasks.value.isRunning) {
                            startPolling()
                        }

                        Logger.append("AiBabySaveUnClock jodId:${value.jobId}")

                    }
                    uploadTime = nowTime
                    val consumeCredit = DataHelper.PointsCache.getConsumeCredit(FeatureType.AI_BABY)
                    TaskLauncher.reportConsumption(FeatureType.AI_BABY.ordinal , consumeCredit)
                } else if (value is ResultState.Error) {
                    // 15 and 16 are handled by the statusLiveData observer in startClock
                    val st = when (value.code) {
                        // Example: code 403213 posts 15 and code 403214 posts 16. Any other code,
                        // such as 500, first shows its error and then posts 4, which the observer
                        // handles with requireLogin.
                        403213 ->  15
                        403214 ->  16
                        else -> { if(value.code!=null) TaskLauncher.showError(bind, value.code, FeatureType.AI_BABY.ordinal)
                            4
                        }
                    }
                    taskState.status.value = "FAILED"
                    // postValue is used because emit may run off the main thread.
                    statusLiveData.postValue(st)
                    Logger.append("AiBabySaveUnClock handle failed: ${value.code}==${value.message.orEmpty()}")
                }
            }
        }
    }

    /**
     * Stores detail and stamps both times, attaches the status observer if needed, then suspends
     * until the whole upload flow has been collected. mother, father, sliderValue and gender must
     * be non-null, or the !! operators throw before any upload starts.
     */
    internal suspend fun startClock(context: BaseActivityVBind<*>, detail: CustomDetail, task: TaskState) {
        this.detail = detail
        startTime = System.currentTimeMillis()
        uploadTime = System.currentTimeMillis()
        withContext(Dispatchers.Main) {
            // clockRunning and hasObservers make sure the observer is attached once per activity.
            // The observer is bound to the activity's lifecycle.
            if (!clockRunning || !statusLiveData.hasObservers()) {
                clockRunning = true
                statusLiveData.observeNewValues(context) { state ->
                    when (state) {
                        15 -> {
                            context.lifecycleScope.launch {
                                ProcessingGate.check(context, FeatureType.AI_BABY)
                            }
                        }

                        16 -> {
                            AuthGate.requireVip(context)
                        }

                        else -> {
                            AuthGate.requireLogin(context)
                        }
                    }
                }
            }
        }
        Logger.append("AiBabySaveUnClockStart")
        // The generation request is built from the parent images, the slider value and the gender,
        // with the detail object passed along.
        val request = HugFlowHelper.startGeneration(
            context,
            detail.mother!!,
            detail.father!!,
            detail.sliderValue!!,
            detail.gender!!,
            detail,
            false
        )
        val flow = UploadFlowBuilder.build(context, request)
        val collector = getEditData(detail.mother!!, context, task)
        flow.collect(collector)
    }

    /**
     * Assigns a new map to the flow, but the TaskState objects inside it are the same ones. Their
     * Compose state fields are changed in place. A null server status becomes "ERROR", and an
     * error message is set only when the status is exactly "ERROR".
     */
    private fun updateTaskStatus(jobId: String, task: TaskModel) {
        _tasks.update { s ->
            s.copy(
                taskMap = s.taskMap.mapValues { entry ->
                    val taskState = entry.value
                    if (taskState.jobId.value == jobId) {
                        taskState.status.value = task.status ?: "ERROR"
                        taskState.error.value =
                            if (task.status == "ERROR") "Task failed" else null
                    }
                    taskState
                }
            )
        }
    }

    /**
     * If no history row exists for jobId, it returns at once and leaves both the row and the slot
     * untouched. processTaskList still calls updateTaskStatus afterwards.
     */
    private suspend fun importTask(jobId: String, task: TaskModel) {
        val historyData = historyDao.getHistoryByJobId(jobId) ?: return
        val taskState = _tasks.value.taskMap.values.find { it.jobId.value == jobId }

        // History state mapping: WAITING is 0, CONVERTING is 1, COMPLETED is 2, FAILED or
        // ERROR is 3. Any other status keeps the stored code.
        val status = when (task.status) {
            "COMPLETED" -> {
                // Suspends until the download resolves, so the row saved below carries the image
                // path that downloadAndSave set on historyData.
                downloadAndSave(historyData, AIPortraitAPP.instance!!, task.resUrl.orEmpty(), taskState)
                2
            }
            "CONVERTING" -> {
                1
            }
            "WAITING" -> {
                0
            }
            "FAILED", "ERROR" -> {
                taskState?.status?.value = "FAILED"
                3
            }
            else -> {
                historyData.state
            }
        }
        // The slot then shows the raw server status, whatever branch was taken above.
        taskState?.status?.value = task.status
        // Example: a CONVERTING reply saves a copy of the row with state 1. All other fields are
        // kept as stored.
        val newData = historyData.copy(state = status)
        historyDao.updateHistory(newData)
    }

    /**
     * Turns the downloader's observable result into a suspending call. On success it resumes with
     * the local file path. On failure it resumes with the remote resUrl. Both paths record a
     * history entry with state 2 and set the slot's resultUrl.
     */
    private suspend fun downloadAndSave(history: HistoryData, context: Context, resUrl: String, taskState: TaskState?) = suspendCoroutine { cont ->
        val state = LoadingState<ResultState>(ResultState.Success())
        state.observe {
            when(it) {
                is ResultState.Success -> {
                    Logger.append("download succeed :${it.path}")

                    HistoryRecorder.record(
                        viewModelScope,
                        it.path!!,
                        history.oldImage!!,
                        context,
                        history.jobId,
                        2,
                        FeatureType.AI_BABY.ordinal,
                        history.detail!!
                    )
                    AnalyticsTracker.event(context, "Baby_Complete", "")

                    taskState?.apply {
                        resultUrl.value = it.path
                    }
                    history.imageUrl = it.path
                    cont.resume(it.path)
                }
                is ResultState.Error -> {
                    HistoryRecorder.record(
                        viewModelScope,
                        resUrl,
                        history.oldImage!!,
                        context,
                        history.jobId,
                        2,
                        FeatureType.AI_BABY.ordinal,
                        history.detail!!
                    )
                    AnalyticsTracker.event(context, "Baby_Complete", "")

                    taskState?.apply {
                        resultUrl.value = resUrl
                    }
                    history.imageUrl = resUrl
                    cont.resume(resUrl)

                    Logger.append("download error :${it.message} ${it.code}")
                }
                else -> {

                }
            }
        }
        // The observer above is attached before this launch. The key returned by checkEligibility
        // is passed straight to the downloader.
        viewModelScope.launch {
            val key = HugFlowHelper.checkEligibility()
            ImageDownloader.download(context, resUrl, state, key)
        }
    }

    /**
     * Sends a snapshot of activeJobIds in one POST as job_ids. The response data is turned back
     * into JSON and parsed as a TaskModelList. Exceptions are only logged, so one failed poll does
     * not stop the loop.
     */
    private suspend fun fetchTaskStatuses() {
        try {
            val ids = activeJobIds.toList()
            val service = ApiClient.getInstance().newRequest("https://service.example", false)
            val params = mutableMapOf<String, Any>()
            params["job_ids"] = ids
            val api = ApiClient.getInstance().postData(service, "/api/v2/job-status", params)
            // When the response is not a success, the reply is ignored and the same ids are asked
            // for again on the next tick.
            if (ResponseChecker.isSuccess(api)) {
                val model = GsonUtils.getGson().fromJson(
                    GsonUtils.getGson().toJson(api?.getData()),
                    TaskModelList::class.java
                )!!
                processTaskList(model)
            }
        } catch (e: Exception) {
            Logger.append("Poll tasks error: ${e.message}")
        }
    }

    // 启动全局轮询，一处启动，所有任务共用
    private fun startPolling() {
        // Sets isRunning with compareAndSet, retrying until it lands, and returns if another caller
        // already set it. The shown code never clears
        // the flag, so later uploads only add ids to activeJobIds and rely on the loop that is
        // already running.
        while (true) {
            val current = _tasks.value
            if (current.isRunning) return
            if (_tasks.compareAndSet(current, current.copy(isRunning = true))) break
        }
        // Runs on IO until the scope is cancelled. When no ids are active it makes no request and
        // just waits the 5-second delay.
        pollJob = viewModelScope.launch(Dispatchers.IO) {
            while (isActive) {
                if (activeJobIds.isNotEmpty()) {
                    fetchTaskStatuses()
                }
                delay(5_000)
            }
        }
    }

    /**
     * Stops the shared polling loop and cancels any jobs held in pollJobs when the ViewModel is
     * cleared.
     */
    override fun onCleared() {
        super.onCleared()
        pollJob?.cancel()
        pollJobs.values.forEach { it.cancel() }
    }
}
