/** Stand-in for CleverTap's InvalidEventNameException (a checked exception the callers catch). */
package com.clevertap.android.sdk.exceptions;

public class InvalidEventNameException extends Exception {

    public InvalidEventNameException(String message) {
        super(message);
    }
}
