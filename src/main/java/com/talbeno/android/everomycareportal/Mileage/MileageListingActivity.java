/*
 * Shows one client's transportation records in a list with sticky date headers, a miles total for
 * each date and an overall miles total, and lets the user filter, open, add and delete records.
 * When online, onCreate starts a token check. refreshTokenDone then asks MileageHelper for
 * referential data. activityDone builds the duration and status spinners from it, or, when opened
 * from the dashboard, requests the list at once, and activityCompleted shows the rows. Helper
 * results come back through the shared extras map, and each helper callback posts its UI work
 * through uiHandler. Offline, rows are read from DatabaseHelper and deletions are stored there,
 * and the sync broadcast registered in onResume triggers a reload.
 */
package com.talbeno.android.everomycareportal.Mileage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.Utils.CustomLegendAdaptor;
import com.talbeno.android.everomycareportal.Utils.DividerDecoration;
import com.talbeno.android.everomycareportal.Utils.MonthYearPicker;
import com.talbeno.android.everomycareportal.Utils.StickyHeaderDecoration;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.DeleteViewDelegetes;
import com.talbeno.android.everomycareportal.ViewDelegates.RefreshTokenViewDelegates;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The activity is its own delegate for token refresh, helper requests, deletes, offline sync,
 * spinner selection and month picking, so every result arrives in one of the callbacks below.
 */
public class MileageListingActivity extends BaseAppCompatActivity implements RefreshTokenViewDelegates, CommonViewDelegates, DeleteViewDelegetes, OfflineSyncCompletedBroadcast.SyncDelegates, AdapterView.OnItemSelectedListener, MonthYearPicker.MonthYearSelectionInterface {
    /**
     * Filter data from the server. It is null until activityDone, and callGetMileageLst does
     * nothing while it is null, so no list request is sent before it arrives.
     */
    MileageReferentialData referentialData;
    CommonUtils mCommonUtils;
    ArrayList<MileageStatusSubFilter> statusSubFilters;
    /**
     * Duration filter id sent with each list request. It starts at 0, the dashboard path forces 1,
     * and onItemSelected copies it from the chosen MileageDateFilter. Only the value 3 enables the
     * month controls and keeps mSelectedDate in the request.
     */
    private int SearchType = 0;
    /**
     * Request code passed to requestPermissions in onCreate and matched in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_LOCATION = 2;
    Spinner durationSpinner;
    TextView userNameText, otherDetailsText;
    TextView totalDistanceText;
    Spinner statusSpinner;
    TextView monthChosenText;
    TextView monthLabel;
    TextView legendViewText;
    private ImageView imageBtnLegends;
    private GridView legend_gridview;
    private ImageButton imageButtonAdd;
    LoginInfo loginInfo;
    ImageButton monthPickerButton;
    ViewGroup monthLayout;
    ImageView userIconView;
    RecyclerView historyRecycler;
    CheckTokenExpiry tokenChecker;
    Handler uiHandler;
    ProgressDialog progressDialog;
    private StickyMileageAdapter adapter;
    private StickyHeaderDecoration decor;
    Animation gridShowAnimation;
    Animation gridHideAnimation;
    MileageHelper mileageHelper;
    OfflineSyncCompletedBroadcast syncBroadcast;
    /**
     * Set to the data id of a mileage sync mapping in offlineSyncDone.
     */
    private int transportationId;
    DatabaseHelper databaseHelper;
    /**
     * One map shared with the helpers through getExtra and getdeleteExtras. Callbacks read results
     * from it under "mData", and deleteAborted reads the row index under "POSITION".
     */
    HashMap<String, Object> extras;
    /**
     * Source tag sent only with the referential data request in refreshTokenDone.
     */
    private static String SOURCE = "TRANSPORTATION";
    /**
     * Category sent with the referential data request and with every list request.
     */
    private static String CATEGORY_SELECTED = "INDIVIDUAL";
    /**
     * Current rows, shared by the sticky adapter, the header totals and both delete paths.
     * activityCompleted and the offline reload replace it, and local deletes shrink it in place.
     */
    ArrayList<Mileage> mileages;
    ClientInfo clientInfo;
    ArrayList<MileageDateFilter> dateFilters;
    ArrayList<MileageStatusFilter> statusFilters;
    /**
     * Created on each month click and when a month search is chosen. SetMonthAndYear calls
     * getMonthNumber on it, so it stays null until one of those happens.
     */
    private MonthYearPicker monthPicker = null;
    /**
     * Date sent with list requests. It is either empty or built from the year, the month number
     * and "01", joined by dashes.
     */
    private String mSelectedDate = "";
    /**
     * Counts every onItemSelected call, including calls that load nothing. activityDone resets it
     * to 0 before the spinners get new adapters.
     */
    private int spinnerCount = 0;
    /**
     * Toggle state for onViewlegendsClick. The grid starts hidden, which matches false.
     */
    boolean legendsVisible = false;
    private boolean isTablet;
    private String viewStatus = "";
    /**
     * Read from the ISFROMDASHBOARD extra. When true, the filter bar and add button are hidden,
     * and list requests use the FILTERID extra instead of the spinners.
     */
    private boolean isFromDashboard = false;

