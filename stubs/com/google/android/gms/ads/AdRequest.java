/** Stand-in for AdMob's AdRequest (ads). */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    private static volatile boolean fill;

    private AdRequest() {
    }

    /**
     * Stand-in plumbing, called only by tests: true makes later loads fill (the interstitial and
     * rewarded ads load, and show as if the user watched to the end and closed them); false
     * restores "no fill".
     */
    public static void forTest(boolean fillLoads) {
        fill = fillLoads;
    }

    /** Stand-in plumbing: whether a test asked loads to fill. */
    public static boolean fills() {
        return fill;
    }

    /** Stand-in plumbing: runs a load or show report on the main thread, as a real ad would. */
    public static void onMainThread(Runnable report) {
        new Handler(Looper.getMainLooper()).post(report);
    }

    public static final class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
