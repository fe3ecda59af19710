/*
 * Checks whether the access token saved in the local login row is close to expiring and, when it
 * is, refreshes it through AppAuth with the refresh token held in the shared AuthStateManager
 * state. After a successful refresh, the callback copies the new access token, refresh token and
 * expiry time from that state into LoginInfo and saves it through DatabaseHelper. checkTokenTime
 * reports the outcome to a RefreshTokenViewDelegates. getAccessToken and getRefreshAccessToken
 * return values read right after starting the request, so those values reflect the refresh only if
 * its callback has already run.
 */
package com.talbeno.android.everomycareportal.Helper;

import android.content.Context;

import androidx.annotation.Nullable;

import com.talbeno.android.everomycareportal.Appauth.AppAuth;
import com.talbeno.android.everomycareportal.Appauth.AuthStateManager;
import com.talbeno.android.everomycareportal.Appauth.Configuration;
import com.talbeno.android.everomycareportal.GlobalData;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.ViewDelegates.AccessTokenRefreshListener;
import com.talbeno.android.everomycareportal.ViewDelegates.RefreshTokenViewDelegates;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.ClientAuthentication;
import net.openid.appauth.TokenRequest;
import net.openid.appauth.TokenResponse;

public class CheckTokenExpiry implements AppAuth.AppAuthViewDelegates {

    Context context;
    GlobalData globalData;
    LoginInfo loginInfo;
    DatabaseHelper databaseHelper;
    private Configuration mConfiguration;
    /**
     * Shared auth state: it supplies the client authentication and the refresh request, and it
     * absorbs each token response before the values are copied to the database.
     */
    private AuthStateManager mStateManager;
    /**
     * Rebuilt just before every token request; both perform methods call through it, so it must be
     * set before either one runs.
     */
    private AppAuth appAuth;
    private AuthStateManager authStateManager;
    private AccessTokenRefreshListener accessTokenRefreshListener;
    /**
     * Set only by the first constructor, yet checkTokenTime and both perform methods call it, so
     * those paths need an instance built with that constructor.
     */
    RefreshTokenViewDelegates refreshTokenViewDelegates;

    /**
     * Written only by a failed getRefreshAccessToken callback and never reset, so it holds the
     * latest such error description or null.
     */
    private String mError = null;

    /**
     * Every constructor takes GlobalData from the application context and the shared Configuration
     * and AuthStateManager instances; this one also keeps the delegate that receives refresh
     * progress.
     */
    public CheckTokenExpiry(RefreshTokenViewDelegates refreshTokenViewDelegates,Context context)
    {
        this.context=context;
        globalData = ((GlobalData)context.getApplicationContext());
        databaseHelper = new DatabaseHelper(context);
        this.refreshTokenViewDelegates=refreshTokenViewDelegates;
        mConfiguration = Configuration.getInstance(context);
        mStateManager = AuthStateManager.getInstance(context);
    }

    /**
     * Keeps the listener instead, so refreshTokenViewDelegates stays null with this constructor.
     */
    public CheckTokenExpiry(AccessTokenRefreshListener accessTokenRefreshListener, Context context)
    {
        this.context=context;
        globalData = ((GlobalData)context.getApplicationContext());
        databaseHelper = new DatabaseHelper(context);
        this.accessTokenRefreshListener=accessTokenRefreshListener;
        mConfiguration = Configuration.getInstance(context);
        mStateManager = AuthStateManager.getInstance(context);
    }

    public CheckTokenExpiry(Context context)
    {
        this.context=context;
        globalData = ((GlobalData)context.getApplicationContext());
        databaseHelper = new DatabaseHelper(context);
        mConfiguration = Configuration.getInstance(context);
        mStateManager = AuthStateManager.getInstance(context);
    }

    /**
     * Exceptions passed back by AppAuth are ignored here; failures surface only through the token
     * callbacks and the catch blocks.
     */
    @Override
    public void onAppAuthException(Exception ex) {
        return;
    }

    /**
     * Reads how the client authenticates from the current auth state and hands the request to
     * AppAuth's custom-request path. If that method is unsupported, the delegate gets an error
     * message and no request is sent.
     */
    private void performCustomTokenRequest(
            TokenRequest request,
            AuthorizationService.TokenResponseCallback callback) {
        ClientAuthentication clientAuthentication;
        try {
            clientAuthentication = mStateManager.getCurrent().getClientAuthentication();
        } catch (ClientAuthentication.UnsupportedAuthenticationMethod ex) {
            String customAuthNotSupported = "Client authentication method is unsupported";
            refreshTokenViewDelegates.refreshTokenError(customAuthNotSupported);
            return;
        }
        appAuth.doPerformCustomTokenRequest(
                request,
                clientAuthentication,
                callback);
    }

    /**
     * Same steps as performCustomTokenRequest, but sent through AppAuth's standard token request.
     */
    private void performTokenRequest(
            TokenRequest request,
            AuthorizationService.TokenResponseCallback callback) {
        ClientAuthentication clientAuthentication;
        try {
            clientAuthentication = mStateManager.getCurrent().getClientAuthentication();
        } catch (ClientAuthentication.UnsupportedAuthenticationMethod ex) {
            String customAuthNotSupported = "Client authentication method is unsupported";
            refreshTokenViewDelegates.refreshTokenError(customAuthNotSupported);
            return;
        }
        appAuth.doPerformTokenRequest(
                request,
                clientAuthentication,
                callback);
    }

