package com.rensania.aiportrait.ui.aiMusic.page

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.unit.dp
import unnamed.MusicPageState

class StyleRowScope(
    private val state: MusicPageState, private val context: Context, private val spacing: Float
) :
    Function1<LazyListScope, Unit> {
    /**
     * Throws if pages is empty.
     */
    override fun invoke(lazyRow: LazyListScope) {
        // One row item per style of the first page
        val styles = (state.pages[0] as MusicPageState.Page).styles

        // Count, key lookup and item content all read the same styles list, so indices stay in
        // range.
        lazyRow.items(styles.size, null, StyleIndexLookup(styles), StyleItemContent(styles, state, context, spacing.dp))
    }
}
