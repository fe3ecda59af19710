/*
 * Sends authenticated JSON POST requests to the portal web service on background threads and
 * reports each outcome through delegate callbacks. getDocumentType and getDocumentTypeDetail post
 * a client ID and search type and parse a successful JSON reply into an EvvReferential, while
 * getPDFPath posts a document note ID and hands back the raw response bytes. Each request first
 * gets an access token from a CheckTokenExpiry built with this object as its refresh listener,
 * then sends a Bearer header and the agency code in X-Agency. Results go into the delegate's
 * extras map under "mData" before the done callback fires, and HTTP 401 is routed to a logout
 * callback.
 */
package com.talbeno.android.everomycareportal.Helper;

import android.content.Context;
import android.util.Log;

import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.EvvReferential;
import com.talbeno.android.everomycareportal.ViewDelegates.AccessTokenRefreshListener;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.ReviewActionDelegates;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Implements AccessTokenRefreshListener so the CheckTokenExpiry instances it creates can call back
 * into it; the refresh callbacks build connections through setPostHeader or setGetHeader.
 */
public class PortalDocumentHelper implements AccessTokenRefreshListener {
    /**
     * Receives progress and result callbacks for the two document-list requests, and the logout
     * call when a token refresh fails; both constructors set it.
     */
    CommonViewDelegates viewDelegates;
    /**
     * Set only by the three-argument constructor; getPDFPath reports through it, so callers of
     * that method need that constructor.
     */
    private ReviewActionDelegates reviewDelegates;
    private Context context;
    private static final String EXCEPTION_MESSAGE = "Some error occurred. Please retry";
    /**
     * Replaced at the start of every request and written from whichever worker thread runs it, so
     * it refers to the token checker of the most recently started request.
     */
    private CheckTokenExpiry checkTokenExpiry;
    /**
     * Leaves reviewDelegates null, so this form suits callers of getDocumentType and
     * getDocumentTypeDetail only.
     */
    public PortalDocumentHelper(CommonViewDelegates viewDelegates, Context context) {
        this.viewDelegates = viewDelegates;
        this.context = context;
    }

