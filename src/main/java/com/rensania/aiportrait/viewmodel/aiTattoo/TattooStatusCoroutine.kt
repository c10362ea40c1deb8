package com.rensania.aiportrait.viewmodel.aiTattoo

import com.rensania.aiportrait.base.BaseActivityVBind
import kotlinx.coroutines.CoroutineScope

class TattooStatusCoroutine(
    private val viewModel: AiTattooViewModel,
    private val activity: BaseActivityVBind<*>,
) {
    suspend fun run(scope: CoroutineScope) {
        // The flag keeps repeat runs from adding a second observer to the same activity.
        if (!viewModel.isObserving || !viewModel.statusLiveData.hasObservers()) {
            viewModel.isObserving = true
            // A new observer gets each value's last post at once; it belongs to an earlier run.
            var skipStatusLiveData = viewModel.statusLiveData.value != null
            viewModel.statusLiveData.observe(activity) {
                if (skipStatusLiveData) { skipStatusLiveData = false; return@observe }
                TattooStatusObserver(activity).invoke(it)
            }
        }
    }
}
