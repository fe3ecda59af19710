/*
 * Shows one client's mileage entries in a list grouped under date headers, with duration, status
 * and month filters, a legend, per-entry comments and a batch review action. After onCreate starts
 * the token check, refreshTokenDone requests referential data. activityDone reads that data from
 * extraData and fills the filter spinners. Spinner selections call callGetMileageLst, and
 * activityCompleted reads the resulting list from extraData into mileages and binds it through
 * StickyMileageAdapter. Helper and broadcast callbacks are posted through handler so views are
 * only touched on the thread that built it in onCreate. The shared fields SearchType,
 * mSelectedDate, recordDate and spinnerCount decide which query is sent, and a dashboard launch
 * skips the spinners and queries the current month with the status id from the intent.
 */
package com.talbeno.android.everomycareportal.Mileage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talbeno.android.everomycareportal.CustomSpinnerAdapter;
import com.talbeno.android.everomycareportal.GlobalData;
import com.talbeno.android.everomycareportal.Helper.CheckTokenExpiry;
import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.Helper.MileageHelper;
import com.talbeno.android.everomycareportal.HomeActivity;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.Legend;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.Model.Mileage;
import com.talbeno.android.everomycareportal.Model.MileageDateFilter;
import com.talbeno.android.everomycareportal.Model.MileageReferentialData;
import com.talbeno.android.everomycareportal.Model.MileageStatusFilter;
import com.talbeno.android.everomycareportal.Model.MileageStatusSubFilter;
import com.talbeno.android.everomycareportal.Model.MileageTrip;
import com.talbeno.android.everomycareportal.Offline.OfflineMapping;
import com.talbeno.android.everomycareportal.Offline.OfflineSyncCompletedBroadcast;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.SettingsScreen;
import com.talbeno.android.everomycareportal.Utils.BaseAppCompatActivity;
import com.talbeno.android.everomycareportal.Utils.CommonFullViewDialog;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.Utils.CustomLegendAdaptor;
import com.talbeno.android.everomycareportal.Utils.DividerDecoration;
import com.talbeno.android.everomycareportal.Utils.MonthYearPicker;
import com.talbeno.android.everomycareportal.Utils.StickyHeaderDecoration;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.RefreshTokenViewDelegates;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own delegate for token refresh, helper results, sync broadcasts, spinner
 * selection, month picking and the comment dialog, so those components report back through the
 * overridden methods below rather than through separate listener objects.
 */
public class StaffMileageListingActivity extends BaseAppCompatActivity implements RefreshTokenViewDelegates, CommonViewDelegates, OfflineSyncCompletedBroadcast.SyncDelegates, AdapterView.OnItemSelectedListener, MonthYearPicker.MonthYearSelectionInterface, CommonFullViewDialog.DialogViewDelegates {

    /**
     * Passed as the source argument of the referential data request in refreshTokenDone.
     */
    private static String SOURCE = "TRANSPORTATION";
    private static int NEW_MILEAGE = 110;
    /**
     * Category sent with both the referential request and every list request.
     */
    private static String CATEGORY_SELECTED = "EMPLOYEE";
    TextView userNameText, otherDetailsText, monthLabel, monthChosenText, totalDistanceText, pendingReviewDateText;
    ImageView userIcon;
    ImageButton monthButton;

    ViewGroup monthLayout;

    private TextView mReviewButton, txtShowLegend;
    private ImageView imageBtnLegends;
    Spinner durationSpinner, statusSpinner, subStatusSpinner;
    LinearLayout dateFilterLayout, pendingReviewFilterLayout;

    OfflineSyncCompletedBroadcast syncReceiver;
    LoginInfo loginInfo;
    MileageHelper mileageHelper;
    RecyclerView historyRecycler;
    DatabaseHelper databaseHelper;
    HashMap<String, Object> extraData;
    Handler handler;
    CheckTokenExpiry tokenChecker;
    ArrayList<Mileage> mileages;
    private StickyMileageAdapter adapter;
    private StickyHeaderDecoration decor;
    MileageReferentialData referentialData;
    ArrayList<MileageDateFilter> dateFilters;
    ArrayList<MileageStatusFilter> statusFilters;
    ArrayList<MileageStatusSubFilter> subStatusFilters;
    /**
     * Duration filter id taken from the selected MileageDateFilter. The value 3 turns on the month
     * picker and sends mSelectedDate. callGetMileageLst forces 4 whenever recordDate is set. The
     * dashboard path always uses 3.
     */
    private int SearchType = 0;
    private MonthYearPicker monthPicker = null;
    /**
     * Month start sent to the list query, built as year-month-01. It is emptied whenever a
     * non-month duration is in force, so only month searches send a date.
     */
    private String mSelectedDate = "";
    private boolean isTablet;
    /**
     * Counts onItemSelected calls since the spinners were last filled. callGetMileageLst sends
     * nothing while it is 0, so the selection callback that follows setting a spinner adapter does
     * not start a fetch on its own.
     */
    private int spinnerCount = 0;
    ClientInfo clientInfo;
    /**
     * Date passed in through the SELECTED_DATE extra. When it is non-empty the screen shows the
     * pending-review layout in place of the date filter, locks the status spinner and queries with
     * SearchType 4.
     */
    private String recordDate = "";
    /**
     * isSelectedAll flips on each tap of the review-all checkbox and changes the row checkbox
     * label. isReviewed becomes true after a successful review so that leaving the screen reports
     * RESULT_OK.
     */
    private boolean isSelectedAll = false, isReviewed = false;
    CommonUtils commonUtils;
    private GridView legend_gridview;
    ProgressDialog progressDialog;
    boolean legendsVisible = false;
    private int transportationId;
    Animation showLegendAnimation, hideLegendAnimation;
    /**
     * Comment text and row position captured by onCommentClick. The dialog and offline-save
     * callbacks later use them to decide whether the text changed and which entry it belongs to.
     */
    private String mCommentSaved;
    private int listPositionClicked;
    private CheckBox mReviewAllCheckbox;
    private String viewStatus="";
    /**
     * Read from the ISFROMDASHBOARD extra. When true, the filter bar is hidden and every list
     * request uses SearchType 3 with the current month and the FILTERID status.
     */
    private boolean isFromDashboard=false;

