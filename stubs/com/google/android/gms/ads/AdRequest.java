/** Stand-in for AdMob's AdRequest (ads). */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    /** Stand-in plumbing: runs a "failed to load" report on the main thread, as a real load would. */
    public static void reportNoFill(Runnable report) {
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
