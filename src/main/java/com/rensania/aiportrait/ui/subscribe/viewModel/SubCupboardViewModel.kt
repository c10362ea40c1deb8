/*
 * Owns one ExoPlayer built with the view model and loops a raw video resource on a supplied
 * PlayerView. pausePlayer and startPlayer act on that same player, and releasePlayer must come
 * last because the field is never rebuilt.
 */
package com.rensania.aiportrait.ui.subscribe.viewModel

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView

/**
 * 会员视频图片的
 */
class SubCupboardViewModel(application: Application) : AndroidViewModel(application) {

    var player: ExoPlayer = ExoPlayer.Builder(getApplication()).build()

    fun pausePlayer() {
        player.pause()
    }

    fun startPlayer() {
        player.play()
    }

    fun releasePlayer() {
        player.release()

    }


    fun playVideo(videoCupboard: PlayerView, resId: Int) {

        val videoUri =
            Uri.parse("android.resource://" + getApplication<Application>().packageName + "/" + resId)
        val mediaItem = MediaItem.fromUri(videoUri)
        videoCupboard.player = player
        // REPEAT_MODE_ONE loops the single item endlessly, so the video stops only through
        // pausePlayer or releasePlayer.
        player.repeatMode = Player.REPEAT_MODE_ONE
        player.setMediaItem(mediaItem)
        player.prepare()
        player.play()

    }

}
