/*
 * Runs one text-to-image generation from request to saved result. generateImage shows the loading
 * fragment, wires the LiveData observers to the activity once, and collects the start flow through
 * createStatusCollector. A Started event stores the job id and starts startPolling, whose endless
 * five-second status loop feeds StatusCollectorHelper. On COMPLETED, each result URL goes through
 * downloadAndSave, and the job id is posted to resultPath once requestCount callbacks have
 * arrived. Error codes from the start flow or the poll travel to the activity through progressCode
 * and progressValue, and the poll coroutine cancels its own scope on COMPLETED or ERROR.
 */
package com.rensania.aiportrait.viewmodel.aiText

import android.content.Context
import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.rensania.aiportrait.base.BaseActivityVBind
import com.rensania.aiportrait.common.utils.DataHelper
import com.rensania.aiportrait.common.utils.HugFlowHelper as GenerationHelper
import com.rensania.aiportrait.common.utils.observeNewValues
import com.rensania.aiportrait.model.functionBean.LoadingModel
import com.rensania.aiportrait.model.materialApiBean.CustomDetail
import com.rensania.aiportrait.model.networkBean.TaskModelList
import com.rensania.aiportrait.room.DataBase
import com.rensania.aiportrait.room.HistoryData
import com.rensania.aiportrait.ui.loading.LoadingFragment
import com.rensania.aiportrait.ui.result.ComposeSaveTextToImageViewPageActivity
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
import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import unnamed.AiSaveFlow
import unnamed.Event as AnalyticsTracker
import unnamed.LogWriter as AppLogger
import unnamed.AppDirs as CacheDirs
import unnamed.JobHandle as DownloadObserver
import unnamed.JobState
import unnamed.DownloadResult
import unnamed.AuthGate
import unnamed.FeatureType
import unnamed.FragmentHelper
import unnamed.UploadStepUtils
import unnamed.ParamUtils
import com.blankj.utilcode.util.GsonUtils
import unnamed.AppSettings
import unnamed.SingletonClient as NetworkClient
import com.blankj.utilcode.util.CacheMemoryStaticUtils as ResourceCache
import unnamed.ApiResultHelper as ResultChecker
import unnamed.HistoryRecorder as ResultSaver
import unnamed.TaskLauncher
import com.rensania.aiportrait.R.id as ViewIds

@StabilityInferred(parameters = 0)
class AiTexttoImageViewModel : ViewModel() {
    /**
     * Set by generateImage; Started writes the job id into it, and startPolling serializes it to
     * JSON as the history detail.
     */
    private var customDetail: CustomDetail? = null

    /**
     * Both timestamps are reset at each generateImage call; pollTimeMillis is refreshed on IO when
     * the job starts.
     */
    private var startTimeMillis = 0L
    private var pollTimeMillis = 0L

    /**
     * Holds the coroutine collecting the status loop; the loop only stops when its own scope is
     * cancelled or viewModelScope ends.
     */
    private var pollJob: Job? = null

    private val resultPath = MutableLiveData<String>()
    private val errorMessage = MutableLiveData<String>()
    private val progressCode = MutableLiveData<Int>()
    private val progressValue = MutableLiveData<Int>()


    /**
     * Lets generateImage skip adding a second set of observers when it runs again on the same
     * activity.
     */
    private var observersRegistered = false
    val areObserversRegistered: Boolean get() = observersRegistered

    /**
     * Number of download callbacks downloadAndSave must see before resultPath fires; set from the
     * type argument and defaults to 1.
     */
    private var requestCount = 1

    fun getResultPath(): MutableLiveData<String> = resultPath

    fun getErrorMessage(): MutableLiveData<String> = errorMessage

    fun getProgressCode(): MutableLiveData<Int> = progressCode

    fun getProgressValue(): MutableLiveData<Int> = progressValue

    fun markObserversRegistered(registered: Boolean) { observersRegistered = registered }

    fun getCustomDetail(): CustomDetail? = customDetail

    fun getRequestCount(): Int = requestCount

