/*
 * Disposable effect result whose dispose does nothing, for effects without cleanup.
 */
package com.rensania.aiportrait.ui.aiVideoTranslate.view

import androidx.compose.runtime.DisposableEffectResult

class EmptyDisposableEffectResult : DisposableEffectResult {
    override fun dispose() {}
}
