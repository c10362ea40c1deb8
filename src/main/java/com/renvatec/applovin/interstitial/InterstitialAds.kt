/*
 * Wraps the shared BaseAd callbacks with a retry timer for failed loads. Each failure raises a
 * counter and launches a main-thread coroutine that waits a delay which grows exponentially with
 * that counter. The counter returns to zero only when a shown ad is hidden. All pending waits live
 * in one MainScope, which is cancelled when the observed lifecycle reaches ON_DESTROY.
 */
package com.renvatec.applovin.interstitial

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.renvatec.applovin.base.BaseAd
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import java.util.concurrent.TimeUnit
import kotlin.math.pow
import kotlinx.coroutines.launch
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlin.math.min as limitExponent

class InterstitialAds : BaseAd() {
    /**
     * Consecutive-failure count used as the backoff exponent; it is a Double so it can feed pow
     * and min directly.
     */
    private var backoffMultiply = 0.0

    private val callbacks: AdCallbacks? = null

    private val scope = MainScope()

    override fun onAdDisplayed(ad: MaxAd) {
        super.onAdDisplayed(ad)
    }

    override fun onAdLoaded(ad: MaxAd) {
        super.onAdLoaded(ad)
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        super.onAdDisplayFailed(ad, error)
    }

    override fun onAdHidden(ad: MaxAd) {
        super.onAdHidden(ad)
        backoffMultiply = 0.0
    }

    override fun onAdClicked(ad: MaxAd) {
        super.onAdClicked(ad)
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        super.onAdLoadFailed(adUnitId, error)

        // The first failure gives 2^1 = 2 s, or 2000 ms; the sixth and every later failure give
        // 2^6 = 64 s, or 64000 ms.
        backoffMultiply++
        // Exponential backoff: 2^n seconds, exponent capped at 6
        val retryDelay = TimeUnit.SECONDS.toMillis(2.0.pow(limitExponent(6.0, backoffMultiply)).toLong())

        scope.launch {
            delay(retryDelay)
            callbacks?.apply {

            }
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        super.onStateChanged(source, event)
        if (event == Lifecycle.Event.ON_DESTROY) {
            release()
        }
    }

    /**
     * After cancel, any pending delay in the scope stops, and a later launch in it never starts
     * its body.
     */
    private fun release() {
        scope.cancel()

    }

    abstract class AdCallbacks {}
}
