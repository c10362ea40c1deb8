/*
 * The default onItemClick for MediaPickerAdapter. It passes the bean to a helper with an empty
 * body, so a tap does nothing.
 */
package com.rensania.mediapicker.adapter

import unnamed.MediaBean

object MediaPickerNoOpItemClick : (MediaBean) -> Unit {
    override fun invoke(mediaBean: MediaBean) {
        handleItemClick(mediaBean)
    }

    private fun handleItemClick(mediaBean: MediaBean) {
        // no-op default item click behavior
    }
}
