/*
 * Suspends until ServiceDataUtils.getUsesTimes finishes for the activity and ignores its result.
 */
package com.rensania.aiportrait.ui.result

import androidx.fragment.app.FragmentActivity
import unnamed.ServiceDataUtils

suspend fun initAppUsage(activity: FragmentActivity) {
    ServiceDataUtils.getUsesTimes(activity)
}
