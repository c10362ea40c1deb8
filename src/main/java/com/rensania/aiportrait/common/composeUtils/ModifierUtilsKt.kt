/*
 * Compose modifier helpers for ripple-free clicks, conditional placement and lifecycle tracking.
 * Every click modifier here uses composed, so each call site keeps its own remembered state, and
 * passes indication = null. The two throttled clicks set an isRunning flag on each click; a
 * LaunchedEffect keyed on that flag clears it after the given delay, and the click stays disabled
 * until then. The bounce variant also drives a scale animation through graphicsLayer before it
 * runs the callback.
 */
@file:JvmName("ModifierUtilsKt")

package com.rensania.aiportrait.common.composeUtils

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.layout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.MainScope

/**
 * 不发出任何交互的 InteractionSource
 */
val noOpInteractionSource: MutableInteractionSource = object : MutableInteractionSource {
    // The flow is empty, so nothing that collects interactions ever sees a press; tryEmit reports
    // success while dropping the interaction.
    override val interactions: Flow<Interaction> = emptyFlow()
    override suspend fun emit(interaction: Interaction) {}
    override fun tryEmit(interaction: Interaction) = true
}

/**
 * 布局的条件放置
 */
fun Modifier.placeWhen(
    value: Boolean,
): Modifier = this.layout { measurable, constraints ->
    val placeable = measurable.measure(constraints)
    // The size always comes from the measured child, so its space stays reserved in the layout
    // even when value is false and nothing is placed or drawn.
    layout(placeable.width, placeable.height) {
        if (value) {
            placeable.placeRelative(0, 0)
        }
    }
}

/**
 * 增强版点击控制（带Q弹动画）
 *
 * @param enabled 开启防抖
 *
 * @param duration    控制惩罚时间，默认500ms   单位(ms)
 * @param scaleTarget 按下时的缩放比例
 *
 */
fun Modifier.animaBounceClick(
	enabled: Boolean = true,
	duration: Long = 500,
	scaleTarget: Float = 0.9f,
	onClick: () -> Unit
): Modifier = this.composed {
	// True while the press-in shrink is shown; it picks the target that animatedScale moves toward
	// over 70 ms.
	val scale = remember { mutableStateOf(false) }
	val scope = rememberCoroutineScope()
	val animatedScale by animateFloatAsState(
		targetValue = if (scale.value) scaleTarget else 1f,
		animationSpec = tween(durationMillis = 70),
		label = "bounceClick"
	)
	// The flag starts as !enabled, and remember has no key, so enabled only affects this starting
	// value on the first composition.
	val isRunning = remember {
		mutableStateOf(
			!enabled
		)
	}
	// Keyed on the flag, so each click that turns it true restarts this effect; after duration ms
	// it turns false again and the click is re-enabled.
	LaunchedEffect(isRunning.value) {
		if (isRunning.value) {
			delay(duration)
			isRunning.value = !isRunning.value
		}
	}
	
	this
		.graphicsLayer {
			scaleX = animatedScale
			scaleY = animatedScale
		}
		.`clickable`(
			interactionSource = remember {
				MutableInteractionSource()
			},
			indication = null,
			enabled = enabled && !isRunning.value,
			onClick = {
				isRunning.value = !isRunning.value
				scale.value = true
				scope.launch {
					// With the default 500 ms lock, the view shrinks for 70 ms, springs back, and
					// onClick runs about 120 ms after the tap, well inside the lock.
					delay(70)
					scale.value = false
					delay(50)
					onClick()
				}
			},
		)
}

/**
 * 防止 控件 过快发生点击事件
 *
 * @param enable 开启防抖
 *
 * @param duration    控制惩罚时间，默认500ms   单位(ms)
 *
 */
fun Modifier.antiShakeClick(
    
    enable: Boolean = true,
    duration: Long = 500,
    onClick: () -> Unit
): Modifier = this.composed {
    // Same lock pattern as the bounce click, but onClick is invoked at once, with no animation.
    val isRunning = remember { mutableStateOf(!enable) }
    LaunchedEffect(isRunning.value) {
        if (isRunning.value) {
            delay(duration)// 惩罚时间
            isRunning.value = !isRunning.value//启动监听
        }
    }
    this.then(
        Modifier.`clickable`(
            interactionSource = remember {
                MutableInteractionSource()
            },
            indication = null,
            enabled = enable && !isRunning.value,
            onClick = {
                isRunning.value = !isRunning.value// 开始惩罚
                onClick.invoke()
            },
        )
    )
}

/**
 * 常规点击
 *
 * @param onClick 点击回调
 */
fun Modifier.commonClick(
    onClick: () -> Unit
): Modifier = this.composed {
    // No throttling here, so rapid taps each invoke onClick.
    this.then(
        Modifier.`clickable`(
            interactionSource = remember {
                MutableInteractionSource()
            },
            indication = null,
            onClick = onClick,
        )
    )
}

/**
 * The over-scroll effect of a scrolling list. Compose's lazy lists already draw the platform's
 * over-scroll effect, so nothing is added on top of it.
 */
fun Modifier.overScroll(): Modifier = this

/**
 * The latest lifecycle event of the screen that hosts this composition (ON_ANY until the first
 * one arrives), so an effect keyed on it runs again on each resume or pause.
 */
@Composable
fun rememberLifecycleEvent(): Lifecycle.Event {
    val lifecycleOwner = LocalLifecycleOwner.current
    var event by remember { mutableStateOf(Lifecycle.Event.ON_ANY) }
    // Keyed on the owner, so a new owner gets a fresh observer and onDispose removes the old one.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, current -> event = current }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
    // The event is backed by state, so reading it here makes the caller recompose on each
    // lifecycle change.
    return event
}
