/*
 * Runs the staff-activity network calls. Each public request method starts its own background
 * thread, gets a bearer token from CheckTokenExpiry, POSTs a JSON body with an X-Agency header to
 * a fixed WebserviceUrls endpoint, and turns the HTTP status and the JSON "success" flag into
 * callbacks on the delegate objects held in fields. Parsed results come from
 * StaffActivityFeeJSONParser and are stored under the key "mData" in the delegate's extras before
 * the completion callback fires. Which delegates are set depends on the constructor, so an
 * instance must be built with the constructor that supplies the delegates its request methods
 * call. readBytes collects a PDF response into memory for the attachment path.
 */
package com.talbeno.android.everomycareportal.Helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.talbeno.android.everomycareportal.Model.StaffActivityDetailData;
import com.talbeno.android.everomycareportal.Model.StaffActivityFeeListData;
import com.talbeno.android.everomycareportal.Model.StaffActivityReferentialData;
import com.talbeno.android.everomycareportal.Utils.CommonFullViewDialog;
import com.talbeno.android.everomycareportal.ViewDelegates.AccessTokenRefreshListener;
import com.talbeno.android.everomycareportal.ViewDelegates.AttachmentDelegates;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements AccessTokenRefreshListener so it can pass itself to each CheckTokenExpiry it creates;
 * every delegate callback it triggers runs on the worker thread of the request, not on the thread
 * that called the method.
 */
public class StaffActivityHelper implements AccessTokenRefreshListener {
    /**
     * Fixed text passed to activityAborted or pdfViewparseError when an exception escapes a
     * request, in place of the exception's own message.
     */
    private static final String EXCEPTION_MESSAGE = "Some error occurred. Please retry";
    /**
     * Set by both constructors; besides the screen callbacks, the attachment, review and comment
     * calls also use it for 401 logout and for failure reporting.
     */
    CommonViewDelegates commonViewDelegates;
    /**
     * Set only by the second constructor; saveStaffComments reports a successful save through it.
     */
    CommonFullViewDialog.DialogViewDelegates dialogViewDelegates;
    /**
     * Set only by the first constructor; getStaffActivityAttachments reports start, data, errors
     * and its final aborted call through it.
     */
    AttachmentDelegates attachmentDelegates;
    /**
     * Set only by the second constructor; getStaffActivityReview reports its outcomes through it.
     */
    ReviewActionDelegates reviewActionDelegates;
    /**
     * Handed to every CheckTokenExpiry created by the request methods.
     */
    private Context context;
    /**
     * Replaced with a new instance at the start of every request, so with overlapping requests the
     * field holds whichever was created last.
     */
    private CheckTokenExpiry checkTokenExpiry;

    private HttpURLConnection headerUrlConnection = null;


    /**
     * Builds a helper for the attachment viewer; reviewActionDelegates and dialogViewDelegates
     * stay null, so getStaffActivityReview and saveStaffComments need the other constructor.
     */
    public StaffActivityHelper(CommonViewDelegates usuExtensionDelegates, AttachmentDelegates attachmentDelegates, Context context) {
        this.commonViewDelegates = usuExtensionDelegates;
        this.attachmentDelegates = attachmentDelegates;

        this.context = context;
    }
    /**
     * Builds a helper for review and comment screens; attachmentDelegates stays null, so
     * getStaffActivityAttachments, which calls it before its try block, needs the first
     * constructor.
     */
    public StaffActivityHelper(CommonViewDelegates usuExtensionDelegates, ReviewActionDelegates reviewActionDelegates, CommonFullViewDialog.DialogViewDelegates dialogViewDelegates, Context context) {
        this.commonViewDelegates = usuExtensionDelegates;
        this.reviewActionDelegates = reviewActionDelegates;

        this.dialogViewDelegates = dialogViewDelegates;
        this.context = context;
    }


    /**
     * Downloads one attachment by document note id and hands it to attachmentDelegates: raw bytes
     * when FileType is PDF in any letter case, otherwise a Bitmap decoded at reduced size.
     * pdfViewParseStarted runs first on the worker thread and pdfViewParseAborted runs last from
     * finally, after success and failure alike.
     */
    public void getStaffActivityAttachments(final String Url, final int documentnoteid,final String FileType,final String agencyKey) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Called before the try, so it runs before any network work and is not covered by
                // the catch or finally below.
                attachmentDelegates.pdfViewParseStarted();
                HttpURLConnection urlConnection=null;

