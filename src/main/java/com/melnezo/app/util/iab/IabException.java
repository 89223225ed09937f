package com.melnezo.app.util.iab;

/**
 * Exception that is thrown when an error occurs in In-App Billing operations.
 */
public class IabException extends Exception {
    /** The result of the IAB operation that caused this exception */
    private IabResult result;

    /**
     * Creates a new IAB exception with the given response code and message.
     * 
     * @param response The response code from the billing operation
     * @param message  A description of the error
     */
    IabException(int response, String message) {
        // Each constructor builds or receives an IabResult, so getResult() never returns null when
        // callers use these constructors.
        this(new IabResult(response, message));
    }

    /**
     * Creates a new IAB exception based on an existing IAB result.
     * 
     * @param r The IAB result that caused this exception
     */
    private IabException(IabResult r) {
        this(r, null);
    }

    /**
     * Creates a new IAB exception based on an existing IAB result and a cause exception.
     * 
     * @param r The IAB result that caused this exception
     * @param cause The underlying exception that caused this error
     */
    private IabException(IabResult r, Exception cause) {
        // The exception message is taken from the result, so both report the same text. The cause
        // may be null.
        super(r.getMessage(), cause);
        result = r;
    }

    /**
     * Creates a new IAB exception with the given response code, message, and cause.
     * 
     * @param response The response code from the billing operation
     * @param message A description of the error
     * @param cause The underlying exception that caused this error
     */
    IabException(int response, String message, Exception cause) {
        this(new IabResult(response, message), cause);
    }

    /**
     * Gets the IAB result that caused this exception.
     * 
     * @return The IAB result
     */
    public IabResult getResult() {
        return result;
    }
}
