/*
 * Fetches the material details for one type id on the Default dispatcher and posts them to
 * materialData for observers. postValue is needed because the work runs off the main thread.
 */
package com.rensania.aiportrait.viewmodel.detail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.rensania.aiportrait.model.materialApiBean.Detail
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.MaterialUtils

class DetailViewModel : ViewModel() {
    val materialData = MutableLiveData<List<Detail>>()
    fun getMaterialData(typeId: Int) {
        viewModelScope.launch(Dispatchers.Default) {
            materialData.postValue(MaterialUtils.getByTypeId(typeId))
        }
    }

}
