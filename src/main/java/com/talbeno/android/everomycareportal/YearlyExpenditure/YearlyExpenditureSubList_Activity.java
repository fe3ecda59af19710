/*
 * Shows one client's yearly expenditure for a selected therapy: money totals, a pie chart of the
 * remaining percentage, and a child frame that holds either a monthly chart or a subcategory list.
 * onCreate fills the client header from the SELECTED_DATA and INDIVIDUAL_DETAILS intent extras
 * and, when online, starts a token check. refreshTokenDone then sends the subcategory request with
 * the login's access token and first agency. Each activity... and refreshToken... callback posts
 * its work to mHandler, so dialogs and views change on the thread that built the activity.
 * activityCompleted reads the result from the extras map that getExtra returns, under "mData", and
 * keeps it in mSubCategoryData, which the tab listener and onListItemClick read later.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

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
import com.talbeno.android.everomycareportal.Utils.BaseFragmentActivity;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.RefreshTokenViewDelegates;
import com.github.mikephil.charting.charts.PieChart;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Implements both delegate interfaces so that objects given this activity can report load and
 * token events back to it; getSupportFragmentManager, reached through BaseFragmentActivity, swaps
 * the child frame.
 */
public class YearlyExpenditureSubList_Activity extends BaseFragmentActivity implements CommonViewDelegates,RefreshTokenViewDelegates
{

