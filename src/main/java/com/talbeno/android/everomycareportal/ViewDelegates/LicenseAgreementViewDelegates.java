/*
 * License agreement callbacks: parse start, result delivered as an extras map, done, aborted with
 * a message, error, and save done.
 */
package com.talbeno.android.everomycareportal.ViewDelegates;

import java.util.HashMap;

public interface LicenseAgreementViewDelegates {
    void licenseParseStarted();
    void getLicenseResult(HashMap<String, Object> licenseExtras);
    void licenseResultDone();
    void getLicenseResultAborted(String message);
    void getLicenseResultError();
    void licenseSaveDone();
}
