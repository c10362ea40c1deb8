package com.rensania.aiportrait.ui.aiText.view

import android.content.Context

import androidx.compose.ui.platform.SoftwareKeyboardController

import kotlin.jvm.functions.Function0

import unnamed.AiTextContext
import unnamed.Event as AnalyticsTracker
import unnamed.Picker
import unnamed.StringArrays

class ClearInputAction(
    private val aiTextContext: AiTextContext,
    private val illegalWords: Array<String>,
    private val keyboardController: SoftwareKeyboardController?,
    private val context: Context
) : Function0<Unit> {
    override fun invoke() {
        aiTextContext.promptText.value = ""
        aiTextContext.promptText.value = StringArrays.pick(illegalWords, Picker.DEFAULT)
        aiTextContext.isPromptError.value = false
        keyboardController?.hide()

        // The event is sent only while hasReportedTextClick is false. The flag is set first, so
        // later calls never send it again.
        if (!aiTextContext.hasReportedTextClick.value) {
            aiTextContext.hasReportedTextClick.value = true
            AnalyticsTracker.event(context, "Text2P_ClickSur", "")
        }
    }
}
