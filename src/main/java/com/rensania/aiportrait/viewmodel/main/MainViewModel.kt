package com.rensania.aiportrait.viewmodel.main

import android.content.Context
import androidx.annotation.Keep
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.rensania.aiportrait.model.materialApiBean.MainBannerMaterialItem
import com.rensania.aiportrait.room.DataBase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.UpdateChecker

/**
 * MainActivity的页面ViewModel
 */
class MainViewModel : ViewModel() {
    val progress = MutableLiveData<Int>()
    val workState = MutableLiveData<Boolean>()
    fun checkUpdate(context: Context) {
        viewModelScope.launch(Dispatchers.Main) {
            // postValue works from whatever thread the checker calls back on.
            UpdateChecker.check(context) { progress.postValue(it) }
        }
    }

    fun loadWorkState(context: Context) {
        // Room refuses queries on the main thread, so the history is read on the IO dispatcher.
        viewModelScope.launch(Dispatchers.IO) {
            val history = DataBase.getInstance(context).getHistoryDao().getHistoryByRedPoint(0)
            // Null and empty both count as no work, so workState is true only when history has
            // entries.
            workState.postValue(!history.isNullOrEmpty())
        }
    }

    /**
     * An AI style that the home popup recommends: its banner, the preview it shows, and whether the
     * popup has shown it yet. DataHelper keeps the list as JSON.
     */
    @Keep
    data class AiStyleRecommendModel(
        val materialBanner: MainBannerMaterialItem,
        val previewUrl: String?,
        var show: Boolean = false,
    )
}