    public PortalDocumentHelper(CommonViewDelegates viewDelegates, ReviewActionDelegates reviewDelegates, Context context) {
        this.viewDelegates = viewDelegates;
        this.reviewDelegates = reviewDelegates;
        this.context = context;
    }
    /**
     * Returns at once; the request runs on a new thread, and every delegate callback fires on that
     * thread rather than the UI thread. activityStarted comes first, then normally one of
     * activityDone, activityStopped, activityLogout or activityAborted.
     */
    public void getDocumentType(final ClientInfo clientInfo, final String searchText, final String agencyCode, final int weekFlag) {
        new Thread(new Runnable() {
            public void run() {
                viewDelegates.activityStarted();
                StringBuilder builder = new StringBuilder();
                JSONObject postData = new JSONObject();
                HttpURLConnection conn = null;
                try {
                    // The body becomes {"clientID": id, "SearchType": weekFlag}, with weekFlag
                    // sent as a JSON number.
                    postData.put("clientID", clientInfo.getClientId());
                    postData.put("SearchType", weekFlag);
                    URL url = new URL(WebserviceUrls.GET_EVV_DEVICE_LIST);
                    // The token is fetched before the connection opens so the Authorization header
                    // can be set; a token "abc" yields the header value "Bearer abc".
                    checkTokenExpiry = new CheckTokenExpiry(PortalDocumentHelper.this, context);
                    String accessToken = checkTokenExpiry.getAccessToken();
                    conn = (HttpURLConnection) url.openConnection();
                    // Both timeouts are 120000 ms, two minutes each, so a stalled server can hold
                    // this thread for up to about two minutes per phase.
                    conn.setReadTimeout(120000);
                    conn.setConnectTimeout(120000);
                    conn.setRequestMethod("POST");
                    conn.addRequestProperty("Accept", "application/json");
                    conn.setRequestProperty("Authorization", "Bearer" + " " + accessToken);
                    conn.addRequestProperty("Content-Type", "application/json");
                    conn.addRequestProperty("X-Agency", agencyCode);

                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    // The body must be written and the streams closed before getResponseCode,
                    // which sends the request and waits for the status line.
                    OutputStream os = new BufferedOutputStream(conn.getOutputStream());
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                    writer.write(postData.toString());
                    writer.flush();
                    writer.close();
                    os.close();
                    int responseCode = conn.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        String responseOutput;
                        BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));

                        // readLine drops line terminators, so a multi-line reply is joined into
                        // one string before parsing.
                        while ((responseOutput = br.readLine()) != null) {
                            builder.append(responseOutput);
                        }
                        JSONObject jsonObj = new JSONObject(builder.toString());
                        // A missing "success" key throws JSONException and ends in
                        // activityAborted; the comparison ignores case, so "True" also counts as
                        // success.
                        if (jsonObj.getString("success").equalsIgnoreCase("true")) {
                            EvvReferential evvDeviceList = new EvvJSONParser().getEvvDeviceList(builder.toString());

                            // The parsed list is stored before activityDone so the delegate can
                            // read it from getExtra() when notified.
                            viewDelegates.getExtra().put("mData", evvDeviceList);
                            viewDelegates.activityDone();
                        } else {
                            // A failure reply must carry "message"; without it getString throws
                            // and the user sees EXCEPTION_MESSAGE instead.
                            String message = jsonObj.getString("message");

                            viewDelegates.activityStopped(message);
                        }
                    } else if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        // A 401 skips reading the body and goes straight to the logout callback.
                        viewDelegates.activityLogout();
                    } else if (conn.getErrorStream() == null) {
                        viewDelegates.activityStopped(EXCEPTION_MESSAGE);
                    } else {
                        BufferedReader br = new BufferedReader(new InputStreamReader(conn.getErrorStream()));
                        String responseOutput;

                        while ((responseOutput = br.readLine()) != null) {
                            builder.append(responseOutput);
                        }
                        viewDelegates.activityStopped(builder.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    viewDelegates.activityAborted(EXCEPTION_MESSAGE);
                } finally {
                    // conn stays null when the failure happens before openConnection, hence the
                    // check.
                    if (conn != null)
                        conn.disconnect();
                }
            }
        }).start();
    }
    /**
     * Sends the same request to the same GET_EVV_DEVICE_LIST endpoint as getDocumentType and
     * reports through the same callbacks and "mData" key.
     */
    public void getDocumentTypeDetail(final ClientInfo clientInfo, final String searchText, final String agencyCode, final int weekFlag) {
        new Thread(new Runnable() {
            public void run() {
                viewDelegates.activityStarted();
                StringBuilder builder = new StringBuilder();
                JSONObject postData = new JSONObject();
                HttpURLConnection conn = null;
                try {
                    postData.put("clientID", clientInfo.getClientId());
                    postData.put("SearchType", weekFlag);
                    URL url = new URL(WebserviceUrls.GET_EVV_DEVICE_LIST);
                    checkTokenExpiry = new CheckTokenExpiry(PortalDocumentHelper.this, context);
                    String accessToken = checkTokenExpiry.getAccessToken();
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setReadTimeout(120000);
                    conn.setConnectTimeout(120000);
                    conn.setRequestMethod("POST");
                    conn.addRequestProperty("Accept", "application/json");
                    conn.setRequestProperty("Authorization", "Bearer" + " " + accessToken);
                    conn.addRequestProperty("Content-Type", "application/json");
                    conn.addRequestProperty("X-Agency", agencyCode);

                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    OutputStream os = new BufferedOutputStream(conn.getOutputStream());
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                    writer.write(postData.toString());
                    writer.flush();
                    writer.close();
                    os.close();
                    int responseCode = conn.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        String responseOutput;
                        BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));

                        while ((responseOutput = br.readLine()) != null) {
                            builder.append(responseOutput);
                        }
                        JSONObject jsonObj = new JSONObject(builder.toString());
                        if (jsonObj.getString("success").equalsIgnoreCase("true")) {
                            EvvReferential evvDeviceList = new EvvJSONParser().getEvvDeviceList(builder.toString());
                            viewDelegates.getExtra().put("mData", evvDeviceList);
                            viewDelegates.activityDone();
                        } else {
                            String message = jsonObj.getString("message");

                            viewDelegates.activityStopped(message);
                        }
                    } else if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        viewDelegates.activityLogout();
                    } else if (conn.getErrorStream() == null) {
                        viewDelegates.activityStopped(EXCEPTION_MESSAGE);
                    } else {
                        BufferedReader br = new BufferedReader(new InputStreamReader(conn.getErrorStream()));
                        String responseOutput;

                        while ((responseOutput = br.readLine()) != null) {
                            builder.append(responseOutput);
                        }
                        viewDelegates.activityStopped(builder.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    viewDelegates.activityAborted(EXCEPTION_MESSAGE);
                } finally {
                    if (conn != null)
                        conn.disconnect();
                }
            }
        }).start();
    }
    /**
     * Fetches a document as raw bytes for the review screen on a new thread; callbacks go to
     * reviewDelegates, reviewActionStarted first, then reviewDone, reviewActionLogout or
     * reviewActionError.
     */
    public void getPDFPath(final String documentPath, final int documentNoteId, final String agencyCode) {
        new Thread(new Runnable() {
            public void run() {
                reviewDelegates.reviewActionStarted();
                HttpURLConnection conn = null;
                JSONObject postData = new JSONObject();
                try {
                    // The agency code travels both in the JSON body as agencyCode and in the
                    // X-Agency header.
                    postData.put("documentNoteID", documentNoteId);
                    postData.put("agencyCode", agencyCode);
                    URL url = new URL(WebserviceUrls.GET_PDF_PATH);
                    checkTokenExpiry = new CheckTokenExpiry(PortalDocumentHelper.this, context);
                    String accessToken = checkTokenExpiry.getAccessToken();
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setReadTimeout(120000);
                    conn.setConnectTimeout(120000);
                    conn.setRequestMethod("POST");
                    conn.addRequestProperty("Accept", "application/json");
                    conn.setRequestProperty("Authorization", "Bearer" + " " + accessToken);
                    conn.addRequestProperty("Content-Type", "application/json");
                    conn.addRequestProperty("X-Agency", agencyCode);

                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    OutputStream os = new BufferedOutputStream(conn.getOutputStream());
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                    writer.write(postData.toString());
                    writer.flush();
                    writer.close();
                    os.close();
                    int responseCode = conn.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        // A 200 reply is treated as binary rather than JSON, so no success flag is
                        // checked, and readBytes buffers the whole body in memory.
                        InputStream in = conn.getInputStream();
                        byte[] byteArray = readBytes(in);
                        Log.e("PDF SIZE", String.valueOf(byteArray.length));
                        // The byte array is stored under "mData" in the review extras before
                        // reviewDone is signalled.
                        reviewDelegates.getReviewExtras().put("mData", byteArray);
                        reviewDelegates.reviewDone();
                    } else if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        reviewDelegates.reviewActionLogout();
                    } else {
                        String responseOutput;
                        BufferedReader br = new BufferedReader(new InputStreamReader(conn.getErrorStream()));
                        StringBuilder builder = new StringBuilder();
                        while ((responseOutput = br.readLine()) != null) {
                            builder.append(responseOutput);
                        }
                        reviewDelegates.reviewActionError(builder.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    reviewDelegates.reviewActionError(EXCEPTION_MESSAGE);
                } finally {
                    if (conn != null)
                        conn.disconnect();
                }
            }
        }).start();
    }
    /**
     * Nothing is done when a refresh begins.
     */
    @Override
    public void onAccessTokenRefreshStarted() {

    }
    /**
     * isPostRequest decides whether postData is written as a POST body or a plain GET connection
     * is opened.
     */
    @Override
    public void onAccessTokenRefreshDone(boolean isPostRequest, URL url, String accessToken, JSONObject postData, String agencyCode) {
        if (isPostRequest) {
            setPostHeader(url, accessToken, postData, agencyCode);
        } else {
            setGetHeader(url, accessToken, agencyCode);
        }
    }
    /**
     * Opens a POST connection with the same headers and timeouts as the request methods and writes
     * postData as UTF-8 JSON, but reads no response; the caller must call getResponseCode or
     * getInputStream on the result. On IOException the trace is printed and the connection is
     * returned as far as it got, or null if openConnection itself failed.
     */
    public HttpURLConnection setPostHeader(URL url, String accessToken, JSONObject postData, String agencyCode) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(120000);
            conn.setConnectTimeout(120000);
            conn.setRequestMethod("POST");
            conn.addRequestProperty("Accept", "application/json");
            conn.setRequestProperty("Authorization", "Bearer" + " " + accessToken);
            conn.addRequestProperty("Content-Type", "application/json");
            conn.addRequestProperty("X-Agency", agencyCode);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = new BufferedOutputStream(conn.getOutputStream());
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(postData.toString());
            writer.flush();
            writer.close();
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return conn;
    }
    /**
     * A failed refresh always logs out through viewDelegates, even for requests started by
     * getPDFPath.
     */
    @Override
    public void onAccessTokenRefreshError(String message) {
        viewDelegates.activityLogout();
    }
    /**
     * Copies the stream into memory until end of stream and leaves inputStream open for the
     * caller.
     */
    public byte[] readBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        // this is storage overwritten on each iteration with bytes
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];
        int len = 0;
        // Only len bytes are copied per read, so a short last read carries no stale bytes from the
        // pass before; a 2500-byte body could arrive as 1024, 1024 and 452 bytes before read
        // returns -1.
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        return byteBuffer.toByteArray();
    }
    /**
     * Opens a GET connection with the Bearer and X-Agency headers and calls connect(), without the
     * Accept header the POST path sets. Returns null if openConnection throws; otherwise the
     * connection, even if connect failed.
     */
    public HttpURLConnection setGetHeader(URL url, String accessToken, String agencyCode){
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(120000);
            conn.setConnectTimeout(120000);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Authorization", "Bearer" + " " + accessToken);
            conn.addRequestProperty("Content-Type", "application/json");
            conn.addRequestProperty("X-Agency", agencyCode);
            // setDoOutput(false) keeps the request without a body, as a GET needs.
            conn.setDoOutput(false);
            conn.connect();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return conn;
    }
}
