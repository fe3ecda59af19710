/*
 * Handles the intent that reports the result of an end-session request. On a response, it resets
 * local auth state, starts LoginActivity in a fresh task, and deletes stored data: only client
 * info for a manual logout, all tables otherwise. On failure, it shows the error description as a
 * toast. A non-manual logout then gets the same reset, navigation and full deletion, while a
 * failed manual logout leaves state and data untouched.
 */
package com.talbeno.android.everomycareportal.Appauth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.LoginActivity;

import net.openid.appauth.AuthorizationException;
import net.openid.appauth.EndSessionResponse;

public class SignOutCancelBroadcastReceiver extends BroadcastReceiver {
    private AuthStateManager mStateManager;
    private DatabaseHelper dbHelper;

    @Override
    public void onReceive(Context context, Intent intent) {

        dbHelper = new DatabaseHelper(context);

        EndSessionResponse resp = EndSessionResponse.fromIntent(intent);

        AuthorizationException ex = AuthorizationException.fromIntent(intent);

        try {
            if (resp != null) {
                // A missing extra reads as false, so the logout is treated as non-manual and every
                // table is deleted.
                boolean isManualLogout = intent.getBooleanExtra("LOGOUT_ISMANUAL", false);
                mStateManager = AuthStateManager.getInstance(context);
                // clearState never touches the delegate, so null is accepted here.
                new AppAuth(context, mStateManager, null).clearState();
                Intent i = new Intent(context, LoginActivity.class);
                // NEW_TASK is needed to start an Activity from a receiver context, and CLEAR_TASK
                // with it removes the existing back stack.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(i);

                if(isManualLogout)
                {
                    dbHelper.deleteClientInfo();
                }else
                {
                    dbHelper.deleteAllTables();
                }

            } else {
                mStateManager = AuthStateManager.getInstance(context);
                Toast.makeText(context, ex.errorDescription, Toast.LENGTH_SHORT).show();
                boolean isManualLogout = intent.getBooleanExtra("LOGOUT_ISMANUAL", false);
                if (!isManualLogout) {
                    new AppAuth(context, mStateManager, null).clearState();
                    Intent i = new Intent(context, LoginActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(i);
                    dbHelper.deleteAllTables();
                }
            }

        } catch (Exception ex1) {
            ex1.printStackTrace();
        }
    }

}
