/*
 * Runs the SDS screen requests and routes each outcome to a screen delegate. Every public method
 * creates an anonymous Request subclass, whose body() builds the JSON to post and whose callbacks
 * decide where results and failures go, and passes it to send, which does the HTTP work on a new
 * thread. Abstract subclasses such as SaveRequest, ReviewRequest and BudgetRequest fix the routing
 * for a group of calls, and single methods override parts of it. Which delegates are non-null
 * depends on the constructor used, so a method works only on a helper built with the delegates its
 * request calls. All requests of one helper share its context and checkTokenExpiry field.
 */
package com.talbeno.android.everomycareportal.Helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.CommonReturnMessage;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.Model.MileagePhoto;
import com.talbeno.android.everomycareportal.Model.SDSAttendanceList;
import com.talbeno.android.everomycareportal.Model.SDSAttendanceViewServiceIds;
import com.talbeno.android.everomycareportal.Model.SDSBudgetSummaryDetailIDs;
import com.talbeno.android.everomycareportal.Model.SDSIndirectList;
import com.talbeno.android.everomycareportal.Model.SDSInvoice;
import com.talbeno.android.everomycareportal.Model.SDSMonthlyListData;
import com.talbeno.android.everomycareportal.Model.SDSReciptReferential;
import com.talbeno.android.everomycareportal.Model.UpdateIdObj;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.Utils.CommonFullViewDialog;
import com.talbeno.android.everomycareportal.ViewDelegates.AccessTokenRefreshListener;
import com.talbeno.android.everomycareportal.ViewDelegates.AttachmentDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.AttendanceProgramViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.DeleteViewDelegetes;
import com.talbeno.android.everomycareportal.ViewDelegates.RefreshTokenViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.ReviewActionDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.SDSBudgetViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.SDSViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.SDSWarningDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.SaveViewDelegates;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;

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
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Requests of the SDS screens (attendance, budgets, invoices, summaries, broker, billing,
 * responses). Each request method starts its own thread, posts a JSON body to its WebserviceUrls
 * address with the bearer token and the X-Agency header, and reports through the delegate the
 * caller passed in, on that worker thread. Results go under "mData" of the delegate's map.
 */
public class SDSHelper implements AccessTokenRefreshListener {
    /**
     * Delegate fields are set only by the constructors and stay null otherwise; each request's
     * callbacks read one or two of them on the worker thread, so the helper must be built with the
     * constructor that sets those.
     */
    CommonViewDelegates commonViewDelegates;
    SDSBudgetViewDelegates sdsBudgetViewDelegates;
    ReviewActionDelegates reviewActionDelegates;
    DeleteViewDelegetes deleteViewDelegetes;
    AttendanceProgramViewDelegates attendanceProgramViewDelegates;
    SaveViewDelegates saveViewDelegates;
    RefreshTokenViewDelegates refreshTokenViewDelegates;
    SDSWarningDelegates sdsWarningDelegates;
    CommonFullViewDialog.DialogViewDelegates dialogViewDelegates;
    SDSViewDelegates sdsViewDelegates;
    AttachmentDelegates attachmentDelegates;
    /**
     * Replaced on every send with a new CheckTokenExpiry that has this helper as its refresh
     * listener.
     */
    private CheckTokenExpiry checkTokenExpiry;
    /**
     * Generic text used for every aborted request, whatever the exception was.
     */
    private static final String EXCEPTION_MESSAGE = "Some error occurred. Please retry";
    /**
     * No WebserviceUrls constant holds these two paths.
     */
    private static final String GET_NEXT_SIGN = WebserviceUrls.NEW_COMMON_URL + "Individual/GetNextSignList";
    private static final String GET_SDS_MONTHLY_EXPENDITURE_LIST = WebserviceUrls.NEW_COMMON_URL + "SDSSummary/GetSDSMonthlyExpenditureList";
    private Context context;

    /**
     * Each constructor sets just the delegates it takes plus the context; this one suits requests
     * that keep every Request default, such as getSDSBudgetList.
     */
    public SDSHelper(CommonViewDelegates commonViewDelegates, Context context) {
        this.commonViewDelegates = commonViewDelegates;
        this.context = context;
    }

    /**
     * Only sdsBudgetViewDelegates is set, which fits requests whose every callback goes there:
     * getSDSCategoryList, getReceiptFile, getSDSReciptReferntial and the BudgetRequest calls that
     * also override ok.
     */
    public SDSHelper(SDSBudgetViewDelegates sdsBudgetViewDelegates, Context context) {
        this.sdsBudgetViewDelegates = sdsBudgetViewDelegates;
        this.context = context;
    }

    public SDSHelper(CommonViewDelegates commonViewDelegates, ReviewActionDelegates reviewActionDelegates, Context context) {
        this.commonViewDelegates = commonViewDelegates;
        this.reviewActionDelegates = reviewActionDelegates;
        this.context = context;
    }

    /**
     * For delete calls: deleteViewDelegetes takes their results and errors, commonViewDelegates
     * their start, logout and abort.
     */
    public SDSHelper(CommonViewDelegates commonViewDelegates, DeleteViewDelegetes deleteViewDelegetes, Context context) {
        this.commonViewDelegates = commonViewDelegates;
        this.deleteViewDelegetes = deleteViewDelegetes;
        this.context = context;
    }

    /**
     * For getSDSAttendanceProgramsList, whose ok reports to attendanceProgramViewDelegates while
     * its other callbacks use commonViewDelegates.
     */
    public SDSHelper(CommonViewDelegates commonViewDelegates, AttendanceProgramViewDelegates attendanceProgramViewDelegates, Context context) {
        this.commonViewDelegates = commonViewDelegates;
        this.attendanceProgramViewDelegates = attendanceProgramViewDelegates;
        this.context = context;
    }

    /**
     * For save calls; with commonViewDelegates set, a 401 during a save logs the user out.
     */
    public SDSHelper(CommonViewDelegates commonViewDelegates, SaveViewDelegates saveViewDelegates, Context context) {
        this.commonViewDelegates = commonViewDelegates;
        this.saveViewDelegates = saveViewDelegates;
        this.context = context;
    }

    /**
     * commonViewDelegates stays null here, so SaveRequest.logout and onAccessTokenRefreshError
     * both fall back to refreshTokenError.
     */
    public SDSHelper(RefreshTokenViewDelegates refreshTokenViewDelegates, SaveViewDelegates saveViewDelegates, Context context) {
        this.refreshTokenViewDelegates = refreshTokenViewDelegates;
        this.saveViewDelegates = saveViewDelegates;
        this.context = context;
    }

    public SDSHelper(CommonViewDelegates commonViewDelegates, SaveViewDelegates saveViewDelegates, ReviewActionDelegates reviewActionDelegates, Context context) {
        this.commonViewDelegates = commonViewDelegates;
        this.saveViewDelegates = saveViewDelegates;
        this.reviewActionDelegates = reviewActionDelegates;
        this.context = context;
    }

    /**
     * Fits getSDSAttendanceWarning, which reports to sdsWarningDelegates, together with save calls
     * such as approveAttendance.
     */
    public SDSHelper(CommonViewDelegates commonViewDelegates, SaveViewDelegates saveViewDelegates, SDSWarningDelegates sdsWarningDelegates, Context context) {
        this.commonViewDelegates = commonViewDelegates;
        this.saveViewDelegates = saveViewDelegates;
        this.sdsWarningDelegates = sdsWarningDelegates;
        this.context = context;
    }

    public SDSHelper(CommonViewDelegates commonViewDelegates, SaveViewDelegates saveViewDelegates, CommonFullViewDialog.DialogViewDelegates dialogViewDelegates, Context context) {
        this.commonViewDelegates = commonViewDelegates;
        this.saveViewDelegates = saveViewDelegates;
        this.dialogViewDelegates = dialogViewDelegates;
        this.context = context;
    }

    /**
     * Set up for the response screens: getSDSResponseList reports to sdsViewDelegates and
     * getResponseCommentPDF to attachmentDelegates, while a 401 in the latter still uses
     * commonViewDelegates.
     */
    public SDSHelper(CommonViewDelegates commonViewDelegates, SDSViewDelegates sdsViewDelegates, AttachmentDelegates attachmentDelegates, RefreshTokenViewDelegates refreshTokenViewDelegates, Context context) {
        this.commonViewDelegates = commonViewDelegates;
        this.sdsViewDelegates = sdsViewDelegates;
        this.attachmentDelegates = attachmentDelegates;
        this.refreshTokenViewDelegates = refreshTokenViewDelegates;
        this.context = context;
    }

    /**
     * Refresh start and done need no action here.
     */
    @Override
    public void onAccessTokenRefreshStarted() {
    }

