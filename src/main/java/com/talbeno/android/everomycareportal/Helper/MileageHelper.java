/*
 * Sends JSON requests about mileage records, staff comments, favourite locations and place lookups
 * to web services, each on its own background thread, and reports the outcome through delegate
 * interfaces. Every request method builds a JSON body, gets a bearer token from a fresh
 * CheckTokenExpiry that has this helper as its refresh listener, posts with JSON and X-Agency
 * headers, then branches on the status code. A 200 reply with "success" equal to "true" is parsed
 * by MileageJSONParser, stored under "mData" in a delegate's extras map, and followed by a done
 * callback. Other replies yield a server message, a logout or a generic error. Which delegate
 * fields are filled depends on the constructor used, so each method needs an instance built with
 * the delegates it calls back. All callbacks run on the worker thread, not the caller's thread.
 */
package com.talbeno.android.everomycareportal.Helper;

import android.content.Context;

import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.Model.Mileage;
import com.talbeno.android.everomycareportal.Model.MileageDateChange;
import com.talbeno.android.everomycareportal.Model.MileageIndividual_FavoritesLocation;
import com.talbeno.android.everomycareportal.Model.MileagePlaceList;
import com.talbeno.android.everomycareportal.Model.MileageReferentialData;
import com.talbeno.android.everomycareportal.Utils.CommonFullViewDialog;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.ViewDelegates.AccessTokenRefreshListener;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.DeleteViewDelegetes;
import com.talbeno.android.everomycareportal.ViewDelegates.MileageDateChangedViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.MileageDetailViewDelegates;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements AccessTokenRefreshListener so that each CheckTokenExpiry created below can report
 * refresh progress, success or failure back to this instance.
 */
public class MileageHelper implements AccessTokenRefreshListener {

    /**
     * Set by every constructor; receives started, completed, done, stopped, aborted and logout
     * callbacks, and its extras map is where most methods leave their parsed result under the key
     * "mData".
     */
    CommonViewDelegates commonDelegates;
    /**
     * Filled only by the four-argument constructor; getDateChangeValidation reports through it.
     */
    MileageDateChangedViewDelegates dateChangeDelegates;
    /**
     * Filled only by the four-argument constructor; the favourite-location methods report through
     * it.
     */
    MileageDetailViewDelegates detailDelegates;
    /**
     * Filled only by the constructor that takes DeleteViewDelegetes; deleteMileageData reports its
     * result and failures through it.
     */
    DeleteViewDelegetes deleteDelegates;
    /**
     * Filled only by the constructor that takes DialogViewDelegates; saveStaffComments and
     * reviewMileage call it on success, and saveStaffComments also calls it when an exception
     * occurs.
     */
    CommonFullViewDialog.DialogViewDelegates dialogDelegates;
    /**
     * Generic text sent to the UI whenever a request throws, so raw exception details never reach
     * the delegates.
     */
    private static final String EXCEPTION_MESSAGE = "Some error occurred. Please retry";

    /*
     * This variable is needed for common header set up.
     * Do not delete this variable.
     * */
    private HttpURLConnection headerUrlConnection = null;

    /**
     * Used to build CheckTokenExpiry for token lookup and CommonUtils for the place-lookup key.
     */
    private Context context;
    /**
     * Replaced by a new instance at the start of every request; its token is read immediately
     * after creation.
     */
    private CheckTokenExpiry checkTokenExpiry;

    /**
     * Fits requests that report only through commonDelegates, such as getMileageList,
     * getMileageCategory, getInvoiceMileageList or getPlaceDetails.
     */
    public MileageHelper(CommonViewDelegates commonViewDelegates, Context context) {
        this.commonDelegates = commonViewDelegates;
        this.context = context;
    }

    /**
     * Adds the dialog delegate needed by saveStaffComments and reviewMileage, which finish through
     * onDialogDismiss, onOfflineSave or onCheckMemoDone.
     */
    public MileageHelper(CommonViewDelegates commonViewDelegates, CommonFullViewDialog.DialogViewDelegates dialogViewDelegates, Context context) {
        this.commonDelegates = commonViewDelegates;
        this.dialogDelegates = dialogViewDelegates;
        this.context = context;
    }

    /**
     * Adds the date-change and detail delegates used by getDateChangeValidation,
     * getFavoritesLocation and deleteFavoritesLocation, alongside commonDelegates for logout and
     * abort handling.
     */
    public MileageHelper(CommonViewDelegates commonViewDelegates, MileageDateChangedViewDelegates delegates, MileageDetailViewDelegates detailViewDelegates, Context context) {
        this.commonDelegates = commonViewDelegates;
        this.dateChangeDelegates = delegates;
        this.detailDelegates = detailViewDelegates;
        this.context = context;
    }

    /**
     * Adds the delete delegate used by deleteMileageData for its done, error and aborted
     * callbacks.
     */
    public MileageHelper(CommonViewDelegates commonViewDelegates, DeleteViewDelegetes deleteViewDelegetes, Context context) {
        this.commonDelegates = commonViewDelegates;
        this.deleteDelegates = deleteViewDelegetes;
        this.context = context;
    }

