/*
 * IsPlaying becomes true at the first rendered frame and false when the player goes idle, buffers
 * or ends. STATE_READY by itself changes nothing.
 */
package com.rensania.aiportrait.ui.hug.page

import androidx.compose.runtime.MutableState
import androidx.media3.common.Player

internal class PlaybackStateListener(
    private val isPlaying: MutableState<Boolean>
) : Player.Listener {

    override fun onPlaybackStateChanged(playbackState: Int) {
        super.onPlaybackStateChanged(playbackState)
        when (playbackState) {
            Player.STATE_IDLE, Player.STATE_BUFFERING, Player.STATE_ENDED -> {
                isPlaying.value = false
            }
        }
    }

    override fun onRenderedFirstFrame() {
        super.onRenderedFirstFrame()
        isPlaying.value = true
    }
}
