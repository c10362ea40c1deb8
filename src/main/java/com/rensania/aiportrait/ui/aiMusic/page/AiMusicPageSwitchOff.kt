/*
 * A (Boolean) -> Unit callback that ignores its argument and always sets the shared flag to false.
 */
package com.rensania.aiportrait.ui.aiMusic.page

import androidx.compose.runtime.MutableState

class AiMusicPageSwitchOff(
    private val state: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        state.value = false
    }
}
