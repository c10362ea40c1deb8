/*
 * Draws one tile of a lazy style list for a given item index: the style's image sits in a
 * fixed-size rounded box, with its name centred below. Tapping anywhere in the tile runs
 * StyleClickAction, which writes the index into musicPageState.selectedIndex. That write also sets
 * isDefaultSelected, the first page's selection and an analytics event. Every tile reads
 * selectedIndex during composition, so a change redraws the old and the new selection. A selected
 * tile gets a gradient border and wider inner padding. Other tiles get a transparent border, so
 * they keep the same outer size.
 */
package com.rensania.aiportrait.ui.aiMusic.page

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.rensania.aiportrait.common.composeUtils.antiShakeClick
import unnamed.MusicPageState
import unnamed.MusicPageState.StyleProvider
import unnamed.StyledText
import androidx.compose.ui.text.TextStyle

class StyleItemContent(
    private val styles: List<StyleProvider>,
    private val musicPageState: MusicPageState,
    private val context: Context,
    private val itemSize: Dp
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        p1: LazyItemScope,
        p2: Int
    ) {
        // The item index must lie within styles, because list indexing throws for anything outside
        // it.
        val style = styles[p2]
        // The click sits on the whole column, so the name is a tap target as well as the image.
        // Each composition captures the current index and style in a new action.
        Column(
            modifier = Modifier
                .antiShakeClick(onClick = StyleClickAction(musicPageState, p2, context, style)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Box(
                modifier = Modifier
                    .size(itemSize)
                    .clip(RoundedCornerShape(8.dp))
                    .border(
                        width = 2.dp,
                        brush = if (musicPageState.selectedIndex.value == p2)
                            Brush.linearGradient(
                                colors = listOf(
                                    Color(0xFFEE2FFF),
                                    Color(0xFFFF7A00)
                                )
                            )
                        else SolidColor(Color.Transparent),
                        shape = RoundedCornerShape(12.dp)
                    )
                    .padding(if (musicPageState.selectedIndex.value == p2) 5.dp else 2.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // The image has no size of its own. It fills what the padded box allows and is
                // clipped to 12dp corners.
                Image(
                    modifier = Modifier.clip(RoundedCornerShape(12.dp)),
                    painter = painterResource(style.imageRes),
                    contentDescription = null
                )
            }
            // The name is centred under the tile through the column's horizontal alignment, 8dp
            // below the box.
            StyledText(
                text = stringResource(style.nameRes),
                modifier = Modifier
                    .padding(top = 8.dp)
                    .align(Alignment.CenterHorizontally),
                color = Color.White,
                fontSize = 10.sp,
                fontWeight = FontWeight.W500,
                style = TextStyle.Default
            )
        }
    }
}
