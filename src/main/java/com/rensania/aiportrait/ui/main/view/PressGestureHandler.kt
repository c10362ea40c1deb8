package com.rensania.aiportrait.ui.main.view

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

/**
 * 按压手势处理器
 *
 * 按下时设置标志位以暂停自动滚动，松开后清除标志位。
 *
 * @param flag 用于标记 Banner 是否被按住的标志位
 *
 * invoke 方法
 * @param offset 按压事件的位置
 */
@Suppress("FunctionName")
internal class PressGestureHandler(
    private val flag: MutableState<Boolean>
) {
    suspend operator fun PressGestureScope.invoke(offset: Offset) {
        flag.value = true
        // Suspends until the press ends, whether released or cancelled, so the flag is cleared
        // either way.
        tryAwaitRelease()
        flag.value = false
    }
}
