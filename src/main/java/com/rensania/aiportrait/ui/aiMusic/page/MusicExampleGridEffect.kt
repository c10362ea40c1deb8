/*
 * Gives a DisposableEffect a cleanup that releases playerId's player through ExoPlayUtils when the
 * effect leaves composition or its keys change; nothing runs when it enters.
 */
package com.rensania.aiportrait.ui.aiMusic.page

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import com.rensania.aiportrait.common.utils.ExoPlayUtils

/**
 * 音乐示例网格副作用，负责释放播放器
 **/
class MusicExampleGridEffect(
    private val utils: ExoPlayUtils,
    private val playerId: String
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        return object : DisposableEffectResult {
            override fun dispose() {
                utils.releasePlayer(playerId)
            }
        }
    }
}
