/*
 * Owns one ExoPlayer that loops a raw video resource on a supplied PlayerView. setVideoPlayer
 * loads and prepares it, restartPlayer plays it, pausePlayer stops it, and releasePlayer ends its
 * use because the player is never rebuilt.
 */
package com.rensania.aiportrait.viewmodel.glide

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView

class GuidePageViewModel(application: Application) : AndroidViewModel(application) {
     var player: ExoPlayer = ExoPlayer.Builder(getApplication()).build()

    fun pausePlayer() {
        player.pause()
    }

    fun restartPlayer(){
        // Seeking to 0 makes every restart replay from the beginning rather than from where
        // pausePlayer left off.
        player.seekTo(0)
        player.play()
    }

    fun releasePlayer() {
        player.release()

    }


    // Prepares the player without starting playback
    fun setVideoPlayer(videoCupboard: PlayerView, mediaId: Int) {
        val videoUri =
            Uri.parse("android.resource://" + getApplication<Application>().packageName + "/" + mediaId)
        val mediaItem = MediaItem.fromUri(videoUri)
        videoCupboard.player = player
        player.repeatMode = Player.REPEAT_MODE_ONE
        player.setMediaItem(mediaItem)
        player.prepare()

    }
}
