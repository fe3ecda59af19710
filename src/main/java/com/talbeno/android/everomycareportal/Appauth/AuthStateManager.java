/*
 * Holds a single AuthState per process behind a lazily created singleton. getCurrent loads it from
 * shared preferences once and then serves it from memory. replace writes each new state back as
 * JSON before handing it out. The two update methods fold an AppAuth authorization or token reply
 * into the current state and persist it through replace, so memory and storage stay in step.
 */
package com.talbeno.android.everomycareportal.Appauth;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.TokenResponse;

import org.json.JSONException;

/**
 * Keeps the one AppAuth AuthState of the app, in memory and as JSON in shared preferences, so the
 * tokens survive a restart.
 */
public class AuthStateManager {
    private static final String STORE_NAME = "AuthState";
    private static final String KEY_STATE = "state";
    private static AuthStateManager instance;

    private final SharedPreferences prefs;
    private AuthState currentState;

    private AuthStateManager(Context context) {
        // The application context is used so the singleton keeps no reference to an activity.
        prefs = context.getApplicationContext().getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized AuthStateManager getInstance(Context context) {
        if (instance == null)
            instance = new AuthStateManager(context);
        return instance;
    }

    @NonNull
    public synchronized AuthState getCurrent() {
        // The preferences are read only on the first call; after that the in-memory state is
        // returned, even if the stored string changes.
        if (currentState == null)
            currentState = readState();
        return currentState;
    }

    @NonNull
    public synchronized AuthState replace(@NonNull AuthState state) {
        // apply() writes in the background, while the in-memory field is updated at once, so later
        // getCurrent calls see the new state immediately.
        prefs.edit().putString(KEY_STATE, state.jsonSerializeString()).apply();
        currentState = state;
        return state;
    }

    @NonNull
    public AuthState updateAfterAuthorization(@Nullable AuthorizationResponse response, @Nullable AuthorizationException ex) {
        AuthState current = getCurrent();
        // AuthState.update records either the response or the exception, so a failed step is
        // stored too.
        current.update(response, ex);
        return replace(current);
    }

    @NonNull
    public AuthState updateAfterTokenResponse(@Nullable TokenResponse response, @Nullable AuthorizationException ex) {
        AuthState current = getCurrent();
        current.update(response, ex);
        return replace(current);
    }

    private AuthState readState() {
        String json = prefs.getString(KEY_STATE, null);
        if (json != null) {
            try {
                // Malformed JSON is only logged and falls back to a new, unauthorized AuthState.
                // The bad string stays stored until the next replace overwrites it.
                return AuthState.jsonDeserialize(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return new AuthState();
    }
}
