package com.rensania.aiportrait.common.composeUtils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner

/** The latest lifecycle event of the composition's owner (ON_ANY until the first one). */
@Composable
fun rememberLifecycleEvent(): Lifecycle.Event {
    val owner = LocalLifecycleOwner.current
    var event by remember { mutableStateOf(Lifecycle.Event.ON_ANY) }
    DisposableEffect(owner) {
        val observer = LifecycleEventObserver { _, latest -> event = latest }
        owner.lifecycle.addObserver(observer)
        onDispose { owner.lifecycle.removeObserver(observer) }
    }
    return event
}
