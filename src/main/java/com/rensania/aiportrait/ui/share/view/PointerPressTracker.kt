/*
 * Extension-based pointer tracking that toggles a visibility flag from press and release events.
 */
package com.rensania.aiportrait.ui.share.view

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventType

internal object PointerPressTracker {
    suspend fun AwaitPointerEventScope.track(visible: MutableState<Boolean>) {
        // Hidden while pressed and shown again on release. Other events change nothing, and only
        // cancellation stops the loop.
        while (true) {
            val event = awaitPointerEvent()
            when (event.type) {
                PointerEventType.Press -> visible.value = false
                PointerEventType.Release -> visible.value = true
            }
        }
    }
}
