/*
 * Tests the ad helpers under Robolectric with no reachable ad network. A RewardedAds load reports
 * its failure to the BaseAd listener. A no-fill failure then grants the reward with a null item
 * instead of adding a second failure. A FullScreenCallback built on RewardedAds counts a close
 * only on dismissal. The AppLovin RewardedAds posts a retry on the main looper after each failed
 * load, doubling the wait and capping it.
 */
package com.renvatec

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import com.applovin.impl.mediation.MaxErrorImpl
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxErrorCode
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardItem
import com.renvatec.googleadmob.base.BaseAd
import com.renvatec.googleadmob.rewarded.FullScreenCallback
import com.renvatec.googleadmob.rewarded.RewardedAds
import java.lang.reflect.Proxy
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The ad helpers when no ad network is reachable: a failed load is reported, and retried later. */
@RunWith(RobolectricTestRunner::class)
class AdHelpersTest {
    /**
     * Shared by the tests, both to run posted work and to read when the next retry is scheduled.
     */
    private val looper = shadowOf(Looper.getMainLooper())

    @Test
    fun aFailedRewardedLoadReachesTheListenerAndANoFillGrantsTheReward() {
        val failures = mutableListOf<Int>()
        val rewards = mutableListOf<RewardItem?>()
        val listener = object : BaseAd() {
            override fun onAdFailedToLoad2(adError: LoadAdError) { failures += adError.code }
            override fun onUserEarnedReward(item: RewardItem?) { rewards += item }
        }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val ads = RewardedAds().setAdUnitId("rewarded-unit").setListener(listener).loadAd(activity)
        looper.idle()
        // With no network reachable, the load's own failure arrives as a network error once the
        // posted work has run.
        assertEquals(listOf(AdRequest.ERROR_CODE_NETWORK_ERROR), failures)
        assertTrue(rewards.isEmpty())

        // A no-fill failure adds nothing to the failures and adds one null reward.
        ads.onAdFailedToLoad2(LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill"))
        assertEquals(1, failures.size)
        assertEquals(listOf<RewardItem?>(null), rewards)
    }

    @Test
    fun aShownRewardedAdIsClosedOnlyWhenDismissed() {
        var closes = 0
        val ads = RewardedAds().setListener(object : BaseAd() {
            override fun onAdClosed() { closes++ }
            override fun onUserEarnedReward(item: RewardItem?) {}
        })
        // The SDK's calls on the ad's full-screen callback as the ad opens, then as the user closes it.
        val callback = FullScreenCallback(ads)
        callback.onAdShowedFullScreenContent()
        assertEquals(0, closes)
        callback.onAdDismissedFullScreenContent()
        assertEquals(1, closes)
    }

    @Test
    fun aFailedAppLovinLoadIsRetriedAfter2PowNSecondsCappedAt64() {
        val ads = com.renvatec.applovin.rewarded.RewardedAds()
        /** One failure as the SDK reports it; answers how long the retry waits, then lets it run. */
        fun failAndRetry(): Long {
            ads.onAdLoadFailed("rewarded-unit", MaxErrorImpl(MaxErrorCode.NO_NETWORK, "No network"))
            looper.idle()
            // The retry's delay is the next task's scheduled time minus now, for example 2000 ms
            // after the first failure.
            val wait = looper.nextScheduledTaskTime.toMillis() - SystemClock.uptimeMillis()
            looper.idleFor(Duration.ofMillis(wait))
            // A zero time means nothing is left queued, so each round's measurement starts from an
            // empty looper.
            assertEquals(Duration.ZERO, looper.nextScheduledTaskTime)
            return wait
        }
        // The delay doubles from 2000 ms up to 64000 ms, and the seventh failure stays at the cap.
        assertEquals(listOf(2000L, 4000L, 8000L, 16000L, 32000L, 64000L, 64000L), List(7) { failAndRetry() })

        // A load in between starts the delay over.
        ads.onAdLoaded(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(MaxAd::class.java)) { _, _, _ -> null } as MaxAd)
        assertEquals(2000L, failAndRetry())
    }
}
