/*
 * Sends authenticated POST requests for invoice mileage data on background threads and reports the
 * outcome through delegate callbacks instead of return values. Each request method builds a JSON
 * body, gets a bearer token from a CheckTokenExpiry created with this object as its refresh
 * listener, and posts with the caller's X-Agency header. HTTP 200 is checked for a success flag,
 * 401 logs out through the view delegate, any other code passes the raw response text to
 * activityStopped, and exceptions report an abort. All callbacks run on the worker thread.
 */
package com.talbeno.android.everomycareportal.Helper;

import android.content.Context;

import com.talbeno.android.everomycareportal.Model.Mileage;
import com.talbeno.android.everomycareportal.Utils.CommonFullViewDialog;
import com.talbeno.android.everomycareportal.ViewDelegates.AccessTokenRefreshListener;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.DeleteViewDelegetes;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class InvoiceServiceHelper implements AccessTokenRefreshListener {
    private  HttpURLConnection headerUrlConnection = null;
    /**
     * Reassigned by every request, and shared by all threads this object starts.
     */
    private CheckTokenExpiry checkTokenExpiry;
    private Context context;
    /**
     * Passed to activityAborted when getInvoiceMileageList hits any exception; the exception
     * itself is only printed.
     */
    private static final String EXCEPTION_MESSAGE = "Some error occurred. Please retry";
    CommonViewDelegates viewDelegates;
    CommonFullViewDialog.DialogViewDelegates dialogDelegates;
    DeleteViewDelegetes deleteDelegates;
    /**
     * Leaves context and both extra delegate sets null, yet context is still handed to
     * CheckTokenExpiry on each request.
     */
    public InvoiceServiceHelper(CommonViewDelegates viewDelegates)
    {
        this.viewDelegates = viewDelegates;
    }
    public InvoiceServiceHelper(CommonViewDelegates viewDelegates,CommonFullViewDialog.DialogViewDelegates dialogDelegates,Context context)
    {
        this.viewDelegates = viewDelegates;
        this.dialogDelegates = dialogDelegates;
        this.context = context;
    }
    /**
     * The only constructor that sets deleteDelegates, which deleteMileageData calls on success, on
     * a server-reported failure and on exceptions.
     */
    public InvoiceServiceHelper(CommonViewDelegates viewDelegates, DeleteViewDelegetes deleteDelegates, Context context)
    {
        this.viewDelegates = viewDelegates;
        this.deleteDelegates = deleteDelegates;
        this.context = context;
    }

    /**
     * Start and completion of a token refresh need no action here; only a refresh error is
     * handled.
     */
    @Override
    public void onAccessTokenRefreshStarted() {

    }
    @Override
    public void onAccessTokenRefreshDone(boolean val,URL url,String json,JSONObject requestBody,String Mode) {

    }
    /**
     * A failed refresh ends the session through the same activityLogout used for HTTP 401.
     */
    @Override
    public void onAccessTokenRefreshError(String errMsg) {
        viewDelegates.activityLogout();
    }


    /**
     * Posts {"sdsReceiptID":..., "clientID":...} and returns at once; activityStarted and every
     * later callback fire on the new thread.
     */
    public void getInvoiceMileageList(String startDate, int sdsReceiptID, String xAgency, int clientID)
    {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                viewDelegates.activityStarted();
                JSONObject params = new JSONObject();
                HttpURLConnection urlConnection = null;
                try {
                    params.put("sdsReceiptID",sdsReceiptID);
                    params.put("clientID",clientID);
                    URL url = new URL(WebserviceUrls.GET_INVOICE_MILEAGE_LIST);
                    urlConnection = (HttpURLConnection) url.openConnection();
                    // Connecting and each read are capped at 120000 ms, two minutes, before an
                    // exception reaches the catch.
                    urlConnection.setReadTimeout(120000 /* milliseconds */);
                    urlConnection.setConnectTimeout(120000 /* milliseconds */);
                    checkTokenExpiry = new CheckTokenExpiry(InvoiceServiceHelper.this, context);
                    String accessToken = checkTokenExpiry.getAccessToken();
                    urlConnection.setRequestMethod("POST");
                    urlConnection.addRequestProperty("Accept","application/json");
                    urlConnection.setRequestProperty("Authorization", "Bearer " + accessToken );
                    urlConnection.addRequestProperty("Content-Type", "application/json");
                    urlConnection.addRequestProperty("X-Agency", xAgency);
                    urlConnection.setDoInput(true);
                    urlConnection.setDoOutput(true);
                    // Requesting the output stream makes the actual connection. The writer is
                    // closed before getResponseCode, which completes the request and reads the
                    // status.
                    OutputStream os = new BufferedOutputStream(urlConnection.getOutputStream());
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                    writer.write(params.toString());
                    writer.flush();
                    writer.close();
                    os.close();
                    int responseCode = urlConnection.getResponseCode();
                    String res = "";
                    String line;
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                        // Lines are joined without separators, which JSON parsing tolerates.
                        while ((line = br.readLine()) != null) {
                            res += line;
                        }
                        JSONObject jsonObject = new JSONObject(res);
                        // A 200 can still carry a failure. The success field is compared as text
                        // ignoring case, and anything else passes the server's message to
                        // activityStopped.
                        if (jsonObject.getString("success").equalsIgnoreCase("true")) {
                            ArrayList<Mileage> lstMileage = new MileageJSONParser().getMileageList(res);
                            // The list goes under "mData" before activityCompleted so the delegate
                            // can read it when notified.
                            viewDelegates.getExtra().put("mData", lstMileage);
                            viewDelegates.activityCompleted();
                        } else {
                            String errMsg = jsonObject.getString("message");
                            viewDelegates.activityStopped(errMsg);
                        }
                    } else if (responseCode == 401) {
                        viewDelegates.activityLogout();
                    } else {
                        // Codes below 400, such as 201 or 204, have their body on the input
                        // stream, while 400 and above except 401 use the error stream. The raw
                        // text, not a parsed message, goes to activityStopped.
                        BufferedReader br = new BufferedReader(new InputStreamReader(responseCode < 400 ? urlConnection.getInputStream() : urlConnection.getErrorStream()));
                        while ((line = br.readLine()) != null) {
                            res += line;
                        }
                        viewDelegates.activityStopped(res);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    viewDelegates.activityAborted(EXCEPTION_MESSAGE);
                } finally {
                    // Runs on every path, including exceptions thrown after the connection was
                    // opened.
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }
            }
        });
        thread.start();
    }

    /**
     * Deletes one trip by posting a one-element list, for example
     * {"mileageTransportationDeleteList":[{"transportationID":42}]}. Success and a server-reported
     * failure go to deleteDelegates, while 401 and other HTTP codes go to viewDelegates as in the
     * list request.
     */
    public void deleteMileageData(String startDate,int mileageTripListID, int iMileageCount,String xAgency)
    {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                viewDelegates.activityStarted();
                JSONObject params = new JSONObject();
                HttpURLConnection urlConnection = null;
                try {
                    JSONObject rootobject = new JSONObject();
                    JSONArray lstMileageData = new JSONArray();
                     rootobject.put("transportationID", mileageTripListID);
                    lstMileageData.put(rootobject);
                    params.put("mileageTransportationDeleteList", lstMileageData);
                     URL url = new URL(WebserviceUrls.DELETE_MILEAGE);
                    urlConnection = (HttpURLConnection) url.openConnection();
                            urlConnection.setReadTimeout(120000 /* milliseconds */);
                    urlConnection.setConnectTimeout(120000 /* milliseconds */);
                     checkTokenExpiry = new CheckTokenExpiry(InvoiceServiceHelper.this,context);
                    String accessToken = checkTokenExpiry.getAccessToken();
                    urlConnection.setRequestMethod("POST");
                    urlConnection.addRequestProperty("Accept","application/json");
                    urlConnection.setRequestProperty("Authorization", "Bearer " + accessToken );
                    urlConnection.addRequestProperty("Content-Type", "application/json");
                    urlConnection.addRequestProperty("X-Agency", xAgency);
                    urlConnection.setDoInput(true);
                    urlConnection.setDoOutput(true);
                    OutputStream os = new BufferedOutputStream(urlConnection.getOutputStream());
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                    writer.write(params.toString());
                    writer.flush();
                    writer.close();
                    os.close();
                    int responseCode=urlConnection.getResponseCode();
                    String res="";
                    String line;
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        BufferedReader br=new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                        while ((line=br.readLine()) != null) {
                            res+=line;
                        }
                        JSONObject jsonObject = new JSONObject(res);
                        if(jsonObject.getString("success").equalsIgnoreCase("true"))
                        {
                            // mData is set to true before deleteDone so the delegate can read the
                            // outcome when notified.
                            deleteDelegates.getdeleteExtras().put("mData",true);
                            deleteDelegates.deleteDone();
                        }
                        else
                        {
                            String errMsg = jsonObject.getString("message");
                            deleteDelegates.deleteError(errMsg);
                        }
                    }
                    else if(responseCode == 401)
                    {
                         viewDelegates.activityLogout();
                    }
                    else
                    {

                        BufferedReader br=new BufferedReader(new InputStreamReader(responseCode < 400 ? urlConnection.getInputStream() : urlConnection.getErrorStream()));
                        while ((line=br.readLine()) != null) {
                            res+=line;
                        }
                        viewDelegates.activityStopped(res);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    // On any exception, the caller's iMileageCount is stored as POSITION and
                    // deleteAborted receives the trip id, so both values reach the delegate with
                    // the abort.
                    deleteDelegates.getdeleteExtras().put("POSITION",iMileageCount);
                    deleteDelegates.deleteAborted(mileageTripListID);
                }
                finally {
                    if (urlConnection!=null)
                    {
                        urlConnection.disconnect();
                    }
                }

            }
        });
        thread.start();
    }
}
