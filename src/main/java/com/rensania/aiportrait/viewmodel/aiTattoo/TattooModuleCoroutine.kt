package com.rensania.aiportrait.viewmodel.aiTattoo

import android.os.Bundle
import com.rensania.aiportrait.base.BaseActivityVBind
import unnamed.FeatureType

class TattooModuleCoroutine(
    private val activity: BaseActivityVBind<*>,
) {
    /**
     * Opens the purchase prompt for the AI tattoo feature, its ordinal as "Function".
     */
    suspend fun run() {
        activity.subscribeLauncher.openPay(Bundle().apply { putInt("Function", FeatureType.AI_TATTOO.ordinal) })
    }
}
