/*
 * Shows one client's broker documentation entries for a chosen month as a paged RecyclerView with
 * sticky date headers and opens an entry's detail screen on tap. onCreate builds the header and
 * legend, creates the SDSHelper and CheckTokenExpiry with this activity as their delegate, and
 * starts the token check. refreshTokenDone stores the login info and requests the first page.
 * SDSHelper answers through the CommonViewDelegates callbacks, which read their payload from the
 * shared extras map under "mData". Later pages are requested from the scroll listener, and
 * choosing a month or restarting the activity reloads from the first page.
 */
package com.talbeno.android.everomycareportal.SDS;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talbeno.android.everomycareportal.GlobalData;
import com.talbeno.android.everomycareportal.Helper.CheckTokenExpiry;
import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.Helper.SDSHelper;
import com.talbeno.android.everomycareportal.HomeActivity;
import com.talbeno.android.everomycareportal.Model.BrokerDocumentationList;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.Legend;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.SettingsScreen;
import com.talbeno.android.everomycareportal.Utils.BaseAppCompatActivity;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.Utils.CustomLegendAdaptor;
import com.talbeno.android.everomycareportal.Utils.DividerDecoration;
import com.talbeno.android.everomycareportal.Utils.MonthYearPicker;
import com.talbeno.android.everomycareportal.Utils.OnLoadMoreListener;
import com.talbeno.android.everomycareportal.Utils.OnlinePDFView;
import com.talbeno.android.everomycareportal.Utils.StickyHeaderDecoration;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.RefreshTokenViewDelegates;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Serves as the callback target for token refresh, list and PDF requests, and month picks. Each
 * callback posts its work to uiHandler, so it may be invoked off the main thread.
 */
