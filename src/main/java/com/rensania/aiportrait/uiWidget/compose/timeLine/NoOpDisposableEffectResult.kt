/*
 * Gives a DisposableEffect result whose dispose does nothing, for effects without cleanup.
 */
package com.rensania.aiportrait.uiWidget.compose.timeLine

import androidx.compose.runtime.DisposableEffectResult

class NoOpDisposableEffectResult: DisposableEffectResult {
    override fun dispose() {

    }

}
