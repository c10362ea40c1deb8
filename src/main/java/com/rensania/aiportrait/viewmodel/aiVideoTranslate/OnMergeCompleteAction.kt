/*
 * Merge success handler: opens the translate edit screen on the merged file with the flag set to
 * true, then clears isLoading so the overlay closes.
 */
package com.rensania.aiportrait.viewmodel.aiVideoTranslate

import com.rensania.aiportrait.base.BaseActivityVBind
import com.rensania.aiportrait.ui.aiVideoTranslate.AiVideoTranslateEditVideoActivity

class OnMergeCompleteAction(
    private val context: BaseActivityVBind<*>,
    private val mergeCacheFilePath: String,
    private val model: AiVideoLinkDownlaodViewModel,
    private val startTime: Long
) : () -> Unit {
    override fun invoke() {
        AiVideoTranslateEditVideoActivity.start(context,
            mergeCacheFilePath, true)
        model.isLoading.value = false
        "doSavePagVideo: 视频合并音频生成完成,耗时" + (System.currentTimeMillis() - startTime)
    }
}
