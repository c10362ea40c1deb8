/*
 * Shows a generic error popup over the given activity, using the fragment only to resolve the
 * localized message and dimming the background by 0.2.
 */
package com.rensania.aiportrait.ui.result

import androidx.fragment.app.FragmentActivity
import com.rensania.aiportrait.R
import unnamed.TipsPopupHelper

/**
 * SaveAIGCFragment 的错误提示处理逻辑提取类。
 */
internal class SaveAIGCFragmentErrorToast(
    private val activity: FragmentActivity,
    private val fragment: SaveAIGCFragment,
) {
    operator fun invoke() {
        TipsPopupHelper().withTips(
            activity,
            fragment.getString(R.string.something_went_wrong_please_check),
            dimAmount = 0.2f
        ).show()
    }
}
