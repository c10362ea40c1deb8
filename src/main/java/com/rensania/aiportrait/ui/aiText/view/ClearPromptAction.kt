/*
 * Callable action that empties the shared prompt text when invoked.
 */
package com.rensania.aiportrait.ui.aiText.view

import unnamed.AiTextContext

class ClearPromptAction(private val state: AiTextContext) : () -> Unit {
    override fun invoke() {
        state.inputText.value = ""
    }
}
