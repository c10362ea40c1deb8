package unnamed

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd

/**
 * What the app's Mobile Ads rewarded helper (com.renvatec.googleadmob.rewarded.RewardedAds)
 * reports to its caller. The load results carry a 2 so that they don't clash with the SDK's own
 * AdListener and load-callback names. A reward earned during display arrives after onAdClosed's
 * call; a no-fill load reports onUserEarnedReward(null) instead of a failure.
 */
interface AdListener {
    fun onAdLoaded2(ad: RewardedAd)

    fun onAdFailedToLoad2(adError: LoadAdError)

    fun onAdClicked()

    fun onAdImpression()

    fun onAdClosed()

    fun onUserEarnedReward(item: RewardItem?)
}
