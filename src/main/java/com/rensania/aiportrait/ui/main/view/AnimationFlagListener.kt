package com.rensania.aiportrait.ui.main.view

import androidx.compose.runtime.MutableState
import coil.request.ErrorResult as hf
import coil.request.ImageRequest as l20
import coil.request.SuccessResult as jy1

// Only the callback carrying a jy1 result clears the flag; the others are ignored.
class AnimationFlagListener(
    private val visible: MutableState<Boolean>,
) : l20.Listener {
    override fun onStart(request: l20) = Unit

    override fun onError(request: l20, result: hf) = Unit

    override fun onCancel(request: l20) = Unit

    /**
     * Only this callback changes the flag, and it only sets it to false.
     */
    override fun onSuccess(request: l20, result: jy1) {
        visible.value = false
    }
}
