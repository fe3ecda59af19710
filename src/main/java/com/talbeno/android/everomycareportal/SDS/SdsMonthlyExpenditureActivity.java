/*
 * Shows one client's monthly expenditure summaries as a list on the middle page of a three-page
 * ViewPager, and opens a PDF for a tapped row. onCreate calls checkTokenTime. refreshTokenDone
 * sends the list request to SDSHelper for the period index pagerCount. The helper reports back
 * through the delegate callbacks, which read the response from the shared extras map under the key
 * mData. Swiping to the first or last page, or using the arrow buttons, moves pagerCount by one
 * and requests again. activityDone then rebuilds the three pages and recentres the pager on the
 * middle one. Each callback posts its UI work to mHandler.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talbeno.android.everomycareportal.GlobalData;
import com.talbeno.android.everomycareportal.Helper.CheckTokenExpiry;
import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.Helper.SDSHelper;
import com.talbeno.android.everomycareportal.HomeActivity;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.Legend;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.Model.SDSMonthlyExpenditureData;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.SettingsScreen;
import com.talbeno.android.everomycareportal.Utils.BaseFragmentActivity;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.Utils.CustomLegendAdaptor;
import com.talbeno.android.everomycareportal.Utils.OnlinePDFView;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.RefreshTokenViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.ReviewActionDelegates;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as every delegate role for its own CheckTokenExpiry and SDSHelper, so the results of its
 * requests arrive in the callback methods below.
 */
