/*
 * Runs one background polling loop for AI portrait jobs, driven by two queues that share one
 * mutex. Every four seconds the loop does one of two things: it asks the status endpoint about the
 * job at the head of pollQueue, or, when that queue is empty, it starts the next UploadChain from
 * readyQueue. The results of that chain go to PollResultCollector, which pushes new job ids back
 * onto pollQueue. setDataBase writes each status answer to the history table, drops finished or
 * failed jobs from the queue and starts the result download. startPoll rebuilds the queue from
 * unfinished history rows and then starts the loop.
 */
package unnamed

import android.content.Context
import com.rensania.aiportrait.AIPortraitAPP
import com.rensania.aiportrait.model.materialApiBean.Detail
import com.rensania.aiportrait.model.networkBean.TaskModel
import com.rensania.aiportrait.room.DataBase
import com.rensania.aiportrait.room.HistoryData
import com.rensania.flowbus.FlowBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import com.blankj.utilcode.util.GsonUtils

object AIPollUtils {

    /**
     * Reused request body for every status call; fetchTaskState overwrites its job_id entry before
     * each post.
     */
    private val jobParams = mutableMapOf<String, Any>()
    /**
     * Jobs awaiting a status check, each paired with the handle that receives state strings. Only
     * index 0 is polled per tick, so a job stays at the head until COMPLETED, ERROR, a missing
     * history row or failed-task cleanup removes it.
     */
    val pollQueue = mutableListOf<Pair<String, JobHandle<String>>>()
    /**
     * Upload chains not yet submitted; the loop runs one only when pollQueue is empty.
     */
    val readyQueue = mutableListOf<UploadChain>()
    /**
     * The loop runs while this is true and its coroutine finishes once it turns false; start
     * checks it to avoid launching a second loop.
     */
    internal var running = false
    private val lock = Mutex()
    /**
     * Kept so clearAll can cancel the loop, which runs in its own Default scope rather than the
     * caller's lifecycle scope.
     */
    private var loopJob: Job? = null

    /**
     * Synchronized together with the running check, so two callers cannot both launch a loop;
     * lifecycleScope is only handed to the collector of ready chains.
     */
    @Synchronized
    fun start(lifecycleScope: CoroutineScope) {
        if (running) return
        running = true
        loopJob = CoroutineScope(Dispatchers.Default).launch {
            while (true) {
                while (running) {

                    // The delay comes before the mutex is taken, so startPoll can change the
                    // queues between ticks.
                    delay(4000)

                    lock.withLock {
                    if (pollQueue.isNotEmpty()) {
                        val task = pollQueue[0]
                        "initEvent: 处理${task.first}"
                        // A failed or unparsed request leaves the head in place, so it is retried
                        // on the next tick.
                        fetchTaskState(AIPortraitAPP.instance!!, task.first, task.second, task)
                    } else if (readyQueue.isNotEmpty()) {
                        val cmd = readyQueue[0]
                        // Removed before it runs, so a chain that fails only runs again if the
                        // collector re-adds it.
                        readyQueue.remove(cmd)
                        // Collected while the mutex is held, so startPoll waits until the chain's
                        // flow completes.
                        cmd.start(AIPortraitAPP.instance!!).collect(
                            PollResultCollector(cmd, lifecycleScope)
                        )
                    } else {
                        // With both queues empty the inner loop ends and the coroutine finishes;
                        // polling resumes only through another start call.
                        stopRunning()
                    }
                    }
                }
                break
            }
        }

    }

    private fun stopRunning() {
        running = false
    }

    /**
     * Jobs submitted or restored but not yet finished; lowered on COMPLETED, ERROR, dropped rows
     * and submit failures.
     */
    var pendingCount = 0

    /**
     * Example: one ready chain plus two polled jobs makes 3, so there is no capacity; a
     * pendingCount of 3 also blocks, whatever the queue sizes.
     */
    fun hasCapacity(): Boolean = (readyQueue.size + pollQueue.size) < 3 && pendingCount < 3

    /**
     * Called under the mutex by startPoll; cancelling loopJob ends the old loop at its next
     * suspension point, such as the delay.
     */
    private fun clearAll() {
        loopJob?.cancel()
        pollQueue.clear()
        readyQueue.clear()
        pendingCount = 0
        running = false
    }

    var detail: Detail? = null

    /**
     * Reloads rows in state 0 or 1 (waiting or converting, as setDataBase writes them), each with
     * a fresh empty handle and one pending slot; rows in states 2 and 3 are left out.
     */
    fun startPoll(lifecycleScope: CoroutineScope, context: Context) {

        lifecycleScope.launch(Dispatchers.Main) {
            lock.withLock {
            clearAll()
            DataBase.getInstance(context).getHistoryDao().apply {
                val datas0 = getHistoryByState(0)
                val datas1 = getHistoryByState(1)
                val datas = mutableListOf<HistoryData>()
                datas0?.let {
                    datas.addAll(it)
                }
                datas1?.let {
                    datas.addAll(it)
                }
                datas.forEach {
                    ++pendingCount
                    pollQueue.add(Pair(it.jobId, JobHandle("")))
                }
            }
            }
            // Runs after the lock is released, because the loop takes the same lock on every tick.
            start(lifecycleScope)
        }
    }


