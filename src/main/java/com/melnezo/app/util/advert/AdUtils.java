/*
 * Starts the Mobile Ads SDK with the configured app id, and lets ad code show ads only to users
 * who are not premium.
 */
package com.melnezo.app.util.advert;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.melnezo.app.InfiniteApp;

public class AdUtils {

    public static void initialize(Context context) {
        MobileAds.initialize(context, AdConstants.Companion.getAppId());
    }

    public static boolean shouldShowAds() {
        return !InfiniteApp.isPremium();
    }

}
