/*
 * Runs an object-removal job on one image and reports its progress and outcome through LiveData.
 * Generate.run is the entry point. It checks the feature gate, posts Loading, caches the origin
 * bitmap at the image's size and builds an import result. In manual mode it also preprocesses the
 * image and mask natively and stores the merged crop. It then starts a 30-second TimeoutWatcher on
 * the current coroutine job and submits the task, and ResultCollector hands each emitted result to
 * collectResult. That method merges a manual crop back into the original, saves the result, sends
 * analytics and posts Success or Fail. loadingState and timeoutState are the shared state, written
 * only with postValue so any thread may update them.
 */
package com.rensania.aiportrait.viewmodel.objrem

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PointF
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.rensania.aiportrait.AIPortraitAPP
import com.rensania.aiportrait.base.BaseActivityVBind
import com.rensania.aiportrait.common.utils.HugFlowHelper
import com.rensania.aiportrait.model.functionBean.LoadingModel
import com.rensania.aiportrait.model.objrem.AutoDetectMaskDetailModel
import com.rensania.oss.OssClient
import com.hitpaw.imagehandler.ImageNativeUtils
import com.hitpaw.imagehandler.bean.ObjremPreProcessingBean
import com.blankj.utilcode.util.PathUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector
import unnamed.findActivity
import unnamed.Event as AnalyticsTracker
import unnamed.BitmapUtils
import unnamed.TaskLauncher as ErrorReporter
import unnamed.FeatureType
import com.blankj.utilcode.util.FileUtils
import kotlinx.coroutines.Job as JobHandle
import unnamed.LogWriter as Logger
import unnamed.DownloadResult as PartialRedrawResult
import unnamed.PortraitConfig
import unnamed.ProcessMode
import unnamed.ProcessingGate
import unnamed.TaskSubmitter
import com.rensania.aiportrait.common.utils.DataHelper as TrackingUtils
import unnamed.UploadCallback
import unnamed.UploadException
import java.io.File
import java.util.UUID
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Owns the two LiveData that the nested workers post to; the nested classes reach its private
 * members through the vm reference they are given.
 */
class RemoveUploadVM {

    /**
     * The Success payload; collectResult always sets cpp to true, whatever the request's isCpp
     * was.
     */
    data class RemoveResult(val path: String?, val cpp: Boolean)

    enum class State { Loading, Fail, Success }

    /**
     * payload is null for Loading and Fail and set only with Success.
     */
    class ViewState(val state: State, val payload: RemoveResult?)

    /**
     * isAuto picks auto or manual handling, and isCpp picks the native preprocessing variant and
     * is passed to setCompleted. context must resolve to an activity through findActivity, or the
     * job is never submitted.
     */
    class Request(
        val imagePath: String?,
        val originBitmap: Bitmap,
        val isAuto: Boolean,
        val isCpp: Boolean,
        val context: Context,
        val originalPath: String?,
    )

    /**
     * extra is always null in the only place a TimeState is built.
     */
    class TimeState(val reason: TimeoutReason, val extra: Any?)

    enum class TimeoutReason { LongTime }

    private val loadingState = MutableLiveData<ViewState>()

    /**
     * Posted by TimeoutWatcher when the job is still running 30 seconds after it started.
     */
    private val timeoutState = MutableLiveData<TimeState>()

    /** What the screen shows: the job loading, failed, or its result's path. */
    val state: LiveData<ViewState> get() = loadingState

    /** Saves [bitmap], brought to [size] (width, height), as a PNG in the cache; gives its path. */
    private fun saveToCache(bitmap: Bitmap, size: IntArray): String {
        // A random UUID gives each save its own file name, so repeated or overlapping saves never
        // overwrite each other.
        val path = PathUtils.getInternalAppCachePath() + "/objrem/" + UUID.randomUUID() + ".png"
        // size[0] is the width and size[1] the height; for example, a 512x512 bitmap given size
        // (1024, 768) is stretched to 1024x768 before it is written.
        BitmapUtils.saveBitmap(Bitmap.createScaledBitmap(bitmap, size[0], size[1], true), path, Bitmap.CompressFormat.PNG, 100)
        return path
    }

    /** The job's result as a local file: TaskSubmitter hands on the file it downloaded; null without one. */
    private fun downloadResult(url: String): String? = url.takeIf { File(it).isFile }

