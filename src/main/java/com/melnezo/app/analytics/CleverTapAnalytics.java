/*
 * Forwards analytics calls to the CleverTap SDK through one shared instance. Events go out with
 * their Bundle converted to a map, user properties as one-entry profile updates, and purchases as
 * a Charged event. The first getInstance call registers lifecycle callbacks on the application and
 * creates the SDK handle. Every other method uses that handle, so getInstance must run before any
 * logging.
 */
package com.melnezo.app.analytics;

import android.app.Application;
import android.os.Bundle;

import com.clevertap.android.sdk.ActivityLifecycleCallback;
import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;
import com.clevertap.android.sdk.exceptions.InvalidEventNameException;
import com.melnezo.app.util.CommonUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;

public class CleverTapAnalytics extends BaseAnalytics {
    private static final String TAG = "CleverTapAnalytics";
    private static CleverTapAnalytics instance = null;

    /**
     * Static and assigned only in the constructor, and every logging method dereferences it.
     */
    private static CleverTapAPI cleverTapApi;

    private CleverTapAnalytics(Application application) {
        ActivityLifecycleCallback.register(application);
        try {
            cleverTapApi = CleverTapAPI.getInstance(application);
            cleverTapApi.enableDeviceNetworkInfoReporting(true);
        } catch (CleverTapMetaDataNotFoundException | CleverTapPermissionsNotSatisfied error) {
            throw new RuntimeException(error);
        }
}

    static CleverTapAnalytics getInstance(Application application) {
        // Later calls return the first instance and ignore their application argument.
        if (instance == null)
            instance = new CleverTapAnalytics(application);

        return instance;
    }
    @Override
    void logEventName(String name) {
        this.logEvent(name, null);
    }

    @Override
    public void logEvent(String name, Bundle bundle) {
        cleverTapApi.event.push(name, CommonUtils.bundleToMap(bundle));
    }

    @Override
    public void setUserId(String uid) {
        cleverTapApi.data.pushFcmRegistrationId(uid,true);
    }

    @Override
    public void setUserProperty(String name, String value) {
        HashMap<String, Object> profileUpdate = new HashMap<String, Object>();
        profileUpdate.put(name, value);
        cleverTapApi.profile.push(profileUpdate);
    }

    @Override
    public void flush() {

    }

    @Override
    public void logPurchase(BigDecimal amount, Currency currency, Bundle bundle) {
        // The charge details carry only the amount, while the bundle's entries become the single
        // entry in the items list.
        HashMap<String, Object> chargeDetails = new HashMap<String, Object>();
        chargeDetails.put("Amount", amount);

        ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> chargeItem = (HashMap<String, Object>) CommonUtils.bundleToMap(bundle);
        items.add(chargeItem);

        // An InvalidEventNameException from the push is caught and dropped, so logPurchase does
        // not pass it on to the caller.
        try {
            cleverTapApi.event.push("Charged", chargeDetails, items);
        } catch (InvalidEventNameException e) {
        }
    }
}
