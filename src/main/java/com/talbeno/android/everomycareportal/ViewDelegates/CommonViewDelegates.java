/*
 * Generic activity lifecycle callbacks: started, done, stopped or aborted with a message, logout
 * and completed, plus an extras map getter.
 */
package com.talbeno.android.everomycareportal.ViewDelegates;

import java.util.HashMap;

public interface CommonViewDelegates {
    void activityStarted();
    void activityDone();
    void activityStopped(String message);
    void activityAborted(String message);
    void activityLogout();

    void activityCompleted();

    HashMap<String, Object> getExtra();
}
