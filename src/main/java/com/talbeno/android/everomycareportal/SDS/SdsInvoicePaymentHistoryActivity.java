/*
 * Shows the payment and billing history of one SDS invoice for a client, split across two tabs.
 * onCreate reads the client and invoice id from the launching intent and starts a token check. The
 * refreshToken callbacks show the progress dialog and then ask SDSHelper for the history.
 * activityDone takes the result from the shared extras map under "mData", splits it into payment
 * and billing lists, and places the payment fragment in the inner frame. The radio group then
 * swaps between the two fragments, handing each the client and its list in a bundle; every
 * callback posts its UI work to the Handler created in onCreate.
 */
package com.talbeno.android.everomycareportal.SDS;

import android.app.Activity;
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
import com.talbeno.android.everomycareportal.Model.SdsInvoicePaymentHistory;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.SettingsScreen;
import com.talbeno.android.everomycareportal.Utils.BaseAppCompatActivity;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.RefreshTokenViewDelegates;

import java.util.ArrayList;
import java.util.HashMap;

public class SdsInvoicePaymentHistoryActivity extends BaseAppCompatActivity implements CommonViewDelegates, RefreshTokenViewDelegates  {

    /**
     * radioPayment is the payment tab and radioPayroll the billing tab; their text colours are
     * swapped by hand to mark which one is chosen.
     */
    private RadioButton radioPayment,radioPayroll;
    private RecyclerView mRecyclerPaidToDetails;
    private TextView txtUserName, txtOther, mEmptyList, mSempType,
            additionalAmt,reimbursementAmt ;
    private ImageView userImage;
    private LinearLayout mHeaderLabel,visibilityLayout;
    /**
     * Map handed out by getExtra; activityDone reads the fetched history from it under the key
     * mData.
     */
    private HashMap<String, Object> extras;
    private Boolean isTablet;
    private RadioGroup tabView;


    private ProgressDialog progressDialog;
    /**
     * The fragment currently placed in innerframe_layout, replaced by activityDone and on every
     * tab change.
     */
    private Fragment mChildFragment;

    private TextView txtNoRecords;

    /**
     * Parsed with Color.parseColor: white marks the selected tab's text, black the other tab's.
     */
    private static String TEXT_WHITE = "#ffffff";
    private static String TEXT_BLACK = "#000000";

    /**
     * Receives this activity as both constructor arguments; checkTokenTime is called on it in
     * onCreate.
     */
    private CheckTokenExpiry checkTokenExpiry;


    private ClientInfo clientInfo;

    private CommonUtils commonUtils;

    private DatabaseHelper dbHelper;
    /**
     * Set in activityDone; the two lists below stay null until then and are what the tab fragments
     * receive.
     */
    private SdsInvoicePaymentHistory sdsInvoicePaymentHistory;
    private Handler mHandler;
    private ArrayList<SdsInvoicePaymentHistory.SdsInvoiceAssociatedPayment> sdsInvoiceAssociatedPayments;
    private ArrayList<SdsInvoicePaymentHistory.SdsInvoiceAssociatedBilling> sdsInvoiceAssociatedBillings;
    /**
     * Read from the SDS_INVOICE_ID intent extra and passed to the history request in
     * refreshTokenDone.
     */
    private String sdsInvoiceId;
    // 1 = payment tab selected, 2 = billing tab selected
    private int tavViewSelect = 1;


