/*
 * Every public call builds an anonymous Request and hands it to send. On a new thread, send
 * reports a start, builds and writes the POST, and routes by status code. A 200 goes to bytes() or
 * json(), a 401 to a logout callback, and any other status to the error body or a fixed message.
 * The review flag picks which delegate receives every callback, so review-side calls need non-null
 * reviewDelegates. Review and NextSign are the shared shapes for review and sign-status calls, and
 * reviewBody builds the account and record fields both post.
 */
package com.talbeno.android.everomycareportal.Helper;

import android.content.Context;

import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.ViewDelegates.AccessTokenRefreshListener;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.ReviewActionDelegates;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Requests of the pending-review documents: the per-type counts, the documents of a type, the
 * next sign action of a document, its PDF and its review or acknowledgement. Each call runs on
 * its own thread and reports on that thread. List calls put their result in getExtra() under
 * "mData" (activityDone; the PDF: activityCompleted); sign and review calls use
 * getReviewExtras() (checkStatusDone(position) / reviewDone). success false or another status
 * gives activityStopped / reviewActionError with the message, 401 a logout, an exception the
 * generic message.
 */
public class DocumentPendingReviewHelper implements AccessTokenRefreshListener {

    /**
     * Used when a request throws, and when a failed reply has no error stream.
     */
    private static final String EXCEPTION_MESSAGE = "Some error occurred. Please retry";
    /** The next sign action of a reviewed document; the same address SDSHelper.getNextSign asks. */
    private static final String GET_NEXT_SIGN = WebserviceUrls.NEW_COMMON_URL + "Individual/GetNextSignList";
    private CommonViewDelegates commonDelegates;
    private ReviewActionDelegates reviewDelegates;
    private Context context;
    /**
     * Recreated on every send, with this helper as the refresh listener, to read the current
     * access token.
     */
    private CheckTokenExpiry checkTokenExpiry;

    public DocumentPendingReviewHelper(CommonViewDelegates commonDelegates, ReviewActionDelegates reviewDelegates, Context context) {
        this.commonDelegates = commonDelegates;
        this.reviewDelegates = reviewDelegates;
        this.context = context;
    }

    /** One request: its body and what a successful reply becomes. */
    private abstract class Request {
        /** Callbacks go to the review delegates instead of the common ones. */
        final boolean review;

        /**
         * The flag is fixed at construction and decides routing for the start, error, logout and
         * failure callbacks in send.
         */
        Request(boolean review) {
            this.review = review;
        }

        /**
         * Called on the worker thread inside send's try, so a throw here leads to the generic
         * failure callback.
         */
        abstract JSONObject body() throws Exception;

        /** A JSON reply with success true. */
        void json(JSONObject response) throws Exception {
        }

        /** True for a file reply: its bytes go to bytes(). */
        boolean file() {
            // The default is a JSON reply, which send checks for success before calling json().
            return false;
        }

        void bytes(byte[] data) {
        }
    }

    public void getDocumentPendingReviewList(String accessToken, final int clientId, String agencyCode, final String userName) {
        // The token comes from CheckTokenExpiry inside send; the agency code goes into the
        // X-Agency header.
        send(WebserviceUrls.GET_DOCUMENT_PENDING_REVIEW_LIST, agencyCode, new Request(false) {
            JSONObject body() throws Exception {
                JSONObject postData = new JSONObject();
                postData.put("clientID", clientId);
                postData.put("userName", userName);
                return postData;
            }

            void json(JSONObject response) throws Exception {
                // "items" is read as a string and handed to the parser; a missing key throws and
                // ends in activityAborted.
                done(new DocumentPendingReviewJSONParser().getDocumentPendingReview(response.getString("items")));
            }
        });
    }

