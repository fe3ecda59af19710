/*
 * Runs three background requests for one client: care team, evaluations and programs. Each request
 * POSTs a JSON body holding the client id, sends a bearer token from CheckTokenExpiry and an
 * X-Agency header, and checks the status code. It hands a successful body to OverviewJSONParser
 * and reports the outcome through the CommonViewDelegates callbacks. A parsed list is stored in
 * the delegate's extra map under "mData" before activityDone is called. A server message goes to
 * activityStopped, a 401 goes to activityLogout and a caught exception goes to activityAborted.
 * The helper is also the token-refresh listener and can rebuild a GET or POST connection with a
 * new token.
 */
package com.talbeno.android.everomycareportal.Helper;

import android.content.Context;

import com.talbeno.android.everomycareportal.Model.CareTeam;
import com.talbeno.android.everomycareportal.Model.Evaluations;
import com.talbeno.android.everomycareportal.Model.Programs;
import com.talbeno.android.everomycareportal.ViewDelegates.AccessTokenRefreshListener;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;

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

import org.json.JSONException;
import org.json.JSONObject;

public class OverviewHelper implements AccessTokenRefreshListener {
    /**
     * Fixed user-facing text passed to activityAborted whenever an exception ends a request; the
     * exception's own text is only printed to the log.
     */
    private static final String EXCEPTION_MESSAGE = "Some error occurred. Please retry";
    private Context context;
    CommonViewDelegates viewDelegates;
    /**
     * Shared by all request threads: each one assigns a fresh CheckTokenExpiry here and then reads
     * its token, so requests running at the same time write the same field.
     */
    private CheckTokenExpiry checkTokenExpiry;

    /**
     * Stores the delegate that receives every result callback and the context later handed to
     * CheckTokenExpiry; no network work starts until a get method is called.
     */
    public OverviewHelper(CommonViewDelegates viewDelegate, Context mContext) {
        this.viewDelegates = viewDelegate;
        this.context = mContext;
    }

