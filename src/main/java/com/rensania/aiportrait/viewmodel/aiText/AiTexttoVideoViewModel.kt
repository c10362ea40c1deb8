/*
 * Runs a text-to-video job from start to finish. loadAndObserve shows the loading screen, binds
 * LiveData observers to the activity and collects AiSaveFlow states through createPollObserver. A
 * Started state with a job id hands off to startPolling, which queries the job status every five
 * seconds and turns each status into history records, loading-model updates and LiveData posts.
 * Error codes and failed jobs become integer loading states, which the loadingStateLiveData
 * observer routes to VIP, payment or login screens. A finished URL goes to videoUrlLiveData and
 * opens the share screen.
 */
package com.rensania.aiportrait.viewmodel.aiText

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.rensania.aiportrait.base.BaseActivityVBind
import android.os.Bundle
import com.rensania.aiportrait.common.utils.DataHelper
import com.rensania.aiportrait.common.utils.HugFlowHelper
import com.rensania.aiportrait.common.utils.observeNewValues
import com.rensania.aiportrait.model.functionBean.LoadingModel
import com.rensania.aiportrait.model.materialApiBean.CustomDetail
import com.rensania.aiportrait.model.networkBean.TaskModelList
import com.rensania.aiportrait.room.DataBase
import com.rensania.aiportrait.ui.loading.LoadingFragment
import com.rensania.aiportrait.ui.share.ShareActivity
import java.io.File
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
import unnamed.AppSettings
import unnamed.AuthGate
import com.blankj.utilcode.util.CacheMemoryStaticUtils as CachePathRegistry
import com.blankj.utilcode.util.GsonUtils as DimenUtil
import unnamed.FeatureType
import unnamed.AppDirs as FileCache
import unnamed.LogWriter as LogHelper
import unnamed.AiSaveFlow
import unnamed.DownloadResult as PollState
import unnamed.ApiResultHelper as ResponseValidator
import unnamed.TaskLauncher
import unnamed.HistoryRecorder
import com.rensania.aiportrait.R.id as ViewIds

class AiTexttoVideoViewModel : ViewModel() {
    val videoUrlLiveData: MutableLiveData<String> = MutableLiveData<String>()
    val statusMessageLiveData: MutableLiveData<String> = MutableLiveData<String>()
    val loadingStateLiveData = MutableLiveData<Int>()
    val progressLiveData = MutableLiveData<Int>()
    private var startTime: Long = 0L
    private var requestTime: Long = 0L
    /**
     * Holds the coroutine that collects status updates. That coroutine cancels itself on COMPLETED
     * or ERROR; otherwise it lasts as long as viewModelScope.
     */
    private var pollJob: Job? = null
    /**
     * Guards observer registration in loadAndObserve. It becomes true on the first registration
     * and this class never resets it.
     */
    var pollingStarted = false
    /**
     * Built in startPolling before the poll coroutine starts, so it is already set by the time a
     * URL is posted. The video URL observer drops values while it is null.
     */
    var customDetail: CustomDetail? = null
        private set

    /**
     * Joins fileName onto FileCache.cacheDir and stores the path in CachePathRegistry under
     * fileName as key, then returns the absolute path. For "image/a.webp" the file is cacheDir +
     * "/image/a.webp".
     */
    private fun buildCachePath(fileName: String): String {
        val file = File(FileCache.cacheDir + "/" + fileName)
        CachePathRegistry.put(fileName, file.getPath())
        return file.getAbsolutePath()
    }