    /** Watches the running job for a long wait (TimeoutWatcher) and gives the collector of its results. */
    private suspend fun startJob(activity: BaseActivityVBind<*>, request: Request, bean: ObjremPreProcessingBean?, config: PortraitConfig): ResultCollector? {
        // Without a Job in the caller's context this returns null, and Generate.run returns
        // without submitting anything.
        val job = currentCoroutineContext()[JobHandle] ?: return null
        // The watcher is launched in its own scope, so it is not a child of the job and is not
        // cancelled with it; it checks isCompleted after its delay instead.
        CoroutineScope(Dispatchers.Default).launch { TimeoutWatcher(job, this@RemoveUploadVM).run() }
        return ResultCollector(this, request, bean, activity, config)
    }

    /**
     * Handles one emitted result. Success needs a readable local file, Error posts Fail and may
     * show an error, and any other result type is ignored.
     */
    private suspend fun collectResult(
        request: Request,
        bean: ObjremPreProcessingBean?,
        bind: BaseActivityVBind<*>,
        config: PortraitConfig,
        df: PartialRedrawResult,
    ) {
        when (df) {
            is PartialRedrawResult.Success -> {
                val url = df.path
                var path = if (url == null) null else {
                    downloadResult(url)
                }
                if (path != null && path.isNotBlank()) {
                    // The downloaded file is decoded and deleted, and its path is reused below as
                    // the location of the final saved image.
                    var bitmap = BitmapFactory.decodeFile(path)
                    FileUtils.delete(path)
                    if (!request.isAuto) {
                        // The full original image from request.imagePath, which the returned crop
                        // is pasted back into.
                        val bitmap2 = BitmapFactory.decodeFile(request.imagePath)
                        if (bean == null) {
                            return loadingState.postValue(ViewState(State.Fail, null))
                        }
                        val mask = bean.mask ?: return loadingState.postValue(ViewState(State.Fail, null))
                        // Manual mode runs on a preprocessed crop. This merges the returned crop
                        // back into the full original using the crop rectangle (x, y, w, h) and
                        // the mask rectangle. A null bean, mask or merge result posts Fail.
                        bitmap = ImageNativeUtils.getInstance().objremAfterProcessing(
                            bitmap2,
                            bitmap,
                            mask,
                            Bitmap.Config.ARGB_8888,
                            bean.x, bean.y, bean.w, bean.h,
                            bean.xMask, bean.yMask, bean.wMask, bean.hMask
                        ) ?: return loadingState.postValue(ViewState(State.Fail, null))
                        // The original is recycled only after a successful merge; the early Fail
                        // returns above leave it alone.
                        bitmap2.recycle()
                    }
                    // Writes a JPEG at quality 100 to the reused path; the Success payload points
                    // to this file.
                    BitmapUtils.saveBitmap(
                        bitmap,
                        path,
                        Bitmap.CompressFormat.JPEG,
                        100
                    )
                    val rq = bind
                    val currentConfig = config
                    AnalyticsTracker.eventAfFirst(
                        rq,
                        "first_complete_Remove"
                    )
                    AnalyticsTracker.event(
                        rq,
                        "Remove_Complete",
                        ""
                    )
                    // Only MANUAL and AUTO send a mode-specific event; any other mode value sends
                    // only the general events above.
                    when (currentConfig.mode.value) {
                        ProcessMode.MANUAL -> {
                            AnalyticsTracker.event(
                                rq,
                                "Remove_Complete_Mannual",
                                ""
                            )
                        }

                        ProcessMode.AUTO -> {
                            AnalyticsTracker.event(
                                rq,
                                "Remove_Complete_Auto",
                                ""
                            )
                        }

                        else -> {}
                    }
                    TrackingUtils.setTagValue(rq, "AI_OBJREM")
                    loadingState.postValue(ViewState(State.Success, RemoveResult(path, true)))
                } else {
                    loadingState.postValue(ViewState(State.Fail, null))
                }
            }
            is PartialRedrawResult.Error -> {
                // Fail is posted first for every Error. Codes in the listed set show nothing, any
                // other non-null code is shown through ErrorReporter with the feature's ordinal,
                // and a null code shows nothing.
                loadingState.postValue(ViewState(State.Fail, null))
                val code = df.code
                if (code != null) {
                    if (code == 403100 || code == 403213 || code == 403200 || code == 403201 || code == 403202 || code == 401 || code == 403205) {
                        // no-op
                    } else {
                        // Re-reads the same df.code that was already checked for null above.
                        val number = df.code
                        if (number != null) {
                            ErrorReporter.showError(AIPortraitAPP.instance!!, number, FeatureType.AI_OBJREM.ordinal)
                        }
                    }
                }
                // A null message logs as empty; for example, code 500 with no message logs
                // "PartialRedraw handle failed: 500==".
                Logger.append("PartialRedraw handle failed: ${df.code}==${df.message ?: ""}")
            }
            else -> {}
        }

    }

