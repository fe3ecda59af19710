/*
 * Callbacks for a password change: started, done with a message, and aborted with a message.
 */
package com.talbeno.android.everomycareportal.ViewDelegates;

public interface ChangePasswordViewDelegates {
    void changePasswordStarted();
    void changePasswordDone(String message);
    void changePasswordAborted(String message);
}
