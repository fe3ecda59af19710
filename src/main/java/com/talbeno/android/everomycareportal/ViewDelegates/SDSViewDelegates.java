/*
 * SDS parse callbacks: start, done, stop with a title, abort with a message, logout and
 * completion, plus an extras getter.
 */
package com.talbeno.android.everomycareportal.ViewDelegates;

import java.util.HashMap;

public interface SDSViewDelegates {
    void SDSParseStarted();
    void SDSParseDone();
    HashMap<String, Object> getExtra();
    void SDSParseStopped(String title);
    void SDSParseAborted(String message);
    void SDSParseLogout();
    void SDSParseCompleted();
}
