/*
 * Bound service that creates the null-returning authenticator in onCreate and hands its binder to
 * the account framework on each bind.
 */
package com.talbeno.android.everomycareportal.Offline;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

public class AuthenticatorService extends Service {
    AuthenticatorAdapter authenticator = null;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Android runs onCreate before onBind, so the authenticator is already set here.
        return authenticator.getIBinder();
    }

    @Override
    public void onCreate() {
        authenticator = new AuthenticatorAdapter(this);
    }

}
