/** Stand-in for AdMob's MobileAds (ads): no ad service; every ad load reports no fill. */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public final class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
