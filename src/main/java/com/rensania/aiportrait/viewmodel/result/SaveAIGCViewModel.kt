/*
 * Builds the detail list for the save screen and picks the selected entry. loadDetails reads
 * cached category 677, tags each item with that type id, and keeps only items whose config parses
 * to a supported fun type. It then looks for the item whose parsed id matches the current draft's
 * photo model. A match gets the draft's seed, current object and result path and is moved forward;
 * with no match, a copy of the draft detail is inserted at index 0. Both results are posted to
 * LiveData.
 */
package com.rensania.aiportrait.viewmodel.result

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.rensania.aiportrait.model.materialApiBean.Detail
import unnamed.AiPhotoMapper
import unnamed.AppSettings
import unnamed.AppUtils
import unnamed.FunTypeRegistry
import unnamed.MaterialCacheStore

class SaveAIGCViewModel : ViewModel() {
    val detailList = MutableLiveData<List<Detail>>()
    val selectedDetail = MutableLiveData<Detail>()
    fun loadDetails() {
        // apply returns the same objects, so the cached Details themselves get typeId 677. The
        // ArrayList copy makes the list mutable for the insert and move below. A missing category
        // leaves this null, and null is posted as the list.
        val filterDetail = MaterialCacheStore
            .getCategory(677)
            ?.detail
            ?.map { item -> item.apply { typeId = 677 }}
            ?.filter { item -> FunTypeRegistry.supportedTypes().contains(AiPhotoMapper.parseFunType(item.config)) }
            ?.let { ArrayList(it) }
        // The mapped model is stored back on the draft so later readers see the same id used for
        // matching.
        val model = AiPhotoMapper.toPhotoModel(AppSettings.current.detail)
        AppSettings.current.detail?.aiPhotoModel = model
        var aigcDetail = filterDetail?.firstOrNull { item -> AiPhotoMapper.parseId(item.config) == model.id }
        // The draft's detail is selected and placed at the front of the list
        if (aigcDetail == null) {
            // resultPath must be non-null and seedPathList non-empty here, or the !! and set(0)
            // throw.
            aigcDetail = AppSettings.current.detail?.copy().apply {
                this?.isSelect = true
                this?.usedSeed = AppSettings.current.detail?.usedSeed
                this?.currentObj = AppSettings.current.detail?.currentObj
                this?.seedPathList?.set(0, AppSettings.current.resultPath!!)
                this?.typeId = AppSettings.current.typeId
            }.also {
                // The draft detail is expected to exist; a null copy makes it!! throw before
                // anything is posted.
                filterDetail?.add(0, it!!)
            }
        } else {
            aigcDetail.apply {
                this.isSelect = true
                this.usedSeed = AppSettings.current.detail?.usedSeed
                this.currentObj = AppSettings.current.detail?.currentObj
                this.seedPathList[0] = AppSettings.current.resultPath!!
            }.also {
                filterDetail?.let { items -> AppUtils.moveToFront(items, it) }
            }
        }
        // postValue lets this run off the main thread; observers receive the values later.
        selectedDetail.postValue(aigcDetail)
        detailList.postValue(filterDetail)
    }
}
