/*
 * Toggles the player's sound, then flips isSoundOn. Muting sets the volume to 0. Unmuting sets it
 * to the music stream's current level divided by its maximum.
 */
package com.rensania.aiportrait.ui.hug.page

import android.media.AudioManager
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import com.blankj.utilcode.util.VolumeUtils as VolumeUtil

internal class ToggleMuteAction(
    private val isSoundOn: MutableState<Boolean>,
    private val player: MutableState<ExoPlayer?>
) : () -> Unit {
    override fun invoke() {
        toggle()
    }

    private fun toggle() {
        if (isSoundOn.value) {
            player.value?.volume = 0f
        } else {
            // For example, a stream volume of 6 out of a maximum of 15 gives 0.4. The float
            // division keeps the fraction.
            player.value?.volume =
                VolumeUtil.getVolume(AudioManager.STREAM_MUSIC)
                    .toFloat() / VolumeUtil.getMaxVolume(
                    AudioManager.STREAM_MUSIC
                ).toFloat()
        }
        isSoundOn.value = !isSoundOn.value
    }
}
