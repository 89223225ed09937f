package com.clevertap.android.sdk.exceptions;

/** Stand-in for CleverTap's CleverTapPermissionsNotSatisfied (a checked exception the callers catch). */
public class CleverTapPermissionsNotSatisfied extends Exception {

    public CleverTapPermissionsNotSatisfied(String message) {
        super(message);
    }
}
