/*
 * Resolves a local video path for the music share screen. It downloads the video once and saves
 * the path into the history record for later loads.
 */
package com.rensania.aiportrait.ui.share.view

import android.content.Context
import com.rensania.aiportrait.model.materialApiBean.CustomDetail
import com.rensania.aiportrait.room.DataBase
import unnamed.FileDownloader
import com.blankj.utilcode.util.GsonUtils
import unnamed.ShareAiMusicState

internal object VideoPathLoader {
    suspend fun load(
        context: Context,
        state: ShareAiMusicState
    ) {
        val dao = DataBase.getInstance(context).getHistoryDao()
        // Throws if shareData or its id is null. If no detail is stored, the load ends without
        // touching the state.
        val item = dao.getHistoryByJobId(state.shareData?.id!!)
        val detail = GsonUtils.getGson().fromJson(
            item?.detail,
            CustomDetail::class.java
        ) ?: return
        // A stored non-blank path is used as it is, skipping the download.
        if (detail.videoPath.isNullOrBlank().not()) {
            state.videoPath.value = detail.videoPath
            return
        }
        // Saved under "Music" without a file name argument. A null videoUrl stores and publishes a
        // null path.
        detail.videoPath = detail.videoUrl?.let {
            FileDownloader.download(it, "Music")
        }
        if (item != null) {
            item.detail = GsonUtils.getGson().toJson(detail)
            dao.updateHistory(item)
        }
        state.videoPath.value = detail.videoPath
    }
}
