/*
 * Keeps an ExoPlayer inside a clip window and publishes its scaled progress to Compose state.
 * While the player plays, a coroutine polls the position every 10 ms. If the position falls
 * outside start (inclusive) to end (exclusive), it seeks back to start. It then writes position
 * over duration, times scale, into progress. When playback stops, the poll is cancelled. Every
 * lateinit field must be set before the listener is attached.
 */
package com.rensania.aiportrait.uiWidget.compose.timeLine

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PlayerStateListener: Player.Listener{

    lateinit var startPosition: MutableLongState

    lateinit var endPosition: MutableLongState

    lateinit var progress: MutableFloatState

    lateinit var scale: MutableFloatState

    lateinit var durationMs: MutableLongState

    lateinit var player: ExoPlayer

    lateinit var scope: CoroutineScope

    var job: Job? = null

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        super.onIsPlayingChanged(isPlaying)
        if (isPlaying) {
            // Cancel any earlier poll so repeated play events never run two loops at once.
            job?.cancel()
            job = scope.launch(Dispatchers.Default) {
                // Poll the playback position every 10 ms while playing
                flow {
                    delay(10)
                    while (true) {
                        // flowOn(Main) runs this emitter on the main thread, so the player
                        // position is read there.
                        emit(player.currentPosition)
                        delay(10)
                    }
                }.flowOn(Dispatchers.Main).collect {
                    withContext(Dispatchers.Main) {
                        // The end is exclusive: at 5000 ms with end 5000, the player jumps back to
                        // start.
                        if (it < startPosition.longValue || it >= endPosition.longValue) {
                            player.seekTo(startPosition.longValue)
                        }
                        // Example: position 2500, duration 10000 and scale 2 give 0.5; a zero
                        // duration gives Infinity or NaN.
                        progress.floatValue = ((it.toFloat() / durationMs.longValue) * scale.floatValue)
                    }
                }


            }
        } else {
            job?.cancel()
        }
    }


}
