/*
 * Holds an activity-shared page-index handler, initially a no-op lambda.
 */
package com.rensania.aiportrait.ui.guide

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class GuideViewModel : ViewModel() {
    val callback = MutableLiveData<(Int) -> Unit> { }
}