    /**
     * Loads a filtered list of mileage entries for one client. The result is parsed into Mileage
     * objects, placed in commonDelegates' extras under "mData", and signalled with
     * activityCompleted; a false "success" flag, a non-200 reply or an exception ends with
     * activityStopped, activityLogout or activityAborted instead. The method returns as soon as
     * the worker thread starts.
     */
    public void getMileageList(String accessToken, final int cliendId, final int searchType, final String searchMonth,
                               final String datePreference, final String status, final int clientTimeZoneOffset,
                               final int recorID, final String host, final String firstName, final String lastName, final int isDashBoard) {
        // Every request in this class except getPlaceDetails uses POST, even for reads, because
        // the query fields travel in the JSON body.
        final String method = "POST";

        // The network call runs on a new thread because Android forbids network I/O on the main
        // thread; every delegate callback below therefore runs on this worker thread.
        Thread load = new Thread(new Runnable() {
            public void run() {
                // Signals the start before the body is built, so a progress indicator appears even
                // if building or connecting later fails.
                commonDelegates.activityStarted();
                HttpURLConnection urlConnection = null;
                StringBuilder buffer = new StringBuilder();
                String input = "";
                JSONObject jsonUpdateObject = new JSONObject();
                try {
                    // The server's field names differ from the parameter names: status goes out as
                    // "category", datePreference as "selectDate" and clientTimeZoneOffset as
                    // "filters". For example, client 12, searchType 1, offset -300 gives
                    // {"clientID":12,"searchType":1,...,"filters":-300,...}.
                    jsonUpdateObject.put("clientID", cliendId);
                    jsonUpdateObject.put("searchType", searchType);
                    jsonUpdateObject.put("searchMonth", searchMonth);
                    jsonUpdateObject.put("category", status);
                    jsonUpdateObject.put("selectDate", datePreference);
                    jsonUpdateObject.put("filters", clientTimeZoneOffset);
                    jsonUpdateObject.put("recorID", 0);
                    jsonUpdateObject.put("firstName", firstName);
                    jsonUpdateObject.put("lastName", lastName);
                    jsonUpdateObject.put("isDashBoard",isDashBoard);

                    URL url = new URL(WebserviceUrls.GET_MILEAGE_LIST);
                    // Builds a CheckTokenExpiry with this helper as listener; the token it returns
                    // is the one sent in the Authorization header below.
                    checkTokenExpiry = new CheckTokenExpiry(MileageHelper.this, MileageHelper.this.context);
                    String accessToken = checkTokenExpiry.getAccessToken();
                    urlConnection = (HttpURLConnection) url.openConnection();
                    // Both timeouts are 120000 ms, two minutes, so a stalled server holds this
                    // thread for up to that long before the catch block reports an abort.
                    urlConnection.setReadTimeout(120000); //milliseconds
                    urlConnection.setConnectTimeout(120000); // milliseconds
                    urlConnection.setRequestMethod(method);
                    urlConnection.addRequestProperty("Accept", "application/json");
                    urlConnection.setRequestProperty("Authorization", "Bearer " + accessToken);
                    urlConnection.addRequestProperty("Content-Type", "application/json");
                    // The host argument travels as the X-Agency header, which selects the agency
                    // on the server side.
                    urlConnection.addRequestProperty("X-Agency", host);
                    urlConnection.setDoInput(true);
                    // setDoOutput(true) is required before getOutputStream can be called to send
                    // the JSON body.
                    urlConnection.setDoOutput(true);

                    // The body is written as UTF-8 and both streams are closed before
                    // getResponseCode, so the full request is sent before the status is awaited.
                    OutputStream os = new BufferedOutputStream(urlConnection.getOutputStream());
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                    writer.write(jsonUpdateObject.toString());
                    writer.flush();
                    writer.close();
                    os.close();

                    // Blocks until the status line arrives; an I/O failure or timeout here throws
                    // and ends in activityAborted.
                    int responseCode = urlConnection.getResponseCode();
                    // Only 200 counts as success; 201 or 204, for example, fall through to the
                    // final else branch and are reported as stopped with their body text.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        /* read contents */
                        BufferedReader in = new BufferedReader(
                                new InputStreamReader(urlConnection.getInputStream()));

                        // readLine drops line breaks, so a multi-line reply is joined into one
                        // string; JSON still parses because those breaks were only whitespace.
                        while ((input = in.readLine()) != null) {
                            buffer.append(input);
                        }
                        JSONObject jsonObject = new JSONObject(buffer.toString());
                        // getString throws JSONException if the "success" key is absent, which the
                        // outer catch turns into activityAborted; the comparison ignores case, so
                        // "TRUE" also counts.
                        boolean result = jsonObject.getString("success").equalsIgnoreCase("true");
                        if (result) {
                            MileageJSONParser parser = new MileageJSONParser();
                            // The parser reads the raw text again rather than reusing jsonObject,
                            // so it sees the full reply.
                            ArrayList<Mileage> mileages = parser.getMileageList(buffer.toString());
                            // The list is stored before activityCompleted fires so the listener
                            // can read "mData" straight away inside that callback.
                            commonDelegates.getExtra().put("mData", mileages);
                            commonDelegates.activityCompleted();
                        } else {
                            String message = jsonObject.getString("message");
                            commonDelegates.activityStopped(message);
                        }
                    } else if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        // A 401 skips reading the body and asks the UI to log the user out.
                        commonDelegates.activityLogout();
                    } else {
                        // For codes of 400 or more HttpURLConnection.getInputStream throws, so the
                        // error stream is read instead; a 500 reply body, for example, is passed
                        // verbatim to activityStopped.
                        BufferedReader in = new BufferedReader(
                                new InputStreamReader(responseCode >= 400
                                        ? urlConnection.getErrorStream() : urlConnection.getInputStream()));

                        while ((input = in.readLine()) != null) {
                            buffer.append(input);
                        }
                        commonDelegates.activityStopped(buffer.toString());
                    }
                } catch (Exception e) {
                    // Any failure, from JSON building to a timeout or a malformed reply, is
                    // reported with the generic message rather than the exception text.
                    e.printStackTrace();
                    commonDelegates.activityAborted(EXCEPTION_MESSAGE);
                } finally {
                    // disconnect runs in finally so the connection is released on success, error
                    // status and exception alike; it stays null if the failure came before
                    // openConnection.
                    if (urlConnection != null)
                        urlConnection.disconnect();
                }
            }
        });
        // Starts the worker and returns at once; the caller learns the result only through the
        // delegate callbacks.
        load.start();
    }

    /**
     * Fetches reference data for the mileage screen and stores the parsed MileageReferentialData
     * under "mData" before calling activityDone. Unlike getMileageList it never calls
     * activityStarted and ends with activityDone rather than activityCompleted, so callers can
     * tell the two results apart.
     */
    public void getMileageReferentialData(String accessToken, final int clientId, final String recordId,
                                          final String host, final String parent, final LoginInfo loginInfo, final int therapyId) {
        final String method = "POST";

        Thread load = new Thread(new Runnable() {
            public void run() {

                HttpURLConnection urlConnection = null;
                StringBuilder buffer = new StringBuilder();
                String input = "";
                JSONObject jsonUpdateObject = new JSONObject();
                try {
                    // recordId is sent as "category" and parent as "source"; the names and user ID
                    // come from loginInfo, so a null loginInfo throws here and ends in
                    // activityAborted.
                    jsonUpdateObject.put("clientID", clientId);
                    jsonUpdateObject.put("category", recordId);
                    jsonUpdateObject.put("source", parent);
                    jsonUpdateObject.put("firstName", loginInfo.getFirstName());
                    jsonUpdateObject.put("lastName", loginInfo.getLastName());
                    jsonUpdateObject.put("userID", loginInfo.getUserId());
                    jsonUpdateObject.put("therapyID", therapyId);

                    URL url = new URL(WebserviceUrls.GET_MILEAGE_REFERENTIALDATA);
                    // Token lookup works as in getMileageList, with this helper as refresh
                    // listener.
                    checkTokenExpiry = new CheckTokenExpiry(MileageHelper.this, MileageHelper.this.context);
                    String accessToken = checkTokenExpiry.getAccessToken();
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setReadTimeout(120000); //milliseconds
                    urlConnection.setConnectTimeout(120000); // milliseconds
                    urlConnection.setRequestMethod(method);
                    urlConnection.addRequestProperty("Accept", "application/json");
                    urlConnection.setRequestProperty("Authorization", "Bearer " + accessToken);
                    urlConnection.addRequestProperty("Content-Type", "application/json");
                    // The host argument selects the agency through the X-Agency header.
                    urlConnection.addRequestProperty("X-Agency", host);
                    urlConnection.setDoInput(true);
                    urlConnection.setDoOutput(true);

                    OutputStream os = new BufferedOutputStream(urlConnection.getOutputStream());
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                    writer.write(jsonUpdateObject.toString());
                    writer.flush();
                    writer.close();
                    os.close();

                    // Status handling matches getMileageList: 200 is parsed, 401 logs out, other
                    // codes report their body text.
                    int responseCode = urlConnection.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        /* read contents */
                        BufferedReader in = new BufferedReader(
                                new InputStreamReader(urlConnection.getInputStream()));

                        while ((input = in.readLine()) != null) {
                            buffer.append(input);
                        }
                        JSONObject jsonObject = new JSONObject(buffer.toString());
                        // A missing "success" key throws and is caught as an abort; "false" sends
                        // the server's "message" to activityStopped.
                        boolean result = jsonObject.getString("success").equalsIgnoreCase("true");
                        if (result) {
                            MileageJSONParser parser = new MileageJSONParser();
                            MileageReferentialData mileageReferentialData = parser.getMileageReferentialData(buffer.toString());
                            // The parsed object is stored before activityDone so the listener can
                            // read it from the extras map.
                            commonDelegates.getExtra().put("mData", mileageReferentialData);
                            commonDelegates.activityDone();
                        } else {
                            String message = jsonObject.getString("message");
                            commonDelegates.activityStopped(message);
                        }
                    } else if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        commonDelegates.activityLogout();
                    } else {
                        // Codes of 400 or more are read from the error stream because
                        // getInputStream throws for them.
                        BufferedReader in = new BufferedReader(
                                new InputStreamReader(responseCode >= 400
                                        ? urlConnection.getErrorStream() : urlConnection.getInputStream()));

                        while ((input = in.readLine()) != null) {
                            buffer.append(input);
                        }
                        commonDelegates.activityStopped(buffer.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception ends in activityAborted with the generic text.
                    commonDelegates.activityAborted(EXCEPTION_MESSAGE);
                } finally {
                    if (urlConnection != null)
                        urlConnection.disconnect();
                }
            }
        });
        load.start();
    }

    /**
     * Saves one staff comment for a mileage client. On success it calls
     * dialogDelegates.onDialogDismiss without storing any result, while any exception passes the
     * unsent notes to onOfflineSave rather than calling activityAborted. The instance must
     * therefore be built with a DialogViewDelegates.
     */
    public void saveStaffComments(String accessToken, final int id, final String notes,
                                  final String host) {
        final String method = "POST";

        Thread load = new Thread(new Runnable() {
            public void run() {
                commonDelegates.activityStarted();
                HttpURLConnection urlConnection = null;
                StringBuilder buffer = new StringBuilder();
                String input = "";
                JSONObject jsonUpdateObject = new JSONObject();
                try {
                    // The server expects a list, so the single comment is wrapped in a one-element
                    // array: id 7 with notes "ok" becomes
                    // {"mileageCommentSaveList":[{"mileageClientID":7,"parentComment":"ok"}]}.
                    JSONArray jsonArray = new JSONArray();
                    JSONObject saveObject = new JSONObject();
                    saveObject.put("mileageClientID", id);
                    saveObject.put("parentComment", notes);
                    jsonArray.put(saveObject);
                    jsonUpdateObject.put("mileageCommentSaveList", jsonArray);

                    URL url = new URL(WebserviceUrls.SAVE_STAFF_COMMENT);
                    // Token lookup works as in the other requests, with this helper as refresh
                    // listener.
                    checkTokenExpiry = new CheckTokenExpiry(MileageHelper.this, MileageHelper.this.context);
                    String accessToken = checkTokenExpiry.getAccessToken();
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setReadTimeout(120000); //milliseconds
                    urlConnection.setConnectTimeout(120000); // milliseconds
                    urlConnection.setRequestMethod(method);
                    urlConnection.addRequestProperty("Accept", "application/json");
                    urlConnection.setRequestProperty("Authorization", "Bearer " + accessToken);
                    urlConnection.addRequestProperty("Content-Type", "application/json");
                    urlConnection.addRequestProperty("X-Agency", host);
                    urlConnection.setDoInput(true);
                    urlConnection.setDoOutput(true);

                    OutputStream os = new BufferedOutputStream(urlConnection.getOutputStream());
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                    writer.write(jsonUpdateObject.toString());
                    writer.flush();
                    writer.close();
                    os.close();

                    // 200 with success true dismisses the dialog; success false or other codes go
                    // to activityStopped, and 401 to activityLogout.
                    int responseCode = urlConnection.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        /* read contents */
                        BufferedReader in = new BufferedReader(
                                new InputStreamReader(urlConnection.getInputStream()));

                        while ((input = in.readLine()) != null) {
                            buffer.append(input);
                        }
                        JSONObject jsonObject = new JSONObject(buffer.toString());
                        // A missing "success" key throws, which leads to onOfflineSave below
                        // rather than an abort message.
                        boolean result = jsonObject.getString("success").equalsIgnoreCase("true");
                        if (result) {
                            // Nothing is placed in the extras map; dismissing the dialog is the
                            // only success signal.
                            dialogDelegates.onDialogDismiss();
                        } else {
                            String message = jsonObject.getString("message");
                            commonDelegates.activityStopped(message);
                        }
                    } else if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        commonDelegates.activityLogout();
                    } else {
                        BufferedReader in = new BufferedReader(
                                new InputStreamReader(urlConnection.getInputStream()));

                        while ((input = in.readLine()) != null) {
                            buffer.append(input);
                        }
                        commonDelegates.activityStopped(buffer.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The notes text is handed back so the dialog side receives exactly what
                    // failed to send.
                    dialogDelegates.onOfflineSave(notes);
                } finally {
                    if (urlConnection != null)
                        urlConnection.disconnect();
                }
            }
        });
        load.start();
    }

    /**
     * Fetches the list of mileage category names. The parsed strings are stored under "mData" and
     * activityDone fires; there is no activityStarted call, and the request carries no parameters.
     */
    public void getMileageCategory(String accessToken, final String host) {
        final String method = "POST";

        Thread load = new Thread(new Runnable() {
            public void run() {

                HttpURLConnection urlConnection = null;
                StringBuilder buffer = new StringBuilder();
                String input = "";
                // Left empty, so the posted body is the two characters {} — the endpoint still
                // receives a JSON object.
                JSONObject jsonUpdateObject = new JSONObject();
                try {
                    URL url = new URL(WebserviceUrls.GET_MILEAGE_CATEGORIES);
                    // Token lookup works as in the other requests.
                    checkTokenExpiry = new CheckTokenExpiry(MileageHelper.this, MileageHelper.this.context);
                    String accessToken = checkTokenExpiry.getAccessToken();
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setReadTimeout(120000); //milliseconds
                    urlConnection.setConnectTimeout(120000); //milliseconds
                    urlConnection.setRequestMethod(method);
                    urlConnection.addRequestProperty("Accept", "application/json");
                    urlConnection.setRequestProperty("Authorization", "Bearer " + accessToken);
                    urlConnection.addRequestProperty("Content-Type", "application/json");
                    urlConnection.addRequestProperty("X-Agency", host);
                    urlConnection.setDoInput(true);
                    urlConnection.setDoOutput(true);

                    OutputStream os = new BufferedOutputStream(urlConnection.getOutputStream());
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                    writer.write(jsonUpdateObject.toString());
                    writer.flush();
                    writer.close();
                    os.close();

                    int responseCode = urlConnection.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        /* read contents */
                        BufferedReader in = new BufferedReader(
                                new InputStreamReader(urlConnection.getInputStream()));

                        while ((input = in.readLine()) != null) {
                            buffer.append(input);
                        }
                        JSONObject jsonObject = new JSONObject(buffer.toString());
                        // A missing "success" key throws and is reported as an abort.
                        boolean result = jsonObject.getString("success").equalsIgnoreCase("true");
                        if (result) {
                            MileageJSONParser parser = new MileageJSONParser();
                            // The result is a list of plain strings rather than model objects.
                            ArrayList<String> category = parser.getMilaegeCategoryList(buffer.toString());
                            commonDelegates.getExtra().put("mData", category);
                            commonDelegates.activityDone();
                        } else {
                            String message = jsonObject.getString("message");
                            commonDelegates.activityStopped(message);
                        }
                    } else if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        commonDelegates.activityLogout();
                    } else {
                        // Codes of 400 or more are read from the error stream because
                        // getInputStream throws for them.
                        BufferedReader in = new BufferedReader(
                                new InputStreamReader(responseCode >= 400
                                        ? urlConnection.getErrorStream() : urlConnection.getInputStream()));

                        while ((input = in.readLine()) != null) {
                            buffer.append(input);
                        }
                        commonDelegates.activityStopped(buffer.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception ends in activityAborted with the generic text.
                    commonDelegates.activityAborted(EXCEPTION_MESSAGE);
                } finally {
                    if (urlConnection != null)
                        urlConnection.disconnect();
                }
            }
        });
        load.start();
    }

    /**
     * Loads the mileage entries tied to one receipt for a client, using the same Mileage parsing
     * and activityCompleted signal as getMileageList, so the same list screen logic can consume
     * either result.
     */
    public void getInvoiceMileageList(String accessToken, final int id,
                                      final String host, final int clientId) {
        final String method = "POST";

        Thread load = new Thread(new Runnable() {
            public void run() {
                commonDelegates.activityStarted();
                HttpURLConnection urlConnection = null;
                StringBuilder buffer = new StringBuilder();
                String input = "";
                JSONObject jsonUpdateObject = new JSONObject();
                try {
                    // The id parameter is sent as "sdsReceiptID": id 55 with client 12 gives
                    // {"sdsReceiptID":55,"clientID":12}.
                    jsonUpdateObject.put("sdsReceiptID", id);
                    jsonUpdateObject.put("clientID", clientId);

                    URL url = new URL(WebserviceUrls.GET_INVOICE_MILEAGE_LIST);
                    // Token lookup works as in the other requests.
                    checkTokenExpiry = new CheckTokenExpiry(MileageHelper.this, MileageHelper.this.context);
                    String accessToken = checkTokenExpiry.getAccessToken();
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setReadTimeout(120000); //milliseconds
                    urlConnection.setConnectTimeout(120000); // milliseconds
                    urlConnection.setRequestMethod(method);
                    urlConnection.addRequestProperty("Accept", "application/json");
                    urlConnection.setRequestProperty("Authorization", "Bearer " + accessToken);
                    urlConnection.addRequestProperty("Content-Type", "application/json");
                    urlConnection.addRequestProperty("X-Agency", host);
                    urlConnection.setDoInput(true);
                    urlConnection.setDoOutput(true);

                    OutputStream os = new BufferedOutputStream(urlConnection.getOutputStream());
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                    writer.write(jsonUpdateObject.toString());
                    writer.flush();
                    writer.close();
                    os.close();

                    int responseCode = urlConnection.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        /* read contents */
                        BufferedReader in = new BufferedReader(
                                new InputStreamReader(urlConnection.getInputStream()));

                        while ((input = in.readLine()) != null) {
                            buffer.append(input);
                        }
                        JSONObject jsonObject = new JSONObject(buffer.toString());
                        // A missing "success" key throws and is reported as an abort.
                        boolean result = jsonObject.getString("success").equalsIgnoreCase("true");
                        if (result) {
                            MileageJSONParser parser = new MileageJSONParser();
                            ArrayList<Mileage> mileages = parser.getMileageList(buffer.toString());
                            // Stored under "mData" before activityCompleted, as in getMileageList.
                            commonDelegates.getExtra().put("mData", mileages);
                            commonDelegates.activityCompleted();
                        } else {
                            String message = jsonObject.getString("message");
                            commonDelegates.activityStopped(message);
                        }
                    } else if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        commonDelegates.activityLogout();
                    } else {
                        // Codes of 400 or more are read from the error stream because
                        // getInputStream throws for them.
                        BufferedReader in = new BufferedReader(
                                new InputStreamReader(responseCode >= 400
                                        ? urlConnection.getErrorStream() : urlConnection.getInputStream()));

                        while ((input = in.readLine()) != null) {
                            buffer.append(input);
                        }
                        commonDelegates.activityStopped(buffer.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception ends in activityAborted with the generic text.
                    commonDelegates.activityAborted(EXCEPTION_MESSAGE);
                } finally {
                    if (urlConnection != null)
                        urlConnection.disconnect();
                }
            }
        });
        load.start();
    }

    /**
     * Posts a caller-built review JSON object unchanged and, on success, calls
     * dialogDelegates.onCheckMemoDone("Success"); the helper adds no fields of its own. Failures
     * go through commonDelegates as in the other requests.
     */
    public void reviewMileage(String accessToken, JSONObject jsonObject, String host) {
        final String method = "POST";
        // Keeps the body under a separate name because jsonObject is redeclared inside run for the
        // reply, which would otherwise hide the request object.
        final JSONObject reviewJSON = jsonObject;
        Thread load = new Thread(new Runnable() {
            public void run() {

                HttpURLConnection urlConnection = null;
                StringBuilder buffer = new StringBuilder();
                String input = "";
                try {
                    URL url = new URL(WebserviceUrls.REVIEW_STAFF_MILEAGE);
                    // Token lookup works as in the other requests.
                    checkTokenExpiry = new CheckTokenExpiry(MileageHelper.this, MileageHelper.this.context);
                    String accessToken = checkTokenExpiry.getAccessToken();
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setReadTimeout(120000); //milliseconds
                    urlConnection.setConnectTimeout(120000); // milliseconds
                    urlConnection.setRequestMethod(method);
                    urlConnection.addRequestProperty("Accept", "application/json");
                    urlConnection.setRequestProperty("Authorization", "Bearer " + accessToken);
                    urlConnection.addRequestProperty("Content-Type", "application/json");
                    urlConnection.addRequestProperty("X-Agency", host);
                    urlConnection.setDoInput(true);
                    urlConnection.setDoOutput(true);

                    OutputStream os = new BufferedOutputStream(urlConnection.getOutputStream());
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                    // The body is written exactly as the caller built it.
                    writer.write(reviewJSON.toString());
                    writer.flush();
                    writer.close();
                    os.close();

                    int responseCode = urlConnection.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        /* read contents */
                        BufferedReader in = new BufferedReader(
                                new InputStreamReader(urlConnection.getInputStream()));

                        while ((input = in.readLine()) != null) {
                            buffer.append(input);
                        }
                        JSONObject jsonObject = new JSONObject(buffer.toString());
                        // A missing "success" key throws and is reported as an abort.
                        boolean result = jsonObject.getString("success").equalsIgnoreCase("true");
                        if (result) {
                            // No data is stored in the extras map; the fixed string "Success" is
                            // the only result passed on.
                            dialogDelegates.onCheckMemoDone("Success");
                        } else {
                            String message = jsonObject.getString("message");
                            commonDelegates.activityStopped(message);
                        }
                    } else if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        commonDelegates.activityLogout();
                    } else {
                        // Codes of 400 or more are read from the error stream because
                        // getInputStream throws for them.
                        BufferedReader in = new BufferedReader(
                                new InputStreamReader(responseCode >= 400
                                        ? urlConnection.getErrorStream() : urlConnection.getInputStream()));

                        while ((input = in.readLine()) != null) {
                            buffer.append(input);
                        }
                        commonDelegates.activityStopped(buffer.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception ends in activityAborted with the generic text.
                    commonDelegates.activityAborted(EXCEPTION_MESSAGE);
                } finally {
                    if (urlConnection != null)
                        urlConnection.disconnect();
                }
            }
        });
        load.start();
    }

    /**
     * Asks the server whether a transportation date may be used and returns a parsed
     * MileageDateChange through dateChangeDelegates. isOnLoad only chooses which done callback
     * fires, so the same request serves both the initial load and a user's date edit. Logout and
     * exceptions still go through commonDelegates, so it needs the four-argument constructor.
     */
    public void getDateChangeValidation(Context context, final String transportationDate, final boolean isOnLoad,
                                        final int transportationID, final LoginInfo loginInfo, final int enrollmentId, final int clientId) {
        final String method = "POST";
        Thread load = new Thread(new Runnable() {
            public void run() {

                HttpURLConnection urlConnection = null;
                StringBuilder buffer = new StringBuilder();
                String input = "";
                JSONObject jsonObject = new JSONObject();
                try {
                    // Called inside the try block, so an exception thrown by the delegate itself
                    // is caught and reported as an abort.
                    dateChangeDelegates.mileageParseStarted();

                    // enrollmentId is sent as "therapyID" and the user ID comes from loginInfo, so
                    // a null loginInfo throws and ends in activityAborted.
                    jsonObject.put("transportationID", transportationID);
                    jsonObject.put("transportationDate", transportationDate);
                    jsonObject.put("therapyID", enrollmentId);
                    jsonObject.put("clientID", clientId);
                    jsonObject.put("userID", loginInfo.getUserId());

                    URL url = new URL(WebserviceUrls.GET_DATE_CHANGE_VALIDATION);
                    // Uses the context passed to this method rather than the one given to the
                    // constructor.
                    checkTokenExpiry = new CheckTokenExpiry(MileageHelper.this, context);
                    String accessToken = checkTokenExpiry.getAccessToken();
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setReadTimeout(120000); //milliseconds
                    urlConnection.setConnectTimeout(120000); // milliseconds
                    urlConnection.setRequestMethod(method);
                    urlConnection.addRequestProperty("Accept", "application/json");
                    urlConnection.setRequestProperty("Authorization", "Bearer " + accessToken);
                    urlConnection.addRequestProperty("Content-Type", "application/json");
                    // The agency header is the first entry of the login's agency list; an empty
                    // list throws IndexOutOfBoundsException, which the catch reports as
                    // activityAborted.
                    urlConnection.addRequestProperty("X-Agency", loginInfo.getAgencyArrayList().get(0));
                    urlConnection.setDoInput(true);
                    urlConnection.setDoOutput(true);

                    OutputStream os = new BufferedOutputStream(urlConnection.getOutputStream());
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                    writer.write(jsonObject.toString());
                    writer.flush();
                    writer.close();
                    os.close();

                    int responseCode = urlConnection.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        /* read contents */
                        BufferedReader in = new BufferedReader(
                                new InputStreamReader(urlConnection.getInputStream()));

                        while ((input = in.readLine()) != null) {
                            buffer.append(input);
                        }

                        JSONObject responseObject = new JSONObject(buffer.toString());
                        // A missing "success" key throws and is reported through commonDelegates
                        // as an abort, not through dateChangeDelegates.
                        boolean result = responseObject.getString("success").equalsIgnoreCase("true");
                        if (result) {
                            MileageJSONParser parser = new MileageJSONParser();
                            // The parser receives the already parsed JSONObject rather than the
                            // raw text.
                            MileageDateChange mileageDateChange = parser.getDateChangeJSON(responseObject);
                            // Stored in the date-change delegate's own extras map, not in
                            // commonDelegates' map.
                            dateChangeDelegates.getDateExtras().put("mData", mileageDateChange);
                            // The transportation date is echoed back so the callback knows which
                            // date the validation refers to.
                            if (isOnLoad) {
                                dateChangeDelegates.mileageDateChangeOnLoadParseDone(transportationDate);
                            } else {
                                dateChangeDelegates.mileageDateChangedParseDone(transportationDate);
                            }
                        } else {
                            String message = responseObject.getString("message");
                            // A server refusal goes to mileageDateChangeParseError with the
                            // server's message.
                            dateChangeDelegates.mileageDateChangeParseError(message);
                        }
                    } else if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        commonDelegates.activityLogout();
                    } else {
                        // Codes of 400 or more are read from the error stream; their text goes to
                        // mileageDateChangeParseError rather than activityStopped.
                        BufferedReader in = new BufferedReader(
                                new InputStreamReader(responseCode >= 400
                                        ? urlConnection.getErrorStream() : urlConnection.getInputStream()));

                        while ((input = in.readLine()) != null) {
                            buffer.append(input);
                        }
                        dateChangeDelegates.mileageDateChangeParseError(buffer.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Exceptions are reported through commonDelegates, not through the date-change
                    // delegate.
                    commonDelegates.activityAborted(EXCEPTION_MESSAGE);
                } finally {
                    if (urlConnection != null)
                        urlConnection.disconnect();
                }
            }
        });
        load.start();
    }


    /**
     * Deletes one mileage transportation record. Success puts true under "mData" in the delete
     * delegate's extras and calls deleteDone; a server refusal calls deleteError. An exception
     * stores afterDeleteRecorId under "POSITION" and calls deleteAborted with the transportation
     * ID, so the delegate gets both values for its recovery.
     */
    public void deleteMileageData(String accessToken, final int transportationID, final int afterDeleteRecorId,
                                  final String postUrlHost) {
        final String method = "POST";
        Thread load = new Thread(new Runnable() {
            public void run() {

                // Starts the common progress signal even though the final result goes to
                // deleteDelegates.
                commonDelegates.activityStarted();
                HttpURLConnection urlConnection = null;
                StringBuilder buffer = new StringBuilder();
                String input = "";
                JSONObject jsonUpdateObject = new JSONObject();
                try {
                    // The server takes a list, so one ID is wrapped: ID 9 becomes
                    // {"mileageTransportationDeleteList":[{"transportationID":9}]}.
                    JSONArray jsonArray = new JSONArray();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("transportationID", transportationID);
                    jsonArray.put(jsonObject);
                    jsonUpdateObject.put("mileageTransportationDeleteList", jsonArray);

                    URL url = new URL(WebserviceUrls.DELETE_MILEAGE);
                    // Token lookup works as in the other requests.
                    checkTokenExpiry = new CheckTokenExpiry(MileageHelper.this, MileageHelper.this.context);
                    String accessToken = checkTokenExpiry.getAccessToken();
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setReadTimeout(120000); //milliseconds
                    urlConnection.setConnectTimeout(120000); // milliseconds
                    urlConnection.setRequestMethod(method);
                    urlConnection.addRequestProperty("Accept", "application/json");
                    urlConnection.setRequestProperty("Authorization", "Bearer " + accessToken);
                    urlConnection.addRequestProperty("Content-Type", "application/json");
                    // postUrlHost is sent as the X-Agency header.
                    urlConnection.addRequestProperty("X-Agency", postUrlHost);
                    urlConnection.setDoInput(true);
                    urlConnection.setDoOutput(true);

                    OutputStream os = new BufferedOutputStream(urlConnection.getOutputStream());
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                    writer.write(jsonUpdateObject.toString());
                    writer.flush();
                    writer.close();
                    os.close();

                    int responseCode = urlConnection.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        /* read contents */
                        BufferedReader in = new BufferedReader(
                                new InputStreamReader(urlConnection.getInputStream()));

                        while ((input = in.readLine()) != null) {
                            buffer.append(input);
                        }

                        JSONObject responseObject = new JSONObject(buffer.toString());
                        // A missing "success" key throws and takes the abort path below.
                        boolean result = responseObject.getString("success").equalsIgnoreCase("true");
                        if (result) {
                            // Boolean true is stored before deleteDone so the listener can confirm
                            // the deletion from the extras map.
                            deleteDelegates.getdeleteExtras().put("mData", true);
                            deleteDelegates.deleteDone();
                        } else {
                            String message = responseObject.getString("message");
                            // A refusal from the server goes to deleteError with its message, not
                            // to commonDelegates.
                            deleteDelegates.deleteError(message);
                        }
                    } else if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        commonDelegates.activityLogout();
                    } else {
                        BufferedReader in = new BufferedReader(
                                new InputStreamReader(urlConnection.getInputStream()));

                        while ((input = in.readLine()) != null) {
                            buffer.append(input);
                        }
                        commonDelegates.activityStopped(buffer.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The position is stored before deleteAborted fires so the delegate can read
                    // it inside that callback.
                    deleteDelegates.getdeleteExtras().put("POSITION", afterDeleteRecorId);
                    deleteDelegates.deleteAborted(transportationID);
                } finally {
                    if (urlConnection != null)
                        urlConnection.disconnect();
                }
            }
        });
        load.start();
    }

    /**
     * Loads a client's saved favourite locations into detailDelegates' extras under "mData".
     * saveMessage is never sent to the server; it is passed back unchanged to whichever done or
     * error callback fires, letting the caller carry a message across the reload.
     */
    public void getFavoritesLocation(final int clientID, final LoginInfo loginInfo, final String saveMessage) {
        final String method = "POST";
        Thread load = new Thread(new Runnable() {
            public void run() {
                HttpURLConnection urlConnection = null;
                StringBuilder buffer = new StringBuilder();
                String input = "";
                JSONObject jsonUpdateObject = new JSONObject();
                try {
                    // Called inside the try block, so a failure in the delegate is caught and
                    // reported as an error.
                    detailDelegates.mileageFavoritesParseStarted();

                    // The only request field is the client ID, for example {"clientID":12}.
                    jsonUpdateObject.put("clientID", clientID);

                    URL url = new URL(WebserviceUrls.GET_MILEAGE_FAVORITE_LIST);
                    // Token lookup works as in the other requests.
                    checkTokenExpiry = new CheckTokenExpiry(MileageHelper.this, MileageHelper.this.context);
                    String accessToken = checkTokenExpiry.getAccessToken();
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setReadTimeout(120000); //milliseconds
                    urlConnection.setConnectTimeout(120000); // milliseconds
                    urlConnection.setRequestMethod(method);
                    urlConnection.addRequestProperty("Accept", "application/json");
                    urlConnection.setRequestProperty("Authorization", "Bearer " + accessToken);
                    urlConnection.addRequestProperty("Content-Type", "application/json");
                    // The agency header is the first entry of the login's agency list; an empty
                    // list throws and is reported through mileageFavoriteParseError.
                    urlConnection.addRequestProperty("X-Agency", loginInfo.getAgencyArrayList().get(0));
                    urlConnection.setDoInput(true);
                    urlConnection.setDoOutput(true);

                    OutputStream os = new BufferedOutputStream(urlConnection.getOutputStream());
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                    writer.write(jsonUpdateObject.toString());
                    writer.flush();
                    writer.close();
                    os.close();

                    int responseCode = urlConnection.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        /* read contents */
                        BufferedReader in = new BufferedReader(
                                new InputStreamReader(urlConnection.getInputStream()));

                        while ((input = in.readLine()) != null) {
                            buffer.append(input);
                        }

                        JSONObject jsonObject = new JSONObject(buffer.toString());
                        // A missing "success" key throws and is reported with the generic message.
                        boolean result = jsonObject.getString("success").equalsIgnoreCase("true");
                        if (result) {
                            MileageJSONParser parser = new MileageJSONParser();
                            // The parser receives the already parsed reply object.
                            ArrayList<MileageIndividual_FavoritesLocation> mileages = parser.getMileageFavoriteLocation(jsonObject);
                            detailDelegates.getFavoritesExtras().put("mData", mileages);
                            detailDelegates.mileageFavoritesParseDone(saveMessage);
                        } else {
                            String message = jsonObject.getString("message");
                            // Refusals, error statuses and exceptions all reach the two-argument
                            // mileageFavoriteParseError, each carrying saveMessage along.
                            detailDelegates.mileageFavoriteParseError(message, saveMessage);
                        }
                    } else if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        commonDelegates.activityLogout();
                    } else {
                        // Codes of 400 or more are read from the error stream because
                        // getInputStream throws for them.
                        BufferedReader in = new BufferedReader(
                                new InputStreamReader(responseCode >= 400
                                        ? urlConnection.getErrorStream() : urlConnection.getInputStream()));

                        while ((input = in.readLine()) != null) {
                            buffer.append(input);
                        }
                        detailDelegates.mileageFavoriteParseError(buffer.toString(), saveMessage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Unlike most methods, exceptions here go to the detail delegate instead of
                    // commonDelegates.activityAborted.
                    detailDelegates.mileageFavoriteParseError(EXCEPTION_MESSAGE, saveMessage);
                } finally {
                    if (urlConnection != null)
                        urlConnection.disconnect();
                }
            }
        });
        load.start();
    }

    /**
     * Deletes one favourite location by its favourite ID. On success the same object passed in is
     * handed to mileageFavoriteDeleteDone, so the delegate can remove exactly that entry; errors
     * use the one-argument mileageFavoriteParseError.
     */
    public void deleteFavoritesLocation(final MileageIndividual_FavoritesLocation mileageIndividual_favoritesLocation,
                                        final LoginInfo loginInfo) {
        final String method = "POST";
        Thread load = new Thread(new Runnable() {
            public void run() {
                HttpURLConnection urlConnection = null;
                StringBuilder buffer = new StringBuilder();
                String input = "";
                JSONObject jsonObject = new JSONObject();
                try {
                    // The same started callback as getFavoritesLocation signals the start of the
                    // request.
                    detailDelegates.mileageFavoritesParseStarted();
                    JSONArray jsonArray = new JSONArray();
                    JSONObject jsonObject1 = new JSONObject();
                    // One ID is wrapped in a list: favourite ID 4 becomes
                    // {"mileageFavouriteAddressDeleteList":[{"mileageFavouriteID":4}]}.
                    jsonObject1.put("mileageFavouriteID", mileageIndividual_favoritesLocation.getFavoriteId());
                    jsonArray.put(jsonObject1);
                    jsonObject.put("mileageFavouriteAddressDeleteList", jsonArray);

                    URL url = new URL(WebserviceUrls.DELETE_MILEAGE_FAVORITE);
                    // Token lookup works as in the other requests.
                    checkTokenExpiry = new CheckTokenExpiry(MileageHelper.this, MileageHelper.this.context);
                    String accessToken = checkTokenExpiry.getAccessToken();
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setReadTimeout(120000); //milliseconds
                    urlConnection.setConnectTimeout(120000); // milliseconds
                    urlConnection.setRequestMethod(method);
                    urlConnection.addRequestProperty("Accept", "application/json");
                    urlConnection.setRequestProperty("Authorization", "Bearer " + accessToken);
                    urlConnection.addRequestProperty("Content-Type", "application/json");
                    // An empty agency list throws here and is reported through
                    // mileageFavoriteParseError with the generic message.
                    urlConnection.addRequestProperty("X-Agency", loginInfo.getAgencyArrayList().get(0));
                    urlConnection.setDoInput(true);
                    urlConnection.setDoOutput(true);

                    OutputStream os = new BufferedOutputStream(urlConnection.getOutputStream());
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                    writer.write(jsonObject.toString());
                    writer.flush();
                    writer.close();
                    os.close();

                    int responseCode = urlConnection.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        /* read contents */
                        BufferedReader in = new BufferedReader(
                                new InputStreamReader(urlConnection.getInputStream()));

                        while ((input = in.readLine()) != null) {
                            buffer.append(input);
                        }

                        JSONObject jsonObject2 = new JSONObject(buffer.toString());
                        // A missing "success" key throws and is reported with the generic message.
                        boolean result = jsonObject2.getString("success").equalsIgnoreCase("true");
                        if (result) {
                            detailDelegates.mileageFavoriteDeleteDone(mileageIndividual_favoritesLocation);
                        } else {
                            String message = jsonObject2.getString("message");
                            detailDelegates.mileageFavoriteParseError(message);
                        }
                    } else if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        commonDelegates.activityLogout();
                    } else {
                        // Codes of 400 or more are read from the error stream because
                        // getInputStream throws for them.
                        BufferedReader in = new BufferedReader(
                                new InputStreamReader(responseCode >= 400
                                        ? urlConnection.getErrorStream() : urlConnection.getInputStream()));

                        while ((input = in.readLine()) != null) {
                            buffer.append(input);
                        }
                        detailDelegates.mileageFavoriteParseError(buffer.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    detailDelegates.mileageFavoriteParseError(EXCEPTION_MESSAGE);
                } finally {
                    if (urlConnection != null)
                        urlConnection.disconnect();
                }
            }
        });
        load.start();
    }

    /**
     * Looks up a place by ID through the public Places Details web service and turns the reply
     * into a MileagePlaceList stored under "mData", followed by activityDone. It sends a plain GET
     * with no bearer token or agency header; any failure, including a non-200 status or a
     * malformed reply, ends in activityAborted.
     */
    public void getPlaceDetails(final String placeId) {
        Thread getPlace = new Thread(new Runnable() {
            public void run() {
                commonDelegates.activityStarted();
                StringBuilder stringBuilder = new StringBuilder();
                CommonUtils utils = new CommonUtils(MileageHelper.this.context);
                // Despite its name, this variable holds the API key returned by CommonUtils, which
                // is appended as the key query parameter.
                String apiURL = utils.getGoogleApiKey();
                HttpURLConnection connection = null;
                try {
                    // The query is built by concatenation: placeId "abc" gives "?placeid=abc"
                    // followed by "&key=" and the key.
                    String url = "?placeid=" + placeId;
                    String apiKey = "&key=" + apiURL;
                    URL googlePlacesUrl = new URL("https://maps.googleapis.com/maps/api/place/details/json"
                            + url + apiKey);
                    // No request method is set, so HttpURLConnection uses its default of GET;
                    // getResponseCode then opens the connection and sends the request.
                    connection = (HttpURLConnection) googlePlacesUrl
                            .openConnection();
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStreamReader in = new InputStreamReader(
                                connection.getInputStream());

                        // The reply is read in 1024-char chunks, appending only the read count
                        // each time so the last partial chunk adds no stale characters.
                        int read;
                        char[] buff = new char[1024];

                        while ((read = in.read(buff)) != -1) {
                            stringBuilder.append(buff, 0, read);
                        }
                        in.close();
                        try {
                            JSONObject jsonObject1 = new JSONObject(stringBuilder.toString());
                            // getJSONObject throws JSONException when "result" is missing, which
                            // the inner catch reports as an abort.
                            JSONObject jsonObjectResult = jsonObject1.getJSONObject("result");
                            MileagePlaceList mileagePlaceList = new MileagePlaceList();
                            if (jsonObjectResult != null) {
                                JSONArray jsonArray = jsonObjectResult.getJSONArray("address_components");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    // Each address component is classified by the first entry of
                                    // its "types" array only; a component typed
                                    // ["locality","political"] sets the place name from its
                                    // "long_name", while a later component of the same type
                                    // overwrites an earlier one.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject childJson = jsonArray.getJSONObject(i);
                                        JSONArray array = childJson.getJSONArray("types");
                                        if (array != null && array.length() > 0) {
                                            // The place ID is set only when at least one component
                                            // has a non-empty "types" array, and is set again for
                                            // each such component.
                                            mileagePlaceList.setPlaceId(placeId);
                                            if (array.get(0).equals("locality")) {
                                                mileagePlaceList.setPlaceName(childJson.getString("long_name"));
                                            } else if (array.get(0).equals("administrative_area_level_2")) {
                                                mileagePlaceList.setPlaceCity(childJson.getString("long_name"));
                                            } else if (array.get(0).equals("administrative_area_level_1")) {
                                                mileagePlaceList.setPlaceState(childJson.getString("long_name"));
                                            } else if (array.get(0).equals("country")) {
                                                mileagePlaceList.setPlaceCountry(childJson.getString("long_name"));
                                            }
                                        }
                                    }
                                }
                                // Coordinates come from result.geometry.location, and lat and lng
                                // are stored as strings.
                                JSONObject jsonObjectGeometry = jsonObjectResult.getJSONObject("geometry");
                                if (jsonObjectGeometry != null) {
                                    JSONObject jsonObjectLocation = jsonObjectGeometry.getJSONObject("location");
                                    if (jsonObjectLocation != null) {
                                        mileagePlaceList.setLatitude(jsonObjectLocation.getString("lat"));
                                        mileagePlaceList.setLongitude(jsonObjectLocation.getString("lng"));
                                    }
                                }
                                // The object is stored before activityDone so the listener can
                                // read it from the extras map.
                                commonDelegates.getExtra().put("mData", mileagePlaceList);
                                commonDelegates.activityDone();
                            }
                        } catch (JSONException jse) {
                            // A malformed reply, such as one missing "geometry", is reported with
                            // the generic message.
                            commonDelegates.activityAborted(EXCEPTION_MESSAGE);
                        }
                    } else {
                        // Any status other than 200 also aborts without reading the body.
                        commonDelegates.activityAborted(EXCEPTION_MESSAGE);
                    }
                } catch (Exception e) {
                    // Network failures, such as a timeout or unknown host, end in the same generic
                    // abort.
                    commonDelegates.activityAborted(EXCEPTION_MESSAGE);
                } finally {
                    if (connection != null)
                        connection.disconnect();
                }
            }
        });
        getPlace.start();
    }

    /**
     * No action is taken when a token refresh begins.
     */
    @Override
    public void onAccessTokenRefreshStarted() {

    }

    /**
     * Rebuilds a request after a token refresh: callPost chooses between re-posting the JSON body
     * through setPostHeader and a GET through setGetHeader. The type argument is passed in the
     * accessToken position of both helpers.
     */
    @Override
    public void onAccessTokenRefreshDone(boolean callPost, URL runUrl, String type, JSONObject jsonObject, String host) {
        if (callPost) {
            // callpost api with new access token
            HttpURLConnection urlConnection = setPostHeader(runUrl, type, jsonObject, host);
        } else {
            // callGet
            HttpURLConnection urlConnection = setGetHeader(runUrl, type, host);
        }
    }

    @Override
    public void onAccessTokenRefreshError(String error) {
        // A failed token refresh is treated as a lost session and triggers the same logout
        // callback as a 401 reply.
        commonDelegates.activityLogout();
    }

    /**
     * Opens and connects a GET with bearer, JSON content type and X-Agency headers and returns the
     * connection for the caller to read. If openConnection throws, null is returned; if only
     * connect throws, the unconnected object is still returned, since the IOException is only
     * printed.
     */
    public HttpURLConnection setGetHeader(URL url, String accessToken, String host) {
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setReadTimeout(120000);//milliseconds
            urlConnection.setConnectTimeout(120000);//milliseconds
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("Authorization", "Bearer " + accessToken);
            urlConnection.addRequestProperty("Content-Type", "application/json");
            urlConnection.addRequestProperty("X-Agency", host);
            // Turning output off keeps the request a GET; a body-writing setup would force POST.
            urlConnection.setDoOutput(false);
            // connect() sends the request now, so the caller can go straight to getResponseCode.
            urlConnection.connect();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return urlConnection;
    }

    /**
     * Opens a POST, writes the JSON body and returns the connection without reading the reply,
     * leaving status handling to the caller. The Authorization header uses a token fetched here
     * from a fresh CheckTokenExpiry, and the connection is also kept in headerUrlConnection; on
     * IOException the error is printed and the field's current value is returned.
     */
    public HttpURLConnection setPostHeader(URL url, String accessToken, JSONObject jsonObject, String host) {
        try {
            checkTokenExpiry = new CheckTokenExpiry(MileageHelper.this, MileageHelper.this.context);
            String updatedToken = checkTokenExpiry.getAccessToken();
            headerUrlConnection = (HttpURLConnection) url.openConnection();
            headerUrlConnection.setReadTimeout(120000); //milliseconds
            headerUrlConnection.setConnectTimeout(120000); // milliseconds
            headerUrlConnection.setRequestMethod("POST");
            headerUrlConnection.addRequestProperty("Accept", "application/json");
            headerUrlConnection.setRequestProperty("Authorization", "Bearer " + updatedToken);
            headerUrlConnection.addRequestProperty("Content-Type", "application/json");
            headerUrlConnection.addRequestProperty("X-Agency", host);
            headerUrlConnection.setDoInput(true);
            headerUrlConnection.setDoOutput(true);

            // The body is written as UTF-8 and both streams are closed so the whole request is
            // sent before the caller asks for the status.
            OutputStream os = new BufferedOutputStream(headerUrlConnection.getOutputStream());
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(jsonObject.toString());
            writer.flush();
            writer.close();
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return headerUrlConnection;
    }
}