    /**
     * Receives the result of MileageDetailTripActivity, which is launched from the add button and
     * from a row click. Only RESULT_OK causes a refresh. Online, it asks the server again through
     * callGetMileageLst. Offline, and only once referential data has loaded, it reads the stored
     * list for the login's first agency and redraws it. Any exception in the refresh is dropped
     * without a trace.
     */
    ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    try {
                        if (mCommonUtils.isConnectingToInternet()) {
                            callGetMileageLst();
                        } else if (referentialData != null) {
                            // Offline rows come from the local list, so a duration change could
                            // not be served. The spinner stays off until connectionEstablished
                            // turns it back on.
                            durationSpinner.setEnabled(false);
                            mileages = databaseHelper.getMileageList(loginInfo.getUserId(), loginInfo.getAgencyArrayList().get(0));
                            if (mileages != null && !mileages.isEmpty()) {
                                findViewById(R.id.EmptyRecordsTextView).setVisibility(View.GONE);
                                historyRecycler.setVisibility(View.VISIBLE);
                                // setadapterforrecycler builds a new adapter that reads the
                                // mileages field just replaced above.
                                setadapterforrecycler();
                                historyRecycler.setVisibility(View.VISIBLE);
                                float totalDistance = 0;
                                for (Mileage mileage : mileages)
                                    totalDistance = totalDistance + mileage.getTotalMiles();
                                // The total uses two decimals in the default locale, so rows of
                                // 3.456 and 1.2 miles show "4.66 miles". An empty list shows the
                                // fixed text "0.0 miles" instead.
                                totalDistanceText.setText(String.format("%.2f", totalDistance) + " miles");
                            } else {
                                findViewById(R.id.EmptyRecordsTextView).setVisibility(View.VISIBLE);
                                historyRecycler.setVisibility(View.GONE);
                                totalDistanceText.setText("0.0 miles");
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
            });

    /**
     * Converts HTML to a Spanned. On API 24 and up it uses the overload that takes a mode flag,
     * and below that it uses the older single-argument overload.
     */
    public static Spanned fromHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            @SuppressWarnings("deprecation") Spanned result = Html.fromHtml(html);
            return result;
        }
    }

    /**
     * Sums TotalMiles of rows whose date matches, ignoring case, then rounds through DecimalFormat
     * "#.##" with half-even rounding. For example, 3.456 + 1.2 = 4.656 gives "4.66" and 4.66f.
     * DecimalFormat uses US symbols, so the text parses back in any locale. If parsing the text
     * back throws, the unrounded sum is returned.
     */
    private float getTotalDistance(String date) {
        float totaldistance = 0;
        try {
            for (int i = 0; i < mileages.size(); i++) {
                // Matching is on the same date text that the header shows, so every row carrying
                // that text counts toward the header total, wherever it sits in the list.
                if (mileages.get(i).getTransportationDate().equalsIgnoreCase(date)) {
                    totaldistance = totaldistance + mileages.get(i).getTotalMiles();
                }

            }
            String extractada = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US)).format(totaldistance);
            totaldistance = Float.valueOf(extractada);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return totaldistance;
    }

    /**
     * Looks up every view the rest of the activity uses. onCreate calls it right after
     * setContentView and before any view is touched; the spinners, month controls and legend views
     * are all null until it runs.
     */
    private void initialization() {
        try {

            durationSpinner = (Spinner) findViewById(R.id.duration_spinner);
            userNameText = (TextView) findViewById(R.id.user_name);
            otherDetailsText = (TextView) findViewById(R.id.other_details);
            userIconView = (ImageView) findViewById(R.id.user_icon_imageView);
            historyRecycler = (RecyclerView) findViewById(R.id.history_recyclerview);
            totalDistanceText = (TextView) findViewById(R.id.totaldistancetext);
            statusSpinner = (Spinner) findViewById(R.id.status_spinner);
            monthChosenText = (TextView) findViewById(R.id.monthchosen_textview);
            monthLayout = (ViewGroup) findViewById(R.id.vgMonth);
            monthLabel = (TextView) findViewById(R.id.month_label);
            monthPickerButton = (ImageButton) findViewById(R.id.imageBtn);
            legend_gridview = (GridView) findViewById(R.id.legend_gridview);
            legendViewText = (TextView) findViewById(R.id.legendview_text);
            imageBtnLegends = (ImageView) findViewById(R.id.imageBtnLegends);
            imageButtonAdd = (ImageButton) findViewById(R.id.addnew_imagebutton);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shown when location was denied and the system will not ask again. OK opens the system
     * app-details settings screen for the hard-coded package name, so the user can grant the
     * permission there. Cancel only closes the dialog.
     */
    private void permissionDenyDialog(String permissionName) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        TextView alertTextView = new TextView(this);
        alertTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        alertTextView.setPadding(8, 8, 8, 8);
        alertTextView.setText(getString(R.string.alert_title));
        alertTextView.setTextSize(20.0f);
        alert.setCustomTitle(alertTextView);
        alert.setMessage(fromHtml("You have previously declined " + permissionName + " permission.\nYou must approve " + permissionName + " permission in \"Permissions\" in the app settings on your device"));
        alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + "com.talbeno.android.everomycareportal"));
                startActivity(intent);
            }
        });
        alert.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Canceled.
                dialog.dismiss();
            }
        });
        // setCancelable is applied to the shown dialog, so back presses and outside touches do not
        // close it and one of the two buttons must be pressed.
        AlertDialog decline_permission_dialog = alert.show();
        decline_permission_dialog.setCancelable(false);
    }

    /**
     * Rebuilds the list from the mileages field. The old sticky decoration is removed first so
     * that two header layers never draw at once. The divider is added only when no decoration
     * exists. On the first call the count is 0, so the divider goes in at index 0. On later calls
     * the removal leaves only the divider, a count of 1, so it is not added again. The new sticky
     * decoration is then inserted at index 1, after the divider.
     */
    private void setadapterforrecycler() {
        try {
            if (decor != null) {
                historyRecycler.removeItemDecoration(decor);
            }

            // Decorations
            adapter = new StickyMileageAdapter(this);
            DividerDecoration divider = new DividerDecoration.Builder(this)
                    .setHeight(R.dimen.default_divider_height)
                    .setPadding(R.dimen.default_divider_padding).setColorResource(R.color.sticky_background)
                    .build();

            historyRecycler.setHasFixedSize(true);
            historyRecycler.setLayoutManager(new LinearLayoutManager(this));
            if (historyRecycler.getItemDecorationCount() == 0)
                historyRecycler.addItemDecoration(divider);

            // The header decoration is bound to this adapter instance, which is why both are
            // recreated together on every call.
            decor = new StickyHeaderDecoration(adapter);
            historyRecycler.setAdapter(adapter);
            historyRecycler.addItemDecoration(decor, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Called by MonthYearPicker with the chosen month, in the same "month/year" text the field
     * shows. The method stores the request date and then reloads the list.
     */
    @Override
    public void SetMonthAndYear(String sMonthAndYear, int over) {
        try {
            monthChosenText.setText(sMonthAndYear);
            // The text is split on "/", with the month name before it and the year after. The
            // picker turns the name into a month number, so mSelectedDate becomes the year, that
            // number and "01", joined by dashes. Text without a "/" throws. The exception is only
            // printed, which leaves the old date in place and skips the reload.
            String[] abc = monthChosenText.getText().toString().trim().split("/");
            String sType = monthPicker.getMonthNumber(abc[0].trim());
            String strDate = Integer.parseInt(abc[1].trim()) + "-" + sType + "-" + "01";
            mSelectedDate = strDate;
            callGetMileageLst();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A helper request failed. The alert wording depends on whether the device is online at the
     * moment this runs.
     */
    @Override
    public void activityAborted(String errorMsg) {
        // uiHandler was created on the main thread in onCreate. Posting through it runs the dialog
        // and view work on the main thread, whatever thread calls back.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null)
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    CommonUtils commonUtils = new CommonUtils(MileageListingActivity.this);
                    if (commonUtils.isConnectingToInternet(MileageListingActivity.this))
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.http_error));
                    else
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * Called after a list request. The rows are read from extras under "mData" as an ArrayList of
     * Mileage.
     */
    @Override
    public void activityCompleted() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null)
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    mileages = (ArrayList<Mileage>) extras.get("mData");
                    // The container is shown even for an empty result, so the empty-records text
                    // inside it can appear.
                    findViewById(R.id.visibility_layout).setVisibility(View.VISIBLE);
                    float totaldistance = 0;
                    if (mileages != null && mileages.size() > 0) {
                        historyRecycler.setVisibility(View.VISIBLE);
                        setadapterforrecycler();
                        findViewById(R.id.EmptyRecordsTextView).setVisibility(View.GONE);
                        for (Mileage aData : mileages) {
                            totaldistance = totaldistance + aData.getTotalMiles();
                        }
                        // Each row's miles are added before formatting, so rows of 10.5 and 2.25
                        // give 12.75, shown as "12.75 miles".
                        totalDistanceText.setText(String.format("%.2f", totaldistance) + " miles");
                    } else {
                        findViewById(R.id.EmptyRecordsTextView).setVisibility(View.VISIBLE);
                        historyRecycler.setVisibility(View.GONE);
                        totalDistanceText.setText("0.0 miles");

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Called after the referential data request. Here extras "mData" holds MileageReferentialData,
     * while activityCompleted reads the same key as a mileage list, so the meaning of the key
     * depends on which callback fires.
     */
    @Override
    public void activityDone() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null)
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    referentialData = (MileageReferentialData) extras.get("mData");
                    // A dashboard entry skips the spinners and requests the list straight away,
                    // with the same steps as the dashboard branch of callGetMileageLst.
                    if (isFromDashboard) {
                        imageButtonAdd.setVisibility(View.GONE);
                        int id = getIntent().getIntExtra("FILTERID", 0);
                        SearchType = 1;
                        int mSelectedFilterId;

                        mSelectedDate = new CommonUtils(MileageListingActivity.this).getCurrentDateForWebservice();
                        // The last two characters of the service date string become "01", so a
                        // string that ends in a two-digit day points at the first day of that
                        // month.
                        mSelectedDate = mSelectedDate.substring(0, mSelectedDate.length() - 2) + "01";

                        mSelectedFilterId = 0;
                        mileageHelper.getMileageList(loginInfo.getAccessToken(), clientInfo.getClientId(), SearchType, mSelectedDate, "", CATEGORY_SELECTED, id, mSelectedFilterId, loginInfo.getAgencyArrayList().get(0), loginInfo.getFirstName(), loginInfo.getLastName(), 1);
                    } else {
                        spinnerCount = 0;
                        dateFilters = referentialData.getMileageFilterListData();
                        statusFilters = referentialData.getMileageStatusFilters();
                        // With no date filters, the duration spinner gets no adapter. The month
                        // controls are disabled and blanked so no month can be picked, and the
                        // empty text is shown.
                        if (referentialData.MileageFilterListData != null && !referentialData.MileageFilterListData.isEmpty()) {
                            durationSpinner.setAdapter(new CustomDatefilterAdpater(referentialData.MileageFilterListData, MileageListingActivity.this));
                        } else {
                            // Adding 0.5 before the int cast rounds to the nearest pixel, so 12.4
                            // becomes 12 and 12.6 becomes 13.
                            int paddingDp = (int) (getResources().getDimension(R.dimen.mileagemonthpadding) + 0.5f);
                            durationSpinner.setPadding(paddingDp, paddingDp, paddingDp, paddingDp);
                            mSelectedDate = "";
                            monthChosenText.setEnabled(false);
                            monthPickerButton.setEnabled(false);
                            monthChosenText.setText("");
                            monthChosenText.setBackgroundResource(R.drawable.roundedcorner_disabled);
                            monthChosenText.setPadding(paddingDp, paddingDp, paddingDp, paddingDp);
                            findViewById(R.id.EmptyRecordsTextView).setVisibility(View.VISIBLE);
                            historyRecycler.setVisibility(View.GONE);
                        }
                        // Android spinners report their first item through onItemSelected after
                        // layout. With a non-"Select" first item, that callback starts the first
                        // list load on this path.
                        statusSpinner.setAdapter(new CustomStatusAdpater(referentialData.getMileageStatusFilters(), MileageListingActivity.this));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * The session has expired. The dialog is closed, a toast is shown, and CommonUtils.logoutApp
     * ends the session.
     */
    @Override
    public void activityLogout() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null)
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), getString(R.string.session_expired), Toast.LENGTH_SHORT).show();
                    CommonUtils commonUtils = new CommonUtils(MileageListingActivity.this);
                    commonUtils.logoutApp();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The progress dialog is shown only if it is not already up, so overlapping requests do not
     * call show twice.
     */
    @Override
    public void activityStarted() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null)
                        if (!progressDialog.isShowing())
                            progressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows errorMsg in CommonUtils' referential-missing dialog after closing the progress dialog.
     */
    @Override
    public void activityStopped(String errorMsg) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null)
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    mCommonUtils.showReferentialMissingDailog(getString(R.string.alert_title), errorMsg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Requests the list with the current filters. Nothing is sent until referentialData has
     * loaded. The dashboard path always asks for duration type 1, the first day of the current
     * month and the FILTERID extra. The normal path takes the duration and status from the
     * spinners.
     */
    public void callGetMileageLst() {
        try {

            if (referentialData != null) {
                if (isFromDashboard) {
                    imageButtonAdd.setVisibility(View.GONE);
                    int id = getIntent().getIntExtra("FILTERID", 0);
                    SearchType = 1;
                    int mSelectedFilterId;

                    mSelectedDate = new CommonUtils(MileageListingActivity.this).getCurrentDateForWebservice();
                    mSelectedDate = mSelectedDate.substring(0, mSelectedDate.length() - 2) + "01";

                    mSelectedFilterId = 0;
                    mileageHelper.getMileageList(loginInfo.getAccessToken(), clientInfo.getClientId(), SearchType, mSelectedDate, "", CATEGORY_SELECTED, id, mSelectedFilterId, loginInfo.getAgencyArrayList().get(0), loginInfo.getFirstName(), loginInfo.getLastName(), 1);
                } else {
                    int mSelectedFilterId = 0;
                    int pendingFilterPostion = statusSpinner.getSelectedItemPosition();
                    // Any chosen duration other than the month search clears the date, so only
                    // SearchType 3 sends a month. While the spinner still shows "Select", the
                    // previous date is kept.
                    if (!durationSpinner.getSelectedItem().toString().equalsIgnoreCase("Select") && SearchType != 3)
                        mSelectedDate = "";
                    // With no status selected, or with "Select", filter id 0 is sent. Otherwise
                    // the id comes from statusFilters at the spinner position, which matches
                    // because the status adapter was built from the same getter of the referential
                    // data.
                    if (statusSpinner.getSelectedItem() == null || statusSpinner.getSelectedItem().toString().equalsIgnoreCase("Select")) {
                        mSelectedFilterId = 0;
                    } else {
                        mSelectedFilterId = statusFilters.get(pendingFilterPostion).getPendingFilterID();
                    }
                    // The status filter id goes in the same argument slot as the dashboard's
                    // FILTERID. The only other difference between the two calls is the trailing
                    // flag: 0 here, 1 on the dashboard path.
                    mileageHelper.getMileageList(loginInfo.getAccessToken(), clientInfo.getClientId(), SearchType, mSelectedDate, "", CATEGORY_SELECTED, mSelectedFilterId, 0, loginInfo.getAgencyArrayList().get(0), loginInfo.getFirstName(), loginInfo.getLastName(), 0);
                }
            }
        } catch (
                Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void clearOfflineTables() {

    }

    /**
     * Called when connectivity returns. It re-enables the duration spinner, and enables the month
     * controls only when the month search (SearchType 3) is active, so they stay off for every
     * other duration.
     */
    @Override
    public void connectionEstablished() {
        try {
            durationSpinner.setEnabled(true);
            if (SearchType == 3) {
                monthChosenText.setEnabled(true);
                monthPickerButton.setEnabled(true);
            } else {
                monthChosenText.setEnabled(false);
                monthPickerButton.setEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Disables all filter controls while offline, because each filter change ends in a server
     * request through callGetMileageLst.
     */
    @Override
    public void connectionLost() {
        try {
            Toast.makeText(this, getString(R.string.connection_lost), Toast.LENGTH_SHORT).show();
            durationSpinner.setEnabled(false);
            monthChosenText.setEnabled(false);
            monthPickerButton.setEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A delete request did not complete. Offline, the delete is stored in the local database, and
     * the row at extras "POSITION" is removed from the list at once; a store result of -1 leaves
     * the list untouched. Online, only an error alert is shown and the row stays.
     */
    @Override
    public void deleteAborted(int errorCode) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null)
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    // The cast needs an Integer under "POSITION". A missing value throws on
                    // unboxing, and the exception is only printed.
                    int position = (int) extras.get("POSITION");
                    CommonUtils commonUtils = new CommonUtils(MileageListingActivity.this);
                    if (!commonUtils.isConnectingToInternet(MileageListingActivity.this)) {
                        long isSaved = databaseHelper.deleteMileageSaveOffline(errorCode, loginInfo.getAgencyArrayList().get(0), loginInfo.getUserId());
                        if (isSaved != -1) {
                            mileages.remove(position);
                            adapter.notifyDataSetChanged();
                            if (mileages.isEmpty()) {
                                findViewById(R.id.EmptyRecordsTextView).setVisibility(View.VISIBLE);
                                historyRecycler.setVisibility(View.GONE);
                            }
                            Toast.makeText(MileageListingActivity.this, "Deleted item saved offline", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.http_error));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The server deleted the row, so the list is fetched again rather than edited locally.
     */
    @Override
    public void deleteDone() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null)
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    Toast.makeText(MileageListingActivity.this, "Transportation data deleted successfully", Toast.LENGTH_SHORT).show();
                    callGetMileageLst();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Only closes the progress dialog; errorMsg is not shown.
     */
    @Override
    public void deleteError(String errorMsg) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null)
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Both getters hand out the same map, so the request helpers and the delete helpers work on
     * one shared set of keys.
     */
    @Override
    public HashMap<String, Object> getExtra() {
        return extras;
    }

    @Override
    public HashMap<String, Object> getdeleteExtras() {
        return extras;
    }

    /**
     * Reloads the list whenever a sync reports at least one mapping, whatever its module. Only the
     * first mapping is checked, and when it belongs to the mileage module, its data id is kept in
     * transportationId. A null or empty list does nothing.
     */
    @Override
    public void offlineSyncDone(ArrayList<OfflineMapping> mappings) {
        try {
            if (mappings != null && !mappings.isEmpty()) {
                OfflineMapping mapping = mappings.get(0);
                if (mapping != null && mapping.getSync_module() != null) {
                    if (mapping.getSync_module().equalsIgnoreCase(getString(R.string.sync_mileage))) {
                        Log.i("TAG", "Sync Done");
                        transportationId = mapping.getDataId();
                    }
                }
                callGetMileageLst();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the detail screen for a new record, passing the client and the referential data. The
     * result comes back through resultLauncher. Offline, only the no-network alert is shown.
     */
    public void onAddTransportationClick(View view) {
        try {
            if (mCommonUtils.isConnectingToInternet()) {
                Intent intent = new Intent(MileageListingActivity.this, MileageDetailTripActivity.class).putExtra("INDIVIDUAL_DETAILS", clientInfo).putExtra("REFERENTIALDATA", referentialData);
                resultLauncher.launch(intent);
            } else
                mCommonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onBackButton_Click(View view) {
        finish();
    }

    /**
     * Set-up order matters. The helpers, the shared extras map and the login are created first,
     * then initialization looks up the views, and only then do the dashboard, legend and client
     * header steps touch those views. Any exception is only printed, so a failure early in the
     * block skips every later step, including the token check and the permission request.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            mCommonUtils = new CommonUtils(this);
            mCommonUtils.setPORTRAITforMobile();
            setContentView(R.layout.activity_mileagelisting);
            // The client, the dashboard flag and the view status come only from intent extras.
            // Without extras they keep their defaults.
            if (getIntent() != null) {
                if (getIntent().getExtras() != null) {
                    clientInfo = getIntent().getParcelableExtra("INDIVIDUAL_DETAILS");
                    isFromDashboard = getIntent().getBooleanExtra("ISFROMDASHBOARD", false);
                    viewStatus = getIntent().getStringExtra("VIEWSTATUS");
                }
            }
            tokenChecker = new CheckTokenExpiry(this, this);
            // The handler is bound to the looper of the thread running onCreate, the main thread,
            // which is why every callback posts through it.
            uiHandler = new Handler();
            progressDialog = new ProgressDialog(this);
            mileageHelper = new MileageHelper(this, this, this);
            databaseHelper = new DatabaseHelper(this);
            extras = new HashMap<String, Object>();
            loginInfo = databaseHelper.getLoginInfo();
            dateFilters = new ArrayList<MileageDateFilter>();
            statusFilters = new ArrayList<MileageStatusFilter>();
            statusSubFilters = new ArrayList<>();
            syncBroadcast = new OfflineSyncCompletedBroadcast();
            progressDialog.setMessage(getString(R.string.progress_message));
            progressDialog.setCancelable(false);
            initialization();
            if (isFromDashboard) {
                findViewById(R.id.relativeFilter).setVisibility(View.GONE);
                TextView txtNoRecord = (TextView) findViewById(R.id.listscreen_header);
                txtNoRecord.setText(viewStatus + " " + getString(R.string.mileage));
                imageButtonAdd.setVisibility(View.GONE);
            }
            isTablet = getResources().getBoolean(R.bool.isTablet);
            // The seven legends fill three rows in three columns on a tablet and four rows in two
            // columns on a phone.
            if (isTablet) {
                legend_gridview.setNumColumns(3);
            } else {
                legend_gridview.setNumColumns(2);
            }
            List<Legend> Legendlist = new ArrayList<Legend>();
            Legendlist.add(new Legend(R.drawable.mileage_document_attached_legend, getString(R.string.document_attached)));
            Legendlist.add(new Legend(R.drawable.parent_reviewed, getString(R.string.parent_reviewed)));
            Legendlist.add(new Legend(R.drawable.mileage_approved, getString(R.string.mileage_approved)));
            Legendlist.add(new Legend(R.drawable.mileage_rejected, getString(R.string.mileage_rejected)));
            Legendlist.add(new Legend(R.drawable.mileage_previously_rejected, getString(R.string.previously_rejected)));
            Legendlist.add(new Legend(R.drawable.mileage_invoice_generated, getString(R.string.invoice_generated)));
            Legendlist.add(new Legend(R.drawable.paid_legend, getString(R.string.paid)));
            legend_gridview.setAdapter(new CustomLegendAdaptor(Legendlist, this));
            legend_gridview.setVisibility(View.GONE);
            gridShowAnimation = AnimationUtils.loadAnimation(this, R.anim.grid_show);
            gridHideAnimation = AnimationUtils.loadAnimation(this, R.anim.grid_hide);
            AppCompatTextView txtLoginUserName = findViewById(R.id.txtLoginUserName);
            txtLoginUserName.setText(loginInfo.getFullName());
            userNameText.setText(clientInfo.getClientName());
            CommonUtils commonUtils = new CommonUtils(MileageListingActivity.this);
            String strDate = commonUtils.getCurrentDateInMonth();
            String sArrayDate[];
            sArrayDate = strDate.split("/");
            otherDetailsText.setText(clientInfo.getClientAge() + " Years, " + clientInfo.getClientGender());
            mCommonUtils.setUserImage(clientInfo.getClientGender(), clientInfo.getClientImage(), userIconView);
            statusSpinner.setOnItemSelectedListener(this);
            durationSpinner.setOnItemSelectedListener(this);
            // Both month controls parse the current field text as "month/year" to seed the picker
            // with that year and month. The pick comes back through SetMonthAndYear.
            monthChosenText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String[] sArrayDate = monthChosenText.getText().toString().trim().split("/");
                    String sMonth = sArrayDate[0].trim();
                    monthPicker = new MonthYearPicker(MileageListingActivity.this, Integer.parseInt(sArrayDate[1].trim()), sMonth, MileageListingActivity.this);
                    monthPicker.picMonthAndYear();
                }
            });
            monthPickerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String[] sArrayDate = monthChosenText.getText().toString().trim().split("/");
                    String sMonth = sArrayDate[0].trim();
                    monthPicker = new MonthYearPicker(MileageListingActivity.this, Integer.parseInt(sArrayDate[1].trim()), sMonth, MileageListingActivity.this);
                    monthPicker.picMonthAndYear();
                }
            });
            // The list starts hidden behind the empty text until activityCompleted or the offline
            // reload has rows to show.
            findViewById(R.id.EmptyRecordsTextView).setVisibility(View.VISIBLE);
            historyRecycler.setVisibility(View.GONE);
            // Offline, no token check runs, so nothing requests referential data at start-up, and
            // callGetMileageLst stays a no-op until that data arrives.
            if (mCommonUtils.isConnectingToInternet())
                tokenChecker.checkTokenTime();

            // Ask for fine location access if it has not been granted yet
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // The answer arrives in onRequestPermissionsResult under REQUEST_LOCATION.
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Detaches the activity from the broadcast object so that no sync callback reaches it after
     * destruction. The receiver itself is unregistered in onPause.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (syncBroadcast != null) {
                syncBroadcast.setSyncDelegates(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both spinners share this listener and are told apart by view id. A "Select" item in either
     * spinner loads nothing.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            int viewId = parent.getId();
            if (viewId == R.id.status_spinner) { //only load data, if user chose something other than "Select"
                if (!statusSpinner.getSelectedItem().toString().equalsIgnoreCase("Select")) {
                    callGetMileageLst();
                }
            } else if (viewId == R.id.duration_spinner) {
                if (!durationSpinner.getSelectedItem().toString().equalsIgnoreCase("Select")) {
                    // The cast works because the duration adapter's getItem returns the
                    // MileageDateFilter itself, not its name.
                    MileageDateFilter selectedDate = (MileageDateFilter) durationSpinner.getSelectedItem();
                    SearchType = selectedDate.getDurationFilterId();
                    if (SearchType == 3) {
                        monthChosenText.setBackgroundResource(R.drawable.roundedcorner);
                        monthChosenText.setEnabled(true);
                        monthPickerButton.setEnabled(true);
                        // The field shows the first and third "/"-separated parts of
                        // getCurrentDateInMonth, upper-cased, as "month/year". That text is then
                        // split again to build mSelectedDate in the same year, month number, "01"
                        // form that SetMonthAndYear uses.
                        String[] sCurrentDate = mCommonUtils.getCurrentDateInMonth().split("/");
                        monthChosenText.setText(sCurrentDate[0].toUpperCase(Locale.getDefault()) + "/" + sCurrentDate[2]);
                        String[] sArrayDate = monthChosenText.getText().toString().trim().split("/");
                        String sMonth = sArrayDate[0].trim();
                        monthPicker = new MonthYearPicker(MileageListingActivity.this, Integer.parseInt(sArrayDate[1].trim()), sMonth, MileageListingActivity.this);
                        String sType = monthPicker.getMonthNumber(sArrayDate[0].trim());
                        String strDate = Integer.parseInt(sArrayDate[1].trim()) + "-" + sType + "-" + "01";
                        mSelectedDate = strDate;
                        // getDimension already returns pixels, so the value is used as it is. For
                        // example, 10 px at density 2.0 gives 10 px padding.
                        int paddingDp = (int) (getResources().getDimension(R.dimen.mileagemonthpadding) + 0.5f);
                        monthChosenText.setPadding(paddingDp, paddingDp, paddingDp, paddingDp);

                    } else {
                        // Any other duration clears the date and greys out the month controls, but
                        // the field still shows the current month.
                        mSelectedDate = "";
                        monthChosenText.setEnabled(false);
                        monthPickerButton.setEnabled(false);
                        monthChosenText.setBackgroundResource(R.drawable.roundedcorner_disabled);
                        int paddingDp = (int) (getResources().getDimension(R.dimen.mileagemonthpadding) + 0.5f);
                        monthChosenText.setPadding(paddingDp, paddingDp, paddingDp, paddingDp);
                        String[] sCurrentDate = mCommonUtils.getCurrentDateInMonth().split("/");
                        monthChosenText.setText(sCurrentDate[0].toUpperCase(Locale.getDefault()) + "/" + sCurrentDate[2]);
                    }
                    // Reached for any non-"Select" duration after SearchType and mSelectedDate are
                    // set; callGetMileageLst reads both.
                    callGetMileageLst();
                }
            }
            spinnerCount++;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onLaunchpadClick(View view) {
        // Returns to HomeActivity with the client and the dashboard flag. FLAG_ACTIVITY_CLEAR_TOP
        // removes activities above an existing home instance, and finish closes this screen in
        // either case.
        startActivity(new Intent(MileageListingActivity.this, HomeActivity.class).putExtra("INDIVIDUAL", clientInfo).putExtra("ENABLE_DASHBOARD", "TRUE").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    public void onNavigationClick(View view) {
        // Opens settings, tagging the caller as MILEAGE and passing the client along.
        startActivity(new Intent(MileageListingActivity.this, SettingsScreen.class).putExtra("CLASS", "MILEAGE").putExtra("INDIVIDUAL", clientInfo));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Undoes the registration from onResume, which registers again on return.
        try {
            unregisterReceiver(syncBroadcast);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the location request code is handled. An empty grantResults, as when the request is
     * interrupted, skips the loop and counts as accepted.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The switch contains a case for each permission you plan on using
        switch (requestCode) {
            case REQUEST_LOCATION:
                boolean allAccepted = true;
                for (int perResult : grantResults) {
                    if (perResult != PackageManager.PERMISSION_GRANTED) {
                        allAccepted = false;
                        break;
                    }
                }
                if (!allAccepted) {
                    // After a denial, a false rationale answer means the system will not show the
                    // prompt again, so the settings dialog is the only way left to grant the
                    // permission.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                            android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                        String permissionName = "Location";
                        permissionDenyDialog(permissionName);
                    }
                }
                break;
        }

    }

    @Override
    protected void onResume() {
        // Listens for both connectivity changes and sync completion until onPause. The delegate is
        // set after registration and cleared in onDestroy.
        super.onResume();
        try {
            // Both actions, connectivity changes and the app's sync completion, are delivered to
            // the same syncBroadcast.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            intentFilter.addAction(GlobalData.SYNC_COMPLETED);
            registerReceiver(syncBroadcast, intentFilter);
            syncBroadcast.setSyncDelegates(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * The row index comes from the delete icon's tag, which onBindViewHolder sets to the bound
     * position. A row with a non-zero transportation id is deleted on the server, and the outcome
     * arrives in deleteDone or deleteAborted. A zero id marks a row held only in the local
     * database; it is deleted there by mapping id and removed from the list at once.
     */
    public void onTransportationDelete(View view) {
        int pos = (Integer) view.getTag();
        final Dialog myDialog = new Dialog(this);
        myDialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        myDialog.setContentView(R.layout.alertdialog_yes_no);
        myDialog.setCancelable(false);
        LinearLayout yesButton = (LinearLayout) myDialog.findViewById(R.id.yesButton_layout);
        LinearLayout noButton = (LinearLayout) myDialog.findViewById(R.id.noButton_layout);
        TextView txtMessage = (TextView) myDialog.findViewById(R.id.txtMessage);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (mileages != null && mileages.get(pos).getTransportationID() != 0) {
                        // The login is read again from the database so the request uses the latest
                        // access token.
                        LoginInfo loginInfo = databaseHelper.getLoginInfo();
                        mileageHelper.deleteMileageData(loginInfo.getAccessToken(), mileages.get(pos).getTransportationID(), pos, loginInfo.getAgencyArrayList().get(0));
                    } else {
                        LoginInfo loginInfo = databaseHelper.getLoginInfo();
                        long isDeleted = databaseHelper.deleteMileageDetailsifExist(mileages.get(pos).getMappingId(), loginInfo.getUserId(), loginInfo.getAgencyArrayList().get(0));
                        if (isDeleted != -1) {
                            mileages.remove(pos);
                            adapter.notifyDataSetChanged();
                            Toast.makeText(MileageListingActivity.this, "Item deleted successfully", Toast.LENGTH_SHORT).show();
                            // The count is checked after the removal. At 0 the list is hidden
                            // behind the empty text.
                            if (adapter.getItemCount() == 0) {
                                findViewById(R.id.EmptyRecordsTextView).setVisibility(View.VISIBLE);
                                historyRecycler.setVisibility(View.GONE);
                            }
                        }
                    }
                    // Scrolls to the row above the deleted one; index 0 has no such row. This runs
                    // on both paths, before any server delete has finished.
                    if (pos != 0)
                        historyRecycler.getLayoutManager().scrollToPosition(pos - 1);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The dialog closes whether the delete was sent, done locally, or threw.
                    myDialog.dismiss();
                }
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        String msg = "Are you sure to delete the selected transportation data?";
        txtMessage.setText(msg);
        myDialog.show();
    }

    /**
     * Toggles the legend grid and its label. The arrow icon is turned 180 degrees while the
     * legends show. On hide, visibility goes to GONE right after the hide animation starts.
     */
    public void onViewlegendsClick(View view) {
        try {
            if (legendsVisible) {
                legendsVisible = false;
                legendViewText.setText(getString(R.string.view_legends));
                imageBtnLegends.setRotation(0);
                legend_gridview.startAnimation(gridHideAnimation);
                legend_gridview.setVisibility(View.GONE);
                legend_gridview.getAnimation().setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }
                });
            } else {
                legendsVisible = true;
                legend_gridview.setVisibility(View.VISIBLE);
                imageBtnLegends.setRotation(180);
                legendViewText.setText(getString(R.string.hide_legends));
                legend_gridview.startAnimation(gridShowAnimation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The token refresh did not complete. Online, the refresh-logout dialog is offered; offline,
     * the plain no-network alert is shown.
     */
    @Override
    public void refreshTokenAborted() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null)
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    CommonUtils commonUtils = new CommonUtils(MileageListingActivity.this);
                    if (commonUtils.isConnectingToInternet(MileageListingActivity.this))
                        commonUtils.showRefreshLogoutDialog(getString(R.string.http_error));
                    else
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * A fresh token has been stored, so the login is read again and referential data is requested
     * for this client; the answer arrives through the activity callbacks.
     */
    @Override
    public void refreshTokenDone() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    LoginInfo loginInfo = databaseHelper.getLoginInfo();
                    mileageHelper.getMileageReferentialData(loginInfo.getAccessToken(), clientInfo.getClientId(), CATEGORY_SELECTED, loginInfo.getAgencyArrayList().get(0), SOURCE, loginInfo, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Ends with the refresh-logout dialog showing errorMsg.
     */
    @Override
    public void refreshTokenError(String errorMsg) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null)
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    CommonUtils commonUtils = new CommonUtils(MileageListingActivity.this);
                    commonUtils.showRefreshLogoutDialog(errorMsg);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Unlike activityStarted, this calls show without checking whether the dialog is already up.
     */
    @Override
    public void refreshTokenStarted() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null)
                        progressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Spinner adapter for the duration filters that shows each filter's duration name in
     * spinner_items. BaseAdapter's getDropDownView falls back to getView, so the open list uses
     * the same row layout.
     */
    class CustomDatefilterAdpater extends BaseAdapter {

        private Activity mActivity;
        private LayoutInflater mInflater;
        private ArrayList<MileageDateFilter> mileageDateFilterArrayList;

        CustomDatefilterAdpater(ArrayList<MileageDateFilter> activity, Activity mAct) {
            this.mileageDateFilterArrayList = activity;
            this.mActivity = mAct;
            mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

        /**
         * A recycled view is reused when one is given, and a new row is inflated only when it is
         * null. The name is set on every call, so recycled rows never keep an old label.
         */
        public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
            View myView = paramView;
            if (paramView == null) {
                myView = mInflater.inflate(R.layout.spinner_items, paramViewGroup, false);
            }
            TextView textView_servicecode = myView.findViewById(R.id.cust_view);
            try {
                textView_servicecode.setText(mileageDateFilterArrayList.get(paramInt).getDurationfilterName());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return myView;
        }
    }

    /**
     * Uses the same layout and view reuse as the duration adapter and shows each status filter's
     * pending-filter name. Its positions match statusFilters, which callGetMileageLst indexes by
     * spinner position.
     */
    class CustomStatusAdpater extends BaseAdapter {

        private Activity mActivity;
        private LayoutInflater mInflater;
        private ArrayList<MileageStatusFilter> mileageStatusFilterArrayList;


        CustomStatusAdpater(ArrayList<MileageStatusFilter> activity, Activity mAct) {
            this.mileageStatusFilterArrayList = activity;
            this.mActivity = mAct;
            mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

        public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
            View myView = paramView;
            if (paramView == null) {
                myView = mInflater.inflate(R.layout.spinner_items, paramViewGroup, false);
            }
            TextView textView_servicecode = myView.findViewById(R.id.cust_view);
            try {
                textView_servicecode.setText(mileageStatusFilterArrayList.get(paramInt).getPendingFilterName());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return myView;
        }
    }

    /**
     * Adapter over the activity's mileages field. It reads the field live rather than keeping a
     * copy, so any change to that list has to be followed by a notify or a rebuild. It also
     * supplies header ids and header views to StickyHeaderDecoration.
     */
    public class StickyMileageAdapter extends RecyclerView.Adapter<StickyMileageAdapter.ViewHolder> implements StickyHeaderDecoration.StickyHeaderAdapter<StickyMileageAdapter.HeaderHolder> {

        private LayoutInflater mInflater;

        StickyMileageAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        /**
         * Header ids come straight from each row's getHeaderId, and the decoration uses them to
         * decide where date headers go.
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

        @Override
        public void onBindHeaderViewHolder(HeaderHolder holder, int position) {
            try {
                // The header shows the row's date and the total from getTotalDistance, which adds
                // every row with that date. A total of 4.66 prints as "4.66 miles".
                holder.headerText.setText(mileages.get(position).getTransportationDate());
                float totaldistance = getTotalDistance(mileages.get(position).getTransportationDate());
                holder.headerDistanceText.setText(totaldistance + " miles");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.row_mileagelist, parent, false);
            return new ViewHolder(view);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            try {
                // Rows flagged 1 as automatic get the auto colour and the calculated label. Any
                // other value is shown as a manual entry.
                if (mileages.get(position).getAutomatic() == 1) {
                    holder.milesText.setTextColor(getResources().getColor(R.color.miles_auto_text));
                    holder.milesCalculateLabel.setVisibility(View.VISIBLE);
                } else {
                    holder.milesCalculateLabel.setVisibility(View.GONE);
                    holder.milesText.setTextColor(getResources().getColor(R.color.text_black));
                }
                holder.milesText.setText(mileages.get(position).getTotalMiles() + " mi.");
                holder.nameText.setText(mileages.get(position).getVendorName());
                if (mileages.get(position).getStatus() != null) {
                    // The delete icon shows only for editable rows whose status is draft,
                    // previously rejected, rejected or document attached, compared
                    // case-insensitively with string resources. Every other row hides the icon
                    // with INVISIBLE, which keeps its space so rows stay aligned.
                    if (mileages.get(position).getIsEditable() != 0 && (mileages.get(position).getStatus().equalsIgnoreCase(getString(R.string.draft)) || mileages.get(position).getStatus().equalsIgnoreCase(getString(R.string.previously_rejected)) || mileages.get(position).getStatus().equalsIgnoreCase(getString(R.string.mileage_rejected)) || mileages.get(position).getStatus().equalsIgnoreCase(getString(R.string.document_attached)))) {
                        holder.deleteImage.setVisibility(View.VISIBLE);
                        holder.statusImage.setVisibility(View.VISIBLE);
                        // Three of the checks use the upper-case string resources and the last
                        // uses the plain draft resource. equalsIgnoreCase makes the case on either
                        // side irrelevant.
                        if (mileages.get(position).getStatus().equalsIgnoreCase(getString(R.string.previously_rejected_uppercase))) {
                            holder.statusImage.setImageResource(R.drawable.status_prev_rejected);
                        } else if (mileages.get(position).getStatus().toUpperCase().equalsIgnoreCase(getString(R.string.document_attached_uppercase))) {
                            holder.statusImage.setImageResource(R.drawable.status_document_attached);
                        } else if (mileages.get(position).getStatus().equalsIgnoreCase(getString(R.string.mileage_rejected_uppercase))) {
                            holder.statusImage.setImageResource(R.drawable.status_rejected);
                        } else if (mileages.get(position).getStatus().equalsIgnoreCase(getString(R.string.draft))) {
                            holder.statusImage.setImageResource(R.drawable.draft);
                        }
                    } else {
                        holder.deleteImage.setVisibility(View.INVISIBLE);
                        holder.statusImage.setVisibility(View.VISIBLE);
                        // Locked rows get an icon for approved, paid, invoice generated or parent
                        // reviewed.
                        if (mileages.get(position).getStatus().equalsIgnoreCase(getString(R.string.approved))) {
                            holder.statusImage.setImageResource(R.drawable.status_approved);
                        } else if (mileages.get(position).getStatus().toUpperCase().equalsIgnoreCase(getString(R.string.paid))) {
                            holder.statusImage.setImageResource(R.drawable.mileagestatus_paid);
                        } else if (mileages.get(position).getStatus().toUpperCase().equalsIgnoreCase(getString(R.string.invoice_generated))) {
                            holder.statusImage.setImageResource(R.drawable.status_invoice_generated);
                        } else if (mileages.get(position).getStatus().equalsIgnoreCase(getString(R.string.parent_reviewed))) {
                            holder.statusImage.setImageResource(R.drawable.status_parent_reviewed);
                        }
                    }
                }
                float totalAmount = 0;
                try {
                    // Math.max(1, size) makes the loop run once for an empty trip list, so the
                    // else branch can blank the trip fields. With trips, each pass adds that
                    // trip's amount to totalAmount and overwrites the texts. The row ends with the
                    // summed amount and with the fee, round-trip mark and places of the last trip,
                    // so amounts of 10.5 and 4.25 show a formatted 14.75.
                    for (int i = 0; i < Math.max(1, mileages.get(position).getMileageTripList().size()); i++) {
                        if (mileages.get(position).getMileageTripList() != null && !mileages.get(position).getMileageTripList().isEmpty()) {
                            totalAmount = totalAmount + Float.valueOf(mileages.get(position).getMileageTripList().get(i).getAmount());
                            String sAmount = "" + totalAmount;
                            String FormattedAmount = mCommonUtils.getFormattedAmount(sAmount);
                            holder.amountText.setText(FormattedAmount);

                            Float tollFee = mileages.get(position).getMileageTripList().get(i).getTollAndParkingFee();
                            String sParkingfee = "" + tollFee;
                            String FormattedTollParkingFee = mCommonUtils.getFormattedAmount(sParkingfee);
                            holder.tollParkingFeeText.setText(FormattedTollParkingFee);

                            if (mileages.get(position).getMileageTripList().get(i).getRoundTrip())
                                holder.roundTripText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_circle_violet_24dp, 0, 0, 0);
                            else
                                holder.roundTripText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_close_violet_24, 0, 0, 0);

                            // A non-empty start trip label is shown first; otherwise the start
                            // street is used. The stop side below follows the same rule.
                            if (mileages.get(position).getMileageTripList().get(i).getStartTrip() != null && !mileages.get(position).getMileageTripList().get(i).getStartTrip().equalsIgnoreCase("")) {
                                holder.leavesFromText.setText(mileages.get(position).getMileageTripList().get(i).getStartTrip());
                            } else {
                                holder.leavesFromText.setText(mileages.get(position).getMileageTripList().get(i).getStartStreet());
                            }

                            if (mileages.get(position).getMileageTripList().get(i).getStopTrip() != null && !mileages.get(position).getMileageTripList().get(i).getStopTrip().equalsIgnoreCase("")) {
                                holder.goesToText.setText(mileages.get(position).getMileageTripList().get(i).getStopTrip());
                            } else {
                                holder.goesToText.setText(mileages.get(position).getMileageTripList().get(i).getStopStreet());
                            }

                            holder.goesToLabel.setVisibility(View.VISIBLE);
                            holder.leaveFromLabel.setVisibility(View.VISIBLE);
                            holder.leavesFromText.setVisibility(View.VISIBLE);
                            holder.goesToText.setVisibility(View.VISIBLE);

                        } else {
                            // Without trips, the amount and the fee both show the formatted zero
                            // total, the round-trip icon is cleared, and the place labels are
                            // hidden.
                            holder.amountText.setText(mCommonUtils.getFormattedAmount("" + totalAmount));
                            holder.tollParkingFeeText.setText(mCommonUtils.getFormattedAmount("" + totalAmount));
                            holder.roundTripText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            holder.goesToLabel.setVisibility(View.GONE);
                            holder.leaveFromLabel.setVisibility(View.GONE);
                            holder.leavesFromText.setVisibility(View.GONE);
                            holder.goesToText.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The divider under a row shows only when another row follows and that row does
                // not start a new header. The last row never gets one.
                if (position != mileages.size() - 1 && !mileages.get(position + 1).getHeader()) {
                    holder.dividerView.setVisibility(View.VISIBLE);
                } else {
                    holder.dividerView.setVisibility(View.GONE);
                }
                // The position is read again at click time through getAdapterPosition, so the
                // right record opens even if rows have moved since binding. Opening needs a
                // connection, and the result comes back through resultLauncher.
                holder.itemLayout.setOnClickListener(v -> {
                    if (mCommonUtils.isConnectingToInternet()) {
                        int clickedPosition = holder.getAdapterPosition();
                        Intent intent = new Intent(MileageListingActivity.this, MileageDetailTripActivity.class);
                        intent.putExtra("MILEAGE", mileages.get(clickedPosition));
                        intent.putExtra("REFERENTIALDATA", referentialData);
                        intent.putExtra("INDIVIDUAL_DETAILS", clientInfo);
                        resultLauncher.launch(intent);
                    } else {
                        mCommonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
                    }
                });
                // onTransportationDelete reads this tag to find the row to delete.
                holder.deleteImage.setTag(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The adapter is only created after mileages holds at least one row, so the field is set
         * whenever this is read.
         */
        @Override
        public int getItemCount() {
            return mileages.size();
        }

        /**
         * Holds the header's date text and its miles total.
         */
        class HeaderHolder extends RecyclerView.ViewHolder {
            TextView headerText, headerDistanceText;

            HeaderHolder(View itemView) {
                super(itemView);
                try {
                    headerText = (TextView) itemView.findViewById(R.id.list_header_text);
                    headerDistanceText = (TextView) itemView.findViewById(R.id.textViewTotalDistance);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Looks up each row view once per holder, so binding does not repeat findViewById.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            TextView dateText, distanceText, milesCalculateLabel;
            TextView nameText, milesText, amountText, tollParkingFeeText, leavesFromText, goesToText, leaveFromLabel, goesToLabel, roundTripText;
            ImageView deleteImage;
            ViewGroup itemLayout;
            ImageView statusImage;
            View dividerView;

            public ViewHolder(View view) {
                super(view);
                try {
                    milesCalculateLabel = (TextView) view.findViewById(R.id.label_miles_calculate);
                    dateText = (TextView) view.findViewById(R.id.textviewDate);
                    distanceText = (TextView) view.findViewById(R.id.textViewTotalDistance);
                    nameText = (TextView) view.findViewById(R.id.textviewName);
                    milesText = (TextView) view.findViewById(R.id.textviewMiles);
                    amountText = (TextView) view.findViewById(R.id.textviewAmount);
                    tollParkingFeeText = (TextView) view.findViewById(R.id.textviewTollParkingfee);
                    leavesFromText = (TextView) view.findViewById(R.id.textviewLeavesFrom);
                    goesToText = (TextView) view.findViewById(R.id.textviewGoesTo);
                    leaveFromLabel = (TextView) view.findViewById(R.id.labelLeavefrom);
                    goesToLabel = (TextView) view.findViewById(R.id.labelGoesTo);
                    roundTripText = (TextView) view.findViewById(R.id.txtRoundtrip);
                    deleteImage = (ImageView) view.findViewById(R.id.imgDelete);
                    itemLayout = (ViewGroup) view.findViewById(R.id.transportationitemlayout);
                    statusImage = (ImageView) view.findViewById(R.id.imgStatus);
                    dividerView = view.findViewById(R.id.viewDivider);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

    }
}
