/*
 * Wraps a play request as a no-argument callback that runs playback on the UI thread of the
 * activity reached from the context.
 */
package com.rensania.aiportrait.ui.aiVideoTranslate.page

import android.content.Context
import androidx.media3.exoplayer.ExoPlayer
import unnamed.findActivity

class PlayVideoAction(private val context: Context, private val player: ExoPlayer?) : () -> Unit {
    override fun invoke() {
        // If no activity is found from the context, nothing is played.
        context.findActivity()?.runOnUiThread {
            play(player)
        }
    }

    private companion object {
        fun play(player: ExoPlayer?) {
            player?.play()
        }
    }
}
