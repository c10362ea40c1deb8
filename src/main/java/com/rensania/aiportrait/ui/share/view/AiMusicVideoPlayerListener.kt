/*
 * Player listener that copies the video's duration into Compose state once playback is ready.
 */
package com.rensania.aiportrait.ui.share.view

import androidx.compose.runtime.MutableLongState
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

class AiMusicVideoPlayerListener(
    private val player: ExoPlayer,
    private val durationState: MutableLongState
) : Player.Listener {
    /**
     * Only STATE_READY is handled, and other states leave the stored duration unchanged.
     */
    override fun onPlaybackStateChanged(playbackState: Int) {
        if (playbackState == Player.STATE_READY) {
            durationState.longValue = player.duration
        }
    }
}
