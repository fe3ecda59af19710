/*
 * Sends records captured offline to a web service, each call on its own new background thread, and
 * reports the outcome through the OfflineSyncDelegates given to the constructor. Each sync and
 * delete method takes the same path: call syncStarted, open an HttpURLConnection, get a bearer
 * token through CheckTokenExpiry, POST a JSON body as UTF-8, then branch on the status code and
 * the JSON "success" flag to a done callback, syncStopped, syncLogout or syncAborted. Before its
 * done callback each method puts a table name under "mTable" in the delegate's sync extras, and
 * some also put OfflineMapping lists under "mappingData" in its mapping extras. The threads are
 * neither joined nor serialized, so several calls can run at once and write to the same delegate
 * extras.
 */
package com.talbeno.android.everomycareportal.Helper;

import android.content.Context;

import com.talbeno.android.everomycareportal.Model.UpdateIdObj;
import com.talbeno.android.everomycareportal.Offline.OfflineMapping;
import com.talbeno.android.everomycareportal.ViewDelegates.AccessTokenRefreshListener;
import com.talbeno.android.everomycareportal.ViewDelegates.OfflineSyncDelegates;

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

/**
 * Implements AccessTokenRefreshListener so that each request can hand this instance to
 * CheckTokenExpiry when it fetches its token.
 */
public class SyncOfflineHelper implements AccessTokenRefreshListener {

    private HttpURLConnection headerUrlConnection;

    /**
     * Receives every progress and result callback; these calls run on the worker threads started
     * below, not on the caller's thread, so any UI work in the delegate has to be posted to the
     * main thread.
     */
    OfflineSyncDelegates syncDelegates;

    /**
     * Used here only to construct a CheckTokenExpiry for each request.
     */
    private Context context;

    /**
     * Generic text given to syncAborted when a request throws, and by saveStaffComments and
     * deleteInvoice for unexpected status codes; the server's own message is not passed on in
     * these cases.
     */
    private static final String EXCEPTION_MESSAGE = "Some error occurred. Please retry";

    /**
     * Keeps the delegate and context for later calls; no network work starts until one of the sync
     * or delete methods runs.
     */
    public SyncOfflineHelper(OfflineSyncDelegates syncDelegates, Context context) {
        headerUrlConnection = null;
        this.syncDelegates = syncDelegates;
        this.context = context;
    }

