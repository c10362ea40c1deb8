/*
 * Creates a PlayerView for a given Context and binds it to the shared ExoPlayer. Controls are
 * hidden, and the current item loops.
 */
package com.rensania.aiportrait.ui.main.view

import android.content.Context
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView

class PlayerViewFactory(private val player: ExoPlayer) :  (Context) -> PlayerView {

    override fun invoke(c: Context) = createPlayerView(c)

    private fun createPlayerView(c: Context): PlayerView = PlayerView(c).apply {
        this.player = this@PlayerViewFactory.player
        this.useController = false
        // Repeat mode and volume are set on the player itself, so they apply to every view that
        // shares this ExoPlayer.
        this.player?.repeatMode = Player.REPEAT_MODE_ONE
        //静音
        this.player?.volume = 0f
    }

}
