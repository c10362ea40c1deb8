/*
 * Registers a status observer on the activity, and wraps each value it receives in a new
 * TattooStatusObserver.
 */
package com.rensania.aiportrait.viewmodel.aiTattoo

import com.rensania.aiportrait.base.BaseActivityVBind
import com.rensania.aiportrait.common.utils.observeNewValues
import kotlinx.coroutines.CoroutineScope

class TattooStatusCoroutine(
    private val viewModel: AiTattooViewModel,
    private val activity: BaseActivityVBind<*>,
) {
    suspend fun run(scope: CoroutineScope) {
        // A set flag alone does not skip registration. If the live data has no observers, for
        // example after an earlier owner was destroyed, observing starts again.
        if (!viewModel.isObserving || !viewModel.statusLiveData.hasObservers()) {
            viewModel.isObserving = true
            viewModel.statusLiveData.observeNewValues(activity) { TattooStatusObserver(activity).invoke(it) }
        }
    }
}
