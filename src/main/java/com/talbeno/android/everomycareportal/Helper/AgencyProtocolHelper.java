/*
 * Runs the agency protocol web-service calls on background threads and reports each outcome
 * through delegate callbacks. Every public request method starts a new Thread that signals a start
 * callback, gets a bearer token from a new CheckTokenExpiry that has this object as its refresh
 * listener, POSTs a JSON body with two-minute timeouts, and then maps the HTTP status to a
 * delegate call. Any result goes under the "mData" key of the delegate's extras.
 * AgencyProtocolJSONParser turns folder list and folder detail responses into model lists, while
 * readBytes keeps acknowledgement and preview responses as raw bytes. Token refresh results come
 * back through the AccessTokenRefreshListener methods.
 */
package com.talbeno.android.everomycareportal.Helper;

import android.content.Context;
import android.util.Log;

import com.talbeno.android.everomycareportal.Model.AgencyProtocolDocumentType;
import com.talbeno.android.everomycareportal.Model.AgencyProtocolDocumentTypeDetail;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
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
import java.util.ArrayList;

import org.json.JSONObject;

public class AgencyProtocolHelper implements AccessTokenRefreshListener {
    /**
     * Receives the start, done, stop, abort and logout callbacks for getDocumentType,
     * getDocumentTypeDetail and getPDFPath, and its getExtra container carries their results.
     */
    CommonViewDelegates commonDelegates;
    /**
     * Set only by the three-argument constructor; acknowledgeData and getPDFPath both call it, so
     * they need that constructor.
     */
    private ReviewActionDelegates reviewDelegates;
    private Context context;
    /**
     * Each request thread replaces this with a new instance before reading the token, so
     * concurrent requests share and overwrite this one field.
     */
    private CheckTokenExpiry checkTokenExpiry;
    /**
     * Fixed user-facing text passed on any exception, and by acknowledgeData on any non-200
     * status, in place of the underlying cause.
     */
    private static final String EXCEPTION_MESSAGE = "Some error occurred. Please retry";

    /**
     * Leaves reviewDelegates null, so only getDocumentType and getDocumentTypeDetail can be used
     * with this instance.
     */
    public AgencyProtocolHelper(CommonViewDelegates commonDelegates, Context context) {
        this.commonDelegates = commonDelegates;
        this.context = context;
    }

    public AgencyProtocolHelper(CommonViewDelegates commonDelegates, ReviewActionDelegates reviewDelegates, Context context) {
        this.commonDelegates = commonDelegates;
        this.reviewDelegates = reviewDelegates;
        this.context = context;
    }


