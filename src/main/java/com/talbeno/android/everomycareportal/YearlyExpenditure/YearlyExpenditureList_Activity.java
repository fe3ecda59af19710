/*
 * Shows one client's annual expenditure. After a token check it loads the client's budget periods
 * into a spinner. It then loads the totals and lists for the chosen period and shows them as text,
 * a pie chart and one of two child fragments. YearlyExpenditureHelper and CheckTokenExpiry are
 * given this activity as their delegates, and the callbacks below carry the flow on. Each callback
 * posts its work to mHandler, and results are read from the extras map under the key mData. The
 * flow is: token check, refreshTokenDone, referential request, activityDone, list request,
 * activityCompleted; later spinner selections repeat only the list request.
 */
package com.talbeno.android.everomycareportal.YearlyExpenditure;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talbeno.android.everomycareportal.Helper.CheckTokenExpiry;
import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.Helper.YearlyExpenditureHelper;
import com.talbeno.android.everomycareportal.HomeActivity;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.Model.YearlyExpenditureListData;
import com.talbeno.android.everomycareportal.Model.YearlyExpenditureSelectedData;
import com.talbeno.android.everomycareportal.Model.YearlyexpenditureReferentialData;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.SettingsScreen;
import com.talbeno.android.everomycareportal.Utils.BaseFragmentActivity;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.RefreshTokenViewDelegates;
import com.github.mikephil.charting.charts.PieChart;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Implements both delegate interfaces so the helper and token checker built in onCreate can call
 * back into this activity for data requests and token refresh.
 */
public class YearlyExpenditureList_Activity extends BaseFragmentActivity implements CommonViewDelegates, RefreshTokenViewDelegates {
    private CommonUtils commonUtils;
    private PieChart pieChart;
    private ProgressDialog progressDialog;
    private DatabaseHelper dbHelper;
    private Boolean isTablet;
    private Handler mHandler;
    private Spinner budgetSpinner;
    private BudgetSpinnerAdapter budgetSpinneradapter;
    private ArrayList<YearlyexpenditureReferentialData> referentialDataList;
    private YearlyExpenditureHelper yearlyExpenditureHelper;
    private TextView totalBudgetedAmntTextView, spentYearTodateTextView, remainingoverSpentTextView;
    private RadioGroup actionRadioGroup;
    private RadioButton mMonthlyRadio, mProgramRadio;
    private Fragment mChildFragment;
    /**
     * List data from the latest activityCompleted, null until then; the radio listener and
     * onListItemClick read it without a null check, so they rely on a load having finished.
     */
    private YearlyExpenditureListData mMainListData;
    /**
     * Budget master ID of the period last chosen, set in activityDone and by the spinner listener;
     * it is sent with each list request and passed on to the sub-list screen.
     */
    private int budgetMasterID;
    /**
     * Shared result map returned by getExtra; activityDone and activityCompleted both read the key
     * mData, so the type of that value depends on which request has just finished.
     */
    private HashMap<String, Object> extras;
    private ClientInfo clientInfo;
    private CheckTokenExpiry checkTokenExpiry;
    private LinearLayout mLegendLayout;
    /**
     * Text colours for the checked tab (white) and the unchecked tab (black).
     */
    private static String TEXT_BLACK = "#000000";
    private static String TEXT_WHITE = "#ffffff";
    private ViewGroup vgLinear;
    /**
     * Counts spinner selection events so the first one, which follows setting the adapter, does
     * not send a second list request for the same period.
     */
    int spinnerSelectionCount=0;
    boolean isTabletDevice;
    /**
     * Pie chart width and height in pixels, read from the pichart_width dimension.
     */
    int pieChartSize;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            CommonUtils portraitUtils = new CommonUtils(this);
            // Locks phones to portrait before the layout is inflated.
            portraitUtils.setPORTRAITforMobile();
            setContentView(R.layout.activity_yearlyexpenditure_list);
            // Must run before any view field is used, including the pie chart sizing just below.
            initialization();
            isTabletDevice = getResources().getBoolean(R.bool.isTablet);
            commonUtils = new CommonUtils(this);
            // Only phones set the header text here; both branches size the pie chart as a square
            // from the same dimension.
            if(!isTabletDevice){
                TextView screenHeadTextView = (TextView)findViewById(R.id.screen_head_TextView);
                screenHeadTextView.setText(getResources().getString(R.string.annual_expenditure));
                int sizeInDp = getResources().getDimensionPixelSize(R.dimen.pichart_width);
                pieChartSize = sizeInDp;
                pieChart.getLayoutParams().height = pieChartSize;
                pieChart.getLayoutParams().width = pieChartSize;
                pieChart.requestLayout();
            }else {
                int sizeInDp = getResources().getDimensionPixelSize(R.dimen.pichart_width);
                pieChartSize = sizeInDp;
                pieChart.getLayoutParams().height = pieChartSize;
                pieChart.getLayoutParams().width = pieChartSize;
                pieChart.requestLayout();
            }
            yearlyExpenditureHelper = new YearlyExpenditureHelper(this, this);
            // The token checker gets this activity as its RefreshTokenViewDelegates, so its
            // outcome arrives in the refreshToken callbacks.
            checkTokenExpiry = new CheckTokenExpiry(this, this);

