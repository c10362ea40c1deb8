/*
 * Emits the content of one lazy-list item on the music page as a fixed vertical sequence: a prompt
 * header with a help icon, the input area, a music-style header with a "More >" link, the style
 * selector, the create button and the example grid. Fixed-height spacers set the gaps between
 * sections. The class implements the composable (LazyItemScope) -> Unit type, so an instance can
 * be passed wherever lazy item content is expected. Its context and Boolean state go only to the
 * help icon's click action. The music page state goes only to the "More" click action.
 */
package com.rensania.aiportrait.ui.aiMusic.page

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.rensania.aiportrait.common.composeUtils.antiShakeClick
import com.rensania.aiportrait.R.string as AiTextStringIds
import com.rensania.aiportrait.R.drawable as DrawableResIds
import unnamed.MusicPageState
import unnamed.StyledText
import androidx.compose.ui.text.TextStyle

class AiMusicPageItemContent(
    private val context: Context,
    private val state: MutableState<Boolean>,
    private val musicPageState: MusicPageState
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(p1: LazyItemScope) {
        Spacer(modifier = Modifier.height(13.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            StyledText(
                stringResource(AiTextStringIds.custom_prompt),
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.W500,
                style = TextStyle.Default
            )
            // Each composition builds a new GuideClickAction, which carries the shared Boolean
            // state, and wraps it in antiShakeClick on the 20dp icon.
            Image(
                modifier = Modifier.size(20.dp).antiShakeClick(onClick = GuideClickAction(context, state)),
                painter = painterResource(DrawableResIds.icon_help_center),
                contentDescription = "",
            )
        }
        Spacer(modifier = Modifier.height(16.dp))
        InputView()
        Spacer(modifier = Modifier.height(30.dp))
        // fillParentMaxWidth comes from the lazy item scope, so the box spans the whole list width
        // and not only the incoming constraints. The TopEnd link can therefore reach the far edge.
        Box(
            modifier = with(p1) { Modifier.fillParentMaxWidth() },
            contentAlignment = Alignment.TopStart
        ) {
            // This title and the link below are both drawn in the same box. The default TopStart
            // alignment places this one at the left edge, and the link aligns itself to TopEnd.
            StyledText(
                text = stringResource(AiTextStringIds.music_style),
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.W500,
                style = TextStyle.Default
            )
            // " >" is appended to the localized string at composition time. The click passes the
            // page state and the context to MoreClickAction.
            StyledText(
                text = stringResource(AiTextStringIds.more) + " >",
                modifier = Modifier.align(Alignment.TopEnd).antiShakeClick(onClick = MoreClickAction(musicPageState, context)),
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.W500,
                style = TextStyle.Default
            )
        }
        Spacer(modifier = Modifier.height(16.dp))
        StyleSelector()
        Spacer(modifier = Modifier.height(31.dp))
        // No spacer separates the button from the grid.
        CreateButton()
        MusicExampleGrid()
    }
}
