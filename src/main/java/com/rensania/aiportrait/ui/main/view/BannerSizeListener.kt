/*
 * Writes every reported layout size into sizeState, so code reading that state sees the latest
 * measured size.
 */
package com.rensania.aiportrait.ui.main.view

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.IntSize

class BannerSizeListener(
    private val sizeState: MutableState<IntSize>,
) : (LayoutCoordinates) -> Unit {
    override operator fun invoke(it: LayoutCoordinates) {
        sizeState.value = it.size
    }
}
