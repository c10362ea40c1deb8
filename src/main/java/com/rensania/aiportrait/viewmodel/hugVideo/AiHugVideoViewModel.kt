/*
 * Runs one hug-video generation from start to finish. runHugGeneration saves the run fields and
 * shows the loading fragment. It attaches LiveData observers to the activity and picks one of
 * three generation flows by the detail's funType. A successful result that carries a job id starts
 * a polling loop, which maps each reported job status onto loading-state strings, history records
 * and LiveData posts. Failures become integer codes in errorCode, and the activity observer turns
 * these into pay, VIP, balance or login prompts. startPolling snapshots the run fields, so
 * runHugGeneration must set them before any result is collected.
 */
package com.rensania.aiportrait.viewmodel.hugVideo

import android.content.Context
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
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference
import unnamed.Event as AnalyticsTracker
import unnamed.LogWriter as AppLogger
import unnamed.AuthGate
import com.blankj.utilcode.util.GsonUtils
import unnamed.AppUtils
import unnamed.FeatureType
import unnamed.FlowResult
import unnamed.HistoryRecorder
import unnamed.AiPhotoMapper as PhotoModelMapper
import unnamed.SingletonClient as NetworkClient
import com.google.gson.JsonParser
import unnamed.ApiResultHelper as ResponseChecker
import unnamed.ResultHandler
import unnamed.TaskLauncher
import android.text.TextUtils as TextChecks
import com.rensania.aiportrait.R.id as ViewIds

class AiHugVideoViewModel : ViewModel() {
    /**
     * Holds the coroutine started by startPolling and is replaced on each call.
     */
    private var pollJob: Job? = null
    private var startTime: Long = 0
    /**
     * Set at run start, then set again from an IO coroutine to the time a Success result arrived.
     */
    private var lastUpdateTime: Long = 0
    /**
     * The COMPLETED branch posts the finished video URL here, and its observer opens ShareActivity
     * only when customDetail is non-null.
     */
    val videoUrl = MutableLiveData<String>()
    val message = MutableLiveData<String>()
    /**
     * The observer handles the codes this way: 15 opens the pay screen, 16 asks for VIP, 17 asks
     * for balance, and any other value, including 12 from a failed job, asks for login.
     */
    val errorCode = MutableLiveData<Int>()
    /**
     * Receives the raw server failure code, or 500 when polling reports ERROR; its observer only
     * logs an analytics event.
     */
    val failedPhoto = MutableLiveData<Int>()
    /**
     * 0 is reported in analytics as Hug_Couple, and every other value as Hug_Solo.
     */
    var selectType: Int? = null
        private set
    private var detailIndex: Int? = null
    var entrance: String? = null
        private set
    private var templateName: String = ""
    /**
     * Set by runHugGeneration; startPolling serializes it as the base of the snapshot JSON.
     */
    var detail: Detail? = null
        private set
    /**
     * Guards against attaching a second set of observers when generation is run again; the
     * observers move to a new activity when a different one is passed.
     */
    var observersAttached = false
    /**
     * A weak reference, so the ViewModel does not keep the activity alive; the next run uses it to
     * remove observers from the previous activity.
     */
    private var observerOwner: WeakReference<BaseActivityVBind<*>>? = null
    /**
     * Null until startPolling parses the snapshot, so the share screen cannot open before polling
     * has started.
     */
    var customDetail: CustomDetail? = null
        private set

    private fun handleError(activity: Context, responseText: String) {
    }