    /**
     * Returns at once and does its work on a new thread. It calls activityStarted first and later
     * calls activityDone, activityStopped, activityLogout or activityAborted, so delegate
     * callbacks arrive off the UI thread.
     */
    public void getCareTeam(final String callType, final int nClientId, final String strProviderId) {
        new Thread(new Runnable() {
            // Kept as a field of the Runnable so the finally block can still see and disconnect it
            // when an exception is thrown after it was opened.
            HttpURLConnection urlConnection = null;
            @Override
            public void run() {
                viewDelegates.activityStarted();
                StringBuilder result = new StringBuilder();
                try {
                    // The body has one field, so client id 42 is sent as {"clientID":42}.
                    JSONObject postData = new JSONObject();
                    postData.put("clientID", nClientId);
                    URL api = new URL(WebserviceUrls.GET_CARETEAM_URL);
                    // Registers this helper as the AccessTokenRefreshListener for the token lookup
                    // before the token is read into the Authorization header.
                    checkTokenExpiry = new CheckTokenExpiry(OverviewHelper.this, context);
                    String strToken = checkTokenExpiry.getAccessToken();
                    urlConnection = (HttpURLConnection) api.openConnection();
                    // Both timeouts are 120000 ms, so a slow server can hold this thread for up to
                    // two minutes per phase.
                    urlConnection.setReadTimeout(120000);
                    urlConnection.setConnectTimeout(120000);
                    urlConnection.setRequestMethod("POST");
                    urlConnection.addRequestProperty("Accept", "application/json");
                    urlConnection.setRequestProperty("Authorization", "Bearer " + strToken);
                    urlConnection.addRequestProperty("Content-Type", "application/json");
                    urlConnection.addRequestProperty("X-Agency", strProviderId);
                    urlConnection.setDoInput(true);
                    urlConnection.setDoOutput(true);
                    // The body must be fully written and the streams closed before
                    // getResponseCode, which waits for the server's status line.
                    OutputStream os = new BufferedOutputStream(urlConnection.getOutputStream());
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                    writer.write(postData.toString());
                    writer.flush();
                    writer.close();
                    os.close();
                    int nResponseCode = urlConnection.getResponseCode();
                    // Only 200 counts as success; other 2xx and 3xx codes fall through to the last
                    // branch and are reported as stopped.
                    if (nResponseCode == 200) {
                        BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                        String line;
                        while ((line = in.readLine()) != null) {
                            result.append(line);
                        }
                        // Parse the String and fill the object.
                        String strResponse = result.toString();
                        JSONObject jrespObj = new JSONObject(strResponse);
                        // A missing "success" key makes getString throw, and the catch reports it
                        // as aborted. The value is compared with "true" ignoring case, and any
                        // other value takes the message branch.
                        String strSuccess = jrespObj.getString("success");
                        if (strSuccess.equalsIgnoreCase("true")) {
                            OverviewJSONParser mOverviewJSONParser = new OverviewJSONParser();
                            // Only the text of the "items" member is parsed; the parser returns an
                            // empty or partial list instead of throwing on malformed JSON.
                            ArrayList<CareTeam> mData = mOverviewJSONParser.getCareteamParsed(jrespObj.getString("items"));
                            // The list must be in the extra map before activityDone, because the
                            // receiver reads it back under the "mData" key.
                            viewDelegates.getExtra().put("mData",mData);
                            viewDelegates.activityDone();
                        } else {
                            String strMessage = jrespObj.getString("message");
                            viewDelegates.activityStopped(strMessage);
                        }

                    } else if (nResponseCode == 401) { // invalid token
                        // A 401 skips reading the body and goes straight to logout.
                        viewDelegates.activityLogout();
                    } else {
                        // Codes below 400, such as 204 or 302, are read from the normal stream and
                        // codes of 400 or more from the error stream. The joined lines become the
                        // stop message as is.
                        BufferedReader in = new BufferedReader(new InputStreamReader(nResponseCode < 400 ? urlConnection.getInputStream() : urlConnection.getErrorStream()));
                        String line;
                        while ((line = in.readLine()) != null) {
                            result.append(line);
                        }
                        viewDelegates.activityStopped(result.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    viewDelegates.activityAborted(EXCEPTION_MESSAGE);
                } finally {
                    // Runs on every path, so the connection is released after a full read, an
                    // early server error or an exception.
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Follows the same request steps as getCareTeam against the evaluations endpoint, but every
     * outcome branch inside the try returns. Execution only reaches the final abort call after one
     * of the catch blocks has run.
     */
    public void getEvaluation(final String callType, final int nClientId, final String strProviderId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder textBuilder = new StringBuilder();
                try {
                    JSONObject postData = new JSONObject();
                    postData.put("clientID", nClientId);
                    URL api = new URL(WebserviceUrls.GET_EVALUATIONS_URL);
                    checkTokenExpiry = new CheckTokenExpiry(OverviewHelper.this, context);
                    String strToken = checkTokenExpiry.getAccessToken();
                    // Local to run, unlike the other two requests, so no finally block disconnects
                    // it here.
                    HttpURLConnection conn = (HttpURLConnection) api.openConnection();
                    conn.setReadTimeout(120000);
                    conn.setConnectTimeout(120000);
                    conn.setRequestMethod("POST");
                    conn.addRequestProperty("Accept", "application/json");
                    conn.setRequestProperty("Authorization", "Bearer " + strToken);
                    conn.addRequestProperty("Content-Type", "application/json");
                    conn.addRequestProperty("X-Agency", strProviderId);
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    OutputStream os = new BufferedOutputStream(conn.getOutputStream());
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                    writer.write(postData.toString());
                    writer.flush();
                    writer.close();
                    os.close();
                    int nResponseCode = conn.getResponseCode();
                    if (nResponseCode == 200) {
                        BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                        String line;
                        while ((line = in.readLine()) != null) {
                            textBuilder.append(line);
                        }
                        // Parse the String and fill the object.
                        String strResponse = textBuilder.toString();
                        JSONObject jrespObj = new JSONObject(strResponse);
                        String strSuccess = jrespObj.getString("success");
                        if (strSuccess.equalsIgnoreCase("true")) {
                            OverviewJSONParser mOverviewJSONParser = new OverviewJSONParser();
                            // The whole response text is passed here, not just "items", because
                            // getEvaluationsParsed reads the "items" array itself.
                            ArrayList<Evaluations> mEvaluationList = mOverviewJSONParser.getEvaluationsParsed(strResponse);
                            // Uses the same "mData" key as the other requests, so the receiver
                            // must know which request it started before casting the list.
                            viewDelegates.getExtra().put("mData", mEvaluationList);
                            viewDelegates.activityDone();
                            return;
                        } else {
                            String strMessage = jrespObj.getString("message");
                            viewDelegates.activityStopped(strMessage);
                            return;
                        }

                    } else if (nResponseCode == 401) { // invalid token
                        viewDelegates.activityLogout();
                        return;
                    } else {
                        BufferedReader in = new BufferedReader(new InputStreamReader(nResponseCode < 400 ? conn.getInputStream() : conn.getErrorStream()));
                        String line;
                        while ((line = in.readLine()) != null) {
                            // Each line keeps a trailing newline here, so a multi-line error body
                            // keeps its line breaks in the stop message, unlike the other two
                            // requests.
                            textBuilder.append(line).append("\n");
                        }
                        viewDelegates.activityStopped(textBuilder.toString());
                        return;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached only after an IOException, JSONException or other Exception was caught,
                // since every branch of the try returns first.
                viewDelegates.activityAborted(EXCEPTION_MESSAGE);
            }
        }).start();
    }

    /**
     * Mirrors getCareTeam for the programs endpoint, with the same callbacks, headers, timeouts
     * and disconnect in finally.
     */
    public void getPrograms(final String callType, final int nClientId, final String strProviderId) {
        new Thread(new Runnable() {
            HttpURLConnection urlConnection = null;
            @Override
            public void run() {
                viewDelegates.activityStarted();
                StringBuilder result = new StringBuilder();
                String line;
                try {
                    JSONObject postData = new JSONObject();
                    postData.put("clientID", nClientId);
                    URL api = new URL(WebserviceUrls.GET_PROGRAM_URL);
                    checkTokenExpiry = new CheckTokenExpiry(OverviewHelper.this, context);
                    String strToken = checkTokenExpiry.getAccessToken();
                    urlConnection = (HttpURLConnection) api.openConnection();
                    urlConnection.setReadTimeout(120000);
                    urlConnection.setConnectTimeout(120000);
                    urlConnection.setRequestMethod("POST");
                    urlConnection.addRequestProperty("Accept", "application/json");
                    urlConnection.setRequestProperty("Authorization", "Bearer " + strToken);
                    urlConnection.addRequestProperty("Content-Type", "application/json");
                    urlConnection.addRequestProperty("X-Agency", strProviderId);
                    urlConnection.setDoInput(true);
                    urlConnection.setDoOutput(true);
                    OutputStream os = new BufferedOutputStream(urlConnection.getOutputStream());
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                    writer.write(postData.toString());
                    writer.flush();
                    writer.close();
                    os.close();
                    int nResponseCode = urlConnection.getResponseCode();
                    if (nResponseCode == 200) {
                        BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                        while ((line = in.readLine()) != null) {
                            result.append(line);
                        }
                        // Parse the String and fill the object.
                        String strResponse = result.toString();
                        JSONObject jrespObj = new JSONObject(strResponse);
                        String strSuccess = jrespObj.getString("success");
                        if (strSuccess.equalsIgnoreCase("true")) {
                            OverviewJSONParser mOverviewJSONParser = new OverviewJSONParser();
                            // The "items" text goes to getProgramParsed, which leaves provider and
                            // therapy ids unset when the server sends them as empty strings.
                            ArrayList<Programs> mData = mOverviewJSONParser.getProgramParsed((jrespObj.getString("items")));
                            viewDelegates.getExtra().put("mData",mData);
                            viewDelegates.activityDone();
                        } else {
                            String strMessage = jrespObj.getString("message");
                            viewDelegates.activityStopped(strMessage);
                        }

                    } else if (nResponseCode == 401) { // invalid token
                        viewDelegates.activityLogout();
                    } else {
                        BufferedReader in = new BufferedReader(new InputStreamReader(nResponseCode < 400 ? urlConnection.getInputStream() : urlConnection.getErrorStream()));
                        while ((line = in.readLine()) != null) {
                            result.append(line);
                        }
                        viewDelegates.activityStopped(result.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    viewDelegates.activityAborted(EXCEPTION_MESSAGE);
                } finally {
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Nothing is shown or changed when a token refresh begins.
     */
    @Override
    public void onAccessTokenRefreshStarted() {
    }

    /**
     * Rebuilds a request with the refreshed token. When bpostMethod is true it builds a POST with
     * body j and the agency header, otherwise a GET with no body or agency header.
     */
    @Override
    public void onAccessTokenRefreshDone(boolean bpostMethod, URL api, String strAccessToken, JSONObject j, String nAgencyId) {
        if (bpostMethod) {
            setPostHeader(api, strAccessToken, j, nAgencyId);
        } else {
            setGetHeader(api, strAccessToken);
        }
    }

    @Override
    public void onAccessTokenRefreshError(String strMessage) {
        viewDelegates.activityLogout();
    }

    /**
     * Opens a GET with the bearer token and connects it. On IOException it prints the trace and
     * returns the connection as far as it got, or null if opening failed.
     */
    public HttpURLConnection setGetHeader(URL api, String strToken) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) api.openConnection();
            conn.setReadTimeout(120000);
            conn.setConnectTimeout(120000);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Authorization", "Bearer " + strToken);
            conn.addRequestProperty("Content-Type", "application/json");
            conn.setDoOutput(false);
            conn.connect();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return conn;
    }

    /**
     * Opens a POST with the same headers and timeouts as the request methods above and writes j as
     * UTF-8. The response is not read here, and on IOException the connection as far as it got, or
     * null, is returned.
     */
    public HttpURLConnection setPostHeader(URL api, String strToken, JSONObject j, String strAgencyID) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) api.openConnection();
            conn.setReadTimeout(120000);
            conn.setConnectTimeout(120000);
            conn.setRequestMethod("POST");
            conn.addRequestProperty("Accept", "application/json");
            conn.setRequestProperty("Authorization", "Bearer " + strToken);
            conn.addRequestProperty("Content-Type", "application/json");
            conn.addRequestProperty("X-Agency", strAgencyID);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            // The body is written and both writers closed before returning, so the caller only
            // needs to read the response.
            OutputStream os = new BufferedOutputStream(conn.getOutputStream());
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(j.toString());
            writer.flush();
            writer.close();
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return conn;
    }
}
