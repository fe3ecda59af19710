/*
 * Mileage date change parse callbacks: start, done with a string result, an on-load done variant,
 * error with a message, and an extras getter.
 */
package com.talbeno.android.everomycareportal.ViewDelegates;

import java.util.HashMap;

public interface MileageDateChangedViewDelegates {
    void mileageParseStarted();
    HashMap<String, Object> getDateExtras();
    void mileageDateChangedParseDone(String mileageDateChangedDone);
    void mileageDateChangeParseError(String message);
    void mileageDateChangeOnLoadParseDone(String mileageDateChangedDone);
}
