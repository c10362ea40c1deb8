/*
 * Undoes a player setup when a Compose DisposableEffect ends: dispose detaches the listener and
 * turns repeat mode off.
 */
package com.rensania.aiportrait.uiWidget.compose.timeLine

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

class PlayerDisposableEffectResult: DisposableEffectResult{
    /**
     * Both fields must be assigned before dispose runs, or the lateinit access throws.
     */
    lateinit var player: ExoPlayer
    lateinit var listener: PlayerStateListener

    override fun dispose() {
        player.removeListener(listener)
        player.repeatMode = Player.REPEAT_MODE_OFF
    }

}
