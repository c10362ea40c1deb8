/*
 * When a DisposableEffect ends or restarts, the given global layout listener is detached from the
 * view's tree observer.
 */
package com.rensania.aiportrait.ui.aiText.view

import android.view.View
import android.view.ViewTreeObserver

import androidx.compose.runtime.DisposableEffectResult

class GlobalLayoutListenerDisposable(val view: View, val listener: ViewTreeObserver.OnGlobalLayoutListener):
    DisposableEffectResult
{
    override fun dispose() {
        view.viewTreeObserver.removeOnGlobalLayoutListener(
            listener
        )
    }

}
