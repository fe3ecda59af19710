/*
 * Mirrors SDSViewDelegates except that done receives a title; a class implementing both needs both
 * SDSParseDone overloads.
 */
package com.talbeno.android.everomycareportal.ViewDelegates;

import java.util.HashMap;

public interface SDSWarningDelegates {
    void SDSParseStarted();
    void SDSParseDone(String title);
    HashMap<String, Object> getExtra();
    void SDSParseStopped(String title);
    void SDSParseAborted(String message);
    void SDSParseLogout();
    void SDSParseCompleted();
}
