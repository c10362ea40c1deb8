/*
 * Disposable effect result that shuts down whatever player is attached to the shared state's
 * player view.
 */
package com.rensania.aiportrait.ui.share.view

import androidx.compose.runtime.DisposableEffectResult
import unnamed.ShareAiMusicState

class AiMusicVideoDisposable(private val state: ShareAiMusicState) : DisposableEffectResult {
    /**
     * Each call is null-safe, so disposal does nothing when no view or player is set.
     */
    override fun dispose() {
        state.playerView.value?.player?.stop()
        state.playerView.value?.player?.clearMediaItems()
        state.playerView.value?.player?.release()
    }
}
