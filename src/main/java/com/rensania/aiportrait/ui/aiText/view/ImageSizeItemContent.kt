/*
 * A lazy-list item renders one aspect-ratio choice as a 59 by 26dp chip. The chip has a gradient
 * outline, a small bordered rectangle sized from the ratio item, and the item's label. Tapping it
 * stores the item's index in the shared selectedSizeIndex. Each styled element compares that value
 * with its own index to pick highlighted or dim colours, so every item reads one shared selection
 * and only matching items appear selected. invoke only forwards to SizeItem.
 */
package com.rensania.aiportrait.ui.aiText.view

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.rensania.aiportrait.common.composeUtils.antiShakeClick

import unnamed.AiTextContext
import unnamed.withAlpha
import unnamed.RatioItem

class ImageSizeItemContent(val aiTextContext: AiTextContext, val ratioItem: RatioItem) {
    @Composable
    operator fun invoke(
        item: LazyItemScope
    ) {
        SizeItem(item)
    }

    @Composable
    fun SizeItem(item: LazyItemScope) {
        // Padding comes first in the chain, so the 16dp start and top gap lies outside both the
        // tap area and the painted chip.
        Box(
            modifier = Modifier.padding(start = 16.dp, top = 16.dp)
                .width(59.dp)
                .height(26.dp)
                .antiShakeClick {
                    // For example, with items indexed 0, 1 and 2, tapping the middle one stores 1,
                    // and only that chip takes the gradient, white border and white label. Two
                    // items sharing an index would both show as selected.
                    aiTextContext.selectedSizeIndex.value = ratioItem.index
                }
                .background(
                    brush = Brush.horizontalGradient(
                        colors = listOf(
                            if (aiTextContext.selectedSizeIndex.value == ratioItem.index) Color(
                                4293799935
                            ) else Color(Color.White.withAlpha(0.4f).value),
                            if (aiTextContext.selectedSizeIndex.value == ratioItem.index) Color(
                                4294932992
                            ) else Color(Color.White.withAlpha(0.4f).value)
                        )
                    ),
                    shape = RoundedCornerShape(8.dp)
                ),
            contentAlignment = Alignment.TopStart
        ) {
            // The dark fill is inset by 1dp with a 7dp corner over the 8dp-corner background,
            // leaving a 1dp ring that acts as the outline. That ring is the two-colour gradient
            // when selected, and a flat translucent white when not, because both stops are then
            // the same.
            Spacer(
                modifier = Modifier.fillMaxSize().padding(1.dp)
                    .background(
                        color = Color(
                            4280492855
                        ), shape = RoundedCornerShape(7.dp)
                    )
            )

            // Box draws its children in order, so this row sits on top of the dark fill.
            Row(
                modifier = Modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The outline's size is ratioItem.width and height taken directly as dp, so width
                // 12 and height 16 give a 12 by 16dp frame. Padding before the border keeps the
                // 8dp gap outside the frame.
                Spacer(
                    modifier = Modifier.padding(start = 8.dp)
                        .border(
                            width = 1.dp,
                            color = if (aiTextContext.selectedSizeIndex.value == ratioItem.index) Color.White else Color(
                                Color.White.withAlpha(0.4f).value
                            ),
                            shape = RoundedCornerShape(2.dp)
                        )
                        .width(ratioItem.width.dp)
                        .height(ratioItem.height.dp)
                )

                // The label uses the same selection test as the border, so both switch together.
                Text(
                    text = ratioItem.label,
                    modifier = Modifier.padding(start = 5.dp),
                    color = if (aiTextContext.selectedSizeIndex.value == ratioItem.index) Color.White else Color(
                        Color.White.withAlpha(0.4f).value
                    ),
                    fontSize = 12.sp
                )
            }
        }
    }
}
