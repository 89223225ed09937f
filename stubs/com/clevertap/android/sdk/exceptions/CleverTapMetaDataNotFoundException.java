package com.clevertap.android.sdk.exceptions;

/** Stand-in for CleverTap's CleverTapMetaDataNotFoundException (a checked exception the callers catch). */
public class CleverTapMetaDataNotFoundException extends Exception {

    public CleverTapMetaDataNotFoundException(String message) {
        super(message);
    }
}
