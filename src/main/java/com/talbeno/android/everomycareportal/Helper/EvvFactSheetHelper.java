/*
 * Sends the three EVV fact sheet requests and routes their outcomes to the delegates. Each public
 * method builds a small JSON body and passes it to send with a kind code; send posts it on a new
 * thread with the bearer token from CheckTokenExpiry and the X-Agency header, then hands the reply
 * to reviewDelegates or commonDelegates according to the kind. Only the detail reply is read as
 * JSON; the preview and review replies are passed on as raw bytes. A failed token refresh comes
 * back through the AccessTokenRefreshListener methods.
 */
package com.talbeno.android.everomycareportal.Helper;

import android.content.Context;

import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.ViewDelegates.AccessTokenRefreshListener;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.ReviewActionDelegates;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Requests of the EVV fact sheet: its review state (activityDone with the parsed list under
 * "mData"), its PDF (activityCompleted with the bytes) and its review (reviewDone with the reply
 * bytes in getReviewExtras()). Every callback runs on the worker thread.
 */
public class EvvFactSheetHelper implements AccessTokenRefreshListener {

    private static final String EXCEPTION_MESSAGE = "Some error occurred. Please retry";
    /**
     * Kind codes given to send: REVIEW routes every callback to reviewDelegates, DETAIL and
     * PREVIEW go to commonDelegates, and DETAIL is the only kind whose reply is parsed as JSON.
     */
    private static final int DETAIL = 0, PREVIEW = 1, REVIEW = 2;
    private CommonViewDelegates commonDelegates;
    private ReviewActionDelegates reviewDelegates;
    private Context context;
    /**
     * Replaced by a new CheckTokenExpiry on each send, created on the worker thread with this
     * helper as its refresh listener.
     */
    private CheckTokenExpiry checkTokenExpiry;

    public EvvFactSheetHelper(CommonViewDelegates commonDelegates, ReviewActionDelegates reviewDelegates, Context context) {
        this.commonDelegates = commonDelegates;
        this.reviewDelegates = reviewDelegates;
        this.context = context;
    }

