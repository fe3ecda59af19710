/*
 * Callbacks for an access token refresh: start, completion with a success flag, URL, string, JSON
 * object and message, and error with a message.
 */
package com.talbeno.android.everomycareportal.ViewDelegates;

import java.net.URL;

import org.json.JSONObject;

public interface AccessTokenRefreshListener {
        void onAccessTokenRefreshStarted();
        void onAccessTokenRefreshDone(boolean isSuccess, URL method, String parameter, JSONObject cMimeRequest, String message);
        void onAccessTokenRefreshError(String message);
}
