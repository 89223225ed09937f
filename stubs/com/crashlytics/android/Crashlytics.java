/**
 * Stand-in for Crashlytics (crash reporting): no service. Keys, logs and exceptions are written
 * to the Android log under the tag "Crashlytics" unless the core was built disabled.
 */
package com.crashlytics.android;

import android.util.Log;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    private static final String TAG = "Crashlytics";

    public final CrashlyticsCore core;

    Crashlytics(CrashlyticsCore core) {
        this.core = core;
    }

    /** The instance given to {@link Fabric#with}, or null before that. */
    public static Crashlytics getInstance() {
        return Fabric.getKit(Crashlytics.class);
    }

    private static boolean enabled() {
        Crashlytics kit = getInstance();
        return kit != null && !kit.core.isDisabled();
    }

    public static void setInt(String key, int value) {
        if (enabled()) Log.i(TAG, key + "=" + value);
    }

    public static void setString(String key, String value) {
        if (enabled()) Log.i(TAG, key + "=" + value);
    }

    public static void setUserIdentifier(String identifier) {
        setString("userIdentifier", identifier);
    }

    public static void setUserEmail(String email) {
        setString("userEmail", email);
    }

    public static void log(String msg) {
        if (enabled()) Log.i(TAG, String.valueOf(msg));
    }

    public static void logException(Throwable throwable) {
        if (enabled()) Log.w(TAG, "non-fatal", throwable);
    }

    public static class Builder {
        private CrashlyticsCore core;

        public Builder core(CrashlyticsCore core) {
            this.core = core;
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(core != null ? core : new CrashlyticsCore.Builder().build());
        }
    }
}
