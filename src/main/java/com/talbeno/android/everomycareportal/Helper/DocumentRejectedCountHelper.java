/*
 * Fetches rejected-document data from a web service on background threads and reports every
 * outcome through CommonViewDelegates. Each fetch method builds a JSON body, gets an access token
 * from CheckTokenExpiry (passing this object as its refresh listener), and POSTs with bearer and
 * X-Agency headers. On HTTP 200 with success "true", it parses "items" with
 * DocumentRejectedJSONParser, stores the list under "mData" in the delegate's extra map, and calls
 * activityDone. Other results go to activityStopped; a 401 or a token refresh error goes to
 * activityLogout, and an exception goes to activityAborted. setGetHeader and setPostHeader build
 * ready-to-use connections for the token refresh callback.
 */
package com.talbeno.android.everomycareportal.Helper;

import android.content.Context;

import com.talbeno.android.everomycareportal.Model.DocumentRejectedCountDetailModel;
import com.talbeno.android.everomycareportal.Model.DocumentRejectedListModel;
import com.talbeno.android.everomycareportal.ViewDelegates.AccessTokenRefreshListener;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.ReviewActionDelegates;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONObject;

public class DocumentRejectedCountHelper implements AccessTokenRefreshListener {

    /**
     * Shown when no server text is available: on any exception, and on a non-200, non-401 response
     * that has no error stream.
     */
    private final static String EXCEPTION_MESSAGE = "Some error occurred. Please retry";
    /**
     * Set only by the three-argument constructor; it stays null when the two-argument one is used.
     */
    private ReviewActionDelegates reviewDelegates;
    /**
     * Package-private; receives every lifecycle callback from both fetch methods, plus the logout
     * on a token refresh error.
     */
    CommonViewDelegates commonDelegates;
    private Context context;
    /**
     * Reassigned by each fetch thread, so with two fetches running it holds whichever instance was
     * assigned last.
     */
    private CheckTokenExpiry checkTokenExpiry;

    /**
     * Leaves reviewDelegates null.
     */
    public DocumentRejectedCountHelper(CommonViewDelegates commonDelegates, Context context) {
        this.commonDelegates = commonDelegates;
        this.context = context;
    }

    public DocumentRejectedCountHelper(CommonViewDelegates commonDelegates, ReviewActionDelegates reviewDelegates, Context context) {
        this.commonDelegates = commonDelegates;
        this.reviewDelegates = reviewDelegates;
        this.context = context;
    }

