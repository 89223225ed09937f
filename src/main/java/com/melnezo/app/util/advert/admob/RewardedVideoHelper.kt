/*
 * Wraps one rewarded video ad: it loads an ad when created, shows it on request and reports
 * results through RewardedVideoListener. The showWhenLoaded flag links showAd to the load
 * callbacks, so a request made while loading is served on load or answered with onAdUnavailable on
 * failure. The rewarded flag is set by onRewarded and read when the ad closes, after which another
 * ad is loaded.
 */
package com.melnezo.app.util.advert.admob

import android.app.Activity

import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.RewardedVideoAdListener

import timber.log.Timber

class RewardedVideoHelper(
    private val adUnitId: String,
    private val activity: Activity,
    private val rewardedListener: RewardedVideoListener
) {

    private var rewardedVideoAd: RewardedVideoAd? = null
    private var showWhenLoaded: Boolean = false
    private var rewarded = false

    /**
     * Declared above init because property initializers run in order; placed after it, loadAd in
     * init would attach a null listener.
     */
    private val adListener: RewardedVideoAdListener = object : RewardedVideoAdListener {
        override fun onRewardedVideoAdClosed() {
            Timber.i("onRewardedVideoAdClosed")
            // A reward earned during this showing is reported once through onAdUnavailable and
            // then cleared, and a new ad is always loaded for the next showAd.
            if (rewarded) {
                rewardedListener.onAdUnavailable()
                rewarded = false
            }
            loadAd()
        }


        override fun onRewardedVideoAdLeftApplication() {
            Timber.i("onRewardedVideoAdLeftApplication")
        }

        override fun onRewardedVideoAdLoaded() {
            Timber.i("onRewardedVideoAdLoaded")
            if (showWhenLoaded) {
                getRewardedVideoAd()?.show()
            }
        }

        override fun onRewardedVideoAdOpened() {
            Timber.i("onRewardedVideoAdOpened")
        }

        override fun onRewardedVideoCompleted() {
            Timber.i("onRewardedVideoCompleted")
        }

        override fun onRewarded(item: RewardItem) {
            Timber.i("onRewarded")
            rewarded = true
        }

        override fun onRewardedVideoStarted() {
            Timber.i("onRewardedVideoStarted")
            // Clearing the pending flag here keeps a later reload from showing an ad nobody asked
            // for.
            if (showWhenLoaded) {
                showWhenLoaded = false
            }
            rewardedListener.onAdShown()
        }

        override fun onRewardedVideoAdFailedToLoad(i: Int) {
            Timber.i("onRewardedVideoAdFailedToLoad")
            if (showWhenLoaded) {
                rewardedListener.onAdUnavailable()
                showWhenLoaded = false
            }
        }
    }

    init {
        rewardedVideoAd = loadAd()
    }

    fun getRewardedVideoAd(): RewardedVideoAd? {
        return rewardedVideoAd
    }

    fun loadAd(): RewardedVideoAd? {
        rewardedVideoAd = AdHelper.createRewardedVideoAd(activity, adUnitId)
        rewardedVideoAd?.setRewardedVideoAdListener(adListener)
        return rewardedVideoAd
    }

    fun showAd() {
        // Drops any reward flag from an earlier showing so onRewardedVideoAdClosed reacts only to
        // this one.
        rewarded = false
        val ad = rewardedVideoAd
        if (ad != null) {
            if (ad.isLoaded()) {
                ad.show()
            } else {
                // Defers the show: onRewardedVideoAdLoaded shows the ad, or
                // onRewardedVideoAdFailedToLoad reports onAdUnavailable and drops the request.
                showWhenLoaded = true
                rewardedListener.onAdNotReady()
                loadAd()
            }
        } else {
            rewardedListener.onAdUnavailable()
        }
    }

    fun pause() {
        rewardedVideoAd?.pause(activity)
    }

    fun resume() {
        rewardedVideoAd?.resume(activity)
    }

    fun destroy() {
        rewardedVideoAd?.destroy(activity)
    }

    interface RewardedVideoListener {
        fun onAdNotReady()
        fun onAdUnavailable()
        fun onAdShown()
    }
}
