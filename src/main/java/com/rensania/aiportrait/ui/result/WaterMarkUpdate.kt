/*
 * Applies AppSettings.waterMark as the first seed and photo, hides the bubble and redraws page 0.
 * It then resumes the waiting caller with true.
 */
package com.rensania.aiportrait.ui.result

import android.view.View
import unnamed.AppSettings
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

fun updateWaterMark(
    fragment: SaveAIGCFragment,
    cont: Continuation<Boolean>
) {
    fragment.setWaterMarkPath(AppSettings.waterMark)
    fragment.binding.bubbleLayout.visibility = View.GONE
    // A null detail or waterMark throws here.
    fragment.detail?.seedPathList!![0] = AppSettings.waterMark!!
    fragment.photoList[0].setValue(AppSettings.waterMark!!)
    fragment.photoPageAdapter.notifyItemChanged(0)
    cont.resume(true)
}
