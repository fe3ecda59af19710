/*
 * Pushes locally saved offline edits (summary notes, monthly summaries, mileage and invoice
 * deletions, staff mileage comments, invoices with their receipts and trips, and mileage records)
 * to the server, one table group at a time. onCreate asks DatabaseHelper which sync tables hold
 * pending data and calls offlineSyncTables, which picks the first matching table in a fixed order
 * and starts one request through SyncOfflineHelper, OfflineImageUpload or OfflineMileageUpload.
 * Those helpers answer through the delegate callbacks below. A finishing callback clears the
 * synced tables, may broadcast GlobalData.SYNC_COMPLETED, asks for the remaining tables and calls
 * offlineSyncTables again, so the whole sync runs as a chain of callbacks. The three HashMaps,
 * handed out through getters, carry the table name, mapping data and updated id back from the
 * helpers.
 */
package com.talbeno.android.everomycareportal.Offline;

import com.talbeno.android.everomycareportal.Helper.WebserviceUrls;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.talbeno.android.everomycareportal.GlobalData;
import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.Helper.SyncOfflineHelper;
import com.talbeno.android.everomycareportal.Model.InvoiceServiceModel;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.Model.OfflineMileageData;
import com.talbeno.android.everomycareportal.Model.OfflineReciptData;
import com.talbeno.android.everomycareportal.Model.SDSInvoice;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.ViewDelegates.ImageUploadDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.OfflineSyncDelegates;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both delegate interfaces so that the helpers built with `this` report every start,
 * step, failure and completion back to this activity.
 */
public class OfflineSyncActivity extends Activity implements OfflineSyncDelegates, ImageUploadDelegates {

    /**
     * Each table-name constant is matched against the list returned by getSyncTables; its position
     * in the if/else chain of offlineSyncTables sets its sync priority.
     */
    public static final String SAVE_NOTE_TABLE = "Tbl_SaveNote";
    /**
     * Built in onCreate with this activity passed twice, so its results come back through the
     * OfflineSyncDelegates methods here.
     */
    SyncOfflineHelper syncOfflineHelper;
    public static final String SAVE_MONTHLY_SUMMARY = "Tbl_SaveMonthlySummary";
    public static final String SAVE_STAFF_MILEAGE_COMMENTS_TABLE = "Tbl_SaveStaffMileagecomments";
    public static final String SAVE_MILEAGE_TRIP_TABLE = "Tbl_Mileage_Trips";
    public static final String SAVE_RECIPT_DATA_TABLE = "Tbl_SaveReciptData";
    public static final String SAVE_MILEAGE_DATA_TABLE = "Tbl_SaveMileagedata";
    public static final String SAVE_RECIPT_IMG_TABLE = "Tbl_SaveReciptImg";
    public static final String SAVE_MILEAGE_IMG_TABLE = "Tbl_SaveMileageImg";
    public static final String RECIPT_DELETE_TABLE = "Tbl_Recipt_Delete";
    public static final String MILEAGE_DELETE_TABLE = "Tbl_Mileage_Delete";



