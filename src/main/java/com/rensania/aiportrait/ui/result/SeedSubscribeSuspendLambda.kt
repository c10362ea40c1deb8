/*
 * Tags the shared material holder for a seed-template subscription, suspends until the
 * subscription launcher reports a result, and only on success refreshes the adapters, switches
 * both lists to their subscribed state and logs the subscription event.
 */
package com.rensania.aiportrait.ui.result

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import unnamed.AppSettings
import unnamed.Event as EventTracker

suspend fun SaveAIGCFragment.subscribeSeed(activity: FragmentActivity, template: String) {
    // Without a launcher, nothing is tagged, awaited or logged.
    val launcher = subscribeLauncher ?: return
    AppSettings.materialHolder.subtitle = "Portrait_Tem_Seed"
    AppSettings.materialHolder.extras = Bundle().apply {
        putString("Template", template)
        putString("Source", "Hot")
    }
    AppSettings.materialHolder.author = "Portrait_Tem_Seed"
    val isSuccess = launcher.awaitResult()
    if (!isSuccess) return
    refreshAdapters(activity)
    moreAdapter.isVipHidden = true
    moreAdapter.notifyItemRangeChanged(0, templateList.size)
    seedAdapter.showVip = true
    seedAdapter.notifyItemRangeChanged(0, seedList.size)
    val subscribeBundle = Bundle().apply {
        putString("Template", template)
        putString("Source", "Hot")
    }
    EventTracker.event(activity, "Portrait_Tem_Subscribed", subscribeBundle)
}
