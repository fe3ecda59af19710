/*
 * Drives OpenID Connect sign-in and sign-out through the AppAuth library for a context that must
 * be an Activity. callAuthService creates a fresh AuthorizationService and fetches the discovery
 * document asynchronously. On success, a new AuthState seeded with the fetched configuration
 * replaces the stored one, and a code-flow request forcing a login prompt is launched under
 * RC_AUTH. Token requests and logout each dispose any previous service before creating a new one,
 * so one authService is held at a time. Logout uses the provider's end-session endpoint when
 * advertised, otherwise it resets local state and returns to LoginActivity.
 */
package com.talbeno.android.everomycareportal.Appauth;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.talbeno.android.everomycareportal.LoginActivity;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.ClientAuthentication;
import net.openid.appauth.EndSessionRequest;
import net.openid.appauth.ResponseTypeValues;
import net.openid.appauth.TokenRequest;

public class AppAuth {

    public static final int LOGOUT_REQUEST = 1100;
    private Context context;

    /**
     * Receives the exception when fetching the discovery configuration fails.
     */
    public interface AppAuthViewDelegates {
        void onAppAuthException(Exception ex);
    }

    private AuthStateManager mStateManager;
    /**
     * Request code for the authorization activity; the hosting Activity's onActivityResult
     * receives the sign-in result under this value.
     */
    private static final int RC_AUTH = 1111;
    private Configuration mConfiguration;
    private static String DISCOVERY_URL = "https://signin.example/.well-known/openid-configuration";
    private AuthorizationService authService;
    /**
     * Set only in the discovery callback; createAuthRequest reads its configuration, so it is
     * usable only after fetchFromUrl succeeds.
     */
    private AuthState authState;
    private AppAuthViewDelegates appAuthViewDelegates;

    /**
     * The context is later cast to Activity in doAuthorization and endSession, so passing a
     * non-Activity context makes those paths fail.
     */
    public AppAuth(Context context, AuthStateManager mStateManager, AppAuthViewDelegates delegates) {
        this.context = context;
        this.mStateManager = mStateManager;
        appAuthViewDelegates = delegates;
        mConfiguration = Configuration.getInstance(context);
    }

    /**
     * A null or empty hint skips setLoginHint; fetchFromUrl passes an empty string, so no hint is
     * sent on the normal path.
     */
    private void createAuthRequest(@Nullable String loginHint) {
        AuthorizationRequest.Builder authRequestBuilder = new AuthorizationRequest.Builder(
                authState.getAuthorizationServiceConfiguration(), mConfiguration.getClientId(),
                ResponseTypeValues.CODE, mConfiguration.getRedirectUri());

        if (!TextUtils.isEmpty(loginHint)) {
            authRequestBuilder.setLoginHint(loginHint);
        }

        // offline_access asks the provider for a refresh token, and Prompt.LOGIN makes the user
        // re-enter credentials even if a browser session exists.
        AuthorizationRequest authRequest = authRequestBuilder
                .setScope("openid profile offline_access")
                .setPrompt(AuthorizationRequest.Prompt.LOGIN)
                .build();

        doAuthorization(authRequest);
    }

    private void doAuthorization(AuthorizationRequest authorizationRequest) {
        // The returned intent opens the provider's page in a browser or custom tab, and the result
        // comes back to the Activity under RC_AUTH.
        Intent intent = authService.getAuthorizationRequestIntent(authorizationRequest);
        ((Activity) context).startActivityForResult(intent, RC_AUTH);
    }

