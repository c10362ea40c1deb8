/*
 * Merge failure handler: posts to the UI thread, then clears isLoading and shows the generic error
 * toast. Unlike the download failure popups, it records no event and leaves isDone unchanged.
 */
package com.rensania.aiportrait.viewmodel.aiVideoTranslate

import com.rensania.aiportrait.R
import com.rensania.aiportrait.base.BaseActivityVBind
import unnamed.findActivity

class ShowMergeErrorAction(
    private val context: BaseActivityVBind<*>,
    private val model: AiVideoLinkDownlaodViewModel
) : () -> Unit {
    override fun invoke() {
        context.runOnUiThread {
            showMergeError(
                model,
                context
            )
        }
    }

    companion object {

        private fun showMergeError(
            model: AiVideoLinkDownlaodViewModel,
            context: BaseActivityVBind<*>
        ) {
            model.isLoading.value = false
            context.findActivity()?.showToastMessage(context.getString(R.string.tostext4))
        }
    }
}
