/*
 * Releases the ExoPlayer when the Compose effect that returned this result is disposed.
 */
package com.rensania.aiportrait.ui.aiText.view

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

class VideoViewDisposeResult(private val player: ExoPlayer) : DisposableEffectResult{
    override fun dispose() {
        player.release()
        player.pause()
    }
}
