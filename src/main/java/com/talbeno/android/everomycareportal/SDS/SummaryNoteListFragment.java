/*
 * Shows one client's summary notes for a chosen month in a list, fetching them from the server
 * when online and from the local database when offline. Setup in onActivityCreated reads the
 * client from the fragment arguments and starts a token check. That token check's callbacks end in
 * refreshTokenDone, which asks the SDS helper for the month's notes. The result comes back through
 * activityDone, which reads the list from the shared extras map that getExtra hands out. Picking a
 * month rebuilds selectedDate and repeats the token check, and the registered broadcast receiver
 * toggles the month picker on connectivity changes and reloads after an offline sync.
 */
package com.talbeno.android.everomycareportal.SDS;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talbeno.android.everomycareportal.GlobalData;
import com.talbeno.android.everomycareportal.Helper.CheckTokenExpiry;
import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.Helper.SDSHelper;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.Model.ViewSummaryNote;
import com.talbeno.android.everomycareportal.Offline.OfflineMapping;
import com.talbeno.android.everomycareportal.Offline.OfflineSyncCompletedBroadcast;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.Utils.MonthYearPicker;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.RefreshTokenViewDelegates;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Acts as the delegate for four sources: request results (CommonViewDelegates), token refresh
 * results, connectivity and sync broadcasts, and the month-year picker's selection.
 */
