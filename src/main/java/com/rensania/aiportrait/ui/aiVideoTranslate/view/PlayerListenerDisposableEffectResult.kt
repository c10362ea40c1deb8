/*
 * Cleanup for a disposable effect: detaches the position listener from the player and turns
 * looping off when the effect leaves composition.
 */
package com.rensania.aiportrait.ui.aiVideoTranslate.view

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

class PlayerListenerDisposableEffectResult(
    private val player: ExoPlayer,
    private val listener: PositionTimelineListener
) : DisposableEffectResult {
    override fun dispose() {
        player.removeListener(listener)
        player.repeatMode = Player.REPEAT_MODE_OFF
    }
}
