/*
 * Fills the shared selection list in one of two ways: from a cached JSON entry keyed by
 * templateKey, or from a fetch by categoryId. Only the cached path restores the selected index and
 * scrolls to callbacks.position.
 */
package com.rensania.aiportrait.ui.hug.page

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rensania.aiportrait.model.materialApiBean.Detail
import com.rensania.aiportrait.network.MaterialUtils
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.MaterialCacheStore as CacheStore
import com.blankj.utilcode.util.GsonUtils
import unnamed.ItemCallbacks
import android.text.TextUtils

internal suspend fun loadSelectionList(
    callbacks: ItemCallbacks,
    selectionList: SnapshotStateList<Detail>,
    selectedIndex: MutableIntState,
    listState: LazyListState
) {
    // TextUtils.isEmpty is true for both null and "", so either one leads to the fetch branch.
    if (!TextUtils.isEmpty(callbacks.templateKey)) {
        // 从缓存中读取
        val detailJson = CacheStore.CacheKeys.getString(callbacks.templateKey)
        val gson = GsonUtils.getGson()
        val detailListType = object : TypeToken<List<Detail>>() {}.type
        val detailList: List<Detail> = gson.fromJson(detailJson, detailListType)
        // The list is cleared and refilled, so the new contents replace the old ones rather than
        // being appended. It is filled before the scroll so the target row exists.
        selectionList.clear()
        selectionList.addAll(detailList)
        selectedIndex.intValue = callbacks.position
        // 切换到指定位置
        withContext(Dispatchers.Main) {
            listState.scrollToItem(callbacks.position)
        }
    } else {
        val detailList = MaterialUtils.fetchDetailList(callbacks.categoryId)
        selectionList.clear()
        selectionList.addAll(detailList)
    }
}
