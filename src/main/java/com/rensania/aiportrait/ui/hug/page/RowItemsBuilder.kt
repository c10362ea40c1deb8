/*
 * Emits nine identical placeholder items into the given lazy list scope, because 0..8 is
 * inclusive.
 */
package com.rensania.aiportrait.ui.hug.page

import androidx.compose.foundation.lazy.LazyListScope
import unnamed.PlaceholderItem

internal object RowItemsBuilder : (LazyListScope) -> Unit {
    override fun invoke(lazyRow: LazyListScope) {
        for (i in 0..8) {
            lazyRow.item(content = PlaceholderItem.instance.itemContent())
        }
    }
}
