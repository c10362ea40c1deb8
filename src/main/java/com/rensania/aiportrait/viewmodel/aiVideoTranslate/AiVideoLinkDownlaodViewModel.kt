/*
 * Turns a pasted video link into a local file that the translate editor can open, and exposes
 * Compose state for the screen to observe. analyzeLink posts the link to the analyze endpoint and
 * hands the parsed result to ProcessLinkResultCoroutine. That coroutine either caches one media
 * file through downloadToCache, or downloads a silent video and an audio track in byte ranges and
 * merges them. The helper classes in this package reach the private download methods through the
 * companion wrappers. isLoading is shared by all of these: setting it false ends the loading
 * overlay and also makes range downloads that are still running stop.
 */
package com.rensania.aiportrait.viewmodel.aiVideoTranslate

import android.os.Bundle
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.rensania.aiportrait.AIPortraitAPP
import com.rensania.aiportrait.R
import com.rensania.aiportrait.base.BaseActivityVBind
import com.rensania.aiportrait.common.utils.DataHelper
import com.rensania.aiportrait.common.utils.HugFlowHelper
import unnamed.ParamUtils
import com.rensania.aiportrait.ui.aiVideoTranslate.models.LinkTaskResponModel
import com.rensania.network.gson.BaseResult
import com.rensania.pay.model.OrderInfo
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.findActivity
import unnamed.Event as AnalyticsTracker
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.FileUtils
import unnamed.SingletonClient as HttpClient
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.PathUtils
import unnamed.ResultCallback as RequestCallback

class AiVideoLinkDownlaodViewModel : ViewModel() {

    val thumbnail = mutableStateOf("") // 缓存封面，供 UI 使用
    /**
     * Text for the loading overlay: analyzeLink sets the first loading string before the request
     * and the second once the link has parsed.
     */
    val loadingText = mutableStateOf("")
    /**
     * True while a link is analysed or its media downloaded or merged. Each terminal handler sets
     * it false, and DownloadVideoCoroutine and RangeDownloadCoroutine check it to stop launching
     * or reading segments.
     */
    val isLoading = mutableStateOf(false)
    /**
     * Set true on analyze failures and by the download failure popups; success, parse errors and
     * merge errors leave it unchanged.
     */
    val isDone = mutableStateOf(false)


    /**
     * Downloads one inclusive byte range into savePath on the IO dispatcher. An IOException is
     * printed and turned into onError on the caller's dispatcher; any other exception propagates
     * to the caller's coroutine.
     */
    private suspend fun downloadVideoSegments(
        videoUrl: String, start: Int, end: Int,
        chunkIndex: Int, savePath: String, onError: () -> Unit,
        chunkSegmentIndex: Int = 0,
    ) {
        try {
            withContext(Dispatchers.IO) {
                RangeDownloadCoroutine(
                    videoUrl,
                    start,
                    end,
                    savePath,
                    this@AiVideoLinkDownlaodViewModel,
                    chunkIndex,
                    chunkSegmentIndex
                ).run()
            }
        } catch (e: IOException) {
            e.printStackTrace()
            onError()
        }
    }

