/*
 * Compose disposal hook that releases the wrapped player when the effect owning it leaves
 * composition.
 */
package com.rensania.aiportrait.ui.aiVideoTranslate.page

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

class VideoViewDisposable(val player: ExoPlayer) : DisposableEffectResult {
    override fun dispose() {
        player.release()
        player.pause()
    }
}