    /**
     * Fetches the agency's protocol folder list asynchronously. It returns at once and delivers
     * the list or an error through commonDelegates, and those callbacks run on the worker thread,
     * not the caller's.
     */
    public void getDocumentType(final String urlPath, final String agencyCode) {
        Thread t1 = new Thread(new Runnable() {
            @Override
            public void run() {
                commonDelegates.activityStarted();
                StringBuilder response = new StringBuilder();
                // The request body is an empty JSON object, so the agency is identified only by
                // the X-Agency header.
                JSONObject postDataParams = new JSONObject();
                HttpURLConnection urlConnection = null;
                try {
                    URL url = new URL(WebserviceUrls.GET_AGENCY_PROTOCOL_FOLDER_LIST);
                    // CheckTokenExpiry gets this helper as its AccessTokenRefreshListener, so
                    // refresh results arrive in onAccessTokenRefreshDone or
                    // onAccessTokenRefreshError.
                    checkTokenExpiry = new CheckTokenExpiry(AgencyProtocolHelper.this, context);
                    String accessToken = checkTokenExpiry.getAccessToken();
                    urlConnection = (HttpURLConnection) url.openConnection();
                    // Both limits are 120000 ms, two minutes for connecting and two minutes for
                    // each read, after which the timeout exception ends in activityAborted.
                    urlConnection.setReadTimeout(120000);
                    urlConnection.setConnectTimeout(120000);
                    urlConnection.setRequestMethod("POST");
                    urlConnection.addRequestProperty("Accept", "application/json");
                    urlConnection.setRequestProperty("Authorization", "Bearer " + accessToken);
                    urlConnection.addRequestProperty("Content-Type", "application/json");
                    urlConnection.addRequestProperty("X-Agency", agencyCode);
                    urlConnection.setDoInput(true);
                    urlConnection.setDoOutput(true);

                    OutputStream out = new BufferedOutputStream(urlConnection.getOutputStream());
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out, "UTF-8"));
                    writer.write(postDataParams.toString());

                    // The body must be flushed and the stream closed before getResponseCode, which
                    // completes the request and blocks until the status line arrives.
                    writer.flush();
                    writer.close();
                    out.close();
                    int responseCode = urlConnection.getResponseCode();

                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                        String line;
                        while ((line = in.readLine()) != null) {
                            response.append(line);
                        }
                        // The body is parsed here only to read success and message, and the parser
                        // parses the same text again to build the list. A missing success or
                        // message key throws and ends in activityAborted.
                        JSONObject jobj = new JSONObject(response.toString());
                        // The flag's string form is compared ignoring case, so "true" and "TRUE"
                        // both count as success. Any other value is treated as a server-side
                        // failure, and the server's message is shown.
                        if (jobj.getString("success").equalsIgnoreCase("true")) {
                            AgencyProtocolJSONParser jsonParser = new AgencyProtocolJSONParser();
                            ArrayList<AgencyProtocolDocumentType> folderList = jsonParser.getFolderList(response.toString());
                            // The list is passed back in the extras under "mData" before
                            // activityDone is signalled.
                            commonDelegates.getExtra().put("mData", folderList);
                            commonDelegates.activityDone();
                        }
                        else {
                            String errMsg = jobj.getString("message");
                            commonDelegates.activityStopped(errMsg);
                        }
                    } else if (responseCode == 401) {
                        commonDelegates.activityLogout();
                    } else {
                        // For any other status, the raw error body text, not a parsed message,
                        // becomes the activityStopped text.
                        BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getErrorStream()));
                        String line;
                        while ((line = in.readLine()) != null) {
                            response.append(line);
                        }
                        commonDelegates.activityStopped(response.toString());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    commonDelegates.activityAborted(EXCEPTION_MESSAGE);
                } finally {
                    // Runs on every path, so the connection is released even after an exception.
                    // urlConnection stays null if the URL or token step threw before it was
                    // opened.
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }

            }
        });
        t1.start();
    }


    /**
     * Fetches the documents in one protocol folder, chosen by noteTypeID, for the given user and
     * agency. Threading, callbacks and status handling are the same as in getDocumentType.
     */
    public void getDocumentTypeDetail(final ClientInfo client, final String urlPath, final String agencyCode, final String userName, final int noteTypeID) {
        Thread t1 = new Thread(new Runnable() {
            @Override
            public void run() {
                commonDelegates.activityStarted();
                String jsonResponse = "";
                JSONObject postDataParams = new JSONObject();
                HttpURLConnection urlConnection = null;
                try {
                    // Here agencyCode goes in the body, and no X-Agency header is set for this
                    // call.
                    postDataParams.put("noteTypeID", noteTypeID);
                    postDataParams.put("loginUserName", userName);
                    postDataParams.put("agencyCode", agencyCode);
                    URL url = new URL(WebserviceUrls.GET_AGENCY_PROTOCOL_FOLDER_DETAIL);
                    checkTokenExpiry = new CheckTokenExpiry(AgencyProtocolHelper.this, context);
                    String accessToken = checkTokenExpiry.getAccessToken();
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setReadTimeout(120000);
                    urlConnection.setConnectTimeout(120000);
                    urlConnection.setRequestMethod("POST");
                    urlConnection.addRequestProperty("Accept", "application/json");
                    urlConnection.setRequestProperty("Authorization", "Bearer " + accessToken);
                    urlConnection.addRequestProperty("Content-Type", "application/json");
                    urlConnection.setDoInput(true);
                    urlConnection.setDoOutput(true);

                    OutputStream out = new BufferedOutputStream(urlConnection.getOutputStream());
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out, "UTF-8"));
                    writer.write(postDataParams.toString());

                    writer.flush();
                    writer.close();
                    out.close();
                    int responseCode = urlConnection.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                        String line;
                        while ((line = in.readLine()) != null) {
                            // readLine strips line breaks, so the lines are joined with no
                            // separator between them.
                            jsonResponse += line;
                        }
                        JSONObject jobj = new JSONObject(jsonResponse);
                        if (jobj.getString("success").equalsIgnoreCase("true")) {
                            AgencyProtocolJSONParser jsonParser = new AgencyProtocolJSONParser();
                            // The detail list goes into the extras under the same "mData" key that
                            // the folder list call uses.
                            ArrayList<AgencyProtocolDocumentTypeDetail> folderDetailList = jsonParser.getFolderDetailList(jsonResponse);
                            commonDelegates.getExtra().put("mData", folderDetailList);
                            commonDelegates.activityDone();
                        }
                        else {
                            String errMsg = jobj.getString("message");
                            commonDelegates.activityStopped(errMsg);
                        }
                    } else if (responseCode == 401) {
                        commonDelegates.activityLogout();
                    } else {
                        BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getErrorStream()));
                        String line;
                        while ((line = in.readLine()) != null) {
                            jsonResponse += line;
                        }
                        commonDelegates.activityStopped(jsonResponse.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    commonDelegates.activityAborted(EXCEPTION_MESSAGE);
                } finally {
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }

            }
        });
        t1.start();
    }


    /**
     * Posts an acknowledgement for one document, with noteTitleID and documentNoteID sent as
     * recordID, for the logged-in account. It reports through reviewDelegates rather than
     * commonDelegates.
     */
    public void acknowledgeData(final LoginInfo loginCredentials, final int noteTitleID, final int documentNoteID, final String agencyName) {

        Thread t1 = new Thread(new Runnable() {
            @Override
            public void run() {
                // Called outside the try, so this start callback fires before any network work.
                reviewDelegates.reviewActionStarted();
                HttpURLConnection urlConnection = null;
                try {
                    JSONObject postDataParams = new JSONObject();
                    postDataParams.put("agencyCode", agencyName);
                    postDataParams.put("recordID", documentNoteID);
                    postDataParams.put("noteTitleID", noteTitleID);
                    postDataParams.put("accountName", loginCredentials.getUserName());

                    URL url = new URL(WebserviceUrls.GET_AGENCY_PROTOCOL_DOCUMENT_REVIEW);
                    checkTokenExpiry = new CheckTokenExpiry(AgencyProtocolHelper.this, context);
                    String accessToken = checkTokenExpiry.getAccessToken();
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setReadTimeout(120000);
                    urlConnection.setConnectTimeout(120000);
                    urlConnection.setRequestMethod("POST");
                    urlConnection.addRequestProperty("Accept", "application/json");
                    urlConnection.setRequestProperty("Authorization", "Bearer " + accessToken);
                    urlConnection.addRequestProperty("Content-Type", "application/json");
                    urlConnection.addRequestProperty("X-Agency", agencyName);
                    urlConnection.setDoInput(true);
                    urlConnection.setDoOutput(true);

                    OutputStream out = new BufferedOutputStream(urlConnection.getOutputStream());
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out, "UTF-8"));
                    writer.write(postDataParams.toString());

                    writer.flush();
                    writer.close();
                    out.close();
                    int responseCode = urlConnection.getResponseCode();
                    // A 200 response is kept as raw bytes, not parsed, and is placed in the review
                    // extras under "mData" before reviewDone.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        InputStream inputStream = urlConnection.getInputStream();
                        byte[] response = readBytes(inputStream);
                        reviewDelegates.getReviewExtras().put("mData", response);
                        reviewDelegates.reviewDone();
                    } else {
                        // Every non-200 status, 401 included, ends in the same generic error, so
                        // this method never triggers logout.
                        reviewDelegates.reviewActionError(EXCEPTION_MESSAGE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    reviewDelegates.reviewActionError(EXCEPTION_MESSAGE);
                } finally {
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }
            }
        });
        t1.start();
    }


    /**
     * Downloads a document's preview bytes for noteTitleID and documentNoteID. It signals its
     * start through reviewDelegates but reports the outcome through commonDelegates, so both
     * delegates must be set.
     */
    public void getPDFPath(String urlPath, final int noteTitleID, final int documentNoteID, final String agencyName) {

        Thread t1 = new Thread(new Runnable() {
            @Override
            public void run() {
                reviewDelegates.reviewActionStarted();
                HttpURLConnection urlConnection = null;
                try {
                    JSONObject postDataParams = new JSONObject();
                    postDataParams.put("noteTitleID", noteTitleID);
                    postDataParams.put("recordID", documentNoteID);
                    postDataParams.put("agencyCode", agencyName);

                    URL url = new URL(WebserviceUrls.GET_AGENCY_PROTOCOL_DOCUMENT_PREVIEW);
                    checkTokenExpiry = new CheckTokenExpiry(AgencyProtocolHelper.this, context);
                    String accessToken = checkTokenExpiry.getAccessToken();
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setReadTimeout(120000);
                    urlConnection.setConnectTimeout(120000);
                    urlConnection.setRequestMethod("POST");
                    urlConnection.addRequestProperty("Accept", "application/json");
                    urlConnection.setRequestProperty("Authorization", "Bearer " + accessToken);
                    urlConnection.addRequestProperty("Content-Type", "application/json");
                    urlConnection.addRequestProperty("X-Agency", agencyName);
                    urlConnection.setDoInput(true);
                    urlConnection.setDoOutput(true);

                    OutputStream out = new BufferedOutputStream(urlConnection.getOutputStream());
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out, "UTF-8"));
                    writer.write(postDataParams.toString());
                    writer.flush();
                    writer.close();
                    out.close();

                    int responseCode = urlConnection.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        InputStream inputStream = urlConnection.getInputStream();
                        // readBytes loads the whole body into memory, and its length is logged.
                        byte[] response = readBytes(inputStream);
                        Log.e("PDF SIZE", String.valueOf(response.length));
                        commonDelegates.getExtra().put("mData", response);
                        // Success is signalled with activityCompleted rather than the activityDone
                        // used by the two JSON list calls.
                        commonDelegates.activityCompleted();
                    } else if (responseCode == 401) {
                        commonDelegates.activityLogout();
                    } else {
                        BufferedReader in = new BufferedReader(
                                new InputStreamReader(urlConnection.getErrorStream()));
                        String inputLine;
                        StringBuilder response = new StringBuilder();
                        while ((inputLine = in.readLine()) != null) {
                            response.append(inputLine);
                        }
                        String errMsg = response.toString();
                        commonDelegates.activityStopped(errMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    commonDelegates.activityAborted(EXCEPTION_MESSAGE);
                } finally {
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }

            }
        });
        t1.start();

    }


    /**
     * After a token refresh, this opens a new POST through setPostHeader with the given url, body
     * and agency code, passing action in the access-token slot. The success flag is not checked.
     */
    @Override
    public void onAccessTokenRefreshDone(boolean success, URL url, String action, JSONObject postDataParams, String agencyCode) {
        setPostHeader(url, action, postDataParams, agencyCode);
    }

    /**
     * A failed refresh is treated as an ended session and logs the user out through
     * commonDelegates.
     */
    @Override
    public void onAccessTokenRefreshError(String errorMessage) {
        commonDelegates.activityLogout();
    }

    @Override
    public void onAccessTokenRefreshStarted() {

    }


    /**
     * Builds the same POST connection that the request methods build inline and writes the body,
     * but does not read the status; the caller must call getResponseCode or read the streams. An
     * IOException is only printed, and the connection is still returned, or null if opening it
     * failed.
     */
    public HttpURLConnection setPostHeader(URL url, String accessToken, JSONObject postDataParams, String agencyName) {
        HttpURLConnection urlConnection = null;

        try {
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setReadTimeout(120000);
            urlConnection.setConnectTimeout(120000);
            urlConnection.setRequestMethod("POST");
            urlConnection.addRequestProperty("Accept", "application/json");
            urlConnection.setRequestProperty("Authorization", "Bearer " + accessToken);
            urlConnection.addRequestProperty("Content-Type", "application/json");
            urlConnection.addRequestProperty("X-Agency", agencyName);
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);

            OutputStream out = new BufferedOutputStream(urlConnection.getOutputStream());
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out, "UTF-8"));
            writer.write(postDataParams.toString());
            writer.flush();
            writer.close();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return urlConnection;
    }


    /**
     * Reads the stream to its end into a byte array, up to 1024 bytes at a time, and leaves the
     * stream open. For example, a 2500-byte body might arrive in reads of 1024, 1024 and 452
     * bytes, after which -1 ends the loop and a 2500-byte array is returned.
     */
    public byte[] readBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];
        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            // A read may fill less than the whole buffer, so only the first len bytes are copied.
            byteBuffer.write(buffer, 0, len);
        }
        return byteBuffer.toByteArray();
    }


}
