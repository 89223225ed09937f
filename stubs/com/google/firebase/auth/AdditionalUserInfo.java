// Stand-in for Firebase Auth's AdditionalUserInfo.
package com.google.firebase.auth;

public interface AdditionalUserInfo {
    boolean isNewUser();
}
