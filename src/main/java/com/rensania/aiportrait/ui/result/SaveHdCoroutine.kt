/*
 * Called by SaveFlowCoroutine with the file it wrote to the gallery. Success here means only that
 * the file is non-null and exists on disk. The onComplete callback runs after either branch.
 */
package com.rensania.aiportrait.ui.result

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.rensania.aiportrait.R
import com.rensania.aiportrait.common.utils.dialog.DialogHelper
import java.io.File
import unnamed.AppPrefs
import unnamed.Event as EventTracker

// Reports the HD save result, logs the event and shows the rating dialog once.
suspend fun SaveAIGCFragment.SaveHdCoroutine(
    saveResult: File?,activity: FragmentActivity, onComplete: () -> Unit, galleryTitle: String
) {
    if (saveResult == null || !saveResult.exists()) {
        showToast(R.string.no_access_to_the_album_the_photo_save_failed)
    } else {
        showToast(R.string.save_succeed)
        val params = Bundle()
        params.putString("Template", galleryTitle)
        params.putString("Source", "HD")
        EventTracker.event(
            activity, "Portrait_Save", params
        )
        // The flag is cleared right after the dialog, so later successful saves skip it.
        if (AppPrefs.isFirstShowStart(activity)) {
            DialogHelper.dialogGradeStar(activity)
            AppPrefs.disableFirstShowStart(activity)
        }
    }
    onComplete()
}
