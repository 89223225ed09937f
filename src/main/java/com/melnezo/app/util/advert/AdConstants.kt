package com.melnezo.app.util.advert

/**
 * AdMob ids. The app's own ids are not in the code, so they are empty: no ad service is reached,
 * and every ad load reports no fill.
 */
class AdConstants {

    companion object {
        val appId: String = ""
        val interstitialAdUnitId: String = ""
        // Placement ids the screens pass to the banner/interstitial/rewarded helpers (same convention).
        val rewardedVideoAdId: String = ""
        val SpeakingQViewAct: String = ""
        val listeningAdUnitId: String = ""
        val vocabularyAdId: String = ""
        fun getPushResponsesPageInterstitial(): String = ""
        fun getInterstitialAdId(): String = ""
        fun getWritingInterstitialAdId(): String = ""
        fun getRewardedVideoId(): String = ""
        fun rewardedVideoAdUnitId(): String = ""
    }
}