    /**
     * Created in onCreate on the thread running it, so every posted Runnable runs there, even when
     * a callback arrives from another thread.
     */
    private Handler mHandler;
    /**
     * Map returned by getExtra; activityCompleted reads the loaded subcategory data from it under
     * the key "mData". onCreate creates it before the token check starts, so it exists before any
     * callback can read it.
     */
    private HashMap<String, Object> extras;
    private ProgressDialog progressDialog;
    /**
     * Selection passed in under SELECTED_DATA; it supplies the budget master and therapy IDs for
     * the request, and it takes the tapped item's type and ID before the detail screen opens.
     */
    private YearlyExpenditureSelectedData selectedDatas;
    private ClientInfo clientInfo;
    private DatabaseHelper dbHelper;
    private YearlyExpenditureHelper yearlyExpenditureHelper;
    private TextView totalBudgetedAmntTextView,textViewAccruedBudget,textViewOverAllocated;
    private TextView spentYearTodateTextView,remainingoverSpentTextView;
    private TextView externallySpentTextView,reimpursedAmountTextView;
    private YearlySummaryAdapter mSubcategoryAdapter;
    private Boolean isTablet;
    private CommonUtils commonUtils;
    private PieChart pieChart;
    private RadioButton mMonthradioButton,mCategoryRadioButton;
    int pieChartSize;
    /**
     * Set only in activityCompleted; the tab listener and onListItemClick read it afterwards, so
     * both depend on a load having finished.
     */
    private YearlyExpenditureSubCategoryData mSubCategoryData;
    /**
     * Fragment last placed in innerframe_layout; it is replaced on each load and each tab change.
     */
    private Fragment mChildFragment;
    private ViewGroup vgLinear;
    /**
     * The checked tab shows white text and the other tab black; activityCompleted and the tab
     * listener set these by hand.
     */
    private static String TEXT_BLACK="#000000";
    private static String TEXT_WHITE="#ffffff";
    private RadioGroup mActionRadioGroup;
    private LinearLayout mLegendLayout;
    private TextView listCaptionTextView;
    /**
     * Read from the isTablet bool resource and used to pick the longer or shorter monthly caption;
     * isTablet holds the same value.
     */
    private boolean mIstablet;
    private CheckTokenExpiry checkTokenExpiry;
    /**
     * Looks up the summary text views, the two tab buttons, the radio group, the legend and the
     * caption. It must run after setContentView, because findViewById searches the inflated
     * layout. A failure is only printed, and the later fields stay null.
     */
    private void initialization()
    {
        try{
            totalBudgetedAmntTextView=(TextView)findViewById(R.id.totalbudgetedamnt_text);
            textViewAccruedBudget=(TextView)findViewById(R.id.textViewAccruedBudget);
            textViewOverAllocated=(TextView)findViewById(R.id.textViewOverAllocated);
            spentYearTodateTextView=(TextView)findViewById(R.id.spentyear_text);
            remainingoverSpentTextView=(TextView)findViewById(R.id.remaining_text);
            externallySpentTextView=(TextView)findViewById(R.id.externallyspent_text);
            reimpursedAmountTextView=(TextView)findViewById(R.id.reimbursed_text);
            mCategoryRadioButton=(RadioButton)findViewById(R.id.category_tab);
            mMonthradioButton=(RadioButton)findViewById(R.id.monthly_tab);
            mActionRadioGroup=(RadioGroup)findViewById(R.id.action_radio_group);
            mLegendLayout=(LinearLayout)findViewById(R.id.legentlayout);
            listCaptionTextView=(TextView)findViewById(R.id.listdesc_textview);
        }catch (Exception e)
        {
            e.printStackTrace();
        }}
    @Override
    public void activityAborted(String message)
    {
        mHandler.post(new Runnable() {
            @Override
            public void run()
            {
                try
                {
                    // The null and isShowing checks stop dismiss from running on a dialog that is
                    // missing or already closed; the other callbacks use the same guard.
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    CommonUtils commonUtils = new CommonUtils(YearlyExpenditureSubList_Activity.this);
                    if (commonUtils.isConnectingToInternet(YearlyExpenditureSubList_Activity.this))
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.http_error));
                    else
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void activityCompleted()
    {
        mHandler.post(new Runnable() {
            @Override
            public void run()
            {
                try
                {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    // The cast expects "mData" to hold a YearlyExpenditureSubCategoryData; any
                    // other type throws ClassCastException into the catch, and the screen stays
                    // unfilled.
                    mSubCategoryData = (YearlyExpenditureSubCategoryData) extras.get("mData");
                    if (mSubCategoryData!=null)
                    {
                        //Show RadioGroup tab if subcategory is available
                        if (mSubCategoryData.getSubcategoryList()!=null && mSubCategoryData.getSubcategoryList().size()>0)
                            mActionRadioGroup.setVisibility(View.VISIBLE);
                        else
                            mActionRadioGroup.setVisibility(View.GONE);
                        //Set Total Budget, Accrued Budget, Over Allocated, Spend Year To Date, Remaining/Over budget, External spent and Reimbursement Amount
                        if (mSubCategoryData.getTotalBudgetAmount()!=null)
                            totalBudgetedAmntTextView.setText("$"+mSubCategoryData.getTotalBudgetAmount());
                        else
                            totalBudgetedAmntTextView.setText("$0.00");
                        // Each total is shown as the string received with a "$" in front, and it
                        // is not reformatted; a null total shows $0.00.
                        if (mSubCategoryData.getTotalAccruedBudget()!=null)
                            textViewAccruedBudget.setText("$"+mSubCategoryData.getTotalAccruedBudget());
                        else
                            textViewAccruedBudget.setText("$0.00");
                        if (mSubCategoryData.getTotalOverAllocated()!=null)
                            textViewOverAllocated.setText("$"+mSubCategoryData.getTotalOverAllocated());
                        else
                            textViewOverAllocated.setText("$0.00");
                        if (mSubCategoryData.getTotalSpendYearToDate()!=null)
                            spentYearTodateTextView.setText("$"+mSubCategoryData.getTotalSpendYearToDate());
                        else
                            spentYearTodateTextView.setText("$0.00");
                        if (mSubCategoryData.getTotalRemainingOrOverSpend()!=null)
                            remainingoverSpentTextView.setText("$"+mSubCategoryData.getTotalRemainingOrOverSpend());
                        else
                            remainingoverSpentTextView.setText("$0.00");
                        if (mSubCategoryData.getTotalExternalSpendAmount()!=null)
                            externallySpentTextView.setText("$"+mSubCategoryData.getTotalExternalSpendAmount());
                        else
                            externallySpentTextView.setText("$0.00");
                        if (mSubCategoryData.getTotalReimbursementAmount()!=null)
                            reimpursedAmountTextView.setText("$"+mSubCategoryData.getTotalReimbursementAmount());
                        else
                            reimpursedAmountTextView.setText("$0.00");
                        // The remaining percentage arrives as a string. "42.5" draws the pie at
                        // 42.5f, and null or empty draws 0. Text that parseFloat cannot read
                        // throws into the catch, so the caption and chart frame below are never
                        // set.
                        if (mSubCategoryData.getTotalRemainingPercetage()!=null && !(mSubCategoryData.getTotalRemainingPercetage().isEmpty()))
                            commonUtils.setYearlyExpenditurePichart(Float.parseFloat(mSubCategoryData.getTotalRemainingPercetage()), YearlyExpenditureSubList_Activity.this, pieChart);
                        else
                            commonUtils.setYearlyExpenditurePichart(0, YearlyExpenditureSubList_Activity.this, pieChart);
                        //Set List Title based on the Mobile phones and tabs
                        if (mIstablet) {
                            listCaptionTextView.setText(getResources().getString(R.string.actualdollars_spent_tab));
                        }else {
                            listCaptionTextView.setText(getResources().getString(R.string.actualdollars_spent_mobile));}
                        //Initiate the Chart Fragment as the default frame
                        Bundle arguments = new Bundle();
                        // Sets the tabs to the monthly state: legend hidden, monthly text white,
                        // category text black. This matches the chart frame opened next.
                        mLegendLayout.setVisibility(View.GONE);
                        mMonthradioButton.setTextColor(Color.parseColor(TEXT_WHITE));
                        mCategoryRadioButton.setTextColor(Color.parseColor(TEXT_BLACK));
                        mChildFragment = new YearlyExpenditureChartFragment();
                        // The budget string becomes the TOTALBUDGET float, so "1200.50" gives
                        // 1200.5f and null gives 0. A value that parseFloat rejects, such as
                        // "1,200.50", throws and skips the fragment swap.
                        arguments.putFloat("TOTALBUDGET", mSubCategoryData.getTotalBudgetAmount()!=null?Float.parseFloat(mSubCategoryData.getTotalBudgetAmount()):0);
                        arguments.putParcelableArrayList("MONTHDATALIST", mSubCategoryData.getMonthDataList());
                        mChildFragment.setArguments(arguments);
                        // replace removes any fragment already in innerframe_layout before adding
                        // the new one, so a second load does not stack a second chart.
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.innerframe_layout, mChildFragment);
                        transaction.commit();
                    }else{//Hide RadioButtons if no data is available
                        // With no result, the tabs are hidden so they cannot be tapped without
                        // data, and the pie is drawn at 0.
                        mActionRadioGroup.setVisibility(View.GONE);
                        commonUtils.setYearlyExpenditurePichart(0, YearlyExpenditureSubList_Activity.this, pieChart);
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void activityDone()
    {
        mHandler.post(new Runnable() {
            @Override
            public void run()
            {
                try
                {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void activityLogout()
    {
        mHandler.post(new Runnable() {
            @Override
            public void run()
            {
                try
                {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    Toast.makeText(YearlyExpenditureSubList_Activity.this, getString(R.string.session_expired), Toast.LENGTH_SHORT).show();
                    CommonUtils commonUtils = new CommonUtils(YearlyExpenditureSubList_Activity.this);
                    commonUtils.logoutApp();
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void activityStarted()
    {
        mHandler.post(new Runnable() {
            @Override
            public void run()
            {
                try
                {
                    if (progressDialog != null && !progressDialog.isShowing())
                        progressDialog.show();
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void activityStopped(final String message)
    {
        mHandler.post(new Runnable() {
            @Override
            public void run()
            {
                try
                {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    commonUtils.showReferentialMissingDailog(getString(R.string.alert_title), message);
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public HashMap<String, Object> getExtra() {
        return extras;
    }

    /**
     * Closes this screen and returns to the one below it in the back stack.
     */
    public void onBackButton_Click(View view) {
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try
        {
            new CommonUtils(this).setPORTRAITforMobile();
            setContentView(R.layout.activity_yearlyexpendituresubcategorlist);
            initialization();
            mIstablet = getResources().getBoolean(R.bool.isTablet);
            commonUtils=new CommonUtils(this);
            // The chart side comes from pichart_width in pixels, rounded. The same value is used
            // for height and width so the chart stays square, and
            // requestLayout applies the changed params.
            pieChartSize=Math.round(getResources().getDimension(R.dimen.pichart_width));
            pieChart = (PieChart) findViewById(R.id.piechart);
            pieChart.getLayoutParams().height = pieChartSize;
            pieChart.getLayoutParams().width = pieChartSize;
            pieChart.requestLayout();
            // Both helpers get this activity in each argument; it implements CommonViewDelegates
            // and RefreshTokenViewDelegates, the interfaces whose callbacks appear below.
            yearlyExpenditureHelper = new YearlyExpenditureHelper(this, this);
            checkTokenExpiry = new CheckTokenExpiry(this, this);
            // mHandler, progressDialog, dbHelper and extras must all exist before checkTokenTime
            // runs. Its callbacks post to mHandler and use the dialog, and refreshTokenDone reads
            // dbHelper.
            mHandler = new Handler();
            progressDialog = new ProgressDialog(this);
            dbHelper = new DatabaseHelper(this);
            extras = new HashMap<>();
            isTablet = getResources().getBoolean(R.bool.isTablet);
            progressDialog.setMessage(getString(R.string.progress_message));
            progressDialog.setCancelable(false);
            // If SELECTED_DATA is missing, selectedDatas stays null and getTherapyType below
            // throws. The rest of onCreate is then skipped, including the token check and the tab
            // listener.
            selectedDatas = (YearlyExpenditureSelectedData) getIntent().getParcelableExtra("SELECTED_DATA");
            // clientInfo is read only when the intent has extras. Without them it stays null, and
            // the header lines throw into the catch in the same way.
            if (getIntent() != null && getIntent().getExtras() != null) {
                clientInfo = getIntent().getParcelableExtra("INDIVIDUAL_DETAILS");
            }
            TextView therapyTextview = (TextView) findViewById(R.id.therapy_textview);
            therapyTextview.setText(selectedDatas.getTherapyType());
            TextView otherDetailsTextview = (TextView) findViewById(R.id.other_details);
            otherDetailsTextview.setText(clientInfo.getClientAge() + " Years, " + clientInfo.getClientGender());
            commonUtils.setUserImage(clientInfo.getClientGender(), clientInfo.getClientImage(), (ImageView) findViewById(R.id.user_icon_imageView));
            // This local DatabaseHelper hides the field of the same name. Both are used only to
            // read the stored login; here it supplies the signed-in user's full name.
            DatabaseHelper dbHelper = new DatabaseHelper(this);
            TextView userName = (TextView) findViewById(R.id.user_name);
            userName.setText(clientInfo.getClientName());
            AppCompatTextView txtLoginUserName = (AppCompatTextView) findViewById(R.id.txtLoginUserName);
            txtLoginUserName.setText(dbHelper.getLoginInfo().getFullName());
            // When offline, no token check runs and no data request is sent from this screen, so
            // the summary fields are not filled.
            if (commonUtils.isConnectingToInternet())//Checking network connection.
            {
                checkTokenExpiry.checkTokenTime();
            }
            // Swaps the child frame when a tab is checked. It reads mSubCategoryData, and
            // activityCompleted shows this group only when that data has a non-empty subcategory
            // list.
            mActionRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId)
                {
                    Bundle arguments=new Bundle();
                    // Each case builds arguments and a new fragment. Any other id, including -1
                    // when the check is cleared, returns and leaves the frame as it is.
                    switch (checkedId)
                    {
                        case R.id.monthly_tab://Shift to chart fragment
                            if (mIstablet)
                                listCaptionTextView.setText(getResources().getString(R.string.actualdollars_spent_tab));
                            else
                                listCaptionTextView.setText(getResources().getString(R.string.actualdollars_spent_mobile));
                            mLegendLayout.setVisibility(View.GONE);
                            mMonthradioButton.setTextColor(Color.parseColor(TEXT_WHITE));
                            mCategoryRadioButton.setTextColor(Color.parseColor(TEXT_BLACK));
                            // These are the same TOTALBUDGET and MONTHDATALIST arguments that
                            // activityCompleted builds, so going back to the monthly tab redraws
                            // the chart from the stored data.
                            arguments.putFloat("TOTALBUDGET", mSubCategoryData.getTotalBudgetAmount()!=null?Float.parseFloat(mSubCategoryData.getTotalBudgetAmount()):0);
                            arguments.putParcelableArrayList("MONTHDATALIST", mSubCategoryData.getMonthDataList());
                            mChildFragment =new YearlyExpenditureChartFragment();
                            break;
                        case R.id.category_tab://Shift category fragment
                            // The category view always shows the program-category caption and the
                            // legend, whatever the device size.
                            listCaptionTextView.setText(getResources().getString(R.string.program_category));
                            mLegendLayout.setVisibility(View.VISIBLE);
                            mMonthradioButton.setTextColor(Color.parseColor(TEXT_BLACK));
                            mCategoryRadioButton.setTextColor(Color.parseColor(TEXT_WHITE));
                            mChildFragment =new YearlyExpenditureSubcategoryFragment();
                            // Only the subcategory list goes to this fragment; the totals stay in
                            // the summary fields.
                            arguments.putParcelableArrayList("CATEGORYLIST", mSubCategoryData.getSubcategoryList());
                            break;
                        default:
                            return;
                    }
                    // Shared by both tabs: the arguments are attached before the transaction, so
                    // the new fragment can read them once it is created.
                    mChildFragment.setArguments(arguments);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.innerframe_layout, mChildFragment);
                    transaction.commit();

                }
            });
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }
    /**
     * RecyclerView adapter for subcategory rows. Each row shows the item type, total budget, spend
     * year to date and remaining amount, with a "$" in front of each amount.
     */
    private class YearlySummaryAdapter extends RecyclerView.Adapter<YearlySummaryAdapter.MyViewHolder>
    {
        private LayoutInflater mInflater = null;
        ArrayList<YearlyExpenditureSubCategoryData.SubcategoryListData> subcategoryList;
        Context context;
        YearlyExpenditureSubCategoryData.SubcategoryListData currentItem;
        /**
         * Keeps the list it is given; getItemCount reads its size, so a null list throws when the
         * RecyclerView asks for a count.
         */
        public YearlySummaryAdapter(Context context,ArrayList<YearlyExpenditureSubCategoryData.SubcategoryListData> subcategoryList)
        {
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.subcategoryList=subcategoryList;
            this.context=context;
        }

        @Override
        public int getItemCount() {
            return  subcategoryList.size();
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position)
        {
            try
            {
                currentItem = new YearlyExpenditureSubCategoryData().new SubcategoryListData();
                // The element at this position supplies every value the row shows.
                currentItem = subcategoryList.get(position);
                holder.remainingTextView.setText("$"+currentItem.getItemtotalRemainingOrOverSpend());
                holder.serviceTextView.setText(currentItem.getSdsItemType());
                holder.spentYearToDateTextView.setText("$"+currentItem.getItemtotalSpendYearToDate());
                holder.totalBudgetTextView.setText("$" + currentItem.getItemtotalBudgetAmount());
                // The position is stored as the row's tag; onListItemClick casts it back to an int
                // to pick the subcategory.
                holder.outerLayout.setTag(position);
                // Status 1 makes the item type orange, and every other status makes it black.
                if(currentItem.getStatus() == 1)
                holder.serviceTextView.setTextColor(getResources().getColor(R.color.orange_color));
                else if(currentItem.getStatus()!=1)
                holder.serviceTextView.setTextColor(Color.BLACK);
                else
                holder.serviceTextView.setTextColor(getResources().getColor(R.color.red_color));
                // The divider is hidden only under the last row. For a list of 3, position 2 hides
                // it while positions 0 and 1 show it. Both states are set because a reused holder
                // keeps its old visibility.
                if (position==subcategoryList.size()-1)
                {
                    holder.dividerView.setVisibility(View.GONE);

                }else{
                    holder.dividerView.setVisibility(View.VISIBLE);

                }
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        /**
         * Inflates one row without attaching it to parent, since RecyclerView attaches it itself.
         * If inflation fails, v stays null and is passed to MyViewHolder.
         */
        @Override
        public YearlySummaryAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v  = null;
            try
            {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.yearly_expenditure_listitem, parent, false);

            }catch (Exception e)
            {
               e.printStackTrace();
            }
            MyViewHolder mViewHolder = new MyViewHolder(v);
            return mViewHolder;

        }
        /**
         * Finds the row's views once, so binding a reused row does not search its layout again.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {

            TextView serviceTextView,totalBudgetTextView,spentYearToDateTextView,remainingTextView;
            RelativeLayout outerLayout;
            View dividerView;
            MyViewHolder(View itemView) {
                super(itemView);
                try
                {
                    serviceTextView = (TextView) itemView
                            .findViewById(R.id.txtHeaderService);
                    totalBudgetTextView = (TextView) itemView
                            .findViewById(R.id.txt_header_total_budget);
                    spentYearToDateTextView = (TextView) itemView
                            .findViewById(R.id.txt_header_spent_year_to_date);
                    remainingTextView = (TextView) itemView
                            .findViewById(R.id.txt_header_remaining);
                    outerLayout = (RelativeLayout) itemView
                            .findViewById(R.id.listitemouter_layout);
                    dividerView=itemView.findViewById(R.id.viewDivider);



                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Returns to HomeActivity with the client and ENABLE_DASHBOARD set to "TRUE". CLEAR_TOP clears
     * activities above an existing HomeActivity in the task, and finish removes this screen in
     * either case.
     */
    public void onLaunchpadClick(View view)
    {
        try
        {
            startActivity(new Intent(this,HomeActivity.class).putExtra("INDIVIDUAL",clientInfo).putExtra("ENABLE_DASHBOARD","TRUE").
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Opens the detail screen for the tapped row. The row tag gives the list position, and that
     * item's type and ID are written into selectedDatas before it is sent on.
     */
    public void onListItemClick(View view)
    {
        try
        {
            int pos = (int) view.getTag();
            // Checks getItemCount on the loaded data. A null mSubCategoryData, or a tag that is
            // not an Integer, throws into the catch, and nothing opens.
            if (mSubCategoryData.getItemCount()>0)
            {//Get the Selected position and open the Details of the Yearly Expenditure based on the clicked one
                selectedDatas.setSdsItemType(mSubCategoryData.getSubcategoryList().get(pos).getSdsItemType());
                selectedDatas.setSdsItemTypeID(mSubCategoryData.getSubcategoryList().get(pos).getSdsItemTypeID());
                // clientInfo and the updated selectedDatas are passed under INDIVIDUAL_DETAILS and
                // SELECTED_DATA, the same keys this screen reads in its own onCreate.
                startActivity(new Intent(this,YearlyExpenditureDetail_Activity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).
                        putExtra("INDIVIDUAL_DETAILS",clientInfo).putExtra("SELECTED_DATA",selectedDatas));
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Opens SettingsScreen with CLASS set to "YEARLYEXPENDITURE" and the client under INDIVIDUAL;
     * this screen does not finish, so it stays below.
     */
    public void onNavigationClick(View view) {
        try
        { startActivity(new Intent(this, SettingsScreen.class).putExtra("CLASS","YEARLYEXPENDITURE").putExtra("INDIVIDUAL",clientInfo));

        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void refreshTokenAborted()
    {
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    CommonUtils commonUtils = new CommonUtils(YearlyExpenditureSubList_Activity.this);
                    if (commonUtils.isConnectingToInternet(YearlyExpenditureSubList_Activity.this)) {
                        commonUtils.showRefreshLogoutDialog(getString(R.string.http_error));
                    } else {
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void refreshTokenDone()
    {
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // The token is now valid, so the subcategory list is requested for the
                    // selected budget master and therapy. The request uses the first agency of the
                    // login, and an empty agency list throws into the catch, so no request is
                    // sent and the catch closes the progress dialog.
                    LoginInfo loginInfo = dbHelper.getLoginInfo();
                    JSONObject request = new JSONObject();
                    request.put("budgetMasterID", selectedDatas.getBudgetMasterID());
                    request.put("therapyID", selectedDatas.getTherapuID());
                    yearlyExpenditureHelper.getYearlyexpenditureSubCategoryList(loginInfo.getAccessToken(), request, loginInfo.getAgencyArrayList().get(0));
                }catch (Exception e)
                {
                    // Only this catch closes the dialog. On success the dialog stays up while the
                    // request sent above runs.
                    e.printStackTrace();
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                }
            }
        });

    }

    @Override
    public void refreshTokenError(final String errorMessage)
    {
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    CommonUtils cUtils = new CommonUtils(YearlyExpenditureSubList_Activity.this);
                    cUtils.showRefreshLogoutDialog(errorMessage);
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void refreshTokenStarted()
    {
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    if (progressDialog != null)
                        progressDialog.show();
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

    }

}