    public void getDocumentPendingReviewDetail(String accessToken, final int clientId, final String internalName, String agencyCode, final String userName) {
        send(WebserviceUrls.GET_DOCUMENT_PENDING_REVIEW_DETAIL, agencyCode, new Request(false) {
            JSONObject body() throws Exception {
                JSONObject postData = new JSONObject();
                postData.put("clientID", clientId);
                postData.put("internalName", internalName);
                postData.put("userName", userName);
                return postData;
            }

            void json(JSONObject response) throws Exception {
                done(new DocumentPendingReviewJSONParser().getDocumentPendingReviewDetail(response.getString("items")));
            }
        });
    }

    /**
     * The broker documentation entry of one service log (recordID), as a list.
     */
    public void getServiceDocument(final ClientInfo clientInfo, final LoginInfo loginInfo, final int recordID, int position) {
        // The first agency of the login is used as the X-Agency header.
        send(WebserviceUrls.GET_SDS_BRKERDOC_LIST, loginInfo.getAgencyArrayList().get(0), new Request(false) {
            JSONObject body() throws Exception {
                JSONObject postData = new JSONObject();
                postData.put("clientID", clientInfo.getClientId());
                postData.put("brokerServiceLogID", recordID);
                postData.put("userName", loginInfo.getUserName());
                return postData;
            }

            void json(JSONObject response) {
                // The parser receives the whole reply, not only its "items".
                done(new SDSJSONParser().getBrokerDocumentationList(response));
            }
        });
    }

    public void getMonthlySummaryNextSign(final ClientInfo clientInfo, final int noteTitleID, final int recordID, final LoginInfo loginInfo,
                                          final String internalName, final int position, final String summaryDate, final int siteID) {
        // The position is carried through to checkStatusDone so the caller knows which row was
        // checked.
        send(WebserviceUrls.GET_MONTHLY_SUMMARY_NEXT_SIGN, loginInfo.getAgencyArrayList().get(0), new NextSign(position) {
            JSONObject body() throws Exception {
                JSONObject postData = reviewBody(clientInfo, loginInfo, recordID, internalName);
                postData.put("noteTitleID", noteTitleID);
                postData.put("summaryDate", summaryDate);
                postData.put("siteID", siteID);
                return postData;
            }
        });
    }

    public void getNextSign(final ClientInfo clientInfo, final int recordID, final LoginInfo loginInfo, final String internalName, int position) {
        // This call posts the same body as the monthly variant, without the note, date and site
        // fields.
        send(GET_NEXT_SIGN, loginInfo.getAgencyArrayList().get(0), new NextSign(position) {
            JSONObject body() throws Exception {
                return reviewBody(clientInfo, loginInfo, recordID, internalName);
            }
        });
    }

    /**
     * The document's PDF bytes under "mData", then activityCompleted.
     */
    public void getPDFPath(String accessToken, final int documentNoteID, final String agencyCode) {
        // The reply is read as raw bytes, with no success check.
        send(WebserviceUrls.GET_PDF_PATH, agencyCode, new Request(false) {
            JSONObject body() throws Exception {
                JSONObject postData = new JSONObject();
                postData.put("documentNoteID", documentNoteID);
                postData.put("agencyCode", agencyCode);
                return postData;
            }

            boolean file() {
                return true;
            }

            void bytes(byte[] data) {
                commonDelegates.getExtra().put("mData", data);
                // activityCompleted rather than activityDone tells the caller that "mData" holds
                // file bytes, not a list.
                commonDelegates.activityCompleted();
            }
        });
    }

    /**
     * Acknowledges an agency-protocol document; the reply bytes go to reviewDone.
     */
    public void acknowledgeData(final LoginInfo loginInfo, final int noteTitleID, final int recordId, final String agencyCode) {
        // The agency code is sent both in the header and in the body.
        send(WebserviceUrls.GET_AGENCY_PROTOCOL_DOCUMENT_REVIEW, agencyCode, new Review() {
            JSONObject body() throws Exception {
                JSONObject postData = new JSONObject();
                postData.put("agencyCode", agencyCode);
                postData.put("recordID", recordId);
                postData.put("noteTitleID", noteTitleID);
                postData.put("accountName", loginInfo.getUserName());
                return postData;
            }
        });
    }

