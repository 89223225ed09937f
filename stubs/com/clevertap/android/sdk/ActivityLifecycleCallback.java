/** Stand-in for CleverTap's ActivityLifecycleCallback (analytics): there are no sessions to track. */
package com.clevertap.android.sdk;

import android.app.Application;

public final class ActivityLifecycleCallback {

    private ActivityLifecycleCallback() {
    }

    public static void register(Application application) {
    }
}