            // Created during onCreate on the main thread, so every runnable the callbacks post
            // here runs on the main thread and can touch views.
            mHandler = new Handler();
            progressDialog = new ProgressDialog(this);
            dbHelper = new DatabaseHelper(this);
            extras = new HashMap<String, Object>();
            progressDialog.setMessage(getString(R.string.progress_message));
            // Not cancelable, so the user cannot dismiss it while a request is running; only the
            // callbacks dismiss it.
            progressDialog.setCancelable(false);

            if (getIntent() != null && getIntent().getExtras() != null) {
                // The client details are required: without them the getter calls below throw, and
                // the outer catch abandons the rest of onCreate, leaving the listeners unset.
                clientInfo = getIntent().getParcelableExtra("INDIVIDUAL_DETAILS");
            }
            TextView user_details_textView = (TextView) findViewById(R.id.other_details);
            user_details_textView.setText(clientInfo.getClientAge() + " " + "Years" + ", " + clientInfo.getClientGender());
            commonUtils.setUserImage(clientInfo.getClientGender(), clientInfo.getClientImage(), (ImageView) findViewById(R.id.user_icon_imageView));

            // A second DatabaseHelper, local to this method, supplies the login name for the
            // header.
            DatabaseHelper dbHelper = new DatabaseHelper(this);
            TextView user_nameTextView = (TextView) findViewById(R.id.user_name);
            user_nameTextView.setText(clientInfo.getClientName());

