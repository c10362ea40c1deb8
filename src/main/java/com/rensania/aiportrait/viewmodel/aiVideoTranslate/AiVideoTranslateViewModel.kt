/*
 * Uploads a local video for AI translation, then polls a job-status endpoint until the job
 * finishes and turns each outcome into LiveData posts. uploadAndPoll first saves a thumbnail from
 * the video's first frame and shows the loading screen. It then registers activity observers on
 * the four LiveData fields and collects the upload flow through uploadCollector. A successful
 * upload hands the returned id to startTask, whose coroutine polls every five seconds, records
 * history and posts the final URL or an error code. The detail object built in startTask is later
 * read by the share observer.
 */
package com.rensania.aiportrait.viewmodel.aiVideoTranslate

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import androidx.compose.runtime.internal.StabilityInferred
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
import unnamed.FeatureType as AiFeature
import unnamed.SingletonClient as ApiClient
import unnamed.AppSettings
import unnamed.Event as AnalyticsTracker
import com.blankj.utilcode.util.ResourceUtils as AssetRegistry
import unnamed.AuthGate
import unnamed.Event as ConversionTracker
import android.os.Bundle
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ImageUtils as ImageSaver
import com.blankj.utilcode.util.GsonUtils
import unnamed.LoadingDialogHelper
import unnamed.LogWriter as Logger
import unnamed.ResultRecorder
import unnamed.ApiResultHelper as ResultValidator
import com.blankj.utilcode.util.PathUtils as StoragePaths
import unnamed.HistoryRecorder as TranslationTaskLauncher
import unnamed.UploadState
import com.rensania.aiportrait.R.id as ViewIds

@StabilityInferred(parameters=0)
class AiVideoTranslateViewModel : androidx.lifecycle.ViewModel() {
    /**
     * Receives the result URL once a job reports COMPLETED; its observer opens ShareActivity with
     * that URL and the current detail.
     */
    val videoUrlLiveData: MutableLiveData<String> = MutableLiveData<String>()
    /**
     * Posted with an empty string on upload failures except state 7; its observer only calls
     * onFinish and dismisses the loading dialog.
     */
    val loadingLiveData: MutableLiveData<String> = MutableLiveData<String>()
    /**
     * UI state codes: 7, 8, 11, 14, 15, 16, 17 or 4 from upload failures, and 12 from a job ERROR;
     * the observer branches on them.
     */
    val stateLiveData: MutableLiveData<Int> = MutableLiveData<Int>()
    /**
     * Posted with 500 when a job ends in ERROR; its observer only dismisses the loading dialog.
     */
    val errorCodeLiveData: MutableLiveData<Int> = MutableLiveData<Int>()
    var polling: Boolean = false
    private var startTime: Long = 0
    /**
     * Holds the polling coroutine from startTask; the coroutine stops itself on COMPLETED or
     * ERROR.
     */
    private var pollingJob: Job? = null
    /**
     * Set fresh by each startTask and read by the share observer, so it must be non-null before a
     * URL is posted or no screen opens.
     */
    var detail: CustomDetail? = null


