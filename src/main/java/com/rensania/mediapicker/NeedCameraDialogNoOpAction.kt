/*
 * A shared do-nothing callback, used as the default onConfirm of NeedCameraDialog.
 */
package com.rensania.mediapicker

object NeedCameraDialogNoOpAction : () -> Unit {
    override fun invoke() = Unit
}
