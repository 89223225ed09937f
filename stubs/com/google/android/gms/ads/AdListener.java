/** Stand-in for AdMob's AdListener (ads). The stand-in ads only ever call onAdFailedToLoad. */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
