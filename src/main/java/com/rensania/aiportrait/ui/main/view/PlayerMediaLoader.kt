/*
 * Points the shared ExoPlayer at the URI held in the string state and starts playback. The media
 * is read through a cache-backed data source.
 */
package com.rensania.aiportrait.ui.main.view

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.media3.common.MediaItem
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import unnamed.MediaCacheHolder

class PlayerMediaLoader(
    private val state: MutableState<String>,
    private val context: Context,
    private val player: ExoPlayer
) {
    fun load() {
        // An empty or whitespace-only value does nothing, so the player keeps whatever media it
        // already had.
        if (!state.value.isBlank()) {
            val mediaItem = MediaItem.fromUri(state.value)
            // Reads go to MediaCacheHolder's cache first and fall back to DefaultDataSource, which
            // handles both local and network URIs.
            val dataSourceFactory = CacheDataSource.Factory()
                .setCache(MediaCacheHolder.cache())
                .setUpstreamDataSourceFactory(DefaultDataSource.Factory(context))
            val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)
            // setMediaSource replaces any earlier source, so calling load again switches playback
            // to the current state value.
            player.setMediaSource(mediaSource)
            player.prepare()
            player.play()
        }
    }
}
