package com.rensania.aiportrait.ui.aiVideoStyle.view

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

class PlayerDisposableEffectResult(
                private val player: ExoPlayer,
                private val listener: PlayerProgressListener
            ) : DisposableEffectResult {
                /**
                 * Detaches the progress listener, ending its polling, and turns off repeat when
                 * the effect leaves composition.
                 */
                override fun dispose() {
                    player.removeListener(listener)
                    listener.onIsPlayingChanged(false)
                    player.repeatMode = Player.REPEAT_MODE_OFF
                }
            }
