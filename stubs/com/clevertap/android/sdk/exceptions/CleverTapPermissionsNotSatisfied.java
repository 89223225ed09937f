/** Stand-in for CleverTap's CleverTapPermissionsNotSatisfied (a checked exception the callers catch). */
package com.clevertap.android.sdk.exceptions;

public class CleverTapPermissionsNotSatisfied extends Exception {

    public CleverTapPermissionsNotSatisfied(String message) {
        super(message);
    }
}
