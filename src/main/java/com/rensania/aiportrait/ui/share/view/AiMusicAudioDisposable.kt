/*
 * Releases an ExoPlayer when its Compose DisposableEffect leaves composition.
 */
package com.rensania.aiportrait.ui.share.view

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

class AiMusicAudioDisposable(private val player: ExoPlayer) : DisposableEffectResult {
    /**
     * Stops, clears the playlist, then releases, so the player cannot be used again afterwards.
     */
    override fun dispose() {
        player.stop()
        player.clearMediaItems()
        player.release()
    }
}
