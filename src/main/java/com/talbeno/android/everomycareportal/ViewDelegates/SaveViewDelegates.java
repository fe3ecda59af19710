/*
 * Save callbacks: start, done, done with an int id, offline save with a resource name, error,
 * abort, and an extras getter.
 */
package com.talbeno.android.everomycareportal.ViewDelegates;

import java.util.HashMap;

public interface SaveViewDelegates {
    void saveStarted();
    void saveDone();
    void saveError(String message);
    void saveDoneWithId(int id);
    void saveOffline(String resourceName);
    void saveAborted();
    HashMap<String, Object> getsaveExtras();
}
