/**
 * Stand-in for the Facebook SDK's LoginManager (sign-in): no Facebook. {@code logInWithReadPermissions}
 * starts an intent for result (action {@link #LOGIN_ACTION}, request code {@link #REQUEST_CODE})
 * that carries the access token of setting {@code facebook.accessToken}; the result that comes back
 * through {@link CallbackManager#onActivityResult} gives onSuccess (RESULT_OK with a token),
 * onCancel (any other result code) or onError (RESULT_OK without a token).
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.Collection;

import standin.Settings;

public class LoginManager {

    public static final String LOGIN_ACTION = "com.facebook.login.STANDIN_LOGIN";
    public static final String EXTRA_ACCESS_TOKEN = "access_token";
    public static final String EXTRA_PERMISSIONS = "permissions";
    /** The request code the real SDK uses for login (0xface). */
    public static final int REQUEST_CODE = 0xface;

    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, (resultCode, data) -> {
            String token = data == null ? null : data.getStringExtra(EXTRA_ACCESS_TOKEN);
            if (resultCode != Activity.RESULT_OK) callback.onCancel();
            else if (token == null || token.isEmpty()) callback.onError(new FacebookException("No access token in the login result"));
            else callback.onSuccess(new LoginResult(new AccessToken(token)));
            return true;
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(LOGIN_ACTION)
                .putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions))
                .putExtra(EXTRA_ACCESS_TOKEN, Settings.get("facebook.accessToken", "standin-facebook-access-token"));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
