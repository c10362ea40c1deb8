/*
 * A do-nothing default for MediaPickerAdapter's onChangeSettingClick.
 */
package com.rensania.mediapicker.adapter

object MediaPickerNoOpChangeSettingAction : () -> Unit {
    override fun invoke() = Unit
}
