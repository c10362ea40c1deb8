/*
 * Adds one outlined label to a lazy row for each selected style option, giving the input area a
 * row of chosen tags. It implements (LazyListScope) -> Unit, so an instance can be passed as the
 * content block of a lazy list. All state lives in MusicPageState: each option group's
 * selectedIndex picks the label text. When showClose is set, a small close icon on each label
 * clears that group and may raise showClearDialog.
 */
package com.rensania.aiportrait.ui.aiMusic.page

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.rensania.aiportrait.common.composeUtils.antiShakeClick
import com.rensania.aiportrait.R.string as AiTextStringIds
import com.rensania.aiportrait.R.drawable as DrawableResIds
import unnamed.MusicPageState
import androidx.compose.ui.text.TextStyle

/**
 * 输入区已选选项标签
 **/
class MusicCaseRowContent(
    private val state: MusicPageState,
    private val showClose: Boolean
) : (LazyListScope) -> Unit {
    override fun invoke(lazyRow: LazyListScope) {
        // The music_create group never gets a label, and neither do groups with no selection (-1).
        val selectedExamples = state.styleOptions.filter {
            it.titleRes != AiTextStringIds.music_create && it.selectedIndex.value != -1
        }
        // Labels appear in styleOptions order, one item for each remaining group.
        selectedExamples.forEach { example ->
            lazyRow.item {
                Box(contentAlignment = Alignment.TopStart) {
                    // selectedIndex may already be -1 before this item leaves the list; draw
                    // nothing in that case.
                    val option = example.options.getOrNull(example.selectedIndex.value) ?: return@Box
                    val text = stringResource(option.labelRes)
                    Text(
                        text,
                        modifier = Modifier
                            .border(1.5.dp, Color.White, RoundedCornerShape(6.dp))
                            .padding(horizontal = 12.dp, vertical = 6.dp)
                            .animateContentSize(),
                        color = Color.White,
                        fontWeight = FontWeight.W500,
                        style = TextStyle.Default
                    )
                    if (showClose) {
                        Image(
                            painterResource(DrawableResIds.svg_close_round_2),
                            "",
                            modifier = Modifier
                                .size(16.dp)
                                .align(Alignment.TopEnd)
                                .absoluteOffset(5.dp, -5.dp)
                                .antiShakeClick {
                                    // Clearing this group drops its label the next time the filter
                                    // above runs.
                                    example.selectedIndex.value = -1
                                    // This check covers every group, music_create included. The
                                    // clear dialog appears only once nothing anywhere is selected.
                                    if (state.styleOptions.all {
                                            it.selectedIndex.value == -1
                                        }) {
                                        state.showClearDialog.value = true
                                    }
                                }
                        )
                    }
                }
            }
        }
    }
}
