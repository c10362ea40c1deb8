/*
 * A no-argument function object that can be passed directly as a click handler. Calling it
 * launches a coroutine on Dispatchers.Main in the given scope that runs ScrollToTopCoroutine, so
 * the caller does not wait for it.
 */
package com.rensania.aiportrait.ui.aiText.view

import android.content.Context
import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.AiTextContext

class ScrollToTopAction(
    private val scope: CoroutineScope,
    private val listState: LazyListState,
    private val aiTextContext1: AiTextContext,
    private val extra: String,
    private val context: Context,
    private val index: Int
) : () -> Unit {
    /**
     * The launched Job is not returned, so it can only be cancelled by cancelling scope.
     */
    override fun invoke() {
        // 滚动到顶部
        scope.launch(Dispatchers.Main) {
            ScrollToTopCoroutine(
                listState, aiTextContext = aiTextContext1,
                extra, context, index
            ).invoke()
        }
    }
}
