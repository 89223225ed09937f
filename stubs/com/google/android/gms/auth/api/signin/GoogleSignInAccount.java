/** Stand-in for Google Sign-In's GoogleSignInAccount: the account a stand-in sign-in gives. */
package com.google.android.gms.auth.api.signin;

/**
 * Id token set even unrequested, where Google Sign-In returns null.
 */
public final class GoogleSignInAccount {

    private final String idToken;
    private final String email;
    private final String displayName;

    GoogleSignInAccount(String idToken, String email, String displayName) {
        this.idToken = idToken;
        this.email = email;
        this.displayName = displayName;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }
}