    @Override
    public void onAccessTokenRefreshDone(boolean isPost, URL url, String accessToken, JSONObject postData, String agencyCode) {
    }

    /**
     * A failed token refresh is handled like a 401: the user is logged out.
     */
    @Override
    public void onAccessTokenRefreshError(String message) {
        // The first non-null delegate in this order gets the error. Example: a helper built with
        // refresh token and save delegates gets refreshTokenError(message); with none of the three
        // set nothing is called.
        if (commonViewDelegates != null)
            commonViewDelegates.activityLogout();
        else if (refreshTokenViewDelegates != null)
            refreshTokenViewDelegates.refreshTokenError(message);
        else if (sdsBudgetViewDelegates != null)
            sdsBudgetViewDelegates.sdsReferentialPraseAborted();
    }

    /**
     * One request: body() builds the JSON sent, ok() takes a reply whose "success" is true. The
     * other methods report the failures; by default they go to commonViewDelegates, and ok()
     * stores parse() under "mData" and calls activityDone.
     */
    private abstract class Request {
        /**
         * Called on the worker thread inside send's try, so an exception while building the body
         * ends in aborted().
         */
        abstract JSONObject body() throws Exception;

        /**
         * Default result null: a plain Request that overrides neither parse nor ok puts null under
         * "mData".
         */
        Object parse(JSONObject json) throws Exception {
            return null;
        }

        /**
         * Called by send before its try block, on the worker thread, before any network work.
         */
        void started() {
            commonViewDelegates.activityStarted();
        }

        void ok(JSONObject json) throws Exception {
            // parse runs before the put, so a parse exception is caught by send and reported as
            // aborted, with no activityDone.
            commonViewDelegates.getExtra().put("mData", parse(json));
            commonViewDelegates.activityDone();
        }

        void stopped(String message) {
            commonViewDelegates.activityStopped(message);
        }

        void logout() {
            commonViewDelegates.activityLogout();
        }

        /**
         * Every exception gets the same generic text; send has already printed the exception.
         */
        void aborted(Exception e) {
            commonViewDelegates.activityAborted(EXCEPTION_MESSAGE);
        }
    }

    /**
     * Requests whose reply is the document itself: ok() gets the raw bytes and the Content-Type.
     */
    private abstract class FileRequest extends Request {
        /**
         * Gets the whole reply body and the reply's Content-Type header, which may be null when
         * the server sends none.
         */
        abstract void file(byte[] data, String contentType) throws Exception;

        /**
         * Left empty because send hands FileRequest replies to file() and never reads them as
         * JSON.
         */
        @Override
        void ok(JSONObject json) {
        }
    }

