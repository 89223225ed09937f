/** Stand-in for Facebook in-app notification cards (push): there are no cards, nothing is shown. */
package com.facebook.notifications;

import android.app.Activity;

public final class NotificationsManager {

    private NotificationsManager() {
    }

    /** Returns whether a card was presented: never, here. */
    public static boolean presentCardFromNotification(Activity activity) {
        return false;
    }
}
