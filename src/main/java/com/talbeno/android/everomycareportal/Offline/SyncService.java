/*
 * Hosts the sync adapter for the sync framework. onCreate builds one SyncAdapter in a static
 * field, which later service instances in the process reuse, and onBind returns its binder. The
 * framework always calls onCreate before onBind.
 */
package com.talbeno.android.everomycareportal.Offline;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

public class SyncService extends Service {

    private static SyncAdapter syncAdapter = null;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return syncAdapter.getSyncAdapterBinder();
    }

    @Override
    public void onCreate() {
        /*
         * Create the sync adapter as a singleton.
         */
        if (syncAdapter == null) {
            syncAdapter = new SyncAdapter(getApplicationContext(), true);
        }

    }
}
