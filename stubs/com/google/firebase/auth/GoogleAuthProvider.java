// Stand-in for Firebase Auth's GoogleAuthProvider. The account's profile comes from the id token's
// claims (a JWT: "sub", "email", "name", "picture"), as Firebase reads a Google id token.
package com.google.firebase.auth;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleAuthProvider {

    public static final String PROVIDER_ID = "google.com";

    public static AuthCredential getCredential(String idToken, String accessToken) {
        JSONObject claims = new JSONObject();
        String[] parts = idToken == null ? new String[0] : idToken.split("\\.");
        if (parts.length > 1) {
            try {
                claims = new JSONObject(new String(Base64.decode(parts[1], Base64.URL_SAFE)));
            } catch (JSONException | IllegalArgumentException e) {
                // not a JWT: an account without profile
            }
        }
        return new AuthCredential(PROVIDER_ID, idToken != null ? claims.optString("sub", idToken) : accessToken,
                claims.optString("name", null), claims.optString("email", null), claims.optString("picture", null));
    }
}
