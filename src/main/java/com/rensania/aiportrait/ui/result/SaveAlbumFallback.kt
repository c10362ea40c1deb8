/*
 * Reports the outcome of an album save, then always runs the supplied callback. A null or missing
 * file gets a failure toast. An existing file logs Portrait_Save with Source SD and shows a
 * success toast.
 */
package com.rensania.aiportrait.ui.result

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.rensania.aiportrait.R
import com.rensania.aiportrait.common.utils.dialog.DialogHelper
import java.io.File
import unnamed.AppPrefs
import unnamed.Event as EventTracker

suspend fun saveToAlbumOrDefault(
    file: File?, activity: FragmentActivity, fragment: SaveAIGCFragment, default: () -> Unit, template: String
) {
    if (file == null || !file.exists()) {
        fragment.showToast(R.string.no_access_to_the_album_the_photo_save_failed)
    } else {
        val bundle = Bundle()
        bundle.putString("Template", template)
        bundle.putString("Source", "SD")
        EventTracker.event(activity, "Portrait_Save", bundle)
        fragment.showToast(R.string.save_succeed)
        if (AppPrefs.isFirstShowStart(activity)) {
            DialogHelper.dialogGradeStar(activity)
            // Clearing the flag keeps the rating dialog from coming back on later saves.
            AppPrefs.disableFirstShowStart(activity)
        }
    }
    default()
}
