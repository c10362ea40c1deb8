/*
 * Supplies the cleanup for a Compose DisposableEffect. When the effect leaves composition, that
 * cleanup pauses the given ExoPlayer and then releases it.
 */
package com.rensania.aiportrait.ui.main.view

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.media3.exoplayer.ExoPlayer

class DisposePlayerEffect(private val player: ExoPlayer) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope) = object : DisposableEffectResult {
        override fun dispose() {
            player.pause()
            // After release this player cannot play again, so a new ExoPlayer is needed for later
            // playback.
            player.release()
        }
    }
}
