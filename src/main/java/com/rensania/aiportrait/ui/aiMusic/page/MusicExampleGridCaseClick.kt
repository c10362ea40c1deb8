/*
 * Handles a tap on one example case: it logs the tap with a per-case item_name, then updates two
 * shared indices that drive playback. currentIndex names the chosen case. playingIndex holds that
 * same index while this code has paused it, and -1 otherwise. MusicExampleGridListener resets both
 * to -1 when playback ends.
 */
package com.rensania.aiportrait.ui.aiMusic.page

import android.content.Context
import android.os.Bundle
import androidx.compose.runtime.MutableIntState
import androidx.media3.exoplayer.ExoPlayer
import com.rensania.aiportrait.R.string as AiTextStringIds
import unnamed.Event as AnalyticsTracker
import unnamed.MusicPageState
import unnamed.PlayerHolder

/**
 * Case点击播放行为
 **/
class MusicExampleGridCaseClick(
    private val state: MusicPageState,
    private val index: Int,
    private val context: Context,
    private val currentIndex: MutableIntState,
    private val playingIndex: MutableIntState,
    private val holder: PlayerHolder
) : () -> Unit {
    override fun invoke() {
        val caseItem = state.examples[index]
        val bundle = Bundle()
        // For example, index 2 with type love_song gives item_name case2_lovestory; any other type
        // leaves the bundle empty.
        when (caseItem.type) {
            AiTextStringIds.love_song -> bundle.putString("item_name", "case${index}_lovestory")
            AiTextStringIds.happy_birthday -> bundle.putString("item_name", "case${index}_birthday")
            AiTextStringIds.rappin_my_life -> bundle.putString("item_name", "case${index}_rappinmylife")
            AiTextStringIds.rockin_road -> bundle.putString("item_name", "case${index}_rockinroad")
            else -> {}
        }
        AnalyticsTracker.event(
            context = context,
            event = "Music_EditPage_ClickCase",
            bundle = bundle
        )
        // 再次点击当前条目时在暂停与播放之间切换
        if (currentIndex.intValue == index) {
            if (playingIndex.intValue != currentIndex.intValue) {
                (holder.player as ExoPlayer?)?.pause()
                playingIndex.intValue = index
            } else {
                (holder.player as ExoPlayer?)?.play()
                playingIndex.intValue = -1
            }
        } else {
            // Picking a different case clears the paused marker before moving currentIndex to it.
            playingIndex.intValue = -1
            currentIndex.intValue = index
        }
    }
}
