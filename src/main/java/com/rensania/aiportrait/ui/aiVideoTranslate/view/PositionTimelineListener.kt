/*
 * Polls the player's position while it plays and feeds it to a PositionCollector, which loops the
 * cut range and moves the progress offset. Playback starting launches a polling coroutine in the
 * given scope, and playback stopping cancels it.
 */
package com.rensania.aiportrait.ui.aiVideoTranslate.view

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

class PositionTimelineListener(
    private val scope: CoroutineScope,
    private val player: ExoPlayer,
    private val endTime: MutableLongState,
    private val startTime: MutableLongState,
    private val progress: MutableFloatState,
    private val duration: MutableLongState,
    private val width: MutableFloatState,
) : Player.Listener {
    /**
     * The current polling coroutine. At most one runs, because each start cancels the previous
     * one.
     */
    private var job: Job? = null

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        super.onIsPlayingChanged(isPlaying)
        if (isPlaying) {
            job?.cancel()
            // flowOn makes the flow body run on Main, so currentPosition is read on the main
            // thread. Collection starts on Default, and the collector switches to Main by itself.
            job = scope.launch(Dispatchers.Default) {
                flow {
                    // Samples every 10 ms until the job is cancelled, and each delay is where
                    // cancellation takes effect.
                    delay(10)
                    while (true) {
                        emit(player.currentPosition)
                        delay(10)
                    }
                }.flowOn(Dispatchers.Main).collect(
                    PositionCollector(
                        endTime,
                        startTime,
                        player,
                        progress,
                        duration,
                        width
                    )
                )
            }
        } else {
            job?.cancel()
        }
    }
}