    /**
     * POSTs jobject to url; on a 200 reply whose "success" is true and which has a "data" entry,
     * it tags the extras with Tbl_SaveNote and calls syncDone.
     */
    public void syncOffline(final String path, final String url, final JSONObject jobject, final String invoiceID,final String token)
    {

        // A fresh thread per call means the method returns at once, and results arrive only
        // through syncDelegates.
        new Thread(new Runnable() {
            public void run() {
                // Declared outside the try so the finally block can disconnect it; it stays null
                // if new URL throws MalformedURLException or opening fails.
                HttpURLConnection conn=null;
                try
                {

                    // Inside the try, so an exception thrown by the delegate here is also reported
                    // as syncAborted.
                    syncDelegates.syncStarted();

                    URL obj = new URL(url);
                    conn = (HttpURLConnection) obj.openConnection();

                    // Both timeouts are in milliseconds: 120000 allows two minutes to connect and
                    // two minutes between reads.
                    conn.setReadTimeout(120000);
                    conn.setConnectTimeout(120000);

                    // The token is fetched on this background thread before any header is set; an
                    // exception from CheckTokenExpiry lands in the catch and becomes syncAborted.
                    String access_token = new CheckTokenExpiry(SyncOfflineHelper.this, context).getAccessToken();
                    conn.setRequestMethod("POST");
                    conn.addRequestProperty("Accept", "application/json");
                    // setRequestProperty replaces any earlier Authorization value, while
                    // addRequestProperty appends; X-Agency carries the token parameter, separate
                    // from the bearer token.
                    conn.setRequestProperty("Authorization", "Bearer " + access_token);
                    conn.addRequestProperty("Content-Type", "application/json");
                    conn.addRequestProperty("X-Agency", token);
                    conn.setDoInput(true);
                    // Without setDoOutput(true), getOutputStream below throws ProtocolException
                    // and no body could be sent.
                    conn.setDoOutput(true);

                    // The body must be fully written and the streams closed before
                    // getResponseCode, which sends the request and reads the status line.
                    OutputStream os = new BufferedOutputStream(conn.getOutputStream());

                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(
                            os, "UTF-8"));
                    // JSONObject.toString gives compact JSON text, which the writer above encodes
                    // as UTF-8.
                    writer.write(jobject.toString());
                    writer.flush();
                    writer.close();
                    os.close();


                    // HttpURLConnection keeps the status once read, so the repeated
                    // getResponseCode calls below do not send the request again.
                    if(conn.getResponseCode()==200) {
                        final StringBuilder response = new StringBuilder();
                        String line;
                        BufferedReader br = new BufferedReader(
                                new InputStreamReader(conn.getInputStream()));
                        // readLine drops line breaks, so a multi-line body is joined into one
                        // string; that does not affect JSON parsing.
                        while ((line = br.readLine()) != null)
                            response.append(line);

                        // A body that is not a JSON object throws JSONException, which ends as
                        // syncAborted.
                        JSONObject juser = new JSONObject(response.toString());

                        // Android's JSONObject.getString turns a boolean into its text, so this
                        // matches both true and "true" in any letter case; a missing "success" key
                        // throws and leads to syncAborted.
                        if (String.valueOf(juser.getString("success")).equalsIgnoreCase("true")) {
                            // throws when the response carries no data
                            juser.getString("data");
                            // Names the table for the done handler to read, so it has to be put
                            // before syncDone is called.
                            syncDelegates.getSyncExtra().put("mTable", "Tbl_SaveNote");
                            syncDelegates.syncDone();
                        } else {
                            // When success is false, a missing "message" key throws and the case
                            // becomes syncAborted instead of syncStopped.
                            String message = juser.getString("message");
                            syncDelegates.syncStopped(message);
                        }
                    }
                    else if(conn.getResponseCode()==401) {

                        // A 401 reply is not read at all; the delegate is asked to log out instead
                        // of being given a message.
                        syncDelegates.syncLogout();
                    }
                    else {
                        // Covers every code other than 200 and 401, including other 2xx and 3xx
                        // codes, which are read from the normal input stream. getErrorStream
                        // returns null when the server sent no body, and the InputStreamReader
                        // constructor then throws NullPointerException, so that case ends as
                        // syncAborted.
                        final StringBuilder response = new StringBuilder();
                        String line;
                        // For status codes of 400 and above, HttpURLConnection.getInputStream
                        // throws an IOException, so the body is read from the error stream and
                        // these codes also reach syncStopped with their body.
                        BufferedReader br = new BufferedReader(
                                new InputStreamReader(conn.getResponseCode() >= 400
                                        ? conn.getErrorStream() : conn.getInputStream()));
                        while ((line = br.readLine()) != null)
                            response.append(line);

                        // The raw body, not a parsed message, goes to syncStopped; for an HTML
                        // error page that is the whole page text.
                        String msg = response.toString();
                        syncDelegates.syncStopped(msg);
                    }

                }
                catch(Exception ex) {
                    // Any exception from URL parsing through to a delegate callback ends here; the
                    // stack trace goes to standard error and the delegate gets the generic
                    // message.
                    ex.printStackTrace();
                    syncDelegates.syncAborted(EXCEPTION_MESSAGE);
                }
                finally {
                    // Runs on every path, so the connection is released even after a delegate
                    // callback throws.
                    if(conn!=null)
                    {
                        conn.disconnect();
                    }
                }
            }

        }).start();

    }

    /**
     * Same request flow as syncOffline; on success it parses updated IDs with SDSJSONParser,
     * records the first one as an OfflineMapping tagged with invoiceID, and calls
     * offlineMonthlySummarySyncDone.
     */
    public void syncMonthlySummaryOffline(final String path, final String url, final JSONObject jobject, final String invoiceID,final String token)
    {

        new Thread(new Runnable() {
            public void run() {
                HttpURLConnection conn=null;
                try
                {

                    syncDelegates.syncStarted();

                    URL obj = new URL(url);
                    conn = (HttpURLConnection) obj.openConnection();

                    conn.setReadTimeout(120000);
                    conn.setConnectTimeout(120000);

                    String access_token = new CheckTokenExpiry(SyncOfflineHelper.this, context).getAccessToken();
                    conn.setRequestMethod("POST");
                    conn.addRequestProperty("Accept", "application/json");
                    conn.setRequestProperty("Authorization", "Bearer " + access_token);
                    conn.addRequestProperty("Content-Type", "application/json");
                    conn.addRequestProperty("X-Agency", token);
                    conn.setDoInput(true);
                    conn.setDoOutput(true);

                    OutputStream os = new BufferedOutputStream(conn.getOutputStream());

                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(
                            os, "UTF-8"));
                    writer.write(jobject.toString());
                    writer.flush();
                    writer.close();
                    os.close();


                    if(conn.getResponseCode()==200) {
                        final StringBuilder response = new StringBuilder();
                        String line;
                        BufferedReader br = new BufferedReader(
                                new InputStreamReader(conn.getInputStream()));
                        while ((line = br.readLine()) != null)
                            response.append(line);

                        JSONObject juser = new JSONObject(response.toString());

                        if (String.valueOf(juser.getString("success")).equalsIgnoreCase("true")) {
                            // getUpdatedID reads the parsed reply; a null result skips the mapping
                            // step below.
                            SDSJSONParser parser = new SDSJSONParser();
                            ArrayList<UpdateIdObj> updateMappingObj = parser.getUpdatedID(juser);

                            // Put before the mapping check, so the table tag is present even when
                            // no mapping is recorded.
                            syncDelegates.getSyncExtra().put("mTable", "Tbl_SaveMonthlySummary");
                            ArrayList<OfflineMapping> offlineMappings = new ArrayList<OfflineMapping>();
                            OfflineMapping mappingData = new OfflineMapping();
                            // Only element 0 is used; a non-null but empty list makes get(0) throw
                            // IndexOutOfBoundsException, reported as syncAborted. Example: a first
                            // entry with mapping ID 4 and updated ID 90 yields one OfflineMapping
                            // with mappingId 4, dataId 90 and sync_module equal to invoiceID.
                            if( updateMappingObj != null ){
                                mappingData.setMappingId(updateMappingObj.get(0).getMappingID());
                                mappingData.setDataId(updateMappingObj.get(0).getUpdatedID());
                                mappingData.setSync_module(invoiceID);
                                offlineMappings.add(mappingData);
                                syncDelegates.getSyncMappingExtra().put("mappingData", offlineMappings);
                            }
                            // Called whether or not a mapping was stored, so the handler has to
                            // cope with this call not having put "mappingData".
                            syncDelegates.offlineMonthlySummarySyncDone();
                        } else {
                            String message = juser.getString("message");
                            syncDelegates.syncStopped(message);
                        }
                    }
                    else if(conn.getResponseCode()==401) {

                        syncDelegates.syncLogout();
                    }
                    else {
                        final StringBuilder response = new StringBuilder();
                        String line;
                        // As in syncOffline, codes of 400 and above are read from the error
                        // stream, so their body also reaches syncStopped.
                        BufferedReader br = new BufferedReader(
                                new InputStreamReader(conn.getResponseCode() >= 400
                                        ? conn.getErrorStream() : conn.getInputStream()));
                        while ((line = br.readLine()) != null)
                            response.append(line);

                        String msg = response.toString();
                        syncDelegates.syncStopped(msg);
                    }

                }
                catch(Exception ex) {
                    ex.printStackTrace();
                    syncDelegates.syncAborted(EXCEPTION_MESSAGE);
                }
                finally {
                    if(conn!=null)
                    {
                        conn.disconnect();
                    }
                }
            }

        }).start();

    }

    /**
     * Same request flow as syncOffline; on success it turns each entry of the reply's "items"
     * array into an OfflineMapping and calls offlineSummaryNoteSyncDone.
     */
    public void syncSummaryNoteOffline(final String path, final String url, final JSONObject jobject, final String invoiceID,final String token)
    {

        new Thread(new Runnable() {
            public void run() {
                HttpURLConnection conn=null;
                try
                {

                    syncDelegates.syncStarted();

                    URL obj = new URL(url);
                    conn = (HttpURLConnection) obj.openConnection();

                    conn.setReadTimeout(120000);
                    conn.setConnectTimeout(120000);

                    String access_token = new CheckTokenExpiry(SyncOfflineHelper.this, context).getAccessToken();
                    conn.setRequestMethod("POST");
                    conn.addRequestProperty("Accept", "application/json");
                    conn.setRequestProperty("Authorization", "Bearer " + access_token);
                    conn.addRequestProperty("Content-Type", "application/json");
                    conn.addRequestProperty("X-Agency", token);
                    conn.setDoInput(true);
                    conn.setDoOutput(true);

                    OutputStream os = new BufferedOutputStream(conn.getOutputStream());

                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(
                            os, "UTF-8"));
                    writer.write(jobject.toString());
                    writer.flush();
                    writer.close();
                    os.close();


                    if(conn.getResponseCode()==200) {
                        final StringBuilder response = new StringBuilder();
                        String line;
                        BufferedReader br = new BufferedReader(
                                new InputStreamReader(conn.getInputStream()));
                        while ((line = br.readLine()) != null)
                            response.append(line);

                        JSONObject juser = new JSONObject(response.toString());
                        // Built before the success check but stored in the extras only on the
                        // success path.
                        ArrayList<OfflineMapping> offlineMappings = new ArrayList<OfflineMapping>();

                        if (String.valueOf(juser.getString("success")).equalsIgnoreCase("true")) {
                            // A missing "items" key, or an entry without integer "summaryNoteID"
                            // and "mappingID" values, throws JSONException and ends as
                            // syncAborted; an empty array is accepted and stores an empty list.
                            JSONArray jsonArray = juser.getJSONArray("items");
                            for( int i=0; i<jsonArray.length(); i++ ){
                                OfflineMapping othersMappingData = new OfflineMapping();
                                // Example: items [{"summaryNoteID":55,"mappingID":3}] gives one
                                // mapping with mappingId 3, dataId 55 and sync_module equal to
                                // invoiceID; the list keeps the array's order.
                                JSONObject jsonObj = jsonArray.getJSONObject(i);
                                int summaryNoteID = jsonObj.getInt("summaryNoteID");
                                int mappingID  = jsonObj.getInt("mappingID");
                                othersMappingData.setMappingId(mappingID);
                                othersMappingData.setDataId(summaryNoteID);
                                othersMappingData.setSync_module(invoiceID);
                                offlineMappings.add(othersMappingData);
                            }
                            // Both extras are put before the done callback, so the handler sees
                            // the whole list and the table tag together.
                            syncDelegates.getSyncMappingExtra().put("mappingData", offlineMappings);
                            syncDelegates.getSyncExtra().put("mTable", "Tbl_SaveNote");
                            syncDelegates.offlineSummaryNoteSyncDone();
                        } else {
                            String message = juser.getString("message");
                            syncDelegates.syncStopped(message);
                        }
                    }
                    else if(conn.getResponseCode()==401) {

                        syncDelegates.syncLogout();
                    }
                    else {
                        final StringBuilder response = new StringBuilder();
                        String line;
                        // As in syncOffline, codes of 400 and above are read from the error
                        // stream and also reach syncStopped.
                        BufferedReader br = new BufferedReader(
                                new InputStreamReader(conn.getResponseCode() >= 400
                                        ? conn.getErrorStream() : conn.getInputStream()));
                        while ((line = br.readLine()) != null)
                            response.append(line);

                        String msg = response.toString();
                        syncDelegates.syncStopped(msg);
                    }

                }
                catch(Exception ex) {
                    ex.printStackTrace();
                    syncDelegates.syncAborted(EXCEPTION_MESSAGE);
                }
                finally {
                    if(conn!=null)
                    {
                        conn.disconnect();
                    }
                }
            }

        }).start();

    }

    /**
     * Posts staff comments to the fixed SAVE_STAFF_COMMENT address instead of a caller-given URL;
     * success tags the extras with Tbl_SaveStaffMileagecomments and calls
     * offlineStaffCommentsSyncDone.
     */
    public void saveStaffComments(final String path, final JSONObject jobject,final String token)
    {


        new Thread(new Runnable() {
            public void run() {
                HttpURLConnection conn=null;
                // Called before the try, unlike in syncOffline, so an exception thrown by
                // syncStarted propagates out of run without any further callback.
                syncDelegates.syncStarted();
                try
                {

                    URL obj = new URL(WebserviceUrls.SAVE_STAFF_COMMENT);
                    conn = (HttpURLConnection) obj.openConnection();

                    conn.setReadTimeout(120000);
                    conn.setConnectTimeout(120000);

                    String access_token = new CheckTokenExpiry(SyncOfflineHelper.this, context).getAccessToken();
                    conn.setRequestMethod("POST");
                    conn.addRequestProperty("Accept", "application/json");
                    conn.setRequestProperty("Authorization", "Bearer " + access_token);
                    conn.addRequestProperty("Content-Type", "application/json");
                    conn.addRequestProperty("X-Agency", token);
                    conn.setDoInput(true);
                    conn.setDoOutput(true);

                    OutputStream os = new BufferedOutputStream(conn.getOutputStream());

                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(
                            os, "UTF-8"));
                    writer.write(jobject.toString());
                    writer.flush();
                    writer.close();
                    os.close();


                    if(conn.getResponseCode()==200) {
                        final StringBuilder response = new StringBuilder();
                        String line;
                        BufferedReader br = new BufferedReader(
                                new InputStreamReader(conn.getInputStream()));
                        while ((line = br.readLine()) != null)
                            response.append(line);

                        JSONObject juser = new JSONObject(response.toString());

                        if (String.valueOf(juser.getString("success")).equalsIgnoreCase("true")) {

                            syncDelegates.getSyncExtra().put("mTable", "Tbl_SaveStaffMileagecomments");
                            syncDelegates.offlineStaffCommentsSyncDone();
                        } else {
                            String message = juser.getString("message");
                            syncDelegates.syncStopped(message);
                        }
                    }
                    else if(conn.getResponseCode()==401) {

                        syncDelegates.syncLogout();
                    }
                    else {
                        final StringBuilder response = new StringBuilder();
                        String line;
                        // For codes other than 200 and 401 the body is read and dropped, and the
                        // delegate gets only the generic message. For codes of 400 and above
                        // getInputStream throws IOException, so those reach syncAborted through
                        // the catch with the same message.
                        BufferedReader br = new BufferedReader(
                                new InputStreamReader(conn.getInputStream()));
                        while ((line = br.readLine()) != null)
                            response.append(line);

                        syncDelegates.syncAborted(EXCEPTION_MESSAGE);
                    }

                }
                catch(Exception ex) {
                    ex.printStackTrace();
                    syncDelegates.syncAborted(EXCEPTION_MESSAGE);
                }
                finally {
                    if(conn!=null)
                    {
                        conn.disconnect();
                    }
                }
            }

        }).start();

    }

    /**
     * Builds a delete request from receipt IDs and posts it to DELETE_SDS_RECEIPT; success stores
     * a mapping holding only syncModule and calls offlineInvoiceDeleteSyncDone.
     */
    public void deleteInvoice(final String path, final ArrayList<Integer> deletedInvoiceList, final String syncModule,final String token)
    {
        new Thread(new Runnable() {
            public void run() {
                HttpURLConnection conn=null;
                syncDelegates.syncStarted();
                // Created outside the try but filled inside it, so errors while building the body
                // are caught as well.
                JSONObject jobject = new JSONObject();
                try
                {
                    JSONArray jDeletedInvoiceList = new JSONArray();
                    // Example: IDs [12, 15] produce
                    // {"sdsInvoiceDeleteList":[{"sdsReceiptID":12},{"sdsReceiptID":15}]}. An empty
                    // list still sends an empty array; a null list throws NullPointerException,
                    // reported as syncAborted.
                    for( int i=0; i<deletedInvoiceList.size(); i++ ){
                        JSONObject deletedInvoice = new JSONObject();
                        deletedInvoice.put("sdsReceiptID",deletedInvoiceList.get(i));
                        jDeletedInvoiceList.put(deletedInvoice);
                    }


                    jobject.put("sdsInvoiceDeleteList", jDeletedInvoiceList);


                    URL obj = new URL(WebserviceUrls.DELETE_SDS_RECEIPT);
                    conn = (HttpURLConnection) obj.openConnection();

                    conn.setReadTimeout(120000);
                    conn.setConnectTimeout(120000);

                    String access_token = new CheckTokenExpiry(SyncOfflineHelper.this, context).getAccessToken();
                    conn.setRequestMethod("POST");
                    conn.addRequestProperty("Accept", "application/json");
                    conn.setRequestProperty("Authorization", "Bearer " + access_token);
                    conn.addRequestProperty("Content-Type", "application/json");
                    conn.addRequestProperty("X-Agency", token);
                    conn.setDoInput(true);
                    conn.setDoOutput(true);

                    OutputStream os = new BufferedOutputStream(conn.getOutputStream());

                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(
                            os, "UTF-8"));
                    writer.write(jobject.toString());
                    writer.flush();
                    writer.close();
                    os.close();


                    if(conn.getResponseCode()==200) {
                        final StringBuilder response = new StringBuilder();
                        String line;
                        BufferedReader br = new BufferedReader(
                                new InputStreamReader(conn.getInputStream()));
                        while ((line = br.readLine()) != null)
                            response.append(line);

                        JSONObject juser = new JSONObject(response.toString());

                        if (String.valueOf(juser.getString("success")).equalsIgnoreCase("true")) {
                           syncDelegates.getSyncExtra().put("mTable", "Tbl_Recipt_Delete");
                            ArrayList<OfflineMapping> offlineMappingList = new ArrayList<OfflineMapping>();
                            // Only sync_module is set on this mapping; its mapping and data IDs
                            // keep whatever values a new OfflineMapping starts with.
                            OfflineMapping offlineMapping = new OfflineMapping();
                            offlineMapping.setSync_module(syncModule);
                            offlineMappingList.add(offlineMapping);
                            syncDelegates.getSyncMappingExtra().put("mappingData",offlineMappingList);
                            syncDelegates.offlineInvoiceDeleteSyncDone();
                        } else {
                            String message = juser.getString("message");
                            syncDelegates.syncStopped(message);
                        }
                    }
                    else if(conn.getResponseCode()==401) {

                        syncDelegates.syncLogout();
                    }
                    else {
                        final StringBuilder response = new StringBuilder();
                        String line;

                        // As in saveStaffComments, the body is read and dropped; codes of 400 and
                        // above throw here and reach syncAborted through the catch.
                        BufferedReader br = new BufferedReader(
                                new InputStreamReader(conn.getInputStream()));
                        while ((line = br.readLine()) != null)
                            response.append(line);

                        syncDelegates.syncAborted(EXCEPTION_MESSAGE);
                    }

                }
                catch(Exception ex) {
                    ex.printStackTrace();
                    syncDelegates.syncAborted(EXCEPTION_MESSAGE);
                }
                finally {
                    if(conn!=null)
                    {
                        conn.disconnect();
                    }
                }
            }

        }).start();
    }

    /**
     * Posts transportation IDs to DELETE_MILEAGE for deletion; success tags the extras with
     * Tbl_Mileage_Delete and calls offlineMileageDeleteSyncDone, without any mapping extras.
     */
    public void deleteMileageData(final String path, final ArrayList<Integer> deletedMileageList, final String syncModule,final String token)
    {
        new Thread(new Runnable() {
            public void run() {
                HttpURLConnection conn=null;
                syncDelegates.syncStarted();
                JSONObject jobject = new JSONObject();
                try
                {
                    JSONArray jDeleteTransportationList = new JSONArray();
                    // Example: [7] becomes
                    // {"mileageTransportationDeleteList":[{"transportationID":7}]}; IDs are sent
                    // in list order and duplicates are kept.
                    for( int i=0; i<deletedMileageList.size(); i++ ){
                        JSONObject mileageData = new JSONObject();
                        mileageData.put("transportationID",deletedMileageList.get(i));
                        jDeleteTransportationList.put(mileageData);
                    }


                    jobject.put("mileageTransportationDeleteList", jDeleteTransportationList);


                    URL obj = new URL(WebserviceUrls.DELETE_MILEAGE);
                    conn = (HttpURLConnection) obj.openConnection();

                    conn.setReadTimeout(120000);
                    conn.setConnectTimeout(120000);

                    String access_token = new CheckTokenExpiry(SyncOfflineHelper.this, context).getAccessToken();
                    conn.setRequestMethod("POST");
                    conn.addRequestProperty("Accept", "application/json");
                    conn.setRequestProperty("Authorization", "Bearer " + access_token);
                    conn.addRequestProperty("Content-Type", "application/json");
                    conn.addRequestProperty("X-Agency", token);
                    conn.setDoInput(true);
                    conn.setDoOutput(true);

                    OutputStream os = new BufferedOutputStream(conn.getOutputStream());

                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(
                            os, "UTF-8"));
                    writer.write(jobject.toString());
                    writer.flush();
                    writer.close();
                    os.close();


                    if(conn.getResponseCode()==200) {
                        final StringBuilder response = new StringBuilder();
                        String line;
                        BufferedReader br = new BufferedReader(
                                new InputStreamReader(conn.getInputStream()));
                        while ((line = br.readLine()) != null)
                            response.append(line);

                        JSONObject juser = new JSONObject(response.toString());

                        if (String.valueOf(juser.getString("success")).equalsIgnoreCase("true")) {
                            syncDelegates.getSyncExtra().put("mTable", "Tbl_Mileage_Delete");
                            syncDelegates.offlineMileageDeleteSyncDone();
                        } else {
                            String message = juser.getString("message");
                            syncDelegates.syncStopped(message);
                        }
                    }
                    else if(conn.getResponseCode()==401) {

                        syncDelegates.syncLogout();
                    }
                    else {
                        final StringBuilder response = new StringBuilder();
                        String line;

                        // Codes of 400 and above are read from the error stream, so every other
                        // non-200 code gets its body passed to syncStopped.
                        BufferedReader br = new BufferedReader(
                                new InputStreamReader(conn.getResponseCode() >= 400
                                        ? conn.getErrorStream() : conn.getInputStream()));
                        while ((line = br.readLine()) != null)
                            response.append(line);

                        // The body is passed on directly, as in the sync methods, rather than the
                        // generic message that deleteInvoice uses.
                        syncDelegates.syncStopped(response.toString());
                    }

                }
                catch(Exception ex) {
                    ex.printStackTrace();
                    syncDelegates.syncAborted(EXCEPTION_MESSAGE);
                }
                finally {
                    if(conn!=null)
                    {
                        conn.disconnect();
                    }
                }
            }

        }).start();
    }


    /**
     * CheckTokenExpiry receives this instance as its listener, so refresh events arrive here; with
     * empty bodies, each request goes on with whatever getAccessToken returned.
     */
    @Override
    public void onAccessTokenRefreshStarted() {

    }

    /**
     * The refreshed access_token is not applied to any running request, since each request already
     * holds the value it got from getAccessToken.
     */
    @Override
    public void onAccessTokenRefreshDone(boolean isSuccess, URL url, String access_token, JSONObject resObj, String invoiceID) {

    }

    /**
     * A refresh error reported here does not reach syncDelegates; only exceptions thrown inside a
     * request's run method lead to syncAborted.
     */
    @Override
    public void onAccessTokenRefreshError(String errMsg ) {

    }
}
