/*
 * Parse callbacks: start, abort with a message, a generic error, done signals for device
 * registration, individual and app update, password expiry success or failure, and getters for
 * parse and password extras.
 */
package com.talbeno.android.everomycareportal.ViewDelegates;

import java.util.HashMap;

public interface ParseViewDelegates {
        void ParseStarted();
        HashMap<String, Object> getParseExtras();
        void ParseRegiterDeviceDone();
        void ParseAborted(String abortMessage);

        void ParseIndividualDone();
        void ParseAppUpdateDone();
        void ParsePasswordExpirySuccess();
        void ParsePasswordExpiryFail();
        HashMap<String, Object> getPasswordExtras();

        void ParseError();
}
