/** Stand-in for CleverTap's CleverTapMetaDataNotFoundException (a checked exception the callers catch). */
package com.clevertap.android.sdk.exceptions;

public class CleverTapMetaDataNotFoundException extends Exception {

    public CleverTapMetaDataNotFoundException(String message) {
        super(message);
    }
}