    /**
     * Suspends until the start flow finishes emitting; polling continues afterwards in
     * viewModelScope.
     */
    suspend fun generateImage(activity: BaseActivityVBind<*>, loadingModel: LoadingModel,customDetail: CustomDetail?,type: Int){
        startTimeMillis = System.currentTimeMillis()
        pollTimeMillis = System.currentTimeMillis()
        this.customDetail = customDetail
        this.requestCount = type
        // Points the shared settings at a cached loading background before the loading page is
        // shown.
        AppSettings.current.imagePath = toAbsoluteCachePath("image/img_ai_music_loading_bg.webp")
        // Hops to the main dispatcher once before logging the loading page.
        withContext(Dispatchers.Main) { }
        AnalyticsTracker.event(activity, "Text2P_LoadingPg", "")
        withContext(Dispatchers.Main) {
            LoadingFragment.launchFeature(activity.supportFragmentManager, FeatureType.AI_TEXT_TO_IMG, ViewIds.loadingContainer)
            // Registers again if the flag was never set or resultPath has lost its observers, for
            // example after the previous activity went away.
            if (!areObserversRegistered || !resultPath.hasObservers()) {
                markObserversRegistered(true)
                // A posted job id closes the loading fragment and opens the result page for that
                // id.
                resultPath.observeNewValues(activity) { path ->
                    activity.supportFragmentManager.findFragmentById(ViewIds.loadingContainer)?.let { FragmentHelper.closeFragment(it) }
                    ComposeSaveTextToImageViewPageActivity.start(activity, FeatureType.AI_TEXT_TO_IMG, path!!)
                }
                errorMessage.observe(activity) { }
                // Code 15 opens the pay screen with the feature ordinal, 16 calls requireVip, and
                // every other code calls requireLogin.
                progressCode.observeNewValues(activity) { code ->
                    when (code) {
                        15 -> activity.lifecycleScope.launch {
                            activity.subscribeLauncher.openPay(Bundle().apply { putInt("Function", FeatureType.AI_TEXT_TO_IMG.ordinal) })
                        }
                        16 -> AuthGate.requireVip(activity)
                        else -> AuthGate.requireLogin(activity)
                    }
                }
                progressValue.observe(activity) { }
            }
        }
        // The request is built from the same customDetail and type stored above, so later steps
        // read matching state.
        val request = GenerationHelper.createTask(activity, customDetail, type)
        val flow = AiSaveFlow.startFlow(activity, request, loadingModel)

        flow.collect(createStatusCollector(activity, loadingModel))

    }

    /**
     * Turns start-flow events into either a polling job or an error code for the observers; other
     * event types are ignored.
     */
    fun createStatusCollector(activity: BaseActivityVBind<*>, loadingModel: LoadingModel): FlowCollector<DownloadResult> {
        return object : FlowCollector<DownloadResult> {
            override suspend fun emit(value: DownloadResult) {
                if (value is DownloadResult.Started) {
                    val nowTime = System.currentTimeMillis()
                    val jobId = value.jobId
                    if (jobId != null) {
                        // The job id is written into customDetail before startPolling, so the JSON
                        // detail built there already carries it.
                        customDetail?.jodId = jobId
                        startPolling(jobId,activity, loadingModel)
                    }
                    // The timestamp is taken on the calling thread, then stored from an IO
                    // coroutine.
                    launchInScope { pollTimeMillis = nowTime }
                    // Credit use is reported once the job has started, whether or not it returned
                    // a job id.
                    DataHelper.PointsCache.getConsumeCredit(FeatureType.AI_TEXT_TO_IMG)
                        .let { TaskLauncher.reportConsumption(FeatureType.AI_TEXT_TO_IMG.ordinal, it) }
                } else if (value is DownloadResult.Error) {
                    // Maps server error codes to the codes the progressCode observer reacts to;
                    // for example 403213 becomes 15 and opens the pay screen, while any unlisted
                    // code becomes 4.
                    val code = when (value.code) {
                        403100 -> 7
                        403200, 403201, 403202 -> 8
                        401 -> 11
                        403205 -> 14
                        403213 -> 15
                        403214 -> 16
                        else -> 4
                    }
                    progressCode.postValue(code)
                    // The raw server code goes to progressValue, separate from the mapped code.
                    value.code?.let { progressValue.postValue(it) }
                    onPollError(activity, value.code.toString())
                    // Every mapped code except 7 also posts an empty error message.
                    if (code != 7) {
                        errorMessage.postValue("")
                    }
                    AppLogger.append("AiText To Img handle failed: ${value.code}==${value.message ?: ""}")
                }
            }
        }
    }