    public void reviewMonthlySummaryList(final ClientInfo clientInfo, final LoginInfo loginInfo, final int recordId, final String internalName, final String summaryDate,
                                         final int siteID, final int noteTitleID, final int therapyId, final int mcsInstanceId) {
        send(WebserviceUrls.GET_MONTHLY_SUMMARY_REVIEW, loginInfo.getAgencyArrayList().get(0), new Review() {
            JSONObject body() throws Exception {
                JSONObject postData = reviewBody(clientInfo, loginInfo, recordId, internalName);
                postData.put("noteTitleID", noteTitleID);
                postData.put("siteID", siteID);
                postData.put("therapyID", therapyId);
                postData.put("msC_HPInstanceID", mcsInstanceId);
                postData.put("summaryDate", summaryDate);
                return postData;
            }
        });
    }

    public void reviewDocument(final ClientInfo clientInfo, final LoginInfo loginInfo, final int recordId, final String internalName) {
        // The body is only reviewBody's fields; the reply bytes go to reviewDone.
        send(WebserviceUrls.GET_MONTHLY_REVIEW, loginInfo.getAgencyArrayList().get(0), new Review() {
            JSONObject body() throws Exception {
                return reviewBody(clientInfo, loginInfo, recordId, internalName);
            }
        });
    }

    /** A review: the reply bytes (the reviewed document) under "mData", then reviewDone. */
    private abstract class Review extends Request {
        Review() {
            // Every review reports through the review delegates.
            super(true);
        }

        boolean file() {
            // Reviews read their reply as bytes, so a 200 is passed on without a success check.
            return true;
        }

        void bytes(byte[] data) {
            reviewDelegates.getReviewExtras().put("mData", data);
            reviewDelegates.reviewDone();
        }
    }

    /**
     * A map with "signActionText" and "signActionID" of the first item (empty when there is
     * none) under "mData", then checkStatusDone(position).
     */
    private abstract class NextSign extends Request {
        final int position;

        NextSign(int position) {
            super(true);
            this.position = position;
        }

        void json(JSONObject response) throws Exception {
            HashMap<String, Object> signData = new HashMap<>();
            JSONArray items = response.getJSONArray("items");
            // With no items an empty map is still stored and checkStatusDone still runs; for
            // example, items [] gives {}.
            if (items.length() > 0) {
                signData.put("signActionText", items.getJSONObject(0).getString("signActionText"));
                // The ID is read with getString, so it is stored as text even when the reply holds
                // a number.
                signData.put("signActionID", items.getJSONObject(0).getString("signActionID"));
            }
            reviewDelegates.getReviewExtras().put("mData", signData);
            reviewDelegates.checkStatusDone(position);
        }
    }

    /**
     * These are the fields shared by the review and next-sign bodies; callers add the rest.
     */
    private JSONObject reviewBody(ClientInfo clientInfo, LoginInfo loginInfo, int recordId, String internalName) throws Exception {
        JSONObject postData = new JSONObject();
        postData.put("accountID", loginInfo.getAccountId());
        postData.put("accountName", loginInfo.getUserName());
        postData.put("agencyCode", loginInfo.getAgencyArrayList().get(0));
        postData.put("firstName", loginInfo.getFirstName());
        postData.put("lastName", loginInfo.getLastName());
        postData.put("recordID", recordId);
        postData.put("clientID", clientInfo.getClientId());
        postData.put("internalName", internalName);
        return postData;
    }

    /**
     * Stores the list result before calling back, so activityDone can read it at once.
     */
    private void done(Object mData) {
        commonDelegates.getExtra().put("mData", mData);
        commonDelegates.activityDone();
    }

