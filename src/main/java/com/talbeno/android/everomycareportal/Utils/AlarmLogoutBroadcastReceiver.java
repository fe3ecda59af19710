package com.talbeno.android.everomycareportal.Utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talbeno.android.everomycareportal.Appauth.AppAuth;
import com.talbeno.android.everomycareportal.Appauth.AuthStateManager;
import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.LoginActivity;

/**
 * Fires when the inactivity alarm that BaseAppCompatActivity arms runs out: a forced logout. The
 * receiver has no Activity to run the browser end-session from, so it drops the tokens and the
 * stored data, as a forced logout ends, and opens the login screen.
 */
public class AlarmLogoutBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        new AppAuth(context, AuthStateManager.getInstance(context), null).clearState();
        new DatabaseHelper(context).deleteAllTables();
        Intent loginIntent = new Intent(context, LoginActivity.class);
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        loginIntent.putExtra("LOGOUT", true);
        loginIntent.putExtra("LOGOUT_ISMANUAL", false);
        context.startActivity(loginIntent);
    }
}
