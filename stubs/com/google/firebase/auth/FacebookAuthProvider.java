// Stand-in for Firebase Auth's FacebookAuthProvider. The profile that Facebook would give for the
// token comes from the settings facebook.name, facebook.email and facebook.photoUrl.
package com.google.firebase.auth;

import standin.Settings;

public class FacebookAuthProvider {

    public static final String PROVIDER_ID = "facebook.com";

    public static AuthCredential getCredential(String accessToken) {
        return new AuthCredential(PROVIDER_ID, accessToken, Settings.get("facebook.name", null),
                Settings.get("facebook.email", null), Settings.get("facebook.photoUrl", null));
    }
}
