package com.rensania.aiportrait.ui.aiText.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable

/**
 * List item that shows sampleList, passing listState on to it.
 */
class StyleItemContent(private val listState: LazyListState) {
    @Composable
    fun LazyItemScope.itemContent() {
        sampleList(listState)
    }
}
