/*
 * Builds AiBabySaveViewModel for a ViewModelProvider from the HistoryDao and SavedStateHandle it
 * holds.
 */
package com.rensania.aiportrait.viewmodel.baby

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import unnamed.HistoryDao

class AiBabySaveViewModelFactory(
    val historyDao: HistoryDao,
    val savedStateHandle: SavedStateHandle,
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Accepts the class itself or any supertype, so the unchecked cast holds; any other
        // request throws.
        if (modelClass.isAssignableFrom(AiBabySaveViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return AiBabySaveViewModel(historyDao, savedStateHandle) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
