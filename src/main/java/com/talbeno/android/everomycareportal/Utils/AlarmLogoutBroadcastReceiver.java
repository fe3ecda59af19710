package com.talbeno.android.everomycareportal.Utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Fires when the inactivity alarm that BaseAppCompatActivity arms runs out: logs the user out.
 */
public class AlarmLogoutBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        new CommonUtils(context).logoutApp();
    }
}
