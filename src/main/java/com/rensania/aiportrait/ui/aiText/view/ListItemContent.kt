/*
 * Holds one entry's text, list state and index, and draws it through ListItemExp inside a lazy
 * list item scope.
 */
package com.rensania.aiportrait.ui.aiText.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable

class ListItemContent(private val text: String, private val listState: LazyListState, private val index: Int) {

    @Composable
    fun LazyItemScope.Content() {
        ListItemExp(text, listState, index)
    }
}
