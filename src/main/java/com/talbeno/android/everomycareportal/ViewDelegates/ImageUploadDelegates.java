/*
 * Callbacks for uploading offline receipt data and offline mileage data, in two parallel sets of
 * start, done, error, abort, stop, skip to the next record and go to next signals, plus a separate
 * invoice mileage done signal. The skip callbacks hand over the OfflineReciptData or
 * OfflineMileageData record concerned, and getUploadExtras supplies the implementer's extras map.
 */
package com.talbeno.android.everomycareportal.ViewDelegates;

import com.talbeno.android.everomycareportal.Model.OfflineMileageData;
import com.talbeno.android.everomycareportal.Model.OfflineReciptData;

import java.util.HashMap;

public interface ImageUploadDelegates {
        void imageUploadStarted();
        void imageUploadDone();
        void imageUploadError(String message);
        void imagUploadAborted();
        void imageUploadStopped();
        void imageUploadSkiptoNextReciptData(OfflineReciptData rData);
        void imageUploadGottoNext();
        void mileageUploadStarted();
        void mileageUploadDone();
        void mileageUploadError(String message);
        void mileageUploadAborted();
        void mileageUploadStopped();
        void mileageUploadSkiptoNextMileageData(OfflineMileageData mData);
        void mileageUploadGottoNext();
        void invoiceMileageUploadDone();

        HashMap<String, Object> getUploadExtras();
}
