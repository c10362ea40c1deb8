/*
 * Runs once the silent video has downloaded. It downloads the audio track into audioPath in the
 * same segmented way, then merges both through MergeMediaAction, or hands a failure to
 * ShowVipPopupAction.
 */
package com.rensania.aiportrait.viewmodel.aiVideoTranslate

import com.rensania.aiportrait.base.BaseActivityVBind

class DownloadMediaAction(
    private val model: AiVideoLinkDownlaodViewModel,
    private val audioUrl: String,
    private val audioPath: String,
    private val videoUrl: String,
    private val videoPath: String,
    private val context: BaseActivityVBind<*>
) : () -> Unit {
    override fun invoke() {
        AiVideoLinkDownlaodViewModel.startDownload(
            model,
            audioUrl, audioPath,
            MergeMediaAction(
                videoUrl, audioUrl, videoPath,
                audioPath, context, model
            )::invoke,
            ShowVipPopupAction(context, model)
        )
    }
}
