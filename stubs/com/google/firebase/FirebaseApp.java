/**
 * Stand-in for Firebase's FirebaseApp: the other Firebase stand-ins in stubs/ need no set-up, so
 * initialising does nothing.
 */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static final FirebaseApp INSTANCE = new FirebaseApp();

    public static FirebaseApp initializeApp(Context context) {
        return INSTANCE;
    }
}
