/*
 * Video parse callbacks: start, done, stop with resource names, abort with a message, completion,
 * plus an extras getter.
 */
package com.talbeno.android.everomycareportal.ViewDelegates;

import java.util.HashMap;

public interface VideoViewDelegates {
    void videoParseStarted();
    void videoParseDone();
    void videoParseStopped(String resourceNames);
    void videoParseAborted(String message);
    void videoParseCompleted();
    HashMap<String, Object> getVideoExtras();
}
