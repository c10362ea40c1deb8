/*
 * Acts as one listener for MAX ad-view, rewarded-ad and revenue callbacks and also as a lifecycle
 * observer, so a single instance can be registered for all of them. Subclasses override the
 * callbacks and call up to this class. The load, load-failure and display-failure handlers first
 * derive a name from the running subclass. The reward callback reads the reward's label and amount
 * and the ad's unit id.
 */
package com.renvatec.applovin.base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.renvatec.applovin.appopen.AppOpenAds
import com.renvatec.applovin.banner.BannerAds
import com.renvatec.applovin.interstitial.InterstitialAds
import com.renvatec.applovin.rewarded.RewardedAds
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener

open class BaseAd : MaxAdViewAdListener, MaxRewardedAdListener, LifecycleEventObserver,
    MaxAdRevenueListener {
    /**
     * Does nothing here, so subclasses that call super before their own ON_DESTROY handling get no
     * extra work from the base class.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {

    }

    override fun onAdLoaded(ad: MaxAd) {
        // The name comes from the runtime type, not the declared one: a BannerAds instance gives
        // "BannerAds" even when it is held as a BaseAd, and any type not listed falls to the else
        // branch.
        val adName = when (this) {
            is AppOpenAds -> {
                "AppOpenAds"
            }
            is BannerAds -> {
                "BannerAds"
            }
            is InterstitialAds -> {
                "InterstitialAds"
            }
            is RewardedAds -> {
                "RewardedAds"
            }
            else -> {
                ""
            }
        }
        "$adName:onAdLoaded: ".plus("")
    }

    /**
     * Reads the error's code and message, plus the mediated network's error message and code.
     */
    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        val adName = when (this) {
            is AppOpenAds -> {
                "AppOpenAds"
            }
            is BannerAds -> {
                "BannerAds"
            }
            is InterstitialAds -> {
                "InterstitialAds"
            }
            is RewardedAds -> {
                "RewardedAds"
            }
            else -> {
                ""
            }
        }
        "$adName:onAdDisplayFailed: ".plus(error.code)
        "$adName:onAdDisplayFailed: ".plus(error.message)
        "$adName:onAdDisplayFailed: ".plus(error.mediatedNetworkErrorMessage)
        "$adName:onAdDisplayFailed: ".plus(error.mediatedNetworkErrorCode)
    }

    override fun onAdDisplayed(ad: MaxAd) {
    }

    override fun onAdHidden(ad: MaxAd) {
    }

    override fun onAdClicked(ad: MaxAd) {
    }

    /**
     * Uses the same runtime-type naming as onAdLoaded and reads the same four error fields as
     * onAdLoadFailed.
     */
    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        val adName = when (this) {
            is AppOpenAds -> {
                "AppOpenAds"
            }
            is BannerAds -> {
                "BannerAds"
            }
            is InterstitialAds -> {
                "InterstitialAds"
            }
            is RewardedAds -> {
                "RewardedAds"
            }
            else -> {
                ""
            }
        }
        "$adName:onAdDisplayFailed: ".plus(error.code)
        "$adName:onAdDisplayFailed: ".plus(error.message)
        "$adName:onAdDisplayFailed: ".plus(error.mediatedNetworkErrorMessage)
        "$adName:onAdDisplayFailed: ".plus(error.mediatedNetworkErrorCode)
    }

    override fun onAdCollapsed(ad: MaxAd) {
    }

    override fun onAdExpanded(ad: MaxAd) {
    }

    override fun onAdRevenuePaid(ad: MaxAd) {
    }

    override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
        "onUserRewarded label: ".plus(reward.label)
        "onUserRewarded amount: ".plus(reward.amount)
        "onUserRewarded adUnitId".plus(ad.adUnitId)
    }
}
