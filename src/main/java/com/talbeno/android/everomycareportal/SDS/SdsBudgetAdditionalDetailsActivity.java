/*
 * Shows the additional budget lines of one SDS budget for one client. onCreate reads the client
 * and budget IDs from the intent, fills the client header and starts a token check. The token
 * callbacks show a progress dialog and, once a refresh is done, ask SDSHelper for the list using
 * the stored access token and the first agency. Every result callback posts its work to uiHandler.
 * activityDone takes the list stored in the shared extras map under "mData" and binds it through
 * the inner adapter, or shows the empty-records text; failures end in alerts, a logout dialog or
 * an app logout.
 */
package com.talbeno.android.everomycareportal.SDS;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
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
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talbeno.android.everomycareportal.Helper.CheckTokenExpiry;
import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.Helper.SDSHelper;
import com.talbeno.android.everomycareportal.HomeActivity;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.Model.SDSBudgetAdditionalDetail;
import com.talbeno.android.everomycareportal.Model.SDSBudgetSummaryDetailIDs;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.SettingsScreen;
import com.talbeno.android.everomycareportal.Utils.BaseAppCompatActivity;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.RefreshTokenViewDelegates;

import java.util.ArrayList;
import java.util.HashMap;

public class SdsBudgetAdditionalDetailsActivity extends BaseAppCompatActivity implements CommonViewDelegates, RefreshTokenViewDelegates {
    RecyclerView budgetDetailsList;
    CommonUtils commonUtils;
    ArrayList<SDSBudgetAdditionalDetail> budgetDetails;
    /**
     * Row layout for the adapter, either the tablet or the mobile variant, chosen at the end of
     * onCreate.
     */
    private int rowLayout;
    private View view = null;
    private SDSBudgetSummaryDetailIDs budgetSummaryDetailIDs;
    private ImageView userImage;
    private TextView txtUserName, txtOther, txtNoRecords;
    private TextView mEmptyList;
    private LinearLayout visibilityLayout;
    private static int REQUEST_CODE_BUDGET_INVOICE = 1002;


    Handler uiHandler;
    ProgressDialog progressDialog;
    DatabaseHelper databaseHelper;
    CheckTokenExpiry tokenExpiryChecker;
    /**
     * Shared result map returned by getExtra; activityDone reads the fetched list from it under
     * the key "mData".
     */
    HashMap<String, Object> extras;
    private ClientInfo clientInfo;
    Boolean isTablet;
    private String favoritesCall;
    private SDSHelper sdsHelper;
    ViewGroup mainLayout;

