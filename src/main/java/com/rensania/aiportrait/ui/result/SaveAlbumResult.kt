/*
 * Reports the outcome of an album save without a callback. A null or missing file gets a failure
 * toast. Otherwise it logs a Portrait_Save event with Source HD, shows a success toast and shows a
 * one-time rating dialog.
 */
package com.rensania.aiportrait.ui.result

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.rensania.aiportrait.R
import com.rensania.aiportrait.common.utils.dialog.DialogHelper
import java.io.File
import unnamed.AppPrefs
import unnamed.Event as EventTracker

suspend fun saveToAlbum(file: File?, activity: FragmentActivity, fragment: SaveAIGCFragment, template: String) {
    // The null check comes first, so file.exists() is never called on null.
    if (file == null || !file.exists()) {
        fragment.showToast(R.string.no_access_to_the_album_the_photo_save_failed)
    } else {
        val bundle = Bundle()
        bundle.putString("Template", template)
        bundle.putString("Source", "HD")
        EventTracker.event(activity, "Portrait_Save", bundle)
        fragment.showToast(R.string.save_succeed)
        if (AppPrefs.isFirstShowStart(activity)) {
            DialogHelper.dialogGradeStar(activity)
            AppPrefs.disableFirstShowStart(activity)
        }
    }
}
