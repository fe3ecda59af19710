/*
 * Save callbacks: started, done, error with a message, and aborted.
 */
package com.talbeno.android.everomycareportal.ViewDelegates;

public interface SMSSaveDelegates {
    void saveStarted();
    void saveDone();
    void saveError(String message);
    void saveAborted();
}
