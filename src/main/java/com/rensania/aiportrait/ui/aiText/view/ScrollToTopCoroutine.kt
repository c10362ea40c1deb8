package com.rensania.aiportrait.ui.aiText.view

import android.content.Context
import android.os.Bundle
import androidx.compose.foundation.lazy.LazyListState
import unnamed.AiTextContext
import unnamed.Event as AnalyticsTracker

class ScrollToTopCoroutine(
    private val listState: LazyListState,
    private val aiTextContext: AiTextContext,
    private val extra: String,
    private val context: Context,
    private val index: Int
) {
    /**
     * Scrolls, puts the sample text into the prompt, clears the error flag and logs the click.
     */
    suspend fun invoke() {
        // 先滚动到指定位置
        listState.scrollToItem(0, 0)
        // 再设置prompt值
        aiTextContext.promptText.value = extra
        aiTextContext.isPromptError.value = false
        val bundle = Bundle()
        // Source is one-based: index 0 is logged as Case1.
        bundle.putString("Source", "Case${index + 1}")
        AnalyticsTracker.event(
            context = context,
            event = "Text2P_ClickTry",
            bundle = bundle
        )
    }
}
