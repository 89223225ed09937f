// Stand-in for Firebase Auth's FirebaseUser: a local account with a generated uid and the providers
// linked to it, each with the profile its provider handed over; the user's own profile is the first
// one given.
package com.google.firebase.auth;

import android.net.Uri;
import com.google.android.gms.tasks.Task;
import java.util.ArrayList;
import java.util.List;

public class FirebaseUser implements UserInfo {

    private final String uid;
    private final List<UserInfo> providers = new ArrayList<>();
    private String displayName;
    private String email;
    private Uri photoUrl;

    private FirebaseUser(String uid) {
        this.uid = uid;
    }

    /** A new user whose provider data holds the "firebase" entry. */
    static FirebaseUser create(String uid) {
        FirebaseUser user = new FirebaseUser(uid);
        user.providers.add(user);
        return user;
    }

    void addProvider(AuthCredential credential) {
        FirebaseUser provider = new FirebaseUser(uid);
        provider.displayName = credential.displayName;
        provider.email = credential.email;
        provider.photoUrl = credential.photoUrl == null ? null : Uri.parse(credential.photoUrl);
        providers.add(provider);
        if (displayName == null) displayName = provider.displayName;
        if (email == null) email = provider.email;
        if (photoUrl == null) photoUrl = provider.photoUrl;
    }

    public boolean isAnonymous() {
        return providers.size() == 1;
    }

    public List<? extends UserInfo> getProviderData() {
        return providers;
    }

    /** Links the credential's account to this user; fails if it already belongs to another user. */
    public Task<AuthResult> linkWithCredential(AuthCredential credential) {
        return FirebaseAuth.getInstance().link(this, credential);
    }

    @Override public String getUid() { return uid; }
    @Override public String getDisplayName() { return displayName; }
    @Override public String getEmail() { return email; }
    @Override public Uri getPhotoUrl() { return photoUrl; }
    @Override public String getPhoneNumber() { return null; }
}
