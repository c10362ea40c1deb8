/*
 * Suspends in a pointer input scope and updates a flag from press and release events.
 */
package com.rensania.aiportrait.ui.share.view

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventType

internal object PointerHoldTracker {
    suspend fun track(
        scope: AwaitPointerEventScope,
        holding: MutableState<Boolean>
    ) {
        // Press sets the flag to false and release sets it to true. Other event types leave it
        // unchanged, and the loop ends only when the coroutine is cancelled.
        while (true) {
            val event = scope.awaitPointerEvent()
            when (event.type) {
                PointerEventType.Press -> holding.value = false
                PointerEventType.Release -> holding.value = true
            }
        }
    }
}
