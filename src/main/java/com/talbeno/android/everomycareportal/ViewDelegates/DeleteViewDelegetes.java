/*
 * Delete callbacks: done, error with a message, aborted with an int caller ID, plus an extras
 * getter.
 */
package com.talbeno.android.everomycareportal.ViewDelegates;

import java.util.HashMap;

public interface DeleteViewDelegetes {
    void deleteDone();
    void deleteError(String message);

    void deleteAborted(int callerID);

    HashMap<String, Object> getdeleteExtras();
}
