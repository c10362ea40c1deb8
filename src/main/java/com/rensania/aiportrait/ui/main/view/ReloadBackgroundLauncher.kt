/*
 * Downloads the banner's bg_url through GlideUtils off the main dispatcher. It then publishes the
 * resolved local file path into the shared Compose string state.
 */
package com.rensania.aiportrait.ui.main.view

import androidx.compose.runtime.MutableState
import com.rensania.aiportrait.model.materialApiBean.MainBannerMaterialItem
import unnamed.GlideUtils
import unnamed.WorkScope
import unnamed.backgroundDispatcher
import unnamed.runOnDispatcher

class ReloadBackgroundLauncher(
    private val item: MainBannerMaterialItem,
    private val state: MutableState<String>
) {
    suspend operator fun invoke(scope: WorkScope) {
        runOnDispatcher(backgroundDispatcher()) {
            val file = GlideUtils.downloadFile(item.bg_url)
            val backgroundFile = GlideUtils.localPath(file)
            // The state is written only when localPath yields a non-null path; otherwise the
            // earlier value remains.
            backgroundFile?.let {
                state.value = it
            }
        }
    }
}
