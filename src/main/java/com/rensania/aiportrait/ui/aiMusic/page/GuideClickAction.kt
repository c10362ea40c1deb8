/*
 * Click callback for the guide button: it logs Music_EditPage_ClickGuide to analytics, then sets
 * the shared showGuide state to true for any composable that observes it.
 */
package com.rensania.aiportrait.ui.aiMusic.page

import android.content.Context
import androidx.compose.runtime.MutableState
import unnamed.Event as AnalyticsTracker

/**
 * 引导按钮点击处理
 **/
class GuideClickAction(private val context: Context, private val showGuide: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        AnalyticsTracker.event(
            context = context,
            event = "Music_EditPage_ClickGuide",
            value = ""
        )
        showGuide.value = true
    }
}
