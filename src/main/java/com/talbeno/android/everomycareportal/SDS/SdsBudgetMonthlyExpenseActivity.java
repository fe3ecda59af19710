/*
 * Shows the monthly expense rows of one SDS budget for a client, with the client's header, the
 * program and budget amount, and a computed total spent. onCreate reads the client and budget from
 * the launching intent, fills the header and starts a token expiry check. The token callbacks
 * refresh the session and then ask SDSHelper for the expense list. The CommonViewDelegates
 * callbacks then render the result or report an error. Every callback hands its work to mHandler,
 * so the UI changes and the progress dialog dismissals run on the thread that ran onCreate. The
 * list reaches the screen through the extras map under the key "mData".
 */
package com.talbeno.android.everomycareportal.SDS;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.Model.SDSBudgetSummaryDetailIDs;
import com.talbeno.android.everomycareportal.Model.SDSMonthlyExpense;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.SettingsScreen;
import com.talbeno.android.everomycareportal.Utils.BaseAppCompatActivity;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.RefreshTokenViewDelegates;

import java.util.ArrayList;
import java.util.HashMap;

public class SdsBudgetMonthlyExpenseActivity extends BaseAppCompatActivity implements CommonViewDelegates, RefreshTokenViewDelegates {
    private ClientInfo clientInfo;
    private Boolean isTablet;
    private LinearLayout visibilityLayout;
    private DatabaseHelper dbHelper;
    private SDSHelper sdsHelper;
    private ProgressDialog progressDialog;
    private CommonUtils commonUtils;
    private TextView mEmptyList;
    private LinearLayout mHeaderLabel;
    private TextView mSempType;
    private RecyclerView mRecyclerMonthlyExpense;
    private ArrayList<SDSMonthlyExpense> monthlyExpensesDetails;
    private ViewGroup vgLinear;
    private Handler mHandler;
    /**
     * Map handed out by getExtra; activityDone reads the fetched expense list from it under
     * "mData".
     */
    private HashMap<String, Object> extras;
    private TextView txtUserName, txtOther, textViewTotalSpent;
    private ImageView userImage;
    private SDSBudgetSummaryDetailIDs budgetSummaryDetailIDs;

    /**
     * Row layout resource for the adapter, set at the end of onCreate.
     */
    private int layout;
    private CheckTokenExpiry checkTokenExpiry;

    /**
     * Treats both a real null and the literal text "null" (any case) as missing and returns "" for
     * them. Any other value is returned unchanged.
     */
    private String checkNull(String value) {
        if (value == null || value.equalsIgnoreCase("null")) {
            value = "";
        }
        return value;
    }

