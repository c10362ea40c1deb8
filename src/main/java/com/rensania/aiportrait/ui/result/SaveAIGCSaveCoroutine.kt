package com.rensania.aiportrait.ui.result

import androidx.fragment.app.FragmentActivity
import com.rensania.aiportrait.R
import com.rensania.aiportrait.common.utils.dialog.DialogHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import unnamed.AppSettings
import unnamed.CoroutineScopes
import unnamed.ImageGallerySaver
import unnamed.stringRes

/**
 * Save pipeline for the AIGC result image.
 *
 * If [SaveAIGCFragment.checkStoragePermission] returns true, the target file is built and
 * [SaveFileCoroutine] runs with it; otherwise [DialogHelper.showOperatePrompt] lets the user
 * choose Standard vs Full HD quality via [QualityOptionBinder].
 */
class SaveAIGCSaveCoroutine(
    private val fragment: SaveAIGCFragment,
    private val activity: FragmentActivity,
    private val name: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The permission check runs on every invocation. The quality prompt is shown only when it
        // returns false.
        if (fragment.checkStoragePermission()) {
            val file = ImageGallerySaver.saveImageFromPath(
                fragment.pendingName,
                AppSettings.current.imagePath,
                fragment.getString(R.string.app_name)
            )
            // withContext suspends until SaveFileCoroutine completes, so invoke returns only after
            // the file step ends. That step runs in CoroutineScopes.scope's context, not the
            // caller's.
            withContext(
                CoroutineScopes.scope,
                SaveFileCoroutine(
                    file,
                    activity,
                    fragment,
                    name
                )
            )
        } else {
            // This only shows the dialog and returns. The actual save starts later, from a
            // QualityOptionBinder click.
            DialogHelper.showOperatePrompt(
                activity,
                R.string.select_the_quality_of_the_image_you_want_to_save,
                stringRes(R.string.standard),
                stringRes(R.string.full_hd),
                bindOptions = QualityOptionBinder(activity, fragment, name)
            )
        }
    }
} // End of SaveAIGCSaveCoroutine class
