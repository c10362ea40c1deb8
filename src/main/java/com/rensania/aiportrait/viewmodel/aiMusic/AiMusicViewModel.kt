/*
 * Drives one AI music generation from the screen's choices to a downloaded track. generateMusic
 * builds a title from the prompt and the selected styles, shows the loading fragment and collects
 * a result flow through createResultCollector. A Started event passes the job id to
 * startPollingWork, which asks for the job status every two seconds on the IO dispatcher until a
 * final status cancels it. Results reach the UI through the LiveData fields: errorLiveData carries
 * integer error states that initObserve turns into pay, balance or login prompts, and
 * jobIdLiveData carries the job id once the audio and cover files are saved.
 */
package com.rensania.aiportrait.viewmodel.aiMusic

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.rensania.aiportrait.AIPortraitAPP
import com.rensania.aiportrait.base.BaseActivityVBind
import com.rensania.aiportrait.common.utils.DataHelper
import com.rensania.aiportrait.common.utils.HugFlowHelper
import com.rensania.aiportrait.common.utils.observeNewValues
import com.rensania.aiportrait.model.functionBean.LoadingModel
import com.rensania.aiportrait.model.materialApiBean.CustomDetail
import com.rensania.aiportrait.model.networkBean.TaskModelList
import com.rensania.aiportrait.room.DataBase
import com.rensania.aiportrait.ui.loading.LoadingFragment
import com.rensania.flowbus.FlowBus
import com.rensania.network.gson.BaseResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.Event as AnalyticsTracker
import unnamed.AppSettings
import unnamed.AuthGate
import unnamed.LogWriter as DebugLog
import com.blankj.utilcode.util.GsonUtils
import unnamed.TaskLauncher
import unnamed.FeatureType
import com.blankj.utilcode.util.ResourceUtils
import unnamed.MusicFlowFactory
import unnamed.MusicPageState
import unnamed.ApiResultHelper as ResponseHelper
import unnamed.DownloadResult as ResultEvent
import unnamed.AppDirs
import unnamed.TaskHelper
import com.rensania.aiportrait.R.id as ViewIds
import unnamed.FileDownloader
import unnamed.SingletonClient as NetworkClient
import java.io.File
import java.util.UUID

class AiMusicViewModel : ViewModel() {

    /**
     * Only ever posted here as an empty string, on Error events whose mapped state is not 7.
     */
    val audioPathLiveData = MutableLiveData<String>()

    /**
     * Receives the raw server error code from Error events, not the mapped state.
     */
    val resultLiveData = MutableLiveData<Int>()
    /**
     * Integer UI error state. createResultCollector maps server codes to 7, 8, 11, 14, 15 or 17,
     * and uses 4 for any other code. Polling posts 12 or 13. initObserve handles 15 and 17 in
     * their own ways and treats every other value as a login prompt.
     */
    val errorLiveData = MutableLiveData<Int>()

    /**
     * Posted only after a completed job's audio and cover files are downloaded and its history
     * detail is registered again.
     */
    private val jobIdLiveData = MutableLiveData<String>()

    fun getJobIdLiveData(): MutableLiveData<String> {
        return jobIdLiveData
    }

