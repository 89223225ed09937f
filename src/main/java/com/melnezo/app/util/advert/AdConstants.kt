package com.melnezo.app.util.advert

/**
 * AdMob ids. The app's own ids are not in the code, so these are AdMob's published sample ids
 * (app, banner, interstitial, rewarded video), which serve only test ads.
 */
class AdConstants {

    companion object {
        val appId: String = "ca-app-pub-3940256099942544~3347511713"
        val interstitialAdUnitId: String = "ca-app-pub-3940256099942544/1033173712"
        // Placement ids the screens pass to the banner (getAdId) and rewarded helpers.
        val rewardedVideoAdId: String = "ca-app-pub-3940256099942544/5224354917"
        val speakingAdUnitId: String = "ca-app-pub-3940256099942544/6300978111"
        val listeningAdUnitId: String = "ca-app-pub-3940256099942544/6300978111"
        val vocabularyAdId: String = "ca-app-pub-3940256099942544/6300978111"
        fun getResponsesPageBannerAdId(): String = "ca-app-pub-3940256099942544/6300978111"
        fun getReadingBannerAdId(): String = "ca-app-pub-3940256099942544/6300978111"
        fun getWritingBannerAdId(): String = "ca-app-pub-3940256099942544/6300978111"
        fun getRewardedVideoId(): String = "ca-app-pub-3940256099942544/5224354917"
        fun rewardedVideoAdUnitId(): String = "ca-app-pub-3940256099942544/5224354917"
    }
}
