/*
 * The default onDirClick for MediaDirAdapter. It forwards the path to a helper that does nothing.
 */
package com.rensania.mediapicker.adapter

object MediaDirNoOpClick : (String) -> Unit {
    override fun invoke(dirPath: String) {
        handleDirSelected(dirPath)
    }

    private fun handleDirSelected(dirPath: String) {
        // no-op default click behavior
    }
}
