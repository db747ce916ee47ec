// Stand-in for Google's User Messaging Platform, which can't run here (see README.md).
package com.google.android.ump;

/** Stand-in for the User Messaging Platform's FormError: a code and a message. */
public class FormError {
    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
