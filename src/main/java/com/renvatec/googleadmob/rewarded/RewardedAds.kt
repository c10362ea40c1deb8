/*
 * Loads a rewarded ad and shows it, deferring the show until the load ends if needed. The builder
 * calls setAdUnitId and setListener create the Session lazily and must come before loadAd, which
 * reads the unit id. The load callback stores the ad, attaches FullScreenCallback and calls
 * onAdLoaded2, which tells the listener and shows the ad if show() was already requested. A reward
 * earned during the show is held in the session and passed on in onAdClosed, after the listener
 * hears the close. ON_DESTROY clears the session's references.
 */
package com.renvatec.googleadmob.rewarded

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.renvatec.googleadmob.base.BaseAd
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import java.lang.ref.WeakReference
import unnamed.AdErrorCodes
import unnamed.AdListener

class RewardedAds : BaseAd() {
    private val tag = "RewardedAds"
    /**
     * Internal so FullScreenCallback can null rewardedAd when the ad closes or fails to show.
     */
    internal var session: Session? = null
    class Session {
        var rewardedAd: RewardedAd? = null
        var activityRef: WeakReference<Activity>? = null
        var listener: AdListener? = null
        var adUnitId: String? = null

        /**
         * Set by show() before a load completes, so onAdLoaded2 shows the ad as soon as it
         * arrives.
         */
        var showRequested = false
        var loaded = false
        var rewarded = false
        var reward: RewardItem? = null
    }

    override fun onAdLoaded2(ad: RewardedAd) {
        session?.listener?.onAdLoaded2(ad)

        // Both checks matter: loaded stays true after a showing, but FullScreenCallback nulls
        // rewardedAd on dismissal, so only a freshly loaded ad passes.
        if (session?.loaded == true && session?.rewardedAd != null) {
            if (session?.showRequested == true) {
                session?.showRequested = false
                // If the activity has been garbage-collected, return leaves without showing, with
                // showRequested already false.
                session?.rewardedAd?.show(session?.activityRef?.get() ?: return) { item ->
                    session?.reward = item
                    session?.rewarded = true
                }
            }
        }
    }

    override fun onAdFailedToLoad2(adError: LoadAdError) {
        if (AdErrorCodes.isNoFillCode(adError.code)) {
            // A no-fill error reaches the listener as onUserEarnedReward(null), not as a load
            // failure.
            return onUserEarnedReward(null)
        }

        session?.listener?.onAdFailedToLoad2(adError)
    }

    fun show() {
        if (session == null) {
            session = Session()
        }
        session?.showRequested = true

        if (session?.loaded == true && session?.rewardedAd != null) {
            session?.showRequested = false
            session?.rewardedAd?.show(session?.activityRef?.get() ?: return) { item ->
                session?.reward = item
                session?.rewarded = true
            }
        }
    }

    override fun onAdImpression() {
        session?.listener?.onAdImpression()
    }

    override fun onAdClicked() {
        session?.listener?.onAdClicked()
    }

    override fun onUserEarnedReward(item: RewardItem?) {
        session?.listener?.onUserEarnedReward(item)
    }

    override fun onAdClosed() {
        session?.listener?.onAdClosed()

        // The reward is delivered after onAdClosed, and only for a showing whose reward callback
        // fired. It is then reset so the next close does not repeat it.
        if (session?.rewarded == true && session?.reward != null) {
            onUserEarnedReward(session?.reward)
        }
        session?.rewarded = false
        session?.reward = null
    }

    fun loadAd(activity: Activity): RewardedAds {
        if (session == null) {
            session = Session()
        }
        session?.activityRef = WeakReference(activity)

        val request = AdRequest.Builder().build()
        // Skipped if the activity is gone; the !! below throws when setAdUnitId was never called.
        session?.activityRef?.get()?.applicationContext?.let { context ->
            RewardedAd.load(
                context,
                session?.adUnitId!!,
                request,
                object : RewardedAdLoadCallback() {
                    override fun onAdLoaded(ad: RewardedAd) {
                        session?.rewardedAd = ad
                        session?.loaded = true

                        // Attached before onAdLoaded2, so a deferred show started there already
                        // routes dismiss and click events here.
                        ad.fullScreenContentCallback = FullScreenCallback(this@RewardedAds)
                        onAdLoaded2(ad)
                    }

                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        session?.rewardedAd = null
                        onAdFailedToLoad2(adError)
                    }
                }
            )
        }

        return this
    }

    fun setAdUnitId(adsId: String): RewardedAds {
        if (session == null) {
            session = Session()
        }

        session?.adUnitId = adsId
        return this
    }

    fun setListener(adsListener: AdListener): RewardedAds {
        if (session == null) {
            session = Session()
        }

        session?.listener = adsListener
        return this
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            clearSession()
        }
    }

    /**
     * Only references are dropped; the Session object, its ad unit id and its loaded flag remain.
     */
    private fun clearSession() {
        session?.listener = null
        session?.activityRef = null
        session?.rewardedAd = null
        session?.reward = null
    }
}
