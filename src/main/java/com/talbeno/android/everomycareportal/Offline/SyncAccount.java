/*
 * Creates one fixed-name Account of the app's resource-defined account type and registers it with
 * AccountManager, with no password or user data.
 */
package com.talbeno.android.everomycareportal.Offline;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.talbeno.android.everomycareportal.R;

public class SyncAccount {

    private static String ACCOUNT = "Dummy Account";
    Context context;

    public SyncAccount(Context context) {
        this.context = context;
    }

    public Account createAccount() {
        Account newAccount = new Account(ACCOUNT, context.getString(R.string.account_type));
        AccountManager accountManager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
        // The boolean result is ignored, so the same Account is returned whether it was newly
        // added or already present.
        accountManager.addAccountExplicitly(newAccount,null,null);
        return newAccount;
    }
}
