/*
 * A do-nothing default for MediaPickerAdapter's onTakePhotoClick.
 */
package com.rensania.mediapicker.adapter

object MediaPickerNoOpTakePhotoAction : () -> Unit {
    override fun invoke() = Unit
}
