/*
 * Lays out the style-picker pieces. StyleItemContent fills a lazy item with sampleList tied to the
 * shared listState. drawStyleItem draws one tile: a picture with a selection border and the style
 * name below it, with clicks going to StyleSelectAction. A tile counts as selected when
 * selectedStyleIndex equals its styleItem.id, the same value StyleSelectAction stores.
 */
package com.rensania.aiportrait.ui.aiText.view

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.rensania.aiportrait.common.composeUtils.antiShakeClick
import com.rensania.aiportrait.ui.aiText.view.ImageListExp as sampleList
import unnamed.AiTextContext
import unnamed.StyleItem
import unnamed.StyledText
import unnamed.withAlpha

/**
 * Holds the list state so sampleList can work with the same scroll position as the rest of the
 * screen.
 */
class StyleItemContent(private val listState: LazyListState) {
    @Composable
    fun LazyItemScope.itemContent() {
        sampleList(listState)
    }
}

/**
 * index is passed only to StyleSelectAction, where it decides whether analytics are logged;
 * highlighting uses styleItem.id.
 */
@Composable
fun LazyItemScope.drawStyleItem(state: MutableState<Boolean>,aiTextContext: AiTextContext,styleItem: StyleItem,keyboardController: SoftwareKeyboardController?,index:Int,context: Context) {
    // A new StyleSelectAction is built on each recomposition and wrapped by antiShakeClick before
    // it runs.
    Column(
        modifier = Modifier
            .antiShakeClick(onClick = StyleSelectAction(state,aiTextContext,styleItem,keyboardController,index,context))
            .padding(horizontal = 5.dp)
            .width(68.dp)
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Selected tiles get a two-colour gradient border; the others get a transparent border of
        // the same 2dp width, so a tile does not change size when selection moves.
        Box(
            modifier = Modifier
                .width(68.dp)
                .height(68.dp)
                .border(
                    width = 2.dp,
                    brush = if (aiTextContext.selectedStyleIndex.value == styleItem.id) Brush.linearGradient(listOf(Color(0xffEE2FFF),Color(0xffFF7A00))) else Brush.linearGradient(listOf(Color.Transparent, Color.Transparent)),
                    shape = RoundedCornerShape(8.dp) // 指定圆角形状
                ),
            contentAlignment = Alignment.TopStart,
        ) {
            // 57.8dp plus 5dp padding on each side is 67.8dp, which fits inside the 68dp box. The
            // 6.8dp corners sit inside the border's 8dp rounding.
            Image(
                painter = painterResource(id = styleItem.imageRes),
                contentDescription = "",
                modifier = Modifier
                    .padding(5.dp)
                    .width(57.8.dp)
                    .height(57.8.dp)
                    .clip(RoundedCornerShape(6.8.dp))
            )
        }
        // The name is capped at one line at 70% white, so long names are cut off rather than
        // growing the tile.
        StyledText(styleItem.name,
            modifier = Modifier
                .padding(top = 5.dp),
            color = Color.White.withAlpha(0.7f),
            fontSize = 12.sp,
            letterSpacing = 5.sp,
            maxLines = 1,
        )
    }
}
