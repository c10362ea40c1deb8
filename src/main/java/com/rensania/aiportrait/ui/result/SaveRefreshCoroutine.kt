package com.rensania.aiportrait.ui.result

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.rensania.aiportrait.R
import com.rensania.aiportrait.common.utils.dialog.DialogHelper
import java.io.File
import unnamed.AppPrefs
import unnamed.Event as EventTracker

// Reports the save result after subscribing, then refreshes both adapters to drop the VIP marks.
suspend fun SaveAIGCFragment.SaveRefreshCoroutine(
    saveResult: File?, activity: FragmentActivity, onComplete: () -> Unit, galleryTitle: String
) {
    // Same failure rule as the direct save: a null result or a missing file.
    if (saveResult == null || !saveResult.exists()) {
        showToast(R.string.no_access_to_the_album_the_photo_save_failed)
    } else {
        val params = Bundle()
        params.putString("Template", galleryTitle)
        params.putString("Source", "HD")
        EventTracker.event(
            activity, "Portrait_Save", params
        )
        showToast(R.string.save_succeed)
        if (AppPrefs.isFirstShowStart(activity)) {
            DialogHelper.showGradeStarDialog(activity)
            AppPrefs.disableFirstShowStart(activity)
        }

    }
    // Everything from here runs whether the save failed or succeeded.
    onComplete()
    // Each refresh covers every row: templateList.size for moreAdapter and the adapter's own
    // item count for seedAdapter.
    moreAdapter.setVipHidden(true)
    moreAdapter.notifyItemRangeChanged(
        0, templateList.size
    )
    seedAdapter.setShowVip(true)
    seedAdapter.notifyItemRangeChanged(
        0, seedAdapter.itemCount
    )
}
