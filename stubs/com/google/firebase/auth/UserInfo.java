// Stand-in for Firebase Auth's UserInfo: one sign-in provider's profile of a user.
package com.google.firebase.auth;

import android.net.Uri;

public interface UserInfo {
    String getUid();

    String getDisplayName();

    String getEmail();

    Uri getPhotoUrl();

    String getPhoneNumber();
}
