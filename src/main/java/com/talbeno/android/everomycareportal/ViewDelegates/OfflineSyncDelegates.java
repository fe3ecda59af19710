/*
 * Offline sync callbacks for start, done, stop with a title, abort with a message, logout and
 * completion, done signals for five kinds of synced records, and two extras getters, for sync data
 * and for mapping.
 */
package com.talbeno.android.everomycareportal.ViewDelegates;

import java.util.HashMap;

public interface OfflineSyncDelegates {
    void syncStarted();
    void syncDone();
    void syncStopped(String title);
    void syncAborted(String message);
    void syncLogout();
    void syncCompleted();
    void offlineMileageDeleteSyncDone();
    void offlineInvoiceDeleteSyncDone();


    void offlineStaffCommentsSyncDone();
    void offlineMonthlySummarySyncDone();
    void offlineSummaryNoteSyncDone();

    HashMap<String, Object> getSyncExtra();
    HashMap<String, Object> getSyncMappingExtra();
}
