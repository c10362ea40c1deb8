/*
 * Saves the pending face image to the gallery by one of two routes, finishing in SaveHdCoroutine
 * or SaveRefreshCoroutine inside CoroutineScopes.scope. When awaitPermission returns true, the
 * image is saved at once. Otherwise the subscribe launcher must return a true result and storage
 * permission must be granted before the save. If that permission is refused, both adapters are
 * refreshed and nothing is saved.
 */
package com.rensania.aiportrait.ui.result

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.withContext
import com.rensania.aiportrait.R
import unnamed.AppSettings
import unnamed.CoroutineScopes
import unnamed.ImageGallerySaver

// Saves the HD image directly when allowed; otherwise goes through the subscription flow first.
suspend fun SaveAIGCFragment.SaveFlowCoroutine(activity: FragmentActivity, onComplete: () -> Unit, galleryTitle: String) {
    // onComplete runs here before any save, and it runs again at the end of SaveHdCoroutine or
    // SaveRefreshCoroutine.
    onComplete()
    if (awaitPermission()) {
        val uri = ImageGallerySaver.saveImageFromPath(
            pendingFaceBitmapPath,
            AppSettings.current.imagePath,
            getString(R.string.app_name)
        )
        withContext(CoroutineScopes.scope) {
            SaveHdCoroutine(uri, activity,onComplete, galleryTitle)
        }
    } else {
        // With no launcher, the function returns with nothing saved.
        val launcher = subscribeLauncher ?: return
        AppSettings.materialHolder.subtitle = "SaveHD_Savepg"
        AppSettings.materialHolder.author = "SaveHD"
        if (!launcher.awaitResult()) return
        if (requestStoragePermission(activity)) {
            val uri = ImageGallerySaver.saveImageFromPath(
                pendingFaceBitmapPath,
                AppSettings.current.imagePath,
                getString(R.string.app_name)
            )
            withContext(CoroutineScopes.scope) {
                SaveRefreshCoroutine(uri, activity, onComplete, galleryTitle)
            }
        } else {
            moreAdapter.setVipHidden(true)
            moreAdapter.notifyItemRangeChanged(0, templateList.size)
            seedAdapter.setShowVip(true)
            seedAdapter.notifyItemRangeChanged(0, templateList.size)
        }
    }
}