    /**
     * Every query below is scoped to loginInfo's user id and the first entry of its agency list.
     */
    DatabaseHelper databaseHelper;
    /**
     * Created in onCreate on the activity's thread, so Runnables posted to it by the sync
     * callbacks run on that thread's looper, where the dialog and toasts are touched.
     */
    Handler handler;
    ProgressDialog progressDialog;
    /**
     * Nothing in this class writes to this map. The done callbacks read the key "mTable" from it,
     * so it must be filled through getSyncExtra before such a callback fires.
     */
    HashMap<String, Object> syncExtra;
    /**
     * Read under the key "mappingData" by the image and mileage upload callbacks, which forward
     * that value in the SYNC_COMPLETED broadcast.
     */
    HashMap<String, Object> uploadExtras;
    /**
     * Holds "mappingData" (an ArrayList of OfflineMapping) and, for mileage deletions,
     * "mUpdatedID". The summary-note and monthly-summary callbacks read element 0 of mappingData,
     * so it must be non-empty for them.
     */
    HashMap<String, Object> syncMappingExtra;
    LoginInfo loginInfo;
    OfflineImageUpload offlineImageUpload;
    /**
     * Cached by the receipt branch of offlineSyncTables and by imageUploadGottoNext.
     * invoiceMileageUploadDone reuses element 0 of it after the trips of an invoice are uploaded.
     */
    ArrayList<OfflineReciptData> reciptSavedData;
    ArrayList<OfflineMileageData> mileageSavedData;
    OfflineMileageUpload offlineMileageUpload;
    private CommonUtils commonUtils;
    private Activity activity;
    /**
     * Holds the label of the module now being synced, taken from string resources. It is passed to
     * the uploaders and reused when they ask for the next record.
     */
    private String syncingModule = null;
    /**
     * These receipt-related tables are cleared only in imageUploadDone, together with the receipt
     * image and data tables.
     */
    private static final String SAVE_RECEIPT_SERVICE_TABLE = "Tbl_SAVE_RECEIPT_SERVICE";
    private static final String RECIPT_ATTACHMENT_DELETE_TABLE = "Tbl_Recipt_Attachment_Delete";
    private static final String RECIPT_SERVICE_DELETE_TABLE = "Tbl_Recipt_Service_Delete";
    private static final String RECIPT_MILEAGE_SAVE_TABLE = "Tbl_Recipt_Mileage_Save";
    private static final String RECIPT_MILEAGE_DELETE_SAVE_TABLE = "Tbl_Recipt_Mileage_Delete_Save";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // Set-up order matters: databaseHelper and loginInfo must exist before getSyncTables, and
        // the dialog must be configured before offlineSyncTables may show it.
        super.onCreate(savedInstanceState);
        try {
            activity = this;
            databaseHelper = new DatabaseHelper(activity);
            syncOfflineHelper = new SyncOfflineHelper(this,this);
            /*
            Handler which is used to handle to sync.
             */
            handler=new Handler();
            /*
            Progress dialog which is used to show the progress bar.
             */
            progressDialog=new ProgressDialog(activity);
            /*
            HashMap which is used to get the sync data.
             */
            syncExtra=new HashMap<>();
            /*
            HashMap which is used to get the details of sync data.
             */
            syncMappingExtra=new HashMap<>();
            /*
            Any datas can be hold inside this map.
             */
            uploadExtras=new HashMap<>();
            /*
            Set the progress message in the progress dialog.
             */
            progressDialog.setMessage(getResources().getString(R.string.progress_message));
            /*
            Set as cancel to false, when the progress dialog is shown.
             */
            progressDialog.setCancelable(false);
            // Every branch of offlineSyncTables and every callback below reads this loginInfo.
            loginInfo = databaseHelper.getLoginInfo();
            commonUtils = new CommonUtils(activity);

            // The returned names are compared with the table constants above; a name that matches
            // none of them starts nothing.
            ArrayList<String> availableTables = databaseHelper.getSyncTables(loginInfo);

            /*
            Check whether the table is empty, and sync the offline data.
             */
            if (availableTables !=null && !availableTables.isEmpty()){
                // When no table is pending, no request is made and the progress dialog is never
                // shown.
                offlineSyncTables(availableTables);
            }

        }catch (Exception e){
            // Any set-up failure is only logged and the dialog is hidden; the activity stays open
            // and starts no sync.
            e.printStackTrace();
            if(progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Builds one JSON object per saved service row of the receipt, each carrying the row's fields
     * and the receipt id again under sdsReceiptID. For example, two rows for receipt 40 give an
     * array of two objects, both with sdsReceiptID 40. With no rows it returns an empty array. A
     * JSONException part-way is logged, and the entries built so far are returned.
     */
    private JSONArray getInvoiceServiceJson(Integer receiptId, Integer clientId) {
        ArrayList<InvoiceServiceModel> invocieServiceList;
        JSONArray invoiceServiceArray = null;

        invocieServiceList = databaseHelper.getInvoiceServiceList(receiptId,
                loginInfo.getAgencyArrayList().get(0),loginInfo.getUserId());

        try {
            invoiceServiceArray = new JSONArray();

            if (invocieServiceList!=null && !invocieServiceList.isEmpty()) {
                for (int i = 0; i < invocieServiceList.size(); i++) {
                    InvoiceServiceModel serviceModel = invocieServiceList.get(i);
                    JSONObject invoiceServiceJSON = new JSONObject();
                    invoiceServiceJSON.put("frrServiceID", serviceModel.getServiceId());
                    invoiceServiceJSON.put("pServiceDate", serviceModel.getDate());
                    invoiceServiceJSON.put("pNoOfHours", serviceModel.getNoOFHours());
                    invoiceServiceJSON.put("ratePaidPerHour", serviceModel.getRatePerHour());
                    invoiceServiceJSON.put("pTimeIn", serviceModel.getTimeIn());
                    invoiceServiceJSON.put("pTimeOut", serviceModel.getTimeOut());
                    invoiceServiceJSON.put("totalAmountPaidPerDay", serviceModel.getTotalAmountPerDay());
                    invoiceServiceJSON.put("sdsReceiptID", receiptId);
                    invoiceServiceArray.put(invoiceServiceJSON);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return invoiceServiceArray;
    }

    /**
     * Posted through the handler so the dialog is hidden and the HTML alert is shown on the
     * activity's looper. The activity is not finished, so the user stays here after reading the
     * message.
     */
    @Override
    public void syncAborted(String abortMessage) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                CommonUtils commonUtils = new CommonUtils(OfflineSyncActivity.this);
                String alertTitle = getResources().getString(R.string.alert_title);
                commonUtils.showHtmlAlertDailog(alertTitle, abortMessage);
            }
        });
    }


    /**
     * Clears the staff-comments table and the table named by syncExtra's "mTable", then asks again
     * which tables remain. It broadcasts SYNC_COMPLETED either way. If tables remain it continues
     * the chain; otherwise it only hides the dialog and neither finishes nor shows the finish
     * alert.
     */
    @Override
    public void offlineStaffCommentsSyncDone() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The clean-up has to run before getSyncTables is called again. If it did not, the
                // re-query would still list this table, and offlineSyncTables would pick the same
                // branch again.
                databaseHelper.deleteOfflineSavedTable(SAVE_STAFF_MILEAGE_COMMENTS_TABLE);
                String mTable = (String) syncExtra.get("mTable");
                databaseHelper.deleteSyncTableData(mTable);
                ArrayList<String> availableTables = databaseHelper.getSyncTables(loginInfo);
                if (availableTables != null && !availableTables.isEmpty()) {
                    Intent intent = new Intent(GlobalData.SYNC_COMPLETED);
                    sendBroadcast(intent);
                    offlineSyncTables(availableTables);
                } else {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Intent intent = new Intent(GlobalData.SYNC_COMPLETED);
                    sendBroadcast(intent);
                }

            }
        });

    }

    /**
     * Removes the pending mileage-deletion rows for this user and agency and the "mTable" entry.
     * It then broadcasts only when no mileage data is still waiting, continues with any remaining
     * tables, and finishes without an alert when none remain.
     */
    @Override
    public void offlineMileageDeleteSyncDone() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                databaseHelper.deleteMileageDeleteTable(loginInfo.getUserId(), loginInfo.getAgencyArrayList().get(0));
                final String mTable = (String) syncExtra.get("mTable");
                databaseHelper.deleteSyncTableData(mTable);
                ArrayList<String> availableTables = databaseHelper.getSyncTables(loginInfo);
                if (!availableTables.contains(SAVE_MILEAGE_DATA_TABLE)) {
                    int mUpdatedID = 0;
                    // The null check guards the cast: unboxing a missing value with (int) would
                    // throw a NullPointerException. A missing id is therefore sent as 0.
                    if(syncMappingExtra.get("mUpdatedID")!=null){
                        mUpdatedID = (int) syncMappingExtra.get("mUpdatedID");
                    }
                    Intent intent = new Intent(GlobalData.SYNC_COMPLETED);
                    intent.putExtra("mUpdatedID", mUpdatedID);
                    sendBroadcast(intent);
                }
                if (availableTables != null && !availableTables.isEmpty()) {
                    offlineSyncTables(availableTables);
                }
                if (availableTables.isEmpty()) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    finish();
                }
            }
        });
    }

    /**
     * Clears the table named by "mTable" with both delete calls. The mapping data is broadcast
     * only once no receipt data remains queued. The chain then continues, or the activity finishes
     * when nothing is left.
     */
    @Override
    public void offlineInvoiceDeleteSyncDone() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                final String mTable = (String) syncExtra.get("mTable");
                final ArrayList<OfflineMapping> finalMappingData = (ArrayList<OfflineMapping>) syncMappingExtra.get("mappingData");
                databaseHelper.deleteOfflineSavedTable(mTable);
                databaseHelper.deleteSyncTableData(mTable);
                ArrayList<String> availableTables = databaseHelper.getSyncTables(loginInfo);
                if (!availableTables.contains(SAVE_RECIPT_DATA_TABLE)) {
                    Intent intent = new Intent(GlobalData.SYNC_COMPLETED);
                    intent.putExtra("mappingData", finalMappingData);
                    sendBroadcast(intent);
                }
                if (!availableTables.isEmpty()) {
                    offlineSyncTables(availableTables);
                }
                if (availableTables.isEmpty()) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    finish();
                }
            }
        });
    }

    /**
     * Uses the fixed note table name instead of "mTable". Only element 0 of the mapping data
     * decides, through a case-insensitive comparison with the summary-note label, whether a
     * broadcast is sent. When nothing remains it shows the finish alert, and the alert's OK button
     * closes the activity.
     */
    @Override
    public void offlineSummaryNoteSyncDone() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                final ArrayList<OfflineMapping> finalMappingData = (ArrayList<OfflineMapping>) syncMappingExtra.get("mappingData");
                databaseHelper.deleteOfflineSavedTable(SAVE_NOTE_TABLE);
                databaseHelper.deleteSyncTableData(SAVE_NOTE_TABLE);
                ArrayList<String> availableTables = databaseHelper.getSyncTables(loginInfo);
                OfflineMapping offlineMapping = finalMappingData.get(0);
                String syncModule = offlineMapping.getSync_module();
                if (syncModule.equalsIgnoreCase(getResources().getString(R.string.sync_summarynote))) {
                    Intent intent = new Intent(GlobalData.SYNC_COMPLETED);
                    intent.putExtra("mappingData", finalMappingData);
                    sendBroadcast(intent);
                }
                if (availableTables != null && !availableTables.isEmpty()) {
                    offlineSyncTables(availableTables);
                }
                if (availableTables != null && availableTables.isEmpty()) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    showCustomFinishAlertDailog();
                }
            }
        });
    }

    /**
     * Broadcasts only when both conditions hold: element 0's module equals the monthly-summary
     * label, and no receipt data is still queued. When no tables remain it finishes directly,
     * without the alert.
     */
    @Override
    public void offlineMonthlySummarySyncDone() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                String mTable = (String) syncExtra.get("mTable");
                final ArrayList<OfflineMapping> finalMappingData = (ArrayList<OfflineMapping>) syncMappingExtra.get("mappingData");
                databaseHelper.deleteOfflineSavedTable(mTable);
                databaseHelper.deleteSyncTableData(mTable);
                ArrayList<String> availableTables = databaseHelper.getSyncTables(loginInfo);
                OfflineMapping offlineMapping = finalMappingData.get(0);
                String syncModule = offlineMapping.getSync_module();
                if (syncModule.equalsIgnoreCase(getResources().getString(R.string.sync_monthlysummary))) {
                    if (!availableTables.contains(SAVE_RECIPT_DATA_TABLE)) {
                        Intent intent = new Intent(GlobalData.SYNC_COMPLETED);
                        intent.putExtra("mappingData", finalMappingData);
                        sendBroadcast(intent);
                    }
                }
                if (availableTables != null && !availableTables.isEmpty()) {
                    offlineSyncTables(availableTables);
                }
                if (availableTables != null && availableTables.isEmpty()) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    finish();
                }
            }
        });
    }

    /**
     * Unlike the SyncOfflineHelper callbacks, the upload callbacks act on the dialog directly and
     * do not post through the handler.
     */
    @Override
    public void mileageUploadStarted() {
        if(progressDialog!=null && !progressDialog.isShowing()){
            progressDialog.show();
        }
    }

    /**
     * Hides the dialog, shows the HTTP error text and closes the activity. No table is cleared
     * here, so the mileage data stays queued.
     */
    @Override
    public void mileageUploadStopped() {
        if(progressDialog!=null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        String error_http = getResources().getString(R.string.http_error);
        Toast.makeText(OfflineSyncActivity.this,error_http,Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Clears the mileage image, trip and data tables, then broadcasts the mapping data that the
     * uploader placed in uploadExtras. It moves on to any remaining tables, or hides the dialog
     * and shows the finish alert.
     */
    @Override
    public void mileageUploadDone() {
        ArrayList<OfflineMapping> finalMappingData = (ArrayList<OfflineMapping>) uploadExtras.get("mappingData");
        databaseHelper.deleteSyncTableData(SAVE_MILEAGE_IMG_TABLE);
        databaseHelper.deleteSyncTableData(SAVE_MILEAGE_TRIP_TABLE);
        databaseHelper.deleteSyncTableData(SAVE_MILEAGE_DATA_TABLE);
        Intent intent = new Intent(GlobalData.SYNC_COMPLETED);
        intent.putExtra("mappingData", finalMappingData);
        sendBroadcast(intent);
        ArrayList<String> syncTables = databaseHelper.getSyncTables(loginInfo);
        if(syncTables!=null && !syncTables.isEmpty()){
            offlineSyncTables(syncTables);
        }else{
            /*
            Dismiss the progress dialog when sync is completed.
             */
            if(progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            /*
            Used to show the finish alert on Sync completed.
             */
            showCustomFinishAlertDailog();
        }

    }

    /**
     * Sends the record the uploader chose to the same uploader. syncingModule keeps whatever label
     * the current mileage sync started with.
     */
    @Override
    public void mileageUploadSkiptoNextMileageData(OfflineMileageData nextMappingData) {
        if(nextMappingData!=null) {
            offlineMileageUpload.requestUploadImages(nextMappingData, syncingModule);
        }
    }

    /**
     * Reloads the saved mileage records and uploads the first one. If the reload is empty, no
     * further call is made from here.
     */
    @Override
    public void mileageUploadGottoNext() {
        mileageSavedData = databaseHelper.getMileageSavedData(loginInfo.getUserId(),loginInfo.getAgencyArrayList().get(0));
        OfflineMileageData mileageData = mileageSavedData.isEmpty() ? null : mileageSavedData.get(0);
        if(mileageData!=null && !mileageSavedData.isEmpty()) {
            offlineMileageUpload.requestUploadImages(mileageData, syncingModule);
        }
    }

    /**
     * Shows the uploader's own message, then closes the activity with the queued data left in
     * place.
     */
    @Override
    public void mileageUploadError(String message) {
        if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Toast.makeText(OfflineSyncActivity.this,message,Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * An aborted mileage upload logs the user out of the app and closes this screen.
     */
    @Override
    public void mileageUploadAborted() {
        new CommonUtils(this).logoutApp();
        finish();
    }

    @Override
    public void imageUploadStarted() {
        if(progressDialog!=null && !progressDialog.isShowing()){
            progressDialog.show();
        }
    }

    /**
     * Same as mileageUploadStopped, but with a fixed message instead of a string resource.
     */
    @Override
    public void imageUploadStopped() {
        if(progressDialog!=null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        Toast.makeText(OfflineSyncActivity.this,"Upload failure",Toast.LENGTH_SHORT).show();
     finish();
    }

    /**
     * Clears all seven receipt-related tables together, because one invoice's images, services,
     * attachment and service deletions, and linked mileage are sent as one unit. It then
     * broadcasts and either continues the chain or shows the finish alert.
     */
    @Override
    public void imageUploadDone() {

        Log.e("imageUploadDoneInside","imageUploadDoneInside");
        ArrayList<OfflineMapping> finalMappingData = (ArrayList<OfflineMapping>) uploadExtras.get("mappingData");
        databaseHelper.deleteSyncTableData(SAVE_RECIPT_IMG_TABLE);
        databaseHelper.deleteSyncTableData(SAVE_RECEIPT_SERVICE_TABLE);
        databaseHelper.deleteSyncTableData(SAVE_RECIPT_DATA_TABLE);
        databaseHelper.deleteSyncTableData(RECIPT_ATTACHMENT_DELETE_TABLE);
        databaseHelper.deleteSyncTableData(RECIPT_SERVICE_DELETE_TABLE);
        databaseHelper.deleteSyncTableData(RECIPT_MILEAGE_SAVE_TABLE);
        databaseHelper.deleteSyncTableData(RECIPT_MILEAGE_DELETE_SAVE_TABLE);

        Log.e("imageDoneCompleted","imageUploadDoneCompleted");

        Intent intent = new Intent(GlobalData.SYNC_COMPLETED);
        intent.putExtra("mappingData", finalMappingData);
        sendBroadcast(intent);
        ArrayList<String> syncTables = databaseHelper.getSyncTables(loginInfo);
        // getSyncTables is assumed non-null here: size() and isEmpty() are called without a null
        // check, unlike in mileageUploadDone.
        Log.e("syncTables size",String.valueOf(syncTables.size()));

        if(!syncTables.isEmpty()){
            offlineSyncTables(syncTables);
        }else{
            /*
            Dismiss the progress dialog when sync is completed.
             */
            if(progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            /*
            Used to show the finish alert on Sync completed.
             */
            showCustomFinishAlertDailog();
        }
    }

    /*
   Method which is used to call the image skip based on the module and the date.
    */
    @Override
    public void imageUploadSkiptoNextReciptData(OfflineReciptData reciptData) {
        // Skipping to another receipt always labels the request as an invoice sync, whatever
        // module was set before.
        if(reciptData!=null) {
            syncingModule = getResources().getString(R.string.sync_invoice);
            offlineImageUpload.requestUploadImages(reciptData,syncingModule);
        }
    }

    /**
     * Reloads the saved receipts from the database instead of using the cached list, so a receipt
     * already removed by the uploader is not sent again. The first remaining one is uploaded.
     */
    @Override
    public void imageUploadGottoNext() {
        reciptSavedData = databaseHelper.getReciptSavedData(loginInfo.getUserId(),loginInfo.getAgencyArrayList().get(0));
        OfflineReciptData reciptData = reciptSavedData.isEmpty() ? null : reciptSavedData.get(0);
        if(reciptData!=null && !reciptSavedData.isEmpty()){
            syncingModule = getResources().getString(R.string.sync_invoice);
            offlineImageUpload.requestUploadImages(reciptData,syncingModule);
        }
    }

    @Override
    public void imageUploadError(String message) {
        if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Toast.makeText(OfflineSyncActivity.this,message,Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void imagUploadAborted() {
        new CommonUtils(this).logoutApp();
        finish();
    }

    /**
     * Second half of a transportation-type invoice sync. Once its trips are uploaded, the mileage
     * tables are cleared and the invoice JSON is rebuilt so that it lists the transportation ids.
     * That JSON is stored on the first cached receipt, and a new OfflineImageUpload then sends
     * that receipt. reciptSavedData must already be filled and non-empty, as the receipt branch of
     * offlineSyncTables leaves it.
     */
    @Override
    public void invoiceMileageUploadDone() {
        try{
            ArrayList<OfflineMapping> finalMappingData = (ArrayList<OfflineMapping>) uploadExtras.get("mappingData");
            databaseHelper.deleteSyncTableData(SAVE_MILEAGE_IMG_TABLE);
            databaseHelper.deleteSyncTableData(SAVE_MILEAGE_TRIP_TABLE);
            databaseHelper.deleteSyncTableData(SAVE_MILEAGE_DATA_TABLE);
            JSONObject whole_data = getUpdatesInvoiceJSON();
            progressDialog.setMessage("Syncing Invoice Details");
            if(progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
            OfflineReciptData reciptData = reciptSavedData.get(0);
            // setSavedJson puts the freshly built payload on the record the image uploader will
            // send, replacing whatever JSON it held before.
            reciptData.setSavedJson(whole_data.toString());
            syncingModule = getResources().getString(R.string.sync_invoice);
            offlineImageUpload = new OfflineImageUpload(this,this,reciptSavedData);
            offlineImageUpload.requestUploadImages(reciptData,syncingModule);
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Handles exactly one table group per call, in this order: summary note, monthly summary,
     * mileage deletions, receipt deletions, staff comments, receipt data, then mileage data. The
     * next group runs only when a done callback asks for the tables again and calls back here. For
     * example, with both the mileage-data and note tables pending, the note is sent first. After
     * its callback clears the note table, the re-query returns only the mileage table.
     */
    public void offlineSyncTables(ArrayList<String> tables) {

        if (tables.contains(SAVE_NOTE_TABLE)) {

            ///Summary Note Offline
            JSONObject summaryNoteJSON = databaseHelper.getSaveNote(loginInfo.getUserId(),loginInfo.getAgencyArrayList().get(0));
            // With an empty or missing note JSON no request is made, so no callback arrives and
            // the chain stops at this point.
            if (summaryNoteJSON != null && summaryNoteJSON.length()!=0) {
                /*
                Set message while sync based on the module wise.
                 */
                progressDialog.setMessage("Syncing Summary Note Details");
                /*
                Show the progress dialog when its not visible.
                 */
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                }
                String endpoint = WebserviceUrls.SAV_SDS_SUMMARYNOTE_URL;
                syncingModule = getResources().getString(R.string.sync_summarynote);
                syncOfflineHelper.syncSummaryNoteOffline(loginInfo.getAccessToken(),endpoint,summaryNoteJSON,syncingModule,loginInfo.getAgencyArrayList().get(0));
            }

        }
        else if (tables.contains(SAVE_MONTHLY_SUMMARY)) {
            // As with notes, an empty monthly summary JSON sends nothing and ends the chain.
            JSONObject monthlySummaryJSON = databaseHelper.getMonthlySummary(loginInfo.getUserId(),loginInfo.getAgencyArrayList().get(0));

            if (monthlySummaryJSON != null && monthlySummaryJSON.length()!=0) {
                /*
                Set message while sync based on the module wise.
                 */
                progressDialog.setMessage("Syncing Monthly Summary Details");
                /*
                Show the progress dialog when its not visible.
                 */
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                }
                String savemonthlySummaryUrl = WebserviceUrls.SAVE_SDS_MONTHLY_SUMMARY;
                syncingModule = getResources().getString(R.string.sync_monthlysummary);
                syncOfflineHelper.syncMonthlySummaryOffline(loginInfo.getAccessToken(),savemonthlySummaryUrl,monthlySummaryJSON,syncingModule,loginInfo.getAgencyArrayList().get(0));
            }
        }

        else if (tables.contains(MILEAGE_DELETE_TABLE)) {
            // The list of ids is passed on without an emptiness check; the helper receives
            // whatever the deletion table returned.
            ArrayList <Integer> transportationIds = databaseHelper.getMileageDeleteTransportationIds(loginInfo.getUserId(),loginInfo.getAgencyArrayList().get(0));
            /*
                Set message while sync based on the module wise.
             */
            progressDialog.setMessage("Syncing Transportation Deletion");
        /*
            Show the progress dialog when its not visible.
         */
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
            syncingModule = getResources().getString(R.string.sync_mileage);
            syncOfflineHelper.deleteMileageData(loginInfo.getAccessToken(),transportationIds,syncingModule,loginInfo.getAgencyArrayList().get(0));
        }

        else if (tables.contains(RECIPT_DELETE_TABLE)) {
            // The receipt ids queued for deletion are sent with the invoice module label.
            ArrayList <Integer> reciptIds = databaseHelper.getReciptDeleteIds(loginInfo.getUserId(),loginInfo.getAgencyArrayList().get(0));
            /*
                Set message while sync based on the module wise.
             */
            progressDialog.setMessage("Syncing Invoice Deletion");
        /*
            Show the progress dialog when its not visible.
         */
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
            syncingModule = getResources().getString(R.string.sync_invoice);
            syncOfflineHelper.deleteInvoice(loginInfo.getAccessToken(),reciptIds,syncingModule,loginInfo.getAgencyArrayList().get(0));

        }

        else if (tables.contains(SAVE_STAFF_MILEAGE_COMMENTS_TABLE)) {
            // The module label is set here, but saveStaffComments is not given it; only the token,
            // comment JSON and agency are passed.
            JSONObject staffCommentJSON = databaseHelper.getStaffMileageComments(loginInfo.getUserId(),loginInfo.getAgencyArrayList().get(0));
        /*
            Set message while sync based on the module wise.
         */
            progressDialog.setMessage("Syncing Staff mileage comments");
        /*
            Show the progress dialog when its not visible.
         */
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
            syncingModule = getResources().getString(R.string.sync_staffmileage);
            syncOfflineHelper.saveStaffComments(loginInfo.getAccessToken(),staffCommentJSON,loginInfo.getAgencyArrayList().get(0));

        }

        else if (tables.contains(SAVE_RECIPT_DATA_TABLE)) {
            // Receipt sync starts from the first saved receipt. The list is cached in
            // reciptSavedData so that invoiceMileageUploadDone can continue with it later.
            reciptSavedData = databaseHelper.getReciptSavedData(loginInfo.getUserId(),loginInfo.getAgencyArrayList().get(0));
            if (reciptSavedData != null && !reciptSavedData.isEmpty()) {
                ArrayList <SDSInvoice> sdsInvoiceList = databaseHelper.getOfflineInvoiceList(loginInfo.getAgencyArrayList().get(0),loginInfo.getUserId());
                // Only the first offline invoice decides the path: a transportation type of 1
                // sends its trips first, and any other value goes straight to the receipt upload.
                SDSInvoice sdsInvoiceModel = sdsInvoiceList.get(0);

                if(sdsInvoiceModel.getIsTransportationType() == 1) {
                    mileageSavedData = databaseHelper.getMileageSavedData(loginInfo.getUserId(), loginInfo.getAgencyArrayList().get(0));
                    if (mileageSavedData != null && !mileageSavedData.isEmpty()) {
                        progressDialog.setMessage("Syncing Trip Details");
                         /*
                         Show the progress dialog when its not visible.
                         */
                        if (progressDialog != null && !progressDialog.isShowing()) {
                            progressDialog.show();
                        }

                        // Starts with the first mileage record and gives the uploader the full
                        // list, so it can move on to the others itself. The invoice label is used
                        // here rather than the mileage one.
                        OfflineMileageData mileageData = mileageSavedData.get(0);
                        int i = mileageSavedData.size();
                        syncingModule = getResources().getString(R.string.sync_invoice);
                        offlineMileageUpload = new OfflineMileageUpload(this, this, mileageSavedData);
                        offlineMileageUpload.requestUploadImages(mileageData,syncingModule);
                    } else {
                        progressDialog.setMessage("Syncing Invoice Details");
                        if (progressDialog != null && !progressDialog.isShowing()) {
                            progressDialog.show();
                        }
                        // With a transportation invoice but no saved trips, the receipt is
                        // uploaded right away, as in the non-transportation case.
                        OfflineReciptData reciptData = reciptSavedData.get(0);
                        int i = reciptSavedData.size();
                        syncingModule = getResources().getString(R.string.sync_invoice);
                        offlineImageUpload = new OfflineImageUpload(this, this, reciptSavedData);
                        offlineImageUpload.requestUploadImages(reciptData, syncingModule);
                    }
                }else {
                    progressDialog.setMessage("Syncing Invoice Details");
                    if (progressDialog != null && !progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                    OfflineReciptData reciptData = reciptSavedData.get(0);
                    int i = reciptSavedData.size();
                    syncingModule = getResources().getString(R.string.sync_invoice);
                    offlineImageUpload = new OfflineImageUpload(this, this, reciptSavedData);
                    offlineImageUpload.requestUploadImages(reciptData, syncingModule);
                }
            } else {
                // A receipt table is listed but holds no saved rows, so the dialog is hidden and
                // no further sync is started from here.
                progressDialog.dismiss();
            }
        }

       else if (tables.contains(SAVE_MILEAGE_DATA_TABLE)) {
            // Plain mileage sync uses the mileage label; mileageUploadDone then clears the mileage
            // tables and continues the chain.
            mileageSavedData = databaseHelper.getMileageSavedData(loginInfo.getUserId(),loginInfo.getAgencyArrayList().get(0));
            if (mileageSavedData == null || mileageSavedData.isEmpty()) {
                progressDialog.dismiss();
            } else {
                progressDialog.setMessage("Syncing Transportation Details");
                 /*
                    Show the progress dialog when its not visible.
                  */
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                }
                OfflineMileageData mileageData = mileageSavedData.get(0);
                int i = mileageSavedData.size();
                syncingModule = getResources().getString(R.string.sync_mileage);
                offlineMileageUpload = new OfflineMileageUpload(this,this,mileageSavedData);
                offlineMileageUpload.requestUploadImages(mileageData,syncingModule);
            }
        }
    }

    /*
   Used to show the sync completed alert dialog to inform the sync is done.
   The activity is finished once ok is clicked on the dialog.
    */
    public void showCustomFinishAlertDailog() {
        try {
            // A title-less Dialog with a custom layout. The header shows the alert title resource
            // and the body shows the sync-done resource.
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_custom_alertdialog);
            TextView textViewHeader = (TextView) dialog.findViewById(R.id.commentsHead_TextView);
            LinearLayout okButton = (LinearLayout) dialog.findViewById(R.id.okbutton_layout);
            TextView textViewMessage = (TextView) dialog.findViewById(R.id.txtMessage);
            String alertTitle = getResources().getString(R.string.alert_title);
            textViewHeader.setText(alertTitle);
            okButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                    /*
                    Finish the activity.
                     */
                    finish();
                }
            });

            String completedMessage = getResources().getString(R.string.sync_done);
            textViewMessage.setText(completedMessage);
            dialog.show();
        } catch (Exception e) {
            // If the layout or a view cannot be set up, the error is only logged and the activity
            // stays open with no alert.
            e.printStackTrace();
        }
    }

    /**
     * Empty; the module-specific done callbacks above do the clean-up and chaining.
     */
    @Override
    public void syncDone() {

    }

    @Override
    public void syncCompleted() {

    }

    /**
     * Posted through the handler so the dialog and toast are handled on the activity's looper. The
     * activity then closes and the pending tables remain for a later sync.
     */
    @Override
    public void syncStopped(final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(OfflineSyncActivity.this,message,Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    /**
     * Shows the dialog only if it is not already visible, so repeated start signals do not stack
     * dialogs.
     */
    @Override
    public void syncStarted() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        });
    }

    /**
     * Hides the dialog before logging out so that no progress dialog is left attached to the
     * closing activity.
     */
    @Override
    public void syncLogout() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                new CommonUtils(OfflineSyncActivity.this).logoutApp();
                finish();
            }
        });
    }

    /**
     * Returns the live field rather than a copy, so values a helper puts in are seen later by the
     * done callbacks that read this same map.
     */
    @Override
    public HashMap<String, Object> getSyncExtra() {
        return syncExtra;
    }

    @Override
    public HashMap<String, Object> getSyncMappingExtra() {
        return syncMappingExtra;
    }

    @Override
    public HashMap<String, Object> getUploadExtras() {
        return uploadExtras;
    }

    /**
     * Turns the receipt's deleted service ids into objects of the form {"serviceId": id}. For
     * example, ids 12 and 15 become [{"serviceId":12},{"serviceId":15}]. Any exception, including
     * one from the database call, is logged, and an empty or partial array is returned.
     */
    private JSONArray getDeletedInvoiceServiceArray(Integer receiptId) {

        ArrayList<Integer> receiptDeleteServiceList;
        JSONArray sdsReceiptServiceListJsonArray = null;
        JSONObject serviceIdJSON;
        try {
            receiptDeleteServiceList = databaseHelper.getReceiptDeleteServiceList(receiptId,
                    loginInfo.getAgencyArrayList().get(0), loginInfo.getUserId());
            sdsReceiptServiceListJsonArray = new JSONArray();


            if (receiptDeleteServiceList != null && !receiptDeleteServiceList.isEmpty()) {
                for (Integer mRecipeService : receiptDeleteServiceList) {
                    serviceIdJSON = new JSONObject();
                    serviceIdJSON.put("serviceId" , mRecipeService);
                    sdsReceiptServiceListJsonArray.put(serviceIdJSON);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return sdsReceiptServiceListJsonArray;
    }

    /**
     * Lists the transportation ids linked to the receipt as {"transportationID": id} objects. With
     * no linked trips the result is an empty array, not null.
     */
    private JSONArray getTransportationArray(int receiptId) {

        ArrayList<Integer> transIdList;
        JSONArray transList = null;
        try {
            transList = new JSONArray();
            transIdList = databaseHelper.getInvocieMileageList(receiptId,loginInfo.getAgencyArrayList().get(0),loginInfo.getUserId());

            if (transIdList != null && !transIdList.isEmpty()) {
                for (Integer transItem : transIdList) {
                    JSONObject reciptRecordData = new JSONObject();
                    reciptRecordData.put("transportationID", transItem);
                    transList.put(reciptRecordData);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return transList;
    }

    /**
     * Same shape as getTransportationArray, but for trips removed from the receipt. This
     * DatabaseHelper call takes the user id before the agency, so the argument order must match
     * its signature.
     */
    private JSONArray getDeletedTransportationArray(int receiptId) {

        ArrayList<Integer> transDeleteIdList;
        JSONArray transDeleteList = null;
        try {
            transDeleteList = new JSONArray();
            transDeleteIdList = databaseHelper.getInvocieMileageDeleteList(receiptId,loginInfo.getUserId(),loginInfo.getAgencyArrayList().get(0));

            if (transDeleteIdList != null && !transDeleteIdList.isEmpty()) {
                for (Integer transItem : transDeleteIdList) {
                    JSONObject reciptRecordData = new JSONObject();
                    reciptRecordData.put("transportationID", transItem);
                    transDeleteList.put(reciptRecordData);
                }

            }



        } catch (Exception e) {
            e.printStackTrace();
        }
        return transDeleteList;
    }

    /**
     * Adds an object only for attachments whose documentNoteID is not 0. For example, attachments
     * with ids 0 and 34 give [{"documentNoteID":34}]. A JSONException stops the loop and the
     * entries added so far are returned.
     */
    private JSONArray getDeleteAttachmentsJSONArray(int reciptId) {
        JSONArray invoiceDeletedAttachmentJSONArray = null;
        try {
            invoiceDeletedAttachmentJSONArray = new JSONArray();
            ArrayList<SDSInvoice.InvoiceAttachments> deleteInvoiceAttachmentList = databaseHelper.getRecieptDeleteImageList(reciptId, loginInfo.getAgencyArrayList().get(0),
                    loginInfo.getUserId());

            if (deleteInvoiceAttachmentList != null && !deleteInvoiceAttachmentList.isEmpty()) {
                for (SDSInvoice.InvoiceAttachments invoiceAttachmentItem : deleteInvoiceAttachmentList) {
                    int documentNoteID = invoiceAttachmentItem.getDocumentNoteId();
                    if (documentNoteID != 0) {
                        JSONObject attachmentJSON = new JSONObject();
                        attachmentJSON.put("documentNoteID", invoiceAttachmentItem.getDocumentNoteId());
                        invoiceDeletedAttachmentJSONArray.put(attachmentJSON);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return invoiceDeletedAttachmentJSONArray;
    }

    /**
     * Builds the invoice update payload from the first offline invoice, placed under
     * "receiptInputMode". The nested attachment, mileage and service lists are all taken from that
     * invoice's receipt id. If the invoice list is empty or any step throws, the method returns an
     * empty JSONObject, because whole_data is filled only as the last step.
     */
    private JSONObject getUpdatesInvoiceJSON() {
        JSONObject whole_data = new JSONObject();
        try {
            // The system user id joins the first agency and the user name with one backslash. For
            // example, agency "A1" and user "staff" give "A1\staff".
            String sysUserID = loginInfo.getAgencyArrayList().get(0)+"\\"+ loginInfo.getUserName();
            ArrayList<SDSInvoice> sdsInvoiceList = databaseHelper.getOfflineInvoiceList(loginInfo.getAgencyArrayList().get(0),loginInfo.getUserId());

            JSONObject invoiceJsonObj = new JSONObject();
            try {
                invoiceJsonObj.put("sdsReceiptID", sdsInvoiceList.get(0).getSdsReceiptID());
                invoiceJsonObj.put("isAcknowledged", sdsInvoiceList.get(0).getIsAcknowledged());
                invoiceJsonObj.put("invoiceAttestation", sdsInvoiceList.get(0).getInvoiceAttestation());
                invoiceJsonObj.put("sdsBudgetID", sdsInvoiceList.get(0).getSdsBudgetID());
                invoiceJsonObj.put("clientID", sdsInvoiceList.get(0).getClientId());
                invoiceJsonObj.put("therapyID", sdsInvoiceList.get(0).getTherapyID());
                invoiceJsonObj.put("receiptDate", sdsInvoiceList.get(0).getReceiptDate());
                invoiceJsonObj.put("sdsItemTypeID", sdsInvoiceList.get(0).getSdsItemTypeId());
                // A vendor id of 0 is sent as an empty string; any other value is sent as its
                // decimal text, so 7 becomes "7".
                invoiceJsonObj.put("vendorID", sdsInvoiceList.get(0).getVendorId()==0?"":String.valueOf(sdsInvoiceList.get(0).getVendorId()));
                invoiceJsonObj.put("description", sdsInvoiceList.get(0).getDescription());
                // A non-zero external vendor id stays numeric, while 0 becomes an empty string.
                // This field therefore mixes number and string types.
                invoiceJsonObj.put("externalVendorID", sdsInvoiceList.get(0).getExternalVendorId()!=0?sdsInvoiceList.get(0).getExternalVendorId():"");
                // A null amount or miles value is sent as the string "0"; other values are passed
                // through unchanged.
                invoiceJsonObj.put("amount", sdsInvoiceList.get(0).getAmount()==null?"0":sdsInvoiceList.get(0).getAmount());
                invoiceJsonObj.put("miles", sdsInvoiceList.get(0).getMilesToPay()!=null?sdsInvoiceList.get(0).getMilesToPay():"0");
                invoiceJsonObj.put("checkMemo", sdsInvoiceList.get(0).getCheckMemo());
                invoiceJsonObj.put("sdsItemTypesSubID", sdsInvoiceList.get(0).getSdsItemTypeSubId());
                invoiceJsonObj.put("SDSStatusID", sdsInvoiceList.get(0).getSdsStatusId());
                invoiceJsonObj.put("ReimburseFor", sdsInvoiceList.get(0).getReimburseFor());
                invoiceJsonObj.put("subscriptionEndDate",sdsInvoiceList.get(0).getMembershipEndDate());
                invoiceJsonObj.put("username",loginInfo.getUserName());
                invoiceJsonObj.put("Required1099",sdsInvoiceList.get(0).getIsRequired_1099());
                invoiceJsonObj.put("SysUserID",sysUserID);
                invoiceJsonObj.put("fullName", loginInfo.getFullName());
                invoiceJsonObj.put("receiptsAttachmentDeleteList", getDeleteAttachmentsJSONArray(sdsInvoiceList.get(0).getSdsReceiptID()));
                invoiceJsonObj.put("mileageClientReceiptList",getTransportationArray(sdsInvoiceList.get(0).getSdsReceiptID()));
                invoiceJsonObj.put("mileageTransportationDeleteList",getDeletedTransportationArray(sdsInvoiceList.get(0).getSdsReceiptID()));
                invoiceJsonObj.put("sdsfrrServiceList",getInvoiceServiceJson(sdsInvoiceList.get(0).getSdsReceiptID(),sdsInvoiceList.get(0).getClientId()));
                invoiceJsonObj.put("delFRRServiceID",getDeletedInvoiceServiceArray(sdsInvoiceList.get(0).getSdsReceiptID()));
                invoiceJsonObj.put("billingDate", sdsInvoiceList.get(0).getBillingDate());
                invoiceJsonObj.put("DateChanged", sdsInvoiceList.get(0).getDateChanged());

                // Reached only if every put above succeeded; a JSONException on any field leaves
                // whole_data empty.
                whole_data.put("receiptInputMode", invoiceJsonObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return whole_data;
    }
}