    /**
     * Starts a worker thread and returns at once; activityStarted, activityDone, activityStopped,
     * activityLogout and activityAborted are all called on that worker thread, not the caller's.
     * documentType is sent as "internalName", and the result is an ArrayList of
     * DocumentRejectedCountDetailModel.
     */
    public void getDocumentRejectedCountDetail(final String accessToken, final int clientID, final String userName, final String firstName, final String lastName, final String xAgency, final String documentType) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Fired before any network work, so the delegate sees a start even when the
                // request later aborts.
                commonDelegates.activityStarted();
                StringBuilder response = new StringBuilder();
                int statusCode;
                HttpURLConnection urlConnection = null;
                try {
                    JSONObject jsonParam = new JSONObject();
                    jsonParam.put("internalName", documentType);
                    jsonParam.put("clientID", clientID);
                    jsonParam.put("userName", userName);
                    jsonParam.put("firstName", firstName);
                    jsonParam.put("lastName", lastName);

                    URL url = new URL(WebserviceUrls.GET_DOCUMENT_REJECTED_DETAIL);

                    // The local accessToken shadows the method parameter, so the Authorization
                    // header carries the value returned here.
                    checkTokenExpiry = new CheckTokenExpiry(DocumentRejectedCountHelper.this, context);
                    String accessToken = checkTokenExpiry.getAccessToken();
                    urlConnection = (HttpURLConnection) url.openConnection();
                    // 120000 ms is two minutes, used for both the read and the connect timeout.
                    urlConnection.setReadTimeout(120000 /* milliseconds */);
                    urlConnection.setConnectTimeout(120000 /* milliseconds */);
                    urlConnection.setRequestMethod("POST");
                    urlConnection.addRequestProperty("Accept", "application/json");
                    urlConnection.setRequestProperty("Authorization", "Bearer "+accessToken);
                    urlConnection.addRequestProperty("Content-Type", "application/json");
                    urlConnection.addRequestProperty("X-Agency", xAgency);
                    urlConnection.setDoInput(true);
                    urlConnection.setDoOutput(true);

                    // The body is written and its streams closed before getResponseCode, which is
                    // what sends the request and waits for the reply.
                    OutputStream os = new BufferedOutputStream(urlConnection.getOutputStream());
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                    writer.write(jsonParam.toString());
                    writer.flush();
                    writer.close();
                    os.close();

                    statusCode = urlConnection.getResponseCode();
                    if (statusCode == HttpURLConnection.HTTP_OK) {
                        BufferedReader r = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                        String line;
                        // readLine strips line breaks, so the lines are concatenated into one
                        // string; this does not affect JSON parsing.
                        while ((line = r.readLine()) != null) {
                            response.append(line);
                        }
                        JSONObject jsonResponse = new JSONObject(response.toString());
                        // A missing "success" key throws JSONException, which lands in the catch
                        // and reports activityAborted. The case-insensitive compare accepts "True"
                        // or "TRUE".
                        String success = jsonResponse.getString("success");
                        String message;
                        if (success.equalsIgnoreCase("true")) {
                            DocumentRejectedJSONParser parser = new DocumentRejectedJSONParser();
                            ArrayList<DocumentRejectedCountDetailModel> rejectedDetailList = parser.getDocumentRejectedCountDetail(jsonResponse.getString("items"));
                            // The list is stored before activityDone so the delegate can read
                            // "mData" from its extra map when the done callback arrives.
                            commonDelegates.getExtra().put("mData", rejectedDetailList);
                            commonDelegates.activityDone();
                        } else {
                            message = jsonResponse.getString("message");
                            commonDelegates.activityStopped(message);
                        }
                    } else if(statusCode == 401){
                        commonDelegates.activityLogout();
                    } else if (urlConnection.getErrorStream() == null) {
                        commonDelegates.activityStopped(EXCEPTION_MESSAGE);
                    } else {
                        BufferedReader r = new BufferedReader(new InputStreamReader(urlConnection.getErrorStream()));
                        String line;
                        while ((line = r.readLine()) != null) {
                            response.append(line);
                        }
                        // The raw error body is passed as the message without JSON parsing, so the
                        // delegate may receive a JSON or HTML string.
                        commonDelegates.activityStopped(response.toString());
                    }

                } catch (Exception e) {
                    // Catches every Exception, including malformed URL, I/O and JSON errors, so
                    // any failure inside the thread ends in exactly one activityAborted call.
                    e.printStackTrace();
                    commonDelegates.activityAborted(EXCEPTION_MESSAGE);
                } finally {
                    // Runs on every path; urlConnection stays null only if the failure happened
                    // before openConnection.
                    if (urlConnection != null)
                        urlConnection.disconnect();
                }

            }
        });

        thread.start();
    }

    /**
     * Works like getDocumentRejectedCountDetail but omits "internalName", posts to the list URL,
     * and parses with getDocumentRejected into DocumentRejectedListModel items. It stores its
     * result under the same "mData" key, so a later fetch overwrites an earlier one's data.
     */
    public void getDocumentRejectedList(final String accessToken, final int clientID, final String userName, final String firstName, final String lastName, final String xAgency) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                commonDelegates.activityStarted();
                StringBuilder response = new StringBuilder();
                int statusCode;
                HttpURLConnection urlConnection = null;
                try {
                    JSONObject jsonParam = new JSONObject();
                    jsonParam.put("clientID", clientID);
                    jsonParam.put("userName", userName);
                    jsonParam.put("firstName", firstName);
                    jsonParam.put("lastName", lastName);

                    URL url = new URL(WebserviceUrls.GET_DOCUMENT_REJECTED_LIST);

                    // As in the detail fetch, the header uses this token, not the accessToken
                    // parameter.
                    checkTokenExpiry = new CheckTokenExpiry(DocumentRejectedCountHelper.this, context);
                    String accessToken = checkTokenExpiry.getAccessToken();
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setReadTimeout(120000 /* milliseconds */);
                    urlConnection.setConnectTimeout(120000 /* milliseconds */);
                    urlConnection.setRequestMethod("POST");
                    urlConnection.addRequestProperty("Accept", "application/json");
                    urlConnection.setRequestProperty("Authorization", "Bearer "+accessToken);
                    urlConnection.addRequestProperty("Content-Type", "application/json");
                    urlConnection.addRequestProperty("X-Agency", xAgency);
                    urlConnection.setDoInput(true);
                    urlConnection.setDoOutput(true);

                    OutputStream os = new BufferedOutputStream(urlConnection.getOutputStream());
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                    writer.write(jsonParam.toString());
                    writer.flush();
                    writer.close();
                    os.close();

                    statusCode = urlConnection.getResponseCode();
                    if (statusCode == HttpURLConnection.HTTP_OK) {
                        BufferedReader r = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                        String line;
                        while ((line = r.readLine()) != null) {
                            response.append(line);
                        }
                        JSONObject jsonResponse = new JSONObject(response.toString());
                        String success = jsonResponse.getString("success");
                        String message;
                        if (success.equalsIgnoreCase("true")) {
                            DocumentRejectedJSONParser parser = new DocumentRejectedJSONParser();
                            ArrayList<DocumentRejectedListModel> rejectedList = parser.getDocumentRejected(jsonResponse.getString("items"));
                            // Shares the "mData" key with the detail fetch; the delegate must know
                            // which call it made in order to cast the list.
                            commonDelegates.getExtra().put("mData", rejectedList);
                            commonDelegates.activityDone();
                        } else {
                            message = jsonResponse.getString("message");
                            commonDelegates.activityStopped(message);
                        }
                    } else if(statusCode == 401){
                        commonDelegates.activityLogout();
                    } else if (urlConnection.getErrorStream() == null) {
                        commonDelegates.activityStopped(EXCEPTION_MESSAGE);
                    } else {
                        BufferedReader r = new BufferedReader(new InputStreamReader(urlConnection.getErrorStream()));
                        String line;
                        while ((line = r.readLine()) != null) {
                            response.append(line);
                        }
                        commonDelegates.activityStopped(response.toString());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    commonDelegates.activityAborted(EXCEPTION_MESSAGE);
                } finally {
                    if (urlConnection != null)
                        urlConnection.disconnect();
                }

            }
        });

        thread.start();
    }

    /**
     * Intentionally empty; starting a refresh changes nothing here.
     */
    @Override
    public void onAccessTokenRefreshStarted() {

    }

    /**
     * post selects the builder: true builds a POST with the JSON body written, false builds a GET
     * without a body.
     */
    @Override
    public void onAccessTokenRefreshDone(boolean post, URL url, String accessToken, JSONObject jsonParam, String agency) {
        if (post)
            setPostHeader(url, accessToken, jsonParam, agency);
        else
            setGetHeader(url, accessToken, agency);
    }

    /**
     * A failed token refresh is handled the same way as an HTTP 401: the user is logged out.
     */
    @Override
    public void onAccessTokenRefreshError(String error) {
        commonDelegates.activityLogout();
    }

    /**
     * Opens, configures and connects a GET request using the given token. On IOException it prints
     * the trace and returns whatever was assigned: null if openConnection threw, otherwise the
     * configured but unconnected connection. Unlike the POST builder, it sets no Accept header.
     */
    public HttpURLConnection setGetHeader(URL url, String accessToken, String xAgency)
    {
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setReadTimeout(120000 /* milliseconds */);
            urlConnection.setConnectTimeout(120000 /* milliseconds */);
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("Authorization", "Bearer "+accessToken);
            urlConnection.addRequestProperty("Content-Type", "application/json");
            urlConnection.addRequestProperty("X-Agency", xAgency);
            // No request body for GET, so output is turned off before connect.
            urlConnection.setDoOutput(false);
            // Connecting here means the returned connection has already reached the server; the
            // caller reads the response directly.
            urlConnection.connect();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return urlConnection;
    }

    /**
     * Returns a POST connection whose JSON body is already written and closed, so the caller can
     * go straight to getResponseCode. Returns null if opening the connection or writing the body
     * throws.
     */
    public HttpURLConnection setPostHeader(URL url, String accessToken, JSONObject jsonParam, String xAgency) {
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setReadTimeout(120000 /* milliseconds */);
            urlConnection.setConnectTimeout(120000 /* milliseconds */);
            urlConnection.setRequestMethod("POST");
            urlConnection.addRequestProperty("Accept", "application/json");
            urlConnection.setRequestProperty("Authorization", "Bearer "+accessToken);
            urlConnection.addRequestProperty("Content-Type", "application/json");
            urlConnection.addRequestProperty("X-Agency", xAgency);
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);

            // The same write-then-close order as the fetch methods, so getResponseCode can be
            // called right after this returns.
            OutputStream os = new BufferedOutputStream(urlConnection.getOutputStream());
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(jsonParam.toString());
            writer.flush();
            writer.close();
            os.close();

        } catch (IOException e) {
            e.printStackTrace();
            // Disconnecting before nulling the reference releases the connection's socket, since
            // the caller receives only null and cannot close it.
            if (urlConnection != null) {
                urlConnection.disconnect();
                urlConnection = null;
            }
        }
        return urlConnection;
    }
}
