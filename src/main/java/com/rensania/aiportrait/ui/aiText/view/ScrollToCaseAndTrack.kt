/*
 * Applies a sample case to the prompt: scrolls the list to the top, copies the text into the
 * input, clears the error flag and logs a click event.
 */
package com.rensania.aiportrait.ui.aiText.view

import android.content.Context
import android.os.Bundle
import androidx.compose.foundation.lazy.LazyListState
import unnamed.AiTextContext
import unnamed.Event as AnalyticsTracker

suspend fun scrollToCaseAndTrack(
    listState: LazyListState, state: AiTextContext, caseText: String, context: Context, index: Int
) {
    listState.scrollToItem(0, 0)
    state.inputText.value = caseText
    state.inputError.value = false
    // The source label is one-based, so index 0 is reported as Case1.
    val bundle = Bundle().apply { putString("Source", "Case${index + 1}") }
    AnalyticsTracker.event(context, "Text2V_ClickTry", bundle)
}