public class SdsMonthlyExpenditureActivity extends BaseFragmentActivity
        implements RefreshTokenViewDelegates, CommonViewDelegates, ReviewActionDelegates {
    private ImageView rightArrow;
    private LinearLayout listHeaderLayout;
    /**
     * Shared with SDSHelper through getExtra and getReviewExtras. activityDone casts the mData
     * entry to SDSMonthlyExpenditureData, while activityCompleted and reviewDone cast it to a byte
     * array.
     */
    private HashMap<String, Object> extras;
    private TextView txtNoRecords;
    private TextView txtOther;
    private ViewGroup vgLinear;
    private RecyclerView monthlyExpenditureRecyclerView;
    private TextView txtUserName;
    private ImageView userImage;
    private ViewPager pager = null;
    private TextView mHeadText = null;
    private TextView mNorecordsTextView;
    /**
     * Period index sent with each list request. It starts at 1, grows by one per step back and
     * shrinks by one per step forward. The right arrow and the forward swipe only act while it is
     * above 1.
     */
    private int pagerCount = 1;
    /**
     * Fixed in onCreate and sent unchanged with every list request, so stepping between periods
     * only changes pagerCount.
     */
    private String currentDate;
    private String mAccessToken = null;
    private DatabaseHelper dbHelper;
    private ProgressDialog progressDialog;
    /**
     * Created in onCreate on the main thread, so Runnables that the callbacks post here run on
     * that thread and may touch views.
     */
    private Handler mHandler;
    private ExpenditurePagerAdapter pagerAdapter;
    private CheckTokenExpiry checkTokenExpiry;
    private SDSHelper sdsHelper;
    private ClientInfo clientInfo;
    private GlobalData globalData;
    private CommonUtils commonUtils;
    private Boolean isTablet;
    /**
     * The three pager pages in order: a filler page, the page holding the list, and another
     * filler. ExpenditurePagerAdapter keeps this same list object, not a copy.
     */
    private List<View> views;
    /**
     * Rows of the latest list response. MonthyExpenditureListAdapter reads them, and onPDFClick
     * and onRowClick index them by row tag.
     */
    private ArrayList<SDSMonthlyExpenditureData.SDSMonthlyExpenditureListData> monthlyExpList;

    /**
     * Fills the client header and the legend, then creates the helpers that call back into this
     * activity, then runs the token check. Any exception ends setup at the point where it is
     * thrown and is only printed.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            CommonUtils cu = new CommonUtils(this);
            cu.setPORTRAITforMobile();
            setContentView(R.layout.activity_sds_monthly_expenditure);
            if (getIntent() != null && getIntent().getExtras() != null) {
                // clientInfo stays null when the intent has no extras. The header lines below use
                // it without a check, so the caller must pass INDIVIDUAL_DETAILS.
                clientInfo = getIntent().getParcelableExtra("INDIVIDUAL_DETAILS");
            }
            currentDate = new CommonUtils(SdsMonthlyExpenditureActivity.this).getCurrentDateForWebservice();
            globalData = (GlobalData) getApplicationContext();
            commonUtils = new CommonUtils(SdsMonthlyExpenditureActivity.this);
            this.isTablet = this.getResources().getBoolean(R.bool.isTablet);
            // Must run before the visibility and text calls below, which use the views it looks
            // up.
            intialization();
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.progress_message));
            progressDialog.setCancelable(false);
            txtNoRecords.setVisibility(View.GONE);
            vgLinear.setVisibility(View.VISIBLE);
            txtUserName.setText(clientInfo.getClientName());
            txtOther.setText(clientInfo.getClientAge() + " Years, " + clientInfo.getClientGender());
            commonUtils.setUserImage(clientInfo.getClientGender(), clientInfo.getClientImage(), userImage);
            // The legend has a single entry, for the approved status.
            final List<Legend> legendsarray = new ArrayList<>();
            Legend legend = new Legend(R.drawable.approved_legent, "Approved");
            final GridView gridView = findViewById(R.id.legend_gridview);
            legendsarray.add(legend);
            gridView.setAdapter(new CustomLegendAdaptor(
                    legendsarray,
                    SdsMonthlyExpenditureActivity.this));
            // This activity fills all three delegate roles, so SDSHelper responses come back to
            // activityDone, activityCompleted and the other callbacks here.
            sdsHelper = new SDSHelper(SdsMonthlyExpenditureActivity.this,
                    SdsMonthlyExpenditureActivity.this, SdsMonthlyExpenditureActivity.this);
            checkTokenExpiry = new CheckTokenExpiry(SdsMonthlyExpenditureActivity.this, SdsMonthlyExpenditureActivity.this);
            mHandler = new Handler();
            progressDialog = new ProgressDialog(this);
            dbHelper = new DatabaseHelper(SdsMonthlyExpenditureActivity.this);
            extras = new HashMap<String, Object>();
            globalData = (GlobalData) getApplicationContext();
            progressDialog.setMessage(getString(R.string.progress_message));
            progressDialog.setCancelable(false);
            // This local shadows the field. It shows the logged-in user's name from the database,
            // while the field set above shows the client's name.
            AppCompatTextView txtUserName = findViewById(R.id.txtLoginUserName);
            txtUserName.setText(dbHelper.getLoginInfo().getFullName());
            // Nothing else in onCreate sends a request; the list request itself is made in
            // refreshTokenDone.
            checkTokenExpiry.checkTokenTime();

            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset,
                                           int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    if (position == 0) {
                        OnpagerLeftListener();
                    } else if (position == 2 && pagerCount != 1) {
                        OnpagerRightListener();
                    } else if (pagerCount == 1) {
                        pager.setCurrentItem(1);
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
     * Steps one period back. pagerCount never drops below 1 through these handlers, so after the
     * increment it is at least 2 and the right arrow is always re-enabled here.
     */
    private void OnpagerLeftListener() {
        try {
            pagerCount++;
            if (pagerCount > 1) {
                rightArrow.setEnabled(true);
                rightArrow.setClickable(true);
                rightArrow.setBackgroundResource(R.drawable.ic_keyboard_arrow_right_violet_24dp);
            }
            // Used as a plain reload: it reads the stored token and sends the request with the new
            // pagerCount.
            refreshTokenDone();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Steps one period forward. Callers only invoke it when pagerCount is not 1, and once the
     * decrement reaches 1 the right arrow is disabled and given the disabled drawable.
     */
    private void OnpagerRightListener() {
        try {
            pagerCount--;
            if (pagerCount <= 1) {
                rightArrow.setEnabled(false);
                rightArrow.setClickable(false);
                rightArrow.setBackgroundResource(R.drawable.ic_keyboard_arrow_right_disabled_24dp);
            }
            refreshTokenDone();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the three pages with newly inflated ones, so each response is shown on new views.
     * Old pages are removed from the highest index down, so indices 1 and 0 stay valid after each
     * removal. notifyDataSetChanged then makes the old adapter, whose list is now empty, report
     * POSITION_NONE for them.
     */
    private void addNewViewsForPager() {
        try {
            if (views != null && views.size() > 0) {
                views.remove(2);
                views.remove(1);
                views.remove(0);
                pagerAdapter.notifyDataSetChanged();
            }
            views = new ArrayList<View>();
            LayoutInflater inflater = LayoutInflater.from(SdsMonthlyExpenditureActivity.this);
            ViewGroup page1 = (ViewGroup) inflater.inflate(R.layout.sds_monthlyexpenditure_dummypage, pager, false);
            views.add(page1);

            // Only the middle page holds the list. Its RecyclerView, header row and empty-records
            // text are kept in fields for activityDone.
            ViewGroup page2 = (ViewGroup) inflater.inflate(R.layout.sds_monthly_expenditure_pagerview, pager, false);
            monthlyExpenditureRecyclerView = page2.findViewById(R.id.monthly_expenditure_recyclerview);
            listHeaderLayout = page2.findViewById(R.id.listheader_layout);
            mNorecordsTextView = page2.findViewById(R.id.EmptyRecordsTextView);
            views.add(page2);

            ViewGroup page3 = (ViewGroup) inflater.inflate(R.layout.sds_monthlyexpenditure_dummypage, pager, false);
            views.add(page3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void intialization() {
        try {
            pager = (ViewPager) findViewById(R.id.pager);
            txtNoRecords = (TextView) findViewById(R.id.EmptyRecordsTextView);
            vgLinear = (ViewGroup) findViewById(R.id.linearMain);
            txtUserName = (TextView) findViewById(R.id.user_name);
            txtOther = (TextView) findViewById(R.id.other_details);
            userImage = (ImageView) findViewById(R.id.user_icon_imageView);
            mHeadText = (TextView) findViewById(R.id.month_rangetext);
            rightArrow = findViewById(R.id.daterange_right_arrow);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Closes the progress dialog and shows the helper's error, or the no-network message when
     * offline, then hides the empty text.
     */
    @Override
    public void activityAborted(final String error) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    CommonUtils cu = new CommonUtils(SdsMonthlyExpenditureActivity.this);
                    if (cu.isConnectingToInternet(SdsMonthlyExpenditureActivity.this)) {
                        cu.showCustomAlertDailog(getString(R.string.alert_title), error);
                    } else {
                        cu.showCustomAlertDailog(getString(R.string.alert_title),
                            getString(R.string.no_network));
                    }
                    txtNoRecords.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void signSaveSuccess() {

    }

    /**
     * Treats mData as PDF bytes and opens them in OnlinePDFView.
     */
    @Override
    public void activityCompleted() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    byte[] data = (byte[]) extras.get("mData");
                    OnlinePDFView onlinePDFView = new OnlinePDFView(SdsMonthlyExpenditureActivity.this);
                    onlinePDFView.showPDF(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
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
                    // Must run before the field reads below, because it reassigns
                    // monthlyExpenditureRecyclerView, listHeaderLayout and mNorecordsTextView to
                    // views on the new middle page.
                    addNewViewsForPager();
                    vgLinear.setVisibility(View.VISIBLE);
                    monthlyExpenditureRecyclerView.setVisibility(View.VISIBLE);
                    listHeaderLayout.setVisibility(View.VISIBLE);
                    SDSMonthlyExpenditureData monthlyExpData = (SDSMonthlyExpenditureData)
                            extras.get("mData");
                    // Set on every response, since the RecyclerView is a new view each time.
                    monthlyExpenditureRecyclerView.setLayoutManager(new LinearLayoutManager(SdsMonthlyExpenditureActivity.this));
                    if (monthlyExpData != null) {
                        mHeadText.setText(monthlyExpData.getExpenditureDuration());
                        // The empty list created here is replaced at once by the list from the
                        // response, which may be null.
                        monthlyExpList = new ArrayList<>();
                        monthlyExpList = monthlyExpData.getMonthlyExpenditureList();
                        // A null or empty list takes the else branch, which hides the list and its
                        // header and shows the empty-records text instead.
                        if (monthlyExpList != null && monthlyExpList.size() > 0) {
                            MonthyExpenditureListAdapter monthlyExpenditureListAdapter = new MonthyExpenditureListAdapter();
                            monthlyExpenditureRecyclerView.
                                    setAdapter(monthlyExpenditureListAdapter);
                            monthlyExpenditureListAdapter.notifyDataSetChanged();
                            // A new adapter over the new views list is set on each response, so
                            // the pager drops the old pages and instantiates the new ones.
                            pagerAdapter = new
                                    ExpenditurePagerAdapter(views, SdsMonthlyExpenditureActivity.this);
                            pager.setAdapter(pagerAdapter);
                            // Makes a fling in the list come to rest with one row snapped into
                            // place.
                            PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
                            pagerSnapHelper.attachToRecyclerView(monthlyExpenditureRecyclerView);
                            // Position 1 is the middle page. At pagerCount 1, onPageSelected keeps
                            // the pager there.
                            pager.setCurrentItem(1, true);
                        } else {
                            mNorecordsTextView.setVisibility(View.VISIBLE);
                            monthlyExpenditureRecyclerView.setVisibility(View.GONE);
                            listHeaderLayout.setVisibility(View.GONE);
                            pagerAdapter = new
                                    ExpenditurePagerAdapter(views, SdsMonthlyExpenditureActivity.this);
                            pager.setAdapter(pagerAdapter);
                            pager.setCurrentItem(1, true);
                        }
                    } else
                        Toast.makeText(SdsMonthlyExpenditureActivity.this, "Some error occurred",
                                Toast.LENGTH_SHORT).show();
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
                    txtNoRecords.setVisibility(View.GONE);
                    Toast.makeText(SdsMonthlyExpenditureActivity.this, getString(R.string.session_expired), Toast.LENGTH_SHORT).show();
                    CommonUtils cu = new CommonUtils(SdsMonthlyExpenditureActivity.this);
                    cu.logoutApp();
                } catch (Exception e) {
                    e.printStackTrace();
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
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void activityStopped(final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(SdsMonthlyExpenditureActivity.this, msg, Toast.LENGTH_SHORT).show();
                    txtNoRecords.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void checkStatusDone(int result) {

    }

    @Override
    public HashMap<String, Object> getReviewExtras() {
        return extras;
    }

    @Override
    public HashMap<String, Object> getExtra() {
        return extras;
    }

    public void onBackButton_Click(View view) {
        try {
            finish();
        } catch (Exception e) {
            e.printStackTrace();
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
                    CommonUtils cu = new CommonUtils(SdsMonthlyExpenditureActivity.this);
                    if (cu.isConnectingToInternet(SdsMonthlyExpenditureActivity.this)) {
                        cu.showRefreshLogoutDialog(getString(R.string.http_error));
                    } else {
                        cu.showCustomAlertDailog(getString(R.string.alert_title),
                                getString(R.string.no_network));
                    }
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
                    mAccessToken = dbHelper.getLoginInfo().getAccessToken();
                    String AgencyIdentifier = dbHelper.getLoginInfo().getAgencyArrayList().get(0);
                    sdsHelper.getSDSMonthlyExpenditureList(mAccessToken, currentDate,
                            clientInfo.getClientId(), pagerCount, AgencyIdentifier);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void refreshTokenError(final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    CommonUtils cu = new CommonUtils(SdsMonthlyExpenditureActivity.this);
                    cu.showRefreshLogoutDialog(msg);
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

    @Override
    public void reviewActionError(final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    CommonUtils cu = new CommonUtils(SdsMonthlyExpenditureActivity.this);
                    if (cu.isConnectingToInternet(SdsMonthlyExpenditureActivity.this)) {
                        cu.showCustomAlertDailog(getString(R.string.alert_title), msg);
                    } else {
                        cu.showCustomAlertDailog(getString(R.string.alert_title),
                                getString(R.string.no_network));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void reviewActionLogout() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(SdsMonthlyExpenditureActivity.this, "Some error occurred", Toast.LENGTH_SHORT).show();
                    CommonUtils cu = new CommonUtils(SdsMonthlyExpenditureActivity.this);
                    cu.logoutApp();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void reviewActionStarted() {
        mHandler.post(new Runnable() {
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

    @Override
    public void reviewDone() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    byte[] data = (byte[]) extras.get("mData");
                    OnlinePDFView onlinePDFView = new OnlinePDFView(SdsMonthlyExpenditureActivity.this);
                    onlinePDFView.showPDF(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Acts like a swipe to page 0. OnpagerLeftListener already enables the right arrow, and the
     * lines after it apply the same state again.
     */
    public void onPrevious_Click(View v) {
        try {
            OnpagerLeftListener();
            rightArrow.setEnabled(true);

            rightArrow.setClickable(true);

            rightArrow.setBackgroundResource(R.drawable.ic_keyboard_arrow_right_violet_24dp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * At pagerCount 1 there is no later period, so only a toast appears. Otherwise it steps
     * forward like a swipe to page 2.
     */
    public void onNext_Click(View v) {
        try {
            if (pagerCount != 1) {
                OnpagerRightListener();
            } else {
                Toast.makeText(SdsMonthlyExpenditureActivity.this, "no more entries", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the settings screen, marking the caller as MONTHLY_EXPENDITURE and passing the client
     * along.
     */
    public void onNavigationClick(View v) {
        Intent settingsscreen = new Intent(SdsMonthlyExpenditureActivity.this, SettingsScreen.class).putExtra("CLASS", "MONTHLY_EXPENDITURE")
                .putExtra("INDIVIDUAL", clientInfo);
        startActivity(settingsscreen);
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing HomeActivity, and finish
     * closes this screen too.
     */
    public void onLaunchpadClick(View v) {
        Intent homeIntent = new Intent(SdsMonthlyExpenditureActivity.this, HomeActivity.class);
        homeIntent.putExtra("INDIVIDUAL", clientInfo);
        homeIntent.putExtra("ENABLE_DASHBOARD", "TRUE")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(homeIntent);
        finish();
    }

    /**
     * Serves pages by index from the list it is given. That list is the views field itself, so
     * removals made through views are seen by the adapter.
     */
    class ExpenditurePagerAdapter extends PagerAdapter {
        List<View> pageViews;
        Context context;

        public ExpenditurePagerAdapter(List<View> pageViews, Context ctx) {
            this.pageViews = pageViews;
            this.context = ctx;
        }

        /**
         * Attaches the stored page to the container and returns the page itself as its key, which
         * isViewFromObject compares by identity. The tag records the page's index.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = pageViews.get(position);
            try {
                page.setTag(position);
                container.addView(page);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return page;
        }

        /**
         * Does nothing, so pages the pager releases are not removed from the container here.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        /**
         * Looks the page up by identity in the current list. After addNewViewsForPager empties the
         * list, getCount is 0, so every old page gets POSITION_NONE and the pager drops it.
         */
        @Override
        public int getItemPosition(Object object) {
            int itempos = POSITION_NONE;
            for (int i = 0; i < getCount(); i++) {
                if (((View) object) == pageViews.get(i)) {
                    itempos = i;
                    break;
                }
            }
            return itempos;
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        /**
         * Titles are one-based: position 0 gives View 1.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return "View " + (position + 1);
        }

        public View getView(int pos) {
            return pageViews.get(pos);
        }
    }

    /**
     * Binds rows from the outer monthlyExpList field. It keeps no copy, so it shows whatever list
     * that field points to when it binds.
     */
    private class MonthyExpenditureListAdapter
            extends RecyclerView.Adapter<MonthyExpenditureListAdapter.CustomViewHolder> {

        private LayoutInflater mInflater;
        View headerView;

        MonthyExpenditureListAdapter() {
            this.mInflater = LayoutInflater.from(SdsMonthlyExpenditureActivity.this);
        }

        /**
         * Every row, whatever its viewType, is inflated from sds_monthly_expenditure_header.
         * headerView only keeps the most recently inflated one.
         */
        @Override
        public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            headerView = mInflater.inflate(R.layout.sds_monthly_expenditure_header, viewGroup, false);
            return new CustomViewHolder(headerView);
        }

        @Override
        public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {
            try {
                customViewHolder.dateText.setText(monthlyExpList.get(i).getSummaryDate());
                // Amounts go through getFormattedAmount before display.
                String formattedAmount = commonUtils.
                        getFormattedAmount(monthlyExpList.
                                get(i).getTotalBillableAmount());
                customViewHolder.amountText.setText(formattedAmount);
                // Both tags hold the row index as an Integer, which onPDFClick and onRowClick read
                // back to pick the row.
                customViewHolder.statusImage.setTag(i);
                // Hides the divider on the last row only. With three rows, that is i equal to 2.
                // Recycled holders rely on the VISIBLE branch to restore it.
                if (i == (monthlyExpList.size()-1))
                    customViewHolder.divider.setVisibility(View.GONE);
                else
                    customViewHolder.divider.setVisibility(View.VISIBLE);
                customViewHolder.rowView.setTag(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // Reads the field at call time, so it follows any later reassignment of
            // monthlyExpList.
            return monthlyExpList.size();
        }

        /**
         * Caches the row's child views once per inflated row, so binding does not search the view
         * tree again.
         */
        class CustomViewHolder extends RecyclerView.ViewHolder {
            TextView dateText;
            TextView amountText;
            ImageView statusImage;
            View rowView;
            View divider;
            private CustomViewHolder(View itemView) {
                super(itemView);
                try {
                    dateText = itemView.findViewById(R.id.date_text);
                    amountText = itemView.findViewById(R.id.amount_text);
                    divider = itemView.findViewById(R.id.viewDivider);
                    statusImage = itemView.findViewById(R.id.status_image);
                    this.rowView = itemView;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads the row index from the clicked view's tag and requests the PDF path for that row's
     * document note id. The request uses the stored access token and the first agency identifier.
     * The callbacks that open PDFs read the bytes from mData.
     */
    public void onPDFClick(View rowview) {
        try {
            int pos = (Integer) rowview.getTag();
            LoginInfo loginInfo = dbHelper.getLoginInfo();
            sdsHelper.getPDFPath(loginInfo.getAccessToken(), monthlyExpList.get(pos).
                    getDocumentNoteID(),loginInfo.getAgencyArrayList().get(0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Sends the same request as onPDFClick, using the index stored in the tapped row view's tag.
     */
    public void onRowClick(View rowview) {
        try {
            int pos = (Integer) rowview.getTag();
            LoginInfo loginInfo = dbHelper.getLoginInfo();
            sdsHelper.getPDFPath(loginInfo.getAccessToken(), monthlyExpList.get(pos).
                    getDocumentNoteID(),loginInfo.getAgencyArrayList().get(0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
