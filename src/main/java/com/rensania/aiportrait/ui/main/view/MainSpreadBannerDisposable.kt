/*
 * Releases the given ExoPlayer when the owning disposable effect leaves the composition.
 */
package com.rensania.aiportrait.ui.main.view

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

class MainSpreadBannerDisposable(
    private val player: ExoPlayer,
) : DisposableEffectResult {
    override fun dispose() {
        player.release()
        player.pause()
    }
}
