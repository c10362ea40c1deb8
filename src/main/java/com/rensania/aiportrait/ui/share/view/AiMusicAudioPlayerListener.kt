/*
 * Player listener that copies an ExoPlayer's duration into Compose state and resets playback state
 * when the track finishes.
 */
package com.rensania.aiportrait.ui.share.view

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

class AiMusicAudioPlayerListener(
    private val player: ExoPlayer,
    private val durationState: MutableLongState,
    private val playingState: MutableState<Boolean>,
    private val progressState: MutableFloatState
) : Player.Listener {

    /**
     * On ready it publishes the duration. On ended it clears the playing flag, rewinds to 0 ms and
     * zeroes progress, so the next play starts from the beginning. Other states are ignored.
     */
    override fun onPlaybackStateChanged(playbackState: Int) {
        if (playbackState == Player.STATE_READY) {
            durationState.longValue = player.duration
        }
        if (playbackState == Player.STATE_ENDED) {
            playingState.value = false
            player.seekTo(0)
            progressState.floatValue = 0f
        }
    }
}
