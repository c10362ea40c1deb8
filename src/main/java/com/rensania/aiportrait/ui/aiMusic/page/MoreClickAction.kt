/*
 * Click callback for the more button: it sets showMoreDialog in the page state to true, then logs
 * Music_EditPage_ClickMore to analytics.
 */
package com.rensania.aiportrait.ui.aiMusic.page

import android.content.Context
import unnamed.Event as AnalyticsTracker
import unnamed.MusicPageState

/**
 * 更多按钮点击处理
 **/
class MoreClickAction(private val state: MusicPageState, private val context: Context) : () -> Unit {
    override fun invoke() {
        state.showMoreDialog.value = true
        AnalyticsTracker.event(
            context = context,
            event = "Music_EditPage_ClickMore",
            value = ""
        )
    }
}
