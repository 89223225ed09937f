/** Stand-in for AdMob's AdListener (ads). */
package com.google.android.gms.ads;

/**
 * No click, impression or left-application callbacks here.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