    /**
     * Runs on the caller's coroutine and returns only when the result flow finishes. The UI steps
     * are switched to Main, while everything else stays on the caller's dispatcher.
     */
    suspend fun generateMusic(
        activity: BaseActivityVBind<*>,
        loadingModel: LoadingModel,
        musicPageState: MusicPageState
    ) {
        val generationResult = HugFlowHelper.buildGenerationResult(AIPortraitAPP.instance!!)
        generationResult.resultReady = musicPageState.enabledLiveData.value

        //----附加参数配置----
        val phoneTypes =
            musicPageState.styleOptions.filter { it.selectedIndex.value != -1 }.map { trackState ->
                trackState.options[trackState.selectedIndex.value].labelRes
            }.joinToString(",") { stringRes ->
                activity.resources.getString(stringRes)
            }
        // Registers the error observer on Main before the flow starts, so error states posted
        // during collection have a listener.
        withContext(Dispatchers.Main) {
            initObserve(activity)
        }
        // The title is the prompt. A blank prompt falls back to the hint shown in its place.
        var title: CharSequence = musicPageState.prompt.value as CharSequence
        if (title.isBlank()) {
            title = activity.getString(musicPageState.hintRes.intValue)
        }
        // Joins the title, the labels of every style group that has a selection (groups at index
        // -1 are skipped) and the first page's chosen style label, then drops blanks. Example:
        // prompt "rainy night", groups giving "Calm" and "Piano", and page style "Pop" give "rainy
        // night,Calm,Piano,Pop". With no groups selected, the empty phoneTypes string is filtered
        // out, giving "rainy night,Pop".
        val promptParams = listOf(
            title.toString(),
            phoneTypes,
            musicPageState.pages[0].styles[musicPageState.pages[0].selectedIndex.value].label
        ).filter { it.isNotBlank() }


        generationResult.resultTitle = promptParams.joinToString(",")
        //-------局部代码配置到此为止---------

        AppSettings.current.imagePath = getLocalFilePath("image/img_ai_music_loading_bg.webp")

        // LoadingFragment.launchMusic is given the activity's fragment manager, so it is called on
        // the main thread.
        withContext(Dispatchers.Main) {
            LoadingFragment.launchMusic(
                activity.supportFragmentManager, ViewIds.loadingContainer
            )
        }
        AnalyticsTracker.event(activity, "Music_LoadingPg", "")
        val flowCloud = MusicFlowFactory.createFlow(activity, generationResult, loadingModel)
        // The generation result's prompt is carried on into the task detail as lyrics, and it is
        // the fallback file name when the server title is blank.
        val resultCollector = createResultCollector(activity, loadingModel, generationResult.prompt)

        // Suspends until the flow completes. Polling started by a Started event runs on
        // viewModelScope and outlives this call.
        flowCloud.collect(resultCollector)
    }

    /**
     * Builds the handler for the flow's events. Error maps the server code to a UI state. Started
     * begins polling and reports the credits consumed. Other event types are ignored.
     */
    fun createResultCollector(
        activity: BaseActivityVBind<*>, model: LoadingModel, prompt: String?
    ): FlowCollector<ResultEvent> {
        return FlowCollector { event ->
            when (event) {
                is ResultEvent.Error -> {
                    // Known codes map to fixed states: for example, 403201 becomes 8 and 401
                    // becomes 11. Any other code, including null, becomes 4, and a non-null one is
                    // also passed to TaskLauncher.showError.
                    val errorState = when (event.code) {
                        403100 -> 7
                        403213 -> 15
                        403200, 403201, 403202 -> 8
                        401 -> 11
                        403205 -> 14
                        403216 -> 17
                        else -> {
                            event.code?.let {
                                TaskLauncher.showError(
                                    activity, it, FeatureType.AI_MUSIC.ordinal
                                )
                            }
                            4
                        }
                    }
                    // The mapped state is always posted, while the raw code goes to resultLiveData
                    // only when it is present.
                    model.loadingState.value = "onPreError"
                    errorLiveData.postValue(errorState)
                    event.code?.let { resultLiveData.postValue(it) }
                    // When the code is null, notifyFailure receives the text "null".
                    notifyFailure(activity, event.code.toString())
                    // State 7 leaves audioPathLiveData untouched; every other state posts an empty
                    // path to it.
                    if (errorState != 7)
                        audioPathLiveData.postValue("")

                    DebugLog.append("AiMusic handle failed: ${event.code}==${event.message ?: ""}")
                }

                is ResultEvent.Started -> {
                    // Clears the MUSIC tag and broadcasts on EVEN_UPDATE_MUSIC_USE, the same two
                    // steps the observer runs for state 15.
                    DataHelper.clearTag(activity, "MUSIC")
                    FlowBus.getEventBus<Boolean>("EVEN_UPDATE_MUSIC_USE").postMain(true)
                    // Without a job id no polling starts, but the credit consumption below is
                    // still reported.
                    event.jobId?.let {
                        startPollingWork(it, activity, model, prompt)
                    }
                    val credits =
                        DataHelper.PointsCache.getConsumeCredit(FeatureType.AI_MUSIC)

                    TaskLauncher.reportConsumption(FeatureType.AI_MUSIC.ordinal, credits)
                }

                else -> Unit
            }
        }
    }

