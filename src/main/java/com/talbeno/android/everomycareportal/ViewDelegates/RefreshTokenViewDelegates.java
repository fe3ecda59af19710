/*
 * Token refresh callbacks: started, done, aborted, and error with a message.
 */
package com.talbeno.android.everomycareportal.ViewDelegates;

public interface RefreshTokenViewDelegates {
    void refreshTokenStarted();
    void refreshTokenDone();
    void refreshTokenAborted();
    void refreshTokenError(String message);
}
