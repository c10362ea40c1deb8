package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.PathUtils
import com.hitpaw.imagehandler.ImageNativeUtils
import com.rensania.aiportrait.model.functionBean.LoadingModel
import com.rensania.aiportrait.model.materialApiBean.CustomDetail
import com.rensania.aiportrait.model.networkBean.TaskModel
import com.rensania.aiportrait.model.networkBean.TaskModelList
import com.rensania.aiportrait.viewmodel.aiTattoo.TattooJobStatusPoller
import com.rensania.aiportrait.viewmodel.objrem.RemoveUploadVM
import java.io.File
import java.util.UUID
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

/**
 * Submits a prepared job request through the job chain's submit step (the app's client, to the
 * request's path), for the jobs that upload nothing first, such as an extended video, and for the
 * redraw, whose picture is uploaded first; and runs the object removal job through the chain.
 */
object TaskSubmitter {
    /**
     * One state: [DownloadResult.Started] with the new job's id, or [DownloadResult.Error]. A
     * request with a picture to send (the redraw's, at its taskId) uploads it first and names it
     * in its ComfyUI inputs.
     */
    fun submit(context: Context, request: BaseParams, loadingModel: LoadingModel): Flow<DownloadResult> = flow {
        val handle = loadingModel.loadingState
        val state = if (request.taskId == null) {
            UploadStepUtils.getShowUrlByHandlerType(request, handle)
        } else {
            val upload = UploadStepUtils.oSSUpload(context, request, handle)
            if (upload is JobState.Failure) upload else submitComfyUi(request, request.inputImage.orEmpty(), handle)
        }
        emit(DownloadResult.of(state))
    }

    /**
     * Submits a ComfyUI job as the photo jobs are submitted, the uploaded picture at [url] in each
     * input that the template leaves empty or points at a file on the device (the picture and its
     * mask).
     */
    suspend fun submitComfyUi(params: BaseParams, url: String, handle: JobHandle<String>): JobState {
        params.inputList?.forEach { if (it != null && (it.url.isNullOrEmpty() || File(it.url!!).isFile)) it.url = url }
        params.inputImage = url
        params.buildParams()
        return UploadStepUtils.getShowUrlByHandlerType(params, handle)
    }

    /**
     * The object removal job: its picture (the part around the mask, the mask transparent)
     * uploaded and submitted to the ai-objrem path, subscriber's or tourist's as the other jobs
     * choose; polled until it ends, its works-history row kept meanwhile. A completed job's
     * result is downloaded into the works folder, kept as the work and handed on as
     * [DownloadResult.Success]; the caller puts it back on the picture in that same file.
     */
    fun submit(context: Context, job: ObjremJob, loadingModel: LoadingModel): Flow<DownloadResult> = flow {
        val handle = loadingModel.loadingState
        val picture = job.preprocessedPicture ?: merged(job)
        val url = try {
            suspendCoroutine<String> { continuation -> CoroutineScope(Dispatchers.IO).launch { RemoveUploadVM.UploadTask(context, picture, continuation).run() } }
        } catch (e: UploadException) {
            emit(DownloadResult.Error(null, e.message))
            return@flow
        }
        val params = BaseParams.init(context, "AiObjrem")
        params.cacheKey = FeatureType.AI_OBJREM.jobPath(params.vip)
        params.params["image_url"] = url
        params.buildParams()
        val submitted = UploadStepUtils.getShowUrlByHandlerType(params, handle)
        val jobId = (submitted as? JobState.New)?.jobId
        if (jobId.isNullOrEmpty()) {
            emit(DownloadResult.of(submitted))
            return@flow
        }
        val detail = GsonUtils.toJson(CustomDetail(input = job.picture, mask = job.mask))
        val history = CoroutineScope(Dispatchers.IO)
        fun record(imageUrl: String, state: Int) =
            HistoryRecorder.record(history, imageUrl, job.picture.orEmpty(), context, jobId, state, FeatureType.AI_OBJREM.ordinal, detail)
        var end: TaskModel? = null
        // The poller polls until its scope is cancelled, which an ending status does.
        coroutineScope {
            launch {
                flow<TaskModelList> { TattooJobStatusPoller(jobId).run(this) }.collect { statuses ->
                    val task = statuses.firstOrNull() ?: return@collect
                    when (task.status) {
                        "WAITING" -> record("", 0)
                        "CONVERTING" -> record("", 1)
                        "COMPLETED", "ERROR", "NSFW" -> {
                            end = task
                            cancel()
                        }
                    }
                }
            }
        }
        val path = AppDirs.imageDir + "objrem_" + jobId + ".png"
        FileUtils.createOrExistsFile(path)
        val client = SingletonClient.getInstance()
        val completed = end?.takeIf { it.status == "COMPLETED" }
        val saved = completed?.let { client.download(client.newRequest("https://storage.example/", false), it.resUrl.orEmpty(), path) }
        if (saved == null) {
            handle.value = "onPreError"
            emit(DownloadResult.Error(null, end?.status))
            return@flow
        }
        record(saved, 2)
        handle.value = "onDownloadFinish"
        emit(DownloadResult.Success(saved))
    }.flowOn(Dispatchers.IO)

    /** The automatic mode's upload: the original picture with the mask as its transparent part. */
    private fun merged(job: ObjremJob): String? {
        val original = BitmapFactory.decodeFile(job.originalPicture) ?: return null
        val mask = BitmapFactory.decodeFile(job.mask)
        val path = PathUtils.getInternalAppCachePath() + "/objrem/" + UUID.randomUUID() + ".png"
        val picture = ImageNativeUtils.getInstance().objremPreProcessingMerge(original, mask, Bitmap.Config.ARGB_8888) ?: return null
        return path.takeIf { BitmapUtils.saveBitmap(picture, it, Bitmap.CompressFormat.PNG, 100) }
    }
}
