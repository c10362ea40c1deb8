/*
 * Applies the interstitial wrapper's retry-on-failure scheme to rewarded ads. Each load failure
 * bumps a counter, and a main-thread coroutine waits 2^n seconds, with n capped at 6. Here the
 * counter resets on a successful load rather than on hide, and a flag records that the reward
 * callback fired. The class declares LifecycleEventObserver itself, and ON_DESTROY cancels the
 * MainScope that holds pending retries.
 */
package com.renvatec.applovin.rewarded

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.renvatec.applovin.base.BaseAd
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import java.util.concurrent.TimeUnit
import kotlin.math.pow
import kotlinx.coroutines.launch
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlin.math.min as limitExponent

class RewardedAds : BaseAd(), LifecycleEventObserver {
    private var backoffMultiply = 0.0
    private var rewarded = false
    private val callbacks: RewardedCallbacks? = null

    private val scope = MainScope()

    override fun onAdDisplayed(ad: MaxAd) {
        super.onAdDisplayed(ad)
    }

    override fun onAdLoaded(ad: MaxAd) {
        super.onAdLoaded(ad)
        // A successful load restarts the backoff, so the next failure waits 2 s again.
        backoffMultiply = 0.0
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        super.onAdDisplayFailed(ad, error)
    }

    override fun onAdHidden(ad: MaxAd) {
        super.onAdHidden(ad)
    }

    override fun onAdClicked(ad: MaxAd) {
        super.onAdClicked(ad)
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        super.onAdLoadFailed(adUnitId, error)

        // Three failures in a row with no load between them wait 2 s, 4 s and 8 s.
        backoffMultiply++
        // Exponential backoff: 2^n seconds, exponent capped at 6
        val retryDelay = TimeUnit.SECONDS.toMillis(2.0.pow(limitExponent(6.0, backoffMultiply)).toLong())

        scope.launch {
            delay(retryDelay)
            callbacks?.apply {

            }
        }
    }

    override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
        super.onUserRewarded(ad, reward)
        // Set when the network reports a reward for the shown ad.
        rewarded = true
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        super.onStateChanged(source, event)
        if (event == Lifecycle.Event.ON_DESTROY) {
            release()
        }
    }

    private fun release() {
        scope.cancel()
    }

    abstract class RewardedCallbacks {}
}
