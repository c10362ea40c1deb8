package com.google.android.gms.ads.rewarded

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnUserEarnedRewardListener

/*
 * Stand-in for the Google Mobile Ads SDK's rewarded ad API (see ../AdsApi.kt for why): the members
 * that com.renvatec.googleadmob calls. No ad network is reachable and none is rebuilt, so no ad ever
 * loads: each load ends as the SDK's does without a network, in onAdFailedToLoad with
 * AdRequest.ERROR_CODE_NETWORK_ERROR, called later on the main thread.
 */

abstract class RewardedAd {
    abstract var fullScreenContentCallback: FullScreenContentCallback?

    abstract fun show(activity: Activity, listener: OnUserEarnedRewardListener)

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: RewardedAdLoadCallback) {
            Handler(Looper.getMainLooper()).post {
                callback.onAdFailedToLoad(
                    LoadAdError(AdRequest.ERROR_CODE_NETWORK_ERROR, "No ad network is reachable for $adUnitId.")
                )
            }
        }
    }
}

abstract class RewardedAdLoadCallback {
    open fun onAdLoaded(ad: RewardedAd) {}

    open fun onAdFailedToLoad(adError: LoadAdError) {}
}

/** The reward an ad grants; the helpers only hand it on. */
interface RewardItem
