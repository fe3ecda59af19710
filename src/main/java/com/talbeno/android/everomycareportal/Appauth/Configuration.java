/*
 * Reads the sign-in settings from a raw JSON resource once per process and hands them out through
 * a lazily created singleton. All parsing happens in the constructor, so any problem surfaces as
 * an IllegalStateException from the first getInstance call.
 */
package com.talbeno.android.everomycareportal.Appauth;

import android.content.Context;
import android.net.Uri;

import com.talbeno.android.everomycareportal.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

/**
 * The sign-in client's settings, read once from res/raw/auth_config.json: client id, redirect URI
 * and post-logout (end-session) redirect URI.
 */
public class Configuration {
    private static Configuration instance;

    private String clientId;
    private Uri redirectUri;
    private Uri endSessionRedirectUri;

    private Configuration(Context context) {
        try (InputStream in = context.getResources().openRawResource(R.raw.auth_config);
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            // An empty resource becomes "{}", whose first getString then throws JSONException.
            // That exception is reported as the IllegalStateException below.
            JSONObject config = new JSONObject(scanner.hasNext() ? scanner.next() : "{}");
            clientId = config.getString("client_id");
            redirectUri = Uri.parse(config.getString("redirect_uri"));
            endSessionRedirectUri = Uri.parse(config.getString("end_session_redirect_uri"));
        } catch (java.io.IOException | JSONException e) {
            throw new IllegalStateException("res/raw/auth_config.json is not readable", e);
        }
    }

    public static synchronized Configuration getInstance(Context context) {
        if (instance == null)
            instance = new Configuration(context.getApplicationContext());
        return instance;
    }

    public String getClientId() {
        return clientId;
    }

    public Uri getRedirectUri() {
        return redirectUri;
    }

    public Uri getEndSessionRedirectUri() {
        return endSessionRedirectUri;
    }
}
