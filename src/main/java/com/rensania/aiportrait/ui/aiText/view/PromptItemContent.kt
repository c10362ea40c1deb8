/*
 * Fills one lazy-list item of the text-to-image screen. It stacks customDetail,
 * promptInputSection, styleSection and ratioSection, then errorBanner, then a caption from
 * R.string.creat_exp. errorBanner depends on the isKeyboardOpen state in aiTextContext.
 */
package com.rensania.aiportrait.ui.aiText.view

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.rensania.aiportrait.R
import com.rensania.aiportrait.ui.aiText.view.AiTextImageBottomActionButton as errorBanner
import com.rensania.aiportrait.ui.aiText.view.ImageSizeList as ratioSection
import com.rensania.aiportrait.ui.aiText.view.InputTextView as promptInputSection
import com.rensania.aiportrait.ui.aiText.view.QuantityListView as customDetail
import com.rensania.aiportrait.ui.aiText.view.StyleListView as styleSection
import unnamed.AiTextContext

class PromptItemContent(private val aiTextContext: AiTextContext) {
    /**
     * As an extension on LazyItemScope, itemContent can only be called inside a lazy list's item
     * block. Reading isKeyboardOpen.value here makes the item recompose whenever that state
     * changes.
     */
    @Composable
    fun LazyItemScope.itemContent() {
        customDetail()
        promptInputSection()
        styleSection()
        ratioSection()
        // errorBanner, the generate button, is shown here only while the keyboard is closed.
        if (!aiTextContext.isKeyboardOpen.value) {
            errorBanner()
        }
        // 文案
        val creatExp = stringResource(R.string.creat_exp)
        Text(
            creatExp,
            modifier = Modifier.padding(
                start = 15.dp,
                top = 20.dp,
            ),
            color = Color.White,
            fontSize = 14.sp
        )
    }
}
