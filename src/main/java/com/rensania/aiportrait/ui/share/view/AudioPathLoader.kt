/*
 * Fills the music share screen from the stored history record with the title, lyrics, file URL and
 * a local audio path. It downloads the audio once and writes the path back into the record, so
 * later loads reuse it.
 */
package com.rensania.aiportrait.ui.share.view

import android.content.Context
import androidx.compose.runtime.MutableState
import com.rensania.aiportrait.model.materialApiBean.CustomDetail
import com.rensania.aiportrait.room.DataBase
import java.util.UUID
import com.rensania.aiportrait.R.string as AiTextStringIds
import unnamed.FileDownloader
import com.blankj.utilcode.util.GsonUtils
import unnamed.ShareAiMusicState

internal object AudioPathLoader {
    suspend fun load(
        context: Context,
        state: ShareAiMusicState,
        titleName: MutableState<String>,
        lyrics: MutableState<String>
    ) {
        val dao = DataBase.getInstance(context).getHistoryDao()
        // Throws if shareData or its id is null. A missing row gives null JSON, which Gson turns
        // into null, and that ends the load.
        val item = dao.getHistoryByJobId(state.shareData?.id!!)
        val detail = GsonUtils.getGson().fromJson(
            item?.detail,
            CustomDetail::class.java
        ) ?: return
        val items = detail.titleName ?: ""
        // A blank title falls back to the prompt, or to a random UUID. The result is cut to 20
        // characters, so a 30-character prompt keeps only its first 20.
        titleName.value =
            (if (items.isBlank()) detail.promptText ?: UUID.randomUUID()
                .toString() else items).take(20)

        // The "[Instrumental]" marker becomes empty lyrics, which then show the localized
        // pure-music text.
        val currentLyrics =
            if ((detail.aiMusicLyrics ?: "") == "[Instrumental]") "" else detail.aiMusicLyrics
                ?: ""

        lyrics.value =
            if (currentLyrics.isBlank()) context.getString(AiTextStringIds.this_song_is_pure_music_please_enjoy_it) else currentLyrics
        state.fileUrl.value = detail.fileUrl

        // A stored non-blank local path skips the download entirely.
        if (detail.audioPath.isNullOrBlank().not()) {
            state.audioPath.value = detail.audioPath
            return
        }
        // The title serves as the download file name, so it must be set before this step. A null
        // audioUrl leaves the path null.
        detail.audioPath = detail.audioUrl?.let {
            FileDownloader.download(
                it,
                "Music", fileName = titleName.value
            )
        }
        if (item != null) {
            item.detail = GsonUtils.getGson().toJson(detail)
            dao.updateHistory(item)
        }
        state.audioPath.value = detail.audioPath
    }
}
