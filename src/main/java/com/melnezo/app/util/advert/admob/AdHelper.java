/*
 * Creates AdMob interstitial, banner and rewarded video ads, each first checking
 * AdUtils.shouldShowAds so premium users get null or a hidden banner container. All loads use a
 * request from buildAdRequest. Interstitials start loading when created, and showInterstitialAd
 * later shows one only if that load has finished.
 */
package com.melnezo.app.util.advert.admob;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.melnezo.app.util.advert.AdConstants;
import com.melnezo.app.util.advert.AdUtils;

public class AdHelper {

    public static InterstitialAd createInterstitialAd(Context context) {
        if (!AdUtils.shouldShowAds()) {
            return null;
        }
        InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(AdConstants.Companion.getInterstitialAdUnitId());
        // Loading starts here, so a later showInterstitialAd call shows the ad only if this load
        // has completed by then; otherwise it returns false.
        interstitialAd.loadAd(buildAdRequest());
        return interstitialAd;
    }

    private static AdRequest buildAdRequest() {
        // A fresh request is built for each load; the two registered test devices receive test ads
        // instead of live ones.
        return new AdRequest.Builder()
                .addTestDevice("AF45E7705A169355FFFC6DC35187F9FA")
                .addTestDevice("C1CABC1DA2E5387E8D9EE7C6176079DA")
                .build();
    }

    /**
     * Accepts the null that createInterstitialAd returns for premium users. Returns true only when
     * show() was actually called.
     */
    public static boolean showInterstitialAd(InterstitialAd interstitialAd) {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            return true;
        }

        return false;
    }

    /**
     * placementId becomes the banner's ad unit id, and SMART_BANNER sizes the banner to the screen
     * width.
     */
    public static void loadBannerAd(ViewGroup bannerContainer, String placementId) {
        if (AdUtils.shouldShowAds()) {
            AdView adView = new AdView(bannerContainer.getContext());
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(placementId);
            adView.loadAd(buildAdRequest());
            bannerContainer.addView(adView);
            bannerContainer.setVisibility(View.VISIBLE);
        } else {
            // Premium users get a GONE container, so it takes no layout space.
            bannerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null for premium users. The request is passed only when isLoaded() on the returned ad is
     * false.
     */
    public static RewardedVideoAd createRewardedVideoAd(Context context, String placementId) {
        if (!AdUtils.shouldShowAds()) {
            return null;
        }
        RewardedVideoAd rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
        if (!rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.loadAd(placementId, buildAdRequest());
        }
        return rewardedVideoAd;
    }
}
