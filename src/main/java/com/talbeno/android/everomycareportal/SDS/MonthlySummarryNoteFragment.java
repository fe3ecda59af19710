/*
 * Lists a client's monthly summary notes and lets the user open a note, start a new one for an
 * open month, or delete a draft. Requests go through SDSHelper, which reports back through the
 * delegate callbacks here. Each callback posts its UI work onto handler and reads its result from
 * dataMap, the same map that getExtra and getdeleteExtras return. In the shown code the list is
 * fetched only in refreshTokenDone and offlineSyncDone, so the token checks in onActivityCreated
 * and onActivityResult come before any load. activityDone stores the notes and the open months,
 * and the add button, month dialog and deleteDone all work from that stored state.
 */
package com.talbeno.android.everomycareportal.SDS;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talbeno.android.everomycareportal.GlobalData;
import com.talbeno.android.everomycareportal.Helper.CheckTokenExpiry;
import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.Helper.SDSHelper;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.Legend;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.Model.MonthlySummaryNote;
import com.talbeno.android.everomycareportal.Model.MonthlySummaryNoteMonth;
import com.talbeno.android.everomycareportal.Offline.OfflineMapping;
import com.talbeno.android.everomycareportal.Offline.OfflineSyncCompletedBroadcast;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.Utils.CustomLegendAdaptor;
import com.talbeno.android.everomycareportal.Utils.OnlinePDFView;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.DeleteViewDelegetes;
import com.talbeno.android.everomycareportal.ViewDelegates.RefreshTokenViewDelegates;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One instance is the delegate for token refresh, SDS requests, offline sync and deletes, so
 * SDSHelper, CheckTokenExpiry and OfflineSyncCompletedBroadcast all call back into this same
 * object and share its fields.
 */
