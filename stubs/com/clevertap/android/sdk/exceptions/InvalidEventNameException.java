package com.clevertap.android.sdk.exceptions;

/** Stand-in for CleverTap's InvalidEventNameException (a checked exception the callers catch). */
public class InvalidEventNameException extends Exception {

    public InvalidEventNameException(String message) {
        super(message);
    }
}
