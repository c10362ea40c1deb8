package com.rensania.aiportrait.viewmodel.loading

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class LoadingViewModel : ViewModel() {

    /**
     * Typed as Any, so observers must cast whatever value gets posted.
     */
    val loadingState = MutableLiveData<Any>()

}
