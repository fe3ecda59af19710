/*
 * Calls two JSON web services by HTTP POST on background threads: one loads a user's SMS consent
 * details and one saves consent changes. Each call takes a bearer token from CheckTokenExpiry and
 * writes a JSON body. It then maps the status code and the reply's "success" field onto callbacks.
 * Loading reports through CommonViewDelegates and leaves its parsed result in that delegate's
 * extras, while saving reports through SMSSaveDelegates. The token-refresh listener methods this
 * class must supply do nothing, so refresh outcomes never reach either delegate from here.
 */
package com.talbeno.android.everomycareportal.Helper;

import android.content.Context;

import com.talbeno.android.everomycareportal.ViewDelegates.AccessTokenRefreshListener;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.SMSSaveDelegates;
import com.talbeno.android.everomycareportal.domain.SMSConsentDetails;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class SMSConsentHelper implements AccessTokenRefreshListener {
    /**
     * Receives the start, success, error, logout and abort callbacks of the load request; the save
     * request does not use it.
     */
    private CommonViewDelegates commonViewDelegates;
    /**
     * Receives the callbacks of the save request only.
     */
    private SMSSaveDelegates smsSaveDelegates;
    /**
     * Generic text passed to the delegates when a request throws, used instead of the exception's
     * own message.
     */
    private static final String EXCEPTION_MESSAGE = "Some error occurred. Please retry";
    /**
     * Replaced with a new instance on every request, each built with this object as its refresh
     * listener.
     */
    private CheckTokenExpiry checkTokenExpiry;
    private Context context;

    /**
     * The context is kept only to build CheckTokenExpiry for each request.
     */
    public  SMSConsentHelper(CommonViewDelegates commonViewDelegates, SMSSaveDelegates smsSaveDelegates, Context context) {
        this.commonViewDelegates = commonViewDelegates;
        this.smsSaveDelegates = smsSaveDelegates;
        this.context = context;
    }

    /**
     * Starts a new thread for the request, so the method returns at once and every delegate
     * callback runs on that worker thread rather than on the caller's. The request body is
     * {"loginUserName": mLoginUserName}.
     */
    public void getSMSConsentDetails(final String mLoginUserName) {
        Thread thread = new Thread(new Runnable() {
            @SuppressWarnings("deprecation")
            @Override
            public void run() {
                try {
                    // Signals the start before any network work, so the listener sees it before
                    // any of the outcome callbacks below.
                    commonViewDelegates.activityStarted();
                    HttpURLConnection urlConnection = null;
                    StringBuilder result = new StringBuilder();
                    try {
                        JSONObject jsonBodyRequest = new JSONObject();
                        jsonBodyRequest.put("loginUserName", mLoginUserName);
                        URL url = new URL(WebserviceUrls.GET_SMS_CONSENT_DETAILS);
                        urlConnection = (HttpURLConnection) url.openConnection();
                        // Both timeouts are 120 seconds (120 * 1000 ms).
                        urlConnection.setReadTimeout(120 * 1000);
                        urlConnection.setConnectTimeout(120 * 1000);
                        checkTokenExpiry = new CheckTokenExpiry(SMSConsentHelper.this, context);
                        // The header value is "Bearer " followed by whatever token
                        // CheckTokenExpiry hands back.
                        String token = "Bearer " + checkTokenExpiry.getAccessToken();
                        urlConnection.setRequestMethod("POST");
                        urlConnection.addRequestProperty("Accept", "application/json");
                        urlConnection.setRequestProperty("Authorization", token);
                        urlConnection.addRequestProperty("Content-Type", "application/json");
                        urlConnection.setDoInput(true);
                        urlConnection.setDoOutput(true);
                        OutputStream os = new BufferedOutputStream(urlConnection
                                .getOutputStream());
                        BufferedWriter writer = new BufferedWriter(
                                new OutputStreamWriter(os, "UTF-8"));
                        // The body must be fully written and the streams closed before
                        // getResponseCode, which sends the request and waits for the reply.
                        writer.write(jsonBodyRequest.toString());
                        writer.flush();
                        writer.close();
                        os.close();
                        int statusCode = urlConnection.getResponseCode();
                        // Only 200 is treated as a reply to parse. A 401 leads to activityLogout,
                        // and any other status passes the server's error text to the delegate as
                        // is.
                        if (statusCode == HttpURLConnection.HTTP_OK) {
                            BufferedReader bufferedReader = new BufferedReader(
                                    new InputStreamReader(urlConnection.getInputStream()));
                            String line;
                            while ((line = bufferedReader.readLine()) != null) {
                                result.append(line);
                            }
                            JSONObject response = new JSONObject(
                                    result.toString());
                            // The "success" value is read as text and compared ignoring case, so
                            // "true" and "TRUE" both count. Anything else hands the server's
                            // "message" to activityStopped.
                            if (response.getString("success").equalsIgnoreCase("true")) {
                                JSONArray items = response.getJSONArray("items");
                                // Only the first entry of "items" is parsed; an empty array throws
                                // here and ends in activityAborted.
                                JSONObject itemsObj = items.getJSONObject(0);
                                SMSConsentJSONParser obj = new SMSConsentJSONParser();
                                SMSConsentDetails sd = obj.getSMSConsentDetails(itemsObj);
                                // The result is stored in the delegate's extras under "mData"
                                // before activityDone, so the listener can read it when notified.
                                commonViewDelegates.getExtra().put("mData", sd);
                                commonViewDelegates.activityDone();
                            } else {
                                String errorMessage = response.getString("message");
                                commonViewDelegates.activityStopped(errorMessage);
                            }
                        } else if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                            commonViewDelegates.activityLogout();
                        } else {
                            // The error body is read whole and used unchanged as the message.
                            BufferedReader bufferedReader = new BufferedReader(
                                    new InputStreamReader(urlConnection.getErrorStream()));
                            String line;
                            while ((line = bufferedReader.readLine()) != null) {
                                result.append(line);
                            }
                            commonViewDelegates.activityStopped(result.toString());
                        }
                    } catch (Exception e) {
                        // Any exception, from building the URL to parsing the JSON, ends in
                        // activityAborted with the generic message.
                        e.printStackTrace();
                        commonViewDelegates.activityAborted(EXCEPTION_MESSAGE);
                    } finally {
                        // Disconnect runs on every path, including after an exception.
                        if (urlConnection != null) {
                            urlConnection.disconnect();
                        }
                    }
                } catch (Throwable e) {
                    throw e;
                }
            }
        });
        thread.start();
    }

    /**
     * Required by AccessTokenRefreshListener but empty here, so a refresh neither retries the
     * request nor notifies a delegate.
     */
    @Override
    public void onAccessTokenRefreshStarted() {

    }

    @Override
    public void onAccessTokenRefreshDone(boolean success, URL url, String auth_token, JSONObject jsonBodyRequest, String taskName) {

    }

    @Override
    public void onAccessTokenRefreshError(String message) {

    }

    /**
     * Follows the same request pattern as getSMSConsentDetails, but posts consentData unchanged
     * and reports to SMSSaveDelegates. Nothing is stored; the outcome is known only through the
     * callback.
     */
    public void saveSMSConsent(final JSONObject consentData) {
        Thread thread = new Thread(new Runnable() {
            @SuppressWarnings("deprecation")
            @Override
            public void run() {
                try {
                    // saveStarted fires on the worker thread before the connection opens.
                    smsSaveDelegates.saveStarted();
                    HttpURLConnection urlConnection = null;
                    try {
                        URL url = new URL(WebserviceUrls.SAVE_SMS_CONSENT_DETAILS);
                        urlConnection = (HttpURLConnection) url.openConnection();
                        urlConnection.setReadTimeout(120 * 1000);
                        urlConnection.setConnectTimeout(120 * 1000);
                        checkTokenExpiry = new CheckTokenExpiry(SMSConsentHelper.this,context);
                        String token = "Bearer " + checkTokenExpiry.getAccessToken();
                        urlConnection.setRequestMethod("POST");
                        urlConnection.addRequestProperty("Accept", "application/json");
                        urlConnection.setRequestProperty("Authorization", token);
                        urlConnection.addRequestProperty("Content-Type", "application/json");
                        urlConnection.setDoInput(true);
                        urlConnection.setDoOutput(true);
                        OutputStream os = new BufferedOutputStream(urlConnection
                                .getOutputStream());
                        BufferedWriter writer = new BufferedWriter(
                                new OutputStreamWriter(os, "UTF-8"));
                        writer.write(consentData.toString());
                        writer.flush();
                        writer.close();
                        os.close();
                        int statusCode = urlConnection.getResponseCode();
                        if (statusCode == HttpURLConnection.HTTP_OK) {
                            BufferedReader bufferedReader = new BufferedReader(
                                    new InputStreamReader(urlConnection.getInputStream()));
                            StringBuilder result = new StringBuilder();
                            String line;
                            while ((line = bufferedReader.readLine()) != null) {
                                result.append(line);
                            }
                            JSONObject jsonObj = new JSONObject(
                                    result.toString());
                            // Success needs both status 200 and a "success" text equal to "true"
                            // ignoring case. Otherwise the server's "message" is passed to
                            // saveError.
                            if (jsonObj.getString("success").equalsIgnoreCase("true")) {
                                smsSaveDelegates.saveDone();
                            } else {
                                String message = jsonObj.getString("message");
                                smsSaveDelegates.saveError(message);
                            }
                        } else if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                            // A 401 ends the save with saveAborted and no message, whereas the
                            // load call logs out.
                            smsSaveDelegates.saveAborted();
                        } else {
                            BufferedReader bufferedReader = new BufferedReader(
                                    new InputStreamReader(urlConnection.getErrorStream()));
                            StringBuilder result = new StringBuilder();
                            String line;
                            while ((line = bufferedReader.readLine()) != null) {
                                result.append(line);
                            }
                            // Other statuses pass the raw error body as the message.
                            smsSaveDelegates.saveError(result.toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Exceptions here are reported through saveError, not saveAborted, so by
                        // callback alone they look the same as server-side errors.
                        smsSaveDelegates.saveError(EXCEPTION_MESSAGE);
                    } finally {
                        if (urlConnection != null) {
                            urlConnection.disconnect();
                        }
                    }
                } catch (Throwable e) {
                    throw e;
                }
            }
        });
        thread.start();
    }


}
