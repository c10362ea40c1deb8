package com.google.android.gms.ads

/*
 * Stand-in for the Google Mobile Ads SDK's public API, the members that the app's ad helpers
 * (com.renvatec.googleadmob) call. The registry serves that API (play-services-ads-api) at no
 * version: play-services-ads 25.5.0 holds only the SDK's implementation, and the older API that is
 * served (play-services-ads-lite 19.0.1) lacks these classes. Ad services are not rebuilt here and
 * no ad network is reachable: see rewarded/RewardedAd.kt for how a load ends.
 */

class AdRequest private constructor() {
    class Builder {
        fun build(): AdRequest = AdRequest()
    }

    companion object {
        const val ERROR_CODE_NETWORK_ERROR = 2
        const val ERROR_CODE_NO_FILL = 3
        const val ERROR_CODE_MEDIATION_NO_FILL = 9
    }
}

open class AdError(val code: Int, val message: String)

class LoadAdError(code: Int, message: String) : AdError(code, message)

abstract class FullScreenContentCallback {
    open fun onAdClicked() {}

    open fun onAdDismissedFullScreenContent() {}

    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}

    open fun onAdImpression() {}

    open fun onAdShowedFullScreenContent() {}
}

fun interface OnUserEarnedRewardListener {
    fun onUserEarnedReward(item: com.google.android.gms.ads.rewarded.RewardItem)
}
