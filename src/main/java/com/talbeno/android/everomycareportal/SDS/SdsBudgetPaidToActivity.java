/*
 * Shows how one SDS budget entry was paid out for a client: header amounts at the top, and below
 * them a child fragment holding either the payment list or the payroll-pending list. onCreate
 * reads the client and budget IDs from the intent and starts a token check through
 * CheckTokenExpiry. refreshTokenDone then requests the paid-to data through SDSHelper with the
 * stored access token. activityDone reads the result from the shared extras map, fills the header
 * and installs the payment fragment, and the radio group swaps fragments using the lists cached
 * there. Each non-empty done, aborted, stopped, logout and refresh-token callback posts its work
 * through mHandler, and the progress dialog shown when the refresh starts is dismissed by
 * whichever outcome arrives.
 */
package com.talbeno.android.everomycareportal.SDS;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.talbeno.android.everomycareportal.Helper.CheckTokenExpiry;
import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.Helper.SDSHelper;
import com.talbeno.android.everomycareportal.HomeActivity;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.Model.SDSBudgetSummaryDetailIDs;
import com.talbeno.android.everomycareportal.Model.SDSPaidToDetail;
import com.talbeno.android.everomycareportal.Model.SDSPaidToDetailList;
import com.talbeno.android.everomycareportal.Model.SDSPaidToHeader;
import com.talbeno.android.everomycareportal.Model.SDSPayrollPending;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.SettingsScreen;
import com.talbeno.android.everomycareportal.Utils.BaseAppCompatActivity;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.RefreshTokenViewDelegates;

import java.util.ArrayList;
import java.util.HashMap;

public class SdsBudgetPaidToActivity extends BaseAppCompatActivity implements CommonViewDelegates, RefreshTokenViewDelegates {
    private ProgressDialog progressDialog;
    /**
     * Created in onCreate with the no-argument constructor, so it is bound to the main thread's
     * looper; callbacks post Runnables to it so view updates run on the UI thread whatever thread
     * the helpers call back on.
     */
    private Handler mHandler;
    private CommonUtils commonUtils;
    private Boolean isTablet;
    private TextView txtOther;
    private ClientInfo clientInfo;
    private ImageView userImage;
    private RecyclerView mRecyclerPaidToDetails;
    private SDSBudgetSummaryDetailIDs budgetSummaryDetailIDs;
    private SDSHelper sdsHelper;
    private SDSPaidToDetail paidToMainDetails;
    private TextView txtUserName;
    private CheckTokenExpiry checkTokenExpiry;
    private DatabaseHelper dbHelper;
    /**
     * Cached by activityDone from the response; the tab listener hands them to each new fragment,
     * so a tab switch before activityDone passes null lists.
     */
    private ArrayList<SDSPaidToDetailList> paidToDetails;
    private ArrayList<SDSPaidToHeader> paidToHeaderDetails;
    private ArrayList<SDSPayrollPending> payrollDetails;
    /**
     * 1 while the payment tab is shown, 2 while the payroll tab is shown; set by activityDone and
     * the tab listener.
     */
    private int tavViewSelect = 1;
    private LinearLayout mHeaderLabel, visibilityLayout;
    private TextView mSempType, reimbursementAmt, additionalAmt, mEmptyList, textViewTransportationSpent, textViewTotalSpent;
    /**
     * Label colours for the selected (white) and unselected (black) tab, parsed with
     * Color.parseColor on every switch.
     */
    private static String TEXT_WHITE = "#ffffff";
    private static String TEXT_BLACK = "#000000";
    /**
     * Shared result map returned by getExtra; activityDone reads the response from it under key
     * mData, so the response must be stored there before activityDone runs.
     */
    private HashMap<String, Object> extras;
    private Fragment mChildFragment;
    private RadioGroup tabView;
    private RadioButton radioPayment, radioPayroll;
    private TextView txtNoRecords;

    /**
     * Returns the input unchanged unless it is null or the literal text null in any letter case,
     * in which case it returns an empty string; for example NULL gives empty and 12.5 gives 12.5.
     */
    private String checkNull(String checkstring) {
        String result = "";
        if (checkstring != null && !checkstring.equalsIgnoreCase("null")) {
            result = checkstring;
        }
        return result;
    }

