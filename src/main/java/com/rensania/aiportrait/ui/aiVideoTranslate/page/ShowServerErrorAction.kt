/*
 * Callback that shows a server-error toast on the activity reached from the context, then clears
 * the sharing flag.
 */
package com.rensania.aiportrait.ui.aiVideoTranslate.page

import android.content.Context
import androidx.compose.runtime.MutableState
import unnamed.findActivity
import com.rensania.aiportrait.R.string as AiTextStringIds

class ShowServerErrorAction(
    private val context: Context,
    private val sharing: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        context.findActivity()?.showToast(AiTextStringIds.server_error_please_try_again_later)
        // Reset whether or not an activity was found and the toast appeared.
        sharing.value = false
    }
}