public class MonthlySummarryNoteFragment extends Fragment implements RefreshTokenViewDelegates, CommonViewDelegates,
        View.OnClickListener, OfflineSyncCompletedBroadcast.SyncDelegates, DeleteViewDelegetes {

    RecyclerView summaryRecyclerView;
    /**
     * Created in onActivityCreated on the main thread, so posting through it moves the callbacks'
     * dialog, toast and view work onto that thread whichever thread the helper calls from.
     */
    Handler handler;
    ProgressDialog progressDialog;
    /**
     * dataMap is the exchange map with the helper: "mData" holds either a map with SUMMARYLIST and
     * MONTHLIST or a byte array for a PDF, and "POSITION" holds the row index of a delete.
     */
    HashMap<String, Object> dataMap, pendingDataMap;
    SDSHelper sdsHelper;
    ClientInfo clientInfo;
    ImageButton addNewButton;
    ViewGroup summaryContainer;
    TextView emptyRecordsTextView;
    CheckTokenExpiry tokenExpiryChecker;
    DatabaseHelper databaseHelper;
    /**
     * Rebuilt on every activityDone. Its list is either summaryNotes itself or a filtered copy,
     * and deleteDone tells the two apart by reference.
     */
    private MonthlySummaryNoteAdapter monthlySummaryNoteAdapter;
    /**
     * Full list from the last load, replaced on each activityDone.
     */
    ArrayList<MonthlySummaryNote> summaryNotes;
    /**
     * Months offered for a new note. It stays null until the first load, so until then the add
     * button only shows the "No new month details" alert.
     */
    ArrayList<MonthlySummaryNoteMonth> monthList;
    private OfflineSyncCompletedBroadcast offlineSyncCompletedBroadcast;
    private GridView gridview;
    private ImageButton mBackbutton;
    Activity activity;
    View rootView, sdsHomeView;
    /**
     * Read in onCreateView, which runs before onActivityCreated calls initialization, where it
     * picks rowLayout.
     */
    private Boolean isTablet;
    private int rowLayout;
    /**
     * Date of the month checked in the month dialog. An empty string means none is chosen, and the
     * OK button refuses to continue in that case.
     */
    String selectedMonth = "";
    /**
     * When true, activityDone lists only the notes whose approval status matches viewType, which
     * is read from the arguments.
     */
    private boolean isFromDashboard = false;
    private String viewType = "";

    /**
     * Builds a new list in one pass and keeps the order of summaryNotes. For example, with
     * viewType "draft" and statuses Draft, Approved, DRAFT, the first and third notes are kept.
     * Because the result is a separate list, removing rows from it leaves summaryNotes unchanged;
     * deleteDone relies on that.
     */
    private ArrayList<MonthlySummaryNote> getFilterSummaryList() {
        ArrayList<MonthlySummaryNote> filterSummaryList = new ArrayList<>();
        for (int i = 0; i < summaryNotes.size(); i++) {
            if (viewType.equalsIgnoreCase(summaryNotes.get(i).getApprovalStatus())) {
                filterSummaryList.add(summaryNotes.get(i));
            }
        }
        return filterSummaryList;
    }

    /**
     * Only inflates and reads the tablet flag. Lookups that reach into the host activity's views
     * wait for initialization in onActivityCreated.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_monthlysummarynote, container, false);
        isTablet = (this.getResources().getBoolean(R.bool.isTablet));
        return rootView;
    }

    /**
     * Finds this fragment's views and also the header, add button, back button and legend grid in
     * the host activity's layout, so the fragment needs a host that has those ids. If a lookup
     * throws, the exception is printed and the fields after it, including rowLayout, stay unset.
     */
    private void initialization() {
        try {
            summaryRecyclerView = rootView.findViewById(R.id.summary_recyclerview);
            summaryContainer = rootView.findViewById(R.id.relativeSummary);
            emptyRecordsTextView = rootView.findViewById(R.id.EmptyRecordsTextView);
            sdsHomeView = activity.findViewById(R.id.sds_home);
            addNewButton = sdsHomeView.findViewById(R.id.addnew_imagebutton);
            mBackbutton = activity.findViewById(R.id.sds_home).findViewById(R.id.back_imagebutton);
            gridview = activity.findViewById(R.id.legend_gridview);


            // The phone and tablet row layouts are both bound by the same ViewHolder, so they must
            // share its view ids.
            if (!isTablet) {
                rowLayout = R.layout.row_monthly_note_mobile;
            } else {
                rowLayout = R.layout.row_monthly_note;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets no arguments. onActivityCreated keeps its defaults when getArguments() is null.
     */
    public static MonthlySummarryNoteFragment newInstance() {
        MonthlySummarryNoteFragment fragment = new MonthlySummarryNoteFragment();
        return fragment;
    }


    /**
     * Asks for confirmation before deleting. Yes looks up the note id in the adapter's own list,
     * which may be the filtered copy, and passes position along so deleteDone can remove the same
     * row. The finally block closes the dialog even if the request throws.
     */
    private void onDeleteClick(final int position) {
        final Dialog deletedialog = new Dialog(activity);
        deletedialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        deletedialog.setContentView(R.layout.alertdialog_yes_no);
        // Not cancelable, so only the Yes and No buttons close the dialog.
        deletedialog.setCancelable(false);
        LinearLayout yesButton = deletedialog.findViewById(R.id.yesButton_layout);
        LinearLayout noButton = deletedialog.findViewById(R.id.noButton_layout);
        TextView title = deletedialog.findViewById(R.id.txtMessage);
        yesButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    LoginInfo loginInfo = databaseHelper.getLoginInfo();
                    // Uses the stored access token and the first agency of the login.
                    sdsHelper.deleteMonthlySummaryNote(loginInfo.getAccessToken(),
                            loginInfo.getAgencyArrayList().get(0), monthlySummaryNoteAdapter.summaryNotes.get(position).getMonthlySummaryNoteID(), position);
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    deletedialog.dismiss();
                }
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                deletedialog.dismiss();
            }
        });
        title.setText("Are you sure you want to delete Monthly Summary Note?");
        deletedialog.show();
    }


    /**
     * Opens a modal list of months. OK starts MonthlySummaryDetailsActivity for a new note in the
     * chosen month, and without a choice it shows an alert and keeps the dialog open. Failures
     * while building the dialog are printed and nothing is shown.
     */
    private void showMonthDialog(ArrayList<MonthlySummaryNoteMonth> mMonthList) {
        try {
            final Dialog monthDialog = new Dialog(activity);
            monthDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            monthDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            monthDialog.setContentView(R.layout.dialog_monthlysummary_month);
            monthDialog.setCancelable(false);
            // Shown before its views are looked up. The content view is already set, so
            // findViewById can find them.
            monthDialog.show();
            ListView listViewMonth = monthDialog.findViewById(R.id.listviewMonth);
            TextView tvOk = monthDialog.findViewById(R.id.btnOk);
            TextView tvCancel = monthDialog.findViewById(R.id.btnCancel);
            // Cleared on each opening so a month picked in an earlier dialog is not reused.
            selectedMonth = "";
            listViewMonth.setAdapter(new MonthListAdapter(activity, R.layout.row_dialog_month, mMonthList));

            tvOk.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (!selectedMonth.equalsIgnoreCase("")) {
                        Intent intent = new Intent(activity, MonthlySummaryDetailsActivity.class);
                        intent.putExtra("INDIVIDUAL_DETAILS", clientInfo);
                        // Note id 0 is what the new-note path sends. Opening an existing row sends
                        // that note's real id instead.
                        intent.putExtra("SUMMARY_NOTE_ID", 0);
                        intent.putExtra("SUMMARY_MONTH", selectedMonth);
                        // Request code 1 is matched in onActivityResult, which then runs the token
                        // check again.
                        startActivityForResult(intent, 1);
                        monthDialog.dismiss();
                    } else {
                        new CommonUtils(activity).showCustomAlertDailog(getString(R.string.alert_title), "Please select month");
                    }
                }
            });

            tvCancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    monthDialog.dismiss();
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Online, shows the helper's message. Offline, shows the no-network alert through
     * showCustomFinishAlertDailog instead, since the failure is then put down to the lost
     * connection.
     */
    @Override
    public void activityAborted(final String msg) {
        handler.post(new Runnable() {
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    CommonUtils commonUtils = new CommonUtils(activity);
                    if (commonUtils.isConnectingToInternet(activity)) {
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), msg);
                    } else {
                        commonUtils.showCustomFinishAlertDailog(activity,getString(R.string.alert_title) ,getString(R.string.no_network));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Success path for a PDF request. Here "mData" must hold a byte array, and any other type
     * fails the cast and is only printed.
     */
    @Override
    public void activityCompleted() {
        handler.post(new Runnable() {
            public void run() {
                try {
                    byte[] byteArray = (byte[]) dataMap.get("mData");
                    OnlinePDFView onlinePDFView = new OnlinePDFView(activity);
                    onlinePDFView.showPDF(byteArray);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Success path for the list request. "mData" is read as a map with SUMMARYLIST and MONTHLIST.
     * A new adapter and layout manager are built each time, so a reload replaces the whole list
     * and resets it.
     */
    @Override
    public void activityDone() {
        handler.post(new Runnable() {
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    summaryContainer.setVisibility(View.VISIBLE);
                    HashMap<String, Object> map = (HashMap<String, Object>) dataMap.get("mData");
                    summaryNotes = (ArrayList<MonthlySummaryNote>) map.get("SUMMARYLIST");
                    monthList = (ArrayList<MonthlySummaryNoteMonth>) map.get("MONTHLIST");
                    // Dashboard mode shows only the matching statuses. An empty or null full list
                    // skips filtering and goes straight to the empty-records text.
                    if (isFromDashboard) {
                        ArrayList<MonthlySummaryNote> filterSummaryList = new ArrayList<>();
                        if (summaryNotes != null && !summaryNotes.isEmpty()) {
                            filterSummaryList = getFilterSummaryList();
                        }
                        if (filterSummaryList != null && !filterSummaryList.isEmpty()) {
                            summaryRecyclerView.setVisibility(View.VISIBLE);
                            emptyRecordsTextView.setVisibility(View.GONE);
                            monthlySummaryNoteAdapter = new MonthlySummaryNoteAdapter(rowLayout, filterSummaryList);
                            // The list's size does not depend on its rows' content, so
                            // RecyclerView can skip a full relayout when items change.
                            summaryRecyclerView.setHasFixedSize(true);
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
                            summaryRecyclerView.setLayoutManager(linearLayoutManager);
                            summaryRecyclerView.setAdapter(monthlySummaryNoteAdapter);
                        } else {
                            summaryRecyclerView.setVisibility(View.GONE);
                            emptyRecordsTextView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (summaryNotes != null && !summaryNotes.isEmpty()) {
                            summaryRecyclerView.setVisibility(View.VISIBLE);
                            emptyRecordsTextView.setVisibility(View.GONE);
                            monthlySummaryNoteAdapter = new MonthlySummaryNoteAdapter(rowLayout, summaryNotes);
                            summaryRecyclerView.setHasFixedSize(true);
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
                            summaryRecyclerView.setLayoutManager(linearLayoutManager);
                            summaryRecyclerView.setAdapter(monthlySummaryNoteAdapter);
                        } else {
                            summaryRecyclerView.setVisibility(View.GONE);
                            emptyRecordsTextView.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Closes the progress dialog and shows the session-expired toast before calling logoutApp.
     */
    @Override
    public void activityLogout() {
        handler.post(new Runnable() {
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(activity, getString(R.string.session_expired), Toast.LENGTH_SHORT).show();
                    CommonUtils commonUtils = new CommonUtils(activity);
                    commonUtils.logoutApp();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * The isShowing check keeps a second start callback from calling show again on a dialog that
     * is already up.
     */
    @Override
    public void activityStarted() {
        handler.post(new Runnable() {
            public void run() {
                try {
                    if (progressDialog != null && !progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Unlike activityAborted, the message appears only as a short toast, with no dialog and no
     * network check.
     */
    @Override
    public void activityStopped(final String msg) {
        handler.post(new Runnable() {
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public void clearOfflineTables() {

    }

    @Override
    public void connectionEstablished() {

    }

    @Override
    public void connectionLost() {
        // Shows the toast straight away on the calling thread, without going through handler.
        Toast.makeText(activity, getString(R.string.connection_lost), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void deleteAborted(int errorcode) {

    }

    @Override
    public void deleteDone() {
        handler.post(new Runnable() {
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    int pos = (int) dataMap.get("POSITION");
                    // The row is removed from the adapter's own list. In dashboard mode that is the
                    // filtered copy, so the note is also dropped from summaryNotes.
                    MonthlySummaryNote deletedNote = monthlySummaryNoteAdapter.summaryNotes.remove(pos);
                    if (monthlySummaryNoteAdapter.summaryNotes != summaryNotes && summaryNotes != null) {
                        summaryNotes.remove(deletedNote);
                    }
                    // Rebinds every row, so each row's click listeners capture its new position
                    // and the divider moves to the new last row.
                    monthlySummaryNoteAdapter.notifyDataSetChanged();
                    // Removing the last row swaps the list for the empty-records text.
                    if (monthlySummaryNoteAdapter.summaryNotes == null || monthlySummaryNoteAdapter.summaryNotes.size() == 0) {
                        summaryRecyclerView.setVisibility(View.GONE);
                        emptyRecordsTextView.setVisibility(View.VISIBLE);
                    }
                    Toast.makeText(getActivity(), "Monthly Note deleted successfully", Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Only closes the progress dialog; errorMessage is not shown to the user.
     */
    @Override
    public void deleteError(String errorMessage) {
        handler.post(new Runnable() {
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public HashMap<String, Object> getExtra() {
        // The same map serves list, PDF and delete requests, so "mData" and "POSITION" keep
        // whatever the latest request left there.
        return dataMap;
    }

    @Override
    public HashMap<String, Object> getdeleteExtras() {
        return dataMap;
    }

    /**
     * A non-empty mapping list means something was synced. It then shows a toast and fetches the
     * list again with the stored token, client id and first agency. A null or empty list does
     * nothing.
     */
    @Override
    public void offlineSyncDone(ArrayList<OfflineMapping> offlineMappingArrayList) {
        try {
            if (offlineMappingArrayList != null && !offlineMappingArrayList.isEmpty()) {
                OfflineMapping offlineMapping = offlineMappingArrayList.get(0);
                try {
                    Toast.makeText(activity, "Offline Sync Completed", Toast.LENGTH_LONG).show();
                    LoginInfo loginInfo = databaseHelper.getLoginInfo();
                    sdsHelper.getMonthlySummaryNoteList(loginInfo.getAccessToken(), clientInfo.getClientId(),
                            loginInfo.getAgencyArrayList().get(0));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // Must come before initialization, which looks up views through activity.
            activity = getActivity();
            initialization();
            if (getArguments() != null) {
                clientInfo = getArguments().getParcelable("INDIVIDUAL_DETAILS");
                isFromDashboard = getArguments().getBoolean("ISFROMDASHBOARD",false);
                // getString returns null when "VIEWSTATUS" is absent, and getFilterSummaryList
                // calls equalsIgnoreCase on this value.
                viewType = getArguments().getString("VIEWSTATUS");
            }
            // The add button is offered only when the client's flag is 1. Otherwise the client's
            // discharge message is shown and the button is hidden.
            if (clientInfo != null && clientInfo.getIsDischargeBufferDaysEditable() == 1) {
                addNewButton.setVisibility(View.VISIBLE);
            } else {
                CommonUtils commonUtils = new CommonUtils(requireContext());
                commonUtils.showCustomAlertDailog(getString(R.string.alert_title), clientInfo.getDischargeBufferDaysMsg());
                addNewButton.setVisibility(View.GONE);
            }
            // Handler, dataMap and sdsHelper are created before checkTokenTime, so callbacks
            // started by the token check find them ready.
            handler = new Handler();
            progressDialog = new ProgressDialog(activity);
            dataMap = new HashMap<String, Object>();
            pendingDataMap = new HashMap<String, Object>();
            sdsHelper = new SDSHelper(this, this, getActivity());
            offlineSyncCompletedBroadcast = new OfflineSyncCompletedBroadcast();
            offlineSyncCompletedBroadcast.setSyncDelegates(this);
            databaseHelper = new DatabaseHelper(activity);
            tokenExpiryChecker = new CheckTokenExpiry(this, activity);
            tokenExpiryChecker.checkTokenTime();
            progressDialog.setMessage(getString(R.string.progress_message));
            // Legend keys for the four statuses whose icons onBindViewHolder puts on each row.
            List<Legend> mLegendList = new ArrayList<>();
            mLegendList.add(new Legend(R.drawable.draft_legent, "Draft"));
            mLegendList.add(new Legend(R.drawable.pdf_legent, "Reviewed"));
            mLegendList.add(new Legend(R.drawable.approved_legent, "Approved"));
            mLegendList.add(new Legend(R.drawable.ic_rejected, "Rejected"));
            CustomLegendAdaptor legendAdaptor = new CustomLegendAdaptor(mLegendList, activity);
            gridview.setAdapter(legendAdaptor);
            addNewButton.setOnClickListener(this);
            // Back closes the host activity, not just this fragment.
            mBackbutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.finish();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Request code 1 covers both new and existing notes. The result code is ignored, so the token
     * is checked again however the details screen closed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            try {
                tokenExpiryChecker = new CheckTokenExpiry(this, activity);
                tokenExpiryChecker.checkTokenTime();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Only addNewButton is registered with this listener. It needs a network connection first,
     * then at least one open month from the last load.
     */
    @Override
    public void onClick(View view) {
        try {
            CommonUtils commonUtils = new CommonUtils(activity);
            if (commonUtils.isConnectingToInternet(activity)) {
                if (monthList != null && !monthList.isEmpty()) {
                    showMonthDialog(monthList);
                } else {
                    // The existing commonUtils would do; a new one is made here.
                    commonUtils = new CommonUtils(activity);
                    commonUtils.showCustomAlertDailog(getString(R.string.alert_title), "No new month details available");
                }
            } else {
                commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Clearing the delegate stops a broadcast from calling back into this destroyed
            // fragment. onPause has already unregistered the receiver.
            offlineSyncCompletedBroadcast.setSyncDelegates(null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Paired with the registration in onResume, so the receiver is registered only while the
     * fragment is resumed. An unregister with no earlier registration throws and is printed.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            activity.unregisterReceiver(offlineSyncCompletedBroadcast);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        // Both connectivity changes and the app's sync-completed action reach the same receiver,
        // which calls offlineSyncDone on this fragment.
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(GlobalData.SYNC_COMPLETED);
        activity.registerReceiver(offlineSyncCompletedBroadcast, intentFilter);
    }

    /**
     * Online, this offers the logout dialog with the HTTP error text. Offline, it shows the
     * no-network alert instead.
     */
    @Override
    public void refreshTokenAborted() {
        handler.post(new Runnable() {
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    CommonUtils commonUtils = new CommonUtils(activity);
                    if (commonUtils.isConnectingToInternet(activity)) {
                        commonUtils.showRefreshLogoutDialog(getString(R.string.http_error));
                    } else {
                        commonUtils.showCustomFinishAlertDailog(activity,getString(R.string.alert_title), getString(R.string.no_network));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the list with the token just stored in the database. If building the request throws,
     * the catch closes the progress dialog so it does not stay open.
     */
    @Override
    public void refreshTokenDone() {
        handler.post(new Runnable() {
            public void run() {
                try {
                    LoginInfo loginInfo = databaseHelper.getLoginInfo();
                    sdsHelper.getMonthlySummaryNoteList(loginInfo.getAccessToken(),
                            clientInfo.getClientId(), loginInfo.getAgencyArrayList().get(0));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Passes the error message to the logout dialog.
     */
    @Override
    public void refreshTokenError(final String msg) {
        handler.post(new Runnable() {
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    CommonUtils commonUtils = new CommonUtils(getActivity());
                    commonUtils.showRefreshLogoutDialog(msg);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Unlike activityStarted, this calls show without checking whether the dialog is already
     * visible.
     */
    @Override
    public void refreshTokenStarted() {
        handler.post(new Runnable() {
            public void run() {
                try {
                    if (progressDialog != null) {
                        progressDialog.show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Month picker rows, each one a RadioButton labelled with the month. The button's tag holds a
     * Boolean for its own checked state, toggled by hand on each click, and selectedMonth follows
     * the last click.
     */
    class MonthListAdapter extends ArrayAdapter<MonthlySummaryNoteMonth> {
        ArrayList<MonthlySummaryNoteMonth> months;
        int rowLayout;
        LayoutInflater inflater;

        public MonthListAdapter(@NonNull Context context, int rowLayout, ArrayList<MonthlySummaryNoteMonth> months) {
            super(context, rowLayout, months);
            try {
                this.rowLayout = rowLayout;
                this.months = months;
                inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @NonNull
        @Override
        public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            View view;
            if (convertView == null) {
                view = inflater.inflate(rowLayout, parent, false);
            } else {
                view = convertView;
            }
            final RadioButton radioMonth = view.findViewById(R.id.radioMonth);
            radioMonth.setText(months.get(position).getMonth());
            // Reset on every bind, including recycled rows, so a bound row always starts as
            // unchecked in the tag.
            radioMonth.setTag(false);
            radioMonth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.getTag() != null) {
                        RadioButton rb = (RadioButton) view;
                        // Trace: the first click reads tag "false", checks the button, stores that
                        // month's date and sets the tag to true. A second click reads "true",
                        // unchecks it, clears selectedMonth and sets the tag back to false.
                        Boolean status = Boolean.parseBoolean(view.getTag().toString());
                        if (status) {
                            rb.setChecked(false);
                            status = false;
                            selectedMonth = "";
                        } else {
                            rb.setChecked(true);
                            status = true;
                            // Stores the month's date, not its display label, and that date is
                            // what goes to the details screen.
                            selectedMonth = months.get(position).getDate();
                        }
                        view.setTag(status);
                    }
                }
            });
            return view;
        }
    }

    /**
     * Binds notes to rows. It keeps its own reference to the list it was given, which deleteDone
     * edits directly and compares with the fragment's summaryNotes.
     */
    public class MonthlySummaryNoteAdapter extends RecyclerView.Adapter<MonthlySummaryNoteAdapter.ViewHolder> {
        LayoutInflater inflater;
        int rowLayout;
        ArrayList<MonthlySummaryNote> summaryNotes;

        public MonthlySummaryNoteAdapter(int rowLayout, ArrayList<MonthlySummaryNote> summaryNotes) {
            try {
                this.rowLayout = rowLayout;
                this.summaryNotes = summaryNotes;
                inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // Assumes a non-null list. activityDone builds the adapter only from a non-empty one.
            return summaryNotes.size();
        }

        /**
         * Fills four labels, each prefixed with ": ", then picks the status icon and whether
         * delete is shown. It also wires the open and delete clicks using the position of this
         * bind. Any failure is printed and leaves the row partly filled.
         */
        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            try {
                holder.monthText.setText(": " + new CommonUtils(activity)
                        .convertDateTimeForMonthlySummary(summaryNotes.get(position).getSummaryMonth()));
                holder.programText.setText(": " + summaryNotes.get(position).getMonthlyService());
                holder.changeServiceText.setText(": " + summaryNotes.get(position).getServicesAndSupports().toString());
                holder.concernText.setText(": " + summaryNotes.get(position).getConcernsAddressed().toString());
                // Reviewed, Approved and Rejected notes each get their own icon and never show
                // delete. The comparisons ignore case.
                if (summaryNotes.get(position).getApprovalStatus().equalsIgnoreCase("Reviewed")) {
                    holder.statusImage.setImageResource(R.drawable.apprved_pdf);
                    holder.deleteImage.setVisibility(View.GONE);
                } else if (summaryNotes.get(position).getApprovalStatus().equalsIgnoreCase("Approved")) {
                    holder.deleteImage.setVisibility(View.GONE);
                    holder.statusImage.setImageResource(R.drawable.approved_legent);
                } else if (summaryNotes.get(position).getApprovalStatus().equalsIgnoreCase("Rejected")) {
                    holder.deleteImage.setVisibility(View.GONE);
                    holder.statusImage.setImageResource(R.drawable.ic_rejected);
                } else {
                    // Delete appears only for a note that is exactly "Draft", ignoring case, and
                    // only when the client's editable flag is 1. Any other status falls through to
                    // the draft icon with no delete.
                    if (clientInfo != null && clientInfo.getIsDischargeBufferDaysEditable() == 1 &&
                            summaryNotes.get(position).getApprovalStatus().equalsIgnoreCase("Draft")) {
                        holder.deleteImage.setVisibility(View.VISIBLE);
                        holder.statusImage.setImageResource(R.drawable.draft);
                    } else {
                        holder.deleteImage.setVisibility(View.GONE);
                        holder.statusImage.setImageResource(R.drawable.draft);
                    }

                }
                // The row at index size - 1 hides its divider. For example, with three notes only
                // position 2 hides it.
                if (position == summaryNotes.size() - 1) {
                    holder.divider.setVisibility(View.GONE);
                } else {
                    holder.divider.setVisibility(View.VISIBLE);
                }
                // Needs a connection. It opens the details screen for this note with its id,
                // month, sign flag and next sign date, using request code 1.
                holder.noteLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CommonUtils commonUtils = new CommonUtils(activity);
                        if (commonUtils.isConnectingToInternet(activity)) {
                            Intent intent = new Intent(activity, MonthlySummaryDetailsActivity.class);
                            intent.putExtra("SUMMARY_NOTE_ID", summaryNotes.get(position).getMonthlySummaryNoteID());
                            intent.putExtra("SUMMARY_MONTH", summaryNotes.get(position).getSummaryMonth());
                            intent.putExtra("SUMMARY_REVIEW_FLAG", summaryNotes.get(position).getShowSign());
                            intent.putExtra("SUMMARY_NEXT_SIGN_DATE", summaryNotes.get(position).getNextSignDate());
                            intent.putExtra("INDIVIDUAL_DETAILS", clientInfo);
                            startActivityForResult(intent, 1);
                        } else {
                            commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
                        }
                    }
                });

                holder.deleteImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CommonUtils commonUtils = new CommonUtils(activity);
                        if (commonUtils.isConnectingToInternet(activity)) {
                            // Passes the bound position, which stays correct because deleteDone
                            // calls notifyDataSetChanged and every row is bound again.
                            onDeleteClick(position);
                        } else {
                            commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
                        }
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Every row uses the single layout chosen in initialization; the viewType parameter is
         * ignored.
         */
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(rowLayout, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        /**
         * Caches the row's views. If a row layout lacks one of these ids, that field stays null
         * and the bind's catch stops at the first line that uses it.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            TextView monthText;
            TextView programText;
            TextView changeServiceText;
            TextView concernText;
            RelativeLayout noteLayout;
            View divider;
            ImageView statusImage, deleteImage;

            public ViewHolder(View view) {
                super(view);
                try {
                    monthText = view.findViewById(R.id.txtMonth);
                    programText = view.findViewById(R.id.txtProgram);
                    changeServiceText = view.findViewById(R.id.txtChangeService);
                    concernText = view.findViewById(R.id.txtConcernService);
                    noteLayout = view.findViewById(R.id.monthly_note_layout);
                    divider = view.findViewById(R.id.viewDivider);
                    statusImage = view.findViewById(R.id.status_image);
                    deleteImage = view.findViewById(R.id.imageViewDelete);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
