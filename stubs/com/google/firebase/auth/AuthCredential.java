// Stand-in for Firebase Auth's AuthCredential: a provider id, the token the provider handed over and
// the provider's profile of the account (name, e-mail, photo; null where the provider gave none).
package com.google.firebase.auth;

public class AuthCredential {

    private final String provider;
    final String token;
    final String displayName;
    final String email;
    final String photoUrl;

    AuthCredential(String provider, String token, String displayName, String email, String photoUrl) {
        this.provider = provider;
        this.token = token;
        this.displayName = displayName;
        this.email = email;
        this.photoUrl = photoUrl;
    }

    public String getProvider() {
        return provider;
    }
}
