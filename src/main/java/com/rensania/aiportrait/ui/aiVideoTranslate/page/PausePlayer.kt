/*
 * Pauses the given player; a null player is ignored.
 */
package com.rensania.aiportrait.ui.aiVideoTranslate.page

import androidx.media3.exoplayer.ExoPlayer

fun pausePlayer(player: ExoPlayer?) {
    player?.pause()
}
