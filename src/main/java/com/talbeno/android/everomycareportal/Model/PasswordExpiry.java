package com.talbeno.android.everomycareportal.Model;

/**
 * Password-expiry state of the signed-in user: an error code (expired or about to expire) and the
 * message to show.
 */
public class PasswordExpiry {
    private int errorCode;
    private String errorMessage;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