    // Resumes the suspended upload with the returned URL or with a failure.
    class UploadListener(private val continuation: Continuation<String>) : UploadCallback {
        override fun onProgress(current: Long, total: Long) {

        }

        /**
         * A null or empty URL resumes with an exception, so the suspended caller throws instead of
         * getting an empty string; the return keeps the continuation from being resumed twice.
         */
        override fun onSuccess(url: String?, localPath: String) {
            if (url.isNullOrEmpty()) {
                continuation.resumeWithException(UploadException("The upload failed. Unfortunately, the upload was successful but I don’t know why the URL returned is empty."))
                return
            }

            continuation.resume(url)
        }

        override fun onFailure(code: Int, message: String) {
            // The failure code and message are carried in the exception text for the resumed
            // caller.
            continuation.resumeWithException(UploadException("THE UPLOAD FAILED IT WAS A PURE FAILURE $code $message"))
        }

    }

    /**
     * Uploads one image under a random UUID name with the feature's flow id; a null path is passed
     * on as an empty string. UploadListener resumes the continuation exactly once when the upload
     * finishes.
     */
    class UploadTask(
        private val context: Context,
        private val path: String?,
        private val continuation: Continuation<String>,
    ) {
        suspend fun run() {
            OssClient.builder().uploadImage(
                context, path.orEmpty(),
                UUID.randomUUID().toString(), HugFlowHelper.getHugFlowId(FeatureType.AI_OBJREM.ordinal),
                UploadListener(continuation)
            )
        }
    }

    /**
     * Fills in the item's thumbnailPath, edgePath, centroid and mask from the mask file whose name
     * equals item.maskName; it does nothing if no file matches or originBitmap is null.
     */
    class MaskItemLoader(
        private val files: List<File>,
        private val originBitmap: Bitmap?,
        private val scale: Float,
        private val item: AutoDetectMaskDetailModel.AutoDetectMaskDetailModelItem,
        private val pathPrefix: String,
    ) {
        fun run() {
            val maskFile = files.firstOrNull { it.name == item.maskName }
            if (maskFile != null && originBitmap != null) {
                val maskBitmap = BitmapFactory.decodeFile(maskFile.path)
                // The same scale is applied to the mask and to its rectangle so both line up with
                // originBitmap; for example, scale 0.5 turns rect [100, 40, 300, 200] into [50,
                // 20, 150, 100], with fractions truncated by toInt.
                val bitmap = BitmapUtils.scaleBitmap(maskBitmap, scale, scale)!!
                val rect = item.rect
                val targetRect = rect.map { (it * scale).toInt() }
                val edgeBitmap = ImageNativeUtils.getInstance()
                    .getEdgeBitmapByCv(originBitmap, bitmap, targetRect.toIntArray())
                val savePath = "$pathPrefix/${UUID.randomUUID()}.png"
                BitmapUtils.saveBitmap(edgeBitmap, savePath, Bitmap.CompressFormat.PNG, true)
                item.thumbnailPath = savePath
                // The edge path is computed on a 1024x1024 copy. The call writes two values into
                // array, which are read back below as the centroid, so both lie in that 1024
                // space.
                val scaled = BitmapUtils.resizeBitmap(maskBitmap, 1024, 1024)!!
                val array = intArrayOf(0, 0)
                val edgePath = ImageNativeUtils.getInstance().getEdgePathByCv(scaled, array)
                item.edgePath = edgePath
                item.centroid = PointF(array[0].toFloat(), array[1].toFloat())
                // The mask is decoded again and brought to 1024x1024 before grayscale conversion;
                // the decoded bitmap is recycled only when a scaled copy replaced it.
                val decodeFileBitmap = BitmapFactory.decodeFile(maskFile.absolutePath)
                val maskBitmap1 = decodeFileBitmap.let { bitmap1 ->
                    if (bitmap1.width != 1024 || bitmap1.height != 1024) {
                        Bitmap.createScaledBitmap(bitmap1, 1024, 1024, true).also {
                            bitmap1.recycle()
                        }
                    } else {
                        bitmap1
                    }
                }
                item.mask = ImageNativeUtils.getInstance().getRgba2GrayByCv(maskBitmap1)
                // Frees the intermediate bitmaps once item holds its derived data.
                maskBitmap1.recycle()
                maskBitmap.recycle()
                bitmap.recycle()
                scaled.recycle()
            }
        }
    }

