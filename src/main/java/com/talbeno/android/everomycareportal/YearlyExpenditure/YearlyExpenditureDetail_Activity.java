/*
 * Shows the yearly expenditure detail for one sub-category of one client. onCreate binds the
 * views, fills the header from the SELECTED_DATA and INDIVIDUAL_DETAILS intent extras and, when
 * online, starts a token check. The refreshToken* callbacks answer that check, and
 * refreshTokenDone sends the category-detail request through YearlyExpenditureHelper. The
 * activity* callbacks then manage the progress dialog, and activityCompleted fills the amounts,
 * pie chart and monthly chart fragment from the "mData" entry of the shared extras map. Every
 * callback posts its work to mHandler, so the view updates run on the looper that onCreate's
 * thread owns.
 */
package com.talbeno.android.everomycareportal.YearlyExpenditure;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentTransaction;

import com.talbeno.android.everomycareportal.Helper.CheckTokenExpiry;
import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.Helper.YearlyExpenditureHelper;
import com.talbeno.android.everomycareportal.HomeActivity;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.Model.YearlyExpenditureSelectedData;
import com.talbeno.android.everomycareportal.Model.YearlyExpenditureSubCategoryData;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.SettingsScreen;
import com.talbeno.android.everomycareportal.Utils.BaseAppCompatActivity;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.RefreshTokenViewDelegates;
import com.github.mikephil.charting.charts.PieChart;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Acts as the delegate for both the data helper and the token checker. The extras map and
 * progressDialog are the state shared between onCreate and the posted callbacks.
 */
public class YearlyExpenditureDetail_Activity extends BaseAppCompatActivity implements CommonViewDelegates, RefreshTokenViewDelegates {
    private ViewGroup vgLinear;
    private DatabaseHelper dbHelper;
    /**
     * Created in onCreate and handed out by getExtra; activityCompleted reads the result object
     * from it under the key "mData". It is null until onCreate reaches its creation.
     */
    private HashMap<String, Object> extras;
    private ProgressDialog progressDialog;
    /**
     * Built with the no-argument Handler constructor in onCreate, so it is bound to the looper of
     * the thread running onCreate. Every callback below needs it set before it can post.
     */
    private Handler mHandler;
    private CommonUtils commonUtils;
    private YearlyExpenditureHelper yearlyExpenditureHelper;
    private CheckTokenExpiry checkTokenExpiry;
    private Boolean isTablet;
    /**
     * Read from the SELECTED_DATA extra. It supplies both the header labels and the three ids sent
     * in the detail request.
     */
    private YearlyExpenditureSelectedData selectedDatas;
    private ClientInfo clientInfo;
    private TextView totalBudgetedAmntTextView, spentYearTodateTextView, remainingoverSpentTextView, externallySpentTextView, reimpursedAmountTextView;
    TextView listDescTextView, categoryTextView;
    private YearlyExpenditureSubCategoryData mSubCategoryData;
    private PieChart pieChart;
    private YearlyExpenditureChartFragment mChildFragment;
    /**
     * A single dimension is used for both width and height, so the pie chart is laid out as a
     * square.
     */
    int pieChartSize;
    /**
     * Read from R.bool.isTablet. It chooses which summary rows onCreate hides.
     */
    boolean tabletMode;

    private TextView textViewAccruedBudget;
    private TextView textViewOverAllocated;
    private TextView textViewOverAllocatedTitle;
    private TextView textViewColonOverAllocated;