    /**
     * Suspends until the selected generation flow finishes collecting. jodId is force-unwrapped on
     * the funType 16 path, so callers must pass it there.
     */
    suspend fun runHugGeneration(
        activity: BaseActivityVBind<*>,
        path: String,
        loadingModel: LoadingModel,
        detail_: Detail,
        detailIndex_: Int,
        entrance_: String,
        selectType_: Int,
        templateName: String,
        jodId: String? = null
    ) {
        // Analytics: AIHug Start
        val bundle = Bundle()
        bundle.putString("Template", templateName)
        bundle.putString("Entrance", entrance_)
        bundle.putString("item_name", if (selectType_ == 0) "Hug_Couple" else "Hug_Solo")
        AnalyticsTracker.event(activity, "AIHug_Start", bundle)

        // These fields must be stored now, because startPolling later copies them into the
        // snapshot that history records and sharing use.
        detail = detail_
        detailIndex = detailIndex_
        selectType = selectType_
        this.templateName = templateName
        entrance = entrance_

        startTime = System.currentTimeMillis()
        lastUpdateTime = System.currentTimeMillis()

        // The fragment manager is used on the main dispatcher, because fragment transactions are
        // tied to the main thread.
        withContext(Dispatchers.Main) {
            LoadingFragment.launchFeature(
                activity.supportFragmentManager,
                FeatureType.AI_HUG,
                ViewIds.loadingContainer
            )
        }

        // Analytics: Loading page
        if (entrance_ == "Baby") {
            // Only the Baby entrance logs this extra event; AIHug_LoadingPg below is logged for
            // every entrance.
            AnalyticsTracker.event(activity, "Baby_Video_LoadingPg", "")
        }
        AnalyticsTracker.event(activity, "AIHug_LoadingPg", "")

        // LiveData.observe must run on the main thread, so observer setup is done inside this
        // block.
        withContext(Dispatchers.Main) {
            // Identity comparison: a second run on the same activity skips this block, which
            // avoids duplicate callbacks, while a new activity gets a fresh set of observers.
            if (!observersAttached || observerOwner?.get() !== activity) {
                // Detaches all four observers from the earlier activity if it has not been
                // collected yet.
                observerOwner?.get()?.let { old ->
                    videoUrl.removeObservers(old)
                    message.removeObservers(old)
                    errorCode.removeObservers(old)
                    failedPhoto.removeObservers(old)
                }
                observerOwner = WeakReference(activity)
                observersAttached = true
                // Opens the share screen with the snapshot built in startPolling; if customDetail
                // is null, nothing happens.
                videoUrl.observeNewValues(activity) {
                    customDetail?.let { custom ->
                        ShareActivity.start(
                            activity,
                            ShareActivity.Data(true),
                            FeatureType.AI_HUG.ordinal,
                            it!!,
                            custom
                        )
                    }
                }
                message.observe(activity) {
                }

                errorCode.observeNewValues(activity) {
                    when (it) {
                        // openPay runs in the activity's lifecycle scope, so the call is bound to
                        // that activity's lifetime.
                        15 -> activity.lifecycleScope.launch {
                            activity.subscribeLauncher.openPay(Bundle().apply { putInt("Function", FeatureType.AI_HUG.ordinal) })
                        }

                        16 -> AuthGate.requireVip(activity)
                        17 -> AuthGate.requireBalance(activity)
                        else -> AuthGate.requireLogin(activity)
                    }
                }

                failedPhoto.observeNewValues(activity) { code ->
                    // Analytics: failed photo popup show
                    AnalyticsTracker.event(activity, "AIHug_PopFailedPhoto_Show", "")
                }
            }
        }
        val photoModel = PhotoModelMapper.toPhotoModel(detail_)
        // funType 16 with a ready photo model uses the job path, and funType 19 with a ready model
        // uses the pose path. Any other case goes to the photo path; for example, funType 19 whose
        // model is not ready also goes through generateWithPhotos.
        val flow: Flow<FlowResult> = when {
            detail_.funType == 16 && photoModel.isReady() -> {
                val generationResult = HugFlowHelper.generateWithJob(
                    activity,
                    detail_, path, jodId!!
                )
                ResultHandler.handleResult(
                    activity,
                    generationResult,
                    loadingModel,
                    selectType_
                )
            }

            detail_.funType == 19 && photoModel.isReady() -> {
                val generationResult = HugFlowHelper.generateWithPose(activity, detail_, path)
                ResultHandler.handlePoseResult(
                    activity,
                    generationResult,
                    loadingModel,
                    selectType_
                )
            }

            else -> {
                val generationResult = HugFlowHelper.generateWithPhotos(
                    activity,
                    detail_, path
                )
                ResultHandler.handlePhotoResult(
                    activity,
                    generationResult,
                    loadingModel,
                    selectType_
                )
            }
        }

        // Every emitted FlowResult goes to the collector below, and this call returns only when
        // the flow completes.
        flow.collect(createTaskCollector(path, activity, loadingModel))
    }

