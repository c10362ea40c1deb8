/*
 * Supplies the steps of an image job: validating the input file, checking connectivity and storage
 * permissions, uploading the file to object storage, submitting the request that creates the job,
 * and downloading the result. The suspend steps wrap coroutine or callback code in
 * suspendCoroutine and return a JobState, while stage labels such as onUploadStart go to a
 * JobHandle<String>. The steps share one BaseParams. paramsCheck must run before oSSUpload,
 * because it stores the orientation-fixed path in taskId, which oSSUpload reads with !!. oSSUpload
 * then stores inputImage, and getShowUrlByHandlerType posts params under cacheKey.
 */
package unnamed

import android.Manifest
import android.content.Context
import android.graphics.BitmapFactory
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import com.blankj.utilcode.util.GsonUtils
import com.rensania.aiportrait.AIPortraitAPP
import com.rensania.aiportrait.R
import com.rensania.aiportrait.model.networkBean.RespondModel
import com.bumptech.glide.Glide
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object UploadStepUtils {

    /**
     * 检查参数有效性
     *
     * 检查逻辑：
     * 1:检查path是否是File
     * 2:检查文件是否存在
     * 3:检查图片是否有效
     *
     */
    suspend fun paramsCheck(context: Context, path: String, baseParams: BaseParams): JobState =
        suspendCoroutine { continuation ->
            CoroutineScope(continuation.context).launch {
                // Launched on the caller's coroutine context. Each failure branch resumes once and
                // returns, so the final Success is reached only when every check passes.
                LogWriter.append("check params")
                val file = File(path)
                // 文件非法
                if (!file.isFile) {
                    val string = AIPortraitAPP.instance!!.getString(R.string.noface)
                    continuation.resume(JobState.Failure(string, 1002, baseParams))
                    return@launch
                }
                // 文件不存在
                if (!file.exists()) {
                    val string = AIPortraitAPP.instance!!.getString(R.string.noface)
                    continuation.resume(JobState.Failure(string, 1001, baseParams))
                    return@launch
                }
                // 判断图片是否有效
                val options = BitmapFactory.Options()
                // With inJustDecodeBounds, decodeFile fills only outWidth and outHeight without
                // allocating pixels. A file the decoder cannot read leaves them non-positive, so a
                // text file renamed to .jpg ends with code 1009.
                options.inJustDecodeBounds = true
                BitmapFactory.decodeFile(path, options)
                if (options.outWidth <= 0 || options.outHeight <= 0) {
                    val string = AIPortraitAPP.instance!!.getString(R.string.noface)
                    continuation.resume(JobState.Failure(string, 1009, baseParams))
                    return@launch
                } else {
                    // taskId here holds the corrected file path rather than an identifier;
                    // oSSUpload later uploads that file.
                    val fixPath = ImageOrientationFixer.fixOrientation(context, path)
                    baseParams.taskId = fixPath
                }
                continuation.resume(JobState.Success())
            }
        }

    /**
     * 判断网络状态
     */
    suspend fun checkNetwork(context: Context, baseParams: BaseParams, any: JobHandle<String>): JobState =
        suspendCoroutine { continuation ->
            val cm =
                AIPortraitAPP.instance?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            if (cm != null) {
                // Failure code 1008 and the onPreError label come only from a missing
                // ConnectivityManager or from null capabilities for the active network, as when no
                // network is active. Any transport that is present resumes Success.
                val nc = cm.getNetworkCapabilities(cm.activeNetwork)
                if (nc != null) {
                    if (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        continuation.resume(JobState.Success())
                    } else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        continuation.resume(JobState.Success())
                    } else {
                        // 其他网络类型同样返回成功
                        continuation.resume(JobState.Success())
                    }
                } else {
                    any.value = "onPreError"
                    continuation.resume(
                        JobState.Failure(context.getString(R.string.something_went_wrong_please_check), 1008, baseParams)
                    )
                }
            } else {
                any.value = "onPreError"
                continuation.resume(
                    JobState.Failure(context.getString(R.string.something_went_wrong_please_check), 1008, baseParams)
                )
            }
        }

    fun downloadImage(context: Context,
                      url: String,
                      isAccelerate: Boolean?,
                      downloadCallback: JobHandle<JobState>,
                      skipWatermark:Boolean
    ) {
        LogWriter.append("start downloadImage")
        // A new DownloadTarget is made for each call, and it may call back into this method once
        // when the load fails.
        val target = DownloadTarget(skipWatermark,context,downloadCallback,url)
        val isAdd = "bucket-us.oss-us-east-1.storage.example"
        val isPro = "bucket-us.oss-accelerate.storage.example"

        // isAccelerate is nullable but dereferenced with !!, so callers must pass a value;
        // DownloadTarget's retry passes true. In this branch a URL containing the isAdd host has
        // that host replaced with isPro, and other URLs load unchanged.
        if (isAccelerate!!) {
            //-- 指示是加速服务器则执行此条件
            if (url.contains(isAdd)) {
                var replace = url.replace(isAdd, isPro)
                LogWriter.append("downLoad accelerate:$replace", true)
                Glide.with(context).asBitmap().load(replace).into(target)
            } else {
                LogWriter.append("downLoad accelerate:$url", true)
                Glide.with(context).asBitmap().load(url).into(target)
            }
        } else {
            LogWriter.append("downLoad url:$url", true)
            Glide.with(context).asBitmap().load(url).into(target)
        }
    }

    /**
     * 检查权限
     */
    suspend fun checkStoragePermission(): Boolean {
        val permissionList: ArrayList<String> = ArrayList()

        // Below Android 13 (TIRAMISU) the legacy external storage read and write permissions are
        // checked; from 13 on only READ_MEDIA_IMAGES is checked.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        } else {
            permissionList.add(Manifest.permission.READ_MEDIA_IMAGES)
        }

        return PermissionHelper.checkPermissions(AIPortraitAPP.instance!!, permissionList.toTypedArray())
    }
    suspend fun getShowUrlByHandlerType(
        mParams: BaseParams,
        any: JobHandle<String>
    ): JobState =
        suspendCoroutine { continuation ->
            CoroutineScope(Dispatchers.IO).launch {
                //upload request
                LogWriter.append("start photo upload")
                // The request runs on Dispatchers.IO, and cacheKey must be set because it is
                // dereferenced with !!.
                any.value = "onHandlerStart"
                val newRequest = SingletonClient.getInstance().newRequest("https://api.photo-service.example",false)
                val bean = SingletonClient.getInstance().postData(newRequest,mParams.cacheKey!!,mParams.params)
                if (bean  != null && bean.isSuccess()) {
                    try {
                        any.value = "onHandlerFinish"
                        // The data is serialized with Gson and parsed back as RespondModel to turn
                        // whatever getData returns into the typed model. Any exception in this
                        // block resumes Failure with code -9.
                        val jsonString = GsonUtils.getGson().toJson(bean.getData())
                        val paramBean = GsonUtils.getGson().fromJson(jsonString, RespondModel::class.java)
                        // The job id is written to jodId on a copy of detail, which is then
                        // published in AIPollUtils.detail. A missing jobId still resumes New, with
                        // an empty string.
                        val copyDetail = mParams.detail?.copy()
                        copyDetail?.jodId = paramBean.result?.jobId
                        AIPollUtils.detail = copyDetail
                        continuation.resume(JobState.New(mParams, paramBean.result?.jobId ?: ""))
                    } catch (e: Exception) {
                        any.value = "onHandlerFailure"
                        continuation.resume(JobState.Failure(null, -9, mParams))
                    }
                } else {
                    any.value = "onHandlerFailure"
                    // With no response at all, the message is null and the code is -8; otherwise
                    // the server's message and code are passed on.
                    continuation.resume(JobState.Failure(bean?.getMessageText(),
                        bean?.getCode() ?: -8, mParams))
                    LogWriter.append(bean?.getStatus().toString())
                }
            }
        }

    suspend fun oSSUpload(context: Context, mParams: BaseParams, any: JobHandle<String>): JobState =
        suspendCoroutine { continuation ->
            CoroutineScope(Dispatchers.IO).launch {
                LogWriter.append("start oss upload")
                any.value = "onUploadStart"
                // The coroutine resumes from the EventSink callbacks, put or report, not when
                // launch finishes.
                OssUploaderProvider.get().uploadImage(context,
                    mParams.taskId!!,
                    mParams.resultUrl!!, object : EventSink {
                        override fun setRange(current: Long, total: Long) {
                            // 不处理上传进度
                        }

                        override fun put(imageUrl: String?, path: String) {
                            // inputImage is set before buildParams runs, so any use of it during
                            // the rebuild sees the uploaded URL.
                            mParams.inputImage = imageUrl
                            mParams.buildParams()
                            any.value = "onUploadSuccess"
                            continuation.resume(JobState.Success())
                        }

                        override fun report(code: Int, message: String?) {
                            any.value = "onUploadFailure"
                            continuation.resume(JobState.Failure(message, code, mParams))
                        }
                    }) }
            }
}
