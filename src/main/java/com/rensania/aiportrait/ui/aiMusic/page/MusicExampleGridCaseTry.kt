/*
 * Applies an example case to the edit form: it clears all style selections, selects the case's
 * linked option in the first group, fills the prompt with the case's name and logs the try. Its
 * form edits all land in MusicPageState fields, so anything reading those states picks up the
 * case's settings.
 */
package com.rensania.aiportrait.ui.aiMusic.page

import android.content.Context
import android.os.Bundle
import java.util.Collections
import com.rensania.aiportrait.R.string as AiTextStringIds
import unnamed.Event as AnalyticsTracker
import unnamed.MusicPageState

/**
 * Case卡片试用点击行为
 **/
class MusicExampleGridCaseTry(
    private val state: MusicPageState,
    private val index: Int,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        // Clear every option group's selection first, so only the linked option chosen below
        // stays selected.
        state.styleOptions.forEach { it.selectedIndex.value = -1 }
        // Throws if index is outside examples.
        val caseItem = state.examples[index]
        if (caseItem.linkedIndex != null) {
            // linkedIndex is matched against labelRes, not a position; with no match every group
            // stays unselected, but the prompt is still set.
            val option = state.styleOptions[0].options.find { it.labelRes == caseItem.linkedIndex }
            if (option != null) {
                // 将关联选项移到第二位并选中
                val optionIndex = state.styleOptions[0].options.indexOf(option)
                // For example, a match at position 3 swaps places with position 1, so
                // selectedIndex 1 now points to it; the swap needs the first group to hold at
                // least two options.
                Collections.swap(state.styleOptions[0].options, optionIndex, 1)
                state.styleOptions[0].selectedIndex.value = 1
                state.currentIndex.value = 1
            }
        } else {
            state.styleOptions[0].selectedIndex.value = -1
        }
        state.prompt.value = context.getString(caseItem.nameRes)
        val bundle = Bundle()
        when (caseItem.type) {
            AiTextStringIds.love_song -> bundle.putString("item_name", "case${index}_lovestory")
            AiTextStringIds.happy_birthday -> bundle.putString("item_name", "case${index}_birthday")
            AiTextStringIds.rappin_my_life -> bundle.putString("item_name", "case${index}_rappinmylife")
            AiTextStringIds.rockin_road -> bundle.putString("item_name", "case${index}_rockinroad")
            else -> {}
        }
        AnalyticsTracker.event(
            context = context,
            event = "Music_EditPage_CaseTry",
            bundle = bundle
        )
    }
}
