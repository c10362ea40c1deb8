package com.rensania.aiportrait.ui.main.view

import androidx.compose.runtime.MutableState
import unnamed.hf
import unnamed.jy1
import unnamed.l20

// Only the callback carrying a jy1 result clears the flag; the others are ignored.
class AnimationFlagListener(
    private val visible: MutableState<Boolean>,
) : l20.if_ {
    override fun do__4(request: l20) = Unit

    override fun for__3(request: l20, result: hf) = Unit

    override fun if__3(request: l20) = Unit

    /**
     * Only this callback changes the flag, and it only sets it to false.
     */
    override fun new__3(request: l20, result: jy1) {
        visible.value = false
    }
}
