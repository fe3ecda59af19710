/*
 * Shows the mileage trips attached to one client's invoice, grouped under date headers with
 * per-date and overall mile totals, and lets the user add, edit and delete trips before handing
 * the edited list back to the screen that opened it. Loading runs as a chain of callbacks:
 * onCreate starts a token check when online, refreshTokenDone requests referential data,
 * activityDone stores it and calls callGetMileageLst, and that method either redraws the list
 * already held or asks for the invoice's trips, which activityCompleted then draws from the shared
 * extras map. Added or edited trips come back through the result launcher registered in the
 * constructor. Deletions happen locally and are remembered by transportation ID. The enabled state
 * of the add-to-invoice button stands for unsaved changes, and the adapter reads mileageList
 * directly, so each change to that list is followed by a rebind or a new adapter.
 */
package com.talbeno.android.everomycareportal.SDS;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talbeno.android.everomycareportal.GlobalData;
import com.talbeno.android.everomycareportal.Helper.CheckTokenExpiry;
import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.Helper.MileageHelper;
import com.talbeno.android.everomycareportal.HomeActivity;
import com.talbeno.android.everomycareportal.Mileage.MileageDetailTripActivity;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.InvoiceVendorInfo;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.Model.Mileage;
import com.talbeno.android.everomycareportal.Model.MileageDateFilter;
import com.talbeno.android.everomycareportal.Model.MileageReferentialData;
import com.talbeno.android.everomycareportal.Model.MileageStatusFilter;
import com.talbeno.android.everomycareportal.Model.MileageStatusSubFilter;
import com.talbeno.android.everomycareportal.Model.SDSBudgetProgram;
import com.talbeno.android.everomycareportal.Model.SDSInvoice;
import com.talbeno.android.everomycareportal.Offline.OfflineMapping;
import com.talbeno.android.everomycareportal.Offline.OfflineSyncCompletedBroadcast;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.SettingsScreen;
import com.talbeno.android.everomycareportal.Utils.BaseAppCompatActivity;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.Utils.DividerDecoration;
import com.talbeno.android.everomycareportal.Utils.MonthYearPicker;
import com.talbeno.android.everomycareportal.Utils.StickyHeaderDecoration;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.DeleteViewDelegetes;
import com.talbeno.android.everomycareportal.ViewDelegates.RefreshTokenViewDelegates;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

/**
 * Acts as the delegate for token refresh, list loading, deletion, offline sync, spinner selection
 * and month picking. The token, load and delete callbacks post their UI work through uiHandler,
 * while the connection and sync callbacks touch views directly.
 */