    private fun createTaskCollector(
        path: String,
        activity: BaseActivityVBind<*>,
        loadingModel: LoadingModel
    ): FlowCollector<FlowResult> {
        return object : FlowCollector<FlowResult> {
            override suspend fun emit(result: FlowResult) {
                when (result) {
                    is FlowResult.Success -> {
                        // This local shadows the field of the same name; it is the value that
                        // lastUpdateTime receives.
                        val startTime = System.currentTimeMillis()
                        // Polling, and so every status update, starts only when the Success result
                        // carries a job id.
                        result.jobId?.let {
                            startPolling(it, path, activity, loadingModel)
                        }
                        // The assignment runs in a separate IO coroutine, so it may happen after
                        // emit has returned.
                        runInScope {
                            lastUpdateTime = startTime
                        }
                        // Credit consumption is reported for every Success, whether or not a job
                        // id was present.
                        DataHelper.PointsCache.getConsumeCredit(FeatureType.AI_HUG).let { consume ->
                            TaskLauncher.reportConsumption(
                                FeatureType.AI_HUG.ordinal,
                                consume,
                                entrance
                            )
                        }

                    }

                    is FlowResult.Failure -> {
                        // Maps server codes to the codes the observer routes. 403214 becomes 16,
                        // which asks for VIP. 401 becomes 11 and falls to the login prompt. An
                        // unlisted code such as 500 first shows an error and then becomes 4, which
                        // also leads to login.
                        val handleResult = when (result.code) {
                            403213 -> 15
                            403214 -> 16
                            403216 -> 17
                            403100 -> 7
                            403200, 403201, 403202 -> 8
                            403205 -> 14
                            401 -> 11
                            else -> {
                                // A null code shows no error but still maps to 4.
                                result.code?.let {
                                    TaskLauncher.showError(activity, it, FeatureType.AI_HUG.ordinal)
                                }
                                4
                            }
                        }
                        errorCode.postValue(handleResult)
                        // failedPhoto gets the raw server code, not the mapped one, and nothing is
                        // posted when the code is null.
                        result.code?.let { failedPhoto.postValue(it) }
                        handleError(activity, result.code.toString())
                        // The message is cleared for every mapped code except 7, which comes from
                        // 403100.
                        if (handleResult != 7) {
                            message.postValue("")
                        }
                        AppLogger.append("AiHugVideo handle failed: ${result.code}==${result.message ?: ""}")
                    }
                }
            }
        }
    }