    /**
     * Takes the frame nearest 1000 microseconds into the video, returning null if the source can't
     * be opened or the frame can't be read. Release errors are swallowed so they can't replace the
     * result.
     */
    fun extractFirstFrame(videoPath: String?): Bitmap? {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(videoPath)
            val bitmap = retriever.getFrameAtTime(1000L)
            return bitmap
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            runCatching { retriever.release() }
        }
        return null
    }

    /**
     * Builds the detail record for the job, then starts a coroutine that polls until the job ends.
     * It records a history entry on each WAITING or CONVERTING round and once on COMPLETED. Each
     * status also drives the loading model or the LiveData posts. taskId is used both as the job
     * id sent to the server and as the history key.
     */
    private fun startTask(taskId: String, historyId: String, taskType: Int, context: Context, loadingModel: LoadingModel, thumb: String) {

        Logger.append("AIVideoTrans Start polling $taskId")
        detail = CustomDetail(null, null, null, null, null, null, null, 0, 0, taskId, historyId, null, null, null, null, null, thumb)
        detail!!.taskStep = taskType
        detail?.tumbImg = thumb
        // This snapshot is taken before any subtitle paths exist, so the WAITING and CONVERTING
        // history records always carry a detail without them.
        val json = GsonUtils.getGson().toJson(detail)
        // Polls the job status every 5 seconds and emits each successful result
        val taskFlow = kotlinx.coroutines.flow.flow {
            // The loop has no exit of its own and ends only when the collecting coroutine is
            // cancelled. A failed request emits nothing for that round and waits the same five
            // seconds.
            while (true) {
                val request = ApiClient.getInstance().newRequest(
                    "https://service.example",
                    false
                )
                val params = mutableMapOf<String, Any>()
                params["job_ids"] = arrayListOf(taskId)
                val baseResult = ApiClient.getInstance().postData(request, "/api/v2/job-status", params)
                if (ResultValidator.isSuccess(baseResult)) {
                    var taskModelList: TaskModelList? = null
                    try {
                        val j = GsonUtils.getGson().toJson(baseResult?.getData())
                        taskModelList = GsonUtils.getGson().fromJson(j, TaskModelList::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // A failed or null parse emits nothing, so that round is skipped and
                    // polling goes on.
                    if (taskModelList != null) emit(taskModelList)

                }
                delay(5000)
            }
        }
        pollingJob = viewModelScope.launch(Dispatchers.Default) {
            // Only the first job in the list is read. An empty list or an unmatched status does
            // nothing, so polling simply continues.
            taskFlow.flowOn(Dispatchers.Default).collect { list ->
                val current = list.firstOrNull()
                if (current != null) {
                    // The queue position is refreshed on every round that reports one, before the
                    // status is handled.
                    current.waitCount?.let { loadingModel.waitCount = it.toInt() }
                    when (current.status) {
                        "COMPLETED" -> {
                            Logger.append("AI_VIDEO_TRANS COMPLETED $taskId")
                            // A missing result URL becomes an empty string, which is still
                            // recorded and posted.
                            val url = current.resUrl?:""

                            Logger.append("video url:$url", true)
                            detail?.subTitlePath = current.suorceSubTitle
                            detail?.transSubTitlePath = current.translateSubTitle
                            // Serialized after the subtitle paths are set, unlike the earlier
                            // snapshot, so the completed history record includes them.
                            val extras = GsonUtils.getGson().toJson(detail)
                            ConversionTracker.eventAf(context, "AI_VIDEO_TRANS")
                            loadingModel.loadingState.value = "onDownloadFinish"
                            // The 2 here, 1 for CONVERTING and 0 for WAITING are the status values
                            // passed to the history recorder.
                            TranslationTaskLauncher.record(viewModelScope, url, historyId, context, taskId, 2,AiFeature.AI_VIDEO_TRANS.ordinal,extras!!)
                            videoUrlLiveData.postValue(url)
                            AnalyticsTracker.event(context, "VideoTrans_Complete", "")
                            AnalyticsTracker.eventAfFirst(context, "first_complete_videotrans")
                            // Cancelling the launch scope stops the collect and the endless flow
                            // at its next suspension, which ends polling.
                            this@launch.cancel()
                        }

                        "CONVERTING" -> {
                            TranslationTaskLauncher.record(viewModelScope, "", historyId, context, taskId, 1, AiFeature.AI_VIDEO_TRANS.ordinal, json!!)
                            loadingModel.loadingState.value = "onStartHandler"
                        }

                        "WAITING" -> {
                            TranslationTaskLauncher.record(viewModelScope, "", historyId, context, taskId, 0, AiFeature.AI_VIDEO_TRANS.ordinal, json!!)

                        }

                        "ERROR" -> {
                            Logger.append("AI_VIDEO_TRANS ERROR $taskId")
                            loadingModel.loadingState.value = "onPreError"
                            // The history row recorded for this job during earlier rounds is
                            // removed, so a failed job leaves no entry.
                            val dao = DataBase.getInstance(context).getHistoryDao()
                            val load = dao.getHistoryByJobId(taskId)
                            if (load != null) dao.deleteHistory(load)
                            // State 12 matches no named case in the state observer, so it falls
                            // into the else branch that calls AuthGate.requireLogin.
                            stateLiveData.postValue(12)
                            errorCodeLiveData.postValue(500)
                            this@launch.cancel()
                        }
                    }
                }
            }
        }
    }

    /**
     * Suspends until the upload flow completes; the polling started on success keeps running in
     * viewModelScope after this returns.
     */
    suspend fun uploadAndPoll(bind: BaseActivityVBind<*>, videoPath: String, loadingModel: LoadingModel, origWidth: Int, origHeight: Int, taskType: Int, duration: Long, onFinish: () -> Unit) {
        // The bundled placeholder is copied out on every call so there is always a file to fall
        // back to.
        val placeholder = File(StoragePaths.getInternalAppFilesPath()+"/image/img_ai_music_loading_bg.webp")
        AssetRegistry.copyFileFromAssets("image/img_ai_music_loading_bg.webp",placeholder.path)
        val firstFrame = extractFirstFrame(videoPath)
        // The millisecond timestamp keeps each thumbnail name distinct. If no frame was extracted
        // the save fails, no file exists, and imagePath falls back to the placeholder.
        val thumbPath = StoragePaths.getInternalAppFilesPath()+"/cache_video/videofirstframe/${System.currentTimeMillis()}.jpg"
        FileUtils.createOrExistsDir(File(thumbPath).parentFile)
        ImageSaver.save(firstFrame, thumbPath, Bitmap.CompressFormat.JPEG, 90)
        AnalyticsTracker.event(bind, "VideoTrans_LoadingPg", "")
        AppSettings.current.imagePath = if(FileUtils.isFileExists(thumbPath))thumbPath else placeholder.absolutePath
        withContext(Dispatchers.Main) {
            LoadingFragment.launchFeature(
                bind.supportFragmentManager,
                AiFeature.AI_VIDEO_TRANS
                , ViewIds.loadingContainer)

        }

        withContext(Dispatchers.Main) {
            // The flag lets these observers be added only once per activity. It is never cleared in
            // this class, so a second call would otherwise stack duplicate observers and launch
            // ShareActivity more than once. A new observer gets each value's last post at once; it
            // belongs to an earlier run.
            if (!polling || !videoUrlLiveData.hasObservers()) {
                polling = true
                videoUrlLiveData.observeNewValues(bind) { url ->
                    detail?.let {
                        ShareActivity.start(
                            bind,
                            ShareActivity.Data(false),
                            AiFeature.AI_VIDEO_TRANS.ordinal,
                            url!!,
                            it
                        )
                    }
                }
                loadingLiveData.observeNewValues(bind) {
                    onFinish()
                    LoadingDialogHelper.dismiss(bind.supportFragmentManager)
                }
                stateLiveData.observeNewValues(bind) {
                    onFinish()
                    LoadingDialogHelper.dismiss(bind.supportFragmentManager)
                    when (it) {
                        15 -> {
                            bind.lifecycleScope.launch { bind.subscribeLauncher.openPay(Bundle().apply { putInt("Function", AiFeature.AI_VIDEO_TRANS.ordinal) }) }
                        }
                        16 -> AuthGate.requireVip(bind)
                        17 -> AuthGate.requireBalance(bind)
                        else -> AuthGate.requireLogin(bind)
                    }
                }
                errorCodeLiveData.observeNewValues(bind){
                    LoadingDialogHelper.dismiss(bind.supportFragmentManager)
                }

            }
        }
        // The upload flow is handed to ResultRecorder.record first, and the flow it returns is
        // what gets collected.
        HugFlowHelper.uploadAndGenerate(
            bind,
            videoPath,
            origWidth,
            origHeight,
            taskType,
            duration
        )
            .let { flow ->
                ResultRecorder.record(bind, flow,loadingModel)
            }
            .collect(uploadCollector(videoPath, taskType, bind, loadingModel, thumbPath))


    }

    /**
     * Turns upload results into actions. On success the returned url is passed to startTask as the
     * job id, with the video path as the history key. On failure the server code is mapped to a
     * state code and posted.
     */
    fun uploadCollector(videoPath: String, taskType: Int, bind: BaseActivityVBind<*>, loadingModel: LoadingModel, thumbPath: String): FlowCollector<UploadState> {
        return object : FlowCollector<UploadState> {
            override suspend fun emit(value: UploadState) {
                when (value) {
                    is UploadState.Success -> {
                        // This local shadows the field; its value reaches the field only through
                        // launchCallback.
                        var startTime = System.currentTimeMillis()
                        // A success without a url starts no polling, yet the upload-finish event
                        // below is still logged.
                        value.url?.let {
                            startTask(
                                it,
                                historyId = videoPath,
                                taskType = taskType,
                                context = bind,
                                loadingModel = loadingModel,
                                thumb = thumbPath
                            )
                        }
                        launchCallback(){ this@AiVideoTranslateViewModel.startTime = startTime }
                        AnalyticsTracker.event(bind, "VideoTrans_Upload_Finish", "")
                    }
                    is UploadState.Failure -> {
                        // Map the server error code to the UI state code
                        val errCode = when (value.code) {
                            403100 -> 7
                            403213 -> 15
                            403200, 403201, 403202 -> 8
                            401 -> 11
                            403205 -> 14
                            403214 -> 16
                            403216 -> 17
                            else -> 4
                        }
                        stateLiveData.postValue(errCode)
                        if(errCode!=7)
                            loadingLiveData.postValue("")
                        Logger.append("AIVideoTrans handle failed: ${value.code}==${value.message ?: ""}")
                    }

                }

            }
        }
    }

    /**
     * Runs the block on Dispatchers.Default and returns at once, so the block's effect lands after
     * the caller moves on.
     */
    private fun launchCallback(function: () -> Unit) {
        viewModelScope.launch(Dispatchers.Default) {

            function()
        }
    }

}
