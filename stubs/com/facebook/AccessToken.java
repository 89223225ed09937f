/** Stand-in for the Facebook SDK's AccessToken: carries the token string of a stand-in login. */
package com.facebook;

public final class AccessToken {

    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
