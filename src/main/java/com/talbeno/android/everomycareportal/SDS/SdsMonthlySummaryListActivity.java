/*
 * Shows an individual's monthly summaries one period at a time, lets the user page between
 * periods, and opens, signs or reviews a summary's PDF. Data requests go out through SDSHelper,
 * which is built with this activity as its delegates and answers through the callbacks below, most
 * of which post their UI work to mHandler. Results are read from the shared extras map under
 * "mData", whose type depends on the request: a summary list, PDF bytes or a status map.
 * pagerCount picks the period, 1 being the newest. A three-page ViewPager turns swipes onto its
 * outer pages into period changes, and is then rebuilt and recentred on its middle page.
 */
package com.talbeno.android.everomycareportal.SDS;

import android.app.Activity;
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
import com.talbeno.android.everomycareportal.Model.SDSMonthlyListData;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.SettingsScreen;
import com.talbeno.android.everomycareportal.Utils.BaseFragmentActivity;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.Utils.CustomLegendAdaptor;
import com.talbeno.android.everomycareportal.Utils.DividerDecoration;
import com.talbeno.android.everomycareportal.Utils.OnlinePDFView;
import com.talbeno.android.everomycareportal.Utils.SignActionClick;
import com.talbeno.android.everomycareportal.Utils.StickyHeaderDecoration;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.RefreshTokenViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.ReviewActionDelegates;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SdsMonthlySummaryListActivity extends BaseFragmentActivity implements RefreshTokenViewDelegates, CommonViewDelegates, ReviewActionDelegates ,SignActionClick.SignActionViewDelegates{

    /**
     * Token check run once in onCreate; this activity is passed to it as the
     * RefreshTokenViewDelegates, and refreshTokenDone is the callback that requests the summary
     * list.
     */
    private CheckTokenExpiry checkTokenExpiry;
    /**
     * Shared busy indicator: the start callbacks show it and the finishing callbacks dismiss it if
     * it is showing. It is not cancellable, so the screen stays blocked until one of those
     * callbacks runs.
     */
    private ProgressDialog progressDialog;
    private TextView txtNoRecords, txtUserName, txtOther;
    private GlobalData globalData;
    /**
     * Exchange map handed to the helpers through getExtra and getReviewExtras. Each callback reads
     * "mData" and casts it to what its request produces: SDSMonthlyListData in activityDone,
     * byte[] in activityCompleted and reviewDone, and a HashMap in checkStatusDone.
     */
    private HashMap<String, Object> extras;
    private SDSHelper sdsHelper;
    private DatabaseHelper dbHelper;
    private ImageView userImage;
    private CommonUtils commonUtils;
    /**
     * Created in onCreate on the main thread, so tasks posted to it run there; the callbacks post
     * through it so their view updates happen on that thread whichever thread calls them.
     */
    private Handler mHandler;
    private ClientInfo clientInfo;
    /**
     * Holds three pages once a list result has arrived: an empty placeholder on each side of the
     * list page at index 1.
     */
    private ViewPager pager = null;
    private ImageView rightArrow;
    /**
     * Date sent with every list request; it is set once in onCreate, and moving between periods is
     * done through pagerCount, not by changing this date.
     */
    private String currentDate;
    private TextView mHeadText = null;
    /**
     * Replaced by a new adapter over the current views after each list result; it is null until
     * the first result, which restoreLoadedPeriod checks before moving the pager.
     */
    private MonthlySummaryPagerAdapter pagerAdapter;
    /**
     * Points into the middle page built by addNewViewsForPager, so it is rebound on every rebuild
     * and is null before the first one.
     */
    private RecyclerView recyclerViewMonthlySummaryList;
    /**
     * Rows of the period on screen. Row positions used by onRowClick, the sign callbacks and
     * reviewDone index into this list, so a new list result changes which row a stored position
     * refers to.
     */
    private ArrayList<SDSMonthlyListData.SDSMonthlyList> monthlyExpList;
    /**
     * Period offset sent to getSDSMonthlyList: 1 is the newest period and each step back in time
     * adds one. It is changed before the request goes out, so while a load is pending it can
     * differ from loadedPagerCount.
     */
    private int pagerCount = 1;
    /**
     * Period offset of the list currently shown, restored into pagerCount when a load fails.
     */
    private int loadedPagerCount = 1;
    private String mAccessToken = null;
    /**
     * The three pager pages, discarded and rebuilt on each list result.
     */
    private List<View> views;
    private Boolean isTablet;
    /**
     * Empty-list text inside the middle pager page, unlike txtNoRecords, which is looked up in the
     * activity layout.
     */
    private TextView mNorecordsTextView;
    /**
     * Row whose status was last checked; set by checkStatusDone and read by reviewDone to pick the
     * row fields passed to the PDF viewer.
     */
    private int selectedPosition = 0;
    /**
     * Request code matched in onActivityResult; a RESULT_OK with this code reloads the current
     * period.
     */
    public static int PDF_VIEW_REQUEST = 2000;
    /**
     * The "signActionText" value from the last status check; null or empty means the row has no
     * sign action. signDialogActionClick compares it with "review", and reviewDone passes it to
     * the PDF viewer.
     */
    private String documentStatus;

    @Override
    public void refreshTokenDone() {
        // Also called directly by the period listeners, so it is the list loader for both the
        // token check and paging. The access token and user name are read fresh from the database
        // each time and only the first agency id is sent. If building the request throws, the
        // dialog is dismissed so the screen is not left blocked.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    mAccessToken = dbHelper.getLoginInfo().getAccessToken();
                    String agencyId = dbHelper.getLoginInfo().getAgencyArrayList().get(0);
                    sdsHelper.getSDSMonthlyList(mAccessToken, currentDate, clientInfo.getClientId(), pagerCount, agencyId, dbHelper.getLoginInfo().getUserName());
                } catch (Exception s) {
                    s.printStackTrace();
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }
        });
    }

    @Override
    public void refreshTokenError(final String errorMessage) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // A token refresh error ends in the logout dialog carrying the helper's
                    // message.
                    new CommonUtils(SdsMonthlySummaryListActivity.this).showRefreshLogoutDialog(errorMessage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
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
                    txtNoRecords.setVisibility(View.VISIBLE);
                    CommonUtils commonUtils = new CommonUtils(SdsMonthlySummaryListActivity.this);
                    // An online device gets the logout dialog with the generic HTTP error; an
                    // offline one only gets a no-network alert and stays on this screen.
                    if (commonUtils.isConnectingToInternet(SdsMonthlySummaryListActivity.this)) {
                        commonUtils.showRefreshLogoutDialog(getString(R.string.http_error));
                    } else {
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
                    }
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
    public void activityAborted(final String errorMessage) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    CommonUtils commonUtils = new CommonUtils(SdsMonthlySummaryListActivity.this);
                    if (commonUtils.isConnectingToInternet(SdsMonthlySummaryListActivity.this)) {
                        // The helper's message is shown only when a connection exists; offline,
                        // the no-network text replaces it.
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), errorMessage);
                    } else {
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
                    }
                    txtNoRecords.setVisibility(View.GONE);
                    // A failed load leaves the previous period's list on screen, so pagerCount and
                    // the right arrow are put back to match it.
                    restoreLoadedPeriod();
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
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Here "mData" holds the fetched document bytes, which are shown without the
                    // sign or review options that reviewDone passes.
                    byte[] pdfTextBytes = (byte[]) extras.get("mData");
                    new OnlinePDFView(SdsMonthlySummaryListActivity.this).showPDF(pdfTextBytes);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void activityDone() {
        //called when the get monthly summary list is successfully completed
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Must run first: it replaces the three pages and rebinds
                    // recyclerViewMonthlySummaryList and mNorecordsTextView to the new middle
                    // page, which the lines below then configure.
                    addNewViewsForPager();
                    recyclerViewMonthlySummaryList.setVisibility(View.VISIBLE);
                    // A null result takes the last branch, which shows a toast and does not record
                    // pagerCount as loaded.
                    SDSMonthlyListData sdsMonthlyList = (SDSMonthlyListData) extras.get("mData");
                    recyclerViewMonthlySummaryList.setLayoutManager(new LinearLayoutManager(SdsMonthlySummaryListActivity.this));
                    //If there is a valid object is returned
                    if (sdsMonthlyList != null) {
                        mHeadText.setText(sdsMonthlyList.getExpenditureDuration());
                        // Only a non-null result records the requested offset as loaded;
                        // restoreLoadedPeriod falls back to this value after a later failed
                        // request.
                        loadedPagerCount = pagerCount;
                        monthlyExpList = new ArrayList<>();
                        monthlyExpList = sdsMonthlyList.getMonthlyExpenditureList();
                        //If the list object contains at least one record it is diplayed in the recycler view which is displayed in the center view pager
                        if (monthlyExpList != null && monthlyExpList.size() > 0) {
                            // The adapter reads monthlyExpList from the activity rather than
                            // holding its own copy, so it must be created after the list is
                            // assigned.
                            StickyServiceAdapter adapter = new StickyServiceAdapter(SdsMonthlySummaryListActivity.this);
                            DividerDecoration dividerDecorationWhite = new DividerDecoration.Builder(SdsMonthlySummaryListActivity.this)
                                    .setHeight(R.dimen.default_divider_height)
                                    .setPadding(R.dimen.default_divider_padding)
                                    .setColorResource(R.color.sticky_background).build();
                            recyclerViewMonthlySummaryList.setHasFixedSize(true);
                            recyclerViewMonthlySummaryList.setLayoutManager(new LinearLayoutManager(SdsMonthlySummaryListActivity.this));
                            recyclerViewMonthlySummaryList.addItemDecoration(dividerDecorationWhite);
                            StickyHeaderDecoration headerDecoration = new StickyHeaderDecoration(adapter);
                            recyclerViewMonthlySummaryList.setAdapter(adapter);
                            // Inserting at index 1 places the header decoration after the divider
                            // added above in the decoration order, so the divider is applied first
                            // and the sticky headers after it.
                            recyclerViewMonthlySummaryList.addItemDecoration(headerDecoration, 1);
                            adapter.notifyDataSetChanged();
                            // A fresh adapter per result makes the pager read the new page list;
                            // the previous adapter still refers to the discarded views.
                            pagerAdapter = new MonthlySummaryPagerAdapter(views, SdsMonthlySummaryListActivity.this);
                            pager.setAdapter(pagerAdapter);
                            //Using PagerSnapHelper allows the recycler view to scroll to a selected position,
                            // incase the recyclerview is bigger than the screen dimension
                            PagerSnapHelper startSnapHelper = new PagerSnapHelper();
                            startSnapHelper.attachToRecyclerView(recyclerViewMonthlySummaryList);
                            // Recentring on page 1 shows the list with a placeholder on each side,
                            // so the next swipe either way lands on page 0 or 2 and reaches
                            // onPageSelected.
                            pager.setCurrentItem(1, true);

                        } else {
                            // An empty period still gets a working pager, with the empty message
                            // on the middle page in place of the list.
                            mNorecordsTextView.setVisibility(View.VISIBLE);
                            recyclerViewMonthlySummaryList.setVisibility(View.GONE);
                            pagerAdapter = new MonthlySummaryPagerAdapter(views, SdsMonthlySummaryListActivity.this);
                            pager.setAdapter(pagerAdapter);
                            pager.setCurrentItem(1, true);
                        }

                    } else {
                        // Even without a result the pages are reattached and centred, so the user
                        // can keep swiping to other periods.
                        pagerAdapter = new MonthlySummaryPagerAdapter(views, SdsMonthlySummaryListActivity.this);
                        pager.setAdapter(pagerAdapter);
                        pager.setCurrentItem(1, true);
                        Toast.makeText(SdsMonthlySummaryListActivity.this, "Some error occurred", Toast.LENGTH_SHORT).show();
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
                    // A logout signal from the helper ends the session after a toast, without
                    // showing the list state.
                    txtNoRecords.setVisibility(View.GONE);
                    Toast.makeText(SdsMonthlySummaryListActivity.this, getString(R.string.session_expired), Toast.LENGTH_SHORT).show();
                    CommonUtils commonUtils = new CommonUtils(SdsMonthlySummaryListActivity.this);
                    commonUtils.logoutApp();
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
    public void activityStopped(final String errorMessage) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(SdsMonthlySummaryListActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                    // Like activityAborted, a stopped load reverts to the period still on screen;
                    // here the message appears as a toast.
                    restoreLoadedPeriod();
                    txtNoRecords.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void checkStatusDone(final int position) {
        //called when the get status of a monthly summary is done
        selectedPosition = position;
        // selectedPosition is assigned before this task is posted, so it already holds the tapped
        // row when the task and any later reviewDone run.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    // Here "mData" holds the map from the status request; this local extras
                    // shadows the field for the rest of the block.
                    HashMap<String, Object> extras = (HashMap<String, Object>) SdsMonthlySummaryListActivity.this.extras.get("mData");
                    if (extras != null) {
                        //signActionText contains the status of the document
                        String signActionType = (String) extras.get("signActionText");
                        // documentStatus is updated only when the map is present; with a null map
                        // the old value is kept, but the PDF branch below is taken anyway.
                        documentStatus = (String) extras.get("signActionText");
                    }
                    // A sign action opens the sign dialog; otherwise the PDF is fetched directly.
                    if (extras != null && documentStatus != null && !documentStatus.isEmpty()) {
                        // The dialog gets the row position and the status map, and this activity
                        // is passed as its SignActionViewDelegates, whose methods here take the
                        // same position.
                        new SignActionClick(SdsMonthlySummaryListActivity.this, SdsMonthlySummaryListActivity.this, SdsMonthlySummaryListActivity.this).SignActionDialog(position, extras);
                    } else {
                        // Runs inside the posted task, so the PDF request starts on the handler's
                        // thread.
                        signDialogActionViewPdfClick(position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public HashMap<String, Object> getExtra() {
        // Returns the live map itself, so values the helper writes into it are what the callbacks
        // later read.
        return extras;
    }

    @Override
    public void reviewActionError(final String errorMessage) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {

                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    CommonUtils commonUtils = new CommonUtils(SdsMonthlySummaryListActivity.this);
                    if (commonUtils.isConnectingToInternet(SdsMonthlySummaryListActivity.this)) {
                        // As in activityAborted, the helper's message is shown only when a
                        // connection exists.
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), errorMessage);
                    } else {
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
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

                    // A logout from the review flow shows a generic toast and then ends the
                    // session.
                    Toast.makeText(SdsMonthlySummaryListActivity.this, "Some error occurred", Toast.LENGTH_SHORT).show();
                    CommonUtils commonUtils = new CommonUtils(SdsMonthlySummaryListActivity.this);
                    commonUtils.logoutApp();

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
                    byte[] pdfTextBytes = (byte[]) extras.get("mData");
                    // The boolean is true when the status check returned a non-empty action.
                    // selectedPosition picks the row whose identifiers, dates, signer and review
                    // eligibility go to the viewer with the PDF bytes.
                    new OnlinePDFView(SdsMonthlySummaryListActivity.this).showPDF(pdfTextBytes, documentStatus != null && !documentStatus.equals(""), monthlyExpList.get(selectedPosition).getInternalName(),
                            monthlyExpList.get(selectedPosition).getMsC_HPMonthlySummaryID(), clientInfo, documentStatus, monthlyExpList.get(selectedPosition).getSignedUserId(),
                            monthlyExpList.get(selectedPosition).getSummaryDate(), monthlyExpList.get(selectedPosition).getSiteID(), monthlyExpList.get(selectedPosition).getNoteTitleID(),
                            monthlyExpList.get(selectedPosition).getTherapyID(), monthlyExpList.get(selectedPosition).getmSC_HPInstanceID(), monthlyExpList.get(selectedPosition).getEligibletoReview());
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public HashMap<String, Object> getReviewExtras() {
        // Same map as getExtra, so the list, status and review requests share one "mData" slot and
        // each result overwrites the previous one.
        return extras;
    }

    @Override
    public void signSaveSuccess() {

    }

    @Override
    public void signDialogActionClick(final int position) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    LoginInfo loginInfo = dbHelper.getLoginInfo();
                    // A row whose status is "review" needs eligibility: getEligibletoReview of 0
                    // shows the not-authorized alert and sends nothing. Any other status sends the
                    // review request without that check.
                    if (documentStatus != null && documentStatus.equalsIgnoreCase("review")) {
                        if (monthlyExpList.get(position).getEligibletoReview()==0) {
                            CommonUtils commonUtils = new CommonUtils(SdsMonthlySummaryListActivity.this);
                            commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.not_authorized_msg));
                        } else {
                            sdsHelper.reviewMonthlySummaryList(clientInfo, loginInfo, monthlyExpList.get(position));
                        }
                    } else
                        sdsHelper.reviewMonthlySummaryList(clientInfo, loginInfo, monthlyExpList.get(position));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void signDialogActionViewPdfClick(int position) {
        try {
            // Runs on the caller's thread rather than through mHandler; it requests the PDF path
            // using the row's document note id and the first agency id.
            LoginInfo loginInfo = dbHelper.getLoginInfo();
            //Calls the helper/service class to invoke the get PDF path for the document
            sdsHelper.getPDFPath(loginInfo.getAccessToken(), monthlyExpList.get(position).getDocumentNoteID(), loginInfo.getAgencyArrayList().get(0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Serves the prebuilt page views rather than creating pages, so the activity owns the page
     * list and replaces it by building a new adapter.
     */
    private class MonthlySummaryPagerAdapter extends PagerAdapter {
        List<View> pageViews;
        Context context;

        public MonthlySummaryPagerAdapter(List<View> pageViews, Context context) {
            this.pageViews = pageViews;
            this.context = context;
        }

        @Override
        public void destroyItem(ViewGroup arg0, int arg1, Object arg2) {
        }

        @Override
        public CharSequence getPageTitle(int arg0) {
            // Titles are one-based, so page 0 is "View 1".
            return "View " + (arg0 + 1);
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        public View getView(int position) {
            View view = pageViews.get(position);
            return view;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page is its own key, since instantiateItem returns the view itself, so an
            // identity comparison is enough.
            return (arg0 == (arg1));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pageViews.get(position);
            try {
                // The tag records the page index on the view before it is attached to the pager.
                view.setTag(position);
                container.addView(view);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }

        @Override
        public int getItemPosition(Object object) {
            // Called after notifyDataSetChanged: a view still in pageViews keeps its index and any
            // other gets POSITION_NONE, so the pager drops it. addNewViewsForPager relies on this
            // after emptying the old list.
            for (int i = 0; i < getCount(); i++) {
                if ((View) object == pageViews.get(i)) {
                    return i;
                }
            }
            return POSITION_NONE;
        }
    }

    private void restoreLoadedPeriod() {
        // Nothing to do when no period change is pending, such as a failed reload of the period
        // already shown.
        if (pagerCount == loadedPagerCount) {
            return;
        }
        pagerCount = loadedPagerCount;
        // The right arrow means a newer period, available only above offset 1. Example: on the
        // newest period (1) the user swipes to page 0, pagerCount becomes 2 and the load fails;
        // this resets it to 1, disables the arrow and moves back to the middle page.
        boolean hasNewer = pagerCount > 1;
        rightArrow.setEnabled(hasNewer);
        rightArrow.setClickable(hasNewer);
        rightArrow.setBackgroundResource(hasNewer ? R.drawable.ic_keyboard_arrow_right_violet_24dp : R.drawable.ic_keyboard_arrow_right_disabled_24dp);
        // Before the first list result there is no adapter and the pager has no pages to move to.
        if (pagerAdapter != null) {
            pager.setCurrentItem(1, true);
        }
    }

    /**
     * Moves one period back in time: from offset 1 upward the new value is at least 2, so the
     * right arrow becomes active. The load then goes through refreshTokenDone.
     */
    private void OnpagerLeftListener() {
        try {
            pagerCount = pagerCount + 1;
            if (pagerCount > 1) {
                rightArrow.setEnabled(true);
                rightArrow.setClickable(true);
                rightArrow.setBackgroundResource(R.drawable.ic_keyboard_arrow_right_violet_24dp);
            }


            refreshTokenDone();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves one period forward; reaching offset 1, the newest, disables the right arrow. Both
     * callers check pagerCount != 1 first, so from those paths it does not drop below 1.
     */
    private void OnpagerRightListener() {
        try {
            pagerCount = pagerCount - 1;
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


    private void addNewViewsForPager() {
        try {
            if (views != null && views.size() > 0) {
                // Removing from the highest index down keeps each remaining index valid; the list
                // is only ever filled with three pages below. Notifying the old adapter then lets
                // it drop the detached views through getItemPosition.
                views.remove(2);
                views.remove(1);
                views.remove(0);
                pagerAdapter.notifyDataSetChanged();
            }
            views = new ArrayList<>();
            LayoutInflater inflater = LayoutInflater.from(this);
            // Inflated with the pager as parent only for layout parameters and not attached; the
            // adapter attaches each page in instantiateItem.
            ViewGroup currentView = (ViewGroup) inflater.inflate(
                    R.layout.sds_monthlyexpenditure_dummypage, pager, false);
            views.add(currentView);

            currentView = (ViewGroup) inflater.inflate(
                    R.layout.sds_monthly_summary_list_pagerview, pager, false);
            // Only the middle page has content; the outer pages are blank placeholders whose
            // selection triggers a period change.
            this.recyclerViewMonthlySummaryList = currentView.findViewById(R.id.recyclerViewMonthlySummaryList);
            this.mNorecordsTextView = currentView.findViewById(R.id.EmptyRecordsTextView);
            views.add(currentView);

            currentView = (ViewGroup) inflater.inflate(
                    R.layout.sds_monthlyexpenditure_dummypage, pager, false);
            views.add(currentView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the header, arrow and pager views in the activity layout; it has to run after
     * setContentView, and onCreate uses these fields right after it.
     */
    private void intialization() {
        try {
            pager = (ViewPager) findViewById(R.id.pager);
            txtNoRecords = (TextView) findViewById(R.id.EmptyRecordsTextView);
            txtUserName = (TextView) findViewById(R.id.user_name);
            txtOther = (TextView) findViewById(R.id.other_details);
            userImage = (ImageView) findViewById(R.id.user_icon_imageView);
            mHeadText = (TextView) findViewById(R.id.month_rangetext);
            rightArrow = (ImageView) findViewById(R.id.daterange_right_arrow);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void onBackButton_Click(View v) {
        try {
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets up the screen for the client passed as "INDIVIDUAL_DETAILS", fills the header and
     * legend, builds the helpers and wires the pager listener. The list itself is not requested
     * here; the first load starts from the token check's callback, refreshTokenDone.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            new CommonUtils(this).setPORTRAITforMobile();
            setContentView(R.layout.activity_sds_monthly_summary_list);

            if (getIntent() != null && getIntent().getExtras() != null) {
                // Every later request uses this client's id and the header reads its name, age and
                // gender, so the screen expects this extra.
                clientInfo = getIntent().getParcelableExtra("INDIVIDUAL_DETAILS");
            }
            currentDate = new CommonUtils(this).getCurrentDateForWebservice();

            globalData = (GlobalData) getApplicationContext();
            commonUtils = new CommonUtils(this);
            isTablet = getResources().getBoolean(R.bool.isTablet);
            intialization();
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.progress_message));
            progressDialog.setCancelable(false);
            txtNoRecords.setVisibility(View.GONE);
            txtUserName.setText(clientInfo.getClientName());
            txtOther.setText(clientInfo.getClientAge() + " Years" + ", " + clientInfo.getClientGender());

            commonUtils.setUserImage(clientInfo.getClientGender(), clientInfo.getClientImage(), userImage);

            // Legend entries appear in the grid in the order they are added here.
            List<Legend> items = new ArrayList<Legend>();
            Legend item = new Legend(R.drawable.signed_legent, "Signed");
            items.add(item);
            item = new Legend(R.drawable.approved_legent, "Approved");
            items.add(item);
            item = new Legend(R.drawable.pdf_legent, "Reviewed");
            items.add(item);
            item = new Legend(R.drawable.ic_tick_verified_16dp, "Individual Reviewed");
            items.add(item);
            GridView gObj = (GridView) findViewById(R.id.legend_gridview);
            CustomLegendAdaptor cadapter = new CustomLegendAdaptor(items, this);
            gObj.setAdapter(cadapter);

            // Both helpers receive this activity as their delegate, so their results come back
            // through the callbacks above.
            sdsHelper = new SDSHelper(this, this, this);
            checkTokenExpiry = new CheckTokenExpiry(this, this);


            mHandler = new Handler();
            progressDialog = new ProgressDialog(this);
            dbHelper = new DatabaseHelper(this);
            extras = new HashMap<>();
            globalData = (GlobalData) getApplicationContext();
            progressDialog.setMessage(getString(R.string.progress_message));
            progressDialog.setCancelable(false);

            AppCompatTextView txtLoginUserName = findViewById(R.id.txtLoginUserName);
            txtLoginUserName.setText(dbHelper.getLoginInfo().getFullName());

            checkTokenExpiry.checkTokenTime();

            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Page 0 is reached by swiping toward the left placeholder and loads the next
                    // older period.
                    if (position == 0) {
                        OnpagerLeftListener();
                    } else if (position == 2 && pagerCount != 1) {
                        OnpagerRightListener();
                    } else {
                        // At the newest period a swipe onto page 2 does not load anything and is
                        // sent back to the list page. Example: pagerCount 1, swipe to page 2, the
                        // else branch runs and setCurrentItem(1) restores the middle page.
                        if (pagerCount == 1) {//pager scrolling disabled when page no is 1
                            pager.setCurrentItem(1);
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });


        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onLaunchpadClick(View view) {
        // CLEAR_TOP returns to an existing HomeActivity in the task instead of stacking a new one,
        // and this screen then finishes.
        Intent intent = new Intent(this, HomeActivity.class).putExtra("INDIVIDUAL", clientInfo).putExtra("ENABLE_DASHBOARD", "TRUE")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    public void onNavigationClick(View view) {
        // Settings receives "MONTHLY_SUMMARY" as CLASS together with the client.
        startActivity(new Intent(this, SettingsScreen.class).putExtra("CLASS", "MONTHLY_SUMMARY").putExtra("INDIVIDUAL", clientInfo));
    }

    public void onNext_Click(View v) {
        try {
            // Next means newer; at offset 1 there is no newer period, so only a toast is shown.
            if (pagerCount != 1) {
                OnpagerRightListener();
            } else {
                Toast.makeText(this, "no more entries", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Loads the next older period and sets the right arrow active, since a newer period then
     * exists.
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

    //triggered when ever any of the item is selected from the list
    public void onRowClick(View v) {
        try {
            // The row position comes from the tag onBindViewHolder puts on the row's root view.
            // The summary date is converted from FORMAT_MM_DD_YYYY to FORMAT_TO_SERVER before the
            // status request, and the position is passed along so the later callback can find the
            // row.
            int position = (int) v.getTag();
            LoginInfo loginInfo = dbHelper.getLoginInfo();
            sdsHelper.getMonthlySummaryNextSign(clientInfo, monthlyExpList.get(position).getNoteTitleID(),
                    monthlyExpList.get(position).getMsC_HPMonthlySummaryID(), loginInfo, monthlyExpList.get(position).getInternalName(), position
                    , new CommonUtils(this).convertDateTime(monthlyExpList.get(position).getSummaryDate(), CommonUtils.FORMAT_MM_DD_YYYY, CommonUtils.FORMAT_TO_SERVER));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the current period when the PDF screen returns RESULT_OK for PDF_VIEW_REQUEST,
        // so changes made there show in the list.
        if (requestCode == PDF_VIEW_REQUEST && resultCode == Activity.RESULT_OK) {
            mAccessToken = dbHelper.getLoginInfo().getAccessToken();
            String agencyId = dbHelper.getLoginInfo().getAgencyArrayList().get(0);
            sdsHelper.getSDSMonthlyList(mAccessToken, currentDate, clientInfo.getClientId(), pagerCount, agencyId, dbHelper.getLoginInfo().getUserName());
        }
    }

    //Sticky Header
    public class StickyServiceAdapter extends RecyclerView.Adapter<StickyServiceAdapter.ViewHolder> implements StickyHeaderDecoration.StickyHeaderAdapter<StickyServiceAdapter.HeaderHolder> {
        /**
         * Rows and headers are read straight from the activity's monthlyExpList, so a new list
         * only shows after notifyDataSetChanged or a new adapter.
         */
        private LayoutInflater mInflater;
        /**
         * Holds only the most recently inflated row.
         */
        View rowView;

        StickyServiceAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public long getHeaderId(int position) {
            // Rows that share a header id are grouped under one sticky header, whose text comes
            // from the row at the position the decoration asks about.
            return monthlyExpList.get(position).getHeaderId();
        }

        @Override
        public HeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
            View view = mInflater.inflate(R.layout.list_header_row, parent, false);
            return new HeaderHolder(view);
        }

        @Override
        public void onBindHeaderViewHolder(HeaderHolder holder, final int position) {
            try {
                // The header shows the therapy type of the row it is bound for, so rows under one
                // header id are expected to share that type.
                holder.headerText.setText(monthlyExpList.get(position).getTherapyType());
            } catch (Exception s) {
                s.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return monthlyExpList.size();
        }

        @Override
        public StickyServiceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows use a single view type; status differences are shown by icons set in
            // onBindViewHolder.
            rowView = mInflater.inflate(R.layout.sds_monthly_summary_list, parent, false);
            return new StickyServiceAdapter.ViewHolder(rowView);
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView summaryMonth, facilityName, program, serviceDate;
            View divider;
            ImageView statusImage, acknowledgedImage;
            View rootView;

            public ViewHolder(View itemView) {
                super(itemView);
                try {
                    summaryMonth = itemView.findViewById(R.id.textViewSummaryMonth);
                    facilityName = itemView.findViewById(R.id.textViewFacilityName);
                    program = itemView.findViewById(R.id.textViewProgram);
                    serviceDate = itemView.findViewById(R.id.textViewServiceDate);
                    divider = (View) itemView.findViewById(R.id.viewDivider);
                    statusImage = itemView.findViewById(R.id.status_image);
                    acknowledgedImage = itemView.findViewById(R.id.imageViewAcknowledged);
                    rootView = itemView;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        }

        @Override
        public void onBindViewHolder(StickyServiceAdapter.ViewHolder holder, final int position) {
            try {
                holder.summaryMonth.setText(monthlyExpList.get(position).getSummaryDate());
                holder.serviceDate.setText(monthlyExpList.get(position).getPeriodStartDate());
                holder.program.setText(monthlyExpList.get(position).getTherapyType());
                holder.facilityName.setText(monthlyExpList.get(position).getSite());
                // The status icon carries its row position too, like the root view below.
                holder.statusImage.setTag(position);
                // The divider is hidden on the last row only, since no row follows it.
                if (position == monthlyExpList.size() - 1) {
                    holder.divider.setVisibility(View.GONE);
                } else {
                    holder.divider.setVisibility(View.VISIBLE);
                }
                // isReviewed of 0 hides the acknowledged mark; any other value shows it.
                if (monthlyExpList.get(position).getIsReviewed() == 0) {
                    holder.acknowledgedImage.setVisibility(View.GONE);
                } else {
                    holder.acknowledgedImage.setVisibility(View.VISIBLE);
                }
                // Status matching ignores case: "approved" and "Reviewed" get their own icons, and
                // any other status shows the signed icon.
                if (monthlyExpList.get(position).getMonthlyStatus().equalsIgnoreCase("approved")) {
                    holder.statusImage.setImageResource(R.drawable.approved);
                } else if (monthlyExpList.get(position).getMonthlyStatus().equalsIgnoreCase("Reviewed")) {
                    holder.statusImage.setImageResource(R.drawable.apprved_pdf);
                } else {
                    holder.statusImage.setImageResource(R.drawable.signed);
                }
                // onRowClick reads this tag to find the tapped row in monthlyExpList.
                holder.rootView.setTag(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        class HeaderHolder extends RecyclerView.ViewHolder {
            TextView headerText;

            HeaderHolder(View itemView) {
                super(itemView);
                try {
                    headerText = itemView.findViewById(R.id.list_header_text);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
