/*
 * Receives the bitmap that Glide loads for a result URL and turns it into saved files and a job
 * state on the callback. On a load failure it asks UploadStepUtils.downloadImage to load the same
 * URL once more with isAccelerate set to true, using the callback's retryCount as the shared
 * counter. On success it writes the image as a JPEG under AppDirs.imageDir, and unless
 * skipWatermark is set also a watermarked copy, then records the paths in AppSettings and reports
 * Success with the unmarked path.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import com.rensania.aiportrait.R
import com.bumptech.glide.request.target.SimpleTarget as ImageTarget
import com.bumptech.glide.request.transition.Transition

/**
 * 图片下载的目标
 *
 * @param skipWatermark 是否跳过水印相关的逻辑
 * @param context 上下文，用于获取资源
 * @param callback   回调，用于通知结果
 * @param url 下载的URL，用于失败重试
 */
class DownloadTarget(
    private val skipWatermark:Boolean,
    private val context: Context,
    private val callback: JobHandle<JobState>,
    private val url: String
) : ImageTarget<Bitmap>(){

    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)

        // A retryCount of 0 marks the first failure; raising it to 1 before retrying sends the
        // retry's own failure to the else branch, so each download is retried at most once.
        if (callback.retryCount == 0) {
            callback.apply {
                retryCount += 1
            }
            UploadStepUtils.downloadImage(context, url,true,callback,skipWatermark)
        } else {
            callback.apply {
                // Resetting to 0 lets the next download on this same handle get its one retry
                // again.
                retryCount = 0
            }
            callback.value = JobState.Failure(ApiResultHelper.getErrorMessage(4, context))
            LogWriter.append("DOWN_FAILURE")
        }
    }

    override fun onResourceReady(
        resource: Bitmap,
        transition: Transition<in Bitmap>?
    ) {
        // 生成不带水印的图片路径
        val imgPath = AppDirs.imageDir + "/hpImg_" + System.currentTimeMillis() + ".JPEG"
        // 如果不跳过水印，则加载水印图片并保存带水印的图片
        if (!skipWatermark) {
            // 解码水印图片资源
            val waterMark = BitmapFactory.decodeResource(context.resources, R.mipmap.icon_water)
            // 生成带水印的图片路径
            val markedPath = AppDirs.imageDir + "/hpImg_water_" + System.currentTimeMillis() + ".JPEG"
            // 保存带水印的图片
            BitmapUtils.saveBitmap(BitmapUtils2.addWatermark(context, resource, waterMark), markedPath, Bitmap.CompressFormat.JPEG, 100)
            // 更新带水印图片路径
            AppSettings.current.waterResult = markedPath
        }
        // 保存不带水印的图片
        BitmapUtils.saveBitmap(resource, imgPath, Bitmap.CompressFormat.JPEG, 100)
        // 添加图片路径到设置中
        AppSettings.waterMark = imgPath
        // 设置回调状态为成功，并传递图片路径
        callback.value = JobState.Success(imgPath)
        // 记录日志，表示下载成功
        LogWriter.append("DOWN_SUCCEED")
    }

}
