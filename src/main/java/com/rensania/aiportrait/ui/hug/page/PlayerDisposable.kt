/*
 * Releases whatever ExoPlayer the shared state holds when the effect is disposed. A null player
 * means nothing happens.
 */
package com.rensania.aiportrait.ui.hug.page

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer

internal class PlayerDisposable(
    private val player: MutableState<ExoPlayer?>
) : DisposableEffectResult {
    override fun dispose() {
        player.value?.release()
    }
}