public class BrokerDocumentationActivity extends BaseAppCompatActivity implements RefreshTokenViewDelegates,
        CommonViewDelegates, MonthYearPicker.MonthYearSelectionInterface {

    private TextView mMonthYeartextview, mBudgetAmountTextView, mAmountUsedTextView, mBalanceAmountTextView, headerText,
            mHoursUsedTextview, mBalanceHoursTextView, txtNoRecords, mBudgetEffectiveDateTextView, mAnnualHoursTextView, txtUserName, txtOther, mAmountSpendTextView, mListHeaderText;
    private RecyclerView mBrokerDocListRecyclerView;
    private BrokerDocListAdapter brokerDocAdapter;
    /**
     * Rows shown by the adapter. While a next page is being fetched, a trailing null entry stands
     * for the progress row, and several callbacks remove it.
     */
    private ArrayList<BrokerDocumentationList> mBrokerDocList;
    /**
     * Holds the most recent page taken from extras in activityDone.
     */
    private ArrayList<BrokerDocumentationList> tempList;
    private ClientInfo clientInfo;
    private LoginInfo loginInfo;
    Handler uiHandler;
    ProgressDialog progressDialog;
    GlobalData globalData;
    DatabaseHelper databaseHelper;
    private StickyHeaderDecoration decor;
    /**
     * Shared result map returned by getExtra. Under "mData", activityDone expects a list of
     * entries and activityCompleted expects PDF bytes.
     */
    private HashMap<String, Object> extras;
    private LinearLayout mVisibilityLayout;
    /**
     * True while a list request is pending. The scroll listener checks it so that a second page
     * request cannot start meanwhile.
     */
    private boolean mIsLoading = false;
    /**
     * Direction of the last non-zero vertical scroll. A next page is only requested after a
     * downward scroll.
     */
    private boolean scrollingDown = false;
    /**
     * Set once a request returns no rows, and stops further next-page requests until a reload
     * resets it.
     */
    private boolean finishedLoading = false;
    /**
     * StartIndex is the 1-based row the next request starts from. rowCount is the page size sent
     * with every request.
     */
    private int StartIndex = 1, rowCount = 15;
    /**
     * Never reassigned in this class, so first-page requests always pass true, while next-page
     * requests pass a literal false.
     */
    private boolean loadingFirst = true;
    private ImageView userImage;
    private boolean isTablet;
    private SDSHelper sdsHelper;
    /**
     * Date string sent with every list request. SetMonthAndYear and refreshTokenDone assign it,
     * and onRestart and the scroll listener reuse it.
     */
    String dateForWebservice;


    /**
     * Needs setContentView to have run first, because each findViewById looks in the inflated
     * layout.
     */
    private void intialization() {
        try {
            mMonthYeartextview = findViewById(R.id.datechosen_textview);
            mBrokerDocListRecyclerView = findViewById(R.id.servicedoclist_recyclerview);
            txtNoRecords = findViewById(R.id.EmptyRecordsTextView);
            txtUserName = findViewById(R.id.user_name);
            txtOther = findViewById(R.id.other_details);
            userImage = findViewById(R.id.user_icon_imageView);
            mListHeaderText = findViewById(R.id.listscreen_header);
            mVisibilityLayout = findViewById(R.id.visibility_layout);
            headerText = findViewById(R.id.screen_head_Text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Splits the "<month>/<value>" label and parses the part after the slash as a number. If the
     * label has no slash or that part is not numeric, the exception is only printed and no picker
     * opens.
     */
    public void onMonthYearPickerClick(View view) {
        try {
            String selectedMonthYear = mMonthYeartextview.getText().toString().trim();
            String[] monthYearSplit = selectedMonthYear.split("/");
            new MonthYearPicker(this, Integer.parseInt(monthYearSplit[1].trim()), monthYearSplit[0].trim(), this).picMonthAndYear();

        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void SetMonthAndYear(String date, int monthNumber) {
        try {
            // reload the list for the chosen month
            mMonthYeartextview.setText(date);
            // Builds the request date from the label part after the slash, the month number
            // without zero padding, and a fixed day of 15. For example, monthNumber 3 gives
            // "<part>-3-15".
            dateForWebservice = date.split("/")[1] + "-" + String.valueOf(monthNumber) + "-15";
            // Marks a load as pending before the request, so the scroll listener stays idle until
            // activityDone or a failure callback clears it.
            mIsLoading = true;
            scrollingDown = false;
            finishedLoading = false;
            // Starts a fresh list here, but the adapter keeps its own list reference, so old rows
            // stay visible until activityDone builds a new adapter.
            mBrokerDocList = new ArrayList<>();

            StartIndex = 1;
            if (decor != null) {
                mBrokerDocListRecyclerView.removeItemDecoration(decor);
            }
            // Uses the loginInfo field, which is assigned only in refreshTokenDone, and the first
            // agency of the login.
            sdsHelper.getSDSBrokerDocumentationList(loginInfo.getAccessToken(), dateForWebservice, clientInfo.getClientId(), StartIndex, rowCount, loadingFirst, loginInfo.getAgencyArrayList().get(0));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void activityAborted(String errorMessage) {

        uiHandler.post(new Runnable() {
            @Override
            public void run() {

                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // A trailing null is the load-more placeholder. Removing it and passing the
                    // new size to notifyItemRemoved names the index it had, so with 16 rows the
                    // old index 15 is reported.
                    if (mBrokerDocList != null && mBrokerDocList.size() > 0 && mBrokerDocList.get(mBrokerDocList.size() - 1) == null) {
                        mBrokerDocList.remove(mBrokerDocList.size() - 1);
                        brokerDocAdapter.notifyItemRemoved(mBrokerDocList.size());
                        mIsLoading = false;
                    }
                    CommonUtils commonUtils = new CommonUtils(BrokerDocumentationActivity.this);
                    // Uses the connectivity check to pick the message: the server's error text
                    // when a network is present, otherwise the generic no-network text.
                    if (commonUtils.isConnectingToInternet(BrokerDocumentationActivity.this))
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), errorMessage);
                    else
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    @Override
    public void activityCompleted() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // On this path the "mData" entry holds raw PDF bytes rather than a row list,
                    // and OnlinePDFView renders them.
                    byte[] bytes = (byte[]) extras.get("mData");
                    OnlinePDFView onlinePDFView = new OnlinePDFView(BrokerDocumentationActivity.this);
                    onlinePDFView.showPDF(bytes);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }


        });


    }

    public void onBackButton_Click(View view) {
        try {
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void activityDone() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Shows the content area only after the first response has arrived.
                    mVisibilityLayout.setVisibility(View.VISIBLE);
                    tempList = new ArrayList<>();
                    // The cast assumes "mData" holds the row list for this callback, and it
                    // replaces the empty list created on the line above.
                    tempList = (ArrayList<BrokerDocumentationList>) extras.get("mData");
                    // if no records returned from webservice then set this variable
                    if (tempList != null && tempList.size() == 0) {
                        finishedLoading = true;
                        // An empty page after the first one means the placeholder appended by the
                        // scroll listener is still last, so it is taken out here.
                        if (StartIndex > 1) {
                            if (mBrokerDocList != null && mBrokerDocList.size() > 0) {
                                mBrokerDocList.remove(mBrokerDocList.size() - 1);
                                brokerDocAdapter.notifyItemRemoved(mBrokerDocList.size());
                            }
                        }
                    }
                    if (tempList != null && tempList.size() > 0) {
                        // A page starting at row 1 rebuilds the whole list, the listeners, the
                        // adapter and the decorations. Any other page is appended to the existing
                        // list.
                        if (StartIndex == 1) {
                            mBrokerDocList = new ArrayList<>();
                            mBrokerDocList.addAll(tempList);
                            mBrokerDocListRecyclerView.setVisibility(View.VISIBLE);
                            mBrokerDocListRecyclerView.setHasFixedSize(true);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(BrokerDocumentationActivity.this);
                            // The layout manager must be set before the adapter is built, because
                            // the adapter's constructor attaches its own scroll listener only when
                            // it finds a LinearLayoutManager.
                            mBrokerDocListRecyclerView.setLayoutManager(layoutManager);
                            // Clearing first keeps each reload from stacking another pair of
                            // scroll listeners on the same view.
                            mBrokerDocListRecyclerView.clearOnScrollListeners();
                            mBrokerDocListRecyclerView.addOnScrollListener(new CustomScrollListener());
                            brokerDocAdapter = new BrokerDocListAdapter(mBrokerDocList);
                            RecyclerView.ItemDecoration itemDecoration =
                                    new DividerDecoration.Builder(BrokerDocumentationActivity.this)
                                            .setHeight(R.dimen.default_divider_height)
                                            .setPadding(R.dimen.default_divider_padding)
                                            .setColorResource(R.color.sticky_background).build();
                            // Every old decoration is dropped so that dividers and sticky headers
                            // from a previous load are not drawn twice.
                            while (mBrokerDocListRecyclerView.getItemDecorationCount() > 0) {
                                mBrokerDocListRecyclerView.removeItemDecorationAt(0);
                            }
                            mBrokerDocListRecyclerView.addItemDecoration(itemDecoration);
                            decor = new StickyHeaderDecoration(brokerDocAdapter);
                            mBrokerDocListRecyclerView.setAdapter(brokerDocAdapter);
                            // The divider is added first and the sticky header decoration goes at
                            // index 1, which keeps the header drawn after the dividers.
                            mBrokerDocListRecyclerView.addItemDecoration(decor, 1);

                        } else {
                            // This branch is reached only with StartIndex above 1, which the
                            // scroll listener sets right after appending the null placeholder, so
                            // the last entry is that placeholder.
                            mBrokerDocList.remove(mBrokerDocList.size() - 1);
                            brokerDocAdapter.notifyItemRemoved(mBrokerDocList.size());
                            mBrokerDocList.addAll(tempList);
                            // Clears the sorted flag on every entry, old and new, after the page
                            // is appended.
                            for (BrokerDocumentationList brokerDocumentationList : mBrokerDocList) {
                                brokerDocumentationList.setSorted(false);
                            }
                            // The sticky decoration is detached and rebuilt around the list update
                            // so that it is created for the adapter's new content.
                            mBrokerDocListRecyclerView.removeItemDecoration(decor);
                            brokerDocAdapter.updateList(mBrokerDocList);
                            decor = new StickyHeaderDecoration(brokerDocAdapter);
                            mBrokerDocListRecyclerView.addItemDecoration(decor);
                            // Clears the adapter's own loading flag that its scroll listener set.
                            brokerDocAdapter.setLoaded();
                        }
                    }
                    // Decides between the list and the empty-records text from the activity's
                    // list, so a reload that returns no rows shows the text.
                    if (mBrokerDocList != null && mBrokerDocList.size() > 0) {
                        txtNoRecords.setVisibility(View.GONE);
                        mBrokerDocListRecyclerView.setVisibility(View.VISIBLE);
                    } else {
                        txtNoRecords.setVisibility(View.VISIBLE);
                        mBrokerDocListRecyclerView.setVisibility(View.GONE);
                    }
                    // Clearing this last allows the scroll listener to request the next page.
                    mIsLoading = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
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
                    txtNoRecords.setVisibility(View.GONE);
                    Toast.makeText(BrokerDocumentationActivity.this, getString(R.string.session_expired), Toast.LENGTH_SHORT).show();
                    CommonUtils commonUtils = new CommonUtils(BrokerDocumentationActivity.this);
                    // logoutApp is invoked after the toast is queued, so the session-expired
                    // message appears as the app logs out.
                    commonUtils.logoutApp();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }


        });
    }

    @Override
    public void activityStarted() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // Skips show() when the dialog is already up, which happens when several requests
                // start back to back.
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        });
    }

    @Override
    public void activityStopped(final String message) {

        uiHandler.post(new Runnable() {

            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Same placeholder cleanup as activityAborted but without a message. mIsLoading is
                // cleared only when a placeholder was present.
                if (mBrokerDocList != null && mBrokerDocList.size() > 0 && mBrokerDocList.get(mBrokerDocList.size() - 1) == null) {
                    mBrokerDocList.remove(mBrokerDocList.size() - 1);
                    brokerDocAdapter.notifyItemRemoved(mBrokerDocList.size());
                    mIsLoading = false;
                }

            }
        });
    }

    @Override
    public HashMap<String, Object> getExtra() {
        // Hands the shared map to the caller. The callbacks in this class read their payload from
        // it under "mData".
        return extras;
    }

    /**
     * Requests the next page when a scroll enters the settling state, for example after a fling,
     * if the last movement was downward and no load is pending or finished.
     */
    private class CustomScrollListener extends RecyclerView.OnScrollListener {
        public CustomScrollListener() {
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    break;
                case RecyclerView.SCROLL_STATE_SETTLING:
                    System.out.println("Scroll Settling");
                    try {
                        // Settling may be reported more than once while a page is in flight, and
                        // mIsLoading blocks every repeat after the first request.
                        if (!finishedLoading && !mIsLoading && scrollingDown) {
                            mBrokerDocList.add(null);
                            mBrokerDocListRecyclerView.removeItemDecoration(decor);
                            brokerDocAdapter.notifyItemInserted(mBrokerDocList.size() - 1);
                            decor = new StickyHeaderDecoration(brokerDocAdapter);
                            mBrokerDocListRecyclerView.addItemDecoration(decor);
                            mIsLoading = true;
                            // The size including the placeholder equals the next 1-based row. For
                            // example, 15 loaded rows plus the null give 16, so the request asks
                            // for rows starting at 16.
                            StartIndex = mBrokerDocList.size();
                            sdsHelper.getSDSBrokerDocumentationList(loginInfo.getAccessToken(), dateForWebservice, clientInfo.getClientId(), StartIndex, rowCount, false, loginInfo.getAgencyArrayList().get(0));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }


        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            try {
                // A dy of zero leaves the last direction unchanged.
                if (dy > 0) {
                    scrollingDown = true;
                } else if (dy < 0) {
                    scrollingDown = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public class BrokerDocListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
            StickyHeaderDecoration.StickyHeaderAdapter<BrokerDocListAdapter.HeaderHolder>, View.OnClickListener {
        private ArrayList<BrokerDocumentationList> mDocumentList;
        private static final int CONTENT_VIEW = 1;
        private static final int PROGRESS_VIEW = 2;
        /**
         * visibleThreshold is how many rows before the end the adapter's own listener fires. The
         * loading flag keeps that listener from firing again until setLoaded.
         */
        private int totalItemCount, lastVisibleItem, visibleThreshold = 2;
        private boolean loading;
        private OnLoadMoreListener onLoadMoreListener = null;

        /**
         * Reads the layout manager already set on the RecyclerView. If none is a
         * LinearLayoutManager, no listener is added and the adapter only binds rows.
         */
        BrokerDocListAdapter(final ArrayList<BrokerDocumentationList> documentList) {
            this.mDocumentList = documentList;
            try {
                if (mBrokerDocListRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mBrokerDocListRecyclerView.getLayoutManager();
                    mBrokerDocListRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            totalItemCount = linearLayoutManager.getItemCount();
                            lastVisibleItem = linearLayoutManager
                                    .findLastVisibleItemPosition();
                            // Fires once the last visible row is within visibleThreshold of the
                            // end. For example, 15 items with row 13 visible gives 15 <= 13 + 2,
                            // so it fires.
                            if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                                if (onLoadMoreListener != null) {
                                    onLoadMoreListener.onLoadMore();
                                }
                                loading = true;
                            }

                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void setLoaded() {
            loading = false;
        }

        /**
         * Swaps in the new list reference and redraws every row, because the appended rows may
         * also change which rows start a new header.
         */
        void updateList(ArrayList<BrokerDocumentationList> documentList) {
            mDocumentList = documentList;
            notifyDataSetChanged();
        }
        @Override
        public long getHeaderId(int i) {
            // The load-more placeholder gets header id -1, while data rows return the header id
            // from their entry.
            if (mDocumentList.get(i) != null)
                return mDocumentList.get(i).getHeaderID();
            else
                return -1;
        }

        @Override
        public int getItemCount() {
            return mDocumentList.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (mDocumentList.get(position) != null) {
                return CONTENT_VIEW;
            }


            return PROGRESS_VIEW;  // null entry is the load-more placeholder

        }

        @Override
        public void onBindHeaderViewHolder(HeaderHolder holder, int position) {
            try {
                if (mDocumentList.get(position) != null) {
                    holder.headerDateText.setText(mDocumentList.get(position).getBrokerServiceLogDate());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        class HeaderHolder extends RecyclerView.ViewHolder {

            TextView headerDateText;

            HeaderHolder(final View itemView) {
                super(itemView);
                try {
                    headerDateText = itemView.findViewById(R.id.list_header_text);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        @Override
        public HeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_header_row, parent, false);
            return new HeaderHolder(view);
        }

        @Override
        public BrokerDocListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = null;
            if (viewType == CONTENT_VIEW) {
                try {
                    view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.brokerdoc_listitem, parent, false);
                    view.setOnClickListener(this);
                    return new BrokerDocListAdapter.ViewHolder(view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (viewType == PROGRESS_VIEW) {
                try {
                    view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.loadmore_progressbar, parent, false);
                    return new ViewHolder(view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return new BrokerDocListAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            try {
                if (holder instanceof BrokerDocListAdapter.ViewHolder) {
                    final BrokerDocumentationList brokerDocumentationListInfo = mDocumentList.get(position);

                    ((BrokerDocListAdapter.ViewHolder) holder).mServiceType.setText(brokerDocumentationListInfo.getSdsServiceType());
                    // When the location choice equals "Other", ignoring case, the row shows the
                    // separate free-text location instead of the choice.
                    if (brokerDocumentationListInfo.getSDSServiceLocation().equalsIgnoreCase("Other"))
                        ((BrokerDocListAdapter.ViewHolder) holder).mLocation.setText(brokerDocumentationListInfo.getServiceLocation());
                    else
                        ((BrokerDocListAdapter.ViewHolder) holder).mLocation.setText(brokerDocumentationListInfo.getSDSServiceLocation());
                    ((BrokerDocListAdapter.ViewHolder) holder).mDuration.setText(brokerDocumentationListInfo.getDuration());

                    // Status text is matched ignoring case: Approved, Signed and Reviewed each get
                    // their own drawable, and any other value shows the draft drawable.
                    if (brokerDocumentationListInfo.getStatus().equalsIgnoreCase("Approved")) {
                        ((BrokerDocListAdapter.ViewHolder) holder).statusImageView.setBackgroundResource(R.drawable.approved_selector);

                    } else {
                        if (brokerDocumentationListInfo.getStatus().equalsIgnoreCase("Signed"))
                            ((BrokerDocListAdapter.ViewHolder) holder).statusImageView.setBackgroundResource(R.drawable.signed_selector);
                        else if (brokerDocumentationListInfo.getStatus().equalsIgnoreCase("Reviewed"))
                            ((BrokerDocListAdapter.ViewHolder) holder).statusImageView.setBackgroundResource(R.drawable.apprved_pdf);
                        else
                            ((BrokerDocListAdapter.ViewHolder) holder).statusImageView.setBackgroundResource(R.drawable.draft_selector);
                    }

                    ((BrokerDocListAdapter.ViewHolder) holder).statusImageView.setTag(position);
                    ((BrokerDocListAdapter.ViewHolder) holder).itemView.setTag(position);
                } else {
                    ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
                }
                // Hides the divider on the last row and on any row followed by the placeholder or
                // a header entry. For example, with 16 rows where row 15 is null, row 14 has no
                // divider.
                if (position == mDocumentList.size() - 1 || (mDocumentList.size() - 1 > position && (mDocumentList.get(position + 1) == null || mDocumentList.get(position + 1).isHeader()))) {
                    ((ViewHolder) holder).viewDivider.setVisibility(View.GONE);
                } else {
                    ((ViewHolder) holder).viewDivider.setVisibility(View.VISIBLE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView mServiceType, mLocation, mDuration, mDateHeaderTextView;
            private ImageView statusImageView;
            private View viewDivider;

            public ViewHolder(View itemView) {
                super(itemView);
                try {
                    mServiceType = itemView.findViewById(R.id.servicetype_textview);
                    mLocation = itemView.findViewById(R.id.location_textview);
                    mDuration = itemView.findViewById(R.id.duration_textview);
                    mDateHeaderTextView = itemView.findViewById(R.id.list_header_text);
                    statusImageView = itemView.findViewById(R.id.brokerdoc_status_imageview);
                    viewDivider = itemView.findViewById(R.id.viewDivider);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onClick(View view) {
            // The layout position indexes mDocumentList, the list this adapter was given in
            // updateList or its constructor.
            final int position = mBrokerDocListRecyclerView.getChildLayoutPosition(view);
            // The detail screen receives the client under "INDIVIDUAL_DETAILS", the same key
            // onCreate reads, and the tapped entry under "BROKERDOCDETAIL".
            Intent intent = new Intent(BrokerDocumentationActivity.this, BrokerDocumentationDetailActivity.class).putExtra("INDIVIDUAL_DETAILS", clientInfo)
                    .putExtra("BROKERDOCDETAIL", mDocumentList.get(position));
            startActivity(intent);
        }

        private class ProgressViewHolder extends RecyclerView.ViewHolder {
            private ProgressBar progressBar;

            private ProgressViewHolder(View v) {
                super(v);
                progressBar = v.findViewById(R.id.progressBar1);
            }
        }
    }

    public void onNavigationClick(View view) {
        // Passes "CLASS" with "BROKERDOCUMENTATION" so the settings screen knows which screen
        // opened it, along with the current client.
        Intent brokerDocSettingsIntent = new Intent(this, SettingsScreen.class);
        brokerDocSettingsIntent.putExtra("CLASS", "BROKERDOCUMENTATION");
        brokerDocSettingsIntent.putExtra("INDIVIDUAL", clientInfo);
        startActivity(brokerDocSettingsIntent);
    }

    public void onLaunchpadClick(View view) {
        Intent dashboardIntent = new Intent(BrokerDocumentationActivity.this, HomeActivity.class);
        dashboardIntent.putExtra("INDIVIDUAL", clientInfo);
        dashboardIntent.putExtra("ENABLE_DASHBOARD", "TRUE");
        // FLAG_ACTIVITY_CLEAR_TOP together with finish() returns to the home screen rather than
        // stacking another copy of it.
        dashboardIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(dashboardIntent);
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_brokerdocumentation);
            // initializing UI controls
            intialization();
            List<Legend> legendList=new ArrayList<>();
            legendList.add(new Legend(R.drawable.draft_legent,"Draft"));
            legendList.add(new Legend(R.drawable.approved_legent,"Approved"));
            legendList.add(new Legend(R.drawable.pdf_legent,"Reviewed"));
            GridView legendGridView = findViewById(R.id.legend_gridview);
            CustomLegendAdaptor adaptor = new CustomLegendAdaptor(legendList,this);
            legendGridView.setAdapter(adaptor);

            // getting intent values
            if (getIntent() != null && getIntent().getExtras() != null) {
                // If the "INDIVIDUAL_DETAILS" extra is absent, clientInfo stays null, the next
                // line throws into the catch below, and every later setup step is skipped.
                clientInfo = getIntent().getParcelableExtra("INDIVIDUAL_DETAILS");
            }
            txtUserName.setText(clientInfo.getClientName());
            String clientAge = "";
            clientAge = clientInfo.getClientAge() + " Years, " + clientInfo.getClientGender();
            txtOther.setText(clientAge);
            new CommonUtils(this).setUserImage(clientInfo.getClientGender(), clientInfo.getClientImage(), userImage);

            // set current month and year
            String[] monthYear = new CommonUtils(this).getCurrentDateInMonth().split("/");
            // Keeps the first part, upper-cased, and the third '/'-separated part of the helper's
            // string. This gives the two-part label that onMonthYearPickerClick and
            // SetMonthAndYear split again.
            String formatedMonthYear = monthYear[0].toUpperCase(Locale.getDefault()) + "/" + monthYear[2];
            mMonthYeartextview.setText(formatedMonthYear);
            isTablet = getResources().getBoolean(R.bool.isTablet);
            mListHeaderText.setText(getString(R.string.broker_documentation));
            // Tablets and phones get different header strings, chosen from the isTablet resource.
            if(isTablet)
                headerText.setText(getString(R.string.broker_documentation));
            else
                headerText.setText(getString(R.string.broker_documentation_mobile));
            // Both helpers report back to this activity, SDSHelper through CommonViewDelegates and
            // CheckTokenExpiry through RefreshTokenViewDelegates.
            sdsHelper=new SDSHelper(this,this);
            CheckTokenExpiry checkTokenExpiry = new CheckTokenExpiry(this, this);
            uiHandler = new Handler();
            progressDialog = new ProgressDialog(this);
            databaseHelper = new DatabaseHelper(this);
            extras = new HashMap<>();
            globalData = (GlobalData) getApplicationContext();
            progressDialog.setMessage(getString(R.string.progress_message));
            progressDialog.setCancelable(false);
            AppCompatTextView txtLoginname = findViewById(R.id.txtLoginUserName);
            // A local variable shadows the loginInfo field, so only the displayed name is set
            // here. The field is filled in refreshTokenDone.
            LoginInfo loginInfo = databaseHelper.getLoginInfo();
            txtLoginname.setText(loginInfo.getFullName());
            // Runs last, because its callbacks use uiHandler, progressDialog and extras, which are
            // all created above.
            checkTokenExpiry.checkTokenTime();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Token refresh view delegates
     */
    @Override
    public void refreshTokenAborted() {
        // Offers the refresh-logout dialog when a network is present, otherwise the no-network
        // alert.
        uiHandler.post(new Runnable() {

            @Override
            public void run() {
                try {
                    txtNoRecords.setVisibility(View.GONE);
                    if (null != progressDialog && progressDialog.isShowing())
                        progressDialog.dismiss();
                    CommonUtils commonUtils = new CommonUtils(BrokerDocumentationActivity.this);
                    if (commonUtils.isConnectingToInternet(BrokerDocumentationActivity.this))
                        commonUtils.showRefreshLogoutDialog(getString(R.string.http_error));

                    else
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));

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

                    // Resets the paging state before the first request, so a stale finished flag
                    // cannot block later pages.
                    finishedLoading = scrollingDown = false;
                    Log.e("Log", "scroll set as false");
                    // Reads the login info back from the database, where the refreshed token is
                    // expected, and keeps it in the field for later requests.
                    loginInfo = databaseHelper.getLoginInfo();
                    mIsLoading = true;
                    StartIndex = 1;
                    // Always loads the current month here, independent of the month shown in the
                    // label.
                    dateForWebservice = new CommonUtils(BrokerDocumentationActivity.this).getCurrentDateForWebservice();
                    sdsHelper.getSDSBrokerDocumentationList(loginInfo.getAccessToken(), dateForWebservice, clientInfo.getClientId(), StartIndex, rowCount, loadingFirst, loginInfo.getAgencyArrayList().get(0));

                } catch (Exception e) {
                    e.printStackTrace();
                    // If building the request throws, the dialog shown by refreshTokenStarted is
                    // closed here, because no list callback will follow.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

            }
        });
    }

    @Override
    public void refreshTokenError(final String errorMessage) {

        uiHandler.post(new Runnable() {

            @Override
            public void run() {
                try {

                    if (null != progressDialog && progressDialog.isShowing())
                        progressDialog.dismiss();
                    txtNoRecords.setVisibility(View.GONE);
                    CommonUtils commonUtils = new CommonUtils(BrokerDocumentationActivity.this);
                    // Passes the server message straight to the refresh-logout dialog, without the
                    // connectivity check that refreshTokenAborted makes.
                    commonUtils.showRefreshLogoutDialog(errorMessage);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void refreshTokenStarted() {

        uiHandler.post(new Runnable() {

            @Override
            public void run() {
                try {

                    // Calls show() without an isShowing check, unlike activityStarted.
                    if (null != progressDialog)
                        progressDialog.show();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        try {
            // Marks a load as pending and resets paging, the same way SetMonthAndYear does, before
            // reloading from row 1.
            mIsLoading = true;
            scrollingDown = false;
            finishedLoading = false;
            mBrokerDocList = new ArrayList<>();

            StartIndex = 1;
            // The sticky decoration is detached until activityDone installs a fresh one for the
            // first page.
            if (decor != null) {
                mBrokerDocListRecyclerView.removeItemDecoration(decor);
            }
            // Reuses the last dateForWebservice and the loginInfo field, so the reload keeps the
            // month shown before the activity was stopped.
            sdsHelper.getSDSBrokerDocumentationList(loginInfo.getAccessToken(), dateForWebservice, clientInfo.getClientId(), StartIndex, rowCount, loadingFirst, loginInfo.getAgencyArrayList().get(0));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
