/**
 * Stand-in for Google Sign-In's GoogleSignInApi: no Google account service. The sign-in intent
 * (action {@link #SIGN_IN_ACTION}) carries the account of settings {@code google.idToken} (the
 * account's id), {@code google.email}, {@code google.displayName} and {@code google.photoUrl}
 * (e-mail only when the options asked for it, name and photo only for the profile), and an id token
 * that carries them as its claims, unsigned; a result intent that carries an id token gives a
 * signed-in account, any other a failure.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.util.Base64;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

import standin.Settings;

public interface GoogleSignInApi {

    String SIGN_IN_ACTION = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    String EXTRA_ID_TOKEN = "idToken";
    String EXTRA_EMAIL = "email";
    String EXTRA_DISPLAY_NAME = "displayName";

    Intent getSignInIntent(GoogleApiClient client);

    GoogleSignInResult getSignInResultFromIntent(Intent data);

    /** Stand-in plumbing: the one implementation, behind {@link Auth#GoogleSignInApi}. */
    GoogleSignInApi STANDIN = new GoogleSignInApi() {
        @Override
        public Intent getSignInIntent(GoogleApiClient client) {
            GoogleSignInOptions options = client.getOptions(Auth.GOOGLE_SIGN_IN_API);
            if (options == null) options = GoogleSignInOptions.DEFAULT_SIGN_IN;
            Intent intent = new Intent(SIGN_IN_ACTION);
            if (options.email) intent.putExtra(EXTRA_EMAIL, Settings.get("google.email", "user@example.com"));
            if (options.profile) intent.putExtra(EXTRA_DISPLAY_NAME, Settings.get("google.displayName", "Stand-in User"));
            org.json.JSONObject claims = new org.json.JSONObject();
            try {
                claims.put("sub", Settings.get("google.idToken", "standin-google-id-token"))
                        .putOpt("email", intent.getStringExtra(EXTRA_EMAIL))
                        .putOpt("name", intent.getStringExtra(EXTRA_DISPLAY_NAME))
                        .putOpt("picture", options.profile ? Settings.get("google.photoUrl", null) : null);
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
            int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
            return intent.putExtra(EXTRA_ID_TOKEN, Base64.encodeToString("{\"alg\":\"none\"}".getBytes(), flags) + "."
                    + Base64.encodeToString(claims.toString().getBytes(), flags) + ".");
        }

        @Override
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            String idToken = data == null ? null : data.getStringExtra(EXTRA_ID_TOKEN);
            if (idToken == null) {
                return new GoogleSignInResult(null, new Status(CommonStatusCodes.INTERNAL_ERROR, "No account in the sign-in result"));
            }
            return new GoogleSignInResult(
                    new GoogleSignInAccount(idToken, data.getStringExtra(EXTRA_EMAIL), data.getStringExtra(EXTRA_DISPLAY_NAME)),
                    new Status(CommonStatusCodes.SUCCESS, null));
        }
    };
}