public class SummaryNoteListFragment extends Fragment implements CommonViewDelegates,
        OfflineSyncCompletedBroadcast.SyncDelegates,
        RefreshTokenViewDelegates,
        MonthYearPicker.MonthYearSelectionInterface {

    CommonUtils commonUtils;
    View rootView;
    private Activity activity;
    /**
     * Created in onActivityCreated on the thread running that callback, so every delegate callback
     * that posts through it runs its UI work on that thread.
     */
    private Handler mHandler = null;
    private ProgressDialog progressDialog = null;

    /**
     * Shared result map; getExtra returns this same instance, and activityDone looks for the
     * fetched note list under the key "mData".
     */
    HashMap<String, Object> extras;
    CheckTokenExpiry tokenChecker;

    DatabaseHelper databaseHelper;
    private OfflineSyncCompletedBroadcast offlineSyncCompletedBroadcast;

    ViewGroup mainLayout = null;
    RecyclerView summaryList = null;

    ClientInfo clientInfo;
    MonthYearPicker monthYearPicker;
    ImageButton monthPickerButton = null;
    TextView monthChosenText = null;
    /**
     * Month sent to the server as year-month-01, built in onActivityCreated and rebuilt on each
     * month selection; refreshTokenDone and offlineSyncDone both read it.
     */
    String selectedDate = "";
    private ViewGroup vgLinearMonth;
    private TextView mSaveBtn;
    private ImageButton mBackbutton;
    SDSHelper sdsHelper = null;
    TextView emptyRecordsText = null;
    TextView listHeaderText;

    public SummaryNoteListFragment() {
        // Required empty public constructor
    }

    /**
     * Sets no arguments, so unless the caller adds a Bundle with "INDIVIDUAL_DETAILS",
     * onActivityCreated skips the initial load.
     */
    public static SummaryNoteListFragment newInstance() {
        SummaryNoteListFragment fragment = new SummaryNoteListFragment();
        return fragment;
    }

    /**
     * Offline path: reads notes saved in the local database for the logged-in user and their first
     * agency, then shows either the list or the empty-records text.
     */
    private void getOfflineData() {
        try {
            mainLayout.setVisibility(View.VISIBLE);

            LoginInfo loginInfo = databaseHelper.getLoginInfo();
            // Needs a stored login with at least one agency; a null login or an empty agency list
            // throws, and the catch below leaves the list views unchanged.
            ArrayList<ViewSummaryNote> viewSummaryNoteArrayList = databaseHelper.getSaveNoteList(loginInfo.getUserId(), loginInfo.getAgencyArrayList().get(0));

            // A null or empty result both show the empty text and hide the list.
            if (viewSummaryNoteArrayList != null && viewSummaryNoteArrayList.size() > 0) {
                emptyRecordsText.setVisibility(View.GONE);

                SummaryNoteViewAdapter adapter = new SummaryNoteViewAdapter(activity, R.layout.sds_summary_note_listitem, viewSummaryNoteArrayList);
                // A fresh adapter and layout manager are installed on each load, replacing
                // whatever list was shown before.
                summaryList.setHasFixedSize(true);
                LinearLayoutManager llm = new LinearLayoutManager(activity);
                summaryList.setLayoutManager(llm);
                summaryList.setAdapter(adapter);
                summaryList.setVisibility(View.VISIBLE);
            } else {
                emptyRecordsText.setVisibility(View.VISIBLE);
                summaryList.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the fragment's views from rootView, but the save and back buttons from the
     * activity's "daily_note" header. It therefore needs both rootView (set in onCreateView) and
     * activity to be assigned before it runs.
     */
    private void initialization() {
        try {
            mainLayout = (ViewGroup) rootView.findViewById(R.id.linerMain);
            vgLinearMonth = (ViewGroup) rootView.findViewById(R.id.linearMonth);
            summaryList = (RecyclerView) rootView.findViewById(R.id.billing_summary_list);
            emptyRecordsText = (TextView) rootView.findViewById(R.id.EmptyRecordsTextView);
            monthChosenText = (TextView) rootView.findViewById(R.id.monthchosen_textview);
            monthPickerButton = (ImageButton) rootView.findViewById(R.id.imageBtn);
            // If the hosting activity has no such header, header is null and the lookups below
            // throw; the catch then leaves mSaveBtn and mBackbutton null.
            View header = activity.findViewById(R.id.daily_note);
            mSaveBtn = header.findViewById(R.id.savebutton);
            mBackbutton = header.findViewById(R.id.back_imagebutton);
            listHeaderText = rootView.findViewById(R.id.list_header_text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // activity must be set before initialization(), which reads the header views through
            // it.
            activity = getActivity();
            initialization();
            commonUtils = new CommonUtils(activity);
            mHandler = new Handler();
            // The dialog is opened only by refreshTokenStarted and closed by each end-of-request
            // callback.
            progressDialog = new ProgressDialog(activity);
            extras = new HashMap<String, Object>();
            tokenChecker = new CheckTokenExpiry(this, activity);

            progressDialog.setMessage(getString(R.string.progress_message));
            // Not cancelable, so the user cannot dismiss it; only those callbacks close it.
            progressDialog.setCancelable(false);

            sdsHelper = new SDSHelper(this, activity);
            databaseHelper = new DatabaseHelper(activity);
            offlineSyncCompletedBroadcast = new OfflineSyncCompletedBroadcast();
            offlineSyncCompletedBroadcast.setSyncDelegates(this);

            // The shared header's save button has no use on this list screen.
            mSaveBtn.setVisibility(View.INVISIBLE);
            listHeaderText.setText(getString(R.string.daily_notelist));

            // The label is the first and third "/"-separated parts of the current date, the first
            // upper-cased; the picker click handler later parses the part after "/" as the year.
            String currentDate = new CommonUtils(getContext()).getCurrentDateInMonth();
            String[] currentDates = currentDate.split("/");
            monthChosenText.setText(currentDates[0].toUpperCase(Locale.getDefault()) + "/" + currentDates[2]);

            // Puts the third "-"-separated part of the current date first, then the first part,
            // then "-01"; a value split as p0, p1, p2 becomes "p2-p0-01".
            String chosenDate = new CommonUtils(getContext()).getCurrentDate();
            String[] chosenDates = chosenDate.split("-");
            selectedDate = chosenDates[2] + "-" + chosenDates[0] + "-01";


            // Without arguments clientInfo stays null and nothing is loaded.
            if (getArguments() != null) {
                clientInfo = getArguments().getParcelable("INDIVIDUAL_DETAILS");

                // Online, the load goes through the token check and its refreshTokenDone callback;
                // offline, it reads straight from the database.
                if (commonUtils.isConnectingToInternet()) {
                    tokenChecker.checkTokenTime();
                } else {
                    getOfflineData();
                }
            }

            monthPickerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Splits the label on "/" and hands the picker the month text and the year
                        // as an int. A label without "/" throws ArrayIndexOutOfBoundsException,
                        // which this catch does not handle.
                        String monthYearDate = monthChosenText.getText().toString().trim();
                        String[] monthYearDates = monthYearDate.split("/");
                        monthYearPicker = new MonthYearPicker(activity, Integer.parseInt(monthYearDates[1].trim()), monthYearDates[0].trim(), SummaryNoteListFragment.this);
                        monthYearPicker.picMonthAndYear();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            });
            mBackbutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Back closes the hosting activity, not just this fragment.
                    activity.finish();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // If inflation fails the catch leaves rootView null, and the later lookups in
            // initialization throw inside their own catch.
            rootView = inflater.inflate(R.layout.sds_view_note_fragment, container, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (getActivity() != null) {
                // Clearing the delegate stops a late broadcast from calling into this destroyed
                // fragment. onPause has already unregistered the receiver.
                offlineSyncCompletedBroadcast.setSyncDelegates(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            if (getActivity() != null) {
                // Unregisters the receiver that onResume registers; the two calls stay paired
                // across each resume and pause.
                getActivity().unregisterReceiver(offlineSyncCompletedBroadcast);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The receiver gets both connectivity changes and the app's sync-completed action;
            // which delegate method each one triggers is decided inside
            // OfflineSyncCompletedBroadcast.
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            filter.addAction(GlobalData.SYNC_COMPLETED);
            if (getActivity() != null) {

                getActivity().registerReceiver(offlineSyncCompletedBroadcast, filter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No UI reaction when a request starts; the progress dialog is shown by refreshTokenStarted
     * instead.
     */
    @Override
    public void activityStarted() {

    }

    @Override
    public void activityStopped(String message) {
        // Only closes the dialog; the message is not shown.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void activityAborted(final String message) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // With a network the helper's own message is shown; without one the generic
                    // no-network text replaces it.
                    CommonUtils commonUtils = new CommonUtils(activity);
                    // Checking Internet Connection
                    if (commonUtils.isConnectingToInternet(activity)) {
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), message);
                    } else {
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
    }

    @Override
    public void activityDone() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    mainLayout.setVisibility(View.VISIBLE);
                    // Unchecked cast of whatever the request stored under "mData"; an object of
                    // another type throws ClassCastException and the catch keeps the current
                    // views.
                    ArrayList<ViewSummaryNote> viewSummaryNoteArrayList = (ArrayList<ViewSummaryNote>) extras.get("mData");
                    if (viewSummaryNoteArrayList != null && viewSummaryNoteArrayList.size() > 0) {
                        emptyRecordsText.setVisibility(View.GONE);
                        SummaryNoteViewAdapter adapter = new SummaryNoteViewAdapter(activity, R.layout.sds_summary_note_listitem, viewSummaryNoteArrayList);
                        summaryList.setHasFixedSize(true);
                        LinearLayoutManager llm = new LinearLayoutManager(activity);
                        summaryList.setLayoutManager(llm);
                        summaryList.setAdapter(adapter);
                        summaryList.setVisibility(View.VISIBLE);
                    } else {
                        emptyRecordsText.setVisibility(View.VISIBLE);
                        summaryList.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Ends the session: closes the dialog, tells the user the session expired, and logs out
     * through CommonUtils.
     */
    @Override
    public void activityLogout() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(activity, getString(R.string.session_expired), Toast.LENGTH_SHORT).show();
                    new CommonUtils(activity).logoutApp();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void activityCompleted() {

    }

    /**
     * Returns the live map rather than a copy, so any entry the caller puts in is seen by
     * activityDone.
     */
    @Override
    public HashMap<String, Object> getExtra() {
        return this.extras;
    }

    @Override
    public void clearOfflineTables() {

    }

    @Override
    public void refreshTokenStarted() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The only place the dialog is opened; it stays up until one of the ending
                    // callbacks dismisses it.
                    if (progressDialog != null) {
                        progressDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void refreshTokenAborted() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    CommonUtils commonUtils = new CommonUtils(activity);
                    // With a network the failure is treated as an HTTP error and offers logout;
                    // without one only the no-network alert is shown.
                    if (commonUtils.isConnectingToInternet(activity)) {
                        commonUtils.showRefreshLogoutDialog(getString(R.string.http_error));
                    } else {
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void refreshTokenError(final String mErrorMessage) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    CommonUtils commonUtils = new CommonUtils(activity);
                    // Any refresh error message leads to the logout dialog, regardless of
                    // connectivity.
                    commonUtils.showRefreshLogoutDialog(mErrorMessage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void refreshTokenDone() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs the real server fetch once the token is valid, using the stored access
                    // token, the client from the arguments, selectedDate and the first agency; the
                    // result arrives later through activityDone.
                    LoginInfo loginInfo = databaseHelper.getLoginInfo();
                    sdsHelper.getSummaryNoteList(loginInfo.getAccessToken(),
                            clientInfo.getClientId(), selectedDate,
                            loginInfo.getAgencyArrayList().get(0));

                } catch (Exception e) {
                    e.printStackTrace();
                    // Closes the dialog here because no request was started, so no ending callback
                    // will come to close it.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }
        });
    }

    @Override
    public void SetMonthAndYear(String mMonth, int mYear) {
        // Rebuilds selectedDate from the picked label. The month name becomes a number via the
        // picker, and the part after "/" is parsed as the year. For a label "<month>/Y" the result
        // is "Y-<month number>-01".
        try {
            monthChosenText.setText(mMonth);
            String monthAndYearString = monthChosenText.getText().toString().trim();
            String[] monthAndYearList = monthAndYearString.split("/");
            // Relies on monthYearPicker having been created by the button click, which is the only
            // path that opens the picker calling back here.
            String monthness = monthYearPicker.getMonthNumber(monthAndYearList[0].trim());
            // The year goes through Integer.parseInt, so a non-numeric year throws
            // NumberFormatException and selectedDate keeps its old value.
            selectedDate = Integer.parseInt(monthAndYearList[1].trim()) + "-" + monthness + "-01";
            monthChosenText.setText(mMonth);
            // A new month triggers the same token-check path as the initial online load.
            tokenChecker.checkTokenTime();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void connectionEstablished() {
        // Online, the month row is shown and the picker can be opened again.
        monthPickerButton.setEnabled(true);
        vgLinearMonth.setVisibility(View.VISIBLE);
    }

    @Override
    public void connectionLost() {
        Toast.makeText(getActivity(), getString(R.string.connection_lost), Toast.LENGTH_SHORT).show();
        // Offline, month selection is hidden and disabled, since changing the month needs a server
        // fetch.
        monthPickerButton.setEnabled(false);
        vgLinearMonth.setVisibility(View.GONE);
    }

    @Override
    public void offlineSyncDone(ArrayList<OfflineMapping> offlineMappings) {
        try {
            LoginInfo loginInfo = databaseHelper.getLoginInfo();
            sdsHelper.getSummaryNoteList(loginInfo.getAccessToken(),
                    clientInfo.getClientId(), selectedDate,
                    loginInfo.getAgencyArrayList().get(0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds each note's date and description to a row; one shared click listener, set on every row
     * view, opens the tapped note for editing.
     */
    class SummaryNoteViewAdapter extends RecyclerView.Adapter<SummaryNoteViewAdapter.ViewHolder> implements View.OnClickListener {

        Context context;
        int layoutId;
        LayoutInflater inflater;
        ArrayList<ViewSummaryNote> noteList;

        SummaryNoteViewAdapter(Context context, int layoutId, ArrayList<ViewSummaryNote> vsnList) {
            try {
                this.context = context;
                this.layoutId = layoutId;
                noteList = vsnList;
                // Gets the inflater from the outer fragment's activity, not from the context
                // argument.
                inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public int getItemCount() {
            // Callers only build the adapter with a non-null, non-empty list, so this never sees
            // null.
            return noteList.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            try {
                holder.dateText.setText(noteList.get(position).getSummaryNoteDate());
                holder.descriptionText.setText(noteList.get(position).getDescription());
                // Hides the divider under the last row only, so no line trails the list.
                if (position == noteList.size() - 1) {
                    holder.dividerView.setVisibility(View.GONE);
                } else {
                    holder.dividerView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onClick(View view) {
            try {
                // Maps the tapped row view back to its index in noteList through the
                // RecyclerView's layout position.
                int position = summaryList.getChildLayoutPosition(view);
                // The host is cast to DailyNoteActivity; any other host throws ClassCastException,
                // caught below, and nothing opens.
                if (getActivity() != null) {
                    ((DailyNoteActivity) getActivity()).callEditSummaryNote(noteList.get(position));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = inflater.inflate(layoutId, viewGroup, false);
            // Every row shares the adapter as listener, which is why onClick must recover the
            // position from the view.
            view.setOnClickListener(this);
            return new ViewHolder(view);
        }

        /**
         * Caches the row's date, description and divider views so binding does not repeat the
         * lookups.
         */
        class ViewHolder extends RecyclerView.ViewHolder {

            TextView dateText;
            TextView descriptionText;
            View dividerView;

            public ViewHolder(View itemView) {
                super(itemView);
                try {
                    dateText = (TextView) itemView.findViewById(R.id.dateTextView);
                    descriptionText = (TextView) itemView.findViewById(R.id.descriprionTextview);
                    dividerView = (View) itemView.findViewById(R.id.viewDivider);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }
}
