package com.rensania.aiportrait.viewmodel.aiTattoo

import com.rensania.aiportrait.base.BaseActivityVBind
import unnamed.FeatureType
import unnamed.TattooModuleLoader

class TattooModuleCoroutine(
    private val activity: BaseActivityVBind,
) {
    /**
     * Loads the module for the AI tattoo feature, keyed by its ordinal.
     */
    suspend fun run() {
        TattooModuleLoader.loadModule(activity, FeatureType.AI_TATTOO.ordinal)
    }
}