    /**
     * Only Started and Error states are acted on; any other state passes through with no effect.
     */
    private fun createPollObserver(
        prompt: String,
        styleId: String,
        activity: BaseActivityVBind<*>,
        loadingModel: LoadingModel
    ): FlowCollector<PollState> {
        return object : FlowCollector<PollState> {
            override suspend fun emit(value: PollState) {
                if (value is PollState.Started) {
                    val endTime = System.currentTimeMillis()
                    // A Started state without a job id skips polling but still updates requestTime
                    // and reports credit consumption.
                    value.jobId?.let { startPolling(it, prompt, styleId, activity, loadingModel) }
                    // The write runs later on IO through runInScope, so it is not ordered with the
                    // lines below.
                    runInScope { requestTime = endTime }
                    val feature = FeatureType.AI_TEXT_TO_VIDEO
                    // Reads this feature's credit cost from the points cache and reports it
                    // together with the feature ordinal.
                    val credit = DataHelper.PointsCache.getConsumeCredit(feature)
                    TaskLauncher.reportConsumption(feature.ordinal, credit)
                } else if (value is PollState.Error) {
                    // Map the server error code to a loading state for the UI
                    val errorState = when (value.code) {
                        403100 -> 7
                        403201, 403202, 403200 -> 8
                        403213 -> 15
                        403205 -> 14
                        401 -> 11
                        403214 -> 16
                        else -> {
                            // For code 403201 the state is 8. For a code not listed, such as 500,
                            // showError runs first and the state is 4. A null code also gives 4
                            // but skips showError.
                            value.code?.let {
                                TaskLauncher.showError(activity, it, FeatureType.AI_TEXT_TO_VIDEO.ordinal)
                            }
                            4
                        }
                    }
                    loadingStateLiveData.postValue(errorState)
                    // State 7 keeps the current status message; every other error state clears it.
                    if (errorState != 7) {
                        statusMessageLiveData.postValue("")
                    }
                    LogHelper.append("AiLivePhoto handle failed: ${value.code}==${value.message ?: ""}")
                }
            }
        }
    }

    /**
     * Suspends until AiSaveFlow's flow completes, because the collect call at the end does not
     * return before then. Polling runs separately in viewModelScope and can outlive this call. UI
     * work is switched to Main explicitly.
     */
    suspend fun loadAndObserve(
        activity: BaseActivityVBind<*>,
        loadingModel: LoadingModel,
        prompt: String,
        styleId: String
    ) {
        startTime = System.currentTimeMillis()
        // requestTime starts equal to startTime and is overwritten when a Started state arrives.
        requestTime = System.currentTimeMillis()
        // Also registers the loading background path in CachePathRegistry through buildCachePath.
        AppSettings.current.imagePath = buildCachePath("image/img_ai_music_loading_bg.webp")
        withContext(Dispatchers.Main) {
            LoadingFragment.launchFeature(
                activity.supportFragmentManager,
                FeatureType.AI_TEXT_TO_VIDEO,
                ViewIds.loadingContainer
            )
        }
        AnalyticsTracker.event(activity, "Text2V_LoadingPg", "")
        withContext(Dispatchers.Main) {
            // Registration repeats only when the flag is false or videoUrlLiveData has lost all
            // its observers, so repeated calls do not stack duplicate observers.
            if (!pollingStarted || !videoUrlLiveData.hasObservers()) {
                pollingStarted = true
                // Each URL is stored in AppSettings.sharedImage before the share screen opens.
                videoUrlLiveData.observeNewValues(activity, Observer { videoUrl ->
                    val detail = customDetail ?: return@Observer
                    // The share screen shares what AppSettings.sharedImage names, as SaveActivity sets it.
                    AppSettings.sharedImage = videoUrl
                    ShareActivity.start(activity, ShareActivity.Data(true))
                })
                // This observer and the one on progressLiveData do nothing with their values; they
                // only keep these LiveData observed while the activity is active.
                statusMessageLiveData.observe(activity, Observer { })
                // State 16 goes to the VIP gate, and 15 opens the pay launcher with the feature
                // ordinal under "Function". Any other state, including 4, 8 and 12, goes to the
                // login check.
                loadingStateLiveData.observeNewValues(activity, Observer { state ->
                    when (state) {
                        16 -> AuthGate.requireVip(activity)
                        15 -> activity.lifecycleScope.launch {
                            activity.subscribeLauncher.openPay(Bundle().apply { putInt("Function", FeatureType.AI_TEXT_TO_VIDEO.ordinal) })
                        }
                        else -> AuthGate.requireLogin(activity)
                    }
                })
                progressLiveData.observe(activity, Observer { })
            }
        }
        val saver = HugFlowHelper.prepare(activity, prompt, styleId)
        // AiSaveFlow.startFlow builds the flow from the prepared saver, and createPollObserver
        // consumes its states.
        val flow = AiSaveFlow.startFlow(activity, saver, loadingModel)
        flow.collect(createPollObserver(prompt, styleId, activity, loadingModel))
    }

