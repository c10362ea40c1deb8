/*
 * Click handler for a style tile, usable directly as a no-argument function. It sets state to
 * true, selects the tile's style id, hides the keyboard, and logs a style-selected event for every
 * position but 0.
 */
package com.rensania.aiportrait.ui.aiText.view

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController
import unnamed.AiTextContext
import unnamed.Event as AnalyticsTracker
import unnamed.StyleItem

class StyleSelectAction(
    private val state: MutableState<Boolean>,
    private val aiTextContext: AiTextContext,
    private val styleItem: StyleItem,
    private val keyboardController: SoftwareKeyboardController?,
    private val index: Int,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        // 点击选择风格
        state.value = true
        // The selection takes styleItem.id, not the click position index.
        aiTextContext.selectedStyleIndex.value = styleItem.id
        keyboardController?.hide()
        // Tapping the tile at position 0 still selects its style but logs no event.
        if (index != 0) {
            AnalyticsTracker.event(
                context,
                "Text2P_StyleSelected",
                ""
            )
        }
    }
}
