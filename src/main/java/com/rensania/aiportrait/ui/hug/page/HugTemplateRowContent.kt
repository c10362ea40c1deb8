/*
 * Adds one lazy-list item for each Detail in list and draws each with drawItem. Every item
 * receives its own index and detail, and all items share the same selectedIndex, pageLoading and
 * count.
 */
package com.rensania.aiportrait.ui.hug.page

import android.content.Context

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.rensania.aiportrait.model.materialApiBean.Detail

import unnamed.ItemCallbacks as HugTemplateType

fun LazyListScope.HugTemplateRowContent(
    list: SnapshotStateList<Detail>,
    selectedIndex: MutableIntState,
    type: HugTemplateType,
    context: Context,
    count: Int,
    pageLoading: MutableState<Boolean>
) {
    list.forEachIndexed { i, detail ->
        "LazyRowSelection: " + detail.title.translate.en
        // item is called without a key, so each entry is identified only by its position in the
        // list.
        item {
            drawItem(
                list,
                selectedIndex,
                i,
                type,
                detail,
                context,
                count,
                pageLoading
            )
        }
    }
}
