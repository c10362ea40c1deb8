/*
 * Merges a downloaded silent video and audio file into one MP4 in the app cache. The output name
 * is the MD5 of the two URLs joined, under cache_video/YB, so the same pair of tracks always maps
 * to the same file. The start time goes to OnMergeCompleteAction, which opens the editor;
 * ShowMergeErrorAction handles a failed merge.
 */
package com.rensania.aiportrait.viewmodel.aiVideoTranslate

import com.rensania.aiportrait.base.BaseActivityVBind
import java.io.File
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.FileUtils
import unnamed.MediaMerger
import com.blankj.utilcode.util.PathUtils

class MergeMediaAction(
    private val videoUrl: String,
    private val audioUrl: String,
    private val videoPath: String,
    private val audioPath: String,
    private val context: BaseActivityVBind<*>,
    private val model: AiVideoLinkDownlaodViewModel
) : () -> Unit {
    override fun invoke() {
        var startTime = System.currentTimeMillis()
        var mergeUrl = videoUrl + audioUrl
        val mergeUrlMd5 = EncryptUtils.encryptMD5ToString(mergeUrl) + ".mp4"
        val mergeCacheFilePath =
            PathUtils.getInternalAppCachePath() + "/cache_video/YB/" + mergeUrlMd5
        File(mergeCacheFilePath).let { file -> FileUtils.createOrExistsDir(file.parentFile) }

        MediaMerger.builder()
            .videoPath(videoPath)
            .outputPath(mergeCacheFilePath)
            .audioPath(audioPath)
            .onComplete(
                OnMergeCompleteAction(
                    context, mergeCacheFilePath,
                    model, startTime
                )
            )
            .onError(ShowMergeErrorAction(context, model))
            .build().start();
    }
}
