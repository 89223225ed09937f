// Stand-in for Firebase Auth: local accounts in memory. signInAnonymously makes a new user with a
// generated uid; signInWithCredential returns the user that the credential (provider + token) was
// first used for, or a new one; linkWithCredential adds the credential to the current user unless
// it already belongs to another; signOut clears the current user.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {

    private static FirebaseAuth instance;

    private final Map<String, FirebaseUser> accounts = new HashMap<>();
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized Task<AuthResult> signInAnonymously() {
        currentUser = FirebaseUser.create(UUID.randomUUID().toString().replace("-", ""));
        return result(true);
    }

    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String key = credential.getProvider() + ":" + credential.token;
        FirebaseUser user = accounts.get(key);
        boolean isNew = user == null;
        if (isNew) {
            user = FirebaseUser.create(UUID.randomUUID().toString().replace("-", ""));
            user.addProvider(credential);
            accounts.put(key, user);
        }
        currentUser = user;
        return result(isNew);
    }

    synchronized Task<AuthResult> link(FirebaseUser user, AuthCredential credential) {
        String key = credential.getProvider() + ":" + credential.token;
        if (accounts.containsKey(key)) {
            return Tasks.forException(new IllegalStateException("This credential is already associated with a different user account."));
        }
        user.addProvider(credential);
        accounts.put(key, user);
        return result(false);
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    private static Task<AuthResult> result(boolean isNew) {
        AdditionalUserInfo info = () -> isNew;
        return Tasks.forResult(() -> info);
    }
}