    public static SdsInvoicePaymentHistoryActivity newInstance() {

        return new SdsInvoicePaymentHistoryActivity();
    }
    @Override
    public void activityAborted(String message) {
        // Posted to mHandler so the dialog and alert are touched on the thread that created the
        // handler in onCreate, whatever thread calls this method.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    CommonUtils commonUtils = new CommonUtils(SdsInvoicePaymentHistoryActivity.this);
                    if (commonUtils.isConnectingToInternet(SdsInvoicePaymentHistoryActivity.this)) {

                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), message);

                    } else {
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * No work here; the dialog is shown by refreshTokenStarted instead.
     */
    @Override
    public void activityStarted() {
    }

    /**
     * No work here; the result is handled in activityDone.
     */
    @Override
    public void activityCompleted() {
    }

    @Override
    public void activityDone() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {

                        if(progressDialog!=null && progressDialog.isShowing())
                            progressDialog.dismiss();
                    // If nothing is stored under mData, the check below leaves both lists as they
                    // were, which is null on the first load.
                    sdsInvoicePaymentHistory = (SdsInvoicePaymentHistory) extras.get("mData");

                    if (sdsInvoicePaymentHistory!=null){


                        sdsInvoiceAssociatedPayments = sdsInvoicePaymentHistory.getAssociatedPayment();
                        sdsInvoiceAssociatedBillings = sdsInvoicePaymentHistory.getAssociatedBilling();
                    }


                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager
                            .beginTransaction();
                    // The payment tab is always shown first, so its colours and the tab flag are
                    // reset to match even if billing was selected before.
                    mChildFragment  = InvoiceAssociatedPaymentFragment.newInstance();



                    radioPayment.setTextColor(Color.parseColor(TEXT_WHITE));
                    radioPayroll.setTextColor(Color.parseColor(TEXT_BLACK));


                    tavViewSelect = 1;

                    Bundle bundle = new Bundle();
                    bundle.putParcelable("INDIVIDUAL_DETAILS", clientInfo);
                    bundle.putParcelableArrayList("ASSOCIATED_PAYMENT_LIST", sdsInvoiceAssociatedPayments);

                    mChildFragment.setArguments(bundle);

                    fragmentTransaction.replace(R.id.innerframe_layout, mChildFragment);
                    fragmentTransaction.addToBackStack(null);
                    // commitAllowingStateLoss lets the replace proceed even when the callback
                    // arrives after the activity state was saved; the change may then be lost on
                    // restore.
                    fragmentTransaction.commitAllowingStateLoss();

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

                        if(progressDialog!=null && progressDialog.isShowing())
                            progressDialog.dismiss();
                    Toast.makeText(SdsInvoicePaymentHistoryActivity.this, getString(R.string.session_expired), Toast.LENGTH_SHORT).show();

                    new CommonUtils(SdsInvoicePaymentHistoryActivity.this).logoutApp();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public void activityStopped(String message) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {

                        if(progressDialog!=null && progressDialog.isShowing())
                            progressDialog.dismiss();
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
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Any exception in setup is caught below, which leaves the rest of onCreate unrun,
        // including the tab listener.
        try {
            new CommonUtils(this).setPORTRAITforMobile();
            setContentView(R.layout.sds_invoice_payment_history);

            commonUtils = new CommonUtils(this);
            sdsHelper = new SDSHelper(this, this);

            checkTokenExpiry = new CheckTokenExpiry(this, this);
            mHandler = new Handler();

            progressDialog = new ProgressDialog(this);
            dbHelper = new DatabaseHelper(this);
            extras = new HashMap<>();
            isTablet = getResources().getBoolean(R.bool.isTablet);
            // Must run after setContentView, since findViewById returns null before a layout is
            // set.
            intialization();

            progressDialog.setMessage(getString(R.string.progress_message));
            // The dialog cannot be cancelled by the user. Only the finishing callbacks (done,
            // aborted, stopped, logout, refresh error and abort) and a request that fails to
            // start in refreshTokenDone dismiss it.
            progressDialog.setCancelable(false);

            // The token check, and with it the whole load, starts only when the intent carries
            // extras.
            if (getIntent() != null && getIntent().getExtras() != null) {

                clientInfo = getIntent().getParcelableExtra("INDIVIDUAL_DETAILS");
                sdsInvoiceId = getIntent().getStringExtra("SDS_INVOICE_ID");

                checkTokenExpiry.checkTokenTime();

            }


            // If the intent carried no client, this call throws, and the catch ends onCreate
            // before the tab listener is set.
            txtUserName.setText(clientInfo.getClientName());

            txtOther.setText(clientInfo.getClientAge() + " Years , " + clientInfo.getClientGender());

            commonUtils.setUserImage(clientInfo.getClientGender(), clientInfo.getClientImage(), userImage);

            // The signed-in name comes from the locally stored login record, not from the intent.
            LoginInfo loginDataModel = dbHelper.getLoginInfo();

            AppCompatTextView txtLoginUserName = (AppCompatTextView) findViewById(R.id.txtLoginUserName);

            txtLoginUserName.setText(loginDataModel.getFullName());

            tabView.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {

                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager
                            .beginTransaction();

                    Bundle bundle;

                    // Payment tab: tavViewSelect 1, payment list under ASSOCIATED_PAYMENT_LIST.
                    if (checkedId == R.id.payment_details_tab)
                    {
                        mChildFragment =InvoiceAssociatedPaymentFragment.newInstance();

                        radioPayment.setTextColor(Color.parseColor(TEXT_WHITE));
                        radioPayroll.setTextColor(Color.parseColor(TEXT_BLACK));


                        tavViewSelect = 1;

                        bundle = new Bundle();
                        bundle.putParcelable("INDIVIDUAL_DETAILS", clientInfo);
                        bundle.putParcelableArrayList("ASSOCIATED_PAYMENT_LIST", sdsInvoiceAssociatedPayments);


                        mChildFragment.setArguments(bundle);

                        fragmentTransaction.replace(R.id.innerframe_layout, mChildFragment);
                    }

                    else if (checkedId == R.id.payroll_pending_tab) {
                        // Billing tab: tavViewSelect 2, billing list under
                        // ASSOCIATED_BILLING_LIST, colours mirrored from the payment branch.
                        mChildFragment = InvoiceAssociatedBillingFragment.newInstance();
                        tavViewSelect = 2 ;

                        radioPayment.setTextColor(Color.parseColor(TEXT_BLACK));
                        radioPayroll.setTextColor(Color.parseColor(TEXT_WHITE));

                        bundle = new Bundle();
                        bundle.putParcelable("INDIVIDUAL_DETAILS", clientInfo);
                        bundle.putParcelableArrayList("ASSOCIATED_BILLING_LIST", sdsInvoiceAssociatedBillings);
                        mChildFragment.setArguments(bundle);
                        fragmentTransaction.replace(R.id.innerframe_layout, mChildFragment);

                    }


                    // Each switch goes on the back stack, but onBackPressed finishes the activity,
                    // so the back key never pops it.
                    fragmentTransaction.addToBackStack(null);
                    // Plain commit throws if the state has already been saved, unlike the
                    // commitAllowingStateLoss used in activityDone.
                    fragmentTransaction.commit();
                }
            });
                }


        catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    private SDSHelper sdsHelper;
    /**
     * Looks up the header, list and tab views of sds_invoice_payment_history and keeps them in
     * fields for later callbacks.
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


            tabView = findViewById(R.id.status_radio_group);
            radioPayment = findViewById(R.id.payment_details_tab);
            radioPayroll = findViewById(R.id.payroll_pending_tab);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps null or the literal text null in any case to empty; for example "NULL" gives "" and
     * "12.50" stays "12.50".
     */
    private String checkNull(String value) {
        return value == null || value.equalsIgnoreCase("null") ? "" : value;
    }

    /**
     * Bound from the layout's back button; like the back key, it closes the screen.
     */
    public void onBackButton_Click(View view) {
        try {
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        try {

            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the home screen upon Launchpad button click.
     *
     * @param view the clicked Launchpad button.
     */
    public void onLaunchpadClick(View view) {
        // CLEAR_TOP removes any activities above an existing HomeActivity in the task; this screen
        // is finished as well.
        startActivity(new Intent(this, HomeActivity.class)
                .putExtra("INDIVIDUAL", clientInfo)
                .putExtra("ENABLE_DASHBOARD", "TRUE")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }




    /**
     * Opens the settings screen upon Navigation button click.
     *
     * @param view the clicked Navigation button.
     */
    public void onNavigationClick(View view) {
        // Sends the value MILEAGE under CLASS together with the client; this screen stays open
        // beneath settings.
        startActivity(new Intent(this, SettingsScreen.class)
                .putExtra("CLASS", "MILEAGE")
                .putExtra("INDIVIDUAL", clientInfo));
    }




    @Override
    public void refreshTokenAborted() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {

                        if(progressDialog!=null && progressDialog.isShowing())
                            progressDialog.dismiss();
                    CommonUtils commonUtils = new CommonUtils(SdsInvoicePaymentHistoryActivity.this);
                    if (commonUtils.isConnectingToInternet(SdsInvoicePaymentHistoryActivity.this))
                        commonUtils.showRefreshLogoutDialog(getString(R.string.http_error));
                    else
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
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

                    LoginInfo loginDataModel = dbHelper.getLoginInfo();

                    // An empty agency list or a missing login record throws here, and the catch
                    // dismisses the dialog, since no request was started.
                    sdsHelper.getSdsInvoicePaymentHistory(loginDataModel.getAccessToken(),sdsInvoiceId, clientInfo.getClientId(), loginDataModel.getAgencyArrayList().get(0));


                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void refreshTokenError(String message) {

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {

                        if(progressDialog!=null && progressDialog.isShowing())
                            progressDialog.dismiss();
                    new CommonUtils(SdsInvoicePaymentHistoryActivity.this).showRefreshLogoutDialog(message);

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



}