    /**
     * Caches every view this screen updates. It must run after setContentView, or each lookup
     * returns null.
     */
    private void intialization() {
        try {
            mRecyclerMonthlyExpense = findViewById(R.id.budget_details_list);
            vgLinear = findViewById(R.id.linerMain);
            txtUserName = findViewById(R.id.user_name);
            txtOther = findViewById(R.id.other_details);
            userImage = findViewById(R.id.user_icon_imageView);
            mHeaderLabel = findViewById(R.id.linearTitlebar);
            mEmptyList = findViewById(R.id.EmptyRecordsTextView);
            visibilityLayout = findViewById(R.id.visibility_layout);
            mSempType = findViewById(R.id.listscreen_header_type);
            textViewTotalSpent = findViewById(R.id.textViewTotalSpent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static SdsBudgetMonthlyExpenseActivity newInstance() {
        return new SdsBudgetMonthlyExpenseActivity();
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
                    CommonUtils commonUtils = new CommonUtils(SdsBudgetMonthlyExpenseActivity.this);
                    if (commonUtils.isConnectingToInternet(SdsBudgetMonthlyExpenseActivity.this)) {
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title),
                                message);
                    } else
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title),
                                getString(R.string.no_network));

                } catch (Exception e) {
                    e.printStackTrace();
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
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    visibilityLayout.setVisibility(View.VISIBLE);
                    // The unchecked cast takes whatever list was stored under "mData" in the
                    // shared extras map; a missing key gives null, which falls to the empty branch
                    // below.
                    monthlyExpensesDetails = (ArrayList<SDSMonthlyExpense>) extras.get("mData");
                    if (monthlyExpensesDetails != null && monthlyExpensesDetails.size() > 0) {

                        BudgetExpenseAdapter adapter = new BudgetExpenseAdapter(SdsBudgetMonthlyExpenseActivity.this, layout, monthlyExpensesDetails);
                        mRecyclerMonthlyExpense.setHasFixedSize(true);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(SdsBudgetMonthlyExpenseActivity.this);
                        mRecyclerMonthlyExpense.setLayoutManager(layoutManager);
                        mRecyclerMonthlyExpense.setAdapter(adapter);
                        mRecyclerMonthlyExpense.setVisibility(View.VISIBLE);
                        mEmptyList.setVisibility(View.GONE);

                        // For SDS budgets with isSemp equal to 1, the type label comes from the
                        // first row only, on the view that every row shares one type.
                        if (budgetSummaryDetailIDs.getIsSemp() == 1) {
                            mSempType.setVisibility(View.VISIBLE);
                            mSempType.setText("Type : " + monthlyExpensesDetails.get(0).getType());
                        }
                        // Totals the raw amount strings; for example "10.5" and "4.25" give 14.75,
                        // shown as "Total Spent : $14.75". A null or non-numeric amount throws out
                        // of this loop into the catch below. The rows are then already bound, but
                        // the total line is not made visible.
                        float sumOfTotalAmounts = 0;

                        for (SDSMonthlyExpense expense : monthlyExpensesDetails) {
                            sumOfTotalAmounts += Float.parseFloat(expense.getTotalAmount());
                        }

                        textViewTotalSpent.setVisibility(View.VISIBLE);
                        // %.2f rounds to two decimals using the device's default locale.
                        textViewTotalSpent.setText("Total Spent : $" + String.format("%.2f", sumOfTotalAmounts));

                    } else {
                        // No rows: the list, its column header and the total are hidden, and only
                        // the empty-records text is shown.
                        mRecyclerMonthlyExpense.setVisibility(View.GONE);
                        mHeaderLabel.setVisibility(View.GONE);
                        textViewTotalSpent.setVisibility(View.GONE);
                        mEmptyList.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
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
                    Toast.makeText(SdsBudgetMonthlyExpenseActivity.this, getString(R.string.session_expired), Toast.LENGTH_SHORT).show();
                    CommonUtils commonUtils = new CommonUtils(SdsBudgetMonthlyExpenseActivity.this);
                    commonUtils.logoutApp();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void activityStarted() {
        //do nothing
    }

    @Override
    public void activityStopped(String methodType) {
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
    public HashMap<String, Object> getExtra() {
        return this.extras;
    }

    public void onBackButton_Click(View v) {
        try {
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            commonUtils = new CommonUtils(this);
            // The orientation is set before setContentView, so that the layout is inflated for the
            // chosen orientation.
            commonUtils.setPORTRAITforMobile();
            setContentView(R.layout.sds_budget_monthly_expense);
            sdsHelper = new SDSHelper(this, this);
            checkTokenExpiry = new CheckTokenExpiry(SdsBudgetMonthlyExpenseActivity.this, this);
            mHandler = new Handler();
            commonUtils = new CommonUtils(this);
            progressDialog = new ProgressDialog(this);
            dbHelper = new DatabaseHelper(this);
            extras = new HashMap<>();
            // Resource-qualified boolean; isTablet is not read anywhere in this class.
            isTablet = getResources().getBoolean(R.bool.isTablet);
            intialization();
            // Not cancelable, so the dialog stays up until a callback dismisses it.
            progressDialog.setMessage(getString(R.string.progress_message));
            progressDialog.setCancelable(false);
            // Client and budget data come only from the intent. Without extras no header text is
            // set and no token check starts, so nothing is fetched.
            if (getIntent() != null && getIntent().getExtras() != null) {
                clientInfo = getIntent().getParcelableExtra("INDIVIDUAL_DETAILS");
                budgetSummaryDetailIDs = getIntent().getParcelableExtra("SDSBUDGETLIST");
                if (budgetSummaryDetailIDs != null) {
                    TextView mProgramName = findViewById(R.id.listscreen_header_program);
                    mProgramName.setText("Program : " + budgetSummaryDetailIDs.getTherapyType());
                }
                // The budget amount passes through checkNull, so a missing amount is formatted
                // from "" instead of null.
                String strAmt = commonUtils.getFormattedAmount(checkNull(budgetSummaryDetailIDs.getBudgetAmount()));
                TextView mBudAmt = findViewById(R.id.budget_list_amount);
                mBudAmt.setText(getString(R.string.budget_amount) + " : " + strAmt);
                // Check token expiry on entering the screen
                checkTokenExpiry.checkTokenTime();
            }
            txtUserName.setText(clientInfo.getClientName());
            // The age and gender are taken as they are; the label reads like "34 Years , Female".
            txtOther.setText(clientInfo.getClientAge() + " Years , " + clientInfo.getClientGender());
            commonUtils.setUserImage(clientInfo.getClientGender(), clientInfo.getClientImage(), userImage);
            AppCompatTextView txtLoginUserName = findViewById(R.id.txtLoginUserName);
            txtLoginUserName.setText(dbHelper.getLoginInfo().getFullName());
            // Set after checkTokenTime, yet activityDone still sees it, because activityDone posts
            // its work to mHandler. That work runs only after onCreate has returned.
            layout = R.layout.row_sds_expense;
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * CLEAR_TOP drops any activities above an existing HomeActivity, and finish closes this screen
     * too. The client and a dashboard flag are passed along.
     */
    public void onLaunchpadClick(View v) {
        Intent gotoHome = new Intent(this, HomeActivity.class);
        gotoHome.putExtra("INDIVIDUAL", clientInfo);
        gotoHome.putExtra("ENABLE_DASHBOARD", "TRUE");
        gotoHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(gotoHome);
        finish();
    }

    public void onNavigationClick(View v) {
        Intent navigationScreen = new Intent(this, SettingsScreen.class);
        // Opens the settings screen with a "CLASS" tag and the current client; this screen stays
        // on the back stack.
        navigationScreen.putExtra("CLASS", "MILEAGE");
        navigationScreen.putExtra("INDIVIDUAL", clientInfo);
        startActivity(navigationScreen);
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
                    CommonUtils commonUtils = new CommonUtils(SdsBudgetMonthlyExpenseActivity.this);
                    if (commonUtils.isConnectingToInternet(SdsBudgetMonthlyExpenseActivity.this)) {
                        commonUtils.showRefreshLogoutDialog(getString(R.string.http_error));
                    } else
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title),
                                getString(R.string.no_network));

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
                    LoginInfo loginInfo = dbHelper.getLoginInfo();
                    sdsHelper.getSDSBudgetMonthlyExpenseList(loginInfo.getAccessToken(), budgetSummaryDetailIDs, loginInfo.getAgencyArrayList().get(0));
                } catch (Exception e) {
                    e.printStackTrace();
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }
        });
    }

    @Override
    public void refreshTokenError(final String message) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    CommonUtils commonUtils = new CommonUtils(SdsBudgetMonthlyExpenseActivity.this);
                    commonUtils.showRefreshLogoutDialog(message);
                } catch (Exception e) {
                    e.printStackTrace();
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
                    if (progressDialog != null) {
                        progressDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Binds each SDSMonthlyExpense to one row of the layout chosen in onCreate. It keeps the list
     * it is given rather than a copy.
     */
    class BudgetExpenseAdapter extends RecyclerView.Adapter<BudgetExpenseAdapter.ViewHolder> {
        Context context;
        int layoutResId;
        ArrayList<SDSMonthlyExpense> monthlyExpenses;
        LayoutInflater inflater;

        public BudgetExpenseAdapter(Context context, int layoutResId, ArrayList<SDSMonthlyExpense> monthlyExpenses) {
            try {
                this.context = context;
                this.layoutResId = layoutResId;
                this.monthlyExpenses = monthlyExpenses;
                // The inflater comes from the enclosing activity's getSystemService, not from the
                // context argument.
                inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @Override
        public int getItemCount() {
            // Reads the size from the stored list, so a null list would throw here; activityDone
            // only builds the adapter for a non-empty list.
            return monthlyExpenses.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            try {
                // The spend date goes through checkNull before conversion, so a null date reaches
                // the converter as "".
                holder.spendDateView.setText(new CommonUtils(SdsBudgetMonthlyExpenseActivity.this).convertDateTimeForMonthlyExpense(checkNull(monthlyExpenses.get(position).getSpentDate())));
                holder.spendView.setText(monthlyExpenses.get(position).getUnitSpent());

                // Unlike the date, the rate and total strings are passed to getFormattedAmount
                // without checkNull.
                String strAmt = commonUtils.getFormattedAmount(monthlyExpenses.get(position).getUnitRate());
                holder.rateView.setText(strAmt);

                String strAmtTotal = commonUtils.getFormattedAmount(monthlyExpenses.get(position).getTotalAmount());
                holder.totalView.setText(strAmtTotal);

                holder.providerNameView.setText(monthlyExpenses.get(position).getProviderName());

                // Hides the divider under the last row only; with 3 rows, position 2 hides it.
                // Both branches set visibility because recycled holders keep the state of their
                // previous row.
                if (position == monthlyExpenses.size() - 1)
                    holder.dividerView.setVisibility(View.GONE);
                else
                    holder.dividerView.setVisibility(View.VISIBLE);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(layoutResId, parent, false);
            return new ViewHolder(view);
        }

        /**
         * Looks up each row's views once per holder, so binding only sets text.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            TextView spendDateView;
            TextView rateView;
            TextView totalView;
            TextView providerNameView;

            View dividerView;
            TextView spendView;

            public ViewHolder(View itemView) {
                super(itemView);
                try {
                    spendDateView = itemView.findViewById(R.id.textviewSpendDate);
                    spendView = itemView.findViewById(R.id.textviewSpend);
                    rateView = itemView.findViewById(R.id.textviewRate);
                    totalView = itemView.findViewById(R.id.textviewTotal);
                    dividerView = itemView.findViewById(R.id.viewDivider);
                    providerNameView = itemView.findViewById(R.id.textviewProvidername);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