    /**
     * Decides whether a row's comment dialog opens in its editable form. The match is
     * case-insensitive against five status strings: document attached, rejected, previously
     * rejected, draft and parent reviewed.
     */
    private boolean checkForListItemAddCommentVisibility(String status) {
        if (status.toUpperCase().equalsIgnoreCase(getString(R.string.document_attached))
                || status.toUpperCase().equalsIgnoreCase(getString(R.string.mileage_rejected))
                || status.toUpperCase().equalsIgnoreCase(getString(R.string.previously_rejected))
                || status.toUpperCase().equalsIgnoreCase(getString(R.string.draft))
                || status.toUpperCase().equalsIgnoreCase(getString(R.string.parent_reviewed))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Greys out the review button and blocks taps. It runs at startup and after a review
     * completes, until a checkbox change re-enables it.
     */
    private void disableReviewButton() {
        try {
            mReviewButton.setClickable(false);
            mReviewButton.setEnabled(false);
            mReviewButton.setTextColor(Color.parseColor("#AEB0B3"));
            mReviewButton.setBackgroundResource(R.drawable.savebtn_pressed);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores the active colors and look of the review button. It is called from the review-all
     * checkbox and from every row checkbox change, whether the box was checked or unchecked.
     */
    private void enableReviewButton() {
        try {
            mReviewButton.setClickable(true);
            mReviewButton.setEnabled(true);
            mReviewButton.setTextColor(Color.WHITE);
            mReviewButton.setBackgroundResource(R.drawable.save_cusbtn_selector);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sums getTotalMiles over every loaded entry whose transportation date equals the given one,
     * compared ignoring case. The header for each date group shows this sum.
     */
    private float getTotalDistance(String date) {
        float totDistance = 0;
        try {
            for (int i = 0; i < mileages.size(); i++) {
                if (mileages.get(i).getTransportationDate().equalsIgnoreCase(date))
                    totDistance += mileages.get(i).getTotalMiles();
            }
            // Rounds the sum to at most two decimals, then parses it back. The US symbols keep a
            // dot as the separator, so Float.valueOf can read it under any device locale. For
            // example, 10.256 + 2.5 = 12.756 formats as "12.76" and returns 12.76f, and a total of
            // 5.0 formats as "5" and returns 5.0f.
            DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
            String dx = df.format(totDistance);
            totDistance = Float.valueOf(dx);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return totDistance;
    }

    /**
     * Binds the view fields from the layout. It must run after setContentView and before any code
     * that touches these fields.
     */
    private void initialization() {
        try {
            durationSpinner = (Spinner) findViewById(R.id.duration_spinner);
            userNameText = (TextView) findViewById(R.id.user_name);
            otherDetailsText = (TextView) findViewById(R.id.other_details);
            userIcon = (ImageView) findViewById(R.id.user_icon_imageView);
            historyRecycler = (RecyclerView) findViewById(R.id.history_recyclerview);
            totalDistanceText = (TextView) findViewById(R.id.totaldistancetext);
            statusSpinner = (Spinner) findViewById(R.id.status_spinner);
            subStatusSpinner = (Spinner) findViewById(R.id.substatus_spinner);
            monthChosenText = (TextView) findViewById(R.id.monthchosen_textview);
            monthLayout = (ViewGroup) findViewById(R.id.vgMonth);
            monthLabel = (TextView) findViewById(R.id.month_label);
            monthButton = (ImageButton) findViewById(R.id.imageBtn);
            legend_gridview = findViewById(R.id.legend_gridview);
            mReviewAllCheckbox = (CheckBox) findViewById(R.id.reviewall_checkbox);
            mReviewButton = (TextView) findViewById(R.id.mileage_reviewbutton);
            pendingReviewDateText = (TextView) findViewById(R.id.textViewPendingReviewDate);
            pendingReviewFilterLayout = (LinearLayout) findViewById(R.id.linearLayoutPendingReviewFilter);
            dateFilterLayout = (LinearLayout) findViewById(R.id.linearDateFilter);
            txtShowLegend = (TextView) findViewById(R.id.legendview_text);
            imageBtnLegends = findViewById(R.id.imageBtnLegends);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh StickyMileageAdapter over mileages and attaches it with a divider and a
     * sticky header decoration. Callers remove the previous header decoration first, because this
     * method adds a new one on every call.
     */
    private void setadapterforrecycler() {
        try {
            // Shows the review-all checkbox when at least one entry is draft, previously rejected
            // or document attached. The loop stops at the first match. Callers hide the checkbox
            // beforehand, so it stays hidden when nothing matches.
            if (mileages != null && mileages.size() > 0) {
                for (Mileage mileage : mileages) {
                    if (mileage.getStatus().equalsIgnoreCase(getString(R.string.draft)) || mileage.getStatus().equalsIgnoreCase(getString(R.string.previously_rejected)) || mileage.getStatus().equalsIgnoreCase(getString(R.string.document_attached))) {
                        mReviewAllCheckbox.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }
            adapter = new StickyMileageAdapter(this);
            DividerDecoration divider = new DividerDecoration.Builder(this)
                    .setHeight(R.dimen.default_divider_height)
                    .setPadding(R.dimen.default_divider_padding)
                    .setColorResource(R.color.sticky_background)
                    .build();
            historyRecycler.setHasFixedSize(true);
            historyRecycler.setLayoutManager(new LinearLayoutManager(this));
            // The divider is only added while the list has no decorations, so repeated rebuilds do
            // not stack dividers.
            if (historyRecycler.getItemDecorationCount() == 0)
                historyRecycler.addItemDecoration(divider);
            decor = new StickyHeaderDecoration(adapter);

            // show sticky headers in your recyclerview
            historyRecycler.setAdapter(adapter);
            // Inserting at index 1 puts the header decoration after the divider. This needs the
            // divider already in place, because an insert at index 1 into an empty decoration list
            // is out of range.
            historyRecycler.addItemDecoration(decor, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void SetMonthAndYear(String date_selected, int mSelectedNuber) {
        try {

            monthChosenText.setText(date_selected);
            String mDate = monthChosenText.getText().toString().trim();
            String[] res = mDate.split("/");
            String mSelectedMonth = monthPicker.getMonthNumber(res[0].trim());
            // The text is split on "/" into a month part and a year part. The picker turns the
            // month part into its number, and the date becomes year, month and "01" joined by
            // dashes. Integer.parseInt drops any leading zeros or spaces from the year.
            mSelectedDate = Integer.parseInt(res[1].trim()) + "-" + mSelectedMonth + "-01";
            callGetMileageLst();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void activityAborted(final String reason) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    CommonUtils commonUtils = new CommonUtils(StaffMileageListingActivity.this);
                    if (commonUtils.isConnectingToInternet(StaffMileageListingActivity.this)) {
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.http_error));
                    } else
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void activityCompleted() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {

                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    mileages = (ArrayList<Mileage>) extraData.get("mData");
                    float totdist = 0;
                    if (mileages != null && mileages.size() > 0) {
                        // Hidden first so that setadapterforrecycler only shows it again when an
                        // entry can be reviewed.
                        mReviewAllCheckbox
                                .setVisibility(View.GONE);
                        // The old header decoration is removed before the rebuild adds a new one,
                        // so headers are not drawn twice.
                        if (decor != null)
                            historyRecycler.removeItemDecoration(decor);
                        setadapterforrecycler();
                        findViewById(R.id.EmptyRecordsTextView).setVisibility(View.GONE);
                        historyRecycler.setVisibility(View.VISIBLE);
                        for (Mileage mileage : mileages) {
                            totdist = totdist + mileage.getTotalMiles();
                        }
                        // Unlike the header totals, this sums every loaded entry and always shows
                        // two decimals. For example, 3.5 and 4.25 give "7.75 miles", and a single
                        // 12.3 gives "12.30 miles".
                        totalDistanceText.setText(String.format("%.2f", totdist) + " miles");
                    } else {
                        findViewById(R.id.EmptyRecordsTextView).setVisibility(View.VISIBLE);
                        historyRecycler.setVisibility(View.GONE);
                        totalDistanceText.setText("0.0 miles");
                        mReviewAllCheckbox
                                .setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void activityDone() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    referentialData = (MileageReferentialData) extraData.get("mData");
                    if(isFromDashboard){
                        // The status id comes from the FILTERID extra and defaults to 0. It is
                        // sent as the status filter with sub-status 0.
                        int status = getIntent().getIntExtra("FILTERID",0);

                        SearchType = 3;


                        mSelectedDate = new CommonUtils(StaffMileageListingActivity.this).getCurrentDateForWebservice();
                        // Keeps the current date string up to its last two characters and appends
                        // "01", moving the query to the first of the current month. For example, a
                        // string ending in "-17" ends in "-01".
                        mSelectedDate = mSelectedDate.substring(0, mSelectedDate.length() - 2) + "01";
                        recordDate = "";
                        mileageHelper.getMileageList(loginInfo.getAccessToken(), clientInfo.getClientId(), SearchType, mSelectedDate, recordDate, CATEGORY_SELECTED, status, 0, loginInfo.getAgencyArrayList().get(0), loginInfo.getFirstName(),loginInfo.getLastName(),1);

                    }else {
                        // Reset before the adapters are replaced, so the selection callback caused
                        // by the new adapters reaches callGetMileageLst with a count of 0 and
                        // sends nothing.
                        spinnerCount = 0;
                        dateFilters = referentialData.getMileageFilterListData();
                        statusFilters = referentialData.getMileageStatusFilters();


                        durationSpinner.setAdapter(new CustomDatefilterAdpater(referentialData.MileageFilterListData, StaffMileageListingActivity.this));
                        statusSpinner.setAdapter(new CustomStatusAdpater(referentialData.getMileageStatusFilters(), StaffMileageListingActivity.this));
                        // With a record date, the status spinner is preset to the filter whose
                        // pending id is 1 (getIndex falls back to position 0 when no filter has
                        // that id) and then locked.
                        if (!recordDate.isEmpty()) {
                            statusSpinner.setSelection(getIndex(statusSpinner, 1));
                            statusSpinner
                                    .setBackgroundResource(R.drawable.roundedcorner_disabled);
                            statusSpinner.setEnabled(false);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void activityLogout() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(StaffMileageListingActivity.this, getString(R.string.session_expired), Toast.LENGTH_SHORT).show();
                    new CommonUtils(StaffMileageListingActivity.this).logoutApp();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void activityStarted() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && !progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void activityStopped(final String reason) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {

                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    commonUtils.showReferentialMissingDailog(getString(R.string.alert_title), reason);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds and sends the list query from the current filter state. The dashboard path always
     * queries the current month. The normal path sends nothing until referential data has loaded
     * and at least one spinner callback has been counted.
     */
    public void callGetMileageLst() {
        try {
            if(isFromDashboard){
                int status = getIntent().getIntExtra("FILTERID",0);

                SearchType = 3;


                mSelectedDate = new CommonUtils(StaffMileageListingActivity.this).getCurrentDateForWebservice();
                mSelectedDate = mSelectedDate.substring(0, mSelectedDate.length() - 2) + "01";
                recordDate = "";
                mileageHelper.getMileageList(loginInfo.getAccessToken(), clientInfo.getClientId(), SearchType, mSelectedDate, recordDate, CATEGORY_SELECTED, status, 0,
                        loginInfo.getAgencyArrayList().get(0), loginInfo.getFirstName(), loginInfo.getLastName(),1);

            }else {
                if (referentialData != null && spinnerCount > 0) {
                    // The stale header decoration is only removed once a list has been shown, that
                    // is, when decor and mileages are both set.
                    if (decor != null && mileages != null)
                        historyRecycler.removeItemDecoration(decor);
                    // Switches the filter area between the pending-review date and the normal date
                    // filter. The status spinner is only re-enabled in the normal case.
                    if (!recordDate.isEmpty()) {
                        pendingReviewDateText.setText(recordDate);
                        dateFilterLayout.setVisibility(View.GONE);
                        pendingReviewFilterLayout.setVisibility(View.VISIBLE);
                    } else {
                        statusSpinner.setEnabled(true);
                        dateFilterLayout.setVisibility(View.VISIBLE);
                        pendingReviewFilterLayout.setVisibility(View.GONE);
                    }
                    int statusposition = statusSpinner.getSelectedItemPosition();
                    int subStatusposition = subStatusSpinner.getSelectedItemPosition();
                    // Any chosen duration other than the month search clears the month date. In
                    // that case the query carries only the duration id.
                    if (!durationSpinner.getSelectedItem().toString().equalsIgnoreCase("Select") && SearchType != 3) {
                        mSelectedDate = "";
                    }
                    int pendingstatusID = 0;
                    int pendingSubstatusId = 0;
                    // Status and sub-status ids stay 0 when the spinner has nothing selected or
                    // shows "Select". Otherwise the id is read from the filter list at the
                    // selected position.
                    if (statusSpinner.getSelectedItem() != null
                            && !statusSpinner.getSelectedItem().toString().equalsIgnoreCase("Select")) {
                        pendingstatusID = statusFilters.get(statusposition).getPendingFilterID();
                    }
                    if (subStatusSpinner.getSelectedItem() != null
                            && !subStatusSpinner.getSelectedItem().toString().equalsIgnoreCase("Select")) {
                        pendingSubstatusId = subStatusFilters.get(subStatusposition).getPendingSubFilterID();
                    }
                    // A record date overrides the duration choice. SearchType is forced to 4 and
                    // keeps that value until another duration is selected.
                    if (recordDate != null  && !recordDate.isEmpty()) {
                        SearchType=4;
                    }

                    mileageHelper.getMileageList(loginInfo.getAccessToken(), clientInfo.getClientId(), SearchType, mSelectedDate, recordDate, CATEGORY_SELECTED, pendingstatusID, pendingSubstatusId,
                            loginInfo.getAgencyArrayList().get(0), loginInfo.getFirstName(), loginInfo.getLastName(), 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clearOfflineTables() {

    }

    @Override
    public void connectionEstablished() {
        try {
            durationSpinner.setEnabled(true);

            if (SearchType == 3) {
                monthChosenText.setEnabled(true);
                monthButton.setEnabled(true);
            } else {
                monthChosenText.setEnabled(false);
                monthButton.setEnabled(false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void connectionLost() {
        try {
            Toast.makeText(StaffMileageListingActivity.this, getString(R.string.connection_lost), Toast.LENGTH_SHORT).show();
            durationSpinner.setEnabled(false);
            monthChosenText.setEnabled(false);
            monthButton.setEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public HashMap<String, Object> getExtra() {
        return extraData;
    }

    /**
     * Returns the position of the first item whose pending filter id matches, or 0 when none
     * matches. Every item is cast to MileageStatusFilter, so this only works on the status
     * spinner.
     */
    public int getIndex(Spinner spinner, int pendingFilterID) {
        int index = 0;

        for (int i = 0; i < spinner.getCount(); i++) {
            MileageStatusFilter mMileagefilter = (MileageStatusFilter) spinner.getItemAtPosition(i);

            if (mMileagefilter.getPendingFilterID() == pendingFilterID) {
                return i;
            }
        }

        return index;
    }

    @Override
    public void offlineSyncDone(ArrayList<OfflineMapping> unsyncedRecords) {
        try {
            callGetMileageLst();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets RESULT_OK only after a review succeeded, so the calling screen can tell whether to
     * refresh. It then finishes either way.
     */
    public void onBackButton_Click(View view) {

        if (isReviewed) {
            this.setResult(RESULT_OK);
        }
        finish();

    }

    /**
     * Same result rule as the on-screen back button.
     */
    @Override
    public void onBackPressed() {
        if (isReviewed) {
            this.setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    public void onCheckMemoDone(final String result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    isReviewed = true;
                    Toast.makeText(StaffMileageListingActivity.this, "Comment Reviewed Successfully!", Toast.LENGTH_LONG).show();
                    callGetMileageLst();
                    disableReviewButton();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The clicked view's tag is the row position set during binding. The comment shown is the
     * locally stored staff comment, or the entry's parent comment when no local one exists. The
     * four-argument dialog is used only for editable entries (flag 1) in a comment-allowed status,
     * and every other case gets the variant with the extra true argument.
     */
    public void onCommentClick(View view) {
        try {
            listPositionClicked = (int) view.getTag();
            mCommentSaved = databaseHelper.getStaffComment(String.valueOf(mileages.get(listPositionClicked).getMileageClientID()));
            if (mCommentSaved == null || mCommentSaved.isEmpty()
            ) {
                mCommentSaved = mileages.get(listPositionClicked).getParentComment();
            }
            CommonFullViewDialog commonFullViewDialog;
            if (!(mileages.get(listPositionClicked).getIsEditable() == 1 && checkForListItemAddCommentVisibility(mileages.get(listPositionClicked).getStatus()))) {
                commonFullViewDialog = new CommonFullViewDialog(this, StaffMileageListingActivity.this, mCommentSaved, getString(R.string.comment), true);


            } else {
                commonFullViewDialog = new CommonFullViewDialog(this, StaffMileageListingActivity.this, mCommentSaved, getString(R.string.comment));

            }
                commonFullViewDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            commonUtils = new CommonUtils(this);
            commonUtils.setPORTRAITforMobile();
            setContentView(R.layout.activity_staffmileagelisting);
            // clientInfo is only read here. It is needed later for the name, age, gender, image
            // and every request.
            if (getIntent() != null && getIntent().getExtras() != null) {
                clientInfo = getIntent().getParcelableExtra("INDIVIDUAL_DETAILS");
                if (getIntent().getStringExtra("SELECTED_DATE") != null) {
                    recordDate = getIntent().getStringExtra("SELECTED_DATE");
                }
                isFromDashboard=getIntent().getBooleanExtra("ISFROMDASHBOARD",false);
                viewStatus = getIntent().getStringExtra("VIEWSTATUS");
                // A dashboard launch hides the filter bar and titles the screen with the passed
                // view status followed by the mileage label.
                if(isFromDashboard){
                    findViewById(R.id.relativeFilter).setVisibility(View.GONE);
                    ((TextView)findViewById(R.id.listscreen_header)).setText(viewStatus+" "+getString(R.string.mileage));
                }
            }
            tokenChecker = new CheckTokenExpiry(this, this);
            // Created on the main thread, so every Runnable posted by the callbacks runs where
            // views may be changed.
            handler = new Handler();
            progressDialog = new ProgressDialog(this);
            mileageHelper = new MileageHelper(this, this, this);
            databaseHelper = new DatabaseHelper(this);
            extraData = new HashMap<>();
            loginInfo = databaseHelper.getLoginInfo();
            dateFilters = new ArrayList<>();
            statusFilters = new ArrayList<>();
            subStatusFilters = new ArrayList<>();
            syncReceiver = new OfflineSyncCompletedBroadcast();

            progressDialog.setMessage(getString(R.string.progress_message));
            progressDialog.setCancelable(false);
            initialization();
            AppCompatTextView userNameTxt = findViewById(R.id.txtLoginUserName);
            userNameTxt.setText(loginInfo.getFullName());
            // The review button starts greyed out, and only a checkbox change enables it.
            disableReviewButton();
            isTablet = getResources().getBoolean(R.bool.isTablet);
            // The legend grid uses three columns on tablets and two on phones, chosen from the
            // isTablet resource flag.
            if (isTablet) {
                legend_gridview.setNumColumns(3);
            } else {
                legend_gridview.setNumColumns(2);
            }
            List<Legend> legends = new ArrayList<>();
            Legend legend1 = new Legend(R.drawable.mileage_document_attached_legend, getString(R.string.document_attached));
            legends.add(legend1);
            Legend legend2 = new Legend(R.drawable.view_comments, getString(R.string.view_comment));
            legends.add(legend2);
            Legend legend3 = new Legend(R.drawable.staff_acknowledge, getString(R.string.staff_acknowledged));
            legends.add(legend3);
            Legend legend4 = new Legend(R.drawable.parent_reviewed, getString(R.string.parent_reviewed));
            legends.add(legend4);
            Legend legend5 = new Legend(R.drawable.mileage_approved, getString(R.string.mileage_approved));
            legends.add(legend5);
            Legend legend6 = new Legend(R.drawable.mileage_rejected, getString(R.string.mileage_rejected));
            legends.add(legend6);
            Legend legend7 = new Legend(R.drawable.mileage_previously_rejected, getString(R.string.previously_rejected));
            legends.add(legend7);
            Legend legend8 = new Legend(R.drawable.mileage_exported_legend, getString(R.string.exported));
            legends.add(legend8);

            Legend legend9 = new Legend(R.drawable.mileage_invoice_generated, getString(R.string.invoice_generated));
            legends.add(legend9);
            Legend legend10 = new Legend(R.drawable.mileage_staff_pay, getString(R.string.staff_generated));
            legends.add(legend10);
            Legend legend11 = new Legend(R.drawable.paid_legend, getString(R.string.paid));
            legends.add(legend11);
            legend_gridview.setAdapter(new CustomLegendAdaptor(legends, StaffMileageListingActivity.this));
            legend_gridview.setVisibility(View.GONE);
            showLegendAnimation = AnimationUtils.loadAnimation(this, R.anim.grid_show);
            hideLegendAnimation = AnimationUtils.loadAnimation(this, R.anim.grid_hide);
            // Until referential data arrives, the duration spinner holds only the default select
            // entry, so no real duration can be chosen yet.
            ArrayList<String> dateFilters = new ArrayList<>();
            dateFilters.add(getString(R.string.default_select));
            durationSpinner.setAdapter(new CustomSpinnerAdapter(dateFilters, StaffMileageListingActivity.this));
            userNameText.setText(clientInfo.getClientName());
            // The current date is split on "/", and its first segment, uppercased, and third
            // segment form the month text that the picker and onItemSelected later split on "/".
            String currentDate = new CommonUtils(StaffMileageListingActivity.this).getCurrentDateInMonth();
            String[] res = currentDate.split("/");
            String selectedDate = res[0].toUpperCase(Locale.getDefault()) + "/" + res[2];
            monthChosenText.setText(selectedDate);
            otherDetailsText.setText(clientInfo.getClientAge() + " Years, " + clientInfo.getClientGender());
            commonUtils.setUserImage(clientInfo.getClientGender(), clientInfo.getClientImage(), userIcon);
            statusSpinner.setOnItemSelectedListener(this);
            subStatusSpinner.setOnItemSelectedListener(this);
            durationSpinner.setOnItemSelectedListener(this);
            // The month text and the button next to it both build a picker from the text currently
            // shown and open it. The choice comes back through SetMonthAndYear.
            monthChosenText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String mDate = monthChosenText.getText().toString().trim();
                    String[] res = mDate.split("/");
                    monthPicker = new MonthYearPicker(StaffMileageListingActivity.this, Integer.parseInt(res[1].trim()),
                            res[0].trim(), StaffMileageListingActivity.this);
                    monthPicker.picMonthAndYear();
                }
            });
            monthButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String mDate = monthChosenText.getText().toString().trim();
                    String[] res = mDate.split("/");
                    monthPicker = new MonthYearPicker(StaffMileageListingActivity.this, Integer.parseInt(res[1].trim()),
                            res[0].trim(), StaffMileageListingActivity.this);
                    monthPicker.picMonthAndYear();
                }
            });

            findViewById(R.id.EmptyRecordsTextView).setVisibility(View.VISIBLE);
            historyRecycler.setVisibility(View.GONE);
            // Starts the token check. Its refreshTokenDone callback requests the referential data
            // that the rest of the screen waits for.
            tokenChecker.checkTokenTime();
            // Each tap flips isSelectedAll and applies that value to every loaded entry. Then the
            // list is rebuilt so the row checkboxes reflect it, and the review-all box is hidden
            // while keeping its space.
            mReviewAllCheckbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isSelectedAll = !isSelectedAll;
                    enableReviewButton();
                    if (mileages != null && mileages.size() > 0) {
                        for (Mileage mileage : mileages) {
                            mileage.setParentReviewed(isSelectedAll);
                        }

                        if (decor != null)
                            historyRecycler.removeItemDecoration(decor);
                        mReviewAllCheckbox.setVisibility(View.INVISIBLE);
                        setadapterforrecycler();
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the delegate so a late broadcast does not call back into this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (syncReceiver != null) {
            syncReceiver.setSyncDelegates(null);
        }

    }

    @Override
    public void onDialogDismiss() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(StaffMileageListingActivity.this, "Comment Added", Toast.LENGTH_LONG).show();
                    callGetMileageLst();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onDialogDone(String comment) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Nothing is sent for null text, or when the trimmed text equals the stored
                    // comment ignoring case. So reopening and closing without changes makes no
                    // request.
                    if (comment != null && !comment.trim().equalsIgnoreCase(mCommentSaved)) {
                        LoginInfo loginInfo = databaseHelper.getLoginInfo();
                        mileageHelper.saveStaffComments(loginInfo.getAccessToken(), mileages.get(listPositionClicked).getMileageClientID(), comment, loginInfo.getAgencyArrayList().get(0));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        try {
            switch (parent.getId()) {
                case R.id.duration_spinner:

                    if (!durationSpinner.getSelectedItem().toString().equalsIgnoreCase("Select")) {

                        // The item is the model itself, because the duration adapter returns list
                        // entries from getItem.
                        MileageDateFilter dataFilter = (MileageDateFilter) durationSpinner.getSelectedItem();
                        SearchType = dataFilter.getDurationFilterId();
                        // Month search: it unlocks the month controls and computes mSelectedDate
                        // from the month text shown, the same way SetMonthAndYear does.
                        if (SearchType == 3) {

                            monthChosenText.setBackgroundResource(R.drawable.roundedcorner);
                            monthChosenText.setEnabled(true);
                            monthButton.setEnabled(true);
                            String mDate = monthChosenText.getText().toString().trim();
                            String[] res = mDate.split("/");
                            monthPicker = new MonthYearPicker(StaffMileageListingActivity.this, Integer.parseInt(res[1].trim()),
                                    res[0].trim(), StaffMileageListingActivity.this);
                            String mSelectedMonth = monthPicker.getMonthNumber(res[0].trim());
                            mSelectedDate = Integer.parseInt(res[1].trim()) + "-" + mSelectedMonth + "-01";
                            // Adding 0.5 before the int cast rounds to the nearest pixel. For
                            // example, 20.0 + 0.5 = 20.5 becomes 20.
                            int pixels = (int) (getResources().getDimension(R.dimen.mileagemonthpadding) + 0.5f);
                            monthChosenText.setPadding(pixels, pixels, pixels, pixels);
                        } else {
                            // Any other duration clears the month date, locks and greys the month
                            // controls and resets the text to the current month.
                            mSelectedDate = "";
                            monthChosenText.setEnabled(false);
                            monthButton.setEnabled(false);
                            monthChosenText.setBackgroundResource(R.drawable.roundedcorner_disabled);
                            int pixels = (int) (getResources().getDimension(R.dimen.mileagemonthpadding) + 0.5f);
                            monthChosenText.setPadding(pixels, pixels, pixels, pixels);
                            String currentDate = commonUtils.getCurrentDateInMonth();
                            String[] res = currentDate.split("/");
                            String selectedDate = res[0].toUpperCase(Locale.getDefault()) + "/" + res[2];
                            monthChosenText.setText(selectedDate);
                        }
                        // The old header decoration is only removed once a list has been shown,
                        // that is, when decor and mileages are both set.
                        if (decor != null && mileages != null)
                            historyRecycler.removeItemDecoration(decor);
                        callGetMileageLst();
                    }
                    break;
                case R.id.status_spinner:
                    if (!statusSpinner.getSelectedItem().toString().equalsIgnoreCase("Select")) {

                        callGetMileageLst();
                    }
                    break;
                case R.id.substatus_spinner:
                    if (!subStatusSpinner.getSelectedItem().toString().equalsIgnoreCase("Select")) {

                        callGetMileageLst();
                    }
                    break;
            }
            spinnerCount++;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns to the home screen with the client and dashboard flag. CLEAR_TOP clears the
     * activities above home, and this activity is finished explicitly.
     */
    public void onLaunchpadClick(View view) {
        startActivity(new Intent(this, HomeActivity.class).putExtra("INDIVIDUAL", clientInfo).putExtra("ENABLE_DASHBOARD", "TRUE")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    /**
     * Opens settings and tags the caller as the mileage screen together with the client.
     */
    public void onNavigationClick(View view) {

        startActivity(new Intent(this, SettingsScreen.class).putExtra("CLASS", "MILEAGE").putExtra("INDIVIDUAL", clientInfo));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onOfflineSave(final String comment) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    LoginInfo loginInfo = databaseHelper.getLoginInfo();
                    databaseHelper.insertStaffComments(mileages.get(listPositionClicked).getMileageClientID(), comment, Integer.parseInt(loginInfo.getUserId()), loginInfo.getAgencyArrayList().get(0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Undoes the registration from onResume, which registers again on return.
        if (syncReceiver != null)
            unregisterReceiver(syncReceiver);
    }

    /**
     * Listens for connectivity changes and the sync-completed broadcast while the screen is in
     * front. The delegate receives connectionLost, connectionEstablished and offlineSyncDone.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            IntentFilter intent = new IntentFilter();
            intent.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            intent.addAction(GlobalData.SYNC_COMPLETED);
            registerReceiver(syncReceiver, intent);
            syncReceiver.setSyncDelegates(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects every entry marked reviewed whose status is draft, previously rejected or document
     * attached. These are sent as one request whose body holds "mileageReviewList", an array of
     * objects with the entry's client id and the reviewer's user name.
     */
    public void onReviewButton_click(View view) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObjectRes = new JSONObject();
                    JSONArray jArray = new JSONArray();
                    for (Mileage mileage : mileages) {
                        if (mileage.getParentReviewed() && (mileage.getStatus().equalsIgnoreCase(getString(R.string.draft)) || mileage.getStatus().equalsIgnoreCase(getString(R.string.previously_rejected))
                                || mileage.getStatus().equalsIgnoreCase(getString(R.string.document_attached)))) {
                            JSONObject jObject = new JSONObject();
                            jObject.put("mileageClientID", mileage.getMileageClientID());
                            jObject.put("parentReviewd", loginInfo.getUserName());
                            jArray.put(jObject);
                        }
                    }
                    // An empty selection sends nothing and shows a toast. Success comes back
                    // through onCheckMemoDone.
                    if (jArray.length() > 0) {
                        jsonObjectRes.put("mileageReviewList", jArray);
                        mileageHelper.reviewMileage(loginInfo.getAccessToken(), jsonObjectRes, loginInfo.getAgencyArrayList().get(0));
                    } else {
                        Toast.makeText(StaffMileageListingActivity.this, "Nothing to review", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Toggles the legend grid. The label text and arrow rotation, 0 or 180 degrees, follow
     * legendsVisible.
     */
    public void onViewlegendsClick(View view) {
        try {
            if (legendsVisible) {
                legendsVisible = false;
                txtShowLegend.setText(getString(R.string.view_legends));
                imageBtnLegends.setRotation(0);
                // The hide animation is started and the grid set to GONE right away, while the
                // show path makes the grid visible before animating it in.
                legend_gridview.startAnimation(hideLegendAnimation);
                legend_gridview.setVisibility(View.GONE);
                legend_gridview.getAnimation().setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {


                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            } else {
                legendsVisible = true;
                legend_gridview.setVisibility(View.VISIBLE);
                imageBtnLegends.setRotation(180);
                txtShowLegend.setText(getString(R.string.hide_legends));
                legend_gridview.startAnimation(showLegendAnimation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void refreshTokenAborted() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    CommonUtils commonUtils = new CommonUtils(StaffMileageListingActivity.this);
                    if (commonUtils.isConnectingToInternet(StaffMileageListingActivity.this)) {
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
    public void refreshTokenDone() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                LoginInfo loginInfo = databaseHelper.getLoginInfo();
                try {
                    mileageHelper.getMileageReferentialData(loginInfo.getAccessToken(), clientInfo.getClientId(), CATEGORY_SELECTED, loginInfo.getAgencyArrayList().get(0), SOURCE, loginInfo, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void refreshTokenError(final String error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    new CommonUtils(StaffMileageListingActivity.this).showRefreshLogoutDialog(error);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void refreshTokenStarted() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.show();
                }
            }
        });
    }

    /*=======================================
     * Custom Adapter For Duration Spinner
     *=====================================*/
    class CustomDatefilterAdpater extends BaseAdapter {
        private LayoutInflater mInflater = null;
        private ArrayList<MileageDateFilter> mileageDateFilterArrayList;
        private Activity mActivity;

        /**
         * Adapter over the referential duration filters. Each row shows the filter name, and
         * getItem returns the MileageDateFilter so onItemSelected can read its id.
         */
        public CustomDatefilterAdpater(ArrayList<MileageDateFilter> mileageDateFilterArrayList, Activity activity) {
            this.mileageDateFilterArrayList = mileageDateFilterArrayList;
            mActivity = activity;
            mInflater = (LayoutInflater) mActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {

            return mileageDateFilterArrayList.size();
        }

        public Object getItem(int position) {
            return mileageDateFilterArrayList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(
                        R.layout.spinner_items, parent, false);
            }
            TextView custName = (TextView) convertView
                    .findViewById(R.id.cust_view);

            try {


                custName.setText(mileageDateFilterArrayList
                        .get(position).getDurationfilterName());
            } catch (Exception e) {
                e.printStackTrace();
            }

            return convertView;
        }
    }

    /*=======================================
     * Custom Adapter For Status Spinner
     *=====================================*/
    class CustomStatusAdpater extends BaseAdapter {
        private LayoutInflater mInflater = null;
        private ArrayList<MileageStatusFilter> mileageStatusFilterArrayList;
        private Activity mActivity;

        /**
         * Adapter over the status filters. getItem returns the MileageStatusFilter, which getIndex
         * and callGetMileageLst rely on.
         */
        public CustomStatusAdpater(ArrayList<MileageStatusFilter> mileageStatusFilterArrayList, Activity activity) {
            this.mileageStatusFilterArrayList = mileageStatusFilterArrayList;
            mActivity = activity;
            mInflater = (LayoutInflater) mActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {

            return mileageStatusFilterArrayList.size();
        }

        public Object getItem(int position) {
            return mileageStatusFilterArrayList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(
                        R.layout.spinner_items, parent, false);
            }
            TextView custName = (TextView) convertView
                    .findViewById(R.id.cust_view);

            try {


                custName.setText(mileageStatusFilterArrayList
                        .get(position).getPendingFilterName());
            } catch (Exception e) {
                e.printStackTrace();
            }

            return convertView;
        }
    }

    /*=======================================
     * Custom Adapter For Sub Status Spinner
     *=====================================*/
    class CustomSubStatusAdpater extends BaseAdapter {
        private LayoutInflater mInflater = null;
        private ArrayList<MileageStatusSubFilter> mileageSubStatusFilterArrayList;
        private Activity mActivity;

        /**
         * Adapter over sub-status filters that shows each filter's sub-filter name. It follows the
         * same pattern as the two adapters above.
         */
        public CustomSubStatusAdpater(ArrayList<MileageStatusSubFilter> mileageSubStatusFilterArrayList, Activity activity) {
            this.mileageSubStatusFilterArrayList = mileageSubStatusFilterArrayList;
            mActivity = activity;
            mInflater = (LayoutInflater) mActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {

            return mileageSubStatusFilterArrayList.size();
        }

        public Object getItem(int position) {
            return mileageSubStatusFilterArrayList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(
                        R.layout.spinner_items, parent, false);
            }
            TextView custName = (TextView) convertView
                    .findViewById(R.id.cust_view);

            try {


                custName.setText(mileageSubStatusFilterArrayList
                        .get(position).getPendingSubFilterName());
            } catch (Exception e) {
                e.printStackTrace();
            }

            return convertView;
        }
    }

    /**
     * Binds mileages to rows and supplies the date headers for the sticky decoration. Every method
     * reads the activity's current mileages list directly, so that list must not be replaced
     * without rebuilding the adapter.
     */
    public class StickyMileageAdapter
            extends RecyclerView.Adapter<StickyMileageAdapter.ViewHolder>
            implements StickyHeaderDecoration.StickyHeaderAdapter<StickyMileageAdapter.HeaderHolder> {

        private LayoutInflater mInflater;
        ViewGroup.LayoutParams layoutParams;

        StickyMileageAdapter(Context context) {
            mInflater = LayoutInflater.from(context);

        }

        /**
         * Each entry supplies its own header id, and the decoration asks for it per position.
         */
        @Override
        public long getHeaderId(int position) {

            return mileages.get(position).getHeaderId();

        }

        @Override
        public HeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
            View view = mInflater.inflate(R.layout.mileagelist_header_row, parent, false);
            return new HeaderHolder(view);
        }

        /**
         * The header shows the entry's transportation date with that date's total from
         * getTotalDistance. Float concatenation gives text such as "12.76 miles" or "5.0 miles".
         */
        @Override
        public void onBindHeaderViewHolder(HeaderHolder holder, int position) {

            try {
                holder.headerText.setText((mileages.get(position).getTransportationDate()));
                float totaldist = getTotalDistance(mileages.get(position).getTransportationDate());
                holder.totalDistanceText.setText(totaldist + " miles");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = mInflater.inflate(R.layout.staffmileage_listitem, parent, false);
            return new ViewHolder(view);
        }

        /**
         * Fills one row: miles coloring, status and comment icons, the review checkbox, trip
         * amounts and addresses, the divider and the trip click. The steps sit in one try, so a
         * failing step leaves the remaining parts of the row unset.
         */
        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            try {
                // The auto color and calculated label are used only for automatic entries (flag 1)
                // whose total still equals the auto-computed miles. Otherwise black is set
                // explicitly, because a recycled holder may still carry the auto state.
                if (mileages.get(position).getAutomatic() == 1 && mileages.get(position).getTotalMiles() == mileages.get(position).getAutoMiles()) {
                    holder.milesText.setTextColor(getResources().getColor(R.color.miles_auto_text));
                    holder.milesCalculateLabel.setVisibility(View.VISIBLE);

                } else {
                    holder.milesCalculateLabel.setVisibility(View.GONE);
                    holder.milesText.setTextColor(getResources().getColor(R.color.text_black));
                }
                holder.milesText.setText(mileages.get(position).getTotalMiles() + " mi.");
                holder.nameText.setText(": " + mileages.get(position).getVendorName());
                // The first matching status picks the icon. Several branches uppercase the status
                // and compare it with uppercase resource strings. An unmatched status hides the
                // icon with INVISIBLE, so the row keeps its layout width.
                if (mileages.get(position).getStatus().equalsIgnoreCase(getString(R.string.approved))) {

                    holder.mileageStatusLayout.setVisibility(View.VISIBLE);
                    holder.mileageStatusIcon.setImageResource(R.drawable.status_approved);
                } else if (mileages.get(position).getStatus().equalsIgnoreCase(getString(R.string.invoice_generated))) {
                    holder.mileageStatusLayout.setVisibility(View.VISIBLE);
                    holder.mileageStatusIcon.setImageResource(R.drawable.status_invoice_generated);
                }  else if (mileages.get(position).getStatus().equalsIgnoreCase(getString(R.string.parent_reviewed))) {
                    holder.mileageStatusLayout.setVisibility(View.VISIBLE);
                    holder.mileageStatusIcon.setImageResource(R.drawable.status_parent_reviewed);
                } else if (mileages.get(position).getStatus().toUpperCase().equalsIgnoreCase(getString(R.string.paid))) {

                    holder.mileageStatusLayout.setVisibility(View.VISIBLE);
                    holder.mileageStatusIcon.setImageResource(R.drawable.mileagestatus_paid);
                } else if (mileages.get(position).getStatus().toUpperCase().equalsIgnoreCase(getString(R.string.mileage_rejected_uppercase))) {
                    holder.mileageStatusLayout.setVisibility(View.VISIBLE);
                    holder.mileageStatusIcon.setImageResource(R.drawable.status_rejected);
                }  else if (mileages.get(position).getStatus().toUpperCase().equalsIgnoreCase(getString(R.string.previously_rejected_uppercase))) {
                    holder.mileageStatusLayout.setVisibility(View.VISIBLE);
                    holder.mileageStatusIcon.setImageResource(R.drawable.status_prev_rejected);
                } else if (mileages.get(position).getStatus().toUpperCase().equalsIgnoreCase(getString(R.string.document_attached_uppercase))) {
                    holder.mileageStatusLayout.setVisibility(View.VISIBLE);
                    holder.mileageStatusIcon.setImageResource(R.drawable.status_document_attached);
                } else if (mileages.get(position).getStatus().toUpperCase().equalsIgnoreCase(getString(R.string.exported))) {
                    holder.mileageStatusLayout.setVisibility(View.VISIBLE);
                    holder.mileageStatusIcon.setImageResource(R.drawable.status_exported);
                } else if (mileages.get(position).getStatus().toUpperCase().equalsIgnoreCase(getString(R.string.staffpay_generated_uppercase))) {
                    holder.mileageStatusLayout.setVisibility(View.VISIBLE);
                    holder.mileageStatusIcon.setImageResource(R.drawable.status_staffpay_generated);
                } else if (mileages.get(position).getStatus().toUpperCase().equalsIgnoreCase(getString(R.string.draft))) {
                    holder.mileageStatusLayout.setVisibility(View.VISIBLE);
                    holder.mileageStatusIcon.setImageResource(R.drawable.draft);
                } else {
                    holder.mileageStatusLayout.setVisibility(View.INVISIBLE);
                }

                // The comment icon order is: staff acknowledged first, then a parent comment, then
                // a locally saved staff comment. With none of these the icon is hidden.
                final String mCommentSaved = databaseHelper.getStaffComment(String.valueOf(mileages.get(position).getMileageClientID()));
                if (mileages.get(position).getCommentstatus().equalsIgnoreCase(getString(R.string.staff_acknowledged))) {
                    holder.commentStatusLayout.setVisibility(View.VISIBLE);
                    holder.commentStatusIcon.setImageResource(R.drawable.status_staff_ack);
                } else if (mileages.get(position).getParentComment() != null && !mileages.get(position).getParentComment().isEmpty()) {
                    holder.commentStatusLayout.setVisibility(View.VISIBLE);
                    holder.commentStatusIcon.setImageResource(R.drawable.status_viewcommend);

                } else if (mCommentSaved != null && !mCommentSaved.isEmpty()) {
                    holder.commentStatusLayout.setVisibility(View.VISIBLE);
                    holder.commentStatusIcon.setImageResource(R.drawable.status_viewcommend);
                } else {
                    holder.commentStatusLayout.setVisibility(View.INVISIBLE);
                }
                // The comment button background depends only on whether a parent comment exists,
                // not on local comments.
                if (mileages.get(position).getParentComment() != null && !mileages.get(position).getParentComment().equalsIgnoreCase("")) {
                    holder.commentButton.setBackgroundResource(R.drawable.comment);
                } else {
                    holder.commentButton.setBackgroundResource(R.drawable.comment_invert);
                }
                // The listener is cleared before setChecked. Otherwise a recycled holder's old
                // listener would fire and change the reviewed flag of the entry it was last bound
                // to.
                holder.reviewCheckbox.setOnCheckedChangeListener(null);
                // The checkbox only appears for editable entries (flag 1) in draft, previously
                // rejected or document attached status.
                if (mileages.get(position).getIsEditable() == 1) {
                    if ((mileages.get(position).getStatus().equalsIgnoreCase(getString(R.string.draft))) ||
                            mileages.get(position).getStatus().equalsIgnoreCase(getString(R.string.previously_rejected)) ||
                            mileages.get(position).getStatus().equalsIgnoreCase(getString(R.string.document_attached))) {
                        holder.reviewCheckbox.setVisibility(View.VISIBLE);
                        if (mileages.get(position).getParentReviewed()) {
                            // A checked box reads "reviewed" only while review-all is off. After
                            // review-all it keeps the review label even though it is checked.
                            if (!isSelectedAll) {
                                holder.reviewCheckbox.setText(getString(R.string.reviewed));
                            } else {
                                holder.reviewCheckbox.setText(getString(R.string.review));
                            }
                            holder.reviewCheckbox.setChecked(true);
                        } else {
                            holder.reviewCheckbox.setText(getString(R.string.review));
                            holder.reviewCheckbox.setChecked(false);
                        }
                    } else {
                        holder.reviewCheckbox.setVisibility(View.GONE);
                    }
                } else {
                    holder.reviewCheckbox.setVisibility(View.GONE);
                }
                final ViewHolder ff = holder;
                holder.reviewCheckbox.setTag(position);
                // The listener looks the position up when the box changes rather than using the
                // bound position. Unchecking any row also unchecks the review-all box, and every
                // change re-enables the review button.
                holder.reviewCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (b) {

                            mileages.get(ff.getAdapterPosition()).setParentReviewed(true);
                        } else {
                            mileages.get(ff.getAdapterPosition()).setParentReviewed(false);
                            mReviewAllCheckbox.setChecked(false);
                        }
                        enableReviewButton();
                    }
                });


                Float tollnParking;
                float totalAmnt = 0;

                try {
                    // With no trips, the amount and toll text are blanked, the round-trip icon
                    // cleared and the address labels hidden, so a recycled row shows nothing
                    // stale.
                    if (mileages.get(position).getMileageTripList() == null || mileages.get(position).getMileageTripList().isEmpty()) {
                        holder.amountText.setText("");
                        holder.tollParkingText.setText("");
                        holder.roundTripText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        holder.goesToLabel.setVisibility(View.GONE);
                        holder.leaveFromLabel.setVisibility(View.GONE);
                        holder.leavesFromText.setVisibility(View.GONE);
                        holder.goesToText.setVisibility(View.GONE);
                    }
                    // Each pass overwrites the same views. The row ends up with the running amount
                    // of all trips but the toll, round-trip icon and addresses of the last trip.
                    for (int i = 0; i < mileages.get(position).getMileageTripList().size(); i++) {

                        if (mileages.get(position).getMileageTripList() != null && !mileages.get(position).getMileageTripList().isEmpty()) {

                            // Amount strings are parsed with Float.valueOf and summed. For
                            // example, trips of "4.50" and "3.25" give 7.75, which is formatted
                            // and shown. A non-numeric amount throws and stops the loop, leaving
                            // the values set so far.
                            totalAmnt += Float.valueOf(mileages.get(position).getMileageTripList().get(i).getAmount());
                            String amnt = commonUtils.getFormattedAmount("" + totalAmnt);
                            holder.amountText.setText(amnt);
                            tollnParking = mileages.get(position).getMileageTripList().get(i).getTollAndParkingFee();
                            String tollnParkingfee = commonUtils.getFormattedAmount("" + tollnParking);
                            holder.tollParkingText.setText(tollnParkingfee);
                            if (mileages.get(position).getMileageTripList().get(i).getRoundTrip()) {

                                holder.roundTripText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_circle_violet_24dp, 0, 0, 0);
                            } else {

                                holder.roundTripText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_close_violet_24, 0, 0, 0);
                            }
                            // A named start or stop point is preferred, and the street is used
                            // when that name is null or empty.
                            if (mileages.get(position).getMileageTripList().get(i).getStartTrip() != null && !mileages.get(position).getMileageTripList().get(i).getStartTrip().equalsIgnoreCase(""))
                                holder.leavesFromText.setText(mileages.get(position).getMileageTripList().get(i).getStartTrip());
                            else
                                holder.leavesFromText.setText(mileages.get(position).getMileageTripList().get(i).getStartStreet());

                            if (mileages.get(position).getMileageTripList().get(i).getStopTrip() != null && !mileages.get(position).getMileageTripList().get(i).getStopTrip().equalsIgnoreCase(""))
                                holder.goesToText.setText(mileages.get(position).getMileageTripList().get(i).getStopTrip());
                            else
                                holder.goesToText.setText(mileages.get(position).getMileageTripList().get(i).getStopStreet());
                            holder.goesToLabel.setVisibility(View.VISIBLE);
                            holder.leaveFromLabel.setVisibility(View.VISIBLE);
                            holder.leavesFromText.setVisibility(View.VISIBLE);
                            holder.goesToText.setVisibility(View.VISIBLE);

                        } else {
                            holder.goesToLabel.setVisibility(View.GONE);
                            holder.leaveFromLabel.setVisibility(View.GONE);
                            holder.leavesFromText.setVisibility(View.GONE);
                            holder.goesToText.setVisibility(View.GONE);

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The last row has no divider.
                if (position == mileages.size() - 1) {
                    holder.dividerView.setVisibility(View.GONE);

                } else if (!mileages.get(position + 1).getHeader()) {
                    // A thin 2-pixel grey line separates entries in the same group. The 10-pixel
                    // light band below is used when the next entry starts a new header.
                    holder.dividerView.setVisibility(View.VISIBLE);
                    layoutParams = holder.dividerView.getLayoutParams();
                    layoutParams.height = 2;
                    holder.dividerView.setBackgroundColor(Color.parseColor("#D5D5D5"));
                    holder.dividerView.setLayoutParams(layoutParams);
                } else {
                    holder.dividerView.setVisibility(View.VISIBLE);
                    layoutParams = holder.dividerView.getLayoutParams();
                    layoutParams.height = 10;
                    holder.dividerView.setBackgroundColor(Color.parseColor("#f0eff5"));
                    holder.dividerView.setLayoutParams(layoutParams);
                }

                final ViewHolder viewHolder = holder;
                // The position is read when the row is clicked. The detail screen opens with the
                // entry, referential data and client, and with editing disabled.
                holder.tripLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            int pos = viewHolder.getAdapterPosition();

                            startActivity(new Intent(StaffMileageListingActivity.this, MileageDetailTripActivity.class).putExtra("MILEAGE", mileages.get(pos))
                                    .putExtra("REFERENTIALDATA", referentialData).putExtra("INDIVIDUAL_DETAILS", clientInfo).putExtra("DISABLE_EDIT", true));
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                });
                // onCommentClick reads this tag to find the row's entry.
                holder.commentButton.setTag(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Reads mileages on every call, so the list must be set before the adapter is attached.
         * setadapterforrecycler is only reached after it is set.
         */
        @Override
        public int getItemCount() {

            return mileages.size();
        }

        /**
         * Holds one row's views, looked up once when the row is inflated and reused on every
         * rebind.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            TextView dateText, totalDistanceText, nameText, milesText, amountText, tollParkingText, leavesFromText, leaveFromLabel, goesToLabel, goesToText, roundTripText, milesCalculateLabel;
            ViewGroup tripLayout;
            View dividerView;
            CheckBox reviewCheckbox;
            TextView commentButton;
            ImageView mileageStatusIcon, commentStatusIcon;
            RelativeLayout commentStatusLayout, mileageStatusLayout;

            public ViewHolder(View itemView) {
                super(itemView);

                try {
                    milesCalculateLabel = (TextView) itemView.findViewById(R.id.label_miles_calculate);
                    dateText = (TextView) itemView.findViewById(R.id.textviewDate);
                    totalDistanceText = (TextView) itemView.findViewById(R.id.textViewTotalDistance);
                    nameText = (TextView) itemView.findViewById(R.id.textviewName);
                    milesText = (TextView) itemView.findViewById(R.id.textviewMiles);
                    amountText = (TextView) itemView.findViewById(R.id.textviewAmount);
                    tollParkingText = (TextView) itemView.findViewById(R.id.textviewTollParkingfee);
                    leavesFromText = (TextView) itemView.findViewById(R.id.textviewLeavesFrom);
                    goesToText = (TextView) itemView.findViewById(R.id.textviewGoesTo);
                    leaveFromLabel = (TextView) itemView.findViewById(R.id.labelLeavefrom);
                    goesToLabel = (TextView) itemView.findViewById(R.id.labelGoesTo);
                    roundTripText = (TextView) itemView.findViewById(R.id.txtRoundtrip);
                    tripLayout = (ViewGroup) itemView.findViewById(R.id.transportationitemlayout);
                    dividerView = (View) itemView.findViewById(R.id.viewDivider);
                    reviewCheckbox = (CheckBox) itemView.findViewById(R.id.review_checkbox);
                    commentButton = (TextView) itemView.findViewById(R.id.comment_button);
                    mileageStatusIcon = (ImageView) itemView.findViewById(R.id.mileagestatus);
                    commentStatusIcon = (ImageView) itemView.findViewById(R.id.commentstatus);
                    commentStatusLayout = (RelativeLayout) itemView.findViewById(R.id.comment_statuslayout);
                    mileageStatusLayout = (RelativeLayout) itemView.findViewById(R.id.mileagestatus_layout);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Holds a header's date text and its day total, filled by onBindHeaderViewHolder.
         */
        class HeaderHolder extends RecyclerView.ViewHolder {

            TextView headerText;
            TextView totalDistanceText;

            HeaderHolder(View itemView) {
                super(itemView);
                try {
                    headerText = (TextView) itemView.findViewById(R.id.list_header_text);
                    totalDistanceText = (TextView) itemView.findViewById(R.id.textViewTotalDistance);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
