/*
 * Callback that opens the share screen for the translated video's URL and then clears the sharing
 * flag held in Compose state.
 */
package com.rensania.aiportrait.ui.aiVideoTranslate.page

import android.content.Context
import androidx.compose.runtime.MutableState
import com.rensania.aiportrait.model.materialApiBean.CustomDetail
import com.rensania.aiportrait.ui.share.ShareActivity
import unnamed.FeatureType
import unnamed.TranslateProgressState

class ShareVideoAction(
    private val progressState: TranslateProgressState,
    private val sharing: MutableState<Boolean>,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        // With no video URL the share screen is skipped, but the flag below is still reset.
        progressState.videoUrl?.let {
            ShareActivity.start(
                context,
                ShareActivity.Data(),
                FeatureType.AI_VIDEO_TRANS.ordinal,
                downloadUrl = it,
                CustomDetail()
            )
        }
        // Runs in both cases, so the sharing flag ends false after every call.
        sharing.value = false
    }
}