                try {
                    // The body holds only the note id; for documentnoteid 17 the server receives
                    // {"documentnoteid":17}.
                    JSONObject Final_object = new JSONObject();
                    Final_object.put("documentnoteid", documentnoteid);
                    URL url = null;
                    // The target is the fixed receipt-file URL from WebserviceUrls.
                    url = new URL(WebserviceUrls.GET_SDS_RECEIPT_FILE);
                    urlConnection = (HttpURLConnection) url.openConnection();
                    // Both timeouts are 120000 ms, that is two minutes to connect and up to two
                    // minutes of waiting between reads.
                    urlConnection.setReadTimeout(120000);
                    urlConnection.setConnectTimeout(120000);
                    // A fresh CheckTokenExpiry with this helper as listener supplies the token;
                    // getAccessToken runs on this worker thread before the Authorization header is
                    // set.
                    checkTokenExpiry = new CheckTokenExpiry(StaffActivityHelper.this, context);
                    String sHeaderAccessToken = checkTokenExpiry.getAccessToken();
                    urlConnection.setRequestMethod("POST");
                    urlConnection.addRequestProperty("Accept", "application/json");
                    // setRequestProperty replaces any earlier Authorization value, while the other
                    // headers here are added with addRequestProperty.
                    urlConnection.setRequestProperty("Authorization", "Bearer " + sHeaderAccessToken); //adding access token into header
                    urlConnection.addRequestProperty("Content-Type", "application/json");
                    // X-Agency carries agencyKey unchanged, as in every request method of this
                    // helper.
                    urlConnection.addRequestProperty("X-Agency", agencyKey);
                    urlConnection.setDoInput(true);
                    // setDoOutput must be true before getOutputStream, otherwise HttpURLConnection
                    // refuses to give a request body stream.
                    urlConnection.setDoOutput(true);
                    OutputStream os = new BufferedOutputStream(urlConnection.getOutputStream());

                    BufferedWriter writer = new BufferedWriter(
                            new OutputStreamWriter(os, "UTF-8"));
                    // The body is fully written, flushed and closed before getResponseCode, which
                    // is the call that finishes sending the request and waits for the status.
                    writer.write(Final_object.toString());
                    writer.flush();
                    writer.close();
                    os.close();
                    int response = urlConnection.getResponseCode();
                    if (response == HttpURLConnection.HTTP_OK) {
                        byte[] bytetoParse=null;
                        // A null FileType throws here and ends in pdfViewparseError with the
                        // generic message through the catch block.
                        if(FileType.equalsIgnoreCase("PDF")){
                            InputStream inputStream = urlConnection.getInputStream();
                            // readBytes buffers the whole response, so the array is as large as
                            // the downloaded file.
                            bytetoParse = readBytes(inputStream);
                            attachmentDelegates.getpdfViewExtras().put("mData", bytetoParse);
                            attachmentDelegates.pdfViewParseDone();
                        }
                        else {
                            InputStream inputStream = urlConnection.getInputStream();
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // inSampleSize 2 halves each dimension: a 2000x1000 image is decoded
                            // as 1000x500, a quarter of the pixels.
                            options.inSampleSize = 2;
                            Bitmap bit = BitmapFactory.decodeStream(inputStream, null, options);
                            // Both branches use the key "mData"; the stored value is a byte[] for
                            // PDF and a Bitmap for every other type.
                            attachmentDelegates.getpdfViewExtras().put("mData", bit);
                            attachmentDelegates.pdfViewParseDone();
                        }
                    }
                    else if (response == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        commonViewDelegates.activityLogout();
                    }
                    else {
                        // Status codes from 400 up carry their body on the error stream, while
                        // other non-200 codes such as 204 or 302 are read from the normal input
                        // stream; a 500 whose body is "Server error" reaches pdfViewparseError as
                        // that text.
                        BufferedReader in = new BufferedReader(
                                new InputStreamReader(
                                        response >= 400 ? urlConnection.getErrorStream() : urlConnection.getInputStream()));
                        String sResponseString = "";
                        String inputLine;
                        // readLine strips line breaks, so a multi-line body arrives as one joined
                        // string.
                        while ((inputLine = in.readLine()) != null)
                            sResponseString = sResponseString + inputLine;
                        attachmentDelegates.pdfViewparseError(sResponseString);
                    }
                } catch (Exception ex) {
                    // Any exception after the start callback, whether JSON, IO or a timeout, ends
                    // in pdfViewparseError with EXCEPTION_MESSAGE; the stack trace goes only to
                    // the log.
                    ex.printStackTrace();
                    attachmentDelegates.pdfViewparseError(EXCEPTION_MESSAGE);
                } finally {
                    if(urlConnection!=null){
                        urlConnection.disconnect();
                    }
                    // Runs after every outcome, including a successful pdfViewParseDone, so
                    // listeners see pdfViewParseAborted as the last callback of each download.
                    attachmentDelegates.pdfViewParseAborted();
                }
            }
        }).start();
    }

    /**
     * POSTs the caller's JSON to the detail endpoint and, on HTTP 200 with success true, parses
     * the whole response into StaffActivityDetailData for commonViewDelegates. The callbacks start
     * with activityStarted, then one of activityDone, activityStopped, activityLogout or
     * activityAborted follows for the outcome.
     */
    public void getStaffActivityDetailData(final String Url,final JSONObject finalResponse,final String agencyKey) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // activityStarted runs on the worker thread before the connection opens and
                // outside the try.
                commonViewDelegates.activityStarted();
                HttpURLConnection urlConnection=null;

                try {
                    URL url = null;
                    url = new URL(WebserviceUrls.GET_STAFFSACTIVITY_DETAIL);
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setReadTimeout(120000);
                    urlConnection.setConnectTimeout(120000);
                    checkTokenExpiry = new CheckTokenExpiry(StaffActivityHelper.this, context);
                    String sHeaderAccessToken = checkTokenExpiry.getAccessToken();
                    urlConnection.setRequestMethod("POST");
                    urlConnection.addRequestProperty("Accept", "application/json");
                    urlConnection.setRequestProperty("Authorization", "Bearer " + sHeaderAccessToken); //adding access token into header
                    urlConnection.addRequestProperty("Content-Type", "application/json");
                    urlConnection.addRequestProperty("X-Agency", agencyKey);
                    urlConnection.setDoInput(true);
                    urlConnection.setDoOutput(true);
                    OutputStream os = new BufferedOutputStream(urlConnection.getOutputStream());

                    BufferedWriter writer = new BufferedWriter(
                            new OutputStreamWriter(os, "UTF-8"));
                    // finalResponse is sent as the caller built it; JSONObject.toString gives
                    // compact JSON with no line breaks.
                    writer.write(finalResponse.toString());
                    writer.flush();
                    writer.close();
                    os.close();
                    int response = urlConnection.getResponseCode();
                    if (response == HttpURLConnection.HTTP_OK) {
                        BufferedReader in = new BufferedReader(
                                new InputStreamReader(
                                        urlConnection.getInputStream()));
                        String sResponseString = "";
                        String inputLine;
                        while ((inputLine = in.readLine()) != null)
                            sResponseString = sResponseString + inputLine;
                        // A body that is not a JSON object throws JSONException here, which
                        // reaches activityAborted through the catch block.
                        JSONObject mainObj = new JSONObject(sResponseString);
                        // getString throws when "success" is absent, which also ends in
                        // activityAborted; the comparison below is case-insensitive, so "True"
                        // counts as success and any other value, such as "false", takes the
                        // message branch.
                        String sSuccess = mainObj.getString("success");
                        if (sSuccess.equalsIgnoreCase("true")) {
                            StaffActivityFeeJSONParser parser = new StaffActivityFeeJSONParser();
                            // The parser receives the raw string rather than mainObj and reads it
                            // again itself.
                            StaffActivityDetailData staffActivityDetailData=parser.getStaffActivityDetailData(sResponseString);
                            // The result is stored before activityDone so it is already in the
                            // extras when the callback runs.
                            commonViewDelegates.getExtra().put("mData", staffActivityDetailData);
                            commonViewDelegates.activityDone();
                        } else {
                            // The server's "message" text goes to activityStopped; a missing
                            // "message" key throws and ends in activityAborted instead.
                            String message = mainObj.getString("message");
                            commonViewDelegates.activityStopped(message);
                        }
                    }
                    else if (response == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        commonViewDelegates.activityLogout();
                    }
                    else {
                        BufferedReader in = new BufferedReader(
                                new InputStreamReader(
                                        response >= 400 ? urlConnection.getErrorStream() : urlConnection.getInputStream()));
                        String sResponseString = "";
                        String inputLine;
                        while ((inputLine = in.readLine()) != null)
                            sResponseString = sResponseString + inputLine;
                        // Responses other than 200 and 401 pass their raw body text, unparsed, to
                        // activityStopped.
                        commonViewDelegates.activityStopped(sResponseString);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    commonViewDelegates.activityAborted(EXCEPTION_MESSAGE);
                } finally {
                    // Disconnect runs on every path once the connection exists; if building the
                    // URL or opening the connection failed, it is still null and skipped.
                    if(urlConnection!=null){
                        urlConnection.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Requests fee referential data for one client with the body {"clientID": id}, so id 305 sends
     * {"clientID":305}. Unlike the detail and list calls it sends no activityStarted first, so the
     * screen gets only the outcome callback.
     */
    public void getStaffActivityReferentialData(final String Url,final int ClientID,final String agencyKey) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject Final_object = new JSONObject();
                HttpURLConnection urlConnection=null;

                try {
                    // JSONObject.put declares JSONException, which is why the body is built inside
                    // the try.
                    Final_object.put("clientID", ClientID);
                    URL url = null;
                    // The target is the fixed referential-data URL from WebserviceUrls.
                    url = new URL(WebserviceUrls.GET_STAFFACTIVITY_FEE_REFERENTIALDATA);
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setReadTimeout(120000);
                    urlConnection.setConnectTimeout(120000);
                    checkTokenExpiry = new CheckTokenExpiry(StaffActivityHelper.this, context);
                    String sHeaderAccessToken = checkTokenExpiry.getAccessToken();
                    urlConnection.setRequestMethod("POST");
                    urlConnection.addRequestProperty("Accept", "application/json");
                    urlConnection.setRequestProperty("Authorization", "Bearer " + sHeaderAccessToken); //adding access token into header
                    urlConnection.addRequestProperty("Content-Type", "application/json");
                    urlConnection.addRequestProperty("X-Agency", agencyKey);
                    urlConnection.setDoInput(true);
                    urlConnection.setDoOutput(true);
                    OutputStream os = new BufferedOutputStream(urlConnection.getOutputStream());

                    BufferedWriter writer = new BufferedWriter(
                            new OutputStreamWriter(os, "UTF-8"));
                    writer.write(Final_object.toString());
                    writer.flush();
                    writer.close();
                    os.close();
                    int response = urlConnection.getResponseCode();
                    if (response == HttpURLConnection.HTTP_OK) {
                        BufferedReader in = new BufferedReader(
                                new InputStreamReader(
                                        urlConnection.getInputStream()));
                        String sResponseString = "";
                        String inputLine;
                        while ((inputLine = in.readLine()) != null)
                            sResponseString = sResponseString + inputLine;
                        JSONObject mainObj = new JSONObject(sResponseString);
                        String sSuccess = mainObj.getString("success");
                        if (sSuccess.equalsIgnoreCase("true")) {

                            StaffActivityFeeJSONParser parser = new StaffActivityFeeJSONParser();
                            // Parsed into a single StaffActivityReferentialData and stored as
                            // "mData" before activityDone.
                            StaffActivityReferentialData mfdata=parser.getStaffActivityRefData(sResponseString);
                            commonViewDelegates.getExtra().put("mData", mfdata);
                            commonViewDelegates.activityDone();
                        } else {
                            String message = mainObj.getString("message");
                            commonViewDelegates.activityStopped(message);
                        }
                    }
                    else if (response == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        commonViewDelegates.activityLogout();
                    }
                    else {
                        BufferedReader in = new BufferedReader(
                                new InputStreamReader(
                                        response >= 400 ? urlConnection.getErrorStream() : urlConnection.getInputStream()));
                        String sResponseString = "";
                        String inputLine;
                        while ((inputLine = in.readLine()) != null)
                            sResponseString = sResponseString + inputLine;
                        commonViewDelegates.activityStopped(sResponseString);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    commonViewDelegates.activityAborted(EXCEPTION_MESSAGE);
                } finally {
                    if(urlConnection!=null){
                        urlConnection.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Fetches the fee list for the filter JSON built by the caller; on success the parser's
     * ArrayList of StaffActivityFeeListData goes into the extras.
     */
    public void getStaffActivityList(final String Url,final JSONObject finalResponse,final String agencyKey) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                commonViewDelegates.activityStarted();

                HttpURLConnection urlConnection=null;

                try {
                    URL url = null;
                    // The target is the fixed fee-list URL from WebserviceUrls.
                    url = new URL(WebserviceUrls.GET_STAFFACTIVITY_FEELIST);
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setReadTimeout(120000);
                    urlConnection.setConnectTimeout(120000);
                    checkTokenExpiry = new CheckTokenExpiry(StaffActivityHelper.this, context);
                    String sHeaderAccessToken = checkTokenExpiry.getAccessToken();
                    urlConnection.setRequestMethod("POST");
                    urlConnection.addRequestProperty("Accept", "application/json");
                    urlConnection.setRequestProperty("Authorization", "Bearer " + sHeaderAccessToken); //adding access token into header
                    urlConnection.addRequestProperty("Content-Type", "application/json");
                    urlConnection.addRequestProperty("X-Agency", agencyKey);
                    urlConnection.setDoInput(true);
                    urlConnection.setDoOutput(true);
                    OutputStream os = new BufferedOutputStream(urlConnection.getOutputStream());

                    BufferedWriter writer = new BufferedWriter(
                            new OutputStreamWriter(os, "UTF-8"));
                    writer.write(finalResponse.toString());
                    writer.flush();
                    writer.close();
                    os.close();
                    int response = urlConnection.getResponseCode();
                    if (response == HttpURLConnection.HTTP_OK) {
                        BufferedReader in = new BufferedReader(
                                new InputStreamReader(
                                        urlConnection.getInputStream()));
                        String sResponseString = "";
                        String inputLine;
                        while ((inputLine = in.readLine()) != null)
                            sResponseString = sResponseString + inputLine;
                        JSONObject mainObj = new JSONObject(sResponseString);
                        String sSuccess = mainObj.getString("success");
                        if (sSuccess.equalsIgnoreCase("true")) {
                            StaffActivityFeeJSONParser parser = new StaffActivityFeeJSONParser();
                            ArrayList<StaffActivityFeeListData> mfdata = parser.getStaffActivityListData(sResponseString);
                            commonViewDelegates.getExtra().put("mData", mfdata);
                            // Success here is signalled with activityCompleted, not activityDone,
                            // so the screen's listener must handle that callback to pick up the
                            // list.
                            commonViewDelegates.activityCompleted();
                        } else {
                            String message = mainObj.getString("message");
                            commonViewDelegates.activityStopped(message);
                        }
                    }
                    else if (response == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        commonViewDelegates.activityLogout();
                    }
                    else {
                        BufferedReader in = new BufferedReader(
                                new InputStreamReader(
                                        response >= 400 ? urlConnection.getErrorStream() : urlConnection.getInputStream()));
                        String sResponseString = "";
                        String inputLine;
                        while ((inputLine = in.readLine()) != null)
                            sResponseString = sResponseString + inputLine;
                        commonViewDelegates.activityStopped(sResponseString);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    commonViewDelegates.activityAborted(EXCEPTION_MESSAGE);
                } finally {
                    if(urlConnection!=null){
                        urlConnection.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Submits a review action body; outcomes go to reviewActionDelegates through reviewDone,
     * reviewActionError and reviewActionLogout, while activityStarted and exceptions go to
     * commonViewDelegates, so both must be set, as the second constructor does.
     */
    public void getStaffActivityReview(final String Url,final JSONObject finalResponse,final String agencyKey) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                commonViewDelegates.activityStarted();

                HttpURLConnection urlConnection=null;

                try {
                    URL url = null;
                    // The target is the fixed review URL from WebserviceUrls.
                    url = new URL(WebserviceUrls.STAFFACTIVITY_REVIEW);
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setReadTimeout(120000);
                    urlConnection.setConnectTimeout(120000);
                    checkTokenExpiry = new CheckTokenExpiry(StaffActivityHelper.this, context);
                    String sHeaderAccessToken = checkTokenExpiry.getAccessToken();
                    urlConnection.setRequestMethod("POST");
                    urlConnection.addRequestProperty("Accept", "application/json");
                    urlConnection.setRequestProperty("Authorization", "Bearer " + sHeaderAccessToken); //adding access token into header
                    urlConnection.addRequestProperty("Content-Type", "application/json");
                    urlConnection.addRequestProperty("X-Agency", agencyKey);
                    urlConnection.setDoInput(true);
                    urlConnection.setDoOutput(true);
                    OutputStream os = new BufferedOutputStream(urlConnection.getOutputStream());

                    BufferedWriter writer = new BufferedWriter(
                            new OutputStreamWriter(os, "UTF-8"));
                    writer.write(finalResponse.toString());
                    writer.flush();
                    writer.close();
                    os.close();
                    int response = urlConnection.getResponseCode();
                    if (response == HttpURLConnection.HTTP_OK) {
                        BufferedReader in = new BufferedReader(
                                new InputStreamReader(
                                        urlConnection.getInputStream()));
                        String sResponseString = "";
                        String inputLine;
                        while ((inputLine = in.readLine()) != null)
                            sResponseString = sResponseString + inputLine;
                        JSONObject mainObj = new JSONObject(sResponseString);
                        String sSuccess = mainObj.getString("success");
                        // Nothing is parsed on success; only the success flag decides the
                        // callback.
                        if (sSuccess.equalsIgnoreCase("true")) {
                            reviewActionDelegates.reviewDone();
                        } else {
                            String message = mainObj.getString("message");
                            reviewActionDelegates.reviewActionError(message);
                        }
                    }
                    else if (response == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        // A 401 uses the review delegate's own logout callback instead of
                        // activityLogout.
                        reviewActionDelegates.reviewActionLogout();
                    }
                    else {
                        BufferedReader in = new BufferedReader(
                                new InputStreamReader(
                                        response >= 400 ? urlConnection.getErrorStream() : urlConnection.getInputStream()));
                        String sResponseString = "";
                        String inputLine;
                        while ((inputLine = in.readLine()) != null)
                            sResponseString = sResponseString + inputLine;
                        // The raw non-200 body reaches reviewActionError, the same callback used
                        // when the success flag is not true.
                        reviewActionDelegates.reviewActionError(sResponseString);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Exceptions are reported through commonViewDelegates.activityAborted rather
                    // than reviewActionError.
                    commonViewDelegates.activityAborted(EXCEPTION_MESSAGE);
                } finally {
                    if(urlConnection!=null){
                        urlConnection.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Required by AccessTokenRefreshListener; this helper is passed to every CheckTokenExpiry it
     * creates, and these three handlers take no action on refresh events.
     */
    @Override
    public void onAccessTokenRefreshStarted() {

    }

    @Override
    public void onAccessTokenRefreshDone(boolean b, URL url, String s, JSONObject jsonObject, String m) {

    }

    @Override
    public void onAccessTokenRefreshError(String s) {

    }
    /**
     * Reads the stream to its end and returns all bytes read; an empty stream gives a zero-length
     * array. Chunks can be shorter than 1024, for example 2500 bytes may arrive as 1024, 1024 and
     * 452, and only len bytes of each are copied. The stream is not closed here.
     */
    public byte[] readBytes(InputStream inputStream) throws IOException {
        // this dynamically extends to take the bytes you read
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

        // this is storage overwritten on each iteration with bytes
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        // we need to know how may bytes were read to write them to the byteBuffer
        int len = 0;
        // read blocks until data, end of stream or a read timeout; with the two-minute setting a
        // timeout surfaces as an IOException to the caller.
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }

        // and then we can return your byte array.
        return byteBuffer.toByteArray();
    }
    /**
     * Saves one comment for a staff activity client. Success calls
     * dialogViewDelegates.onCheckMemoDone with the success string, while start, failures and
     * logout go to commonViewDelegates, so this needs the second constructor.
     */
    public void saveStaffComments(final String Url,final int ClientId,final String sComments,final String agencyKey) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                commonViewDelegates.activityStarted();


                JSONObject Final_object = new JSONObject();
                HttpURLConnection urlconnection=null;

                try {
                    JSONArray mUserArray = new JSONArray();
                    JSONObject mUsrObj = new JSONObject();
                    // For ClientId 42 and text "Seen" the body is
                    // {"staffActivityCommentSaveList":[{"staffActivityClientID":42,"parentComment":"Seen"}]},
                    // with the single entry wrapped in an array.
                    mUsrObj.put("staffActivityClientID", ClientId);
                    // A null sComments leaves parentComment out of the entry, since JSONObject.put
                    // with a null value stores no mapping.
                    mUsrObj.put("parentComment", sComments);
                    mUserArray.put(mUsrObj);
                    Final_object.put("staffActivityCommentSaveList", mUserArray);
                    // The target is the fixed add-comment URL from WebserviceUrls.
                    URL testurl = new URL(WebserviceUrls.SAVE_STAFFSACTIVITY_ADDCOMMENT);
                    urlconnection = (HttpURLConnection) testurl.openConnection();
                    urlconnection.setReadTimeout(120000);
                    urlconnection.setConnectTimeout(120000);
                    checkTokenExpiry = new CheckTokenExpiry(StaffActivityHelper.this, context);
                    String sHeaderAccessToken = checkTokenExpiry.getAccessToken();
                    urlconnection.setRequestMethod("POST");
                    urlconnection.addRequestProperty("Accept", "application/json");
                    urlconnection.setRequestProperty("Authorization", "Bearer " + sHeaderAccessToken); //adding access token into header
                    urlconnection.addRequestProperty("Content-Type", "application/json");
                    urlconnection.addRequestProperty("X-Agency", agencyKey);
                    urlconnection.setDoInput(true);
                    urlconnection.setDoOutput(true);
                    OutputStream os = new BufferedOutputStream(
                            urlconnection.getOutputStream());

                    BufferedWriter writer = new BufferedWriter(
                            new OutputStreamWriter(os, "UTF-8"));
                    writer.write(Final_object.toString());

                    writer.flush();
                    writer.close();
                    os.close();

                    int responseCode = urlconnection.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {


                        BufferedReader in = new BufferedReader(
                                new InputStreamReader(
                                        urlconnection.getInputStream()));
                        String sResponseString = "";
                        String inputLine;
                        while ((inputLine = in.readLine()) != null)
                            sResponseString = sResponseString+inputLine;
                        JSONObject mainObj=new JSONObject(sResponseString);
                        String sSuccess=mainObj.getString("success");

                        if (sSuccess.equalsIgnoreCase("true")) {

                            // The argument is the server's success text as received, which has
                            // passed the case-insensitive check, such as "true" or "True".
                            dialogViewDelegates.onCheckMemoDone(sSuccess);

                        }
                        else {
                            String message=mainObj.getString("message");
                            // A false flag goes to activityStopped on commonViewDelegates, not to
                            // the dialog delegate.
                            commonViewDelegates.activityStopped(message);
                        }





                    }
                    else if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        commonViewDelegates.activityLogout();
                    }
                    else {
                        BufferedReader in = new BufferedReader(
                                new InputStreamReader(
                                        responseCode >= 400 ? urlconnection.getErrorStream() : urlconnection.getInputStream()));
                        String sResponseString = "";
                        String inputLine;
                        while ((inputLine = in.readLine()) != null)
                            sResponseString = sResponseString + inputLine;
                        commonViewDelegates.activityStopped(sResponseString);
                    }

                } catch (Exception ex) {
                    // A failure here prints the stack trace and reports activityAborted with the
                    // generic message, so the screen gets a closing callback.
                    ex.printStackTrace();
                    commonViewDelegates.activityAborted(EXCEPTION_MESSAGE);
                } finally {
                    // Disconnect also runs after a failed write or read; it is skipped only when
                    // the URL or connection was never created.
                    if(urlconnection!=null)
                        urlconnection.disconnect();
                }
            }
        }).start();



    }
}
