/*
 * Account authenticator that supports no operations: every callback returns null, so it adds no
 * accounts, confirms nothing and issues no tokens. It only gives the account framework an
 * authenticator object, which AuthenticatorService exposes as a binder.
 */
package com.talbeno.android.everomycareportal.Offline;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.content.Context;
import android.os.Bundle;

public class AuthenticatorAdapter extends AbstractAccountAuthenticator {
    public AuthenticatorAdapter(Context context) {
        // Passes the context to AbstractAccountAuthenticator, which builds the binder that
        // getIBinder returns.
        super(context);
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        return null;
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType, String[] requiredFeatures, Bundle options) {
        return null;
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
        return null;
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
        // Returning null here means no auth token is ever handed back for any account.
        return null;
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        return null;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
        return null;
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
        return null;
    }
}