    /**
     * Binds the view fields from sds_budget_paid_to, so it must run after setContentView or every
     * lookup returns null.
     */
    private void intialization() {

        try {
            mRecyclerPaidToDetails = findViewById(R.id.budget_details_list);
            txtUserName = findViewById(R.id.user_name);
            txtOther = findViewById(R.id.other_details);
            userImage = findViewById(R.id.user_icon_imageView);
            mHeaderLabel = findViewById(R.id.linearTitlebar);
            mEmptyList = findViewById(R.id.EmptyRecordsTextView);
            visibilityLayout = findViewById(R.id.visibility_layout);
            mSempType = findViewById(R.id.listscreen_header_type);
            additionalAmt = findViewById(R.id.budget_list_amount);
            reimbursementAmt = findViewById(R.id.reimbursement_amount);
            textViewTransportationSpent = findViewById(R.id.textViewTransportationSpent);
            textViewTotalSpent = findViewById(R.id.textViewTotalSpent);
            tabView = findViewById(R.id.status_radio_group);
            radioPayment = findViewById(R.id.payment_details_tab);
            radioPayroll = findViewById(R.id.payroll_pending_tab);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static SdsBudgetPaidToActivity newInstance() {
        SdsBudgetPaidToActivity mainScreen = new SdsBudgetPaidToActivity();
        return mainScreen;
    }

    @Override
    public void activityDone() {
        // Posted so the dialog, header views and fragment transaction are touched on the main
        // thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();

                    // Reads the response from the shared map; if it is missing, the header is left
                    // untouched but the payment fragment is still installed with whatever lists
                    // were cached before.
                    paidToMainDetails = (SDSPaidToDetail) extras.get("mData");

                    if (paidToMainDetails != null) {
                        // Any of these lists may be null; they are cached as-is for the tab
                        // listener.
                        paidToDetails = paidToMainDetails.getPaidToList();
                        paidToHeaderDetails = paidToMainDetails.getPaidToHeader();
                        payrollDetails = paidToMainDetails.getPayrollPendingList();

                        // Only the first header row is shown. An empty header list throws at
                        // get(0), and the catch below then skips the fragment setup as well.
                        if (paidToHeaderDetails != null) {

                            // The Type line is made visible only when isSemp is exactly 1.
                            if (budgetSummaryDetailIDs.getIsSemp() == 1) {
                                mSempType.setVisibility(View.VISIBLE);
                                mSempType.setText("Type : " + paidToHeaderDetails.get(0).getType());
                            }

                            // Each amount line is hidden only when its text equals 0.0 exactly; 0,
                            // 0.00 or null fail this test and show the line, and null is formatted
                            // from the empty string that checkNull returns. Example: 0.0 hides
                            // Externally Spent, while 25.0 shows it as formatted by
                            // getFormattedAmount.
                            if ("0.0".equalsIgnoreCase(paidToHeaderDetails.get(0).getAdditionalAmount())) {
                                additionalAmt.setVisibility(View.GONE);
                            } else {
                                additionalAmt.setVisibility(View.VISIBLE);
                                String additionalAmount = commonUtils.getFormattedAmount(checkNull(paidToHeaderDetails.get(0).getAdditionalAmount()));
                                additionalAmt.setText("Externally Spent : " + additionalAmount);
                            }

                            if ("0.0".equalsIgnoreCase(paidToHeaderDetails.get(0).getReimbursementAmount())) {
                                reimbursementAmt.setVisibility(View.GONE);
                            } else {
                                reimbursementAmt.setVisibility(View.VISIBLE);
                                String reimbursementAmount = commonUtils.getFormattedAmount(checkNull(paidToHeaderDetails.get(0).getReimbursementAmount()));
                                reimbursementAmt.setText("Reimbursement Amount : " + reimbursementAmount);
                            }
                            if ("0.0".equalsIgnoreCase(paidToHeaderDetails.get(0).getTransportationAmount())) {
                                textViewTransportationSpent.setVisibility(View.GONE);
                            } else {
                                textViewTransportationSpent.setVisibility(View.VISIBLE);
                                String transportationSpent = commonUtils.getFormattedAmount(checkNull(paidToHeaderDetails.get(0).getTransportationAmount()));
                                textViewTransportationSpent.setText("Transportation Spent: " + transportationSpent);
                            }
                            if ("0.0".equalsIgnoreCase(paidToHeaderDetails.get(0).getTotalAmountSpent())) {
                                textViewTotalSpent.setVisibility(View.GONE);
                            } else {
                                textViewTotalSpent.setVisibility(View.VISIBLE);
                                String totalAmountSpent = commonUtils.getFormattedAmount(checkNull(paidToHeaderDetails.get(0).getTotalAmountSpent()));
                                textViewTotalSpent.setText("Total Amount Spent: " + totalAmountSpent);
                            }
                        }
                    }

                    // Installs the payment fragment as the default tab whether or not the header
                    // was filled, and marks the payment label as selected.
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    mChildFragment = BudgetPaymentFragment.newInstance();
                    radioPayment.setTextColor(Color.parseColor(TEXT_WHITE));
                    radioPayroll.setTextColor(Color.parseColor(TEXT_BLACK));
                    tavViewSelect = 1;
                    // Uses the same argument keys as the payment case in the tab listener, so the
                    // fragment reads identical extras either way.
                    Bundle args = new Bundle();
                    args.putParcelable("INDIVIDUAL_DETAILS", clientInfo);
                    args.putParcelableArrayList("PAYMENT_LIST", paidToDetails);
                    args.putParcelable("SDSBUDGETLIST", budgetSummaryDetailIDs);
                    mChildFragment.setArguments(args);
                    transaction.replace(R.id.innerframe_layout, mChildFragment);
                    transaction.addToBackStack(null);
                    // commitAllowingStateLoss lets this posted callback replace the fragment even
                    // after the activity state has been saved, where commit would throw
                    // IllegalStateException.
                    transaction.commitAllowingStateLoss();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void activityAborted(final String errMsg) {
        // Dismisses the dialog, then shows the helper's message if the device is online, or the
        // no-network text otherwise.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    CommonUtils commonUtils = new CommonUtils(SdsBudgetPaidToActivity.this);
                    if (commonUtils.isConnectingToInternet(SdsBudgetPaidToActivity.this))
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), errMsg);
                    else
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void activityStopped(final String errMsg) {
        // Only closes the dialog; no message is shown.
        mHandler.post(new Runnable() {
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
    public void activityLogout() {
        // Session expired: shows a short toast, then hands off to CommonUtils.logoutApp.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    Toast.makeText(SdsBudgetPaidToActivity.this, getString(R.string.session_expired), Toast.LENGTH_SHORT).show();
                    CommonUtils commonUtils = new CommonUtils(SdsBudgetPaidToActivity.this);
                    commonUtils.logoutApp();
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
    public void activityCompleted() {

    }

    @Override
    public HashMap<String, Object> getExtra() {
        // The same map activityDone reads the response from.
        return extras;
    }

    /**
     * Click handler for the title-bar back control; it finishes the activity just as onBackPressed
     * does.
     */
    public void onBackButton_Click(View v) {
        try {
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finishes the activity instead of popping fragments, so the back-stack entries added on each
     * tab switch are never unwound by the back key.
     */
    @Override
    public void onBackPressed() {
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
            new CommonUtils(this).setPORTRAITforMobile();
            setContentView(R.layout.sds_budget_paid_to);

            commonUtils = new CommonUtils(this);
            sdsHelper = new SDSHelper(this, this);
            checkTokenExpiry = new CheckTokenExpiry(this, this);
            mHandler = new Handler();
            progressDialog = new ProgressDialog(this);
            dbHelper = new DatabaseHelper(this);

            // Created before checkTokenTime can start the flow, so getExtra and activityDone never
            // see a null map.
            extras = new HashMap<>();
            isTablet = getResources().getBoolean(R.bool.isTablet);

            intialization();
            progressDialog.setMessage(getString(R.string.progress_message));
            progressDialog.setCancelable(false);
            // The token check, and with it the data request, starts only when the intent carries
            // extras.
            if (getIntent() != null && getIntent().getExtras() != null) {
                clientInfo = getIntent().getParcelableExtra("INDIVIDUAL_DETAILS");
                budgetSummaryDetailIDs = getIntent().getParcelableExtra("SDSBUDGETLIST");
                if (budgetSummaryDetailIDs != null) {
                    TextView mSempProgramType = findViewById(R.id.listscreen_header_program);
                    mSempProgramType.setText("Program : " + budgetSummaryDetailIDs.getTherapyType());
                }
                checkTokenExpiry.checkTokenTime();
            }
            // clientInfo is used without a null check here, and budgetSummaryDetailIDs likewise
            // below; if either is missing, the exception lands in the catch at the end and the tab
            // listener is never set.
            txtUserName.setText(clientInfo.getClientName());
            txtOther.setText(clientInfo.getClientAge() + " Years , " + clientInfo.getClientGender());
            commonUtils.setUserImage(clientInfo.getClientGender(), clientInfo.getClientImage(), userImage);

            AppCompatTextView appCompatTextViewLoginUserName = findViewById(R.id.txtLoginUserName);
            LoginInfo loginInfo = dbHelper.getLoginInfo();
            appCompatTextViewLoginUserName.setText(loginInfo.getFullName());

            // When showPayroll equals 1 the tab strip is shown; any other value hides it and
            // retitles the header as pending payments, leaving only the payment fragment that
            // activityDone installs.
            if (budgetSummaryDetailIDs.getShowPayroll() == 1) {
                tabView.setVisibility(View.VISIBLE);
            } else {
                TextView tabText = findViewById(R.id.listscreen_header);
                tabText.setText(R.string.sds_pendingpayments);
                tabView.setVisibility(View.GONE);
            }

            // Each switch builds a new fragment rather than reusing one, replaces the content of
            // innerframe_layout with it, and adds a back-stack entry.
            tabView.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int id) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    Bundle args;
                    switch (id) {
                        case R.id.payment_details_tab:
                            mChildFragment = BudgetPaymentFragment.newInstance();
                            radioPayment.setTextColor(Color.parseColor(TEXT_WHITE));
                            radioPayroll.setTextColor(Color.parseColor(TEXT_BLACK));
                            tavViewSelect = 1;

                            args = new Bundle();
                            args.putParcelable("INDIVIDUAL_DETAILS", clientInfo);
                            args.putParcelableArrayList("PAYMENT_LIST", paidToDetails);
                            args.putParcelable("SDSBUDGETLIST", budgetSummaryDetailIDs);
                            mChildFragment.setArguments(args);
                            transaction.replace(R.id.innerframe_layout, mChildFragment);
                            transaction.addToBackStack(null);
                            transaction.commit();
                            break;
                        // The payroll tab passes payrollDetails under PAYROLL_LIST instead of the
                        // payment list.
                        case R.id.payroll_pending_tab:
                            mChildFragment = BudgetPayrollFragment.newInstance();
                            tavViewSelect = 2;
                            radioPayment.setTextColor(Color.parseColor(TEXT_BLACK));
                            radioPayroll.setTextColor(Color.parseColor(TEXT_WHITE));

                            args = new Bundle();
                            args.putParcelable("INDIVIDUAL_DETAILS", clientInfo);
                            args.putParcelableArrayList("PAYROLL_LIST", payrollDetails);
                            args.putParcelable("SDSBUDGETLIST", budgetSummaryDetailIDs);
                            mChildFragment.setArguments(args);
                            transaction.replace(R.id.innerframe_layout, mChildFragment);
                            transaction.addToBackStack(null);
                            transaction.commit();
                            break;
                        // For any other id nothing is replaced; only an empty transaction is
                        // committed.
                        default:
                            transaction.addToBackStack(null);
                            transaction.commit();
                            break;
                    }
                }
            });

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns to HomeActivity with the client and the dashboard flag; FLAG_ACTIVITY_CLEAR_TOP
     * brings an existing HomeActivity forward and drops the activities above it, then this one
     * finishes.
     */
    public void onLaunchpadClick(final View view) {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("INDIVIDUAL", clientInfo);
        intent.putExtra("ENABLE_DASHBOARD", "TRUE");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
    /**
     * Opens SettingsScreen with the client and the MILEAGE tag under CLASS; finish is not called,
     * so this activity stays on the stack.
     */
    public void onNavigationClick(View view) {
        Intent intent = new Intent(this, SettingsScreen.class);
        intent.putExtra("CLASS", "MILEAGE");
        intent.putExtra("INDIVIDUAL", clientInfo);
        startActivity(intent);
    }

    @Override
    public void refreshTokenDone() {
        // Runs once the token is valid or refreshed: reads the stored login and requests the
        // paid-to list for this budget entry and client, using the first agency in the login's
        // agency list.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    LoginInfo loginInfo = dbHelper.getLoginInfo();
                    sdsHelper.getSDSBudgetPaidToList(loginInfo.getAccessToken(), budgetSummaryDetailIDs, clientInfo.getClientId(), loginInfo.getAgencyArrayList().get(0));
                } catch (Exception e) {
                    // A failure here, such as an empty agency list, means the request may never
                    // have started, so the dialog is closed to avoid leaving a non-cancelable
                    // spinner on screen.
                    e.printStackTrace();
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void refreshTokenError(final String ErrorMsg) {
        // Closes the dialog and shows the refresh-logout dialog with the error text.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    new CommonUtils(SdsBudgetPaidToActivity.this).showRefreshLogoutDialog(ErrorMsg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * The dialog is set non-cancelable in onCreate. It is dismissed only by the done, aborted,
     * stopped, logout or error callbacks, or by refreshTokenDone when its request cannot start.
     */
    @Override
    public void refreshTokenStarted() {
        // Shows the spinner from the main thread, since this callback may arrive on another
        // thread.
        mHandler.post(new Runnable() {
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
    public void refreshTokenAborted() {
        // If online, the failure is treated as a server error and the refresh-logout dialog is
        // shown with the http_error text; if offline, only the no-network alert is shown.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    CommonUtils commonUtils = new CommonUtils(SdsBudgetPaidToActivity.this);
                    if (commonUtils.isConnectingToInternet(SdsBudgetPaidToActivity.this))
                        commonUtils.showRefreshLogoutDialog(getString(R.string.http_error));
                    else
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