    /**
     * Holds the latest polling coroutine; each startPollingWork call assigns it again.
     */
    var job: Job? = null
    private fun startPollingWork(
        taskId: String, activity: BaseActivityVBind<*>, model: LoadingModel, prompt: String?
    ) {

        // Registers the task with the loading image path, or "" when there is none.
        TaskHelper.startTask(
            activity.lifecycleScope, job = AppSettings.current.imagePath ?: "", activity = activity,
            jobId = taskId, fileName = "",
            actionOffset = 0, featureType = FeatureType.AI_MUSIC.ordinal,
            customDetail = GsonUtils.getGson().toJson(CustomDetail(aiMusicLyrics = prompt))
        )

        DebugLog.append("Partial Redraw Start polling $taskId")
        // Cold flow that loops until its collector is cancelled. Each pass posts this one job id
        // to the status endpoint, emits the data as a TaskModelList on success, then waits 2000
        // ms. Failed responses and parse exceptions emit nothing, so polling simply continues.
        val pollingFlow = flow {
            while (true) {
                val spec = NetworkClient.getInstance().newRequest("https://api.music-service.example", false)
                val params: MutableMap<String, Any> = LinkedHashMap()
                params["job_ids"] = mutableListOf(taskId)
                val response = NetworkClient.getInstance().postData(
                    spec, "/api/v2/job-status", params
                )
                if (ResponseHelper.isSuccess(response)) {
                    try {
                        // The generic data payload is turned into JSON and parsed again, which
                        // converts it into a TaskModelList.
                        emit(
                            GsonUtils.getGson().fromJson(
                                GsonUtils.getGson().toJson(response?.getData()), TaskModelList::class.java
                            )!!
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // The delay is a suspension point, so cancelling the job also stops a loop that
                // has not emitted anything.
                delay(2000)
            }
        }.flowOn(Dispatchers.IO)
        // Runs in viewModelScope, so polling ends when the ViewModel is cleared or when a final
        // status cancels this launch scope.
        job = viewModelScope.launch(Dispatchers.IO) {
            pollingFlow.collect { response ->
                response.firstOrNull()?.let {
                    // Only the first job in the response is read. Its wait count, when present, is
                    // copied onto the loading model before the status is checked.
                    it.waitCount?.let { wait ->
                        model.waitCount = wait.toInt()
                    }
                    // A null status skips this response. Statuses not listed below change nothing
                    // and wait for the next poll.
                    when (it.status ?: return@collect) {
                        "NSFW" -> {
                            DebugLog.append("Partial Redraw NSFW $taskId")

                            model.loadingState.value = "onPreError"
                            errorLiveData.postValue(13)
                            // Here this is the launch scope, so cancel ends collection and the
                            // polling loop with it.
                            this.cancel()
                        }

                        "ERROR" -> {//其他类型的错误
                            DebugLog.append("Partial Redraw ERROR $taskId")

                            model.loadingState.value = "onPreError"
                            errorLiveData.postValue(12)
                            this.cancel()
                        }

                        "CONVERTING" -> {
                            // Not a final status: the loading state changes, but polling
                            // continues.
                            model.loadingState.value = "onStartHandler"
                        }

                        "COMPLETED" -> {
                            DebugLog.append("Partial Redraw COMPLETED $taskId")

                            // The file name is the server title, or the prompt if the title is
                            // blank. If both are missing it is the first 20 characters of a random
                            // UUID, for example "3f2a9c1e-7b4d-4e8a-9".
                            var execTask =
                                it.title?.let { temp -> if (!temp.isBlank()) temp else prompt }
                            if (execTask == null) {
                                execTask = UUID.randomUUID().toString().take(20)
                            }
                            val fileName = execTask
                            // The audio and cover downloads run at the same time in the launch
                            // scope, with the same folder and file name. Each result is null when
                            // its URL is missing.
                            val audioUrlTask = async {
                                it.audioResUrl?.let { audioUrl ->
                                    FileDownloader.download(
                                        audioUrl, "Music", fileName
                                    )
                                }
                            }

                            val coverUrlTask = async {
                                it.thumbnailUrl?.let { coverUrl ->
                                    FileDownloader.download(
                                        coverUrl, "Music", fileName
                                    )
                                }
                            }
                            val audioUrl = audioUrlTask.await()
                            val coverUrl = coverUrlTask.await()

                            // Both local paths must be non-blank; one missing file counts as a
                            // failure.
                            if (audioUrl != null && !audioUrl.isBlank() && coverUrl != null && !coverUrl.isBlank()) {
                                model.loadingState.value = "onDownloadFinish"
                                DataHelper.setTagValue(activity, "AI_MUSIC")

                                AnalyticsTracker.event(activity, "Music_Complete", "")
                                AnalyticsTracker.eventAfFirst(activity, "first_complete_Music")
                                it.jobId?.let { jobId ->
                                    val historyData =
                                        DataBase.getInstance(activity).getHistoryDao()
                                            .getHistoryByJobId(jobId)

                                    val detailJson = historyData?.detail ?: ""
                                    // An empty or missing detail makes Gson return null, so a new
                                    // CustomDetail with the local prompt as lyrics is used
                                    // instead.
                                    val history = GsonUtils.getGson().fromJson(
                                        detailJson, CustomDetail::class.java
                                    ) ?: CustomDetail(aiMusicLyrics = prompt)
                                    history.fileUrl = it.thumbnailUrl
                                    history.audioUrl = it.audioResUrl
                                    history.audioPath = audioUrl
                                    history.path = coverUrl
                                    history.titleName = it.title ?: ""
                                    // The lyrics are set to the server's prompt, which replaces
                                    // the local one even when the server value is null.
                                    history.aiMusicLyrics = it.prompt
                                    // This second registration passes the cover path as job with
                                    // actionOffset 2. The first one used the loading image path with
                                    // offset 0.
                                    TaskHelper.startTask(
                                        activity.lifecycleScope, job = coverUrl, activity = activity,
                                        jobId = taskId, fileName = "",
                                        actionOffset = 2, featureType = FeatureType.AI_MUSIC.ordinal,
                                        customDetail = GsonUtils.getGson().toJson(history)
                                    )
                                    jobIdLiveData.postValue(jobId)
                                }

                            } else {
                                // A missing or blank path for either file posts state 12, the same
                                // state as the ERROR status.
                                errorLiveData.postValue(12)
                            }
                            // Cancelled in both branches, so a COMPLETED job is handled only once.
                            this.cancel()
                        }
                    }

                }

            }

        }
    }


    /**
     * Copies the asset at filePath to the same relative path under AppDirs.baseDir on every call,
     * then returns the copy's absolute path.
     */
    fun getLocalFilePath(filePath: String): String {
        val file = File(AppDirs.baseDir + "/" + filePath)
        ResourceUtils.copyFileFromAssets(filePath, file.path)
        return file.absolutePath
    }

    private fun initObserve(activity: BaseActivityVBind<*>) {
        // Registers the observer on the first call, or again once errorLiveData has no observers
        // left. This keeps one observer at a time across repeated generations.
        if (!started || !errorLiveData.hasObservers()) {
            started =true
            errorLiveData.observeNewValues(activity){error->
                when(error){
                    // State 15 resets the music tag, broadcasts the update, and opens the pay
                    // screen with Function set to the AI_MUSIC ordinal.
                    15->{
                        DataHelper.clearTag(activity, "MUSIC")
                        FlowBus.getEventBus<Boolean>("EVEN_UPDATE_MUSIC_USE").postMain(true)
                        activity.lifecycleScope.launch {
                            activity.subscribeLauncher.openPay(Bundle().apply { putInt("Function", FeatureType.AI_MUSIC.ordinal) })
                        }
                    }
                    17->{
                        AuthGate.requireBalance(activity)
                    }
                    else->{
                        AuthGate.requireLogin(activity)
                    }
                }
            }
        }
    }
    /**
     * Set on the first registration and never reset, so later registrations depend only on the
     * observer check.
     */
    var started =false

    fun notifyFailure(context: Context, message: String) {
    }

}
