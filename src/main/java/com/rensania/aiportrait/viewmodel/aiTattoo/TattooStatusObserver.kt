package com.rensania.aiportrait.viewmodel.aiTattoo

import com.rensania.aiportrait.base.BaseActivityVBind
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import unnamed.AuthGate

class TattooStatusObserver(
    private val activity: BaseActivityVBind<*>,
) : (Int?) -> Unit {
    /**
     * Status 15 opens the purchase prompt and 16 asks for an upgrade; null and every other value
     * prompt login.
     */
    override fun invoke(status: Int?) {
        when (status) {
            15 -> activity.lifecycleScope.launch { TattooModuleCoroutine(activity).run() }
            16 -> AuthGate.requireVip(activity)
            else -> AuthGate.requireLogin(activity)
        }
    }
}
