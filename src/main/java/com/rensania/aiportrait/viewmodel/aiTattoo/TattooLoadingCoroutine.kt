/*
 * Shows the tattoo loading screen by launching LoadingFragment into the activity's
 * loadingContainer through its support fragment manager.
 */
package com.rensania.aiportrait.viewmodel.aiTattoo

import com.rensania.aiportrait.base.BaseActivityVBind
import com.rensania.aiportrait.ui.loading.LoadingFragment
import com.rensania.aiportrait.R.id as ViewIds

class TattooLoadingCoroutine(
    private val activity: BaseActivityVBind<*>,
) {
    suspend fun run() {
        LoadingFragment.launchTattoo(activity.supportFragmentManager, ViewIds.loadingContainer)
    }
}
