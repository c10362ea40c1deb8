/*
 * Holds save-screen state: an observable path, a mutable path list and a loading flag that starts
 * false.
 */
package com.rensania.aiportrait.viewmodel.result

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class SaveActivityViewModel (): ViewModel(){
    val pathLiveData = MutableLiveData<String>()
    var pathList:MutableList<String> = mutableListOf()
    var loadingState = MutableLiveData<Boolean>(false)
}