    /**
     * Starts a segmented download in a new IO scope and returns at once. The work is not tied to
     * viewModelScope, so clearing the ViewModel does not cancel it; only isLoading stops it early.
     * onSuccess and onError run on whichever thread DownloadVideoCoroutine calls them from.
     */
    private fun startDownload(
        videoUrl: String, savePath: String,
        onSuccess: () -> Unit, onError: () -> Unit
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            DownloadVideoCoroutine(
                videoUrl, this@AiVideoLinkDownlaodViewModel, onSuccess, savePath, onError
            ).run(this)
        }
    }

    //  解析视频链接
    suspend fun analyzeLink(context: BaseActivityVBind<*>, video_url: String) {
        // The request body carries the link and the device id from DataHelper.
        val param = mutableMapOf<String, Any>()
        param["video_url"] = video_url
        val user_unique: String? =
            DataHelper.getOrCreateUuid(context)
        // The fixed fallback id is only for a missing id; getOrCreateUuid always returns one.
        param["user_unique"] = user_unique ?: "22346"
        loadingText.value = context.getString(R.string.trans_loading_text)
        // Cleared before the request so that a thumbnail from an earlier link is not shown during
        // the new analysis.
        thumbnail.value = ""
        isLoading.value = true
        val api = HttpClient.getInstance().newRequest("https://service.example", false)
        // postData returns its result directly. The anonymous callback below is never registered
        // anywhere; it is called at once with that result, so a non-null result goes to onSuccess
        // and null goes to onFailure(-1, "").
        HttpClient.getInstance()
            .postData(api, "/api/v2/media-video/analyze", param).let { result ->
                object : RequestCallback {
                    override fun onSuccess(success: BaseResult?) {
                        // Only a result with the success flag goes on. A body without it records
                        // the failure event and sets isDone, with no toast.
                        if (success != null && success.isSuccess()) {
                            try {
                                // The generic data object is serialised back to JSON and parsed as
                                // LinkTaskResponModel to get typed fields; a parse error lands in
                                // the catch below.
                                val bean = GsonUtils.getGson().fromJson(
                                    GsonUtils.getGson().toJson(success.getData()),
                                    LinkTaskResponModel::class.java
                                )
                                thumbnail.value = bean?.thumbnail ?: ""
                                loadingText.value = context.getString(R.string.trans_loading_text2)
                                // Processing runs in viewModelScope on IO, so it is cancelled if
                                // the ViewModel is cleared. Exceptions thrown inside the launched
                                // block are not caught by the surrounding try.
                                viewModelScope.launch(Dispatchers.IO) {
                                    ProcessLinkResultCoroutine(
                                        bean, this@AiVideoLinkDownlaodViewModel, context
                                    ).run()
                                }
                            } catch (_: Exception) {
                                // Parse failure: stops loading, records the failure event with
                                // Source 1 and shows the generic error toast, but leaves isDone
                                // false.
                                context.runOnUiThread(Runnable {
                                    isLoading.value = false
                                    AnalyticsTracker.event(
                                        context,
                                        "VideoTrans_Popup_F",
                                        Bundle().apply {
                                            putString("Source", "1")
                                        })
                                    context.findActivity()?.showToastMessage(
                                        context.getString(R.string.tostext4)
                                    )
                                })
                            }
                        } else {
                            context.runOnUiThread(Runnable {
                                AnalyticsTracker.event(
                                    context,
                                    "VideoTrans_Popup_F",
                                    Bundle().apply {
                                        putString("Source", "1")
                                    })
                                isLoading.value = false
                                isDone.value = true
                            })
                        }
                    }

                    // Reached when postData gave null, with code -1. The event is recorded before
                    // switching to the UI thread; the toast and isDone follow on that thread.
                    override fun onFailure(httpCode: Int, errorMsg: String) {
                        AnalyticsTracker.event(context, "VideoTrans_Popup_F", Bundle().apply {
                            putString("Source", "1")
                        })
                        context.runOnUiThread(Runnable {
                            context.findActivity()?.showToastMessage(
                                context.getString(R.string.tostext4)
                            )
                            isLoading.value = false
                            isDone.value = true
                        })
                    }
                }.let { if (result != null) it.onSuccess(result) else it.onFailure(-1, "") } }


    }


    // isVIP true为会员 false为游客
    suspend fun consumeCredits(
        video_duration: Long, isVIP: Boolean,
        onSuccess: () -> Unit, onError: () -> Unit,
        scene: Int
    ) {
        // The device id and the two sub-account numbers from HugFlowHelper are each added only
        // when non-null.
        val params: MutableMap<String, Any> =
            mutableMapOf()
        DataHelper.getOrCreateUuid(AIPortraitAPP.instance!!)
            ?.also { accountNumber ->
                params["user_unique"] = accountNumber
            }
        HugFlowHelper.getNormalSubAccountNumber()
            ?.also { account -> params["normal_sub_account_number"] = account }
        HugFlowHelper.getOverlayPackageAccountNumber()
            ?.also { account -> params["overlay_package_account_number"] = account }
        val orders: List<OrderInfo> =
            ParamUtils.queryPurchase()
        // With no purchase record, onError runs at once and no request is sent. Otherwise only the
        // first order is used, and its null token or goods id becomes an empty string.
        if (orders.isEmpty()) {
            onError()
            return
        }
        val orderInfo = orders[0]
        params["android_order_token"] = orderInfo.token ?: ""
        params["product_id"] = orderInfo.goodsId ?: ""
        params["product_type"] = ParamUtils.getProductType()
        params["video_duration"] = video_duration

        // isVIP picks the VIP or tourist consume endpoint. The result goes through
        // DownloadCompletionCallback in the same direct way as in analyzeLink, so a null result
        // calls onError.
        val api = HttpClient.getInstance().newRequest("https://service.example", false)
        HttpClient.getInstance()
            .postData(
                api,
                if (isVIP)
                    "/api/v2/media-video/VIP/credit-consume"
                else "/api/v2/media-video/tourist/credit-consume", params
            ).let { result -> DownloadCompletionCallback(scene, onSuccess, onError)
                .let { if (result != null) it.onSuccess(result) else it.onFailure(-1, "") } }
    }

    /**
     * Returns a local path for videoUrl. Because the file name is the MD5 of the URL, a repeated
     * link hits an existing non-empty file and returns without any request. Otherwise the download
     * result is cast to String?, and null tells ProcessLinkResultCoroutine that the download
     * failed.
     */
    suspend fun downloadToCache(videoUrl: String): String? {
        val api = HttpClient.getInstance().newRequest("https://service.example", false)
        //  通过视频链接的MD5生成视频名，避免重复下载
        val videoFileName = EncryptUtils.encryptMD5ToString(videoUrl) + ".mp4"
        val videoCachePath = "${PathUtils.getInternalAppCachePath()}/cache_video/TT/$videoFileName"
        FileUtils.createOrExistsDir(File(videoCachePath).parentFile)
        if (FileUtils.isFileExists(videoCachePath) && FileUtils.getLength(videoCachePath) > 0L) {
            return videoCachePath
        }
        return HttpClient.getInstance()
            .download(api, videoUrl, videoCachePath) as String?
    }

    /**
     * Public entry points that let DownloadChunkCoroutine, RetryChunkCoroutine,
     * DownloadMediaAction and ProcessLinkResultCoroutine call the private download methods, since
     * a companion object may access its class's private members.
     */
    companion object {

        suspend fun downloadVideoSuspend(
            model: AiVideoLinkDownlaodViewModel,
            videoUrl: String, start: Int, end: Int,
            chunkIndex: Int, savePath: String, onError: () -> Unit, chunkSegmentIndex: Int = 0,
        ) = model.downloadVideoSegments(
            videoUrl, start, end,
            chunkIndex, savePath, onError, chunkSegmentIndex
        )

        fun startDownload(
            model: AiVideoLinkDownlaodViewModel,
            videoUrl: String, savePath: String,
            onSuccess: () -> Unit, onError: () -> Unit
        ) = model.startDownload(
            videoUrl, savePath, onSuccess,
            onError
        )
    }
}
