/*
 * Fills the title, subtitle and ready Compose states from an AIPhotoModel. Titles and subtitles
 * the photo already holds are used directly; otherwise PhotoRepository fills them from the photo's
 * url and timestamp. Ready is set only after both texts are written.
 */
package com.rensania.aiportrait.ui.main.view

import androidx.compose.runtime.MutableState
import com.rensania.aiportrait.model.functionBean.AIPhotoModel
import unnamed.PhotoRepository

class PhotoInfoLoader(
    private val photo: AIPhotoModel,
    private val readyState: MutableState<Boolean>,
    private val titleState: MutableState<String>,
    private val subtitleState: MutableState<String>
) {
    suspend fun load() {
        if (!photo.subtitle.isNullOrEmpty() && !photo.title.isNullOrEmpty()) {
            photo.title?.let { titleState.value = it }
            photo.subtitle?.let { subtitleState.value = it }
            readyState.value = true
            return
        }

        val url = photo.url.orEmpty()
        // With no url or no timestamp nothing is fetched and readyState keeps its current value.
        if (url.isEmpty()) return
        val timestamp = photo.timestamp ?: return

        // Fetch and apply the data only when nothing is cached for this url and timestamp
        if (!PhotoRepository.isCached(url, timestamp, photo)) {
            val data = PhotoRepository.fetchUrl(url, timestamp)
            PhotoRepository.applyUrl(data, photo)
        }

        // This check is for null, not empty, so empty strings applied by the repository still mark
        // the photo ready.
        if (photo.title != null && photo.subtitle != null) {
            photo.title?.let { titleState.value = it }
            photo.subtitle?.let { subtitleState.value = it }
            readyState.value = true
        }
    }
}
