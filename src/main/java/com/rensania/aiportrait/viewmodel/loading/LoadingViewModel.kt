package com.rensania.aiportrait.viewmodel.loading

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.rensania.aiportrait.model.functionBean.LoadingModel

class LoadingViewModel : ViewModel() {

    /**
     * The job the loading screen follows: its stage handle, queue size and tag.
     */
    val loadingState = MutableLiveData<LoadingModel>()

}
