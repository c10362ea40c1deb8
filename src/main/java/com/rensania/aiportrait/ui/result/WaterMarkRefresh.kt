/*
 * Launches the watermark flow through waterLauncher. On a true result it hides VIP markers in
 * moreAdapter, shows them in seedAdapter, redraws both and refreshes the seed preview.
 */
package com.rensania.aiportrait.ui.result

import androidx.fragment.app.FragmentActivity
import unnamed.AppSettings

suspend fun refreshWaterMark(fragment: SaveAIGCFragment, activity: FragmentActivity) {
    // With no launcher, nothing happens.
    val launcher = fragment.waterLauncher ?: return
    AppSettings.materialHolder.subtitle = "WaterMark"
    AppSettings.materialHolder.author = "WaterMark"
    if (launcher.awaitResult()) {
        fragment.moreAdapter.hiddenVip = true
        fragment.moreAdapter.notifyItemRangeChanged(0, fragment.templateList.size)
        fragment.seedAdapter.setShowVip(true)
        fragment.seedAdapter.notifyItemRangeChanged(0, fragment.seedList.size)
        refreshSeedPreview(fragment, activity)
    }
}
