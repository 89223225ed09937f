/** Stand-in for the Facebook SDK entry point (sign-in/app events): no service behind it. */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
    }
}