    private void send(final String urlPath, final String agencyCode, final Request request) {
        // Each call gets its own thread with no queue, so replies from overlapping calls may
        // arrive in any order. Every callback runs on this thread, not the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (request.review)
                    reviewDelegates.reviewActionStarted();
                else
                    commonDelegates.activityStarted();
                HttpURLConnection urlConnection = null;
                try {
                    checkTokenExpiry = new CheckTokenExpiry(DocumentPendingReviewHelper.this, context);
                    // body() runs here, inside the try, and the POST body is already sent before
                    // the status is read.
                    urlConnection = setPostHeader(new URL(urlPath), checkTokenExpiry.getAccessToken(), request.body(), agencyCode);
                    int statusCode = urlConnection.getResponseCode();
                    if (statusCode == HttpURLConnection.HTTP_OK) {
                        if (request.file()) {
                            request.bytes(readBytes(urlConnection.getInputStream()));
                        } else {
                            // The reply is decoded as UTF-8; an unparsable body throws and ends in
                            // the generic failure callback.
                            JSONObject response = new JSONObject(new String(readBytes(urlConnection.getInputStream()), "UTF-8"));
                            // "success" is read as text and compared ignoring case, so "TRUE"
                            // counts. A missing key throws.
                            if (response.getString("success").equalsIgnoreCase("true"))
                                request.json(response);
                            else
                                stopped(request, response.getString("message"));
                        }
                    } else if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        if (request.review)
                            reviewDelegates.reviewActionLogout();
                        else
                            commonDelegates.activityLogout();
                    } else if (urlConnection.getErrorStream() == null) {
                        stopped(request, EXCEPTION_MESSAGE);
                    } else {
                        StringBuilder response = new StringBuilder();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getErrorStream()));
                        // The error body's lines are joined without separators and shown as the
                        // message.
                        for (String line; (line = reader.readLine()) != null; ) {
                            response.append(line);
                        }
                        stopped(request, response.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Every exception, from body(), the connection or parsing, gives the fixed
                    // message.
                    if (request.review)
                        reviewDelegates.reviewActionError(EXCEPTION_MESSAGE);
                    else
                        commonDelegates.activityAborted(EXCEPTION_MESSAGE);
                } finally {
                    // The connection is disconnected on every path, including after a callback
                    // throws.
                    if (urlConnection != null)
                        urlConnection.disconnect();
                }
            }
        }).start();
    }

    /**
     * Routes a server-side failure message to the side that made the request.
     */
    private void stopped(Request request, String message) {
        if (request.review)
            reviewDelegates.reviewActionError(message);
        else
            commonDelegates.activityStopped(message);
    }

    /**
     * Returns a POST connection whose JSON body is already written and closed, so the caller can
     * go straight to getResponseCode.
     */
    public HttpURLConnection setPostHeader(URL url, String accessToken, JSONObject jsonParam, String xAgency) throws Exception {
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        // Both timeouts are 120000 ms, two minutes each.
        urlConnection.setReadTimeout(120000);
        urlConnection.setConnectTimeout(120000);
        urlConnection.setRequestMethod("POST");
        urlConnection.addRequestProperty("Accept", "application/json");
        urlConnection.setRequestProperty("Authorization", "Bearer " + accessToken);
        urlConnection.addRequestProperty("Content-Type", "application/json");
        urlConnection.addRequestProperty("X-Agency", xAgency);
        urlConnection.setDoInput(true);
        urlConnection.setDoOutput(true);
        // The body is written and the streams closed here, so the request is sent when the caller
        // reads the status.
        OutputStream os = new BufferedOutputStream(urlConnection.getOutputStream());
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
        writer.write(jsonParam.toString());
        writer.flush();
        writer.close();
        os.close();
        return urlConnection;
    }

    /**
     * Reads in 1024-byte chunks until read returns -1. The stream is left open for the
     * connection's disconnect.
     */
    public byte[] readBytes(InputStream inputStream) throws Exception {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        // A zero-length body gives an empty array, not null.
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        return byteBuffer.toByteArray();
    }

    @Override
    public void onAccessTokenRefreshStarted() {
    }

    @Override
    public void onAccessTokenRefreshDone(boolean post, URL url, String accessToken, JSONObject jsonParam, String agency) {
    }

    @Override
    public void onAccessTokenRefreshError(String error) {
        // A failed token refresh always logs out through the common delegates, even for review
        // requests.
        commonDelegates.activityLogout();
    }
}
