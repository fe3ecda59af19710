/*
 * Sends the yearly expenditure and telehealth conference POST requests and hands the parsed reply
 * to a CommonViewDelegates receiver. Each public getter builds or passes a JSON body and calls
 * request with a kind code. request starts one new thread per call: it posts the body through
 * setPostHeader, reads the reply with readText, then picks the parser method and the ending
 * callback by kind. The bearer token sent is the one CheckTokenExpiry returns, not the caller's
 * accessToken argument. The only state shared across calls is the checkTokenExpiry field and the
 * receiver's extras map, both written from worker threads.
 */
package com.talbeno.android.everomycareportal.Helper;

import android.content.Context;

import com.talbeno.android.everomycareportal.ViewDelegates.AccessTokenRefreshListener;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Runs the yearly expenditure requests (and the telehealth conference lookup) on background
 * threads. Each puts its parsed reply in getExtra() under "mData": the referential list and the
 * conference details end in activityDone, the lists and the category detail in activityCompleted.
 * success false gives activityStopped(message), 401 activityLogout, another status
 * activityStopped(body), an exception activityAborted.
 */
public class YearlyExpenditureHelper implements AccessTokenRefreshListener {

    private static final String EXCEPTION_MESSAGE = "Some error occurred. Please retry";
    /**
     * Kind codes passed to request; they choose both the parser method and whether the receiver
     * gets activityDone or activityCompleted. The switch's default branch handles CONFERENCE, so
     * any value outside 0 to 3 would also be parsed as conference details.
     */
    private static final int REFERENTIAL = 0, MAIN_LIST = 1, SUBCATEGORY_LIST = 2, CATEGORY_DETAIL = 3, CONFERENCE = 4;
    private CommonViewDelegates commonViewDelegates;
    private Context context;
    private CheckTokenExpiry checkTokenExpiry;

    public YearlyExpenditureHelper(CommonViewDelegates commonViewDelegates, Context context) {
        this.commonViewDelegates = commonViewDelegates;
        this.context = context;
    }

    public void getYearlyexpenditureReferntial(String accessToken, int clientId, String agencyCode) {
        JSONObject postData = new JSONObject();
        // If put throws, the error is only printed and the request still goes out, with a body
        // that lacks clientID.
        try {
            postData.put("clientID", clientId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(WebserviceUrls.GET_YERALY_EXPENDITURE_REFERENTRIAL, postData, agencyCode, REFERENTIAL);
    }

    /**
     * The caller's postData is sent unchanged as the body; the caller must fill in every field the
     * service expects.
     */
    public void getYearlyexpenditureMainList(String accessToken, JSONObject postData, String agencyCode) {
        request(WebserviceUrls.GET_YERALY_EXPENDITURE_LIST, postData, agencyCode, MAIN_LIST);
    }

    public void getYearlyexpenditureSubCategoryList(String accessToken, JSONObject postData, String agencyCode) {
        request(WebserviceUrls.GET_YERALY_EXPENDITURE_SUBCATEGORYLIST, postData, agencyCode, SUBCATEGORY_LIST);
    }

    public void getYearlyexpenditureCategoryDetail(String accessToken, JSONObject postData, String agencyCode) {
        request(WebserviceUrls.GET_YERALY_EXPENDITURE_CATEGORY_DETAIL, postData, agencyCode, CATEGORY_DETAIL);
    }

    /**
     * Conference number and download details of the individual's telehealth app.
     */
    public void getConferenceDetails(int clientId, String agencyCode, String accessToken) {
        JSONObject postData = new JSONObject();
        try {
            postData.put("clientID", clientId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(WebserviceUrls.GET_CONFERENCE_DETAILS, postData, agencyCode, CONFERENCE);
    }

    private void request(final String urlPath, final JSONObject postData, final String agencyCode, final int kind) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // activityStarted is called on the worker thread, before any network work, so
                // receivers post their UI changes to the main thread
                // (ManageSignatureDialogActivity uses a Handler for this).
                commonViewDelegates.activityStarted();
                HttpURLConnection urlConnection = null;
                try {
                    // A new CheckTokenExpiry is built on every request with this helper as its
                    // listener, so a failed refresh reaches onAccessTokenRefreshError. Each
                    // concurrent call overwrites the shared field.
                    checkTokenExpiry = new CheckTokenExpiry(YearlyExpenditureHelper.this, context);
                    urlConnection = setPostHeader(new URL(urlPath), checkTokenExpiry.getAccessToken(), postData, agencyCode);
                    // The body is already written, so this sends the request and blocks until the
                    // status arrives or a 120-second timeout throws.
                    int statusCode = urlConnection.getResponseCode();
                    if (statusCode == HttpURLConnection.HTTP_OK) {
                        JSONObject response = new JSONObject(readText(urlConnection));
                        // If the reply has no "success" key, getString throws, and the catch block
                        // reports activityAborted.
                        if (response.getString("success").equalsIgnoreCase("true")) {
                            YearlyExpenditureParser parser = new YearlyExpenditureParser();
                            Object mData;
                            switch (kind) {
                                case REFERENTIAL:
                                    mData = parser.getYearlyExpenditureReferentialData(response);
                                    break;
                                case MAIN_LIST:
                                    mData = parser.parseYearlyExpenditureMainListData(response);
                                    break;
                                case SUBCATEGORY_LIST:
                                    mData = parser.parseYearlyExpenditureSubcategoryListData(response);
                                    break;
                                case CATEGORY_DETAIL:
                                    mData = parser.parseYearlyExpenditureSubcategoryDetailtData(response);
                                    break;
                                default:
                                    mData = parser.getConferenceParseJSON(response);
                            }
                            // The result is stored before the callback is made, so the receiver
                            // can read "mData" from its own map inside activityDone or
                            // activityCompleted.
                            commonViewDelegates.getExtra().put("mData", mData);
                            if (kind == REFERENTIAL || kind == CONFERENCE)
                                commonViewDelegates.activityDone();
                            else
                                commonViewDelegates.activityCompleted();
                        } else {
                            // If the reply has no "message" key, getString throws here, and the
                            // outcome becomes activityAborted instead.
                            commonViewDelegates.activityStopped(response.getString("message"));
                        }
                    } else if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        commonViewDelegates.activityLogout();
                    } else {
                        // For any status other than 200 or 401, the raw body becomes the message.
                        // For example, a 500 reply is read from the error stream by readText.
                        commonViewDelegates.activityStopped(readText(urlConnection));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // This catches malformed JSON, timeouts and I/O errors alike, and the receiver
                    // always gets the fixed EXCEPTION_MESSAGE, never the exception text.
                    commonViewDelegates.activityAborted(EXCEPTION_MESSAGE);
                } finally {
                    // Disconnect runs on every path, including success, failure and exception, so
                    // each worker releases its connection.
                    if (urlConnection != null)
                        urlConnection.disconnect();
                }
            }
        }).start();
    }