    class TimeoutWatcher(
        private val state: JobHandle,
        private val vm: RemoveUploadVM
    ) {
        suspend fun run() {
            // Waits 30000 ms, that is 30 seconds. If the job has completed by then, whether
            // normally or by cancellation, nothing is posted.
            delay(30000)
            if (state.isCompleted) {
                return
            }
            vm.timeoutState.postValue(
                TimeState(TimeoutReason.LongTime, null)
            )
        }
    }

    /**
     * Validates the request, prepares the images, then submits the task and collects its results
     * until the flow ends.
     */
    class Generate(private val request: Request, private val vm: RemoveUploadVM, private val config: PortraitConfig) {
        suspend fun run() {
            val context = request.context.findActivity()
            // The feature gate is only checked when an activity is available
            if (context != null) {
                // A closed gate returns before Loading is posted, so the screen state does not
                // change.
                val gateOpen = ProcessingGate.check(context, FeatureType.AI_OBJREM)
                if (!gateOpen) {
                    return
                }
            }
            vm.loadingState.postValue(ViewState(State.Loading, null))
            // The image's size must be readable, because the !! throws on null; the cached copy of
            // the origin bitmap takes this width and height.
            val size = BitmapUtils.readSize(request.imagePath)!!
            val bitmap = request.originBitmap
            val cachedPath = vm.saveToCache(bitmap, size)
            var preprocessedBean: ObjremPreProcessingBean? = null
            val app = AIPortraitAPP.instance!!
            val result = HugFlowHelper.importResult(app, request.imagePath, cachedPath, request.isAuto, request.isCpp)
            // Auto mode skips native preprocessing, so preprocessedBean stays null; collectResult
            // accepts a null bean only in auto mode.
            if (request.isAuto) {
                result.setCancelled(true)
                result.setOriginal(request.originalPath)
            } else {
                val imageBitmap = BitmapFactory.decodeFile(request.imagePath)
                val bitmap1 = BitmapFactory.decodeFile(cachedPath)
                // isCpp chooses between the two native preprocessing variants; both return a bean
                // holding the crop image, the mask and their rectangles.
                val bean = if (request.isCpp) {

                    ImageNativeUtils.getInstance().objremPreProcessingCpp(imageBitmap, bitmap1, Bitmap.Config.ARGB_8888)
                } else {

                    ImageNativeUtils.getInstance().objremPreProcessingPy(imageBitmap, bitmap1, Bitmap.Config.ARGB_8888)
                }
                preprocessedBean = bean
                // Loading is already posted, so a preprocessing or merge that gives nothing posts Fail.
                if (bean == null) {
                    return vm.loadingState.postValue(ViewState(State.Fail, null))
                }
                val img = bean.img ?: return vm.loadingState.postValue(ViewState(State.Fail, null))
                val mask = bean.mask
                val bitmap2 = ImageNativeUtils.getInstance().objremPreProcessingMerge(img, mask, Bitmap.Config.ARGB_8888) ?: return vm.loadingState.postValue(ViewState(State.Fail, null))
                // The merged crop is cached at its own size and becomes the image the task works
                // on.
                result.setResultBitmap(vm.saveToCache(bitmap2, intArrayOf(bitmap2.width, bitmap2.height)))

                imageBitmap.recycle()
            }
            // Marks the import result complete, passing isCpp as its flag.
            result.setCompleted(request.isCpp)
            val loadingModel = LoadingModel()

            AnalyticsTracker.event(request.context, "Remove_Generate", "")
            // Either a missing activity or a missing coroutine job ends the run here, after
            // Loading was posted and before anything is submitted.
            val startJob = vm.startJob(request.context.findActivity() ?: return, request, preprocessedBean, config) ?: return
            // collect suspends until the submitted flow finishes, and each emission goes through
            // ResultCollector to collectResult.
            TaskSubmitter.submit(request.context, result, loadingModel).collect(startJob)


        }
    }

    /**
     * Adapts the submission flow to collectResult, binding the request, bean, activity and config
     * for every emitted value.
     */
    class ResultCollector(private val vm: RemoveUploadVM, private val request: Request,
                          private val bean: ObjremPreProcessingBean?, private val bind: BaseActivityVBind<*>,
                          private val config: PortraitConfig) : FlowCollector<PartialRedrawResult> {
        override suspend fun emit(value: PartialRedrawResult) {
            handleResult(value)
        }

        suspend fun handleResult(df: PartialRedrawResult) {
            vm.collectResult(request, bean, bind, config, df)
        }
    }
}
