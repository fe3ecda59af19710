/*
 * Runs as the Android sync adapter. When the framework calls onPerformSync, it looks up the
 * logged-in user's pending sync tables and, if there are any, opens OfflineSyncActivity to carry
 * out the sync. It also implements the offline-sync callbacks. The callbacks that touch the UI
 * post to a Handler, so the progress dialog and toasts change on the thread that built the
 * adapter. syncDone reads the shared syncExtra map to decide which local tables to clear.
 */
package com.talbeno.android.everomycareportal.Offline;

import android.accounts.Account;
import android.app.ProgressDialog;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.Helper.SyncOfflineHelper;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.ViewDelegates.OfflineSyncDelegates;

import java.util.ArrayList;
import java.util.HashMap;

public class SyncAdapter extends AbstractThreadedSyncAdapter implements OfflineSyncDelegates {

    //Tables Used for Sync
    public static final String SAVE_NOTE_TABLE = "Tbl_SaveNote";
    public static final String SAVE_MONTHLY_SUMMARY = "Tbl_SaveMonthlySummary";
    /**
     * syncDone clears local data for the note and monthly summary tables only; the two receipt
     * names declared here have no cleanup branch there.
     */
    public static final String SAVE_RECIPT_DATA_TABLE = "Tbl_SaveReciptData";
    public static final String SAVE_RECIPT_IMG_TABLE = "Tbl_SaveReciptImg";

    Context context;
    DatabaseHelper databaseHelper;
    ProgressDialog progressDialog;
    Handler handler;
    SyncOfflineHelper syncOfflineHelper;
    /**
     * Handed out through getSyncExtra and getSyncMappingExtra, so other code fills these same
     * maps. syncDone expects syncExtra to hold the finished table's name under the key mTable.
     */
    HashMap<String, Object> syncExtra;
    HashMap<String, Object> syncMappingExtra;


    public SyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
        this.databaseHelper = new DatabaseHelper(context);
        // The helper receives this adapter, which implements the OfflineSyncDelegates callbacks
        // below, together with the context.
        this.syncOfflineHelper = new SyncOfflineHelper(this, context);
        this.context = context;
        // Bound to the looper of the thread running this constructor, which is the main thread
        // when SyncService.onCreate builds the adapter. Posting through it keeps dialog and toast
        // work off the sync worker thread.
        this.handler = new Handler();
        this.progressDialog = new ProgressDialog(context.getApplicationContext());
        this.syncExtra = new HashMap<>();
        this.syncMappingExtra = new HashMap<>();
        progressDialog.setMessage(context.getString(R.string.progress_message));
    }

    @Override
    public HashMap<String, Object> getSyncExtra() {
        return syncExtra;
    }

    @Override
    public HashMap<String, Object> getSyncMappingExtra() {
        return syncMappingExtra;
    }

    /**
     * The per-kind completion callbacks below do nothing here; the toast and table cleanup happen
     * in syncDone.
     */
    @Override
    public void offlineInvoiceDeleteSyncDone() {

    }

    @Override
    public void offlineMileageDeleteSyncDone() {

    }

    @Override
    public void offlineMonthlySummarySyncDone() {

    }

    @Override
    public void offlineStaffCommentsSyncDone() {

    }

    @Override
    public void offlineSummaryNoteSyncDone() {

    }

    @Override
    public void onPerformSync(Account account, Bundle bundle, String s, ContentProviderClient contentProviderClient, SyncResult syncResult) {
        // Runs on the framework's background thread. The pending table list is tied to the stored
        // login, and a null or empty list means no activity is opened.
        LoginInfo loginInfo = databaseHelper.getLoginInfo();
        ArrayList<String> mtables = databaseHelper.getSyncTables(loginInfo);
        if (mtables != null && !mtables.isEmpty()) {
            Intent in = new Intent(context, OfflineSyncActivity.class);
            // Needed because the context here is not an Activity; starting an activity from a
            // non-Activity context without this flag throws.
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(in);
        }

    }

    @Override
    public void syncAborted(final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Shows fixed text; the message passed in is not displayed.
                Toast.makeText(context, "Some error occurred", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void syncCompleted() {

    }

    @Override
    public void syncDone() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Example: if the sync stored "Tbl_SaveNote" under mTable, the toast reads
                // "Tbl_SaveNote synced successfully". Both checks below compare ignoring case.
                String mTable = (String) syncExtra.get("mTable");
                Toast.makeText(context, mTable + " synced successfully", Toast.LENGTH_SHORT).show();



                //Delete Sync Tables
                if (mTable.equalsIgnoreCase(SAVE_NOTE_TABLE)) {
                    // The saved rows and this table's sync record are both removed. Any other
                    // table name gets only the toast.
                    databaseHelper.deleteSaveNoteTable();
                    databaseHelper.deleteSyncTableData(SAVE_NOTE_TABLE);
                }
                if (mTable.equalsIgnoreCase(SAVE_MONTHLY_SUMMARY)) {
                    databaseHelper.deleteMonthlySummaryTable();
                    databaseHelper.deleteSyncTableData(SAVE_MONTHLY_SUMMARY);
                }
            }
        });
    }

    @Override
    public void syncLogout() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(context, "Some error occurred", Toast.LENGTH_SHORT).show();
                CommonUtils commonUtils = new CommonUtils(context);
                // A sync that ends here closes the session: the dialog closes, a toast shows and
                // CommonUtils logs the app out.
                commonUtils.logoutApp();
            }
        });
    }

    @Override
    public void syncStarted() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    // The check stops repeated syncStarted calls from showing the dialog a second
                    // time.
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                }
            }
        });

    }

    @Override
    public void syncStopped(final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Unlike syncAborted, this shows the caller's message.
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }


}