    /**
     * Builds the snapshot and starts a polling coroutine that runs until the job reports COMPLETED
     * or ERROR, or until viewModelScope is cancelled.
     */
    private fun startPolling(
        jodId: String,
        path: String,
        activity: Context,
        loadingModel: LoadingModel
    ) {
        AppLogger.append("AiHugVideo Start polling $jodId")
        // Polls the job status every 5 seconds and emits each successful result
        val flow = flow<TaskModelList> {
            // The loop never exits by itself; it ends only when the collecting coroutine is
            // cancelled.
            while (true) {
                val post = NetworkClient.getInstance().newRequest("https://api.portrait.example", false)
                val paramsMap = linkedMapOf<String, Any>().apply {
                    // Status is requested for one job at a time, as a single-element list.
                    put("job_ids", mutableListOf(jodId))
                }
                val response = NetworkClient.getInstance().postData(post, "/api/v2/job-status", paramsMap)
                if (ResponseChecker.isSuccess(response)) {
                    var taModel: TaskModelList? = null
                    // The response data is serialized back to JSON and parsed as TaskModelList. If
                    // parsing throws, the error is printed and this round emits nothing.
                    try {
                        taModel = GsonUtils.getGson().fromJson(
                            GsonUtils.getGson().toJson(response?.getData()),
                            TaskModelList::class.java
                        )
                    } catch (error: Exception) {
                        error.printStackTrace()
                    }
                    if (taModel != null) emit(taModel)
                }
                // The wait happens after every attempt, including failed requests and parse
                // errors.
                delay(5000)
            }
        }.flowOn(Dispatchers.IO)
        // Takes a snapshot of the detail and run fields. The JSON string is passed to
        // HistoryRecorder, and the parsed copy becomes customDetail for sharing.
        val params = JsonParser.parseString(
            GsonUtils.getGson().toJson(detail)
        ).asJsonObject
        // The run fields are added on top of the serialized detail, so the snapshot holds both the
        // template data and this run's settings.
        params.addProperty("detailIndex", detailIndex)
        params.addProperty("selectType", selectType)
        params.addProperty("jodId", jodId)
        params.addProperty("path", path)
        params.addProperty("templateName", templateName)
        params.addProperty("entrance", entrance)

        // isBabyHug is added only for the Baby entrance; for any other entrance the property is
        // absent.
        if (entrance == "Baby") {
            params.addProperty("isBabyHug", true)
        }

        // This JSON string is what HistoryRecorder receives at every stage of the job.
        val result = GsonUtils.getGson().toJson(params)
        val runDetail = GsonUtils.getGson().fromJson(result, CustomDetail::class.java)
        // Set before collection starts, so the share data already exists when completion is
        // posted.
        customDetail = runDetail

        pollJob = viewModelScope.launch(Dispatchers.IO) {

            flow.collect(object : FlowCollector<TaskModelList> {
                override suspend fun emit(value: TaskModelList) {
                    // Only the first task in the list is used; an empty list is ignored until the
                    // next poll.
                    val taskModel = value.firstOrNull()
                        ?: return
                    // The wait count is updated on every poll, whatever the status.
                    taskModel.waitCount?.let { loadingModel.waitCount = it.toInt() }
                    // Any other status does nothing, and polling continues.
                    when (taskModel.status) {
                        "CONVERTING" -> {
                            // HistoryRecorder receives stage 1 for CONVERTING, 0 for WAITING
                            // and 2 for COMPLETED.
                            HistoryRecorder.record(
                                viewModelScope, "", path, activity, jodId, 1,
                                FeatureType.AI_HUG.ordinal, result!!
                            )
                            loadingModel.loadingState.value = "onStartHandler"
                        }

                        "WAITING" -> {
                            HistoryRecorder.record(
                                viewModelScope, "", path, activity, jodId, 0,
                                FeatureType.AI_HUG.ordinal, result!!
                            )
                        }

                        "COMPLETED" -> {
                            AppLogger.append("AiHugVideo COMPLETED $jodId")
                            val responseData = taskModel
                            // A missing resUrl becomes an empty string, which leads to error code
                            // 12 instead of the share screen.
                            val videoUrl = responseData.resUrl ?: ""
                            AppLogger.append("video url:$videoUrl", true)
                            if (TextChecks.isEmpty(videoUrl)) {
                                errorCode.postValue(12)
                            } else {
                                // Analytics: complete with template/entrance/type
                                val templateTitle =
                                    AppUtils.toSlug(detail?.title?.translate?.en)
                                val completeBundle = Bundle()
                                completeBundle.putString("Template", templateTitle)
                                completeBundle.putString("Entrance", entrance)
                                completeBundle.putString(
                                    "item_name",
                                    if (selectType == 0) "Hug_Couple" else "Hug_Solo"
                                )
                                AnalyticsTracker.event(
                                    activity,
                                    "AIHug_Complete",
                                    completeBundle
                                )
                                AnalyticsTracker.eventAfFirst(activity, "first_complete_AIHug")

                                loadingModel.loadingState.value = "onDownloadFinish"
                                DataHelper.setTagValue(activity, "AI_HUG")

                                HistoryRecorder.record(
                                    viewModelScope, videoUrl, path, activity, jodId, 2,
                                    FeatureType.AI_HUG.ordinal, result!!
                                )
                                // The same snapshot is assigned again just before the URL is
                                // posted, so the videoUrl observer finds it non-null.
                                customDetail = runDetail
                                this@AiHugVideoViewModel.videoUrl.postValue(videoUrl)
                            }
                            // Cancelling the collecting coroutine stops the endless polling flow,
                            // whether or not the URL was empty.
                            this@launch.cancel()
                        }

                        "ERROR" -> {
                            AppLogger.append("AiHugVideo ERROR $jodId")
                            loadingModel.loadingState.value = "onPreError"
                            // The history row saved earlier for this job is removed if it exists.
                            // Then error code 12 and failed-photo code 500 are posted.
                            val dao = DataBase.getInstance(activity).getHistoryDao()
                            val data = dao.getHistoryByJobId(jodId)
                            if (data != null) {
                                dao.deleteHistory(data)
                            }
                            errorCode.postValue(12)
                            failedPhoto.postValue(500)
                            this@launch.cancel()
                        }

                        else -> {
                        }
                    }
                }

            })
        }
    }

    /**
     * Launches the block on IO in viewModelScope without waiting for it; the block is cancelled
     * when the ViewModel is cleared.
     */
    private fun runInScope(block: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) { block() }
    }
}
