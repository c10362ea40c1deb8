/*
 * Holds one observable loading flag, false at start, for views to observe and set.
 */
package com.rensania.aiportrait.ui.subscribe.viewModel

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

@StabilityInferred(parameters = 0)
class LoadingPageSubViewModel : ViewModel() {
    val isLoading = MutableLiveData(false)
}
