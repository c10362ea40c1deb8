/*
 * Moves a pager forward one page every three seconds until a shared flag is seen set. The flag is
 * checked only before the first wait and after each scroll, so a press during a wait stops the
 * loop only after the next page change.
 */
package com.rensania.aiportrait.ui.main.view

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * 自动滚动处理器
 *
 * 自动滚动 Banner，每 3 秒切换一次；标志位被设置时停止。
 *
 * @param pagerState Banner 的分页状态
 * @param flag 用于标记 Banner 是否被按住的标志位
 */
@Suppress("FunctionName")
internal class AutoScrollHandler(
    private val pagerState: PagerState,
    private val flag: MutableState<Boolean>
) {
    @OptIn(ExperimentalFoundationApi::class)
    suspend operator fun CoroutineScope.invoke() {
        if (flag.value) return

        delay(3000)
        while (true) {
            val max = pagerState.pageCount

            val currentPage = pagerState.currentPage
            // Wraps past the last page: with 5 pages, page 4 goes to (4 + 1) % 5 = 0.
            val nextPage = (currentPage + 1) % max

            pagerState.animateScrollToPage(nextPage)

            if (flag.value) return

            delay(3000)
        }
    }
}
