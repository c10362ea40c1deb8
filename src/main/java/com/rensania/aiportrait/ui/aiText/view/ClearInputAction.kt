/*
 * Two click handlers, one for the image prompt and one for the video prompt, work on the shared
 * AiTextContext. Each blanks its prompt field, fills it with a random entry from the given word
 * array, clears the error flag and hides the soft keyboard. It then sends an analytics event only
 * once, guarded by a flag in the context.
 */
package com.rensania.aiportrait.ui.aiText.view

import android.content.Context

import androidx.compose.ui.platform.SoftwareKeyboardController

import kotlin.jvm.functions.Function0

import unnamed.AiTextContext
import unnamed.Event as AnalyticsTracker

class ClearInputAction(
    private val aiTextContext: AiTextContext,
    private val illegalWords: Array<String>,
    private val keyboardController: SoftwareKeyboardController?,
    private val context: Context
) : Function0<Unit> {
    override fun invoke() {
        aiTextContext.promptText.value = ""
        // Array.random() throws NoSuchElementException when illegalWords is empty, so the array
        // needs at least one entry.
        aiTextContext.promptText.value = illegalWords.random()
        aiTextContext.isPromptError.value = false
        keyboardController?.hide()

        // The flag is set before the event, so later invocations skip reporting while it stays
        // true.
        if (!aiTextContext.hasReportedTextClick.value) {
            aiTextContext.hasReportedTextClick.value = true
            AnalyticsTracker.event(context, "Text2P_ClickSur", "")
        }
    }
}

/** The same action for the text-to-video tab's prompt. */
class ClearVideoInputAction(private val state: AiTextContext, private val words: Array<String>, private val keyboard: SoftwareKeyboardController?, private val context: Context) : () -> Unit {
    override fun invoke() {
        state.inputText.value = ""
        // Replaces the field with a random entry from words.
        state.inputText.value = words.random()
        state.inputError.value = false
        keyboard?.hide()
        // This is the same once-only guard, kept on its own flag with its own event name.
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
