/*
 * Shows one client's budget for a chosen budget period as a list of category rows, each with
 * formatted amounts and a percentage icon, plus an icon for the period's total balance. onCreate
 * reads the client from the intent and the period list from the SDSActualBudgetDateList singleton,
 * fills a date spinner and seeds the current selection from the first period. Each spinner
 * selection asks SDSHelper for that period's rows using the stored access token and the first
 * agency of the login record. Replies arrive through the CommonViewDelegates and
 * RefreshTokenViewDelegates callbacks, and each one posts its UI work to a main-thread Handler;
 * activityDone takes the fetched data from the extras map that getExtra hands out, under the key
 * "mData". Tapping a row routes by its item type to an invoice-or-details choice or to one of
 * several drill-down screens, and a GOTO_INVOICE result from a drill-down is passed back to this
 * screen's own caller.
 */
package com.talbeno.android.everomycareportal.SDS;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talbeno.android.everomycareportal.Helper.CheckTokenExpiry;
import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.Helper.SDSHelper;
import com.talbeno.android.everomycareportal.HomeActivity;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.Legend;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.Model.SDSActualBudgetDateList;
import com.talbeno.android.everomycareportal.Model.SDSBudgetDetail;
import com.talbeno.android.everomycareportal.Model.SDSBudgetDetailMain;
import com.talbeno.android.everomycareportal.Model.SDSBudgetSummaryDetailIDs;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.SettingsScreen;
import com.talbeno.android.everomycareportal.Utils.BaseAppCompatActivity;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.Utils.CustomLegendAdaptor;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.RefreshTokenViewDelegates;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SdsBudgetDetailActivity extends BaseAppCompatActivity implements RefreshTokenViewDelegates, CommonViewDelegates
        , AdapterView.OnItemSelectedListener {
    /**
     * Request code used by both startActivityForResult calls that open
     * SdsBudgetAdditionalDetailsActivity.
     */
    private static final int REQUESTCODE = 1001;
    CommonUtils commonUtils;
    private ClientInfo clientInfo;
    private RecyclerView budgetDetailRecyclerView;
    /**
     * Rows of the period now shown; replaced on every activityDone and read by the row adapter for
     * binding and for clicks.
     */
    private ArrayList<SDSBudgetDetail> mBudgetDetails = null;
    private SDSHelper sdsHelper;
    /**
     * Budget periods from the SDSActualBudgetDateList singleton; spinner positions and dialog list
     * positions index straight into this list.
     */
    private ArrayList<SDSActualBudgetDateList> budgetDateList = null;
    /**
     * Together with mBudgetEndDate and mBudgetMasterId this is the current selection: seeded from
     * entry 0 in onCreate, then reset on each pick. The master ID is what every fetch and the
     * refreshTokenDone retry send; the end date is what the invoice action receives.
     */
    private String mBudgetDate;
    private String mBudgetEndDate;
    private final int mPosition = 0;
    private Handler mHandler;
    private TextView txtNoRecords, txtUserName, txtOther;
    private ViewGroup vgLinear;
    private ProgressDialog progressDialog;
    /**
     * Map handed out by getExtra; activityDone reads the fetched SDSBudgetDetailMain from its
     * "mData" key.
     */
    private HashMap<String, Object> extras;
    private Boolean isTablet;
    /**
     * Row layout resource chosen once in onCreate from the isTablet boolean resource and given to
     * every BudgetDetailAdapter.
     */
    private int rowLayout;
    private ListView dateListView = null;
    private DatabaseHelper dbHelper;
    private ImageView userImage;
    private Spinner spinnerBudgetDate;
    private int mBudgetMasterId = 0;
    private final TextView mMonthTextView = null;
    private SDSBudgetSummaryDetailIDs sdsBudgetSummaryDetailIDs;
    private GridView gridLegend;
    /**
     * FAVORITES_CALL value from the launching intent, forwarded unchanged to
     * SdsBudgetAdditionalDetailsActivity; stays null when the intent lacks it.
     */
    private String favoritesCall = null;
    private ImageView imageViewPercentageIcon;

    /**
     * Maps null and the literal text "null" in any letter case to an empty string, so "NULL"
     * becomes "" while "nullable" passes through unchanged.
     */
    private String checkNull(String value) {
        return value == null || value.equalsIgnoreCase("null") ? "" : value;
    }

    /**
     * Looks up the views of the content layout, so it must run after setContentView or each lookup
     * returns null. Any exception is printed rather than thrown, so onCreate carries on.
     */
    private void initialization() {
        try {
            budgetDetailRecyclerView = findViewById(R.id.budget_details_list);
            txtNoRecords = findViewById(R.id.EmptyRecordsTextView);
            vgLinear = findViewById(R.id.linearMain);
            txtUserName = findViewById(R.id.user_name);
            txtOther = findViewById(R.id.other_details);
            userImage = findViewById(R.id.user_icon_imageView);
            spinnerBudgetDate = findViewById(R.id.spinnerDate);
            gridLegend = findViewById(R.id.legend_gridview);
            imageViewPercentageIcon = findViewById(R.id.imageViewPercentageIcon);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Picks one of six icons from bands that exclude the lower bound and include the upper:
     * (80,100], (60,80], (40,60], (20,40], (0,20], and the empty icon for anything else. So 80
     * gives the blue icon and 80.01 green, while 0, any negative value, any value above 100 and
     * NaN give the empty icon. isSmallDrawable true picks the _30 drawables (used for the header
     * total), false the _20 ones (used for each row, the same set the legend shows).
     */
    private void setBalanceBar(double percentage, ImageView imageViewPercentageIcon, Boolean isSmallDrawable) {
        try {
            if (percentage > 80 && percentage <= 100) {
                imageViewPercentageIcon.setImageResource(isSmallDrawable ? R.drawable.ic_percentage_green_30 : R.drawable.ic_percentage_green_20);
            } else if (percentage > 60 && percentage <= 80) {
                imageViewPercentageIcon.setImageResource(isSmallDrawable ? R.drawable.ic_percentage_blue_30 : R.drawable.ic_percentage_blue_20);
            } else if (percentage > 40 && percentage <= 60) {
                imageViewPercentageIcon.setImageResource(isSmallDrawable ? R.drawable.ic_percentage_yellow_30 : R.drawable.ic_percentage_yellow_20);
            } else if (percentage > 20 && percentage <= 40) {
                imageViewPercentageIcon.setImageResource(isSmallDrawable ? R.drawable.ic_percentage_orange_30 : R.drawable.ic_percentage_orange_20);
            } else if (percentage > 0 && percentage <= 20) {
                imageViewPercentageIcon.setImageResource(isSmallDrawable ? R.drawable.ic_percentage_red_30 : R.drawable.ic_percentage_red_20);
            } else {
                imageViewPercentageIcon.setImageResource(isSmallDrawable ? R.drawable.ic_percentage_empty_30 : R.drawable.ic_percentage_empty_20);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The requestCode is not checked, so any child that returns OK
        // with GOTO_INVOICE set makes this screen pass the same flag to its own caller and close.
        if (resultCode == RESULT_OK) {
            try {
                if (data.getExtras() != null) {
                    Boolean gotoinvoice = data.getBooleanExtra("GOTO_INVOICE", false);
                    if (gotoinvoice) {
                        Intent intent = new Intent();
                        intent.putExtra("GOTO_INVOICE", true);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Closes the screen without calling setResult, so the caller receives RESULT_CANCELED.
     */
    public void onBackButton_Click(View view) {
        try {
            finish();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            new CommonUtils(this).setPORTRAITforMobile();
            setContentView(R.layout.activity_sds_buget_details);
            sdsHelper = new SDSHelper(this, this);
            new CheckTokenExpiry(this, this);
            // Created on the main thread here, so every Runnable the delegate callbacks post runs
            // on the UI thread no matter which thread calls them.
            mHandler = new Handler();
            progressDialog = new ProgressDialog(this);
            dbHelper = new DatabaseHelper(this);
            extras = new HashMap<>();
            isTablet = getResources().getBoolean(R.bool.isTablet);
            commonUtils = new CommonUtils(this);

            initialization();
            //Create Legend List
            List<Legend> legends = new ArrayList<>();
            legends.add(new Legend(R.drawable.ic_percentage_green_20, getString(R.string.bal_above_80)));
            legends.add(new Legend(R.drawable.ic_percentage_blue_20, getString(R.string.bal_below_80)));
            legends.add(new Legend(R.drawable.ic_percentage_yellow_20, getString(R.string.bal_below_60)));
            legends.add(new Legend(R.drawable.ic_percentage_orange_20, getString(R.string.bal_below_40)));
            legends.add(new Legend(R.drawable.ic_percentage_red_20, getString(R.string.bal_below_20)));
            legends.add(new Legend(R.drawable.ic_percentage_empty_20, getString(R.string.bal_below_0)));
            gridLegend.setAdapter(new CustomLegendAdaptor(legends, this));

            progressDialog.setMessage(getString(R.string.progress_message));
            // Not cancelable, so the user cannot dismiss it; the delegate callbacks below are what
            // close it.
            progressDialog.setCancelable(false);

            // Start with the content visible and the empty message hidden; later steps show the
            // message when there is nothing to list.
            txtNoRecords.setVisibility(View.GONE);
            vgLinear.setVisibility(View.VISIBLE);

            // Periods come from a process-wide singleton, not from the intent; they are read only
            // when the intent carries extras.
            SDSActualBudgetDateList sdsActualBudgetDateList = SDSActualBudgetDateList.getInstance();
            if (getIntent() != null && getIntent().getExtras() != null) {
                clientInfo = getIntent().getParcelableExtra("INDIVIDUAL_DETAILS");

                if (getIntent().getExtras().getString("FAVORITES_CALL") != null) {
                    favoritesCall = getIntent().getExtras().getString("FAVORITES_CALL");
                }

                budgetDateList = sdsActualBudgetDateList.getActualbudgetDateList();

                // Entry 0 seeds the selection so the fields hold a valid period even before the
                // spinner reports one.
                if (budgetDateList != null && budgetDateList.size() > 0) {
                    mBudgetDate = budgetDateList.get(0).getBudgetDate();
                    mBudgetEndDate = budgetDateList.get(0).getBudgetEndDate();
                    mBudgetMasterId = budgetDateList.get(0).getBudgetMasterID();
                } else {
                    txtNoRecords.setVisibility(View.VISIBLE);
                }
            }


            // The spinner gets an adapter only when there are periods; with none, no selection
            // event fires and no fetch is made.
            if (budgetDateList != null && !budgetDateList.isEmpty()) {
                BudgetDateAdapter mBudgetDateAdapter = new BudgetDateAdapter(budgetDateList, this);
                spinnerBudgetDate.setAdapter(mBudgetDateAdapter);
            }

            // clientInfo from INDIVIDUAL_DETAILS is needed from here on; if it is absent the
            // exception lands in the catch below and the row layout, spinner listener and login
            // name are never set.
            txtUserName.setText(clientInfo.getClientName());
            // Example: age 34 and gender "Female" give the text "34 Years , Female".
            txtOther.setText(clientInfo.getClientAge() + " Years " + "," + " " + clientInfo.getClientGender());

            commonUtils.setUserImage(clientInfo.getClientGender(), clientInfo.getClientImage(), userImage);

            if (isTablet) {
                rowLayout = R.layout.sds_buget_detail_row_tablet;
            } else {
                rowLayout = R.layout.sds_buget_detail_row_mobile;
            }
            // Registering the listener after the adapter lets the spinner's initial selection of
            // position 0 reach onItemSelected once laid out, which is what starts the first fetch.
            spinnerBudgetDate.setOnItemSelectedListener(this);
            // Adds 10 pixels of top and bottom padding only when the selected item's text reads
            // "Select" in any case; otherwise all padding is cleared.
            if (spinnerBudgetDate.getSelectedItem() != null && spinnerBudgetDate.getSelectedItem().toString().equalsIgnoreCase("Select")) {
                spinnerBudgetDate.setPadding(0, 10, 0, 10);
            } else {
                spinnerBudgetDate.setPadding(0, 0, 0, 0);
            }
            //Set login person name
            AppCompatTextView lblLoginUserName = this.findViewById(R.id.txtLoginUserName);
            // The header shows the full name of the logged-in user taken from the local database.
            LoginInfo lobj = dbHelper.getLoginInfo();
            lblLoginUserName.setText(lobj.getFullName());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void activityAborted(final String error) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    CommonUtils commonUtils = new CommonUtils(SdsBudgetDetailActivity.this);
                    if (commonUtils.isConnectingToInternet(SdsBudgetDetailActivity.this)) {
                        commonUtils.showCustomAlertDailog(SdsBudgetDetailActivity.this.getString(R.string.alert_title), error);
                    } else {
                        commonUtils.showCustomAlertDailog(SdsBudgetDetailActivity.this.getString(R.string.alert_title), SdsBudgetDetailActivity.this.getString(R.string.no_network));
                    }
                    // Hides the empty message so a failed request is not shown as an empty budget.
                    txtNoRecords.setVisibility(View.GONE);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public void activityCompleted() {

    }

    @Override
    public void activityDone() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    vgLinear.setVisibility(View.VISIBLE);
                    SDSBudgetDetailMain sdsBudgetDetailMain = (SDSBudgetDetailMain) extras.get("mData");
                    mBudgetDetails = sdsBudgetDetailMain.getSdsBudgetDetailArrayList();
                    setBalanceBar(sdsBudgetDetailMain.getTotalBalancePercentage(), imageViewPercentageIcon, true);
                    if (mBudgetDetails != null && !mBudgetDetails.isEmpty()) {
                        BudgetDetailAdapter budgetDetailAdapter = new BudgetDetailAdapter(SdsBudgetDetailActivity.this, rowLayout, mBudgetDetails);
                        // Row changes do not resize the RecyclerView itself, which lets it skip a
                        // full relayout when items change.
                        budgetDetailRecyclerView.setHasFixedSize(true);
                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(SdsBudgetDetailActivity.this);
                        budgetDetailRecyclerView.setLayoutManager(mLayoutManager);
                        budgetDetailRecyclerView.setAdapter(budgetDetailAdapter);
                        budgetDetailRecyclerView.setVisibility(View.VISIBLE);
                        txtNoRecords.setVisibility(View.GONE);
                    } else {
                        txtNoRecords.setVisibility(View.VISIBLE);
                        budgetDetailRecyclerView.setVisibility(View.GONE);
                    }
                    // The outer content block is revealed after the first reply, whether or not it
                    // holds rows.
                    findViewById(R.id.visibility_layout).setVisibility(View.VISIBLE);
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
    public void activityLogout() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    txtNoRecords.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), getString(R.string.session_expired), Toast.LENGTH_SHORT).show();
                    new CommonUtils(SdsBudgetDetailActivity.this).logoutApp();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public void activityStarted() {
        mHandler.post(new Runnable() {
            @Override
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

    @Override
    public void activityStopped(final String errorMsg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(SdsBudgetDetailActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                    txtNoRecords.setVisibility(View.GONE);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public HashMap<String, Object> getExtra() {
        return extras;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            if (budgetDateList != null && budgetDateList.size() > 0) {
                mBudgetDate = budgetDateList.get(position).getBudgetDate();
                mBudgetEndDate = budgetDateList.get(position).getBudgetEndDate();
                mBudgetMasterId = budgetDateList.get(position).getBudgetMasterID();
                LoginInfo loginInfo = dbHelper.getLoginInfo();
                sdsHelper.getSDSBudgetDetailList(loginInfo.getAccessToken(), mBudgetMasterId, loginInfo.getAgencyArrayList().get(0));
            } else {
                txtNoRecords.setVisibility(View.VISIBLE);
                budgetDetailRecyclerView.setVisibility(View.GONE);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Offers the periods as a plain list in a dialog. The rows are built from budgetDateList in
     * order, so a tapped position maps to the same entry for its end date and master ID; a pick
     * fetches that period and closes the dialog, while Cancel only closes it.
     */
    private void showDialog() {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.sds_budget_choose_date_dialog);
            dialog.show();

            Button btnCancel = dialog.findViewById(R.id.btnCancel);
            btnCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dateListView = dialog.findViewById(R.id.date_listView);

            ArrayList<String> dateListValues;
            dateListValues = new ArrayList<>();
            for (int i = 0; i < budgetDateList.size(); i++) {
                dateListValues.add(budgetDateList.get(i).getBudgetDate());
            }
            // Each row uses the date_choose_list_row layout with its R.id.TextView showing one
            // start date string.
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this.getApplicationContext(), R.layout.date_choose_list_row, R.id.TextView, dateListValues);
            dateListView.setAdapter(adapter);
            dateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                    mBudgetDate = (String) dateListView.getItemAtPosition(position);
                    mBudgetEndDate = budgetDateList.get(position).getBudgetEndDate();
                    mBudgetMasterId = budgetDateList.get(position).getBudgetMasterID();
                    LoginInfo loginInfo = dbHelper.getLoginInfo();
                    sdsHelper.getSDSBudgetDetailList(loginInfo.getAccessToken(), mBudgetMasterId, loginInfo.getAgencyArrayList().get(0));
                    dialog.dismiss();
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void refreshTokenAborted() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    txtNoRecords.setVisibility(View.VISIBLE);
                    CommonUtils commonUtils = new CommonUtils(SdsBudgetDetailActivity.this);
                    if (commonUtils.isConnectingToInternet(SdsBudgetDetailActivity.this))
                        commonUtils.showRefreshLogoutDialog(SdsBudgetDetailActivity.this.getString(R.string.http_error));
                    else
                        commonUtils.showCustomAlertDailog(SdsBudgetDetailActivity.this.getString(R.string.alert_title), SdsBudgetDetailActivity.this.getString(R.string.no_network));

                } catch (Exception ex) {
                    ex.printStackTrace();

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
                    LoginInfo lobj = dbHelper.getLoginInfo();
                    sdsHelper.getSDSBudgetDetailList(lobj.getAccessToken(),
                            mBudgetMasterId, lobj.getAgencyArrayList().get(0));

                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void refreshTokenError(final String err) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();

                    CommonUtils commonUtils = new CommonUtils(SdsBudgetDetailActivity.this);
                    commonUtils.showRefreshLogoutDialog(err);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public void refreshTokenStarted() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null)
                        progressDialog.show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns to HomeActivity with the client and a dashboard flag; CLEAR_TOP removes activities
     * above an existing HomeActivity instance, and this screen finishes as well.
     */
    public void onLaunchpadClick(View view) {
        Intent intent = new Intent(this, HomeActivity.class)
                .putExtra("INDIVIDUAL", clientInfo)
                .putExtra("ENABLE_DASHBOARD", "TRUE")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Opens the settings screen tagged with "BUDGETDETAIL" and the client; this screen stays on
     * the back stack.
     */
    public void onNavigationClick(View view) {
        Intent intent = new Intent(this, SettingsScreen.class)
                .putExtra("CLASS", "BUDGETDETAIL")
                .putExtra("INDIVIDUAL", clientInfo);
        startActivity(intent);
    }

    /**
     * Spinner adapter over the period list that shows each period's start date, with the item id
     * equal to its position. BaseAdapter's getDropDownView falls back to getView, so the drop-down
     * rows use the same spinner_items layout.
     */
    class BudgetDateAdapter extends BaseAdapter {

        private LayoutInflater mInflater = null;
        private List<SDSActualBudgetDateList> dateList;
        private Activity mActivity;

        public BudgetDateAdapter(List<SDSActualBudgetDateList> dateList, Activity activity) {
            this.dateList = dateList;
            this.mActivity = activity;
            this.mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return dateList.size();
        }

        @Override
        public Object getItem(int position) {
            return dateList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View rowView, ViewGroup parent) {
            // Reuses a recycled row when one is passed in and inflates only when it is null.
            if (rowView == null)
                rowView = this.mInflater.inflate(R.layout.spinner_items, parent, false);
            TextView tvTime = rowView.findViewById(R.id.cust_view);
            try {
                tvTime.setText(dateList.get(position).getBudgetDate());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return rowView;

        }
    }

    /**
     * One adapter instance is the click listener for every row it creates, and onClick recovers
     * the tapped row's position from the RecyclerView. Binding and clicks read the activity's
     * mBudgetDetails, the same list activityDone passes in here.
     */
    class BudgetDetailAdapter extends RecyclerView.Adapter<BudgetDetailAdapter.ViewHolder> implements View.OnClickListener {
        Context context;
        ArrayList<SDSBudgetDetail> budgetDetails;
        int rowLayout;
        LayoutInflater inflater;

        private BudgetDetailAdapter(Context context, int rowLayout, ArrayList<SDSBudgetDetail> budgetDetails) {
            try {
                this.context = context;
                this.rowLayout = rowLayout;
                this.budgetDetails = budgetDetails;
                inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(rowLayout, parent, false);
            view.setOnClickListener(this);   // Assigning the click event to the row for touch event
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            try {
                holder.sdsCategory.setText(mBudgetDetails.get(position).getTherapyType());
                String balance = commonUtils.getFormattedAmount(mBudgetDetails.get(position).getBalance());
                if (mBudgetDetails.get(position).getBalance() != null && Double.parseDouble(mBudgetDetails.get(position).getBalance()) < 0.0)
                    holder.sdsBalance.setTextColor(Color.RED);
                else
                    holder.sdsBalance.setTextColor(Color.BLACK);
                holder.sdsBalance.setText(": " + balance);
                String amount1 = commonUtils.getFormattedAmount(mBudgetDetails.get(position).getAmount());
                holder.sdsAmount.setText(": " + amount1);
                String spent1 = commonUtils.getFormattedAmount(mBudgetDetails.get(position).getSpent());
                holder.sdsSpent.setText(": " + spent1);
                String pending = commonUtils.getFormattedAmount(mBudgetDetails.get(position).getPayrollPendingApproval());
                holder.sdsPending.setText(": " + pending);
                String projectBalance = commonUtils.getFormattedAmount(mBudgetDetails.get(position).getProjectedBalance());
                holder.textviewProjectBalance.setText(": " + projectBalance);
                String pendingExp = commonUtils.getFormattedAmount(mBudgetDetails.get(position).getPayrollPendingAmount());
                holder.textviewPendingExp.setText(": " + pendingExp);
                // A category whose Requested value is 0 gets a red name; any other value gives
                // black.
                if (mBudgetDetails.get(position).getRequested() == 0)
                    holder.sdsCategory.setTextColor(Color.RED);
                else
                    holder.sdsCategory.setTextColor(Color.BLACK);
                // Hiding divider for last item
                if (position == mBudgetDetails.size() - 1) {
                    holder.viewDivider.setVisibility(View.GONE);
                } else {
                    // Resetting to visible matters because a recycled holder may last have shown
                    // the final row; with five rows only position 4 hides its divider.
                    holder.viewDivider.setVisibility(View.VISIBLE);
                }
                // Rows use the _20 icon set, while the header total uses the _30 set.
                setBalanceBar(mBudgetDetails.get(position).getBalPercentage(), holder.imageViewPercentageIcon, false);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return budgetDetails.size();
        }

        @Override
        public void onClick(View view) {
            try {
                CommonUtils utils = new CommonUtils(SdsBudgetDetailActivity.this);

                if (utils.isConnectingToInternet(SdsBudgetDetailActivity.this)) {
                    final int position = budgetDetailRecyclerView.getChildLayoutPosition(view);
                    // A fresh IDs object per click; fields shared by all types are set here, and
                    // each branch adds its own, such as the budget ID for PAYMENT or the amount
                    // for ASSD and DPPS.
                    SDSBudgetSummaryDetailIDs sdsBudgetSummaryDetailIDs = new SDSBudgetSummaryDetailIDs();
                    sdsBudgetSummaryDetailIDs.setBudgetMasterID(mBudgetMasterId);
                    sdsBudgetSummaryDetailIDs.setTherapyId(mBudgetDetails.get(position).getTherapyID());
                    sdsBudgetSummaryDetailIDs.setSdsTherapyID(mBudgetDetails.get(position).getSdsTherapyID());
                    sdsBudgetSummaryDetailIDs.setDaTherapyID(mBudgetDetails.get(position).getDaTherapyID());
                    sdsBudgetSummaryDetailIDs.setServiceRequestCode(mBudgetDetails.get(position).getServiceRequestCode());
                    sdsBudgetSummaryDetailIDs.setTherapyType(mBudgetDetails.get(position).getTherapyType());
                    sdsBudgetSummaryDetailIDs.setDaTherapyName(mBudgetDetails.get(position).getDaTherapyName());
                    sdsBudgetSummaryDetailIDs.setIsSemp(mBudgetDetails.get(position).getIsSemp());
                    sdsBudgetSummaryDetailIDs.setShowPayroll(mBudgetDetails.get(position).getShowPayroll());

                    if (mBudgetDetails.get(position).getItemType().equalsIgnoreCase("DETAIL")) {
                        if (mBudgetDetails.get(position).getIsInvoice() == 1) {
                            // The period end date, mBudgetEndDate, goes in as budgetDate, so the
                            // invoice screen's BUDGET_DATE extra carries the end date.
                            showDialogShowAction(sdsBudgetSummaryDetailIDs, mBudgetEndDate, mBudgetDetails.get(position).getDaTherapyName(), mBudgetDetails.get(position).getTherapyID(), mBudgetDetails.get(position).getBudgetID());

                        } else {
                            startActivityForResult(new Intent(SdsBudgetDetailActivity.this, SdsBudgetAdditionalDetailsActivity.class)
                                    .putExtra("INDIVIDUAL_DETAILS", clientInfo)
                                    .putExtra("SDSBUDGETLIST", sdsBudgetSummaryDetailIDs)
                                    .putExtra("FAVORITES_CALL", favoritesCall), REQUESTCODE);
                        }
                    } else if (mBudgetDetails.get(position).getItemType().equalsIgnoreCase("PAYMENT")) {
                        sdsBudgetSummaryDetailIDs.setBudgetID(mBudgetDetails.get(position).getBudgetID());
                        startActivity(new Intent(SdsBudgetDetailActivity.this, SdsBudgetPaidToActivity.class)
                                .putExtra("INDIVIDUAL_DETAILS", clientInfo)
                                .putExtra("SDSBUDGETLIST", sdsBudgetSummaryDetailIDs));
                    } else if (mBudgetDetails.get(position).getItemType().equalsIgnoreCase("ASSD")) {
                        sdsBudgetSummaryDetailIDs.setBudgetAmount(mBudgetDetails.get(position).getAmount());
                        startActivity(new Intent(SdsBudgetDetailActivity.this, SdsBudgetMonthlyExpenseActivity.class)
                                .putExtra("INDIVIDUAL_DETAILS", clientInfo)
                                .putExtra("SDSBUDGETLIST", sdsBudgetSummaryDetailIDs));
                    } else if (mBudgetDetails.get(position).getItemType().equalsIgnoreCase("DPPS")) {
                        sdsBudgetSummaryDetailIDs.setBudgetAmount(mBudgetDetails.get(position).getAmount());
                        startActivity(new Intent(SdsBudgetDetailActivity.this, SdsBudgetMonthlyExpenseActivity.class)
                                .putExtra("INDIVIDUAL_DETAILS", clientInfo)
                                .putExtra("SDSBUDGETLIST", sdsBudgetSummaryDetailIDs));
                    }

                } else {
                    utils.showCustomAlertDailog(SdsBudgetDetailActivity.this.getString(R.string.alert_title), SdsBudgetDetailActivity.this.getString(R.string.no_network));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Caches the row's views once per inflation so binding does no view lookups.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView sdsCategory;
            private TextView sdsAmount;
            private TextView sdsBalance;
            private TextView sdsPending;
            private TextView sdsSpent;
            private TextView textviewPendingExp;
            private TextView textviewProjectBalance;
            private ImageView imgIndicator;
            private View viewDivider;
            private ImageView imageViewPercentageIcon;

            private ViewHolder(View itemView) {
                super(itemView);
                try {
                    sdsCategory = itemView.findViewById(R.id.category_text);
                    sdsAmount = itemView.findViewById(R.id.amount_text);
                    sdsBalance = itemView.findViewById(R.id.balance_text);
                    sdsPending = itemView.findViewById(R.id.textviewPending);
                    sdsSpent = itemView.findViewById(R.id.spent_text);
                    textviewPendingExp = itemView.findViewById(R.id.textviewPendingExp);
                    textviewProjectBalance = itemView.findViewById(R.id.textviewProjectBalance);
                    imgIndicator = itemView.findViewById(R.id.status_image);
                    viewDivider = itemView.findViewById(R.id.viewDivider);
                    imageViewPercentageIcon = itemView.findViewById(R.id.imageViewPercentageIcon);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Three-button dialog. Invoice opens BudgetInvoiceActivity with BUDGETDETAILS_CALL true and
     * not for a result; Details opens additional details for a result with REQUESTCODE, like the
     * non-invoice DETAIL path, so its GOTO_INVOICE reply reaches onActivityResult; Cancel only
     * closes. Each button dismisses the dialog before starting anything.
     */
    private void showDialogShowAction(SDSBudgetSummaryDetailIDs sdsBudgetSummaryDetailIDs, final String budgetDate, final String therapyName, final int therapuId, final int budgetId) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.budget_action_dialog);

        Button btnShowInvoice = dialog.findViewById(R.id.buttonInvoice);
        Button btnCancel = dialog.findViewById(R.id.cancel_button);
        Button btnDetails = dialog.findViewById(R.id.buttonDetail);

        btnShowInvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startActivity(new Intent(SdsBudgetDetailActivity.this, BudgetInvoiceActivity.class)
                        .putExtra("INDIVIDUAL_DETAILS", clientInfo)
                        .putExtra("BUDGETDETAILS_CALL", true)
                        .putExtra("DA_THERAPY_NAME", therapyName)
                        .putExtra("THERAPY_ID", therapuId)
                        .putExtra("BUDGET_DATE", budgetDate)
                        .putExtra("BUDGET_ID", budgetId));
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startActivityForResult(new Intent(SdsBudgetDetailActivity.this, SdsBudgetAdditionalDetailsActivity.class)
                        .putExtra("INDIVIDUAL_DETAILS", clientInfo)
                        .putExtra("SDSBUDGETLIST", sdsBudgetSummaryDetailIDs)
                        .putExtra("FAVORITES_CALL", favoritesCall), REQUESTCODE);
            }
        });

        // Shown only after all three listeners are attached.
        dialog.show();
    }
}
