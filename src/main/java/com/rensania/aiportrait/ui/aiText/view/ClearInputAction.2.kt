package com.rensania.aiportrait.ui.aiText.view

import android.content.Context
import androidx.compose.ui.platform.SoftwareKeyboardController
import unnamed.AiTextContext
import unnamed.Event as AnalyticsTracker
import unnamed.DetailPredicates
import unnamed.StringArrays

class ClearInputAction(private val state: AiTextContext, private val words: Array<String>, private val keyboard: SoftwareKeyboardController?, private val context: Context) : () -> Unit {
    override fun invoke() {
        state.inputText.value = ""
        // Replaces the field with a random entry from words, chosen with DetailPredicates.random.
        state.inputText.value = StringArrays.randomElement(words, DetailPredicates.random)
        state.inputError.value = false
        keyboard?.hide()
        // The flag makes this click event fire at most once per AiTextContext.
        if (!state.hasTrackedClick.value) {
            state.hasTrackedClick.value = true
            AnalyticsTracker.event(
                context,
                "Text2V_ClickSur",
                ""
            )
        }
    }
}
