/*
 * PDF view parse callbacks for start, done, error and abort, plus a getter for an extras map the
 * implementer supplies.
 */
package com.talbeno.android.everomycareportal.ViewDelegates;

import java.util.HashMap;

public interface AttachmentDelegates {
    void pdfViewParseStarted();
    void pdfViewParseDone();
    void pdfViewparseError(String messgae);
    void pdfViewParseAborted();
    HashMap<String, Object> getpdfViewExtras();
}
