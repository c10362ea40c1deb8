/*
 * Reads every history record on the main coroutine scope, drops those whose state is 3, and
 * publishes two LiveData values from what remains. The first value is whether any remaining record
 * has state 0 or 1. The second is the filtered list itself.
 */
package com.rensania.aiportrait.viewmodel.mine

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.rensania.aiportrait.room.DataBase
import com.rensania.aiportrait.room.HistoryData
import kotlinx.coroutines.launch
import unnamed.CoroutineScopes

class WorkViewModel : ViewModel() {
    /**
     * True when at least one record with a state other than 3 has state 0 or 1, and false
     * otherwise, including for an empty table; for example, states [0, 3, 2] give the list [0, 2]
     * and true.
     */
    val loadFinished = MutableLiveData<Boolean>()
    val historyList = MutableLiveData<List<HistoryData>>()

    fun getWorkData(context: Context) {
        viewModelScope.launch(CoroutineScopes.main) {
            val dao = DataBase.getInstance(context).getHistoryDao()
            val filteredList = mutableListOf<HistoryData>()
            //过滤掉状态为3的数据
            dao.getAllHistory().forEach { getData ->
                if (getData.state != 3) {
                    filteredList.add(getData)
                }
            }

            //将过滤后的数据转为列表
            val listUtil = filteredList.toList()
            //是否存在状态=0或者状态=1的数据
            val fillFinish = listUtil.any { it.state == 0 || it.state == 1 }
            loadFinished.postValue(fillFinish)

            historyList.postValue(listUtil)
        }
    }
}