public class InvoiceMileageListingActivity extends BaseAppCompatActivity implements
        RefreshTokenViewDelegates, CommonViewDelegates, DeleteViewDelegetes,
        OfflineSyncCompletedBroadcast.SyncDelegates, AdapterView.OnItemSelectedListener, MonthYearPicker.MonthYearSelectionInterface {

    /**
     * Passed with CATEGORY_SELECTED to getMileageReferentialData in refreshTokenDone, and
     * otherwise not read in this class.
     */
    private static String SOURCE = "INVOICE";
    private static String CATEGORY_SELECTED = "INDIVIDUAL";
    /**
     * Registered in the constructor and used both by the add button and by a row click, so one
     * result handler serves new and edited trips alike.
     */
    ActivityResultLauncher<Intent> activityLauncher;
    CommonUtils commonUtils;
    /**
     * A single map handed out by both getExtra and getdeleteExtras. The callbacks read "mData" and
     * "POSITION" from it, so any value they expect must be in this map before they run.
     */
    HashMap<String, Object> extras;
    CheckTokenExpiry tokenChecker;
    ProgressDialog progressDialog;
    Handler uiHandler;
    DatabaseHelper databaseHelper;
    LoginInfo loginInfo;
    MileageHelper mileageHelper;
    OfflineSyncCompletedBroadcast syncBroadcast;
    /**
     * The one list behind the adapter, the totals and the result sent back. Rows are addressed by
     * adapter position, so the order here is the on-screen order, and the list may be null if the
     * caller passed none.
     */
    ArrayList<Mileage> mileageList;
    MileageReferentialData referentialData;
    ArrayList<MileageDateFilter> dateFilters;
    ArrayList<MileageStatusFilter> statusFilters;
    ArrayList<MileageStatusSubFilter> statusSubFilterList;
    /**
     * Holds the duration filter ID of the chosen spinner item. The value 3 switches the month
     * controls on, and any other value clears and disables them.
     */
    private int SearchType = 0;
    ViewGroup monthLayout;
    private MonthYearPicker monthPicker = null;
    /**
     * Built as year, month number and "-01" joined by dashes from the month text, and reset to an
     * empty string when a non-month duration is chosen.
     */
    private String mSelectedDate = "";
    private GridView legend_gridview;
    /**
     * Kept so that setadapterforrecycler can remove the previous sticky header decoration before
     * it adds one bound to the new adapter.
     */
    private StickyHeaderDecoration decor;
    private ImageButton btnAddTransportation;
    /**
     * Set from the data ID of the first offline mapping when its sync module matches the mileage
     * module.
     */
    private int transportationId;
    private SDSBudgetProgram invoiceSelectedProgram;
    private InvoiceVendorInfo vendorInfo;
    /**
     * Taken from the invoice's receipt ID in onCreate and passed to the server request for the
     * invoice's trips. It stays 0 when no invoice arrives in the intent.
     */
    private int invoiceId;
    private String invoiceDate;
    private int spinnerCount = 0;
    /**
     * IDs of saved trips removed on this screen, returned as DELETE_ID_LIST. A non-empty list also
     * makes callGetMileageLst keep the local list instead of loading from the server again.
     */
    private ArrayList<Integer> transportationDeleteList;
    private SDSInvoice sdsInvoice;

    TextView totalDistanceText, monthChosenText, monthLabel, addToInvoiceButton, userName, otherDetails;
    ImageView userIcon;
    ImageButton monthImageButton;
    Spinner durationSpinner, statusSpinner;
    RecyclerView historyRecyclerView;
    private StickyMileageAdapter adapter;
    ClientInfo clientInfo;

    /**
     * Turns the add-to-invoice button off and paints it with a fixed muted colour and the pressed
     * background. While it is off, onBackButton_Click returns without asking to save.
     */
    private void disableSaveButton() {
        addToInvoiceButton.setClickable(false);
        addToInvoiceButton.setEnabled(false);
        addToInvoiceButton.setTextColor(Color.parseColor("#AEB0B3"));
        addToInvoiceButton.setBackgroundResource(R.drawable.savebtn_pressed);
    }

    /**
     * Turns the add-to-invoice button back on. From then on the back button asks whether to save,
     * because onBackButton_Click treats an enabled, clickable and shown button as unsaved changes.
     */
    private void enableSaveButton() {
        addToInvoiceButton.setClickable(true);
        addToInvoiceButton.setEnabled(true);
        addToInvoiceButton.setTextColor(Color.WHITE);
        addToInvoiceButton.setBackgroundResource(R.drawable.save_cusbtn_selector);
    }

    /**
     * The launcher is registered in the constructor, which runs before the activity is started;
     * AndroidX requires registerForActivityResult to be called before that point.
     */
    public InvoiceMileageListingActivity() {
        activityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // Only an OK result whose extras carry "IS SAVE" set to true changes anything,
                    // so a cancelled or unsaved trip screen leaves the list and the button as they
                    // were.
                    if (result.getResultCode() == RESULT_OK) {
                        try {
                            Intent data = result.getData();
                            if (data != null && data.getExtras() != null) {
                                boolean isSave = data.getExtras().getBoolean("IS SAVE", false);
                                boolean isAddNewMileage = data.getExtras().getBoolean("NEW MILEAGE", false);
                                // A new trip comes back without an edit position and so gets -1.
                                // An edited trip carries the index it had when its row was
                                // clicked.
                                int mileageEditPosition = data.getExtras().getInt("EDIT_POSITION", -1);
                                if (isSave) {
                                    enableSaveButton();
                                    addToInvoiceButton.setEnabled(true);
                                    addToInvoiceButton.setBackgroundResource(R.drawable.save_cusbtn_selector);
                                    Mileage mileage = data.getExtras().getParcelable("MILEAGE");
                                    // Each returned trip gets a mapping ID of -1 before it is
                                    // placed in the list, whether it is new or edited.
                                    mileage.setMappingId(-1);
                                    // An edited trip replaces the row at its old index, and a new
                                    // trip is appended. When mileageList is null the new trip has
                                    // nowhere to go.
                                    if (!isAddNewMileage) {
                                        updateMileageList(mileage, mileageEditPosition);
                                    } else {
                                        if (mileageList != null) {
                                            mileageList.add(mileage);
                                        }
                                    }
                                    // Dates compare as text, so the order is chronological only if
                                    // the date format sorts that way. IDs compare as numbers, so
                                    // in descending order 10 comes before 9. A row with no date
                                    // compares equal to every row.
                                    Collections.sort(mileageList,
                                            (lhs, rhs) -> {
                                                // Sort by date descending, same dates by transportation ID descending
                                                if (lhs.getTransportationDate() != null && rhs.getTransportationDate() != null) {
                                                    // Example: two trips on the same date with IDs 12
                                                    // and 7 sort as 12 then 7; trips on different dates
                                                    // sort by their date text from the greatest down.
                                                    if (lhs.getTransportationDate().equals(rhs.getTransportationDate()))
                                                        return Integer.compare(rhs.getTransportationID(), lhs.getTransportationID());
                                                    else
                                                        return rhs.getTransportationDate().compareTo(lhs.getTransportationDate());

                                                } else {
                                                    return 0;
                                                }

                                            });

                                    //Add header list
                                    int index = 0;
                                    // Dates met so far. After sorting, equal dates sit next to
                                    // each other, so each date group gets one header ID counting
                                    // up from 1. Example: dates A, A, B give IDs 1, 1, 2 and
                                    // header flags true, false, true.
                                    ArrayList<String> headerList = new ArrayList<>();
                                    for (int i = 0; i < mileageList.size(); i++) {
                                        if (headerList.contains(mileageList.get(i).getTransportationDate())) {
                                            mileageList.get(i).setHeader(Boolean.FALSE);
                                            mileageList.get(i).setHeaderId(index);
                                        } else {
                                            index++;
                                            mileageList.get(i).setHeader(Boolean.TRUE);
                                            mileageList.get(i).setHeaderId(index);
                                            headerList.add(mileageList.get(i).getTransportationDate());
                                        }
                                    }
                                    // A fresh adapter and decoration are built here so the sticky
                                    // headers use the header IDs just assigned.
                                    if (mileageList != null && !mileageList.isEmpty()) {
                                        findViewById(R.id.EmptyRecordsTextView).setVisibility(View.GONE);
                                        historyRecyclerView.setVisibility(View.VISIBLE);
                                        setadapterforrecycler();
                                        historyRecyclerView.setVisibility(View.VISIBLE);
                                        // Sums every row's miles as a float and shows two
                                        // decimals. Example: 1.5 and 2.25 give "3.75 miles". The
                                        // empty case writes the literal "0.0 miles" instead.
                                        float totalMiles = 0;
                                        for (Mileage obj : mileageList) {
                                            totalMiles = totalMiles + obj.getTotalMiles();
                                        }
                                        // String.format uses the default locale, so the decimal
                                        // separator follows the device language.
                                        totalDistanceText.setText(String.format("%.2f", totalMiles) + " miles");
                                    } else {
                                        findViewById(R.id.EmptyRecordsTextView).setVisibility(View.VISIBLE);
                                        historyRecyclerView.setVisibility(View.GONE);
                                        totalDistanceText.setText("0.0 miles");
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Any exception in the result handling is only logged, so a failure
                            // part way leaves the list in whatever state it had reached.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Sums the miles of every row whose date matches the given date, ignoring case, and rounds to
     * at most two decimals. Example: 1.234 and 2.0 sum to 3.234, format as "3.23" and come back as
     * 3.23. If any step throws, the sum reached so far is returned unrounded.
     */
    private float getTotalDistance(String transportationDate) {
        float mTotalDistance = 0;
        try {
            for (int i = 0; i < mileageList.size(); i++) {
                if (mileageList.get(i).getTransportationDate().equalsIgnoreCase(transportationDate)) {
                    float mDistance = mileageList.get(i).getTotalMiles();
                    mTotalDistance = mTotalDistance + mDistance;
                }
            }
            // Rounds by formatting with DecimalFormat, whose default rounding is half-even, and
            // parsing the text back into a float. The pattern drops trailing zeros, so 3.0 shows
            // as 3.
            mTotalDistance = Float.valueOf(new DecimalFormat("#.##").format(mTotalDistance));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mTotalDistance;
    }

    /**
     * Binds the view fields. It must run after setContentView, since every lookup searches the
     * layout set there.
     */
    private void initialization() {
        try {
            btnAddTransportation = findViewById(R.id.add_invoice_mileage_imgbutton);
            durationSpinner = findViewById(R.id.duration_spinner);
            userName = findViewById(R.id.user_name);
            otherDetails = findViewById(R.id.other_details);
            userIcon = findViewById(R.id.user_icon_imageView);
            historyRecyclerView = findViewById(R.id.history_recyclerview);
            totalDistanceText = findViewById(R.id.totaldistancetext);
            statusSpinner = findViewById(R.id.status_spinner);
            monthChosenText = findViewById(R.id.monthchosen_textview);
            monthLayout = findViewById(R.id.vgMonth);
            monthLabel = findViewById(R.id.month_label);
            monthImageButton = findViewById(R.id.imageBtn);
            legend_gridview = findViewById(R.id.legend_gridview);
            addToInvoiceButton = findViewById(R.id.txtAddtoInvoice);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Three-button prompt shown on back when changes are unsaved. Yes returns the list as saved,
     * No closes without calling setResult, so the caller gets the default cancelled result, and
     * Cancel keeps the screen open. The dialog cannot be dismissed by touching outside it.
     */
    private void showBackButtonAlerts() {
        final Dialog errorDailog = new Dialog(this);
        errorDailog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        errorDailog.setContentView(R.layout.alertdialog_threebuttons);
        errorDailog.setCancelable(false);
        LinearLayout yes_Button_layout = errorDailog.findViewById(R.id.yesButton_layout);
        LinearLayout no_Button_layout = errorDailog.findViewById(R.id.noButton_layout);
        LinearLayout cancel_Button_layout = errorDailog.findViewById(R.id.cancelButton_layout);
        TextView txtMessage = errorDailog.findViewById(R.id.txtMessage);
        yes_Button_layout.setOnClickListener((view) -> {
            errorDailog.dismiss();
            // Passes a null view; OnAddtoInvoiceClick does not use its argument.
            OnAddtoInvoiceClick(null);
        });
        no_Button_layout.setOnClickListener((view) -> {
            try {
                errorDailog.dismiss();
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        cancel_Button_layout.setOnClickListener((view) -> errorDailog.dismiss());
        txtMessage.setText("Do you want to save the changes?");
        errorDailog.show();
    }

    /**
     * Recomputes the overall total after a deletion, in the same way as the result handler: two
     * decimals for a non-empty list and the literal "0.0 miles" otherwise.
     */
    private void setTotalDuration() {
        if (mileageList != null && !mileageList.isEmpty()) {
            float totalMiles = 0;
            for (Mileage obj : mileageList) {
                totalMiles = totalMiles + obj.getTotalMiles();
            }
            totalDistanceText.setText(String.format("%.2f", totalMiles) + " miles");
        } else {
            totalDistanceText.setText("0.0 miles");
        }
    }

    /**
     * Replaces the row at the given index when the list is non-empty and the index is not -1, and
     * otherwise appends. Example: index 2 in a five-row list replaces the third row; index 7 in a
     * five-row list matches no row, so the trip is appended.
     */
    private void updateMileageList(Mileage mileage, int mileageEditPosition) {
        try {
            boolean isListEdit = false;
            if (mileageList != null && !mileageList.isEmpty()) {
                if (mileage != null && mileageEditPosition != -1) {
                    // Scans every index for a match rather than indexing directly, so an index
                    // outside the list never throws and simply falls through to the append.
                    for (int j = 0; j < mileageList.size(); j++) {
                        if (mileageEditPosition == j) {
                            mileageList.remove(j);
                            mileageList.add(j, mileage);
                            isListEdit = true;
                        }
                    }
                }
            }
            if (mileageList != null && mileage != null && !isListEdit) {
                mileageList.add(mileage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finishes with an OK result that carries the current list, the deleted IDs and IS_SAVE true.
     * The caller receives the list object as held here, including any header flags set on screen.
     */
    public void OnAddtoInvoiceClick(View view) {
        Intent intentValues = new Intent();
        intentValues.putExtra("MILEAGE_LIST", mileageList);
        intentValues.putIntegerArrayListExtra("DELETE_ID_LIST", transportationDeleteList);
        intentValues.putExtra("IS_SAVE", true);
        setResult(RESULT_OK, intentValues);
        finish();
    }

    /**
     * Month picker callback. The text is split on "/" into a month name and a year, and
     * mSelectedDate becomes the year, the month number and "-01" joined by dashes. Text without a
     * "/" makes the year lookup throw, and that is only logged.
     */
    @Override
    public void SetMonthAndYear(String monthandYear, int position) {
        try {
            monthChosenText.setText(monthandYear);
            String[] from = monthChosenText.getText().toString().trim().split("/");
            mSelectedDate = Integer.parseInt(from[1].trim())
                    + "-"
                    + monthPicker.getMonthNumber(from[0].trim())
                    + "-01";
            callGetMileageLst();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Load failure. It shows the HTTP error when a connection exists and the no-network message
     * otherwise, in both cases under the same title.
     */
    @Override
    public void activityAborted(String message) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    CommonUtils commonUtils = new CommonUtils(InvoiceMileageListingActivity.this);
                    String header = getString(R.string.alert_title);
                    String error = getString(R.string.http_error);
                    if (commonUtils.isConnectingToInternet(InvoiceMileageListingActivity.this)) {
                        header = getString(R.string.alert_title);
                        error = getString(R.string.http_error);
                    } else {
                        header = getString(R.string.alert_title);
                        error = getString(R.string.no_network);
                    }
                    commonUtils.showCustomAlertDailog(header, error);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Replaces mileageList with the list stored under "mData" in extras and shows it with its
     * total. Unlike the result handler, it does not reassign header flags or IDs, so the sticky
     * headers use the values the loaded objects already carry.
     */
    @Override
    public void activityCompleted() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();

                    // The cast is unchecked. If "mData" holds something other than a list, the
                    // exception is caught and the screen stays as it was.
                    mileageList = (ArrayList<Mileage>) extras.get("mData");
                    // The content area is revealed only here and in callGetMileageLst, so it stays
                    // hidden until one of the two has run.
                    findViewById(R.id.visibility_layout).setVisibility(View.VISIBLE);
                    float totalMiles = 0;
                    if (mileageList != null && mileageList.size() > 0) {
                        historyRecyclerView.setVisibility(View.VISIBLE);
                        setadapterforrecycler();
                        findViewById(R.id.EmptyRecordsTextView).setVisibility(View.GONE);
                        for (Mileage obj : mileageList) {
                            totalMiles = totalMiles + obj.getTotalMiles();
                        }
                        totalDistanceText.setText(String.format("%.2f", totalMiles) + " miles");
                    } else {
                        findViewById(R.id.EmptyRecordsTextView).setVisibility(View.VISIBLE);
                        historyRecyclerView.setVisibility(View.GONE);
                        totalDistanceText.setText("0.0 miles");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Referential data has arrived. It is stored first because callGetMileageLst does nothing
     * while referentialData is null, and the list load is then started.
     */
    @Override
    public void activityDone() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();

                    referentialData = (MileageReferentialData) extras.get("mData");
                    callGetMileageLst();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * The session expired: a short message is shown and the app logs out through CommonUtils.
     */
    @Override
    public void activityLogout() {

        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), getString(R.string.session_expired),
                            Toast.LENGTH_SHORT).show();
                    new CommonUtils(InvoiceMileageListingActivity.this).logoutApp();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the progress dialog unless it is already showing, so repeated start callbacks do not
     * stack.
     */
    @Override
    public void activityStarted() {
        uiHandler.post(new Runnable() {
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

    /**
     * Shows the referential-missing dialog with the given message after closing the progress
     * dialog.
     */
    @Override
    public void activityStopped(String errorMessage) {

        uiHandler.post(new Runnable() {

            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();

                    commonUtils.showReferentialMissingDailog(getString(R.string.alert_title), errorMessage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Intentionally empty; this screen keeps no offline tables of its own to clear.
     */
    @Override
    public void clearOfflineTables() {
    }

    /**
     * Does nothing until referential data is set. A non-empty delete list also counts as local
     * state. Example: after the user deletes all three trips, mileageList is empty but three IDs
     * are recorded, so the empty state is shown rather than the server list being loaded again
     * with the deleted trips.
     */
    public void callGetMileageLst() {
        try {
            if (referentialData != null) {
                // Show the list already held here, else load it from the server
                if ((mileageList != null && !mileageList.isEmpty()) || (transportationDeleteList != null && !transportationDeleteList.isEmpty())) {
                    findViewById(R.id.visibility_layout).setVisibility(View.VISIBLE);
                    float totalMiles = 0;
                    if (mileageList != null && mileageList.size() > 0) {
                        historyRecyclerView.setVisibility(View.VISIBLE);
                        setadapterforrecycler();
                        findViewById(R.id.EmptyRecordsTextView).setVisibility(View.GONE);
                        for (Mileage obj : mileageList) {
                            totalMiles = totalMiles + obj.getTotalMiles();
                        }
                        totalDistanceText.setText(String.format("%.2f", totalMiles) + " miles");
                    } else {
                        findViewById(R.id.EmptyRecordsTextView).setVisibility(View.VISIBLE);
                        historyRecyclerView.setVisibility(View.GONE);
                        totalDistanceText.setText("0.0 miles");
                    }
                } else {
                    // Uses the first agency of the logged-in user. With no agencies the lookup
                    // throws, the exception is logged and nothing loads.
                    mileageHelper.getInvoiceMileageList(loginInfo.getAccessToken(), invoiceId, loginInfo.getAgencyArrayList().get(0), clientInfo.getClientId());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back online, so the duration spinner and the month controls are usable again.
     */
    @Override
    public void connectionEstablished() {
        try {
            durationSpinner.setEnabled(true);
            monthChosenText.setEnabled(true);
            monthImageButton.setEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Offline, so the duration spinner and the month controls are disabled after a short notice.
     */
    @Override
    public void connectionLost() {
        try {
            Toast.makeText(this, getString(R.string.connection_lost), Toast.LENGTH_SHORT).show();
            durationSpinner.setEnabled(false);
            monthChosenText.setEnabled(false);
            monthImageButton.setEnabled(false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Server deletion failed. Online, only an error is shown. Offline, the deletion is stored
     * locally and the row at the "POSITION" index from extras is removed when the store returns a
     * row ID other than -1. A missing position fails on unboxing and is only logged.
     */
    @Override
    public void deleteAborted(int mileageId) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    int position = (int) extras.get("POSITION");
                    CommonUtils commonUtils = new CommonUtils(InvoiceMileageListingActivity.this);
                    if (commonUtils.isConnectingToInternet(InvoiceMileageListingActivity.this)) {
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.http_error));
                    } else {
                        long rowId = databaseHelper.deleteMileageSaveOffline(mileageId, loginInfo.getAgencyArrayList().get(0), loginInfo.getUserId());
                        if (rowId != -1) {
                            mileageList.remove(position);
                            adapter.notifyDataSetChanged();
                            if (mileageList.isEmpty()) {
                                findViewById(R.id.EmptyRecordsTextView).setVisibility(View.VISIBLE);
                                historyRecyclerView.setVisibility(View.GONE);
                            }
                            Toast.makeText(InvoiceMileageListingActivity.this, "Deleted item saved offline", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * After a server deletion the list is redrawn through callGetMileageLst, which keeps a
     * non-empty local list instead of reloading it.
     */
    @Override
    public void deleteDone() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    Toast.makeText(InvoiceMileageListingActivity.this, "Trip deleted successfully", Toast.LENGTH_SHORT).show();
                    callGetMileageLst();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Only closes the progress dialog; no message is shown and the list is left unchanged.
     */
    @Override
    public void deleteError(String message) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns the same map as getdeleteExtras, so load and delete callbacks share one set of keys.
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
     * Only the first mapping is examined. The mileage module sets transportationId, while any
     * non-empty mapping list triggers a list redraw or reload whatever its module.
     */
    @Override
    public void offlineSyncDone(ArrayList<OfflineMapping> offlineMappingArrayList) {
        try {
            if (offlineMappingArrayList != null && !offlineMappingArrayList.isEmpty()) {
                OfflineMapping objOffline = offlineMappingArrayList.get(0);
                if (objOffline != null && objOffline.getSync_module() != null) {
                    if (objOffline.getSync_module().equalsIgnoreCase(getString(R.string.sync_mileage))) {
                        Log.i("TAG", "Sync Done");
                        transportationId = objOffline.getDataId();
                    }
                }
                callGetMileageLst();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the trip screen for a new trip, online only. No EDIT_POSITION is sent, so the returned
     * trip is appended by the result handler. The invoice, program, vendor, date and two values
     * from this screen's own intent are forwarded.
     */
    public void onAddTransportationClick(View view) {
        try {
            if (commonUtils.isConnectingToInternet()) {
                Intent intent = new Intent(this, MileageDetailTripActivity.class).
                        putExtra("SELECTED_PROGRAM", invoiceSelectedProgram).
                        putExtra("INDIVIDUAL_DETAILS", clientInfo)
                        .putExtra("PARENT_INVOICE", true)
                        .putExtra("INVOICE_DETAILS", sdsInvoice)
                        .putExtra("INVOICE_DATE", invoiceDate)
                        .putExtra("VENDOR DETAILS", vendorInfo)
                        .putExtra("CATEGORYACK_REQUIRED_FLAG", getIntent().getIntExtra("CATEGORYACK_REQUIRED_FLAG", 0))
                        .putExtra("TRIPATTESTATION_TEXT", getIntent().getStringExtra("TRIPATTESTATION_TEXT"))
                        .putExtra("REFERENTIALDATA", referentialData);
                activityLauncher.launch(intent);
            } else {
                commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes the system back press through the same check as the on-screen back button.
     */
    @Override
    public void onBackPressed() {
        onBackButton_Click(null);
    }

    /**
     * An enabled, clickable and shown add-to-invoice button means unsaved changes, so the save
     * prompt is shown. isShown also requires every ancestor to be visible. Otherwise the current
     * list and deleted IDs are returned with IS_SAVE false.
     */
    public void onBackButton_Click(View view) {
        if (addToInvoiceButton.isEnabled() && addToInvoiceButton.isClickable() && addToInvoiceButton.isShown()) {
            showBackButtonAlerts();
        } else {
            Intent intentValues = new Intent();
            intentValues.putExtra("MILEAGE_LIST", mileageList);
            intentValues.putIntegerArrayListExtra("DELETE_ID_LIST", transportationDeleteList);
            intentValues.putExtra("IS_SAVE", false);
            setResult(RESULT_OK, intentValues);
            finish();
        }
    }

    /**
     * Builds a new adapter on each call. The old sticky decoration is removed first so headers are
     * not drawn twice, and a divider is added on each call as well.
     */
    private void setadapterforrecycler() {
        try {
            if (decor != null) {
                historyRecyclerView.removeItemDecoration(decor);
            }
            adapter = new StickyMileageAdapter(this);
            DividerDecoration divider = new DividerDecoration.Builder(this).setHeight(R.dimen.default_divider_height).
                    setPadding(R.dimen.default_divider_padding).setColorResource(R.color.sticky_background).build();
            historyRecyclerView.setHasFixedSize(true);
            historyRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            historyRecyclerView.addItemDecoration(divider);
            decor = new StickyHeaderDecoration(adapter);
            historyRecyclerView.setAdapter(adapter);
            // Index 1 is valid because a divider is always added just before. Decorations later in
            // the list draw on top, so the headers cover the dividers.
            historyRecyclerView.addItemDecoration(decor, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The order matters: the layout is set before views are bound, views are bound before intent
     * data is applied, and helpers and the handler are created before the token check that starts
     * loading.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            commonUtils = new CommonUtils(this);
            commonUtils.setPORTRAITforMobile();
            setContentView(R.layout.activity_invoice_mileagelisting);
            initialization();
            // A default empty list, which the intent value below replaces whenever the intent has
            // extras; getIntegerArrayListExtra returns null when the key is absent.
            transportationDeleteList = new ArrayList<>();

            if (getIntent() != null && getIntent().getExtras() != null) {
                invoiceSelectedProgram = (SDSBudgetProgram) getIntent().getParcelableExtra("SELECTED_PROGRAM");
                clientInfo = getIntent().getParcelableExtra("INDIVIDUAL_DETAILS");
                sdsInvoice = getIntent().getParcelableExtra("INVOICE_DETAILS");
                // The list the caller already holds. When present and non-empty, callGetMileageLst
                // shows it instead of loading from the server.
                mileageList = getIntent().getParcelableArrayListExtra("MILEAGE LIST");
                transportationDeleteList = getIntent().getIntegerArrayListExtra("DELETE_ID_LIST");
                invoiceDate = getIntent().getExtras().getString("INVOICE_DATE");
                vendorInfo = getIntent().getExtras().getParcelable("VENDOR DETAILS");
            }
            if (sdsInvoice != null) {
                invoiceId = sdsInvoice.getSdsReceiptID();

                // The add button shows only when the invoice is editable and the program is either
                // absent or editable. Example: a program whose editable value is 0 hides the
                // button whatever the invoice allows.
                if ((invoiceSelectedProgram == null || invoiceSelectedProgram.getIsEditable() != 0) && sdsInvoice.getIsEdit() != 0) {
                    btnAddTransportation.setVisibility(View.VISIBLE);
                } else {
                    btnAddTransportation.setVisibility(View.INVISIBLE);
                }
            } else if (invoiceSelectedProgram == null || invoiceSelectedProgram.getIsEditable() != 0) {
                btnAddTransportation.setVisibility(View.VISIBLE);
            } else {
                btnAddTransportation.setVisibility(View.INVISIBLE);
            }

            // The filter bar is hidden on this screen, so the spinners and month controls are
            // configured below but not shown.
            ViewGroup ll = findViewById(R.id.relativeFilter);
            ll.setVisibility(View.GONE);

            tokenChecker = new CheckTokenExpiry(this, this);
            // The no-argument Handler binds to the looper of the current thread, the main thread
            // here, so posted runnables may touch views.
            uiHandler = new Handler();
            progressDialog = new ProgressDialog(this);
            mileageHelper = new MileageHelper(this, this, this);
            databaseHelper = new DatabaseHelper(this);
            extras = new HashMap<>();
            loginInfo = databaseHelper.getLoginInfo();
            dateFilters = new ArrayList<>();
            statusFilters = new ArrayList<>();
            statusSubFilterList = new ArrayList<>();
            syncBroadcast = new OfflineSyncCompletedBroadcast();

            progressDialog.setMessage(getString(R.string.progress_message));
            progressDialog.setCancelable(false);
            legend_gridview.setVisibility(View.GONE);
            AppCompatTextView userName = findViewById(R.id.txtLoginUserName);
            // Requires loginInfo and clientInfo. If either is null the exception skips the rest of
            // onCreate, including the listeners and the token check.
            userName.setText(loginInfo.getFullName());
            this.userName.setText(clientInfo.getClientName());
            otherDetails.setText(clientInfo.getClientAge() + " Years" + ", " + clientInfo.getClientGender());
            commonUtils.setUserImage(clientInfo.getClientGender(), clientInfo.getClientImage(), userIcon);

            statusSpinner.setOnItemSelectedListener(this);
            durationSpinner.setOnItemSelectedListener(this);
            // Reopens the month picker seeded from the current text, which must read as month
            // name, "/", year; other text makes the year lookup throw inside the click handler.
            monthChosenText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String[] from = monthChosenText.getText().toString().trim().split("/");
                    monthPicker = new MonthYearPicker(
                            InvoiceMileageListingActivity.this,
                            Integer.parseInt(from[1].trim()),
                            from[0].trim(),
                            InvoiceMileageListingActivity.this);
                    monthPicker.picMonthAndYear();
                }
            });

            monthImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String[] from = monthChosenText.getText().toString().trim().split("/");
                    monthPicker = new MonthYearPicker(
                            InvoiceMileageListingActivity.this,
                            Integer.parseInt(from[1].trim()),
                            from[0].trim(),
                            InvoiceMileageListingActivity.this);
                    monthPicker.picMonthAndYear();
                }
            });

            // The empty state shows until a callback or a saved trip supplies rows.
            findViewById(R.id.EmptyRecordsTextView).setVisibility(View.VISIBLE);
            historyRecyclerView.setVisibility(View.GONE);

            // Loading starts only from the token check, so an offline start begins no load from
            // here.
            if (commonUtils.isConnectingToInternet()) {
                tokenChecker.checkTokenTime();
            }
            // Starts with no unsaved changes; the button is enabled only after a trip is saved
            // from the trip screen or a row is deleted.
            disableSaveButton();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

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
     * Handles both spinners by view ID. An item whose text is "Select" counts as no choice and
     * triggers nothing.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
        try {
            switch (adapterView.getId()) {
                case R.id.status_spinner: {
                    if (!statusSpinner.getSelectedItem().toString().equalsIgnoreCase("Select")) {
                        callGetMileageLst();
                    }
                    break;
                }
                case R.id.duration_spinner:
                    if (!durationSpinner.getSelectedItem().toString().equalsIgnoreCase("Select")) {
                        MileageDateFilter mileageDateFilter = (MileageDateFilter) durationSpinner.getSelectedItem();
                        SearchType = mileageDateFilter.getDurationFilterId();
                        if (SearchType == 3) {
                            //Selected duration is month
                            monthChosenText.setBackgroundResource(R.drawable.roundedcorner);
                            monthChosenText.setEnabled(true);
                            monthImageButton.setEnabled(true);
                            // Set current date in textbox
                            String currentMonth = commonUtils.getCurrentDateInMonth();
                            String[] currentMonthArray = currentMonth.split("/");
                            monthChosenText.setText(currentMonthArray[0].toUpperCase(Locale.getDefault()) + "/" + currentMonthArray[2]);
                            // Set current date to the selected date which is used for API call
                            String[] from = monthChosenText.getText().toString().trim().split("/");
                            monthPicker = new MonthYearPicker(
                                    InvoiceMileageListingActivity.this,
                                    Integer.parseInt(from[1].trim()),
                                    from[0].trim(),
                                    InvoiceMileageListingActivity.this);
                            String monNumber = monthPicker.getMonthNumber(from[0].trim());
                            mSelectedDate = Integer.parseInt(from[1].trim()) + "-" +
                                    monNumber +
                                    "-01";
                            // Padding is the dimension value times the screen density, rounded to
                            // the nearest whole number by adding 0.5 before truncation. Example: 4
                            // times a density of 2.0 gives 8.5, which truncates to 8.
                            final float DENSITY = getResources().getDisplayMetrics().density;
                            final int PADDING = (int) (getResources().getDimension(R.dimen.mileagemonthpadding) * DENSITY + 0.5f);
                            monthChosenText.setPadding(PADDING, PADDING, PADDING, PADDING);
                        } else {
                            mSelectedDate = "";
                            monthChosenText.setText("");
                            monthChosenText.setEnabled(false);
                            monthImageButton.setEnabled(false);
                            monthChosenText.setBackgroundResource(R.drawable.roundedcorner_disabled);
                            final float DENSITY = getResources().getDisplayMetrics().density;
                            final int PADDING = (int) (getResources().getDimension(R.dimen.mileagemonthpadding) * DENSITY + 0.5f);
                            monthChosenText.setPadding(PADDING, PADDING, PADDING, PADDING);
                        }
                        // Reached from both branches, so any real duration choice starts a load or
                        // a redraw.
                        callGetMileageLst();
                    }
                    break;
                default:
                    break;
            }
            // Counts every selection event handled without an exception, including "Select" items.
            spinnerCount++;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Returns to the home screen with CLEAR_TOP, so activities above it in the task are removed,
     * and finishes this one.
     */
    public void onLaunchpadClick(View view) {
        Intent intent = new Intent(this, HomeActivity.class).putExtra("INDIVIDUAL", clientInfo)
                .putExtra("ENABLE_DASHBOARD", "TRUE").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Opens settings for the same client and leaves this screen on the stack.
     */
    public void onNavigationClick(View view) {
        Intent intent = new Intent(this, SettingsScreen.class).putExtra("CLASS", "MYRECORDS")
                .putExtra("INDIVIDUAL", clientInfo);
        startActivity(intent);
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
     * Registered on every resume and unregistered on pause. The receiver listens for connectivity
     * changes and sync completion and is given this activity as its delegate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            IntentFilter intentFilter = new IntentFilter();
            String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
            intentFilter.addAction(CONNECTIVITY_CHANGE_ACTION);
            String SYNC_COMPLETED = GlobalData.SYNC_COMPLETED;
            intentFilter.addAction(SYNC_COMPLETED);
            this.registerReceiver(syncBroadcast, intentFilter);
            syncBroadcast.setSyncDelegates(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only calls through; the receiver is already released in onPause.
     */
    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Reads the activity's mileageList on every call instead of keeping its own copy, so the list
     * must not be replaced or changed without rebinding.
     */
    public class StickyMileageAdapter
            extends RecyclerView.Adapter<StickyMileageAdapter.ViewHolder>
            implements StickyHeaderDecoration.StickyHeaderAdapter<StickyMileageAdapter.HeaderHolder> {
        private LayoutInflater mInflater;

        StickyMileageAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        // inflates the row layout from xml when needed
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.row_mileagelist, parent, false);
            return new ViewHolder(view);
        }

        // binds the data to the TextView in each row
        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            try {
                if (mileageList.get(position).getAutomatic() == 1) {
                    holder.milesText.setTextColor(getResources().getColor(R.color.miles_auto_text));
                    holder.milesCalculateLabel.setVisibility(View.VISIBLE);
                } else {
                    holder.milesCalculateLabel.setVisibility(View.GONE);
                    holder.milesText.setTextColor(getResources().getColor(R.color.text_black));
                }
                holder.milesText.setText(mileageList.get(position).getTotalMiles() + " mi.");
                holder.nameText.setText(mileageList.get(position).getVendorName());
                holder.statusImage.setVisibility(View.GONE);
                // Because && binds before ||, the delete icon is hidden when the program is
                // present and not editable, or when the invoice is present and not editable.
                if (invoiceSelectedProgram != null && invoiceSelectedProgram.getIsEditable() == 0 ||
                        sdsInvoice != null && sdsInvoice.getIsEdit() == 0) {
                    holder.deleteImage.setVisibility(View.INVISIBLE);
                } else {
                    holder.deleteImage.setVisibility(View.VISIBLE);
                }
                // Sums the amounts of all the trip's legs and rewrites the amount on each pass, so
                // the last write shows the full total. Example: legs of 10.00 and 5.50 show 15.50.
                // The toll fee, the round-trip icon and both addresses show the last leg only.
                float amountForSameDate = 0;
                try {
                    // With no legs the trip fields are cleared. A null leg list then throws on its
                    // size in the loop, which the inner catch absorbs so the rest of the row still
                    // binds.
                    if (mileageList.get(position).getMileageTripList() == null || mileageList.get(position).getMileageTripList().isEmpty()) {
                        holder.amountText.setText("");
                        holder.tollParkingFeeText.setText("");
                        holder.goesToLabel.setVisibility(View.GONE);
                        holder.leavesFromLabel.setVisibility(View.GONE);
                        holder.leavesFromText.setVisibility(View.GONE);
                        holder.goesToText.setVisibility(View.GONE);
                    }
                    for (int i = 0; i < mileageList.get(position).getMileageTripList().size(); i++) {
                        if (mileageList.get(position).getMileageTripList() != null && !mileageList.get(position).getMileageTripList().isEmpty()) {
                            amountForSameDate = amountForSameDate + Float.valueOf(mileageList.get(position).getMileageTripList().get(i).getAmount());
                            String strAmount = commonUtils.getFormattedAmount(amountForSameDate + "");
                            holder.amountText.setText(strAmount);
                            Float tollAndParkingFee = mileageList.get(position).getMileageTripList().get(i).getTollAndParkingFee();
                            String strTollParkingFee = commonUtils.getFormattedAmount(tollAndParkingFee + "");
                            holder.tollParkingFeeText.setText(strTollParkingFee);

                            if (mileageList.get(position).getMileageTripList().get(i).getRoundTrip()) {
                                holder.roundTripText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_circle_violet_24dp, 0, 0, 0);
                            } else {
                                holder.roundTripText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_close_violet_24, 0, 0, 0);
                            }
                            // The trip's start text is preferred, and the street is used when that
                            // text is null or empty; the stop side works the same way.
                            if (mileageList.get(position).getMileageTripList().get(i).getStartTrip() != null &&
                                    !mileageList.get(position).getMileageTripList().get(i).getStartTrip().equalsIgnoreCase("")) {
                                holder.leavesFromText.setText(mileageList.get(position).getMileageTripList().get(i).getStartTrip());
                            } else {
                                holder.leavesFromText.setText(mileageList.get(position).getMileageTripList().get(i).getStartStreet());
                            }
                            if (mileageList.get(position).getMileageTripList().get(i).getStopTrip() != null &&
                                    !mileageList.get(position).getMileageTripList().get(i).getStopTrip().equalsIgnoreCase("")) {
                                holder.goesToText.setText(mileageList.get(position).getMileageTripList().get(i).getStopTrip());
                            } else {
                                holder.goesToText.setText(mileageList.get(position).getMileageTripList().get(i).getStopStreet());
                            }

                            holder.goesToLabel.setVisibility(View.VISIBLE);
                            holder.leavesFromLabel.setVisibility(View.VISIBLE);
                            holder.leavesFromText.setVisibility(View.VISIBLE);
                            holder.goesToText.setVisibility(View.VISIBLE);
                        } else {
                            holder.goesToLabel.setVisibility(View.GONE);
                            holder.leavesFromLabel.setVisibility(View.GONE);
                            holder.leavesFromText.setVisibility(View.GONE);
                            holder.goesToText.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The last row hides its divider so nothing is drawn below the final trip.
                if (position == (mileageList.size() - 1)) {
                    holder.dividerView.setVisibility(View.GONE);
                } else {
                    holder.dividerView.setVisibility(View.VISIBLE);
                }

                // The position is captured at bind time and sent as EDIT_POSITION, so the result
                // handler replaces that index; editing needs a connection.
                holder.itemLayout.setOnClickListener(v -> {
                    if (commonUtils.isConnectingToInternet()) {
                        Intent intent = new Intent(InvoiceMileageListingActivity.this, MileageDetailTripActivity.class);
                        intent.putExtra("MILEAGE", mileageList.get(position));
                        intent.putExtra("REFERENTIALDATA", referentialData);
                        intent.putExtra("INDIVIDUAL_DETAILS", clientInfo);
                        intent.putExtra("PARENT_INVOICE", true);
                        intent.putExtra("INVOICE_DETAILS", sdsInvoice);
                        intent.putExtra("EDIT_POSITION", position);
                        intent.putExtra("VENDOR DETAILS", vendorInfo);
                        intent.putExtra("CATEGORYACK_REQUIRED_FLAG", getIntent().getIntExtra("CATEGORYACK_REQUIRED_FLAG", 0));
                        intent.putExtra("TRIPATTESTATION_TEXT", getIntent().getStringExtra("TRIPATTESTATION_TEXT"));
                        intent.putExtra("INVOICE_DATE", invoiceDate);
                        intent.putExtra("SELECTED_PROGRAM", invoiceSelectedProgram);
                        activityLauncher.launch(intent);
                    } else {
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
                    }
                });

                // onTransportationDelete reads this tag to find the row to remove, so it is
                // refreshed on every bind as rows shift.
                holder.deleteImage.setTag(position);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // total number of rows
        @Override
        public int getItemCount() {
            return mileageList.size();
        }

        /**
         * Rows with equal IDs share one sticky header. The IDs come from the result handler's
         * numbering or from the loaded objects.
         */
        @Override
        public long getHeaderId(int position) {
            return mileageList.get(position).getHeaderId();
        }

        @Override
        public HeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
            View header = mInflater.inflate(R.layout.mileagelist_header_row, parent, false);
            return new HeaderHolder(header);
        }

        /**
         * The header shows the date of the given row and the rounded total of all rows with that
         * date, from getTotalDistance.
         */
        @Override
        public void onBindHeaderViewHolder(HeaderHolder viewholder, int position) {
            try {
                viewholder.headerText.setText(mileageList.get(position).getTransportationDate());
                float distanceForSameDate = getTotalDistance(mileageList.get(position).getTransportationDate());
                viewholder.headerTotalDistanceText.setText(distanceForSameDate + " miles");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // stores and recycles views as they are scrolled off screen
        class ViewHolder extends RecyclerView.ViewHolder {
            TextView dateText, nameText, amountText, tollParkingFeeText, leavesFromText, goesToText, leavesFromLabel,
                    goesToLabel, roundTripText, totalDistanceText, milesCalculateLabel;
            TextView milesText;
            ViewGroup itemLayout;
            ImageView statusImage, deleteImage;
            View dividerView;

            public ViewHolder(View itemView) {
                super(itemView);
                try {
                    milesCalculateLabel = itemView.findViewById(R.id.label_miles_calculate);
                    dateText = itemView.findViewById(R.id.textviewDate);
                    totalDistanceText = itemView.findViewById(R.id.textViewTotalDistance);
                    nameText = itemView.findViewById(R.id.textviewName);
                    milesText = itemView.findViewById(R.id.textviewMiles);
                    amountText = itemView.findViewById(R.id.textviewAmount);
                    tollParkingFeeText = itemView.findViewById(R.id.textviewTollParkingfee);
                    leavesFromText = itemView.findViewById(R.id.textviewLeavesFrom);
                    goesToText = itemView.findViewById(R.id.textviewGoesTo);
                    leavesFromLabel = itemView.findViewById(R.id.labelLeavefrom);
                    goesToLabel = itemView.findViewById(R.id.labelGoesTo);
                    roundTripText = itemView.findViewById(R.id.txtRoundtrip);
                    deleteImage = itemView.findViewById(R.id.imgDelete);
                    itemLayout = itemView.findViewById(R.id.transportationitemlayout);
                    statusImage = itemView.findViewById(R.id.imgStatus);
                    dividerView = itemView.findViewById(R.id.viewDivider);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        /**
         * Holds the date text and per-date distance of a sticky header.
         */
        class HeaderHolder extends RecyclerView.ViewHolder {

            TextView headerText;
            TextView headerTotalDistanceText;

            HeaderHolder(View itemView) {
                super(itemView);
                try {
                    headerText = itemView.findViewById(R.id.list_header_text);
                    headerTotalDistanceText = itemView.findViewById(R.id.textViewTotalDistance);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Asks for confirmation, then removes the row locally. Only the saved ID is kept for the
     * caller, and the server is not contacted here. The totals and list are redrawn and the save
     * button is enabled, since a deletion is an unsaved change.
     */
    public void onTransportationDelete(View view) {
        final int position = (int) view.getTag();
        final Dialog errorDailog = new Dialog(this);
        errorDailog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        errorDailog.setContentView(R.layout.alertdialog_yes_no);
        errorDailog.setCancelable(false);
        LinearLayout yes_Button_layout = errorDailog.findViewById(R.id.yesButton_layout);
        LinearLayout no_Button_layout = errorDailog.findViewById(R.id.noButton_layout);
        TextView txtMessage = errorDailog.findViewById(R.id.txtMessage);
        yes_Button_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (transportationDeleteList == null)
                        transportationDeleteList = new ArrayList<>();
                    // A transportation ID of 0 is not recorded, so such a row is dropped without
                    // leaving an ID in the delete list.
                    if (mileageList != null && mileageList.get(position).getTransportationID() != 0)
                        transportationDeleteList.add(mileageList.get(position).getTransportationID());
                    mileageList.remove(position);
                    setTotalDuration();
                    adapter.notifyDataSetChanged();
                    Toast.makeText(InvoiceMileageListingActivity.this, "Item deleted successfully", Toast.LENGTH_SHORT).show();
                    if (adapter.getItemCount() == 0) {
                        findViewById(R.id.EmptyRecordsTextView).setVisibility(View.VISIBLE);
                        historyRecyclerView.setVisibility(View.GONE);
                    }
                    // Keeps the view near the deleted row. Example: deleting the row at index 3
                    // scrolls to index 2, and deleting the first row does not scroll.
                    if (position != 0) {
                        historyRecyclerView.getLayoutManager().scrollToPosition(position - 1);
                    }
                    enableSaveButton();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The dialog closes whether the deletion succeeded or threw.
                    errorDailog.dismiss();
                }
            }
        });
        no_Button_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                errorDailog.dismiss();
            }
        });
        txtMessage.setText("Are you sure to delete the trip?");
        errorDailog.show();
    }

    /**
     * With a connection the refresh failure leads to the logout dialog; without one only the
     * no-network alert shows.
     */
    @Override
    public void refreshTokenAborted() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    CommonUtils commonUtils = new CommonUtils(InvoiceMileageListingActivity.this);
                    String error;
                    if (commonUtils.isConnectingToInternet(InvoiceMileageListingActivity.this)) {
                        error = getString(R.string.http_error);
                        commonUtils.showRefreshLogoutDialog(error);
                    } else {
                        error = getString(R.string.no_network);
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), error);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads the login info again so the fresh token is used, then requests referential data.
     * invoiceSelectedProgram must be present here, otherwise the call throws, is logged and the
     * load chain stops.
     */
    @Override
    public void refreshTokenDone() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    LoginInfo loginInfo = databaseHelper.getLoginInfo();
                    mileageHelper.getMileageReferentialData(loginInfo.getAccessToken(),
                            clientInfo.getClientId(), CATEGORY_SELECTED,
                            loginInfo.getAgencyArrayList().get(0), SOURCE,
                            loginInfo, invoiceSelectedProgram.getPgmTherapyId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The logout dialog is shown with the server's message after the progress dialog closes.
     */
    @Override
    public void refreshTokenError(String message) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    CommonUtils commonUtils = new CommonUtils(InvoiceMileageListingActivity.this);
                    commonUtils.showRefreshLogoutDialog(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Unlike activityStarted, this shows the dialog without checking whether it is already
     * showing.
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
}
