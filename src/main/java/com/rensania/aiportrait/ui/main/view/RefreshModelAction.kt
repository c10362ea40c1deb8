/*
 * Callback that asks the material view model to refresh; it does nothing when the model is null.
 */
package com.rensania.aiportrait.ui.main.view

import com.rensania.aiportrait.viewmodel.main.MaterialViewModel

class RefreshModelAction(private val model: MaterialViewModel?) : () -> Unit {
    override fun invoke() {
        model?.refresh()
    }
}