    /**
     * Sets customDetail, serializes it once into json for reuse by every history record, and then
     * launches pollJob.
     */
    private fun startPolling(
        jobId: String,
        prompt: String,
        styleId: String,
        activity: Context,
        loadingModel: LoadingModel
    ) {
        LogHelper.append("AiTexttoVideo Start polling $jobId")
        // Query the job status every 5 seconds until the collector cancels its scope
        val flow = flow {
            // A failed response or a body that does not parse is skipped, and the loop still waits
            // five seconds before trying again.
            while (true) {
                val apiClient = ApiClient.getInstance()
                val client = apiClient.newRequest("https://api.service.example", false)
                val response = apiClient.postData(
                    client,
                    "/api/v2/job-status",
                    linkedMapOf("job_ids" to listOf(jobId))
                )
                if (ResponseValidator.isSuccess(response)) {
                    try {
                        // Round-trips the data through Gson: it is serialized to JSON, then parsed
                        // as TaskModelList.
                        val json = DimenUtil.getGson().toJson(response?.getData())
                        val task = DimenUtil.getGson().fromJson(json, TaskModelList::class.java)
                        emit(task)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                delay(5000L)
            }
        }.flowOn(Dispatchers.IO)

        // Only the job id, the prompt, styleId as temperature and the two zeroes are set; every
        // other field is null.
        customDetail = CustomDetail(
            null, null, null, null, null, null, null, 0, 0, jobId, null, prompt,
            null, null, null, null, null,
            temperature = styleId
        )
        val json = DimenUtil.getGson().toJson(customDetail)

        pollJob = viewModelScope.launch(Dispatchers.IO) {
            flow.collect { list ->
                val task = list.firstOrNull() ?: return@collect
                task.waitCount?.let { loadingModel.waitCount = it.toInt() }
                // Statuses other than the four listed are ignored and polling continues. WAITING
                // records history state 0, CONVERTING state 1, and COMPLETED state 2 with the URL.
                // A status seen on several polls is recorded again each time.
                when (task.status) {
                    "WAITING" -> {
                        HistoryRecorder.record(
                            viewModelScope,
                            "",
                            "",
                            activity,
                            jobId,
                            0,
                            FeatureType.AI_TEXT_TO_VIDEO.ordinal,
                            json
                        )
                    }
                    "CONVERTING" -> {
                        HistoryRecorder.record(
                            viewModelScope,
                            "",
                            "",
                            activity,
                            jobId,
                            1,
                            FeatureType.AI_TEXT_TO_VIDEO.ordinal,
                            json
                        )
                        // CONVERTING also signals the loading model that handling has started.
                        loadingModel.loadingState.value = "onStartHandler"
                    }
                    "COMPLETED" -> {
                        LogHelper.append("AI TEXTtoVideo COMPLETED $jobId")
                        val videoUrl = task.resUrl ?: ""
                        LogHelper.append("video url:$videoUrl", true)
                        // A missing or blank URL posts state 12 and records no completed history.
                        if (videoUrl.isBlank()) {
                            loadingStateLiveData.postValue(12)
                        } else {
                            AnalyticsTracker.event(activity, "Text2V_Complete", "")
                            DataHelper.setTagValue(activity, "AI_TEXT_TO_VIDEO")
                            loadingModel.loadingState.value = "onDownloadFinish"
                            HistoryRecorder.record(
                                viewModelScope,
                                videoUrl,
                                "",
                                activity,
                                jobId,
                                2,
                                FeatureType.AI_TEXT_TO_VIDEO.ordinal,
                                json
                            )
                            // Posted after the history call, and this post is what triggers the
                            // share-screen observer.
                            videoUrlLiveData.postValue(videoUrl)
                        }
                        // Cancelling this coroutine ends the collect and, through flowOn, the
                        // polling loop, so no further requests go out for this job.
                        this@launch.cancel()
                    }
                    "ERROR" -> {
                        LogHelper.append("AiLivePhoto ERROR $jobId")
                        loadingModel.loadingState.value = "onPreError"
                        // Deletes the history row for this job id if one exists, then posts state
                        // 12 and progress 500.
                        val dao = DataBase.getInstance(activity).getHistoryDao()
                        dao.getHistoryByJobId(jobId)?.let { dao.deleteHistory(it) }
                        loadingStateLiveData.postValue(12)
                        progressLiveData.postValue(500)
                        this@launch.cancel()
                    }
                }
            }
        }
    }

    /**
     * Fire-and-forget: the block runs on IO in viewModelScope, is cancelled along with the
     * ViewModel, and is not ordered with the caller's following lines.
     */
    private fun runInScope(block: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            block()
        }
    }
}