    /**
     * Lines are appended without separators, so newlines in the body are lost; for example, "a\nb"
     * comes back as "ab".
     */
    private String readText(HttpURLConnection urlConnection) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                urlConnection.getResponseCode() < 400 ? urlConnection.getInputStream() : urlConnection.getErrorStream()));
        StringBuilder response = new StringBuilder();
        for (String line; (line = reader.readLine()) != null; ) {
            response.append(line);
        }
        return response.toString();
    }

    /**
     * Returns a POST connection whose JSON body is already written and closed, so the caller can
     * go straight to getResponseCode.
     */
    public HttpURLConnection setPostHeader(URL url, String accessToken, JSONObject jsonParam, String xAgency) throws Exception {
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        // Both timeouts are 120000 ms, which is two minutes each for connecting and for reading.
        urlConnection.setReadTimeout(120000);
        urlConnection.setConnectTimeout(120000);
        urlConnection.setRequestMethod("POST");
        urlConnection.addRequestProperty("Accept", "application/json");
        urlConnection.setRequestProperty("Authorization", "Bearer " + accessToken);
        urlConnection.addRequestProperty("Content-Type", "application/json");
        urlConnection.addRequestProperty("X-Agency", xAgency);
        urlConnection.setDoInput(true);
        urlConnection.setDoOutput(true);
        // getOutputStream connects, so every header and the method must be set above this line,
        // because they cannot change once the connection is open.
        OutputStream os = new BufferedOutputStream(urlConnection.getOutputStream());
        // The body is encoded as UTF-8 to match the application/json Content-Type sent above.
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
        writer.write(jsonParam.toString());
        writer.flush();
        writer.close();
        os.close();
        return urlConnection;
    }

    @Override
    public void onAccessTokenRefreshStarted() {
    }

    @Override
    public void onAccessTokenRefreshDone(boolean post, URL url, String accessToken, JSONObject jsonParam, String agency) {
    }

    @Override
    public void onAccessTokenRefreshError(String error) {
        // A failed token refresh is handled the same way as a 401 reply: the receiver logs the
        // user out.
        commonViewDelegates.activityLogout();
    }
}
