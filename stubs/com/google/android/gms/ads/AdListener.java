package com.google.android.gms.ads;

/** Stand-in for AdMob's AdListener (ads). The stand-in ads only ever call onAdFailedToLoad. */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
