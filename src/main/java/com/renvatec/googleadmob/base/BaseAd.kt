/*
 * Supplies empty bodies for the load, click, impression and close callbacks and for the lifecycle
 * hook, so subclasses override only the events they handle.
 */
package com.renvatec.googleadmob.base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import unnamed.AdListener

abstract class BaseAd : AdListener, LifecycleEventObserver {
    override fun onAdLoaded2(ad: RewardedAd) {

    }

    override fun onAdFailedToLoad2(adError: LoadAdError) {

    }

    override fun onAdClicked() {

    }

    override fun onAdImpression() {

    }

    override fun onAdClosed() {

    }

    /**
     * Ignores all lifecycle events unless a subclass overrides this method.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {

    }

}
