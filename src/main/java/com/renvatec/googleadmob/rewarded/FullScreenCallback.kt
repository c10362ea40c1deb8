/*
 * Relays full-screen events of a loaded rewarded ad to the owning RewardedAds. Dismissal and a
 * failed show both drop the session's ad, so a later show waits for a fresh load. Both also report
 * onAdClosed, which hands over any stored reward.
 */
package com.renvatec.googleadmob.rewarded

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

class FullScreenCallback(private val ads: RewardedAds) : FullScreenContentCallback() {
    override fun onAdClicked() {
        ads.onAdClicked()
    }

    override fun onAdDismissedFullScreenContent() {
        ads.session?.rewardedAd = null
        ads.onAdClosed()
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        ads.session?.rewardedAd = null
        ads.onAdClosed()
    }

    override fun onAdImpression() {
        ads.onAdImpression()
    }

    // Showing is no close: the listener hears onAdClosed, and any reward, on dismissal.
    override fun onAdShowedFullScreenContent() {
    }
}