    public Boolean checkTokenTime()
    {
        try {

            authStateManager = AuthStateManager.getInstance(context);
            // Reported before the database read, so the delegate sees started even when the check
            // then throws and reports aborted.
            refreshTokenViewDelegates.refreshTokenStarted();
            loginInfo = databaseHelper.getLoginInfo();
            // isTokenExpired reads the login row again and replaces loginInfo; the callback
            // updates whichever object the field holds when it runs.
            if (isTokenExpired()) {
                try {
                    appAuth = new AppAuth(context, mStateManager, this);
                    performTokenRequest(
                            mStateManager.getCurrent().createTokenRefreshRequest(),
                            new AuthorizationService.TokenResponseCallback() {

                                @Override
                                public void onTokenRequestCompleted(@Nullable TokenResponse response, @Nullable AuthorizationException ex) {
                                    if (ex != null) {
                                        // The server's error description, which may be null, goes
                                        // to the delegate and the stored login row is left as it
                                        // was.
                                        refreshTokenViewDelegates.refreshTokenError(ex.errorDescription);
                                    } else {
                                        // The auth state must absorb the response first, because
                                        // the next lines read the new tokens back out of it.
                                        mStateManager.updateAfterTokenResponse(response, ex);
                                        loginInfo.setAccessToken(mStateManager.getCurrent().getAccessToken());
                                        loginInfo.setRefreshToken(mStateManager.getCurrent().getRefreshToken());
                                        // The access-token expiry is saved as the refresh time,
                                        // which is the value isTokenExpired compares against.
                                        loginInfo.setRefreshTime(mStateManager.getCurrent().getAccessTokenExpirationTime());
                                        databaseHelper.insertLogin(loginInfo);
                                        refreshTokenViewDelegates.refreshTokenDone();
                                    }
                                }
                            });
                } catch (Exception e) {
                    refreshTokenViewDelegates.refreshTokenAborted();
                }
            }else{
                refreshTokenViewDelegates.refreshTokenDone();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            refreshTokenViewDelegates.refreshTokenAborted();
        }
        // Returns true on every path; the real outcome reaches callers only through the delegate.
        return true;
    }
    /**
     * Returns the stored token while it is fresh; otherwise it starts a refresh and returns the
     * auth state's current token, or null if anything in the outer block throws.
     */
    public String getAccessToken()
    {
        try {
            authStateManager = AuthStateManager.getInstance(context);
            loginInfo = databaseHelper.getLoginInfo();

            if(!isTokenExpired())
            {
                return loginInfo.getAccessToken();
            }
            try {
                appAuth = new AppAuth(context, mStateManager, this);
                performCustomTokenRequest(
                        mStateManager.getCurrent().createTokenRefreshRequest(),
                        new AuthorizationService.TokenResponseCallback() {

                            @Override
                            public void onTokenRequestCompleted(@Nullable TokenResponse response, @Nullable AuthorizationException ex) {
                                // A failed refresh is dropped here, and the caller still gets
                                // whatever token the auth state already held.
                                if (ex != null) {
                                } else {
                                    mStateManager.updateAfterTokenResponse(response, ex);
                                    loginInfo.setAccessToken(mStateManager.getCurrent().getAccessToken());
                                    loginInfo.setRefreshToken(mStateManager.getCurrent().getRefreshToken());
                                    loginInfo.setRefreshTime(mStateManager.getCurrent().getAccessTokenExpirationTime());
                                    databaseHelper.insertLogin(loginInfo);
                                }
                            }
                        });
            } catch (Exception e) {
                refreshTokenViewDelegates.refreshTokenAborted();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return null;
        }
        // Holds the refreshed token only if the callback above has already run by this point.
        String accessToken=mStateManager.getCurrent().getAccessToken();
        return accessToken;
    }

    /**
     * Formats milliseconds in the default time zone as day/month/year with a 12-hour clock, an
     * AM/PM marker and whole seconds. isTokenExpired parses this same pattern back, so
     * milliseconds are dropped.
     */
    public String getDate(long timeStamp) {

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a", Locale.US);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeStamp);
        return sdf.format(cal.getTime());
    }

    /**
     * Starts a refresh and returns mError straight away; a success updates only the auth state,
     * not the stored login row.
     */
    public String getRefreshAccessToken() {
        appAuth = new AppAuth(context, mStateManager, this);
        performCustomTokenRequest(
                mStateManager.getCurrent().createTokenRefreshRequest(),
                new AuthorizationService.TokenResponseCallback() {

                    @Override
                    public void onTokenRequestCompleted(@Nullable TokenResponse response, @Nullable AuthorizationException ex) {
                        if (ex != null) {
                            mError = ex.errorDescription;
                        } else {
                            mStateManager.updateAfterTokenResponse(response, ex);
                        }
                    }
                });
        return mError;
    }

    /**
     * Both times round-trip through getDate, so the comparison works at whole seconds. With a
     * refresh time of 10:00:00 and now at 09:55:01, the limit is 10:00:01, which is after it,
     * giving true. At 09:54:59 the limit is 09:59:59, giving false.
     */
    public Boolean isTokenExpired()
    {
        try {
            authStateManager = AuthStateManager.getInstance(context);
            loginInfo = databaseHelper.getLoginInfo();

            // The token counts as expired five minutes before its actual expiry time
            long currentDate = System.currentTimeMillis();
            String inboxDate = (getDate(loginInfo.getRefreshTime()));
            // Despite its name, this is the current time plus 300000 ms, not the token's expiry.
            String expiryDate = (getDate(currentDate + 5 * 60 * 1000));

            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a", Locale.US);
            try {
                Date date1 = sdf.parse(inboxDate);
                Date date2 = sdf.parse(expiryDate);

                // A limit exactly equal to the refresh time is not after it, so that case counts
                // as not expired.
                if (date2.after(date1)) {
                    return true;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        // Reached both for a fresh token and when reading, formatting or parsing fails, so errors
        // count as not expired.
        return false;
    }
}
