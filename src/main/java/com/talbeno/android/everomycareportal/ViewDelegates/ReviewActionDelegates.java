/*
 * Review action callbacks: start, review done, status check result as an int, signature save
 * success, logout, error with a message, and an extras getter.
 */
package com.talbeno.android.everomycareportal.ViewDelegates;

import java.util.HashMap;

public interface ReviewActionDelegates {
    void reviewActionStarted();
    void reviewDone();
    void checkStatusDone(int status);
    void signSaveSuccess();
    HashMap<String, Object> getReviewExtras();
    void reviewActionLogout();
    void reviewActionError(String message);
}
