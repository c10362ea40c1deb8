/*
 * Provides a no-op DisposableEffectResult for effects with nothing to clean up.
 */
package com.rensania.aiportrait.ui.aiVideoStyle.view

import androidx.compose.runtime.DisposableEffectResult

class EmptyDisposableEffectResult : DisposableEffectResult {
                override fun dispose() = Unit
            }
