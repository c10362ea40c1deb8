/*
 * Receives MAX ad-view callbacks for banner ads, including collapse and expand events, and
 * forwards each one to BaseAd so the base class handles it for this type. It observes a lifecycle
 * owner and calls release on ON_DESTROY, after the base handler has run.
 */
package com.renvatec.applovin.banner

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.renvatec.applovin.base.BaseAd
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError

class BannerAds : BaseAd(), LifecycleEventObserver {

    private fun release() {
    }

    override fun onAdLoaded(ad: MaxAd) {
        super.onAdLoaded(ad)
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        super.onAdLoadFailed(adUnitId, error)
    }

    override fun onAdClicked(ad: MaxAd) {
        super.onAdClicked(ad)
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        super.onAdDisplayFailed(ad, error)
    }

    override fun onAdDisplayed(ad: MaxAd) {
        super.onAdDisplayed(ad)
    }

    override fun onAdHidden(ad: MaxAd) {
        super.onAdHidden(ad)
    }

    override fun onAdCollapsed(ad: MaxAd) {
        super.onAdCollapsed(ad)
    }

    override fun onAdExpanded(ad: MaxAd) {
        super.onAdExpanded(ad)
    }

    /**
     * Only ON_DESTROY triggers release; every other event goes to the base handler alone.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        super.onStateChanged(source, event)
        if (event == Lifecycle.Event.ON_DESTROY) {
            release()
        }
    }
}
