/*
 * Loads the bitmap at the fragment's pending face path, writes it to the gallery under the current
 * image path and app name, then hands the result to saveBitmapBlock in CoroutineScopes.scope.
 */
package com.rensania.aiportrait.ui.result

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.withContext
import com.rensania.aiportrait.R
import unnamed.AppSettings
import unnamed.BitmapUtils2
import unnamed.CoroutineScopes
import unnamed.ImageGallerySaver

// Saves the pending face bitmap to the gallery, then reports the result on the dispatcher.
suspend fun SaveAIGCFragment.SaveBitmapCoroutine(activity: FragmentActivity, onComplete: () -> Unit, galleryTitle: String) {
    // The !! throws a NullPointerException if no pending path is set.
    val bitmap = BitmapUtils2.loadScaledBitmap(pendingFaceBitmapPath!!)
    // A null bitmap skips the save and leaves uri null.
    val uri = bitmap?.let {
        ImageGallerySaver.saveBitmapToGallery(
            it,
            AppSettings.current.imagePath,
            getString(R.string.app_name)
        )
    }
    withContext(CoroutineScopes.scope) {
        saveBitmapBlock(uri, activity,onComplete, galleryTitle)
    }
}
