/*
 * A program parse completion callback plus a getter for the implementer's extras map.
 */
package com.talbeno.android.everomycareportal.ViewDelegates;

import java.util.HashMap;

public interface AttendanceProgramViewDelegates {
    void programParseCompleted();
    HashMap<String, Object> getProgramExtra();
}
