/*
 * Shows one client's broker agreements as a paged list, and opens each agreement's sign, review or
 * PDF flow. onCreate reads the client from the intent and starts a token check. refreshTokenDone
 * then asks SDSHelper for the first 15 rows, and CustomScrollListener asks for further pages while
 * scrolling down. Results come back through the delegate callbacks, which read them from the
 * shared extras map under "mData" and post all UI work through mHandler. Each page request goes
 * through mIsLoading, StartIndex, finishedLoading and a trailing null placeholder row, so only one
 * page request is open at a time.
 */
package com.talbeno.android.everomycareportal.SDS;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talbeno.android.everomycareportal.GlobalData;
import com.talbeno.android.everomycareportal.Helper.CheckTokenExpiry;
import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.Helper.SDSHelper;
import com.talbeno.android.everomycareportal.HomeActivity;
import com.talbeno.android.everomycareportal.Model.BrokerAgreementList;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.Legend;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.SettingsScreen;
import com.talbeno.android.everomycareportal.Utils.BaseAppCompatActivity;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.Utils.CustomLegendAdaptor;
import com.talbeno.android.everomycareportal.Utils.OnLoadMoreListener;
import com.talbeno.android.everomycareportal.Utils.OnlinePDFView;
import com.talbeno.android.everomycareportal.Utils.SignActionClick;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.RefreshTokenViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.ReviewActionDelegates;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BrokerAgreementActivity extends BaseAppCompatActivity implements RefreshTokenViewDelegates, CommonViewDelegates, ReviewActionDelegates, SignActionClick.SignActionViewDelegates {
    /**
     * Rows backing the adapter. A null entry is never data: it is the trailing placeholder that
     * the adapter draws as a spinner while a page request is open.
     */
    private ArrayList<BrokerAgreementList> mBrokerAgreementList = null;
    private BrokerAgreementAdapter adapter;
    private Handler mHandler;
    private ClientInfo mCurrentClient;
    private RecyclerView recyclerBrokerAgrement;
    private TextView txtNoRecords;
    private ViewGroup vgLinear;
    /**
     * True from the moment a page request is sent until its result or failure is handled; while
     * set, the scroll listener sends no new request.
     */
    private boolean mIsLoading = false;
    /**
     * Direction of the last non-zero vertical scroll, set in onScrolled and read when a fling
     * settles.
     */
    private boolean scrollingDown = false;
    private boolean finishedLoading = false;
    /**
     * 1 while the first page is being loaded, which makes activityDone rebuild the adapter. For
     * later pages it holds the list size, placeholder included, at the time of the request.
     */
    private int StartIndex = 1;
    /**
     * Result slot shared with the helpers: getExtra and getReviewExtras return this same map, and
     * the callbacks read their payload from its "mData" key.
     */
    private HashMap<String, Object> extras;
    private GlobalData globalData;
    private CheckTokenExpiry checkTokenExpiry;
    private DatabaseHelper dbHelper;
    private SDSHelper sdsHelper;
    private Boolean isTablet;
    /**
     * Row layout resource chosen in onCreate by device type; it is only used for inflation, which
     * starts after the first page arrives.
     */
    private int layout;
    private CommonUtils commonUtils;
    private ImageView userImage;
    private TextView txtUserName;
    private TextView txtOther;
    /**
     * Set when a sign dialog is opened from checkStatusDone. activityStarted shows the blocking
     * progress dialog only while it is set, so list page requests do not block the screen.
     */
    private boolean isPDFClicked = false;
    private GridView gridview;
    /**
     * Sign action text from the last checkStatusDone result, compared with "review" in
     * signDialogActionClick.
     */
    private String documentStatus;
    private ProgressDialog progressDialog;

    /**
     * Keeps null model fields from being printed as "null" after the ": " prefix in the row texts.
     */
    private String checkNull(String value) {
        return value == null ? "" : value;
    }

    /**
     * Undoes a page request that failed, so that paging can start again. The trailing null is
     * removed and mIsLoading is cleared. The test for a trailing null keeps it from removing a
     * real row, so it does nothing after a first-page failure.
     */
    private void clearPagingPlaceholder() {
        if (mBrokerAgreementList != null && !mBrokerAgreementList.isEmpty() && mBrokerAgreementList.get(mBrokerAgreementList.size() - 1) == null) {
            mBrokerAgreementList.remove(mBrokerAgreementList.size() - 1);
            // After the removal, size() equals the index the placeholder had; for example, 16
            // entries with the null at 15 leave size 15.
            adapter.notifyItemRemoved(mBrokerAgreementList.size());
            mIsLoading = false;
        }
    }

    /**
     * Must run after setContentView, since every lookup reads the inflated layout; a failed lookup
     * is only printed, and the field stays null.
     */
    private void intialization() {
        try {
            recyclerBrokerAgrement = (RecyclerView) findViewById(R.id.brokeragreementlist);
            txtNoRecords = (TextView) findViewById(R.id.EmptyRecordsTextView);
            vgLinear = (ViewGroup) findViewById(R.id.linearMain);
            txtUserName = (TextView) findViewById(R.id.user_name);
            txtOther = (TextView) findViewById(R.id.other_details);
            userImage = (ImageView) findViewById(R.id.user_icon_imageView);
            gridview = (GridView) findViewById(R.id.legend_gridview);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 for any status other than Approved or Reviewed, which leaves the ImageView with no
     * drawable. The status must be non-null, or equalsIgnoreCase throws.
     */
    private int setStatusImageView(String status) {
        int statusView = 0;
        if (status.equalsIgnoreCase("Approved")) {
            statusView = R.drawable.approved_selector;
        } else if (status.equalsIgnoreCase("Reviewed")) {
            statusView = R.drawable.apprved_pdf;
        }
        return statusView;
    }

    /**
     * Failure path for a request. It drops any paging placeholder, then shows the server message,
     * or the no-network text when the device is offline, so the user sees the actual cause.
     */
    @Override
    public void activityAborted(final String message) {
        mHandler.post(new Runnable() {
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    clearPagingPlaceholder();
                    CommonUtils commonUtils = new CommonUtils(BrokerAgreementActivity.this);
                    if (commonUtils.isConnectingToInternet(BrokerAgreementActivity.this)) {
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), message);
                    } else {
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
                    }
                    txtNoRecords.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * PDF result: the bytes in extras "mData" are handed to OnlinePDFView, and the PDF-click state
     * is cleared so later requests do not raise the progress dialog.
     */
    @Override
    public void activityCompleted() {
        mHandler.post(new Runnable() {
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    isPDFClicked = false;
                    byte[] res = (byte[]) extras.get("mData");
                    OnlinePDFView onlinePDFView = new OnlinePDFView(BrokerAgreementActivity.this);
                    onlinePDFView.showPDF(res);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * List result for either the first or a later page; StartIndex tells the two apart.
     */
    @Override
    public void activityDone() {
        mHandler.post(new Runnable() {
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    vgLinear.setVisibility(View.VISIBLE);
                    ArrayList<BrokerAgreementList> mLogList = (ArrayList<BrokerAgreementList>) extras.get("mData");
                    if (mLogList != null && !mLogList.isEmpty()) {
                        recyclerBrokerAgrement.setVisibility(View.VISIBLE);
                        txtNoRecords.setVisibility(View.GONE);
                        // First page: the adapter, layout manager and scroll listener are built
                        // here, because this is the first point at which there are rows to show.
                        if (StartIndex == 1) {
                            mBrokerAgreementList.addAll(mLogList);
                            // Clearing first keeps a reload of page one, as after reviewDone, from
                            // stacking a second CustomScrollListener on the view.
                            recyclerBrokerAgrement.clearOnScrollListeners();
                            adapter = new BrokerAgreementAdapter(recyclerBrokerAgrement);
                            recyclerBrokerAgrement.setHasFixedSize(true);
                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(BrokerAgreementActivity.this);
                            recyclerBrokerAgrement.setLayoutManager(mLayoutManager);
                            recyclerBrokerAgrement.addOnScrollListener(new CustomScrollListener());
                            recyclerBrokerAgrement.setAdapter(adapter);
                        } else {
                            // Later page: the null placeholder added by the scroll listener is
                            // always the last entry here, so it is removed before the new rows are
                            // appended behind the real ones.
                            mBrokerAgreementList.remove(mBrokerAgreementList.size() - 1);
                            adapter.notifyItemRemoved(mBrokerAgreementList.size());
                            mBrokerAgreementList.addAll(mLogList);
                            adapter.notifyDataSetChanged();
                            adapter.setLoaded();
                        }
                    } else {
                        // An empty first page shows the empty-records text in place of the list.
                        if (StartIndex == 1) {
                            txtNoRecords.setVisibility(View.VISIBLE);
                            recyclerBrokerAgrement.setVisibility(View.GONE);
                        } else {
                            // An empty follow-on page means the server has no more rows. The flag
                            // stops the scroll listener from requesting again until reviewDone
                            // reloads page one.
                            finishedLoading = true;
                            mBrokerAgreementList.remove(mBrokerAgreementList.size() - 1);
                            adapter.notifyItemRemoved(mBrokerAgreementList.size());
                        }
                    }
                    // Cleared on every handled result, empty or not, so the next settle-on-scroll
                    // may request again unless finishedLoading is set.
                    mIsLoading = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Session-expired path: the user gets a short toast and logoutApp runs.
     */
    @Override
    public void activityLogout() {
        mHandler.post(new Runnable() {
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    txtNoRecords.setVisibility(View.GONE);
                    Toast.makeText(BrokerAgreementActivity.this, getString(R.string.session_expired), Toast.LENGTH_SHORT).show();
                    new CommonUtils(BrokerAgreementActivity.this).logoutApp();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the progress dialog only for the PDF-click flow; other requests that report a start
     * leave the screen usable.
     */
    @Override
    public void activityStarted() {
        mHandler.post(new Runnable() {
            public void run() {
                try {
                    if (isPDFClicked && progressDialog != null) {
                        progressDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Like activityAborted but softer: any paging placeholder is cleared and the message is only
     * toasted.
     */
    @Override
    public void activityStopped(final String message) {
        mHandler.post(new Runnable() {
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    clearPagingPlaceholder();
                    Toast.makeText(BrokerAgreementActivity.this, message, Toast.LENGTH_SHORT).show();
                    txtNoRecords.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Result of the sign-status check for the row at position. A non-empty "signActionText" opens
     * the sign dialog with that data, and an empty one goes straight to fetching the row's PDF.
     */
    @Override
    public void checkStatusDone(final int position) {
        mHandler.post(new Runnable() {
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    HashMap<String, Object> extras;
                    String actionName = null;
                    // The outer map's "mData" is itself a map here, unlike the list and byte
                    // payloads read by the other callbacks; the local variable shadows the field.
                    extras = (HashMap<String, Object>) BrokerAgreementActivity.this.extras.get("mData");
                    if (extras != null) {
                        actionName = (String) extras.get("signActionText");
                        // Kept in a field because signDialogActionClick runs later, from the
                        // dialog, and needs the same text.
                        documentStatus = (String) extras.get("signActionText");
                    }
                    if (actionName != null && !actionName.isEmpty()) {
                        isPDFClicked = true;
                        SignActionClick objSignAction = new SignActionClick(BrokerAgreementActivity.this, BrokerAgreementActivity.this, BrokerAgreementActivity.this);
                        objSignAction.SignActionDialog(position, extras);
                    } else {
                        signDialogActionViewPdfClick(position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sign dialog action for the row at position. Rows whose action is review and whose
     * getEligibletoReview() is 0 only get a not-authorized alert. Every other case submits the
     * review through reviewBudgetList, whose outcome arrives in the reviewAction callbacks and
     * reviewDone.
     */
    @Override
    public void signDialogActionClick(final int position) {
        mHandler.post(new Runnable() {
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    LoginInfo loginInfo = dbHelper.getLoginInfo();
                    // The equalsIgnoreCase match on "review" means "Review" or "REVIEW" are also
                    // gated; a null documentStatus skips the check.
                    if (documentStatus != null && documentStatus.equalsIgnoreCase("review") && mBrokerAgreementList.get(position).getEligibletoReview() == 0) {
                        CommonUtils commonUtils = new CommonUtils(BrokerAgreementActivity.this);
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.not_authorized_msg));
                    } else {
                        sdsHelper.reviewBudgetList(mCurrentClient, loginInfo, mBrokerAgreementList.get(position).getSdsAgreementInstanceID(), mBrokerAgreementList.get(position).getInternalName());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Not posted to mHandler; it runs on the caller's thread and only starts the PDF request. The
     * first agency of the login is always used, and the bytes later arrive in activityCompleted.
     */
    @Override
    public void signDialogActionViewPdfClick(int position) {
        try {
            LoginInfo loginInfo = dbHelper.getLoginInfo();
            sdsHelper.getPDFPath(loginInfo.getAccessToken(), mBrokerAgreementList.get(position).getDocumentNoteID(), loginInfo.getAgencyArrayList().get(0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void signSaveSuccess() {
    }

    /**
     * Same map as getReviewExtras, so every helper shares one result slot with this activity.
     */
    @Override
    public HashMap<String, Object> getExtra() {
        return extras;
    }

    /**
     * Drives paging. When a fling begins to settle after a downward scroll, it appends the spinner
     * row and requests the next 15 rows starting at the new list size.
     */
    private class CustomScrollListener extends RecyclerView.OnScrollListener {
        CustomScrollListener() {
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            switch (newState) {
                // Nothing happens when scrolling stops; requests are only sent in the settling
                // state.
                case RecyclerView.SCROLL_STATE_IDLE:
                    break;
                case RecyclerView.SCROLL_STATE_SETTLING:
                    try {
                        System.out.println("Scroll Settling");
                        if (!finishedLoading) {
                            if (!mIsLoading && scrollingDown) {
                                // Example: 15 rows loaded, so adding the null makes size 16,
                                // StartIndex becomes 16, and the request below asks for 15 rows
                                // starting at 16.
                                mBrokerAgreementList.add(null);
                                BrokerAgreementActivity.this.adapter.notifyItemInserted(mBrokerAgreementList.size() - 1);
                                StartIndex = mBrokerAgreementList.size();
                                // Set before the request is sent, so a second settle during the
                                // same round trip cannot queue a duplicate page.
                                mIsLoading = true;
                                LoginInfo loginInfo = dbHelper.getLoginInfo();
                                sdsHelper.getBrokerAgreementList(loginInfo.getAccessToken(), mCurrentClient.getClientId(), mBrokerAgreementList.size(), 15, loginInfo.getAgencyArrayList().get(0), loginInfo.getUserName());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }


        }

        /**
         * A dy of 0 leaves the last direction as it was; only real movement changes it.
         */
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            try {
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

    @Override
    public HashMap<String, Object> getReviewExtras() {
        return extras;
    }

    /**
     * Holder for the spinner row bound to the null placeholder entry.
     */
    private class ProgressViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;

        private ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);

        }
    }

    /**
     * Binds real rows and the placeholder row out of mBrokerAgreementList and turns a row tap into
     * a sign-status request.
     */
    private class BrokerAgreementAdapter extends RecyclerView.Adapter implements View.OnClickListener {
        private final int VIEW_ITEM = 1;

        /**
         * Returned for null entries, i.e. the paging placeholder.
         */
        private final int VIEW_PROG = 0;

        // The minimum amount of items to have below your current scroll position
        // before loading more.
        private int visibleThreshold = 5;
        private int lastVisibleItem, totalItemCount;
        private boolean loading;
        private OnLoadMoreListener onLoadMoreListener = null;

        /**
         * Its own near-end listener is only attached when the view already has a
         * LinearLayoutManager at construction time; otherwise no such listener is added.
         */
        private BrokerAgreementAdapter(RecyclerView recyclerView) {
            try {
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

                    final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                            .getLayoutManager();

                    recyclerView
                            .addOnScrollListener(new RecyclerView.OnScrollListener() {
                                @Override
                                public void onScrolled(RecyclerView recyclerView,
                                                       int dx, int dy) {
                                    super.onScrolled(recyclerView, dx, dy);
                                    totalItemCount = linearLayoutManager.getItemCount();
                                    lastVisibleItem = linearLayoutManager
                                            .findLastVisibleItemPosition();
                                    // Example: 20 items with the last visible at 15 gives 20 <= 15
                                    // + 5, so the threshold is met and loading is latched until
                                    // setLoaded.
                                    if (!loading
                                            && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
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

        /**
         * Reopens the near-end check; activityDone calls it after appending a later page.
         */
        private void setLoaded() {
            loading = false;
        }

        @Override
        public int getItemCount() {
            return mBrokerAgreementList.size();
        }

        /**
         * A null entry gets VIEW_PROG, so the placeholder inflates the spinner layout and not a
         * data row.
         */
        @Override
        public int getItemViewType(int position) {
            return (mBrokerAgreementList.get(position) != null) ? VIEW_ITEM : VIEW_PROG;
        }

        /**
         * Fills a data row from its model, or sets the spinner running for the placeholder; any
         * exception is printed and the row is left as bound so far.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            try {
                if (holder instanceof LogListViewHolder) {
                    final BrokerAgreementList entry = mBrokerAgreementList.get(position);
                    if (!isTablet) {
                        ((LogListViewHolder) holder).brokerNameView.setText(": " + checkNull(entry.getBrokerName()));
                    } else {
                        ((LogListViewHolder) holder).brokerNameView.setText(": " + checkNull(entry.getBrokerName()));

                    }

                    // Rate and amount both go through CommonUtils.getFormattedAmount before
                    // display.
                    String ratecurrencyValues = commonUtils.getFormattedAmount(entry.getRate());
                    ((LogListViewHolder) holder).rateText.setText(": " + ratecurrencyValues);

                    ((LogListViewHolder) holder).startDateText.setText(": " + checkNull(entry.getStartDate()));
                    ((LogListViewHolder) holder).endDateText.setText(": " + checkNull(entry.getSdsAgreementType()));
                    String currencyValues = commonUtils.getFormattedAmount(entry.getAmount());

                    ((LogListViewHolder) holder).amountText.setText(": " + currencyValues);
                    ((LogListViewHolder) holder).rootView.setTag(position);
                    ((LogListViewHolder) holder).statusImage.setImageResource(setStatusImageView(mBrokerAgreementList.get(position).getStatus()));

                } else {
                    ((ProgressViewHolder) holder).progressBar
                            .setIndeterminate(true);
                }

                // Hides the divider under the last entry so the list does not end with a separator
                // line.
                if (position == (mBrokerAgreementList.size() - 1)) {
                    ((LogListViewHolder) holder).dividerView.setVisibility(View.GONE);
                } else {
                    ((LogListViewHolder) holder).dividerView.setVisibility(View.VISIBLE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The tapped row's layout position selects the model; the same position is passed to
         * getNextSign so later callbacks can index the same row.
         */
        @Override
        public void onClick(View v) {

            int position = BrokerAgreementActivity.this.recyclerBrokerAgrement.getChildLayoutPosition(v);
            LoginInfo loginInfo = dbHelper.getLoginInfo();
            sdsHelper.getNextSign(mCurrentClient, mBrokerAgreementList.get(position).getSdsAgreementInstanceID(), loginInfo, mBrokerAgreementList.get(position).getInternalName(), position);
        }

        /**
         * Only data rows get this adapter as click listener; the spinner row cannot be tapped.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder vh = null;
            try {
                if (viewType == VIEW_ITEM) {
                    View v = LayoutInflater.from(parent.getContext())
                            .inflate(layout, parent, false);
                    v.setOnClickListener(this);
                    vh = new LogListViewHolder(v);
                } else {
                    View v = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.loadmore_progressbar, parent,
                                    false);
                    vh = new ProgressViewHolder(v);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return vh;
        }


        /**
         * Caches the views of one data row; a failed lookup leaves that field null and is only
         * printed.
         */
        class LogListViewHolder extends RecyclerView.ViewHolder {
            TextView startDateText;
            TextView endDateText;
            TextView rateText;
            TextView amountText;
            TextView brokerNameView;
            View rootView;
            View dividerView;
            ImageView statusImage;

            private LogListViewHolder(View v) {
                super(v);
                try {
                    startDateText = (TextView) itemView.findViewById(R.id.start_date);
                    endDateText = (TextView) itemView.findViewById(R.id.end_date);
                    brokerNameView = (TextView) itemView.findViewById(R.id.broker_name_textView);
                    rateText = (TextView) itemView.findViewById(R.id.rate_text);
                    amountText = (TextView) itemView.findViewById(R.id.amount);
                    dividerView = (View) itemView.findViewById(R.id.viewDivider);
                    statusImage = (ImageView) itemView.findViewById(R.id.status_image);
                    rootView = v;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Public with a single View argument, the form a layout's onClick attribute needs.
     */
    public void onBackButton_Click(View view) {
        try {
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up the helpers, views and header, then starts the token check that leads to the first
     * page load. Only Resources.NotFoundException is caught here; other exceptions leave onCreate.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            new CommonUtils(BrokerAgreementActivity.this).setPORTRAITforMobile();
            setContentView(R.layout.activity_brokeragreement);
            // This activity is passed as context and as the receiver of the helper's delegate
            // callbacks.
            sdsHelper = new SDSHelper(BrokerAgreementActivity.this, BrokerAgreementActivity.this, BrokerAgreementActivity.this);
            checkTokenExpiry = new CheckTokenExpiry(BrokerAgreementActivity.this, this);
            // Created on the main thread, so every post from the callbacks runs on the UI thread.
            mHandler = new Handler();
            progressDialog = new ProgressDialog(this);
            dbHelper = new DatabaseHelper(BrokerAgreementActivity.this);
            extras = new HashMap<>();
            globalData = (GlobalData) getApplicationContext();
            commonUtils = new CommonUtils(this);
            isTablet = getResources().getBoolean(R.bool.isTablet);
            intialization();
            progressDialog.setMessage(getString(R.string.progress_message));
            progressDialog.setCancelable(false);
            txtNoRecords.setVisibility(View.GONE);
            // The token check is only started when the intent carries extras; without them no list
            // request is made from here.
            if (getIntent() != null && getIntent().getExtras() != null) {
                mCurrentClient = getIntent().getParcelableExtra("INDIVIDUAL_DETAILS");
                checkTokenExpiry.checkTokenTime();
            }
            txtUserName.setText(mCurrentClient.getClientName());
            txtOther.setText(mCurrentClient.getClientAge() + " Years, " + mCurrentClient.getClientGender());
            commonUtils.setUserImage(mCurrentClient.getClientGender(), mCurrentClient.getClientImage(), userImage);
            // Created empty before any request can be answered, since the callbacks add to it.
            mBrokerAgreementList = new ArrayList<BrokerAgreementList>();

            // Legend for the two status icons that setStatusImageView can return.
            List<Legend> pdfPathListLegend = new ArrayList<>();
            pdfPathListLegend.add(new Legend(R.drawable.approved_legent, "Approved"));
            pdfPathListLegend.add(new Legend(R.drawable.pdf_legent, "Reviewed"));
            gridview.setAdapter(new CustomLegendAdaptor(pdfPathListLegend, this));

            AppCompatTextView txtLoginUserName = (AppCompatTextView) this.findViewById(R.id.txtLoginUserName);
            txtLoginUserName.setText(dbHelper.getLoginInfo().getFullName());
            // Picks the row layout by device class; it must be set before the first page arrives,
            // because inflation reads it.
            if (isTablet) {
                layout = R.layout.sds_broker_agreement_listitem;
            } else {
                layout = R.layout.sds_broker_agreement_listitem_mobile;
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Goes back to the home screen for the same client; FLAG_ACTIVITY_CLEAR_TOP drops the
     * activities above an existing HomeActivity, and this one finishes too.
     */
    public void onLaunchpadClick(View v) {
        startActivity(new Intent(BrokerAgreementActivity.this, HomeActivity.class).putExtra("INDIVIDUAL", mCurrentClient).putExtra("ENABLE_DASHBOARD", "TRUE").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    /**
     * Tags the settings screen with "BROKERAGREEMENT" and the current client.
     */
    public void onNavigationClick(View v) {
        startActivity(new Intent(BrokerAgreementActivity.this, SettingsScreen.class).putExtra("CLASS", "BROKERAGREEMENT").putExtra("INDIVIDUAL", mCurrentClient));
    }

    /**
     * The token refresh failed; online users get the HTTP error with a logout dialog, offline
     * users get the no-network alert.
     */
    @Override
    public void refreshTokenAborted() {
        mHandler.post(new Runnable() {
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    txtNoRecords.setVisibility(View.GONE);
                    CommonUtils commonUtils = new CommonUtils(BrokerAgreementActivity.this);
                    if (commonUtils.isConnectingToInternet(BrokerAgreementActivity.this)) {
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

    /**
     * With a valid token, page one (start 1, 15 rows) is requested; StartIndex is still 1, so
     * activityDone builds the list.
     */
    @Override
    public void refreshTokenDone() {
        mHandler.post(new Runnable() {
            public void run() {
                try {
                    // Set so the scroll listener cannot send a page request while the first page
                    // is in flight.
                    mIsLoading = true;
                    LoginInfo loginInfo = dbHelper.getLoginInfo();
                    sdsHelper.getBrokerAgreementList(loginInfo.getAccessToken(), mCurrentClient.getClientId(), 1, 15, loginInfo.getAgencyArrayList().get(0), loginInfo.getUserName());
                } catch (Exception e) {
                    e.printStackTrace();
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Shows the refresh error message in the logout dialog.
     */
    @Override
    public void refreshTokenError(final String message) {
        mHandler.post(new Runnable() {
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    txtNoRecords.setVisibility(View.GONE);
                    new CommonUtils(BrokerAgreementActivity.this).showRefreshLogoutDialog(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * The dialog is shown whether or not it is already up.
     */
    @Override
    public void refreshTokenStarted() {
        mHandler.post(new Runnable() {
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
     * Review request failed; online users see the message, offline users see the no-network text.
     */
    @Override
    public void reviewActionError(final String message) {
        mHandler.post(new Runnable() {
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    CommonUtils commonUtils = new CommonUtils(BrokerAgreementActivity.this);
                    if (commonUtils.isConnectingToInternet(BrokerAgreementActivity.this)) {
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), message);
                    } else {
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

    }

    /**
     * Logs out with a toast when the review request reports a logout.
     */
    @Override
    public void reviewActionLogout() {
        mHandler.post(new Runnable() {
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(BrokerAgreementActivity.this, getString(R.string.http_error), Toast.LENGTH_SHORT).show();
                    new CommonUtils(BrokerAgreementActivity.this).logoutApp();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Has no try block; it only shows the dialog when it is not already showing.
     */
    @Override
    public void reviewActionStarted() {
        mHandler.post(new Runnable() {
            public void run() {
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        });
    }

    /**
     * Review succeeded. The page-one reload below resets paging through StartIndex and
     * finishedLoading, so a list that had hit its end can page again.
     */
    @Override
    public void reviewDone() {
        mHandler.post(new Runnable() {
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Read before the list request is sent, since the list result is later read
                    // from the same "mData" key.
                    byte[] res = (byte[]) extras.get("mData");
                    mIsLoading = true;
                    LoginInfo loginInfo = dbHelper.getLoginInfo();
                    // The list is replaced and page 1 is fetched again, so the rows reflect the
                    // review result. The PDF bytes taken from extras above are then shown.
                    mBrokerAgreementList = new ArrayList<>();
                    // Together with the new empty list, this makes the next activityDone take the
                    // first-page branch and rebuild the adapter.
                    StartIndex = 1;
                    finishedLoading = false;
                    sdsHelper.getBrokerAgreementList(loginInfo.getAccessToken(), mCurrentClient.getClientId(), 1, 15, loginInfo.getAgencyArrayList().get(0), loginInfo.getUserName());
                    OnlinePDFView onlinePDFView = new OnlinePDFView(BrokerAgreementActivity.this);
                    onlinePDFView.showPDF(res);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