    /**
     * Performs sign-out at the provider when possible, falling back to a purely local sign-out
     * when the configuration lists no end-session endpoint.
     */
    private void endSessionUsingPendingIntent(boolean isManual) {
        try {
            // Releases any previous service so only the new instance holds the browser connection
            // used for the end-session request.
            destroyAuthService();
            authService = new AuthorizationService(context);
            AuthState currentState = mStateManager.getCurrent();
            AuthorizationServiceConfiguration config = currentState.getAuthorizationServiceConfiguration();
            if (config.endSessionEndpoint != null) {
                // The completion and cancel PendingIntents both wrap this same intent, so
                // LoginActivity is opened with the LOGOUT and LOGOUT_ISMANUAL extras whether the
                // user finishes or cancels sign-out.
                Intent intent = new Intent(context, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("LOGOUT", true);
                intent.putExtra("LOGOUT_ISMANUAL", isManual);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Android 12 (S) and later require a PendingIntent to declare mutability: AppAuth adds
                // its response to these intents, so mutable plus update-current is set there; older
                // versions get no flags.
                authService.performEndSessionRequest(
                        new EndSessionRequest.Builder(config)
                                .setIdTokenHint(currentState.getIdToken())
                                .setPostLogoutRedirectUri(mConfiguration.getEndSessionRedirectUri())
                                .build(),
                        PendingIntent.getActivity(context, 0, intent,
                                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : 0),
                        PendingIntent.getActivity(context, 0, intent, Build.VERSION.SDK_INT < Build.VERSION_CODES.S ? 0 : PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
            } else {
                // Without an endpoint nothing is sent to the provider; only stored tokens are
                // dropped.
                endSession();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Entry point for sign-in; the old service is disposed first so a repeated call does not keep
     * two services alive.
     */
    public void callAuthService() {
        if (authService != null) {
            authService.dispose();
            authService = null;
        }
        authService = new AuthorizationService(context);
        fetchFromUrl();
    }

    public void callLogout(boolean isManual) {
        try {
            endSessionUsingPendingIntent(isManual);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Keeps only the service configuration and any registration response, dropping tokens, so
     * later requests can reuse discovery and client registration without refetching them.
     */
    public void clearState() {
        try {
            AuthState currentState = mStateManager.getCurrent();
            AuthState clearedState = new AuthState(currentState.getAuthorizationServiceConfiguration());
            if (currentState.getLastRegistrationResponse() != null) {
                clearedState.update(currentState.getLastRegistrationResponse());
            }
            mStateManager.replace(clearedState);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void destroyAuthService() {
        try {
            if (authService != null) {
                authService.dispose();
                authService = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each call replaces the service, then AppAuth delivers the token response or error
     * asynchronously to tokenResponseCallback.
     */
    public void doPerformCustomTokenRequest(TokenRequest tokenRequest, ClientAuthentication clientAuth, AuthorizationService.TokenResponseCallback tokenResponseCallback) {
        try {
            destroyAuthService();
            authService = new AuthorizationService(context);
            authService.performTokenRequest(tokenRequest, clientAuth, tokenResponseCallback);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same replace-then-request sequence as doPerformCustomTokenRequest; the result arrives on
     * tokenResponseCallback.
     */
    public void doPerformTokenRequest(TokenRequest tokenRequest, ClientAuthentication clientAuth, AuthorizationService.TokenResponseCallback tokenResponseCallback) {
        try {
            destroyAuthService();
            authService = new AuthorizationService(context);
            authService.performTokenRequest(tokenRequest, clientAuth, tokenResponseCallback);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Local sign-out: resets state the same way as clearState, reopens LoginActivity with the
     * LOGOUT extra, and finishes the current Activity.
     */
    public void endSession() {
        try {
            AuthState currentState = mStateManager.getCurrent();
            AuthState clearedState = new AuthState(currentState.getAuthorizationServiceConfiguration());
            if (currentState.getLastRegistrationResponse() != null) {
                clearedState.update(currentState.getLastRegistrationResponse());
            }
            mStateManager.replace(clearedState);

            // The cast runs after the state replacement, so with a non-Activity context the tokens
            // are still cleared before the caught exception stops navigation.
            Activity activity = (Activity) context;
            Intent mainIntent = new Intent(context, LoginActivity.class);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mainIntent.putExtra("LOGOUT", true);
            context.startActivity(mainIntent);
            activity.finish();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Asynchronous; on error the delegate is notified and authState keeps its previous value.
     */
    private void fetchFromUrl() {
        Uri discoveryUri = Uri.parse(DISCOVERY_URL);
        AuthorizationServiceConfiguration.fetchFromUrl(discoveryUri, new AuthorizationServiceConfiguration.RetrieveConfigurationCallback() {
            @Override
            public void onFetchConfigurationCompleted(@Nullable AuthorizationServiceConfiguration serviceConfiguration, @Nullable AuthorizationException ex) {
                if (ex != null) {
                    Log.e("TAG", "failed to fetch configuration");
                    appAuthViewDelegates.onAppAuthException(ex);
                    return;
                }

                // Replacing the stored state discards earlier tokens before the new authorization
                // starts.
                authState = new AuthState(serviceConfiguration);
                mStateManager.replace(authState);
                createAuthRequest("");
            }
        });
    }

}