    /**
     * Posts a body such as {"clientID":42}; on success the parsed fact sheet detail is stored
     * before activityDone.
     */
    public void getEvvFactSheetDetail(String accessToken, String agencyCode, int clientId) {
        JSONObject postData = new JSONObject();
        try {
            postData.put("clientID", clientId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        send(WebserviceUrls.GET_EVV_FACT_SHEET_DETAIL, postData, agencyCode, DETAIL);
    }

    /**
     * The agency code goes both into the body and into the X-Agency header; the reply bytes go to
     * activityCompleted.
     */
    public void getPDFPath(String accessToken, String agencyCode) {
        JSONObject postData = new JSONObject();
        try {
            postData.put("agencyCode", agencyCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        send(WebserviceUrls.GET_EVV_FACT_SHEET_PREVIEW, postData, agencyCode, PREVIEW);
    }

    /**
     * Marks the fact sheet reviewed by the signed-in user for the individual.
     */
    public void reviewDocument(ClientInfo clientInfo, LoginInfo loginInfo) {
        JSONObject postData = new JSONObject();
        try {
            postData.put("accountID", loginInfo.getAccountId());
            postData.put("accountName", loginInfo.getUserName());
            // Precondition: the login's agency list holds at least one entry; its first one is
            // used here and again as the X-Agency header in the send call below.
            postData.put("agencyCode", loginInfo.getAgencyArrayList().get(0));
            postData.put("firstName", loginInfo.getFirstName());
            postData.put("lastName", loginInfo.getLastName());
            postData.put("clientID", clientInfo.getClientId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        send(WebserviceUrls.GET_EVV_FACT_SHEET_REVIEW, postData, loginInfo.getAgencyArrayList().get(0), REVIEW);
    }

    private void send(final String urlPath, final JSONObject postData, final String agencyCode, final int kind) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The start callback runs on the worker thread before the token check or any
                // network work.
                if (kind == REVIEW)
                    reviewDelegates.reviewActionStarted();
                else
                    commonDelegates.activityStarted();
                HttpURLConnection urlConnection = null;
                try {
                    // The token comes from CheckTokenExpiry with this helper as listener, so a
                    // failed refresh reaches onAccessTokenRefreshError.
                    checkTokenExpiry = new CheckTokenExpiry(EvvFactSheetHelper.this, context);
                    urlConnection = (HttpURLConnection) new URL(urlPath).openConnection();
                    // 120000 ms, two minutes, for both connecting and reading.
                    urlConnection.setReadTimeout(120000);
                    urlConnection.setConnectTimeout(120000);
                    urlConnection.setRequestMethod("POST");
                    urlConnection.addRequestProperty("Accept", "application/json");
                    urlConnection.setRequestProperty("Authorization", "Bearer " + checkTokenExpiry.getAccessToken());
                    urlConnection.addRequestProperty("Content-Type", "application/json");
                    urlConnection.addRequestProperty("X-Agency", agencyCode);
                    urlConnection.setDoInput(true);
                    urlConnection.setDoOutput(true);
                    OutputStream os = new BufferedOutputStream(urlConnection.getOutputStream());
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                    writer.write(postData.toString());
                    writer.flush();
                    // Closing the writer and stream before getResponseCode finishes the request
                    // body; getResponseCode then sends it and waits for the status.
                    writer.close();
                    os.close();

                    int statusCode = urlConnection.getResponseCode();
                    if (statusCode == HttpURLConnection.HTTP_OK) {
                        byte[] data = readBytes(urlConnection.getInputStream());
                        if (kind == REVIEW) {
                            reviewDelegates.getReviewExtras().put("mData", data);
                            reviewDelegates.reviewDone();
                        } else if (kind == PREVIEW) {
                            commonDelegates.getExtra().put("mData", data);
                            commonDelegates.activityCompleted();
                        } else {
                            // Only the detail reply is decoded, as UTF-8 JSON. "success" is read
                            // as text and matched ignoring case, so true and "TRUE" both pass; a
                            // reply without the key throws and ends in activityAborted.
                            JSONObject response = new JSONObject(new String(data, "UTF-8"));
                            if (response.getString("success").equalsIgnoreCase("true")) {
                                // The parser reads "items" from the whole reply.
                                commonDelegates.getExtra().put("mData", new EvvJSONParser().getEvvFactSheetDetail(response.toString()));
                                commonDelegates.activityDone();
                            } else {
                                commonDelegates.activityStopped(response.getString("message"));
                            }
                        }
                    } else if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        if (kind == REVIEW)
                            reviewDelegates.reviewActionLogout();
                        else
                            commonDelegates.activityLogout();
                    } else {
                        InputStream errorStream = urlConnection.getErrorStream();
                        // The error body may be absent, and then the generic message is used; for
                        // example a 500 reply whose body is "Server busy" gives
                        // activityStopped("Server busy").
                        String message = errorStream == null ? EXCEPTION_MESSAGE : new String(readBytes(errorStream), "UTF-8");
                        if (kind == REVIEW)
                            reviewDelegates.reviewActionError(message);
                        else
                            commonDelegates.activityStopped(message);
                    }
                } catch (Exception e) {
                    // Any exception, including a JSON parse error in the detail reply, ends with
                    // the generic message; for DETAIL and PREVIEW that is activityAborted rather
                    // than activityStopped.
                    e.printStackTrace();
                    if (kind == REVIEW)
                        reviewDelegates.reviewActionError(EXCEPTION_MESSAGE);
                    else
                        commonDelegates.activityAborted(EXCEPTION_MESSAGE);
                } finally {
                    // Runs after every outcome, so the connection is released whether the reply
                    // was handled or an exception was thrown.
                    if (urlConnection != null)
                        urlConnection.disconnect();
                }
            }
        }).start();
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1; a read may return fewer bytes,
     * so only len bytes are kept each time. Example: 2500 bytes arrive as 1024, 1024 and 452. The
     * stream is left open.
     */
    public byte[] readBytes(InputStream inputStream) throws Exception {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        return byteBuffer.toByteArray();
    }

    /**
     * Refresh start and done need no action here.
     */
    @Override
    public void onAccessTokenRefreshStarted() {
    }

    @Override
    public void onAccessTokenRefreshDone(boolean post, URL url, String accessToken, JSONObject jsonParam, String agency) {
    }

    @Override
    public void onAccessTokenRefreshError(String error) {
        // Goes to commonDelegates for every kind, review requests included.
        commonDelegates.activityLogout();
    }
}
