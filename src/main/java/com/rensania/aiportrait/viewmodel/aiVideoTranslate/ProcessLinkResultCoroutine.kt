/*
 * Decides how to fetch the media for a parsed link and drives the flow to the edit screen or to an
 * error. Without a usable mediaData URL, it downloads the silent video and audio track into
 * MD5-named files and chains DownloadMediaAction and MergeMediaAction. With one, it checks the
 * duration and fetches a single file through downloadToCache. Each branch that ends here clears
 * isLoading; the split branch leaves loading on for the download chain to finish.
 */
package com.rensania.aiportrait.viewmodel.aiVideoTranslate

import android.os.Bundle
import com.rensania.aiportrait.R
import com.rensania.aiportrait.base.BaseActivityVBind
import com.rensania.aiportrait.ui.aiVideoTranslate.AiVideoTranslateEditVideoActivity
import com.rensania.aiportrait.ui.aiVideoTranslate.models.LinkTaskResponModel
import java.io.File
import unnamed.findActivity
import unnamed.Event as AnalyticsTracker
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.PathUtils

/**
 * 协程类：处理解析结果
 */
class ProcessLinkResultCoroutine(
    private val bean: LinkTaskResponModel?,
    private val model: AiVideoLinkDownlaodViewModel,
    private val context: BaseActivityVBind<*>,
) {
    suspend fun run() {
        // 没有可用的 mediaData 时，分别下载无声视频和音频再合并
        if (bean!!.mediaData == null || bean.mediaData?.url.isNullOrBlank()) {
            val muteVideoData = bean.muteVideoData
            if (muteVideoData != null) {
                val muteDuration = muteVideoData.duration
                // The limit is 30 * 60 * 1000 = 1,800,000, which matches the 30-minute message; a
                // null duration passes this check.
                if (muteDuration != null && muteDuration > 30 * 60 * 1000) {
                    model.isLoading.value = false
                    context.findActivity()
                        ?.showToastMessage("File exceeds 30 minutes, please re-enter")
                    return
                }
            }

            val muteVideoUrl = bean.muteVideoData?.url
            // Each track's cache name is the MD5 of its URL, and the audio file also gets the .mp4
            // suffix. Unlike downloadToCache, startDownload does not look for an existing file; it
            // writes into the same path again.
            val muteVideoUrlMd5 = EncryptUtils.encryptMD5ToString(muteVideoUrl) + ".mp4"
            val muteVideoCacheFilePath =
                PathUtils.getInternalAppCachePath() + "/cache_video/YB/" + muteVideoUrlMd5
            File(muteVideoCacheFilePath).let { file -> FileUtils.createOrExistsDir(file.parentFile) }

            val audioUrl = bean.audioData?.url
            val audioUrlMd5 = EncryptUtils.encryptMD5ToString(audioUrl) + ".mp4"
            val audioCacheFilePath =
                PathUtils.getInternalAppCachePath() + "/cache_video/YB/" + audioUrlMd5
            File(audioCacheFilePath).let { file -> FileUtils.createOrExistsDir(file.parentFile) }
            // The merge needs both URLs; if either is missing, the flow stops with the generic
            // error toast.
            if (audioUrl != null && muteVideoUrl != null) {
                AiVideoLinkDownlaodViewModel.startDownload(
                    model,
                    muteVideoUrl,
                    muteVideoCacheFilePath,
                    onSuccess = DownloadMediaAction(
                        model, audioUrl, audioCacheFilePath,
                        muteVideoUrl, muteVideoCacheFilePath, context
                    ),
                    onError = ShowTouristPopupAction(context, model)
                )
            } else {
                model.isLoading.value = false
                context.findActivity()
                    ?.showToastMessage(context.getString(R.string.tostext4))
            }
            return
        }
        // 有 mediaData 时直接下载视频
        val maxDuration = bean.mediaData?.duration
        // This duration is checked against 30 * 60 = 1800 above and 15 below. For example, 2000
        // shows tostext2, while 10 or a missing value shows tostext1.
        if (maxDuration != null && maxDuration > 30 * 60) {
            model.isLoading.value = false
            context.findActivity()?.showToast(R.string.tostext2)
            return
        }
        val minDuration = bean.mediaData?.duration
        if (minDuration == null || minDuration < 15) {
            model.isLoading.value = false
            context.findActivity()?.showToast(R.string.tostext1)
            return
        }
        val mediaUrl = bean.mediaData?.url
        // downloadToCache suspends this IO coroutine; a null path means the download failed.
        val cacheVideoFile = if (mediaUrl != null) model.downloadToCache(mediaUrl) else null
        if (cacheVideoFile != null) {
            AiVideoTranslateEditVideoActivity.start(context,
                cacheVideoFile, true)
            model.isLoading.value = false
        } else {
            // The failure event uses Source 2, as the download failure popups do, which separates
            // it from the analyze failures that send Source 1.
            AnalyticsTracker.event(context,
                "VideoTrans_Popup_F",
                Bundle().apply { putString("Source", "2") })
            context.findActivity()
                ?.showToastMessage(context.getString(R.string.tostext4))
            model.isLoading.value = false
        }
    }
}
