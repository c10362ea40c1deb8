/*
 * Subclasses FileProvider and overrides onCreate to return true without calling the superclass
 * method.
 */
package com.rensania.mediapicker

import androidx.core.content.FileProvider

class MediaPickerFileProvide : FileProvider() {
    override fun onCreate(): Boolean {
        return true
    }
}