            AppCompatTextView m_txtLoginUserName = (AppCompatTextView) findViewById(R.id.txtLoginUserName);
            LoginInfo loginInfo = dbHelper.getLoginInfo();
            m_txtLoginUserName.setText(loginInfo.getFullName());
            referentialDataList = new ArrayList<>();
            // The load starts only when online; refreshTokenDone is where the referential request
            // is made. Offline, nothing is requested and the spinner stays empty.
            if (commonUtils.isConnectingToInternet()) {
                checkTokenExpiry.checkTokenTime();
            }
            budgetSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    try {
                        // The dialog is shown on every selection and is dismissed by the callback
                        // that ends the request.
                        if (progressDialog != null && !progressDialog.isShowing()) {
                            progressDialog.show();
                        }
                        // Position i indexes referentialDataList directly, because the adapter is
                        // backed by that same list in the same order.
                        budgetMasterID = referentialDataList.get(i).getBudgetMasterID();
                        // The first selection comes from setting the adapter, which already loads the list
                        if (spinnerSelectionCount >= 1) {
                            callListData(budgetMasterID);
                        }
                        spinnerSelectionCount++;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            // Handles tab switches by building arguments for a new child fragment and replacing
            // innerframe_layout. This lambda runs outside the outer try, and it reads
            // mMainListData without a check, so a switch before the first load throws.
            actionRadioGroup.setOnCheckedChangeListener((radioGroup, i) -> {
                Bundle bundle = new Bundle();
                switch (i) {
                    case R.id.monthly_tab:
                        mLegendLayout.setVisibility(View.GONE);
                        mMonthlyRadio.setTextColor(Color.parseColor(TEXT_WHITE));
                        mProgramRadio.setTextColor(Color.parseColor(TEXT_BLACK));
                        mChildFragment = new YearlyExpenditureChartFragment();
                        // The total budget string is parsed for the chart, e.g. "1200.50" becomes
                        // 1200.5f; a null total becomes 0.
                        bundle.putFloat("TOTALBUDGET",
                                mMainListData.getTotalBudgetAmount() != null ?
                                        Float.parseFloat(mMainListData.getTotalBudgetAmount()) : 0);
                        bundle.putParcelableArrayList("MONTHDATALIST",
                                mMainListData.getProgramMonthList());
                        break;
                    case R.id.program_tab:
                        // The legend is shown only for the program tab; the monthly tab hides it.
                        mLegendLayout.setVisibility(View.VISIBLE);
                        mMonthlyRadio.setTextColor(Color.parseColor(TEXT_BLACK));
                        mProgramRadio.setTextColor(Color.parseColor(TEXT_WHITE));
                        mChildFragment = new YearlyExp_ProgramFragment();
                        bundle.putParcelableArrayList("PROGRAMLIST",
                                mMainListData.getYeralyexpenditureList());
                        break;
                    default:
                        // An unknown checked ID leaves the current fragment in place and commits
                        // nothing.
                        return;
                }
                mChildFragment.setArguments(bundle);
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.innerframe_layout, mChildFragment);
                fragmentTransaction.commit();
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds view fields from the layout; it must run after setContentView or every lookup returns
     * null.
     */
    private void initialization() {
        budgetSpinner = findViewById(R.id.budget_spinner);
        pieChart = findViewById(R.id.piechart);
        totalBudgetedAmntTextView = findViewById(R.id.totalbudgetedamnt_text);
        spentYearTodateTextView = findViewById(R.id.spentyear_text);
        remainingoverSpentTextView = findViewById(R.id.remaining_text);

        mMonthlyRadio = findViewById(R.id.monthly_tab);
        mProgramRadio = findViewById(R.id.program_tab);
        actionRadioGroup = findViewById(R.id.action_radio_group);
        mLegendLayout = findViewById(R.id.legentlayout);
    }

    /**
     * Posts the list request for one budget period. The body is a JSON object with the single key
     * budgetMasterID, e.g. {"budgetMasterID":42}. It is sent with the stored access token and the
     * first agency of the login; the list data is then read in activityCompleted.
     */
    private void callListData(int masterID) {
        mHandler.post(() -> {
            try {
                LoginInfo loginInfo = dbHelper.getLoginInfo();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("budgetMasterID", masterID);
                // Takes the first agency with get(0); an empty agency list throws and is only
                // logged, so no request is sent and the dialog stays up.
                yearlyExpenditureHelper.getYearlyexpenditureMainList(loginInfo.getAccessToken(), jsonObject, loginInfo.getAgencyArrayList().get(0));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

    }

    @Override
    public void activityAborted(String Message) {
        // Ends a failed request: it dismisses the dialog and shows a generic alert.
        mHandler.post(() -> {
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                String alert_header = null;
                String alert_body = null;
                CommonUtils commonUtils = new CommonUtils(YearlyExpenditureList_Activity.this);
                // Current connectivity picks the message: online means the server call failed
                // (http_error), offline gives no_network.
                if (commonUtils.isConnectingToInternet(YearlyExpenditureList_Activity.this)) {
                    alert_header = getString(R.string.alert_title);
                    alert_body = getString(R.string.http_error);
                } else {
                    alert_header = getString(R.string.alert_title);
                    alert_body = getString(R.string.no_network);

                }
                commonUtils.showCustomAlertDailog(alert_header, alert_body);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void activityCompleted() {
        // Fills the screen from the list data once the list request finishes.
        mHandler.post(() -> {
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // A cast failure here, for example if mData still held the referential list, is
                // caught below and leaves the screen unchanged.
                mMainListData = (YearlyExpenditureListData) extras.get("mData");
                if (mMainListData != null) {
                    //--Hide the radio group if no item available in the list
                    if(mMainListData.getYeralyexpenditureList()!=null && mMainListData.getYeralyexpenditureList().size()>0) {
                        actionRadioGroup.setVisibility(View.VISIBLE);
                    } else {
                        actionRadioGroup.setVisibility(View.GONE);
                    }
                    // Each total shows as "$" plus the server string as given, e.g. "1500.00"
                    // becomes "$1500.00"; a missing value shows "$0.00".
                    if (mMainListData.getTotalBudgetAmount() != null) {
                        totalBudgetedAmntTextView.setText("$" + mMainListData.getTotalBudgetAmount());
                    } else {
                        totalBudgetedAmntTextView.setText("$0.00");
                    }
                    if (mMainListData.getTotalSpendYearToDate() != null) {
                        spentYearTodateTextView.setText("$" + mMainListData.getTotalSpendYearToDate());
                    } else {
                        spentYearTodateTextView.setText("$0.00");
                    }
                    if (mMainListData.getTotalRemainingOrOverSpend() != null) {
                        remainingoverSpentTextView.setText("$" + mMainListData.getTotalRemainingOrOverSpend());
                    } else {
                        remainingoverSpentTextView.setText("$0.00");
                    }
                    // The remaining percentage drives the pie chart, e.g. "25.5" gives 25.5f; null
                    // or empty gives 0. A non-numeric string throws NumberFormatException, and the
                    // fragment step below is skipped.
                    if (mMainListData.getTotalRemainingPercetage() != null &&
                            !mMainListData.getTotalRemainingPercetage().isEmpty()) {
                        commonUtils.setYearlyExpenditurePichart(Float.parseFloat(mMainListData.getTotalRemainingPercetage()), this,pieChart);
                    } else {
                        commonUtils.setYearlyExpenditurePichart(0, this,pieChart);
                    }

                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    Bundle bundle = new Bundle();
                    // Rebuilds the fragment for whichever tab is checked, so a new period's data
                    // replaces what is shown without a tab switch. If neither tab is checked, it
                    // returns before committing.
                    if (mMonthlyRadio.isChecked()) {
                        mLegendLayout.setVisibility(View.GONE);
                        mChildFragment = YearlyExpenditureChartFragment.newInstance();
                        bundle.putFloat("TOTALBUDGET",
                                mMainListData.getTotalBudgetAmount() != null ?
                                        Float.parseFloat(mMainListData.getTotalBudgetAmount()) : 0);
                        bundle.putParcelableArrayList("MONTHDATALIST",
                                mMainListData.getProgramMonthList());
                        mChildFragment.setArguments(bundle);
                        fragmentTransaction.replace(R.id.innerframe_layout, mChildFragment);
                    } else if (mProgramRadio.isChecked()) {
                        mLegendLayout.setVisibility(View.VISIBLE);
                        mChildFragment = YearlyExp_ProgramFragment.newInstance();
                        // Only the program branch resets tab text colours here; the monthly branch
                        // leaves the current colours.
                        mMonthlyRadio.setTextColor(Color.parseColor(TEXT_BLACK));
                        mProgramRadio.setTextColor(Color.parseColor(TEXT_WHITE));
                        mChildFragment = new YearlyExp_ProgramFragment();
                        bundle.putParcelableArrayList("PROGRAMLIST",
                                mMainListData.getYeralyexpenditureList());
                        mChildFragment.setArguments(bundle);
                        fragmentTransaction.replace(R.id.innerframe_layout, mChildFragment);
                    } else {
                        return;
                    }
                    fragmentTransaction.commit();
                }else{
                    // With no data, the tabs are hidden and the chart drops to 0, while the total
                    // texts keep whatever they showed before.
                    actionRadioGroup.setVisibility(View.GONE);
                    commonUtils.setYearlyExpenditurePichart(0, this,pieChart);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void activityDone() {
        // Handles the referential (budget period) result: it fills the spinner and loads the first
        // period.
        mHandler.post(() -> {
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Replaces the list that the spinner adapter reads, so the adapter set just below
                // shows this new list.
                referentialDataList = (ArrayList<YearlyexpenditureReferentialData>) extras.get("mData");
                if (referentialDataList != null && referentialDataList.size() > 0) {
                    // Setting the adapter fires an initial selection that the listener skips, so
                    // the first period's list is requested explicitly right here.
                    budgetSpinner.setAdapter(new BudgetSpinnerAdapter(this));
                    budgetMasterID = referentialDataList.get(0).getBudgetMasterID();
                    callListData(budgetMasterID);
                } else {
                    CommonUtils commonUtils = new CommonUtils(YearlyExpenditureList_Activity.this);
                    // A null or empty period list leaves the spinner empty and shows this dialog
                    // instead.
                    commonUtils.showReferentialMissingDailog(getString(R.string.alert_title)
                            , "Referential Data Missing");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void activityLogout() {
        // Session expired: it shows a short notice and hands off to the shared logout routine.
        mHandler.post(() -> {
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(YearlyExpenditureList_Activity.this,
                        getString(R.string.session_expired), Toast.LENGTH_SHORT).show();
                CommonUtils commonUtils = new CommonUtils(YearlyExpenditureList_Activity.this);
                commonUtils.logoutApp();

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void activityStarted() {
        mHandler.post(() -> {
            try {
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void activityStopped(String message) {
        // Shows the message passed in from the helper as-is, under the standard alert title.
        mHandler.post(() -> {
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                String alert_header = null;
                String alert_body = null;
                alert_header = getString(R.string.alert_title);
                alert_body = message;
                // Uses the field commonUtils, which is set in onCreate before any request can
                // start.
                commonUtils.showReferentialMissingDailog(alert_header, alert_body);

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public void onBackButton_Click(View v) {
        finish();
    }

    @Override
    public HashMap<String, Object> getExtra() {
        return extras;
    }

    /**
     * Spinner adapter over the budget periods. It reads the outer referentialDataList field on
     * every call, so it always reflects the list most recently stored by activityDone.
     */
    public class BudgetSpinnerAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        BudgetSpinnerAdapter(Context context) {
            // The context is used only to get the layout inflater for the item rows.
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return referentialDataList.size();
        }

        @Override
        public Object getItem(int i) {
            return referentialDataList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the item ID; the periods have no separate stable ID here.
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when given one and inflates spinner_items only for a new row.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.spinner_items, parent, false);
            }
            TextView spinner = convertView.findViewById(R.id.cust_view);
            // Each period is labelled by its start date string as received.
            spinner.setText(referentialDataList.get(position).getStartDate());
            return convertView;
        }
    }

    /**
     * Returns to the home screen with the client and the dashboard enabled. CLEAR_TOP removes
     * screens above an existing home instance, and finish closes this one.
     */
    public void onLaunchpadClick(View view) {
        Intent intent = new Intent(this, HomeActivity.class).putExtra("INDIVIDUAL", clientInfo)
                .putExtra("ENABLE_DASHBOARD", "TRUE")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * The clicked row's tag must be an Integer giving its position in the program list. The
     * selection sent on carries that row's therapy type and ID plus the current budgetMasterID,
     * and request code 1 marks the sub-list result. A tag of another type throws and is only
     * logged.
     */
    public void onListItemClick(View view) {
        try {
            int position = (int) view.getTag();

            YearlyExpenditureSelectedData selectedData = new YearlyExpenditureSelectedData();
            selectedData.setTherapyType(((YearlyExpenditureListData.YearlyExpenditureListItemData) mMainListData.getYeralyexpenditureList().get(position)).getTherapyType());
            selectedData.setTherapuID(((YearlyExpenditureListData.YearlyExpenditureListItemData) mMainListData.getYeralyexpenditureList().get(position)).getTherapyID());
            selectedData.setBudgetMasterID(budgetMasterID);

            Intent intent = new Intent(this,
                    YearlyExpenditureSubList_Activity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("INDIVIDUAL_DETAILS", clientInfo)
                    .putExtra("SELECTED_DATA", selectedData);
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens settings, tagging the caller as YEARLYEXPENDITURE and passing the client along.
     */
    public void onNavigationClick(View view) {
        try {
            Intent intent = new Intent(this, SettingsScreen.class).putExtra("CLASS", "YEARLYEXPENDITURE")
                    .putExtra("INDIVIDUAL", clientInfo);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The token refresh failed before completing.
     */
    @Override
    public void refreshTokenAborted() {
        mHandler.post(() -> {
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                String alert_body = null;
                CommonUtils commonUtils = new CommonUtils(YearlyExpenditureList_Activity.this);
                // Online means the server refused, so a logout dialog is shown; offline only shows
                // the no-network alert, so the user stays signed in.
                if (commonUtils.isConnectingToInternet(YearlyExpenditureList_Activity.this)) {
                    alert_body = getString(R.string.http_error);
                    commonUtils.showRefreshLogoutDialog(alert_body);
                } else {
                    String alert_header = getString(R.string.alert_title);
                    alert_body = getString(R.string.no_network);
                    commonUtils.showCustomAlertDailog(alert_header, alert_body);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void refreshTokenDone() {
        // Token is valid or refreshed: it requests the referential data for this client with the
        // access token and the first agency; activityDone then handles the result.
        mHandler.post(() -> {
            try {
                LoginInfo loginInfo = dbHelper.getLoginInfo();
                yearlyExpenditureHelper.getYearlyexpenditureReferntial(loginInfo.getAccessToken(), clientInfo.getClientId(), loginInfo.getAgencyArrayList().get(0));

            } catch (Exception e) {
                // If the request cannot be sent, no callback will follow, so the dialog is
                // dismissed here to avoid leaving it up.
                e.printStackTrace();
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void refreshTokenError(String message) {
        // A token error ends the session: the message is shown in the logout dialog.
        mHandler.post(() -> {
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                CommonUtils commonUtils = new CommonUtils(YearlyExpenditureList_Activity.this);
                commonUtils.showRefreshLogoutDialog(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void refreshTokenStarted() {
        // Shows the dialog when the refresh begins; it stays up through the referential and list
        // requests until one of their callbacks dismisses it.
        mHandler.post(() -> {
            try {
                if (progressDialog != null) {
                    progressDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

}
