/*
 * Player listener that sets currentIndex and playingIndex to -1 once playback reaches STATE_ENDED,
 * so a later tap on the same case in MusicExampleGridCaseClick starts over as a new selection.
 */
package com.rensania.aiportrait.ui.aiMusic.page

import androidx.compose.runtime.MutableIntState
import androidx.media3.common.Player

/**
 * 音乐示例网格监听器，播放结束时重置索引
 **/
class MusicExampleGridListener(
    private val currentIndex: MutableIntState,
    private val playingIndex: MutableIntState
) : Player.Listener {
    override fun onPlaybackStateChanged(playbackState: Int) {
        super.onPlaybackStateChanged(playbackState)
        if (playbackState == Player.STATE_ENDED) {
            currentIndex.intValue = -1
            playingIndex.intValue = -1
        }
    }
}
