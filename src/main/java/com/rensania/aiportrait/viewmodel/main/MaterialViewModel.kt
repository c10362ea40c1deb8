/*
 * Fetches home categories and main banner material through MaterialUtils and exposes them as
 * LiveData. Each load first clears its LiveData to null, then publishes the result with postValue.
 * Category details are fetched one at a time after the list, and each success is published as a
 * fresh copy of an id-to-Category map.
 */
package com.rensania.aiportrait.viewmodel.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.rensania.aiportrait.model.homeCategoryBean.HomeCategoryBean
import com.rensania.aiportrait.model.materialApiBean.Category
import com.rensania.aiportrait.model.materialApiBean.MainBannerMaterialItem
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.CoroutineScopes
import unnamed.MaterialUtils

class MaterialViewModel : ViewModel() {
    private val homeCategoryLiveData = MutableLiveData<HomeCategoryBean>()
    /**
     * Starts empty and is never cleared, so entries from earlier loads stay until the same id is
     * loaded again.
     */
    private val categoryMapLiveData = MutableLiveData<MutableMap<Int, Category>>(mutableMapOf())

    private val mainBannerLiveData = MutableLiveData<List<MainBannerMaterialItem>>()

    fun getMainBannerLiveData() = mainBannerLiveData
    fun getHomeCategoryLiveData() = homeCategoryLiveData
    fun getCategoryMapLiveData() = categoryMapLiveData

    fun loadHomeCategory() {
        viewModelScope.launch(CoroutineScopes.default) {
            withContext(CoroutineScopes.scope) {
                getHomeCategoryLiveData().value = null
            }

            val homeCategory = MaterialUtils.getHomeCategory()
            // A null fetch is published as a default-constructed HomeCategoryBean, so observers
            // get a non-null value after the null reset.
            getHomeCategoryLiveData().postValue(homeCategory ?: HomeCategoryBean())

            homeCategory?.forEach {
                val category = MaterialUtils.getCatDetailByTypeId(it.categoryId)
                // Copying before the insert gives observers a new map instance on each update
                // instead of changing the one they already hold.
                val mutableMap = getCategoryMapLiveData().value?.toMutableMap()
                // A category that failed to load leaves the map untouched and is not published
                mutableMap?.set(it.categoryId, category ?: return@forEach)
                withContext(CoroutineScopes.scope) {
                    mutableMap?.let { it1 -> getCategoryMapLiveData().value = it1 }
                }

            }
        }
    }

    fun loadMainBannerMaterial() {
        viewModelScope.launch(CoroutineScopes.default) {
            withContext(CoroutineScopes.scope) {
                getMainBannerLiveData().setValue(null)
            }

            val banner = MaterialUtils.getBanner()
            getMainBannerLiveData().postValue(banner.toMutableList())

        }
    }
}
