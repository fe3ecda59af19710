/*
 * Broadcast receiver that forwards connectivity and sync-completion events to one statically held
 * SyncDelegates. Each broadcast is checked against current connectivity. With a connection, the
 * delegate hears connectionEstablished and, for the SYNC_COMPLETED action, offlineSyncDone with
 * the mappings from the "mappingData" extra; without one, it hears connectionLost.
 */
package com.talbeno.android.everomycareportal.Offline;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talbeno.android.everomycareportal.GlobalData;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;

import java.util.ArrayList;

public class OfflineSyncCompletedBroadcast extends BroadcastReceiver {
    /**
     * Static, so a delegate set through any instance is also seen by receiver instances the system
     * creates.
     */
    private static SyncDelegates syncDelegates;
    @Override
    public void onReceive(Context context, Intent intent) {
        if(syncDelegates != null){
            CommonUtils cutil=new CommonUtils(context);
            if (cutil.isConnectingToInternet()) {
                syncDelegates.connectionEstablished();
                if (intent.getAction().equals(GlobalData.SYNC_COMPLETED)) {
                    ArrayList<OfflineMapping> mappingList = null;
                    if(intent.getExtras() != null){
                        // Stays null when the intent carries no extras or no list under
                        // "mappingData".
                        mappingList = intent.getExtras().getParcelableArrayList("mappingData");
                    }
                    syncDelegates.offlineSyncDone(mappingList);
                }
            } else
                syncDelegates.connectionLost();
        }


    }

    public interface  SyncDelegates{
        void connectionEstablished();
        void connectionLost();
        void offlineSyncDone(ArrayList<OfflineMapping> mappingList);
        void clearOfflineTables();
    }

    public void setSyncDelegates(SyncDelegates syncDelegates){
        OfflineSyncCompletedBroadcast.syncDelegates = syncDelegates;
    }
}
