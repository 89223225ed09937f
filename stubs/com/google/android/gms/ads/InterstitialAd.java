/**
 * Stand-in for AdMob's InterstitialAd (ads): a load reports no fill to the listener, unless a test
 * asked loads to fill (AdRequest.forTest): then it loads, and show() opens and closes it.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    private AdListener adListener;
    private boolean loaded;
    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        if (AdRequest.fills()) {
            AdRequest.onMainThread(() -> {
                loaded = true;
                if (adListener != null) adListener.onAdLoaded();
            });
            return;
        }
        AdRequest.onMainThread(() -> {
            if (adListener != null) adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        android.util.Log.d("InterstitialAd", "shown " + adUnitId);
        AdRequest.onMainThread(() -> {
            if (adListener == null) return;
            adListener.onAdOpened();
            adListener.onAdClosed();
        });
    }
}
