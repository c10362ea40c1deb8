/*
 * Failure handler for the audio download, with the same steps as ShowTouristPopupAction: event
 * with Source 2, isLoading false and isDone true, on the caller's thread.
 */
package com.rensania.aiportrait.viewmodel.aiVideoTranslate

import android.os.Bundle
import com.rensania.aiportrait.base.BaseActivityVBind
import unnamed.Event as AnalyticsTracker

/**
 * 音频下载失败：上报弹窗事件并结束加载
 */
class ShowVipPopupAction(
    private val context: BaseActivityVBind<*>,
    private val model: AiVideoLinkDownlaodViewModel
) : () -> Unit {
    override fun invoke() {
        AnalyticsTracker.event(context,
            "VideoTrans_Popup_F",
            Bundle().apply { putString("Source", "2") })
        model.isLoading.value = false
        model.isDone.value = true
    }
}
