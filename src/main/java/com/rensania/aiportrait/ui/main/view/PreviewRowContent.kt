/*
 * Fills a lazy row with one box per Detail in list. Each box is sized as a fraction of the
 * enclosing BoxWithConstraints width and shaped by ratio, and its content is handed to
 * tempViewEntry.
 */
package com.rensania.aiportrait.ui.main.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.rensania.aiportrait.model.materialApiBean.Detail

class PreviewRowContent(
    private val list: List<Detail>,
    private val scope: BoxWithConstraintsScope,
    private val widthDivisor: Float,
    private val ratio: Float,
) : Function1<LazyListScope, Unit> {
    override operator fun invoke(lazyRow: LazyListScope) = with(lazyRow) {
        // Item width is maxWidth / widthDivisor. For example, with maxWidth 360.dp and
        // widthDivisor 3f each item is 120.dp wide, and aspectRatio(0.75f) makes it 160.dp tall.
        itemsIndexed(
            list,
            key = PreviewUrlSelector,
            itemContent = { index, _ ->
                Box(
                    modifier = Modifier
                        .width((scope.maxWidth / widthDivisor))
                        .aspectRatio(ratio),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // tempViewEntry receives the whole list and the index rather than the item
                    // that itemsIndexed supplies.
                    tempViewEntry(list, index)
                }
            },
        )
    }
}
