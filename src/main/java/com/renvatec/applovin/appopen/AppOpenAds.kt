/*
 * Handles MAX callbacks for app-open ads by extending BaseAd and passing each callback to the base
 * handler. It also ties cleanup to the lifecycle: when an observed owner reaches ON_DESTROY,
 * onStateChanged runs the base handler first and then release.
 */
package com.renvatec.applovin.appopen

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.renvatec.applovin.base.BaseAd
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError

class AppOpenAds : BaseAd() {

    companion object {

        /**
         * Built only on first access, and by lazy's default synchronized mode means every access
         * sees the same AppOpenAds.
         */
        private val lazyInstance by lazy {
            AppOpenAds()
        }
    }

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

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        super.onStateChanged(source, event)
        if (event == Lifecycle.Event.ON_DESTROY) {
            release()
        }
    }
}