    /***
     * reads clientInfo from the intent and checks the token before budgetDetails are loaded
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            CommonUtils cu = new CommonUtils(this);
            cu.setPORTRAITforMobile();
            setContentView(R.layout.sds_budget_additional_details);
            sdsHelper = new SDSHelper(this, this);
            tokenExpiryChecker = new CheckTokenExpiry(this, this);
            // Created on the main thread in onCreate, so every Runnable posted to it runs on the
            // UI thread, whatever thread the helper callbacks come from.
            uiHandler = new Handler();
            progressDialog = new ProgressDialog(this);
            databaseHelper = new DatabaseHelper(this);
            extras = new HashMap<>();
            // Resource boolean, so its value follows whatever resource qualifiers the app defines
            // for the device.
            isTablet = getResources().getBoolean(R.bool.isTablet);
            commonUtils = new CommonUtils(this);
            // Must run after setContentView, because it looks up views in the layout set just
            // above.
            intialization();
            progressDialog.setMessage(getString(R.string.progress_message));
            // A non-cancelable dialog stays up until one of the result callbacks dismisses it.
            progressDialog.setCancelable(false);
            if (getIntent() != null && getIntent().getExtras() != null) {
                clientInfo = getIntent().getParcelableExtra("INDIVIDUAL_DETAILS");
                budgetSummaryDetailIDs = getIntent().getParcelableExtra("SDSBUDGETLIST");
                // favoritesCall is only overwritten when the extra is present, so a missing key
                // leaves it null.
                if(getIntent().getExtras().getString("FAVORITES_CALL")!=null) {
                    favoritesCall = getIntent().getExtras().getString("FAVORITES_CALL");
                }
                if(budgetSummaryDetailIDs!=null) {
                    TextView sds_txt_title =(TextView) findViewById(R.id.listscreen_header);
                    String program = "Program : ";
                    // The header title is "Program : " followed by the therapy type, so a type of
                    // X is shown as "Program : X".
                    sds_txt_title.setText(program+ budgetSummaryDetailIDs.getTherapyType());
                }
                // Starts the token flow; the list itself is only requested later, from
                // refreshTokenDone.
                tokenExpiryChecker.checkTokenTime();
            }
            txtUserName.setText(clientInfo.getClientName());
            // An age of 34 and a gender of Female produce "34 Years , Female", with a space before
            // the comma.
            txtOther.setText(clientInfo.getClientAge() + " Years " + ", " + clientInfo.getClientGender());
            commonUtils.setUserImage(clientInfo.getClientGender(), clientInfo.getClientImage(), userImage);
            AppCompatTextView txtHeader = (AppCompatTextView) findViewById(R.id.txtLoginUserName);
            // The header shows the full name of the logged-in user from the local database, not
            // the client's name.
            txtHeader.setText(databaseHelper.getLoginInfo().getFullName());
            // Because every result callback is posted to uiHandler, it runs after onCreate
            // returns, so rowLayout is already set when activityDone builds the adapter.
            if (isTablet) {
                rowLayout = R.layout.row_sdsbudgetadditional_tablet;
            } else {
                rowLayout = R.layout.row_sdsbudgetadditional_mobile;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void intialization() {
        try {

            budgetDetailsList = (RecyclerView) findViewById(R.id.budget_details_list);
            mainLayout = (ViewGroup) findViewById(R.id.linerMain);
            txtUserName = (TextView) findViewById(R.id.user_name);
            txtOther = (TextView) findViewById(R.id.other_details);
            userImage = (ImageView) findViewById(R.id.user_icon_imageView);
            mEmptyList = (TextView) findViewById(R.id.EmptyRecordsTextView);
            visibilityLayout = (LinearLayout) findViewById(R.id.visibility_layout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static SdsBudgetAdditionalDetailsActivity newInstance() {
        return new SdsBudgetAdditionalDetailsActivity();
    }

    /**
     *get Global Variable
     */
    @Override
    public HashMap<String, Object> getExtra() {
        // Lets code holding this activity as a CommonViewDelegates store results in the map that
        // activityDone reads.
        return extras;
    }