    private suspend fun fetchTaskState(
        context: Context,
        jobId: String,
        handle: JobHandle<String>,
        pair: Pair<String, JobHandle<String>>
    ) {
        val api = SingletonClient.getInstance()
            .newRequest(
                "https://api.example",
                false
            )
        jobParams["job_id"] = jobId
        val result = SingletonClient.getInstance()
            .postRequest(
                api,
                "/api/v1/sd-style/status",
                jobParams
            )
        if (result?.isSuccess() != true) return
        try {
            // The response data is round-tripped through Gson JSON to map it onto TaskModel; parse
            // errors and exceptions from setDataBase both end in the catch.
            setDataBase(
                context,
                GsonUtils.getGson().fromJson(
                    GsonUtils.getGson().toJson(result?.getData()),
                    TaskModel::class.java
                ), handle, pair
            )
        } catch (e: Exception) {
            LogWriter.append("getTaskState false")
            e.printStackTrace()
        }
    }

    /**
     * Used for WAITING replies. A handle already marked onPreError has its observer cleared, the
     * head entry dropped (the polled job is pollQueue[0]) and its history row deleted. Returns
     * true only when the row existed and deleteHistory did not return -1.
     */
    private fun removeFailedTask(handle: JobHandle<String>, jobId: String): Boolean {
        if (handle.value == "onPreError") {
            handle.observe(null)
            pollQueue.removeAt(0)
            --pendingCount
            return DataBase.getInstance(AIPortraitAPP.instance!!).getHistoryDao().let { dao ->
                val data = dao.getHistoryByJobId(jobId)
                data != null && dao.deleteHistory(data) != -1
            }

        }
        return false
    }

    /**
     * Maps a status reply onto the history row: state 0 waiting, 1 converting, 2 completed, 3
     * error. The state guards stop a repeated status from repeating its side effects.
     */
    private suspend fun setDataBase(
        context: Context,
        model: TaskModel,
        handle: JobHandle<String>,
        pair: Pair<String, JobHandle<String>>
    ) {
        val dao = DataBase.getInstance(context).getHistoryDao()
        // A job with no history row is dropped from the queue and its pending slot released,
        // clamped at zero.
        val data = dao.getHistoryByJobId(model.jobId!!) ?: run {
            pollQueue.remove(pair)
            pendingCount = (pendingCount - 1).coerceAtLeast(0)
            return
        }
        // A missing history row drops the job; a null status skips this tick without changing the queue.
        when (model.status ?: return) {
            "CONVERTING" -> {
                if (data.state == 1) return
                // The handle is told once that conversion started; the job stays queued for later
                // polls.
                handle.value = "onStartHandler"
                data.state = 1
                dao.updateHistory(data)
            }

            "WAITING" -> {
                LogWriter.append("waite count:${model.waitCount}", true)
                if (removeFailedTask(handle, model.jobId)) return
                if (data.state != 0) {
                    data.state = 0
                    dao.updateHistory(data)
                }
            }

            "COMPLETED" -> {
                if (data.state == 2) return
                --pendingCount
                if (pendingCount < 0) pendingCount = 0
                pollQueue.remove(pair) // 当前任务查询完成，从队列中删除。
                // Subscription status is captured here and passed with the download request.
                val isVipTemp = ParamUtils.isSubscribe()
                // A new handle seeded with Success carries the download result. DownloadCallback
                // writes state 2 or 3 when it fires, so the row is not marked here.
                JobHandle<JobState>(JobState.Success()).apply {
                    observe(DownloadCallback(
                        context,
                        handle,
                        data,
                        model,
                        CountryResolver.resolve(context),
                        data,
                        dao
                    ))
                    progress = 0
                }.also { download ->
                    "url: ${model.resUrl}"
                    UploadStepUtils.downloadImage(context, model.resUrl!!, isVipTemp, download, ParamUtils.isSubscribe())
                }
            }

            "ERROR" -> {
                if (data.state == 3) return
                --pendingCount
                LogWriter.append("convert error")
                // removeFailedTask checks for onPreError. The row's image falls back to oldImage,
                // and listeners get the job id on the error bus.
                handle.value = "onPreError"
                data.state = 3
                data.imageUrl = data.oldImage
                dao.updateHistory(data)
                pollQueue.remove(pair)
                FlowBus.getEventBus<String>("BUS_TEMPLATE_ERROR").postMain(model.jobId)
            }
        }
    }

}
