/*
 * Keeps a Compose progress value in step with an ExoPlayer while it plays, and holds playback
 * inside a start and end window. When playback starts, a coroutine in the given scope reads the
 * position on the main thread about every 10 ms, seeks back to startMs once the position leaves
 * the window, and writes the scaled fraction into progress. When playback stops, that coroutine is
 * cancelled; PlayerDisposableEffectResult uses the same stop path on dispose.
 */
package com.rensania.aiportrait.ui.aiVideoStyle.view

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

class PlayerProgressListener(
        private val scope: CoroutineScope,
        private val player: ExoPlayer,
        private val durationMs: MutableLongState,
        private val startMs: MutableLongState,
        private val progress: MutableFloatState,
        private val totalMs: MutableLongState,
        val scale: MutableFloatState,
    ) : Player.Listener {
        /**
         * The running poll coroutine; it stays null until playback first starts.
         */
        private var job: Job? = null

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            super.onIsPlayingChanged(isPlaying)
            if (isPlaying) {
                // Cancels any earlier poller so that a repeated true call leaves only one loop
                // running.
                job?.cancel()
                job =
                    scope.launch(Dispatchers.Default) {
                        // Polls the playback position every 10 ms while playing
                        flow {
                                delay(10)
                                while (true) {
                                    emit(player.currentPosition)
                                    delay(10)
                                }
                            }
                            .flowOn(Dispatchers.Main)
                            .collect { position ->
                                withContext(Dispatchers.Main) {
                                    // Loops playback inside the selected range
                                    if (position >= durationMs.longValue ||
                                        position < startMs.longValue) {
                                        // For example, with startMs 2000 and durationMs 6000, a
                                        // position of 6005 or 1500 seeks to 2000.
                                        player.seekTo(startMs.longValue)
                                    }
                                    // Uses the position read before any seek, so 5000 of 10000
                                    // total with scale 1 gives 0.5.
                                    progress.floatValue = (position.toFloat() / totalMs.longValue) * scale.floatValue
                                }
                            }
                    }
            } else {
                // Stops polling, and progress keeps its last value; this is a no-op if nothing was
                // launched.
                job?.cancel()
            }
        }
    }
