/*
 * Shares one untyped, mutable LiveData value, pickerResult, among observers of this ViewModel.
 */
package com.rensania.aiportrait.viewmodel.picker

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class PhotoPickerBridgeViewModel : ViewModel() {

    @JvmField
    val pickerResult = MutableLiveData<Any>()

}