    /**
     *On Launchpad Click
     */
    public void onLaunchpadClick(View view) {
        // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing HomeActivity in the
        // task; the client and the dashboard flag "TRUE" are passed along, and finish() closes
        // this screen too.
        Intent intent = new Intent(this, HomeActivity.class)
                .putExtra("INDIVIDUAL", clientInfo).putExtra("ENABLE_DASHBOARD", "TRUE")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     *on Back Button click
     */
    public void onBackButton_Click(View view) {
        try {
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *on navigation click
     */
    public void onNavigationClick(View view) {
        // Opens the settings screen, tagged with the caller name "BROKERDOCUMENTATION", for the
        // current client.
        startActivity(new Intent(this, SettingsScreen.class).putExtra("CLASS", "BROKERDOCUMENTATION").putExtra("INDIVIDUAL", clientInfo));
    }

    @Override
    public void refreshTokenStarted() {
        // Shows the blocking progress dialog while the token refresh runs.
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

    @Override
    public void refreshTokenDone() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                   // Login info is read again after the refresh so that the newly stored access
                   // token is used.
                   LoginInfo loginInfo =databaseHelper.getLoginInfo();
                    // Uses the first agency in the login's list; an empty list makes get(0) throw,
                    // and the catch below then closes the dialog. On success the dialog stays open
                    // until a result callback closes it.
                    sdsHelper.getSDSBudgetDetailAdditionalList(loginInfo.getAccessToken(),budgetSummaryDetailIDs,loginInfo.getAgencyArrayList().get(0));
                } catch (Exception e) {
                    e.printStackTrace();
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void refreshTokenAborted() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();

                    CommonUtils cu = new CommonUtils(SdsBudgetAdditionalDetailsActivity.this);
                    // The message depends on connectivity: with a connection, the logout dialog
                    // with the HTTP error text; without one, the plain no-network alert.
                    if (cu.isConnectingToInternet(SdsBudgetAdditionalDetailsActivity.this))
                        cu.showRefreshLogoutDialog(getString(R.string.http_error));
                    else
                        cu.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void refreshTokenError(final String message) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    // Shows the refresh error text in the logout dialog.
                    new CommonUtils(SdsBudgetAdditionalDetailsActivity.this).showRefreshLogoutDialog(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void activityStarted() {

    }

    @Override
    public void activityStopped(String message) {
        // Only closes the progress dialog; the message is not shown and the list views are left as
        // they are.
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

    @Override
    public void activityDone() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    // The content container becomes visible on every completed fetch, whether the
                    // list is empty or not.
                    visibilityLayout.setVisibility(View.VISIBLE);
                    // Unchecked cast of whatever was stored under "mData"; a missing entry gives
                    // null, which the check below handles like an empty list.
                    budgetDetails = ((ArrayList<SDSBudgetAdditionalDetail>) extras.get("mData"));
                    if (budgetDetails != null && budgetDetails.size() > 0) {
                        // A new adapter is built on every completed fetch, replacing any earlier
                        // one.
                        BudgetAdditionDetailsAdapter budgetAdditionDetailsAdapter = new BudgetAdditionDetailsAdapter(SdsBudgetAdditionalDetailsActivity.this, rowLayout, budgetDetails);
                        // The list is bound in one piece per fetch, so the RecyclerView's size
                        // does not depend on adapter changes.
                        budgetDetailsList.setHasFixedSize(true);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(SdsBudgetAdditionalDetailsActivity.this);
                        budgetDetailsList.setLayoutManager(linearLayoutManager);
                        budgetDetailsList.setAdapter(budgetAdditionDetailsAdapter);
                        budgetDetailsList.setVisibility(View.VISIBLE);
                        mEmptyList.setVisibility(View.GONE);

                    } else {
                        // With null or zero items, the list is hidden and the empty-records text
                        // is shown in its place.
                        budgetDetailsList.setVisibility(View.GONE);
                        mEmptyList.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void activityAborted(final String message) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    CommonUtils cu = new CommonUtils(SdsBudgetAdditionalDetailsActivity.this);
                    // With a connection, the alert shows the server's message; without one, the
                    // no-network text replaces it.
                    if (cu.isConnectingToInternet(SdsBudgetAdditionalDetailsActivity.this))
                        cu.showCustomAlertDailog(getString(R.string.alert_title), message);
                    else
                        cu.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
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
    public void activityLogout() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // The session-expired toast is shown before logoutApp runs, so the user sees
                    // it as the app logs out.
                    Toast.makeText(getApplicationContext(), getString(R.string.session_expired), Toast.LENGTH_SHORT).show();
                    CommonUtils cu = new CommonUtils(SdsBudgetAdditionalDetailsActivity.this);
                    cu.logoutApp();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     *Inner adapter class for setting list of budgetDetails
     */
    class BudgetAdditionDetailsAdapter extends RecyclerView.Adapter<BudgetAdditionDetailsAdapter.ViewHolder> {
        /**
         * Shadows the activity's rowLayout; the adapter uses only the value passed to its
         * constructor.
         */
        int rowLayout;
        ArrayList<SDSBudgetAdditionalDetail> items;
        View rowView;
        LayoutInflater inflater;
        Context context;

        public BudgetAdditionDetailsAdapter(final Context context, int rowLayout, ArrayList<SDSBudgetAdditionalDetail> items) {

            try {
                this.context = context;
                this.rowLayout = rowLayout;
                this.items = items;
                // getSystemService is the enclosing activity's method, so the inflater belongs to
                // the activity.
                this.inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         *total count of budgetDetails list
         */
        @Override
        public int getItemCount() {
            // Non-null here, because activityDone creates the adapter only for a non-empty list.
            return items.size();
        }

        /**
         *set values from list to views in row
         */
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            try {

                holder.itemTypeLabel.setText(items.get(position).getSdsItemType());
                // Every amount goes through getFormattedAmount and is shown after " : ", the same
                // for all six amount labels.
                String balance = commonUtils.getFormattedAmount(items.get(position).getBalance());
                holder.balanceLabel.setText(" : " + balance);
                String budgetAmt = commonUtils.getFormattedAmount(items.get(position).getBudgetAmount());
                holder.budgetAmountLabel.setText(" : " + budgetAmt);
                String paidAmt = commonUtils.getFormattedAmount(items.get(position).getAmountSpent());
                holder.paidAmountLabel.setText(" : " + paidAmt);
                String pendingAmount = commonUtils.getFormattedAmount(items.get(position).getPaymentPending());
                holder.pendingPaymentLabel.setText(" : " + pendingAmount);
                String reimbursementamount = commonUtils.getFormattedAmount(items.get(position).getReimbursementAmount());
                holder.reimbursementLabel.setText(" : " + reimbursementamount);
                String additionalAmount = commonUtils.getFormattedAmount(items.get(position).getAdditionalAmount());
                holder.additionalAmountLabel.setText(" : " + additionalAmount);
                // The balance string is parsed as a double: "0" or "-12.5" turns the label red,
                // and "40" turns it green. A non-numeric balance throws NumberFormatException, and
                // the catch then skips the rest of this bind.
                if (items.get(position).getBalance() != null && Double.parseDouble(items.get(position).getBalance()) <= 0)
                    holder.balanceLabel.setTextColor(ContextCompat.getColor(context, R.color.red_color));
                else
                    holder.balanceLabel.setTextColor(ContextCompat.getColor(context, R.color.green_color));
                // Only the exact text "100.0" is shortened to " : 100"; any other value, for
                // example "57.5", is shown as it is.
                if(items.get(position).getPercentage().equalsIgnoreCase("100.0")){
                    holder.percentageLabel.setText(" : 100");
                }else{
                    holder.percentageLabel.setText(" : " +  items.get(position).getPercentage());
                }
                // A requested value of 0 overrides the texts set above, showing a balance of
                // $0.00, a percentage of 0.00 and a "*" before the item type, and turns every
                // label red.
                if (items.get(position).getRequested() == 0) {
                    holder.balanceLabel.setText(" : "+"$0.00");
                    holder.percentageLabel.setText(" : "+"0.00");
                    holder.itemTypeLabel.setText("*"+ items.get(position).getSdsItemType());
                    holder.percentageLabel.setTextColor(ContextCompat.getColor(context,R.color.red_color));
                    holder.balanceLabel.setTextColor(ContextCompat.getColor(context,R.color.red_color));
                    holder.reimbursementLabel.setTextColor(ContextCompat.getColor(context,R.color.red_color));
                    holder.pendingPaymentLabel.setTextColor(ContextCompat.getColor(context,R.color.red_color));
                    holder.paidAmountLabel.setTextColor(ContextCompat.getColor(context,R.color.red_color));
                    holder.budgetAmountLabel.setTextColor(ContextCompat.getColor(context,R.color.red_color));
                    holder.itemTypeLabel.setTextColor(ContextCompat.getColor(context,R.color.red_color));
                    holder.additionalAmountLabel.setTextColor(ContextCompat.getColor(context,R.color.red_color));
                } else {
                    // Rows are recycled, so the layout's own colors captured in the ViewHolder
                    // must be restored here, or a row that was painted red before would stay red.
                    // The balance label is left out because its color is always set above.
                    holder.itemTypeLabel.setTextColor(holder.itemTypeColors);
                    holder.percentageLabel.setTextColor(holder.percentageColors);
                    holder.reimbursementLabel.setTextColor(holder.reimbursementColors);
                    holder.pendingPaymentLabel.setTextColor(holder.pendingPaymentColors);
                    holder.paidAmountLabel.setTextColor(holder.paidAmountColors);
                    holder.budgetAmountLabel.setTextColor(holder.budgetAmountColors);
                    holder.additionalAmountLabel.setTextColor(holder.additionalAmountColors);
                }

                // The row's adapter position is stored as the view tag at each bind.
                holder.itemView.setTag(position);
                // Only the last row hides its divider; every other row shows it again, because a
                // recycled view can come from the last position.
                if (position == items.size() - 1) {
                    holder.dividerView.setVisibility(View.GONE);
                } else {
                    holder.dividerView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         *set row layout to recyclerview
         */
        @Override
        public BudgetAdditionDetailsAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            // Passing the parent gives the row proper layout params, and attachToRoot false leaves
            // attaching to the RecyclerView.
            rowView = inflater.inflate(rowLayout, parent, false);
            return new ViewHolder(rowView);
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView itemTypeLabel, budgetAmountLabel, balanceLabel, paidAmountLabel, reimbursementLabel, percentageLabel, additionalAmountLabel,pendingPaymentLabel;
            ImageView arrowImage;
            View dividerView;
            ColorStateList itemTypeColors, budgetAmountColors, paidAmountColors, reimbursementColors, percentageColors, additionalAmountColors, pendingPaymentColors;

            public ViewHolder(View view) {
                super(view);
                try {
                    itemTypeLabel = (TextView) view.findViewById(R.id.textviewAdditional);
                    budgetAmountLabel = (TextView) view.findViewById(R.id.additional_budget_amount);
                    balanceLabel = (TextView) view.findViewById(R.id.additional_balance);
                    paidAmountLabel = (TextView) view.findViewById(R.id.paid_amt);
                    pendingPaymentLabel= (TextView) view.findViewById(R.id.pending_payment);
                    reimbursementLabel =  (TextView) view.findViewById(R.id.reimbursement_amt);
                    percentageLabel = (TextView) view.findViewById(R.id.balance_percentage);
                    additionalAmountLabel = (TextView) view.findViewById(R.id.additional_amt);
                    arrowImage = (ImageView) view.findViewById(R.id.rightarrow);
                    dividerView = (View) view.findViewById(R.id.viewDivider);
                    // The colors are captured before any bind changes them, so they hold the
                    // layout's defaults that the non-zero branch of onBindViewHolder restores.
                    itemTypeColors = itemTypeLabel.getTextColors();
                    budgetAmountColors = budgetAmountLabel.getTextColors();
                    paidAmountColors = paidAmountLabel.getTextColors();
                    pendingPaymentColors = pendingPaymentLabel.getTextColors();
                    reimbursementColors = reimbursementLabel.getTextColors();
                    percentageColors = percentageLabel.getTextColors();
                    additionalAmountColors = additionalAmountLabel.getTextColors();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns "" for null or for the text "null" in any case (so "NULL" becomes ""), and returns
     * any other string as it is.
     */
    private String checkNull(String isString) {
        if (isString == null || isString.equalsIgnoreCase("null") ) {
            isString = "";
        }
        return isString;
    }
}
