/**
 * Stand-in for CleverTap's legacy CleverTapAPI (analytics): no service. Events, profile updates
 * and push ids go to the Android log under the tag "CleverTap".
 */
package com.clevertap.android.sdk;

import android.content.Context;
import android.util.Log;

import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;
import com.clevertap.android.sdk.exceptions.InvalidEventNameException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class CleverTapAPI {

    private static final String TAG = "CleverTap";
    private static CleverTapAPI instance;

    public final EventHandler event = new EventHandler();
    public final ProfileHandler profile = new ProfileHandler();
    public final DataHandler data = new DataHandler();

    private CleverTapAPI() {
    }

    /**
     * Never throws in this stub and needs no account metadata or permissions; the CleverTap SDK
     * throws these declared exceptions when its manifest metadata or required permissions are
     * missing.
     */
    public static synchronized CleverTapAPI getInstance(Context context)
            throws CleverTapMetaDataNotFoundException, CleverTapPermissionsNotSatisfied {
        if (instance == null) instance = new CleverTapAPI();
        return instance;
    }

    public void enableDeviceNetworkInfoReporting(boolean value) {
    }

    public static final class EventHandler {
        public void push(String eventName, Map<String, Object> eventActions) {
            Log.d(TAG, "event " + eventName + " " + eventActions);
        }

        public void push(String chargedEventName, HashMap<String, Object> chargeDetails,
                         ArrayList<HashMap<String, Object>> items) throws InvalidEventNameException {
            if (!"Charged".equals(chargedEventName)) throw new InvalidEventNameException(chargedEventName);
            Log.d(TAG, "charged " + chargeDetails + " " + items);
        }
    }

    public static final class ProfileHandler {
        public void push(Map<String, Object> profile) {
            Log.d(TAG, "profile " + profile);
        }
    }

    public static final class DataHandler {
        public void pushFcmRegistrationId(String fcmId, boolean register) {
            Log.d(TAG, "push id " + fcmId + " register=" + register);
        }
    }
}
