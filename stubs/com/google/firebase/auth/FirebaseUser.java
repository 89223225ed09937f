// Stand-in for Firebase Auth's FirebaseUser: a local account with a generated uid and the providers
// linked to it (no profile data: the sign-in stand-ins hand over no name, e-mail or photo).
package com.google.firebase.auth;

import android.net.Uri;
import com.google.android.gms.tasks.Task;
import java.util.ArrayList;
import java.util.List;

public class FirebaseUser implements UserInfo {

    private final String uid;
    private final List<UserInfo> providers = new ArrayList<>();

    private FirebaseUser(String uid) {
        this.uid = uid;
    }

    /** A new user whose provider data holds the "firebase" entry. */
    static FirebaseUser create(String uid) {
        FirebaseUser user = new FirebaseUser(uid);
        user.providers.add(user);
        return user;
    }

    void addProvider() {
        providers.add(new FirebaseUser(uid));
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
    @Override public String getDisplayName() { return null; }
    @Override public String getEmail() { return null; }
    @Override public Uri getPhotoUrl() { return null; }
    @Override public String getPhoneNumber() { return null; }
}