    /**
     * Runs the request on a new thread: 200 with success true goes to ok(), success false to
     * stopped(message), 401 to logout(), any other status to stopped(body), an exception to
     * aborted().
     */
    private void send(final String urlString, final String agencyCode, final Request request) {
        // Each call starts its own thread with no queue, so the replies of several calls can
        // arrive in any order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                request.started();
                // Declared outside the try so finally can disconnect it; it stays null when the
                // failure comes before openConnection.
                HttpURLConnection client = null;
                try {
                    // Built before the connectivity check, so a body error is reported through
                    // aborted() even when offline.
                    JSONObject postData = request.body();
                    // No connection is turned into an IOException, which SaveRequest takes as the
                    // cue to keep the record offline.
                    if (!new CommonUtils(context).isConnectingToInternet())
                        throw new IOException("No network connection");
                    URL url = new URL(urlString);
                    // The token is fetched on this thread through CheckTokenExpiry, with this
                    // helper as the listener for a failed refresh.
                    checkTokenExpiry = new CheckTokenExpiry(SDSHelper.this, context);
                    String accessToken = checkTokenExpiry.getAccessToken();
                    client = (HttpURLConnection) url.openConnection();
                    // 2 * 60 * 1000 = 120000 ms, two minutes, for both connect and read.
                    client.setReadTimeout(2 * 60 * 1000);
                    client.setConnectTimeout(2 * 60 * 1000);
                    client.setRequestMethod("POST");
                    client.addRequestProperty("Accept", "application/json");
                    client.setRequestProperty("Authorization", "Bearer " + accessToken);
                    client.addRequestProperty("Content-Type", "application/json");
                    client.addRequestProperty("X-Agency", agencyCode);
                    client.setDoInput(true);
                    client.setDoOutput(true);
                    OutputStream os = new BufferedOutputStream(client.getOutputStream());
                    BufferedWriter writer = new BufferedWriter(
                            new OutputStreamWriter(os, "UTF-8"));
                    writer.write(postData.toString());
                    writer.flush();
                    // Closing before getResponseCode completes the request body.
                    writer.close();
                    os.close();
                    // getResponseCode sends the request and blocks until the status line arrives
                    // or the read timeout passes.
                    int responceCode = client.getResponseCode();
                    if (responceCode == HttpURLConnection.HTTP_OK) {
                        // File replies skip the JSON parse and the "success" check: any 200 reply
                        // body goes to file().
                        if (request instanceof FileRequest) {
                            ((FileRequest) request).file(readBytes(client.getInputStream()), client.getContentType());
                        } else {
                            // readText joins the reply lines into one string before parsing.
                            JSONObject jsonObject = new JSONObject(readText(client.getInputStream()));
                            // The flag is read as text and matched ignoring case, so both true and
                            // "TRUE" pass. Example: {"success":true,"items":[...]} goes to ok(); a
                            // reply without "success" throws and ends in aborted().
                            boolean isValidUser = jsonObject.getString("success").equalsIgnoreCase("true");
                            if (isValidUser) {
                                request.ok(jsonObject);
                            } else {
                                // A reply whose success is not true must carry "message"; without
                                // it the JSONException ends in aborted().
                                request.stopped(jsonObject.getString("message"));
                            }
                        }
                    } else if (responceCode == 401) {
                        request.logout();
                    } else {
                        InputStream errorStream = client.getErrorStream();
                        // The error body text, or an empty string when there is none; for example
                        // a 500 reply with body "Server busy" gives stopped("Server busy").
                        request.stopped(errorStream != null ? readText(errorStream) : "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Covers body, connectivity, token, I/O and JSON failures, and exceptions
                    // thrown inside ok() or file() too, since those also run inside the try.
                    request.aborted(e);
                } finally {
                    // Runs after every outcome, so the connection is released on success and
                    // failure alike.
                    if (client != null)
                        client.disconnect();
                }
            }
        }).start();
    }

    /**
     * Reviews and previews: the reply is the PDF, stored under "mData" of getReviewExtras.
     */
    private abstract class ReviewRequest extends FileRequest {
        /**
         * Every callback of these requests goes to reviewActionDelegates; the reply's Content-Type
         * is not checked.
         */
        @Override
        void started() {
            reviewActionDelegates.reviewActionStarted();
        }

        @Override
        void file(byte[] data, String contentType) {
            // The bytes are stored before reviewDone, so the delegate finds them when it is
            // called.
            reviewActionDelegates.getReviewExtras().put("mData", data);
            reviewActionDelegates.reviewDone();
        }

        @Override
        void stopped(String message) {
            reviewActionDelegates.reviewActionError(message);
        }

        @Override
        void logout() {
            reviewActionDelegates.reviewActionLogout();
        }

        @Override
        void aborted(Exception e) {
            reviewActionDelegates.reviewActionError(EXCEPTION_MESSAGE);
        }
    }

    /**
     * Next sign action of a document: "mData" of getReviewExtras gets a map with "signActionText"
     * and "signActionID" of the first item (an empty map when there is none), then
     * checkStatusDone(position).
     */
    private abstract class NextSignRequest extends Request {
        /**
         * Passed back unchanged to checkStatusDone so the caller knows which list row the answer
         * is for.
         */
        final int position;

        NextSignRequest(int position) {
            this.position = position;
        }

        @Override
        void started() {
            reviewActionDelegates.reviewActionStarted();
        }

        @Override
        void ok(JSONObject json) throws Exception {
            HashMap<String, Object> signData = new HashMap<>();
            // A missing "items" array throws and ends in reviewActionError. Example: items
            // [{"signActionText":"Sign","signActionID":"7"}] fills both keys; a numeric id is read
            // as its text, and items [] leaves the map empty.
            JSONArray items = json.getJSONArray("items");
            if (items.length() > 0) {
                JSONObject item = items.getJSONObject(0);
                signData.put("signActionText", item.getString("signActionText"));
                signData.put("signActionID", item.getString("signActionID"));
            }
            // The map is stored before checkStatusDone, which gets the position given to the
            // constructor.
            reviewActionDelegates.getReviewExtras().put("mData", signData);
            reviewActionDelegates.checkStatusDone(position);
        }

        @Override
        void stopped(String message) {
            reviewActionDelegates.reviewActionError(message);
        }

        @Override
        void logout() {
            reviewActionDelegates.reviewActionLogout();
        }

        @Override
        void aborted(Exception e) {
            reviewActionDelegates.reviewActionError(EXCEPTION_MESSAGE);
        }
    }

    /**
     * Saves: ok() stores the reply's "items" under "mData" of getsaveExtras and calls saveDone. A
     * save that cannot reach the server (IOException) goes to saveOffline when offlineData gives
     * the record to keep; other failures go to saveError and saveAborted.
     */
    private abstract class SaveRequest extends Request {
        /**
         * Save requests report start, success and server errors to saveViewDelegates; logout and
         * aborts are handled below.
         */
        @Override
        void started() {
            saveViewDelegates.saveStarted();
        }

        /**
         * Uses parse() like Request.ok, so a save that does not override parse stores null under
         * "mData".
         */
        @Override
        void ok(JSONObject json) throws Exception {
            saveViewDelegates.getsaveExtras().put("mData", parse(json));
            saveViewDelegates.saveDone();
        }

        /**
         * null means the record has no offline form, so a failed save goes straight to
         * saveAborted.
         */
        String offlineData() throws Exception {
            return null;
        }

        @Override
        void stopped(String message) {
            saveViewDelegates.saveError(message);
        }

        @Override
        void logout() {
            // Depends on the constructor: with commonViewDelegates set the user is logged out;
            // otherwise refreshTokenViewDelegates gets the session expired text.
            if (commonViewDelegates != null)
                commonViewDelegates.activityLogout();
            else
                refreshTokenViewDelegates.refreshTokenError(context.getString(R.string.session_expired));
        }

        @Override
        void aborted(Exception e) {
            try {
                // Only IOExceptions, such as no connection, a timeout or a broken stream, try the
                // offline path; a JSON or other error goes to saveAborted even when offlineData
                // has a record.
                String offline = e instanceof IOException ? offlineData() : null;
                if (offline != null) {
                    saveViewDelegates.saveOffline(offline);
                    // Returns so saveAborted is not also called for a record kept offline.
                    return;
                }
            } catch (Exception ex) {
                // If building the offline record fails, the save is reported as aborted.
                ex.printStackTrace();
            }
            saveViewDelegates.saveAborted();
        }
    }

    /**
     * ok and stopped go to deleteViewDelegetes; started, logout and aborted keep the Request
     * defaults on commonViewDelegates unless a method overrides them.
     */
    private abstract class DeleteRequest extends Request {
        @Override
        void ok(JSONObject json) {
            // deleteDone gets no data; a call that must pass more, like deleteMonthlySummaryNote,
            // overrides ok.
            deleteViewDelegetes.deleteDone();
        }

        @Override
        void stopped(String message) {
            deleteViewDelegetes.deleteError(message);
        }
    }

    /* ---------------------------------- Attendance ---------------------------------- */

    /**
     * Programs of the individual's roster, stored under "mProgramData" of getProgramExtra.
     */
    public void getSDSAttendanceProgramsList(final int clientId, final String agencyCode) {
        // Only ok is overridden, so the result goes to the program extras while start and failures
        // use the commonViewDelegates defaults.
        send(WebserviceUrls.GET_ATTENDANCE_PROGRAM_LIST, agencyCode, new Request() {
            JSONObject body() throws Exception {
                JSONObject postData = new JSONObject();
                postData.put("clientID", clientId);
                return postData;
            }

            void ok(JSONObject json) {
                attendanceProgramViewDelegates.getProgramExtra().put("mProgramData", new SDSJSONParser().getAttendanceProgramList(json));
                attendanceProgramViewDelegates.programParseCompleted();
            }
        });
    }

    public void getSDSAttendanceList(final String sessionKey, final int clientId, final int therapyId, final String date, final String userName, final String agencyCode) {
        // The parsed attendance list goes under "mData" through the default ok and activityDone.
        send(WebserviceUrls.GET_SDS_ATTENDANCE_LIST, agencyCode, new Request() {
            JSONObject body() throws Exception {
                JSONObject postData = new JSONObject();
                postData.put("clientID", clientId);
                postData.put("therapyID", therapyId);
                postData.put("searchDate", date);
                postData.put("userName", userName);
                return postData;
            }

            Object parse(JSONObject json) {
                return new SDSJSONParser().getAttendanceList(json);
            }
        });
    }

    public void getIndirectAttendanceList(final String sessionKey, final int clientId, final int therapyId, final String date, final String agencyCode, final String userId) {
        // Same shape as the attendance list request, but with userID in place of userName.
        send(WebserviceUrls.GET_SDS_INDIRECT_ATTENDANCE_LIST, agencyCode, new Request() {
            JSONObject body() throws Exception {
                JSONObject postData = new JSONObject();
                postData.put("clientID", clientId);
                postData.put("therapyID", therapyId);
                postData.put("searchDate", date);
                postData.put("userID", userId);
                return postData;
            }

            Object parse(JSONObject json) {
                return new SDSJSONParser().getIndirectAttendanceList(json);
            }
        });
    }

    /**
     * Warnings of the given roster rows (comma separated busClientLogIDs), passed back with
     * SDSParseDone(busClientLogIds).
     */
    public void getSDSAttendanceWarning(final String sessionKey, final String busClientLogIds, final String agencyCode, final String userName) {
        // Every callback is overridden, so this request needs only sdsWarningDelegates.
        send(WebserviceUrls.GET_SDS_ATTENDANCE_WARNING_LIST, agencyCode, new Request() {
            JSONObject body() throws Exception {
                JSONObject postData = new JSONObject();
                postData.put("busClientLogIDs", busClientLogIds);
                postData.put("userName", userName);
                return postData;
            }

            void started() {
                sdsWarningDelegates.SDSParseStarted();
            }

            void ok(JSONObject json) {
                sdsWarningDelegates.getExtra().put("mData", new SDSJSONParser().getSDSAttendanceWarningList(json));
                // The ids sent are handed back so the caller can match the warnings to the rows it
                // asked about.
                sdsWarningDelegates.SDSParseDone(busClientLogIds);
            }

            void stopped(String message) {
                sdsWarningDelegates.SDSParseStopped(message);
            }

            void logout() {
                sdsWarningDelegates.SDSParseLogout();
            }

            void aborted(Exception e) {
                sdsWarningDelegates.SDSParseAborted(EXCEPTION_MESSAGE);
            }
        });
    }

    /**
     * Approves the given roster rows, or, with a comment, saves the comment on the row
     * busClientLogID. "mData" gets the reply's "items" as an Integer.
     */
    public void approveAttendance(final LoginInfo loginInfo, final int clientId, final String dateTime, final ArrayList<SDSAttendanceList> attendanceList,
                                  final boolean isComment, final String comment, final int busClientLogID) {
        // Precondition: the login has at least one agency; the first one is the X-Agency header.
        send(WebserviceUrls.APPROVE_SDS_ATTENDANCE, loginInfo.getAgencyArrayList().get(0), new SaveRequest() {
            JSONObject body() throws Exception {
                JSONArray approveList = new JSONArray();
                // Comment mode sends one entry for busClientLogID and does not read
                // attendanceList. Example: busClientLogID 17 with comment "Late" gives
                // [{"busClientLogID":17,"parentComment":"Late"}].
                if (isComment) {
                    JSONObject item = new JSONObject();
                    item.put("busClientLogID", busClientLogID);
                    item.put("parentComment", comment);
                    approveList.put(item);
                } else {
                    // Approval mode sends one entry per row with an empty comment; an empty list
                    // sends an empty array.
                    for (SDSAttendanceList attendance : attendanceList) {
                        JSONObject item = new JSONObject();
                        item.put("busClientLogID", attendance.getBusClientLogID());
                        item.put("parentComment", "");
                        approveList.put(item);
                    }
                }
                JSONObject postData = new JSONObject();
                postData.put("clientID", clientId);
                postData.put("approveDate", dateTime);
                // The server gets the flag as 1 or 0, not as a JSON boolean.
                postData.put("isComment", isComment ? 1 : 0);
                postData.put("userID", loginInfo.getUserId());
                postData.put("userName", loginInfo.getUserName());
                // The entries built above go under sdsRosterApproveList, next to the client, date
                // and user.
                postData.put("sdsRosterApproveList", approveList);
                return postData;
            }

            Object parse(JSONObject json) throws Exception {
                // getInt throws when "items" is missing or not numeric, which ends in saveAborted
                // since offlineData is not overridden.
                return json.getInt("items");
            }
        });
    }

    public void approveIndirectAttendance(final LoginInfo loginInfo, final ArrayList<SDSIndirectList> indirectList, final String dateTime, final boolean isComment) {
        send(WebserviceUrls.APPROVE_SDS_INDIRECT_ATTENDANCE, loginInfo.getAgencyArrayList().get(0), new SaveRequest() {
            JSONObject body() throws Exception {
                JSONArray reviewList = new JSONArray();
                for (SDSIndirectList indirect : indirectList) {
                    JSONObject item = new JSONObject();
                    item.put("timeCaptureDetailID", indirect.getTimeCaptureDetailID());
                    // Each row's own comment is sent only in comment mode; otherwise every comment
                    // is empty.
                    item.put("parentComment", isComment ? indirect.getParentComment() : "");
                    reviewList.put(item);
                }
                JSONObject postData = new JSONObject();
                postData.put("reviewDate", dateTime);
                postData.put("isComment", isComment ? 1 : 0);
                postData.put("userID", loginInfo.getUserId());
                postData.put("userName", loginInfo.getUserName());
                postData.put("indirectHoursReviewList", reviewList);
                return postData;
            }

            Object parse(JSONObject json) throws Exception {
                return json.getInt("items");
            }
        });
    }

    /**
     * Shared body of the three attendance service requests, which differ only in URL and parser;
     * all eight ids come from the same SDSAttendanceViewServiceIds.
     */
    private JSONObject serviceIdsBody(SDSAttendanceViewServiceIds ids) throws Exception {
        JSONObject postData = new JSONObject();
        postData.put("clientID", ids.getClientID());
        postData.put("siteID", ids.getSiteID());
        postData.put("therapyID", ids.getTherapyID());
        postData.put("startDate", ids.getStartDate());
        postData.put("endDate", ids.getEndDate());
        postData.put("clientServiceGroupID", ids.getClientServiceGroupID());
        postData.put("msC_HPServicesID", ids.getMsC_HPServicesID());
        postData.put("busClientLogID", ids.getBusclientLogID());
        return postData;
    }

    public void getAttendanceServiceList(final String sessionKey, final SDSAttendanceViewServiceIds ids, final String agencyCode) {
        send(WebserviceUrls.VIEW_SERVICE_SDS_ATTENDANCE, agencyCode, new Request() {
            JSONObject body() throws Exception {
                return serviceIdsBody(ids);
            }

            Object parse(JSONObject json) {
                return new SDSJSONParser().getAttendanceViewService(json);
            }
        });
    }

    public void getAttendanceSempServiceList(final String sessionKey, final SDSAttendanceViewServiceIds ids, final String agencyCode) {
        send(WebserviceUrls.GET_SERVICE_SEMP, agencyCode, new Request() {
            JSONObject body() throws Exception {
                return serviceIdsBody(ids);
            }

            Object parse(JSONObject json) {
                return new SDSJSONParser().getAttendanceSempServiceDetails(json);
            }
        });
    }

    public void getAttendanceSelfHiredDetail(final String sessionKey, final SDSAttendanceViewServiceIds ids, final String agencyCode) {
        send(WebserviceUrls.GET_SERVICE_SELF_HIRED_ATTENDANCE, agencyCode, new Request() {
            JSONObject body() throws Exception {
                return serviceIdsBody(ids);
            }

            Object parse(JSONObject json) {
                return new SDSJSONParser().getAttendanceSelfHired(json);
            }
        });
    }

    public void getAttendanceSessionInfo(final String sessionKey, final int clientServiceGroupID, final String agencyCode) {
        send(WebserviceUrls.GET_SDS_ATTENDANCE_SESSION_INFO, agencyCode, new Request() {
            JSONObject body() throws Exception {
                JSONObject postData = new JSONObject();
                postData.put("clientServiceGroupID", clientServiceGroupID);
                return postData;
            }

            Object parse(JSONObject json) {
                return new SDSJSONParser().getAttendanceSessionDetails(json);
            }
        });
    }

    /* ---------------------------------- Budget ---------------------------------- */

    public void getSDSBudgetDetailList(final String sessionKey, final int budgetMasterId, final String agencyCode) {
        send(WebserviceUrls.GET_SDS_BUDGET_DETAIL_LIST, agencyCode, new Request() {
            JSONObject body() throws Exception {
                JSONObject postData = new JSONObject();
                postData.put("budgetMasterID", budgetMasterId);
                return postData;
            }

            Object parse(JSONObject json) {
                return new SDSJSONParser().getBudgetDetailList(json);
            }
        });
    }

    /**
     * Shared body of the additional, expense and paid-to budget requests; the paid-to call adds
     * clientID on top.
     */
    private JSONObject budgetIdsBody(SDSBudgetSummaryDetailIDs ids) throws Exception {
        JSONObject postData = new JSONObject();
        postData.put("budgetMasterID", ids.getBudgetMasterID());
        postData.put("budgetID", ids.getBudgetID());
        postData.put("therapyID", ids.getTherapyId());
        postData.put("sdsTherapyID", ids.getSdsTherapyID());
        postData.put("daTherapyID", ids.getDaTherapyID());
        postData.put("serviceRequestCode", ids.getServiceRequestCode());
        postData.put("isSemp", ids.getIsSemp());
        return postData;
    }

    public void getSDSBudgetDetailAdditionalList(final String sessionKey, final SDSBudgetSummaryDetailIDs ids, final String agencyCode) {
        send(WebserviceUrls.GET_SDS_BUDGET_DETAIL_ADDITIONAL_LIST, agencyCode, new Request() {
            JSONObject body() throws Exception {
                return budgetIdsBody(ids);
            }

            Object parse(JSONObject json) {
                return new SDSJSONParser().getBudgetDetailAdditionalList(json);
            }
        });
    }

    public void getSDSBudgetMonthlyExpenseList(final String sessionKey, final SDSBudgetSummaryDetailIDs ids, final String agencyCode) {
        send(WebserviceUrls.GET_SDS_BUDGET_EXPENSE_LIST, agencyCode, new Request() {
            JSONObject body() throws Exception {
                return budgetIdsBody(ids);
            }

            Object parse(JSONObject json) {
                return new SDSJSONParser().getMonthlyExpenseList(json);
            }
        });
    }

    public void getSDSBudgetPaidToList(final String sessionKey, final SDSBudgetSummaryDetailIDs ids, final int clientId, final String agencyCode) {
        send(WebserviceUrls.GET_SDS_BUDGET_PAID_TO_LIST, agencyCode, new Request() {
            JSONObject body() throws Exception {
                JSONObject postData = budgetIdsBody(ids);
                postData.put("clientID", clientId);
                return postData;
            }

            Object parse(JSONObject json) {
                return new SDSJSONParser().getSDSPaidToList(json);
            }
        });
    }

    /* ---------------------------------- Invoices ---------------------------------- */

    public void getSdsInvoicePaymentHistory(final String sessionKey, final String sdsReceiptId, final int clientId, final String agencyCode) {
        send(WebserviceUrls.GET_SDS_INVOICE_PAYMENT_HISTORY, agencyCode, new Request() {
            JSONObject body() throws Exception {
                JSONObject postData = new JSONObject();
                postData.put("sdsReceiptID", sdsReceiptId);
                postData.put("clientID", clientId);
                return postData;
            }

            Object parse(JSONObject json) {
                return new SDSJSONParser().getSdsInvoicePaymentHistory(json);
            }
        });
    }

    /**
     * Referential data of the invoice screens, stored under "mData" of getReferentialExtras.
     */
    public void getSDSReciptReferntial(final String sessionKey, final int clientId, final String agencyCode) {
        send(WebserviceUrls.GET_SDS_INVOICE_REFERENTIAL, agencyCode, new Request() {
            JSONObject body() throws Exception {
                JSONObject postData = new JSONObject();
                postData.put("clientID", clientId);
                return postData;
            }

            // Every callback is overridden and goes to sdsBudgetViewDelegates; a 401 reports
            // sdsReferentialPraseAborted, the same callback a failed token refresh reaches when no
            // other delegate is set.
            void started() {
                sdsBudgetViewDelegates.sdsReferentialParseStarted();
            }

            void ok(JSONObject json) {
                sdsBudgetViewDelegates.getReferentialExtras().put("mData", new SDSJSONParser().getBudgetReferential(json));
                sdsBudgetViewDelegates.sdsReferentialParseDone();
            }

            void stopped(String message) {
                sdsBudgetViewDelegates.sdsReferentialParseError(message);
            }

            void logout() {
                sdsBudgetViewDelegates.sdsReferentialPraseAborted();
            }

            void aborted(Exception e) {
                sdsBudgetViewDelegates.sdsReferentialParseError(EXCEPTION_MESSAGE);
            }
        });
    }

    /**
     * Invoices of a month (or of all months), as a map of "INVOICE_LIST" (sorted by the
     * referential's sort list) and "PROGRAM_LIST".
     */
    public void getSdsInvoice(final String sessionKey, final int clientId, final String userName, final String date, final String agencyCode,
                              final ArrayList<SDSReciptReferential.SortResult> sortList, final int isAllMonthData, final int therapyId,
                              final int budgetId, final int templateId, final int isDashBoard) {
        send(WebserviceUrls.GET_SDS_INVOICE, agencyCode, new Request() {
            JSONObject body() throws Exception {
                // All eight filters are sent as given; isAllMonthData and isDashBoard travel as
                // int flags.
                JSONObject postData = new JSONObject();
                postData.put("clientID", clientId);
                postData.put("userName", userName);
                postData.put("receiptDate", date);
                postData.put("isAllMonthData", isAllMonthData);
                postData.put("therapyID", therapyId);
                postData.put("budgetID", budgetId);
                postData.put("templateID", templateId);
                postData.put("isDashBoard", isDashBoard);
                return postData;
            }

            // One reply feeds two parses: the invoices, ordered with the caller's sortList, and
            // the programs, returned together under "mData".
            Object parse(JSONObject json) {
                SDSJSONParser parser = new SDSJSONParser();
                HashMap<String, Object> invoiceData = new HashMap<>();
                invoiceData.put("INVOICE_LIST", parser.getSDSInvoiceList(json, sortList));
                invoiceData.put("PROGRAM_LIST", parser.getSDSInvoiceProgramList(json));
                return invoiceData;
            }
        });
    }

    /**
     * On an exception the invoice goes under "POSITION" of getdeleteExtras before
     * deleteAborted(receiptId), so the caller can delete it offline.
     */
    public void deleteInvoice(final String sessionKey, final int receiptId, final SDSInvoice invoice, final String agencyCode) {
        send(WebserviceUrls.DELETE_SDS_RECEIPT, agencyCode, new DeleteRequest() {
            // The server takes a list of receipts to delete; this call always sends a list of one.
            JSONObject body() throws Exception {
                JSONObject deletedInvoice = new JSONObject();
                deletedInvoice.put("sdsReceiptID", receiptId);
                JSONObject postData = new JSONObject();
                postData.put("sdsInvoiceDeleteList", new JSONArray().put(deletedInvoice));
                return postData;
            }

            void aborted(Exception e) {
                deleteViewDelegetes.getdeleteExtras().put("POSITION", invoice);
                deleteViewDelegetes.deleteAborted(receiptId);
            }
        });
    }

    public void saveInvoiceVendor(final String sessionKey, final JSONObject vendor, final String agencyCode) {
        send(WebserviceUrls.SAVE_SDS_INVOICE_VENDORS, agencyCode, new SaveRequest() {
            // The caller's vendor JSON is sent as it is; with no offlineData override, a failed
            // save goes to saveAborted.
            JSONObject body() {
                return vendor;
            }

            // The parsed vendor data goes under "mData" of getsaveExtras, then saveDone.
            Object parse(JSONObject json) {
                return new SDSJSONParser().getExternalVendorSaveData(json);
            }
        });
    }

    public void getInvoiceServiceAddErrorValidation(final String sessionKey, final String agencyCode, final int clientId, final int sdsReceiptId,
                                                    final String serviceDate, final String timeIn, final String timeOut) {
        send(WebserviceUrls.GET_INVOICE_SERVICE_ERROR_VALIDATION, agencyCode, new Request() {
            JSONObject body() throws Exception {
                JSONObject postData = new JSONObject();
                postData.put("clientID", clientId);
                postData.put("sdsReceiptID", sdsReceiptId);
                postData.put("serviceDate", serviceDate);
                postData.put("timeIn", timeIn);
                postData.put("timeOut", timeOut);
                return postData;
            }

            Object parse(JSONObject json) {
                return new SDSJSONParser().getReceiptServiceAddValidation(json);
            }
        });
    }

    /* ---------------------------------- Summary notes ---------------------------------- */

    public void getSummaryNoteList(final String sessionKey, final int clientId, final String date, final String agencyCode) {
        send(WebserviceUrls.GET_SDS_SUMMARYNOTE_LIST, agencyCode, new Request() {
            JSONObject body() throws Exception {
                JSONObject postData = new JSONObject();
                postData.put("clientID", clientId);
                postData.put("summaryNoteDate", date);
                return postData;
            }

            Object parse(JSONObject json) {
                return new SDSJSONParser().getSummaryNoteList(json);
            }
        });
    }

    /**
     * "mData" gets the reply's "items" as text: "0" when the individual has no active budget on
     * the date.
     */
    public void getBudgetDetail(final String sessionKey, final int clientId, final String date, final String agencyCode) {
        send(WebserviceUrls.GET_SDS_SUMMARYNOTE_BUDGETDETAIL, agencyCode, new Request() {
            JSONObject body() throws Exception {
                JSONObject postData = new JSONObject();
                postData.put("clientID", clientId);
                postData.put("summaryNoteDate", date);
                return postData;
            }

            Object parse(JSONObject json) throws Exception {
                // getString turns a numeric items value into text, so 0 comes back as "0".
                return json.getString("items");
            }
        });
    }

    /**
     * Copies every entry, keeping values as strings: {"clientID":"5"} gives {"clientID":"5"}, not
     * a number. An empty map gives {}.
     */
    private JSONObject summaryNoteJson(HashMap<String, String> summaryNote) throws Exception {
        JSONObject note = new JSONObject();
        for (Map.Entry<String, String> entry : summaryNote.entrySet())
            note.put(entry.getKey(), entry.getValue());
        return note;
    }

    /**
     * Sends the note in the same shape as the offline sync; without a connection the note's JSON
     * goes to saveOffline.
     */
    public void saveSummary(final String sessionKey, final HashMap<String, String> summaryNote, final String agencyCode) {
        send(WebserviceUrls.SAV_SDS_SUMMARYNOTE_URL, agencyCode, new SaveRequest() {
            // Body shape {"saveNoteInputMode":{"saveNoteInputList":[note]}} with exactly one note.
            JSONObject body() throws Exception {
                JSONObject inputMode = new JSONObject();
                inputMode.put("saveNoteInputList", new JSONArray().put(summaryNoteJson(summaryNote)));
                JSONObject postData = new JSONObject();
                postData.put("saveNoteInputMode", inputMode);
                return postData;
            }

            String offlineData() throws Exception {
                // The offline record is the bare note, without the saveNoteInputMode wrapper sent
                // online.
                return summaryNoteJson(summaryNote).toString();
            }
        });
    }

    /* ---------------------------------- Monthly summary notes ---------------------------------- */

    /**
     * "mData" gets a map of "SUMMARYLIST" (the notes) and "MONTHLIST" (the months a new note can
     * be started for).
     */
    public void getMonthlySummaryNoteList(final String sessionKey, final int clientId, final String agencyCode) {
        send(WebserviceUrls.GET_SDS_MONTHLY_SUMMARY_NOTE_LIST, agencyCode, new Request() {
            JSONObject body() throws Exception {
                JSONObject postData = new JSONObject();
                postData.put("clientID", clientId);
                return postData;
            }

            Object parse(JSONObject json) {
                SDSJSONParser parser = new SDSJSONParser();
                HashMap<String, Object> summaryData = new HashMap<>();
                summaryData.put("SUMMARYLIST", parser.getMonthlySummaryNoteList(json));
                summaryData.put("MONTHLIST", parser.getMonthList(json));
                return summaryData;
            }
        });
    }

    public void deleteMonthlySummaryNote(final String sessionKey, final String agencyCode, final int monthlySummaryNoteId, final int position) {
        send(WebserviceUrls.GET_SDS_MONTHLY_SUMMARY_NOTE_LIST_DELETE, agencyCode, new DeleteRequest() {
            JSONObject body() throws Exception {
                JSONObject postData = new JSONObject();
                postData.put("monthlySummaryNoteID", monthlySummaryNoteId);
                return postData;
            }

            // The position is stored before deleteDone so the caller can remove that row; start,
            // logout and errors keep the defaults, and aborted is overridden below.
            void ok(JSONObject json) {
                deleteViewDelegetes.getdeleteExtras().put("POSITION", position);
                deleteViewDelegetes.deleteDone();
            }

            void aborted(Exception e) {
                // Passes back the id of the note the call tried to delete.
                deleteViewDelegetes.deleteAborted(monthlySummaryNoteId);
            }
        });
    }

    public void getMonthlySummaryNoteDetails(final String sessionKey, final int clientId, final String summaryMonth, final int monthlySummaryNoteId, final String agencyCode) {
        send(WebserviceUrls.GET_SDS_MONTHLY_SUMMARY_DETAILS, agencyCode, new Request() {
            JSONObject body() throws Exception {
                JSONObject postData = new JSONObject();
                postData.put("clientID", clientId);
                postData.put("summaryMonth", summaryMonth);
                postData.put("monthlySummaryNoteID", monthlySummaryNoteId);
                return postData;
            }

            Object parse(JSONObject json) {
                return new SDSJSONParser().getMonthlySummaryDetails(json);
            }
        });
    }

    /**
     * Sends the note as built by the screen; the saved id comes back through saveDoneWithId.
     * Without a connection the same JSON goes to saveOffline.
     */
    public void saveMonthlySummaryDetails(final String sessionKey, final int monthlySummaryNoteId, final JSONObject monthlySummary, final String agencyCode) {
        send(WebserviceUrls.SAVE_SDS_MONTHLY_SUMMARY, agencyCode, new SaveRequest() {
            JSONObject body() {
                return monthlySummary;
            }

            // Overrides SaveRequest.ok: neither "mData" nor saveDone is used, only saveDoneWithId.
            // If the reply lists no updated id, the id sent comes back; for example sending 12
            // with an empty list gives 12, while a first entry of 30 gives 30.
            void ok(JSONObject json) {
                ArrayList<UpdateIdObj> updatedIds = new SDSJSONParser().getUpdatedID(json);
                saveViewDelegates.saveDoneWithId(updatedIds.isEmpty() ? monthlySummaryNoteId : updatedIds.get(0).getUpdatedID());
            }

            String offlineData() {
                // Same JSON as sent online, unlike saveSummary, which keeps only the bare note.
                return monthlySummary.toString();
            }
        });
    }

    /* ---------------------------------- Review, preview and sign ---------------------------------- */

    private JSONObject reviewBody(ClientInfo clientInfo, LoginInfo loginInfo, int recordId, String internalName) throws Exception {
        // Shared body of the review, preview and next sign requests; the user name fills both
        // accountName and userName, and the login's first agency fills agencyCode.
        JSONObject postData = new JSONObject();
        postData.put("accountID", loginInfo.getAccountId());
        postData.put("accountName", loginInfo.getUserName());
        postData.put("userName", loginInfo.getUserName());
        postData.put("fullName", loginInfo.getFullName());
        postData.put("agencyCode", loginInfo.getAgencyArrayList().get(0));
        postData.put("firstName", loginInfo.getFirstName());
        postData.put("lastName", loginInfo.getLastName());
        // recordID takes the id each caller passes: a monthly summary note id or a document
        // instance id.
        postData.put("recordID", recordId);
        postData.put("clientID", clientInfo.getClientId());
        postData.put("internalName", internalName);
        return postData;
    }

    public void reviewMonthlySummary(final ClientInfo clientInfo, final LoginInfo loginInfo, final int monthlySummaryNoteId, final String internalName) {
        send(WebserviceUrls.GET_MONTHLY_SUMMARY_REVIEW, loginInfo.getAgencyArrayList().get(0), new ReviewRequest() {
            JSONObject body() throws Exception {
                return reviewBody(clientInfo, loginInfo, monthlySummaryNoteId, internalName);
            }
        });
    }

    public void previewMonthlySummary(final ClientInfo clientInfo, final LoginInfo loginInfo, final int monthlySummaryNoteId, final String internalName,
                                      final int noteTitleID, final int documentNoteId) {
        // Same body as the review plus the note title and document note ids; the PDF goes to the
        // review extras like a review.
        send(WebserviceUrls.GET_MONTHLY_PREVIEW, loginInfo.getAgencyArrayList().get(0), new ReviewRequest() {
            JSONObject body() throws Exception {
                JSONObject postData = reviewBody(clientInfo, loginInfo, monthlySummaryNoteId, internalName);
                postData.put("noteTitleID", noteTitleID);
                postData.put("documentNoteID", documentNoteId);
                return postData;
            }
        });
    }

    public void reviewMonthlySummaryList(final ClientInfo clientInfo, final LoginInfo loginInfo, final SDSMonthlyListData.SDSMonthlyList monthlySummary) {
        // Same URL as reviewMonthlySummary, with the list row supplying the ids and the summary
        // date.
        send(WebserviceUrls.GET_MONTHLY_SUMMARY_REVIEW, loginInfo.getAgencyArrayList().get(0), new ReviewRequest() {
            JSONObject body() throws Exception {
                JSONObject postData = reviewBody(clientInfo, loginInfo, monthlySummary.getMsC_HPMonthlySummaryID(), monthlySummary.getInternalName());
                postData.put("noteTitleID", monthlySummary.getNoteTitleID());
                postData.put("documentNoteID", monthlySummary.getDocumentNoteID());
                postData.put("siteID", monthlySummary.getSiteID());
                postData.put("therapyID", monthlySummary.getTherapyID());
                postData.put("msC_HPInstanceID", monthlySummary.getmSC_HPInstanceID());
                postData.put("summaryDate", monthlySummary.getSummaryDate());
                return postData;
            }
        });
    }

    /**
     * Review of a budget document (billing summary, broker agreement, service plan).
     */
    public void reviewBudgetList(final ClientInfo clientInfo, final LoginInfo loginInfo, final int instanceId, final String internalName) {
        // Posts to GET_MONTHLY_REVIEW, not to the monthly summary review URL.
        send(WebserviceUrls.GET_MONTHLY_REVIEW, loginInfo.getAgencyArrayList().get(0), new ReviewRequest() {
            JSONObject body() throws Exception {
                return reviewBody(clientInfo, loginInfo, instanceId, internalName);
            }
        });
    }

    public void getNextSign(final ClientInfo clientInfo, final int instanceId, final LoginInfo loginInfo, final String internalName, final int position) {
        // The position only travels back through checkStatusDone; it is not sent.
        send(GET_NEXT_SIGN, loginInfo.getAgencyArrayList().get(0), new NextSignRequest(position) {
            JSONObject body() throws Exception {
                return reviewBody(clientInfo, loginInfo, instanceId, internalName);
            }
        });
    }

    public void getMonthlySummaryNextSign(final ClientInfo clientInfo, final int noteTitleID, final int monthlySummaryId, final LoginInfo loginInfo,
                                          final String internalName, final int position, final String summaryDate) {
        // Adds the note title and summary date to the shared review body.
        send(WebserviceUrls.GET_MONTHLY_SUMMARY_NEXT_SIGN, loginInfo.getAgencyArrayList().get(0), new NextSignRequest(position) {
            JSONObject body() throws Exception {
                JSONObject postData = reviewBody(clientInfo, loginInfo, monthlySummaryId, internalName);
                postData.put("noteTitleID", noteTitleID);
                postData.put("summaryDate", summaryDate);
                return postData;
            }
        });
    }

    /* ---------------------------------- Summaries, expenditure, documents ---------------------------------- */

    public void getSDSMonthlyList(final String sessionKey, final String date, final int clientId, final int pageIndex, final String agencyCode, final String userName) {
        // pageIndex picks the page; the parsed list goes under "mData".
        send(WebserviceUrls.GET_MONTHLY_SUMMARY_LIST, agencyCode, new Request() {
            JSONObject body() throws Exception {
                JSONObject postData = new JSONObject();
                postData.put("clientID", clientId);
                postData.put("searchDate", date);
                postData.put("pageIndex", pageIndex);
                postData.put("userName", userName);
                return postData;
            }

            Object parse(JSONObject json) {
                return new SDSJSONParser().getMonthlyList(json);
            }
        });
    }

    public void getSDSMonthlyExpenditureList(final String sessionKey, final String date, final int clientId, final int pageIndex, final String agencyCode) {
        // Uses the class's own expenditure path instead of a WebserviceUrls constant.
        send(GET_SDS_MONTHLY_EXPENDITURE_LIST, agencyCode, new Request() {
            JSONObject body() throws Exception {
                JSONObject postData = new JSONObject();
                postData.put("clientID", clientId);
                postData.put("searchDate", date);
                postData.put("pageIndex", pageIndex);
                return postData;
            }

            Object parse(JSONObject json) {
                return new SDSJSONParser().getMonthlyExpenditureList(json);
            }
        });
    }

    /**
     * Document preview: the bytes go under "mData" and activityCompleted is called.
     */
    public void getPDFPath(final String sessionKey, final int documentNoteID, final String agencyCode) {
        send(WebserviceUrls.GET_PDF_PATH, agencyCode, new FileRequest() {
            // The agency code is sent both in the body and as the X-Agency header; the reply's
            // Content-Type is not checked.
            JSONObject body() throws Exception {
                JSONObject postData = new JSONObject();
                postData.put("documentNoteID", documentNoteID);
                postData.put("agencyCode", agencyCode);
                return postData;
            }

            void file(byte[] data, String contentType) {
                commonViewDelegates.getExtra().put("mData", data);
                commonViewDelegates.activityCompleted();
            }
        });
    }

    /**
     * A receipt file: a PDF ("pdf" extension) goes as bytes to activityCompleted; an image is
     * decoded into the photo's ImageBitmap and the photo goes to activityDone.
     */
    public void getPdfView(final String sessionKey, final int documentNoteID, final String extension, final MileagePhoto photo, final String agencyCode) {
        send(WebserviceUrls.GET_SDS_RECEIPT_FILE, agencyCode, new FileRequest() {
            JSONObject body() throws Exception {
                JSONObject postData = new JSONObject();
                postData.put("documentnoteid", documentNoteID);
                return postData;
            }

            void file(byte[] data, String contentType) {
                // The branch follows the caller's extension, matched ignoring case, not the
                // reply's Content-Type.
                if (extension.equalsIgnoreCase("pdf")) {
                    commonViewDelegates.getExtra().put("mData", data);
                    commonViewDelegates.activityCompleted();
                } else {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // inSampleSize 2 halves width and height and RGB_565 uses 2 bytes per pixel: a
                    // 2000 x 1500 image becomes 1000 x 750, 1,500,000 bytes.
                    options.inSampleSize = 2;
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    // decodeByteArray gives null for bytes it cannot decode, and the photo is then
                    // passed on with a null bitmap.
                    photo.ImageBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                    // The photo object itself, now holding the bitmap, goes under "mData" before
                    // activityDone.
                    commonViewDelegates.getExtra().put("mData", photo);
                    commonViewDelegates.activityDone();
                }
            }
        });
    }

    public void getSDSBillingSummaryList(final String sessionKey, final int clientId, final String agencyCode, final String userName) {
        send(WebserviceUrls.GET_SDS_BILLING_SUMMARY, agencyCode, new Request() {
            JSONObject body() throws Exception {
                JSONObject postData = new JSONObject();
                postData.put("clientID", clientId);
                postData.put("userName", userName);
                return postData;
            }

            Object parse(JSONObject json) {
                return new SDSJSONParser().getBillingSummaryList(json);
            }
        });
    }

    public void getBrokerAgreementList(final String sessionKey, final int clientId, final int startIndex, final int rowCount, final String agencyCode, final String userName) {
        // startIndex and rowCount select a window of rows, for example 0 and 20 for the first
        // twenty.
        send(WebserviceUrls.GET_BROKER_AGREEMENT_LIST_URL, agencyCode, new Request() {
            JSONObject body() throws Exception {
                JSONObject postData = new JSONObject();
                postData.put("clientID", clientId);
                postData.put("startIndex", startIndex);
                postData.put("rowCount", rowCount);
                postData.put("userName", userName);
                return postData;
            }

            Object parse(JSONObject json) {
                return new SDSJSONParser().getBrokerAgreementList(json);
            }
        });
    }

    public void getSDSBrokerDocumentationList(final String sessionKey, final String date, final int clientId, final int startIndex, final int rowCount,
                                              final boolean loadingFirst, final String agencyCode) {
        send(WebserviceUrls.GET_SDS_BRKERDOC_LIST, agencyCode, new Request() {
            JSONObject body() throws Exception {
                JSONObject postData = new JSONObject();
                postData.put("clientID", clientId);
                postData.put("searchDate", date);
                postData.put("startIndex", startIndex);
                postData.put("rowCount", rowCount);
                return postData;
            }

            Object parse(JSONObject json) {
                return new SDSJSONParser().getBrokerDocumentationList(json);
            }
        });
    }

    public void getSDSBrokerDocumentationDetail(final String sessionKey, final int brokerServiceLogId, final String agencyCode, final String userName) {
        send(WebserviceUrls.GET_SDS_BRKERDOC_DETAIL, agencyCode, new Request() {
            JSONObject body() throws Exception {
                JSONObject postData = new JSONObject();
                postData.put("brokerServiceLogID", brokerServiceLogId);
                postData.put("userName", userName);
                return postData;
            }

            Object parse(JSONObject json) {
                return new SDSJSONParser().getBrokerDocumentDetailList(json);
            }
        });
    }

    /**
     * "mData" of getReviewExtras gets the reply's "success" text ("true" once reviewed).
     */
    public void brokerDocumentationReview(final LoginInfo loginInfo, final int brokerServiceLogId, final String reviewDate, final String comment) {
        // Every callback goes to reviewActionDelegates.
        send(WebserviceUrls.BROKERDOCREVIEW, loginInfo.getAgencyArrayList().get(0), new Request() {
            JSONObject body() throws Exception {
                JSONObject postData = new JSONObject();
                postData.put("brokerServiceLogID", brokerServiceLogId);
                postData.put("reviewDate", reviewDate);
                postData.put("parentComment", comment);
                postData.put("userID", loginInfo.getUserId());
                postData.put("userName", loginInfo.getUserName());
                return postData;
            }

            void started() {
                reviewActionDelegates.reviewActionStarted();
            }

            void ok(JSONObject json) throws Exception {
                // ok only runs when this text equals "true" ignoring case, so other values never
                // reach the review extras.
                reviewActionDelegates.getReviewExtras().put("mData", json.getString("success"));
                reviewActionDelegates.reviewDone();
            }

            void stopped(String message) {
                reviewActionDelegates.reviewActionError(message);
            }

            void logout() {
                reviewActionDelegates.reviewActionLogout();
            }

            void aborted(Exception e) {
                reviewActionDelegates.reviewActionError(EXCEPTION_MESSAGE);
            }
        });
    }

    /* ---------------------------------- Responses ---------------------------------- */

    public void getResponseRefList(final String sessionKey, final int clientId, final String date, final String agencyCode) {
        send(WebserviceUrls.GET_SDS_REF_LIST, agencyCode, new Request() {
            JSONObject body() throws Exception {
                JSONObject postData = new JSONObject();
                postData.put("clientID", clientId);
                postData.put("fromDate", date);
                return postData;
            }

            Object parse(JSONObject json) {
                return new SDSJSONParser().getSDSTherapyRef(json);
            }
        });
    }

    public void getSDSResponseList(final String sessionKey, final int clientId, final int therapyId, final String date, final int tabSelect, final String agencyCode) {
        // Every callback is overridden and goes to sdsViewDelegates; unlike the warning list, the
        // done callback takes no argument.
        send(WebserviceUrls.GET_SDS_MONTH_SUMMARY_LIST, agencyCode, new Request() {
            JSONObject body() throws Exception {
                JSONObject postData = new JSONObject();
                postData.put("clientID", clientId);
                postData.put("therapyID", therapyId);
                postData.put("fromDate", date);
                postData.put("tabSelect", tabSelect);
                return postData;
            }

            void started() {
                sdsViewDelegates.SDSParseStarted();
            }

            void ok(JSONObject json) {
                sdsViewDelegates.getExtra().put("mData", new SDSJSONParser().getSDSResponseList(json));
                sdsViewDelegates.SDSParseDone();
            }

            void stopped(String message) {
                sdsViewDelegates.SDSParseStopped(message);
            }

            void logout() {
                sdsViewDelegates.SDSParseLogout();
            }

            void aborted(Exception e) {
                sdsViewDelegates.SDSParseAborted(EXCEPTION_MESSAGE);
            }
        });
    }

    /**
     * Comment or summary preview of a response, as PDF bytes under "mData" of getpdfViewExtras.
     */
    public void getResponseCommentPDF(final String sessionKey, final JSONObject postData, final String agencyCode, final boolean isComments) {
        // isComments picks the comment or the summary preview URL; the caller's body is sent as it
        // is.
        send(isComments ? WebserviceUrls.GET_SDS_COMMENT_PREVIEW : WebserviceUrls.GET_SDS_SUMMARY_PREVIEW, agencyCode, new FileRequest() {
            JSONObject body() {
                return postData;
            }

            // Start, result and errors go to attachmentDelegates, but a 401 keeps the Request
            // default and reaches commonViewDelegates.activityLogout.
            void started() {
                attachmentDelegates.pdfViewParseStarted();
            }

            void file(byte[] data, String contentType) {
                attachmentDelegates.getpdfViewExtras().put("mData", data);
                attachmentDelegates.pdfViewParseDone();
            }

            void stopped(String message) {
                attachmentDelegates.pdfViewparseError(message);
            }

            void aborted(Exception e) {
                attachmentDelegates.pdfViewparseError(EXCEPTION_MESSAGE);
            }
        });
    }

    /**
     * Joins the lines without separators, so a body "a\nb" becomes "ab"; JSON is unaffected. The
     * reader uses the default charset, which is UTF-8 on Android.
     */
    private String readText(InputStream inputStream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder response = new StringBuilder();
        for (String line; (line = reader.readLine()) != null; ) {
            response.append(line);
        }
        return response.toString();
    }

    /**
     * Reads the stream until its end and returns all of it as one array.
     */
    public byte[] readBytes(InputStream inputStream) throws IOException {
        // Copies in 1024-byte chunks, keeping only the len bytes each read returns; 2500 bytes
        // arrive as 1024, 1024 and 452. The stream is left open.
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        return byteBuffer.toByteArray();
    }

    /* ---------------------------------- Receipts ---------------------------------- */

    /**
     * Programs of a client on an invoice date, under "mData" of getBudgetExtras.
     */
    public void getSDSProgramList(final String tok, final int clientId, final String date, final String agencyCode) {
        // BudgetRequest routes start and failures to sdsBudgetViewDelegates; ok is overridden so
        // the programs go to the budget extras.
        send(WebserviceUrls.GET_SDS_PROGRAM_LIST, agencyCode, new BudgetRequest() {
            @Override
            JSONObject body() throws Exception {
                JSONObject postData = new JSONObject();
                postData.put("clientID", clientId);
                postData.put("receiptDate", date);
                return postData;
            }

            @Override
            void ok(JSONObject json) throws Exception {
                sdsBudgetViewDelegates.getBudgetExtras().put("mData", new SDSJSONParser().getSDSProgramList(json));
                sdsBudgetViewDelegates.sdsBudgetParseDone();
            }
        });
    }

    /**
     * Categories of a program on an invoice date: ArrayList of SDSInvoiceDetails.SDSBudgetCategory.
     */
    public void getSDSCategoryList(final String tok, final int clientId, final int therapyId, final String date, final String agencyCode) {
        // A plain Request with every callback overridden, so all of them reach the category
        // callbacks of sdsBudgetViewDelegates.
        send(WebserviceUrls.GET_SDS_CATEGORY_LIST, agencyCode, new Request() {
            @Override
            JSONObject body() throws Exception {
                JSONObject postData = new JSONObject();
                postData.put("clientID", clientId);
                postData.put("therapyID", therapyId);
                postData.put("receiptDate", date);
                return postData;
            }

            @Override
            void started() {
                sdsBudgetViewDelegates.sdsCategoryParseStarted();
            }

            @Override
            void ok(JSONObject json) throws Exception {
                // The parsed categories go to the category extras, not to getExtra.
                sdsBudgetViewDelegates.getCategoryExtras().put("mData", new SDSJSONParser().getCategoryParsed(json));
                sdsBudgetViewDelegates.sdsCategoryParseDone();
            }

            @Override
            void stopped(String message) {
                sdsBudgetViewDelegates.sdsCategoryParseError(message);
            }

            @Override
            void logout() {
                sdsBudgetViewDelegates.sdsCategoryPraseAborted();
            }

            @Override
            void aborted(Exception e) {
                sdsBudgetViewDelegates.sdsCategoryParseError(EXCEPTION_MESSAGE);
            }
        });
    }

    /**
     * Image of one saved invoice attachment. The bitmap is set on the attachment itself and also
     * put under "mData"; the done callback gets the attachment's document note id.
     */
    public void getReceiptFile(final String tok, final SDSInvoice.InvoiceAttachments attachment, final String agencyCode) {
        send(WebserviceUrls.GET_SDS_RECEIPT_FILE, agencyCode, new FileRequest() {
            @Override
            JSONObject body() throws Exception {
                JSONObject postData = new JSONObject();
                postData.put("documentnoteid", attachment.getDocumentNoteId());
                return postData;
            }

            @Override
            void started() {
                sdsBudgetViewDelegates.sdsInvoiceAttachmentParseStarted();
            }

            @Override
            void file(byte[] bytes, String contentType) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // inSampleSize 2 halves width and height, about a quarter of the pixels, with the
                // default pixel format.
                options.inSampleSize = 2;
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                // The bitmap is set on the caller's attachment first, so the attachment holds it
                // before sdsInvoiceAttachmentParseDone runs.
                attachment.setImgBitmap(bitmap);
                sdsBudgetViewDelegates.getAttachmentFileExtras().put("mData", bitmap);
                sdsBudgetViewDelegates.sdsInvoiceAttachmentParseDone(String.valueOf(attachment.getDocumentNoteId()));
            }

            @Override
            void stopped(String message) {
                sdsBudgetViewDelegates.sdsinvoiceAttachmentparseError(message);
            }

            @Override
            void logout() {
                // A 401 is reported as the attachment abort, with no message.
                sdsBudgetViewDelegates.sdsInvoiceAttachmnentParseAborted();
            }

            @Override
            void aborted(Exception e) {
                sdsBudgetViewDelegates.sdsinvoiceAttachmentparseError(EXCEPTION_MESSAGE);
            }
        });
    }

    /**
     * Checks an invoice before it is saved. The body is the save JSON ({"receiptInputMode":{...}}).
     */
    public void getInvoiceSaveValidation(final String tok, final JSONObject saveJson, final String agencyCode) {
        send(WebserviceUrls.GET_INVOICE_VALIDATION, agencyCode, new BudgetRequest() {
            @Override
            JSONObject body() {
                return saveJson;
            }

            @Override
            void ok(JSONObject json) throws Exception {
                // Both "returnMsg" and "validationMsg" must be present in "items"; otherwise the
                // JSONException ends in sdsBudgetParseError with the generic text.
                // sdsBudgetParseDone is not called.
                JSONObject items = json.getJSONObject("items");
                CommonReturnMessage message = new CommonReturnMessage();
                message.setReturnMsg(items.getString("returnMsg"));
                message.setValidationMsg(items.getString("validationMsg"));
                sdsBudgetViewDelegates.sdsInvoiceSaveValidationDone(message);
            }
        });
    }

    /**
     * "Reimburse for" choices of a client: ArrayList of InvoiceReimburseToModel.
     */
    public void getReimburseToList(final String tok, final int clientId, final String agencyCode) {
        // No callback is overridden, so this request reports entirely through commonViewDelegates.
        send(WebserviceUrls.GET_REIMBURSEMENT_LIST, agencyCode, new Request() {
            @Override
            JSONObject body() throws Exception {
                // put returns the same object, so the body is {"clientID": clientId}.
                return new JSONObject().put("clientID", clientId);
            }

            @Override
            Object parse(JSONObject json) {
                return new SDSJSONParser().getReimburseToList(json);
            }
        });
    }

    /**
     * Budgets of a client: ArrayList of SDSBudgetList.
     */
    public void getSDSBudgetList(final String tok, final int clientId, final String agencyCode) {
        send(WebserviceUrls.GET_SDS_BUDGET_LIST, agencyCode, new Request() {
            @Override
            JSONObject body() throws Exception {
                return new JSONObject().put("clientID", clientId);
            }

            @Override
            Object parse(JSONObject json) {
                return new SDSJSONParser().getBudgetList(json);
            }
        });
    }

    /**
     * Status changes of an invoice: ArrayList of InvoiceStatusHistoryModel.
     */
    public void getInvoiceStatusHistory(final String tok, final int receiptId, final String agencyCode) {
        send(WebserviceUrls.GET_INVOICE_STATUS_HISTORY, agencyCode, new Request() {
            @Override
            JSONObject body() throws Exception {
                return new JSONObject().put("sdsReceiptID", receiptId);
            }

            @Override
            Object parse(JSONObject json) {
                return new SDSJSONParser().getInvoiceStatusHistory(json);
            }
        });
    }

    /**
     * Program and invoice checks: the failures go to the sdsBudget callbacks.
     */
    private abstract class BudgetRequest extends Request {
        /**
         * ok is not overridden here, so a subclass keeping the Request default would report
         * success to commonViewDelegates; both users in this class override it.
         */
        @Override
        void started() {
            sdsBudgetViewDelegates.sdsBudgetParseStarted();
        }

        @Override
        void stopped(String message) {
            sdsBudgetViewDelegates.sdsBudgetParseError(message);
        }

        @Override
        void logout() {
            // A 401 goes to sdsBudgetPraseAborted, with no message.
            sdsBudgetViewDelegates.sdsBudgetPraseAborted();
        }

        @Override
        void aborted(Exception e) {
            sdsBudgetViewDelegates.sdsBudgetParseError(EXCEPTION_MESSAGE);
        }
    }
}