    /**
     * Must run after setContentView, because findViewById only finds views in the inflated layout.
     * A failure is only logged, so any view not yet bound stays null.
     */
    private void initialization() {

        try {
            totalBudgetedAmntTextView = findViewById(R.id.totalbudgetedamnt_text);
            spentYearTodateTextView = findViewById(R.id.spentyear_text);
            remainingoverSpentTextView = findViewById(R.id.remaining_text);
            externallySpentTextView = findViewById(R.id.externallyspent_text);
            reimpursedAmountTextView = findViewById(R.id.reimbursed_text);
            listDescTextView = findViewById(R.id.listdesc_textview);
            categoryTextView = findViewById(R.id.category_textview);
            textViewAccruedBudget = findViewById(R.id.textViewAccruedBudget);
            textViewOverAllocated = findViewById(R.id.textViewOverAllocated);
            textViewOverAllocatedTitle = findViewById(R.id.textViewOverAllocatedTitle);
            textViewColonOverAllocated = findViewById(R.id.textViewColonOverAllocated);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void activityAborted(String error) {
        // Picks the message by connectivity: when still online the failure is shown as http_error,
        // and when offline as no_network. The title is alert_title in both cases.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    CommonUtils mCommonUtils = new CommonUtils(YearlyExpenditureDetail_Activity.this);
                    String errorTitle = "";
                    String errorDescription = "";
                    if (mCommonUtils.isConnectingToInternet(YearlyExpenditureDetail_Activity.this)) {
                        errorTitle = getString(R.string.alert_title);
                        errorDescription = getString(R.string.http_error);

                    } else {
                        errorTitle = getString(R.string.alert_title);
                        errorDescription = getString(R.string.no_network);
                    }
                    mCommonUtils.showCustomAlertDailog(errorTitle, errorDescription);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void activityCompleted() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();

                    // The result is looked up in the extras map rather than passed in. When no
                    // "mData" entry exists, only the pie chart is drawn, at 0, and no chart
                    // fragment is added.
                    mSubCategoryData = (YearlyExpenditureSubCategoryData) extras.get("mData");


                    if (mSubCategoryData != null) {


                        // Each amount is shown as given, with "$" in front and no formatting, so
                        // "1200.5" shows as "$1200.5". A null amount shows as "$0.00".
                        if (mSubCategoryData.getTotalBudgetAmount() != null)
                            totalBudgetedAmntTextView.setText("$" + mSubCategoryData.getTotalBudgetAmount());
                        else
                            totalBudgetedAmntTextView.setText("$0.00");

                        if (mSubCategoryData.getTotalSpendYearToDate() != null)
                            spentYearTodateTextView.setText("$" + mSubCategoryData.getTotalSpendYearToDate());
                        else
                            spentYearTodateTextView.setText("$0.00");

                        if (mSubCategoryData.getTotalRemainingOrOverSpend() != null)
                            remainingoverSpentTextView.setText("$" + mSubCategoryData.getTotalRemainingOrOverSpend());
                        else
                            remainingoverSpentTextView.setText("$0.00");

                        if (mSubCategoryData.getTotalExternalSpendAmount() != null)
                            externallySpentTextView.setText("$" + mSubCategoryData.getTotalExternalSpendAmount());
                        else
                            externallySpentTextView.setText("$0.00");

                        if (mSubCategoryData.getTotalReimbursementAmount() != null)
                            reimpursedAmountTextView.setText("$" + mSubCategoryData.getTotalReimbursementAmount());
                        else
                            reimpursedAmountTextView.setText("$0.00");

                        if (mSubCategoryData.getTotalAccruedBudget() != null)
                            textViewAccruedBudget.setText("$" + mSubCategoryData.getTotalAccruedBudget());
                        else
                            textViewAccruedBudget.setText("$0.00");

                        /*Showing Pie chart*/
                        float mPercentage = 0.0f;
                        // The percentage string is parsed as a float, for example "35.5" gives
                        // 35.5f. A null or empty string leaves it at 0. A non-numeric string
                        // throws to the outer catch, which also skips the chart fragment below.
                        if (mSubCategoryData.getTotalRemainingPercetage() != null && !mSubCategoryData.getTotalRemainingPercetage().isEmpty()) {
                            mPercentage = Float.parseFloat(mSubCategoryData.getTotalRemainingPercetage());
                            commonUtils.setYearlyExpenditurePichart(mPercentage, YearlyExpenditureDetail_Activity.this, pieChart);
                        } else {
                            commonUtils.setYearlyExpenditurePichart(mPercentage, YearlyExpenditureDetail_Activity.this, pieChart);
                        }



                        /*Showing Graph*/
                        Bundle mBundleForFragment = new Bundle();
                        // A fresh fragment receives the total budget and the month list as
                        // arguments. Using replace on innerframe_layout means a repeated
                        // completion swaps the chart instead of stacking a second one.
                        mChildFragment = new YearlyExpenditureChartFragment();
                        // A null or non-numeric total budget is passed as 0, as the text views
                        // above show a null amount as "$0.00".
                        float mTotalBudget = 0.0f;
                        try {
                            mTotalBudget = Float.parseFloat(mSubCategoryData.getTotalBudgetAmount());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mBundleForFragment.putFloat("TOTALBUDGET", mTotalBudget);
                        mBundleForFragment.putParcelableArrayList("MONTHDATALIST", mSubCategoryData.getMonthDataList());
                        mChildFragment.setArguments(mBundleForFragment);
                        FragmentTransaction mInnerFrameTransaction = getSupportFragmentManager().beginTransaction();
                        mInnerFrameTransaction.replace(R.id.innerframe_layout, mChildFragment);
                        mInnerFrameTransaction.commit();
                    } else
                        commonUtils.setYearlyExpenditurePichart(0.0f, YearlyExpenditureDetail_Activity.this, pieChart);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void activityDone() {
        // Only closes the progress dialog; no view is updated.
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
        // Shows the session_expired toast before handing over to CommonUtils.logoutApp.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    Activity activity = YearlyExpenditureDetail_Activity.this;
                    Toast.makeText(activity, activity.getString(R.string.session_expired), Toast.LENGTH_SHORT).show();
                    CommonUtils commonUtils = new CommonUtils(YearlyExpenditureDetail_Activity.this);
                    commonUtils.logoutApp();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void activityStarted() {
        // Shows the dialog only when it is not already showing, so repeated start calls do not
        // show it twice.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && !progressDialog.isShowing())
                        progressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void activityStopped(String error) {
        // The error text is not displayed; the only effect is closing the progress dialog.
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
    public HashMap<String, Object> getExtra() {
        return extras;
    }

    public void onBackButton_Click(View view) {
        // Closes this screen without starting another one.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All setup sits in one try block, so any exception stops the remaining steps. For
        // example, a missing SELECTED_DATA extra makes selectedDatas null, the header setup
        // throws, and the token check is never started.
        try {
            // Orientation is set before the layout is inflated.
            new CommonUtils(YearlyExpenditureDetail_Activity.this).setPORTRAITforMobile();
            setContentView(R.layout.activity_yearlyexpendituresubcategorlist);
            commonUtils = new CommonUtils(YearlyExpenditureDetail_Activity.this);
            tabletMode = getResources().getBoolean(R.bool.isTablet);
            initialization();
            // On a tablet, the second divider and the third data row are hidden. On a phone, the
            // over-allocated title, colon and value are hidden instead.
            if (tabletMode) {
                listDescTextView.setText(getResources().getString(R.string.actualdollars_spent_tab));
                LinearLayout linearLayoutDividerLine = findViewById(R.id.dividerline_layout_2);
                linearLayoutDividerLine.setVisibility(View.GONE);
                LinearLayout linearLayoutRowData3 = findViewById(R.id.rowdata3);
                linearLayoutRowData3.setVisibility(View.GONE);
            }else {
                listDescTextView.setText(getResources().getString(R.string.actualdollars_spent_mobile));
                textViewOverAllocated.setVisibility(View.GONE);
                textViewOverAllocatedTitle.setVisibility(View.GONE);
                textViewColonOverAllocated.setVisibility(View.GONE);
            }
            pieChartSize = getResources().getDimensionPixelSize(R.dimen.pichart_width);
            pieChart = findViewById(R.id.piechart);
            pieChart.getLayoutParams().height = pieChartSize;
            pieChart.getLayoutParams().width = pieChartSize;
            pieChart.requestLayout();

            // The legend and the action radio group are part of the shared layout but are not used
            // on this screen.
            LinearLayout mLegentLayout = findViewById(R.id.legentlayout);
            mLegentLayout.setVisibility(View.GONE);
            RadioGroup mActionButtonLayout = findViewById(R.id.action_radio_group);
            mActionButtonLayout.setVisibility(View.GONE);

            // Both helpers get this activity as context and as the delegate that receives their
            // callbacks.
            yearlyExpenditureHelper = new YearlyExpenditureHelper(this, this);
            checkTokenExpiry = new CheckTokenExpiry(this, this);
            mHandler = new Handler();
            progressDialog = new ProgressDialog(this);
            dbHelper = new DatabaseHelper(this);
            // The map must exist before a request can finish, because activityCompleted reads its
            // result from it.
            extras = new HashMap<>();
            isTablet = getResources().getBoolean(R.bool.isTablet);
            progressDialog.setMessage(getString(R.string.progress_message));
            progressDialog.setCancelable(false);
            // SELECTED_DATA is read without a check, while INDIVIDUAL_DETAILS is read only when
            // the intent carries an extras bundle. If it is skipped, clientInfo stays null and the
            // header lines that follow throw.
            selectedDatas = getIntent().getParcelableExtra("SELECTED_DATA");
            if (getIntent() != null && getIntent().getExtras() != null) {
                clientInfo = getIntent().getParcelableExtra("INDIVIDUAL_DETAILS");
            }


            /*Setting HeaderInfo */
            TextView mTherapy = findViewById(R.id.therapy_textview);
            mTherapy.setText(selectedDatas.getTherapyType());
            categoryTextView.setVisibility(View.VISIBLE);
            categoryTextView.setText(selectedDatas.getSdsItemType());

            TextView mClientAge = findViewById(R.id.other_details);
            // The age and gender are joined into one line, so age 34 and gender "Male" show as "34
            // Years, Male".
            mClientAge.setText(clientInfo.getClientAge() + " " + "Years" + ", " + clientInfo.getClientGender());

            commonUtils.setUserImage(clientInfo.getClientGender(), clientInfo.getClientImage(), (ImageView) findViewById(R.id.user_icon_imageView));
            DatabaseHelper mDatabaseHelper = new DatabaseHelper(YearlyExpenditureDetail_Activity.this);
            TextView mClientName = findViewById(R.id.user_name);
            mClientName.setText(clientInfo.getClientName());
            AppCompatTextView textViewLoginInfo = findViewById(R.id.txtLoginUserName);
            // The signed-in user's name comes from the login info stored in the local database,
            // not from the intent.
            textViewLoginInfo.setText(mDatabaseHelper.getLoginInfo().getFullName());

            // The whole load starts only when a connection is found. When offline, no request is
            // made, the dialog is not shown, and only the header is filled.
            if (commonUtils.isConnectingToInternet()) {
                checkTokenExpiry.checkTokenTime();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onLaunchpadClick(View view) {
        // Returns to HomeActivity with CLEAR_TOP, passing the client and ENABLE_DASHBOARD set to
        // "TRUE", then finishes this screen.
        startActivity(new Intent(YearlyExpenditureDetail_Activity.this, HomeActivity.class)
                .putExtra("INDIVIDUAL", clientInfo).putExtra("ENABLE_DASHBOARD", "TRUE").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    public void onNavigationClick(View view) {
        try {
            // Opens the settings screen with the caller tag "YEARLYEXPENDITURE" and the current
            // client; this activity stays on the back stack.
            Intent intent = new Intent(YearlyExpenditureDetail_Activity.this, SettingsScreen.class);

            intent.putExtra("CLASS", "YEARLYEXPENDITURE");
            intent.putExtra("INDIVIDUAL", clientInfo);
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void refreshTokenAborted() {
        // When still online, a failed refresh leads to the logout dialog with http_error. When
        // offline, only the no-network alert is shown, and the user stays signed in.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    CommonUtils mCommonUtils = new CommonUtils(YearlyExpenditureDetail_Activity.this);
                    if (mCommonUtils.isConnectingToInternet(YearlyExpenditureDetail_Activity.this))
                        mCommonUtils.showRefreshLogoutDialog(getString(R.string.http_error));
                    else
                        mCommonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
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
                    // Uses the token saved by the refresh, read back from the database on each
                    // call, so the request carries the current access token.
                    LoginInfo loginInfo = dbHelper.getLoginInfo();
                    JSONObject mJsonObject = new JSONObject();
                    // The three ids from SELECTED_DATA form the request body, under the keys
                    // budgetMasterID, therapyID and sdsItemTypeID.
                    mJsonObject.put("budgetMasterID", selectedDatas.getBudgetMasterID());
                    mJsonObject.put("therapyID", selectedDatas.getTherapuID());
                    mJsonObject.put("sdsItemTypeID", selectedDatas.getSdsItemTypeID());
                    // The request goes out only after the token check succeeds, and it always uses
                    // the first agency in the login info. An empty agency list throws here, and
                    // the catch means no request is sent. The catch then closes the progress
                    // dialog opened by refreshTokenStarted.
                    yearlyExpenditureHelper.getYearlyexpenditureCategoryDetail(loginInfo.getAccessToken(), mJsonObject, loginInfo.getAgencyArrayList().get(0));
                } catch (Exception e) {
                    e.printStackTrace();
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                }

            }

        });
    }

    @Override
    public void refreshTokenError(String error) {
        // The error text from the token check is passed unchanged to the logout dialog.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    CommonUtils mCommonUtils = new CommonUtils(YearlyExpenditureDetail_Activity.this);
                    mCommonUtils.showRefreshLogoutDialog(error);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void refreshTokenStarted() {
        // Unlike activityStarted, this calls show without checking isShowing first.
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
}
