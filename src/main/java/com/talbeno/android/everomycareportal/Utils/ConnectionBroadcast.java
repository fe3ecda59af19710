/*
 * Turns each system connectivity change into one of two app-internal broadcasts, online or
 * offline. The state is worked out again from the active network each time a change arrives, so
 * receivers of GOES_ONLINE and GOES_OFFLINE see only that result.
 */
package com.talbeno.android.everomycareportal.Utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.talbeno.android.everomycareportal.GlobalData;

/**
 * Registered by GlobalData for connectivity changes: passes each change on inside the app as
 * GlobalData.GOES_ONLINE or GlobalData.GOES_OFFLINE.
 */
public class ConnectionBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service or no active network the state counts as offline, so a lost
        // connection yields GOES_OFFLINE.
        NetworkInfo activeNetwork = connectivity != null ? connectivity.getActiveNetworkInfo() : null;
        boolean online = activeNetwork != null && activeNetwork.isConnected();
        Intent state = new Intent(online ? GlobalData.GOES_ONLINE : GlobalData.GOES_OFFLINE);
        // Limiting the broadcast to this package keeps the online/offline state from being
        // delivered to other apps.
        state.setPackage(context.getPackageName());
        context.sendBroadcast(state);
    }
}
