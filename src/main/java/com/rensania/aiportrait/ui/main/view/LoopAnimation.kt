/*
 * Each invocation runs one step of a loop that moves animatable between 0 and 1. The count state,
 * shared with the caller, records finished round trips, and visible is set once the loop ends.
 */
package com.rensania.aiportrait.ui.main.view

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope as O08u3007u3007O8

class LoopAnimation(
    private val count: MutableIntState,
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val visible: MutableState<Boolean>,
) : suspend (O08u3007u3007O8) -> Unit {
    // After two back-and-forth passes the animation stops at the end and marks the flag.
    override suspend fun invoke(scope: O08u3007u3007O8) {
        // With count at 0 or 1, one call plays a full 0→1→0 round trip over 4000 ms and then
        // increments count. Once count reaches 2, a call only rises to 1 over 2000 ms.
        if (count.intValue >= 2) {
            animatable.animateTo(1f, tween(durationMillis = 2000, easing = CubicBezierEasing(0.72f, 0f, 0.27f, 1f)))
            visible.value = true
        } else {
            animatable.animateTo(1f, tween(durationMillis = 2000, easing = CubicBezierEasing(0.72f, 0f, 0.27f, 1f)))
            animatable.animateTo(0f, tween(durationMillis = 2000, easing = CubicBezierEasing(0.72f, 0f, 0.27f, 1f)))
            // The increment runs only after both animateTo calls finish. If the coroutine is
            // cancelled mid-animation, animateTo throws and count is not advanced.
            count.intValue += 1
        }
    }
}