    /**
     * Runs a small block on the IO dispatcher in viewModelScope without waiting for it.
     */
    private fun launchInScope(block: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            block()
        }
    }

    /**
     * Call only after a job id exists; each call starts a new loop, and pollJob keeps only the
     * latest one.
     */
    fun startPolling(jobId: String, activity: BaseActivityVBind<*>, loadingModel: LoadingModel) {
        AppLogger.append("AiText To Img Start polling $jobId")

        // Polls the job status every 5 seconds and emits each parsed status list.
        val statusFlow = flow<TaskModelList> {
            while (true) {
                // A new request object is built on each pass of the loop.
                val api = NetworkClient.getInstance().newRequest("https://api.service.example", false)
                val params = LinkedHashMap<String, Any>()
                params["job_ids"] = listOf(jobId)
                val result = NetworkClient.getInstance().postData(api, "/api/v2/job-status", params)
                // A failed call emits nothing, and the loop still waits five seconds before
                // retrying.
                if (ResultChecker.isSuccess(result)) {
                    var list: TaskModelList? = null
                    try {
                        // The response data is converted back to JSON and then parsed as a
                        // TaskModelList; a parse failure is printed and skipped.
                        list = GsonUtils.getGson().fromJson(GsonUtils.getGson().toJson(result?.getData()), TaskModelList::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    if (list != null) emit(list)
                }
                delay(5000L)
            }
        }.flowOn(Dispatchers.IO)
        // Serialized once, so later changes to customDetail are not seen by this poll.
        val path = GsonUtils.getGson().toJson(customDetail)
        pollJob = viewModelScope.launch(Dispatchers.IO){
            // Passing this coroutine's own scope lets the collector stop the endless loop by
            // cancelling it.
            statusFlow.collect(StatusCollectorHelper(this@AiTexttoImageViewModel, activity, jobId, path, loadingModel, this))
        }
    }

    /**
     * Maps a relative cache name such as "image/x.webp" to "<cacheDir>/image/x.webp", caches that
     * path under the relative name, and returns the absolute path.
     */
    private fun toAbsoluteCachePath(imageUrl: String): String =
        File("${CacheDirs.cacheDir}/$imageUrl").also { ResourceCache.put(imageUrl, it.path) }.absolutePath

    private fun onPollError(context: Context?, error: String) {}

    /**
     * All downloads of one job share requestedCount, so each observer callback learns its position
     * from the count after it adds one.
     */
    suspend fun downloadAndSave(requestedCount: AtomicInteger, scope: CoroutineScope, data: HistoryData?, context: Context, imageUrl: String) {
        val observer = DownloadObserver<JobState>(JobState.Success())
        observer.observe { result: JobState ->
            requestedCount.addAndGet(1)
            if (result is JobState.Success) {
                AppLogger.append("download succeed :" + result.resultUrl)
                // The first callback, success or failure, records through ResultSaver; every later
                // one inserts its own history row on IO.
                if (requestedCount.get() == 1) {
                    AnalyticsTracker.event(context, "Text2P_Download_Finish", "")
                    ResultSaver.record(
                        scope,
                        result.resultUrl!!,
                        data?.oldImage!!,
                        context,
                        data!!.jobId,
                        2,
                        FeatureType.AI_TEXT_TO_IMG.ordinal,
                        data.detail!!
                    )
                } else {
                    scope.launch(Dispatchers.IO) {
                        SaveDownloadHistory(result, data, context).run()
                    }
                }
                // With requestCount 4, the fourth callback posts the job id, whatever order the
                // downloads finished in.
                if (requestedCount.get() == requestCount) {
                    resultPath.postValue(data?.jobId!!)
                }
            } else if (result is JobState.Failure) {
                // A failed download is saved with the original remote URL instead of a result URL.
                if (requestedCount.get() == 1) {
                    ResultSaver.record(
                        scope,
                        imageUrl,
                        data?.oldImage!!,
                        context,
                        data!!.jobId,
                        2,
                        FeatureType.AI_TEXT_TO_IMG.ordinal,
                        data.detail!!
                    )
                } else {
                    scope.launch(Dispatchers.IO) {
                        SaveFailedHistory(imageUrl, data, context).run()
                    }
                }
                if (requestedCount.get() == requestCount) {
                    resultPath.postValue(data?.jobId!!)
                }
                AppLogger.append("download error :" + result.message + " " + result.code)
            }
        }
        // The subscription state is read once and passed to the download call.
        val downloadFlag = ParamUtils.isSubscribe()
        UploadStepUtils.downloadImage(context, imageUrl, false, observer, downloadFlag)
    }

    /**
     * Inserts one extra history row for a successful download after the first, copying the old
     * image, job id and detail from the shared record; it needs a JobState.Success and a non-null
     * data.
     */
    private class SaveDownloadHistory(private val result: JobState, private val data: HistoryData?, private val context: Context) {
        fun run() {
            DataBase.getInstance(context).getHistoryDao().insertHistory(
                HistoryData(
                    0,
                    (result as JobState.Success).resultUrl!!,
                    data?.oldImage!!,
                    System.currentTimeMillis(),
                    2,
                    data!!.jobId,
                    data.detail!!,
                    0,
                    FeatureType.AI_TEXT_TO_IMG.ordinal,
                )
            )
        }
    }

    /**
     * Same as SaveDownloadHistory but stores the remote imageUrl, because the download produced no
     * result URL.
     */
    private class SaveFailedHistory(private val imageUrl: String, private val data: HistoryData?, private val context: Context) {
        fun run() {
            DataBase.getInstance(context).getHistoryDao().insertHistory(
                HistoryData(
                    0,
                    imageUrl,
                    data?.oldImage!!,
                    System.currentTimeMillis(),
                    2,
                    data!!.jobId,
                    data.detail!!,
                    0,
                    FeatureType.AI_TEXT_TO_IMG.ordinal,
                )
            )
        }
    }

    /**
     * Handles each status poll for one job, writing history through ResultSaver and ending the
     * poll on a final status.
     */
    private class StatusCollectorHelper(
        private val vm: AiTexttoImageViewModel,
        private val activity: BaseActivityVBind<*>,
        private val jobId: String,
        private val path: String?,
        private val loadingModel: LoadingModel,
        private val scope: CoroutineScope,
    ) : FlowCollector<TaskModelList> {
        override suspend fun emit(value: TaskModelList) {
            // Only the first task in the list is read, because the request asks for a single job
            // id.
            val taskModel = value.firstOrNull() ?: return
            // The queue position shown on the loading page is updated before the status is
            // checked.
            taskModel.waitCount?.let { loadingModel.waitCount = it.toInt() }

            // A missing status or an unlisted status leaves the loop polling.
            when (val status = taskModel.status ?: return) {
                "WAITING" -> ResultSaver.record(
                    vm.viewModelScope, "", "", activity, jobId, 0,
                    FeatureType.AI_TEXT_TO_IMG.ordinal, path!!
                )
                "CONVERTING" -> {
                    ResultSaver.record(vm.viewModelScope, "", "", activity, jobId, 1,
                        FeatureType.AI_TEXT_TO_IMG.ordinal, path!!)
                    loadingModel.loadingState.value = "onStartHandler"
                }
                "COMPLETED" -> {
                    AppLogger.append("AiText To Img  COMPLETED $jobId")
                    val dao = DataBase.getInstance(activity).getHistoryDao()
                    // Looks up the row written at the earlier stages; the downloads copy its old
                    // image and detail.
                    val data = dao.getHistoryByJobId(taskModel.jobId!!)
                    val resultUrls = taskModel.result_urls
                    if (resultUrls.isNullOrEmpty()) {
                        // Completion without any result URL is reported as code 12, with no
                        // downloads.
                        vm.progressCode.postValue(12)
                    } else {
                        AnalyticsTracker.event(activity, "Text2P_Complete", "")
                        DataHelper.setTagValue(activity, "AI_TEXT_TO_IMG")
                        // A new counter for each completion, so callbacks from this job's
                        // downloads are counted from zero.
                        val requestedCount = AtomicInteger(0)
                        for (imageUrl in resultUrls) {
                            vm.downloadAndSave(requestedCount, activity.lifecycleScope, data, activity, imageUrl)
                        }
                    }
                    // Cancels the poll coroutine; downloads already started run in
                    // activity.lifecycleScope and are not cancelled.
                    scope.cancel()
                }
                "ERROR" -> {
                    AppLogger.append("AiTexttoImg ERROR $jobId")
                    loadingModel.loadingState.value = "onPreError"
                    val dao = DataBase.getInstance(activity).getHistoryDao()
                    val dataFinal = dao.getHistoryByJobId(jobId)
                    // Deletes the stored history row for the failed job, if one exists.
                    dataFinal?.let { dao.deleteHistory(it) }
                    vm.progressCode.postValue(12)
                    // A server-side job error posts code 12 with 500 as its value.
                    vm.progressValue.postValue(500)
                    scope.cancel()
                }
            }
        }
    }
}
