/*
 * Shows one broker service log entry for a client and lets the signed-in user mark it as reviewed.
 * onCreate fills the header from the list row and client passed in the Intent, then starts a token
 * check. Only refreshTokenDone asks SDSHelper for the full detail, and activityDone reads that
 * detail back from the shared extras map to build the services, durations and attendee lists. The
 * review button runs an approval check, then a signature step when GlobalData.SIGN_FLAG is not 1,
 * then a comment dialog, and ends in callReviewDirectly. The helper callbacks post their work to
 * handler, and the ones that report an end close the shared progress dialog.
 */
package com.talbeno.android.everomycareportal.SDS;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talbeno.android.everomycareportal.GlobalData;
import com.talbeno.android.everomycareportal.Helper.CheckTokenExpiry;
import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.Helper.SDSHelper;
import com.talbeno.android.everomycareportal.HomeActivity;
import com.talbeno.android.everomycareportal.Model.BrokerDocumentationDetailData;
import com.talbeno.android.everomycareportal.Model.BrokerDocumentationList;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.SettingsScreen;
import com.talbeno.android.everomycareportal.Utils.BaseAppCompatActivity;
import com.talbeno.android.everomycareportal.Utils.CommonFullViewDialog;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.Utils.CustomListview;
import com.talbeno.android.everomycareportal.Utils.SignActionClick;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.RefreshTokenViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.ReviewActionDelegates;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Implements five callback interfaces: token refresh, common activity results, review actions, a
 * full-view comment dialog and signature actions. All of them share the extras map and
 * progressDialog.
 */
public class BrokerDocumentationDetailActivity extends BaseAppCompatActivity implements RefreshTokenViewDelegates, CommonViewDelegates, ReviewActionDelegates, CommonFullViewDialog.DialogViewDelegates, SignActionClick.SignActionViewDelegates {
    // Posts callbacks back onto the UI thread
    Handler handler;
    /**
     * The only progress dialog, and it cannot be cancelled. The started callbacks show it, and the
     * ending callbacks dismiss it only if it is showing.
     */
    ProgressDialog progressDialog;
    DatabaseHelper databaseHelper;
    GlobalData globalData;
    private TextView txtUserName, txtOther;
    private CustomListview mDurationListView;
    private ListView mDurationlist;
    private ImageView userImage;
    private RecyclerView mServiceTypeRecyclerview;
    private LinearLayout mVisibilityLayout;

    private NestedScrollView scrollView;

    private ClientInfo clientInfo;
    private TextView txtLocation, txtDate, txtServiceType, txtNoservices, txtDescription, txtDocStatus, txtApprovedby, txrReviewedBy, txtNoDuration;

    private TextView txtIndividualReviewStatus;

    private TextView txtTotalDuration, txtHeader;

    /**
     * Both getExtra and getReviewExtras return this same instance. Results are read back under the
     * key mData: as a detail object in activityDone and as a status String in reviewDone.
     */
    private HashMap<String, Object> extras;
    private DurationAdapter durationAdapter;
    /**
     * List row passed in the Intent under BROKERDOCDETAIL. It supplies the header fields, the log
     * ID for the fetch and review calls, and the individual-approval flag.
     */
    private BrokerDocumentationList brokerdoclistitemObj;

    /**
     * Filled only in activityDone, so it stays null until the fetch completes. The review-button
     * paths read it, and a read before then throws into their catch blocks.
     */
    private BrokerDocumentationDetailData documentDetalData;

    private SDSHelper sdsHelper;

    ServiceListAdapter serviceListAdapter;

    private TextView mReviewButton;

    private Dialog mReviewCommentDialog;

    private AttendeeListAdapter attendeeListAdapter;

    private TextView txtAddressLabel, txtAddressColon, txtAddress;
    private RecyclerView attandeeListview;
    private TextView labelAttendee;
    private ViewGroup vgAttendeeTitle;
    /**
     * Read from the isTablet boolean resource. It picks the header text and decides whether the
     * attendee title row is shown.
     */
    private boolean isTablet = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.brokerdocumentationdetailview);
            // Binds the view fields, so it must run after setContentView. It must also run before
            // the tablet branch below, which writes to txtHeader and vgAttendeeTitle.
            initialization();
            sdsHelper = new SDSHelper(this, this, this);
            CheckTokenExpiry checkTokenExpiry = new CheckTokenExpiry(this, this);
            handler = new Handler();
            progressDialog = new ProgressDialog(this);
            databaseHelper = new DatabaseHelper(this);
            extras = new HashMap<String, Object>();
            // getApplicationContext returns the Application object, so this cast works only if the
            // app's application class is GlobalData.
            globalData = (GlobalData) getApplicationContext();
            progressDialog.setMessage(getString(R.string.progress_message));
            progressDialog.setCancelable(false);
            isTablet = getResources().getBoolean(R.bool.isTablet);
            scrollView = findViewById(R.id.scrollviewLayout);
            // Tablets get the longer header text and show the attendee title row; phones use the
            // shorter text and hide it. activityDone repeats the same choice after the fetch.
            if (isTablet) {
                txtHeader.setText(getString(R.string.broker_documentation));
                vgAttendeeTitle.setVisibility(View.VISIBLE);
            } else {
                txtHeader.setText(getString(R.string.broker_documentation_mobile));
                vgAttendeeTitle.setVisibility(View.GONE);
            }
            // Starts the token check. Within this code, the detail fetch is started only from
            // refreshTokenDone, so the lists stay empty unless that callback fires.
            checkTokenExpiry.checkTokenTime();
            if (getIntent() != null && getIntent().getExtras() != null) {
                clientInfo = getIntent().getParcelableExtra("INDIVIDUAL_DETAILS");
                brokerdoclistitemObj = getIntent().getParcelableExtra("BROKERDOCDETAIL");
                if (brokerdoclistitemObj != null) {
                    mVisibilityLayout.setVisibility(View.VISIBLE);
                    // A service location of type Other, in any case, shows the free-text service
                    // location instead of the location name. A null location type throws and skips
                    // the rest of onCreate.
                    if (brokerdoclistitemObj.getSDSServiceLocation().equalsIgnoreCase("Other")) {
                        txtLocation.setText(brokerdoclistitemObj.getServiceLocation());
                    } else
                        txtLocation.setText(brokerdoclistitemObj.getSDSServiceLocation());
                    // The address label, colon and value are shown or hidden together; a null or
                    // empty address hides all three.
                    if (brokerdoclistitemObj.getAddress() != null && !brokerdoclistitemObj.getAddress().isEmpty()) {
                        txtAddressLabel.setVisibility(View.VISIBLE);
                        txtAddressColon.setVisibility(View.VISIBLE);
                        txtAddress.setVisibility(View.VISIBLE);
                        txtAddress.setText(brokerdoclistitemObj.getAddress());
                    } else {
                        txtAddressLabel.setVisibility(View.GONE);
                        txtAddressColon.setVisibility(View.GONE);
                        txtAddress.setVisibility(View.GONE);
                    }
                    txtDate.setText(brokerdoclistitemObj.getBrokerServiceLogDate());
                    txtServiceType.setText(brokerdoclistitemObj.getSdsServiceType());
                    txtDescription.setText(brokerdoclistitemObj.getDescription());
                    String approvalUsername = brokerdoclistitemObj.getApprovalUsername();
                    // A null, empty or whitespace-only approver marks the entry as a draft with no
                    // approver text. With approver userA and approval time T the label reads
                    // "userA, T"; with no time it reads just "userA".
                    if (approvalUsername != null && !approvalUsername.trim().isEmpty()) {
                        if (brokerdoclistitemObj.getApprovalDateTime() != null && !brokerdoclistitemObj.getApprovalDateTime().isEmpty()) {
                            approvalUsername = approvalUsername + ", " + brokerdoclistitemObj.getApprovalDateTime();
                        }
                        txtApprovedby.setText(approvalUsername);
                        txtDocStatus.setText(getString(R.string.approved));

                    } else {
                        txtDocStatus.setText(getString(R.string.draft));
                        txtApprovedby.setText("");
                    }
                    String reviewedBy = brokerdoclistitemObj.getReviewdBy();
                    // A non-empty reviewer shows the reviewed status and the name. Otherwise the
                    // status is pending and the reviewer text is cleared.
                    if (reviewedBy != null && !reviewedBy.isEmpty()) {
                        txtIndividualReviewStatus.setText(getString(R.string.reviewed));
                        txrReviewedBy.setText(reviewedBy);
                    } else {
                        txtIndividualReviewStatus.setText(getString(R.string.pending));
                        txrReviewedBy.setText("");
                    }

                    // The status is compared ignoring case: DRAFT and Approved show the review
                    // button, Reviewed hides it, and any other value leaves the layout's default
                    // visibility.
                    if (brokerdoclistitemObj.getStatus().equalsIgnoreCase("DRAFT")) {
                        mReviewButton.setVisibility(View.VISIBLE);

                    } else if (brokerdoclistitemObj.getStatus().equalsIgnoreCase("Reviewed")) {
                        mReviewButton.setVisibility(View.GONE);

                    } else if (brokerdoclistitemObj.getStatus().equalsIgnoreCase("Approved")) {
                        mReviewButton.setVisibility(View.VISIBLE);

                    }
                } else
                    mVisibilityLayout.setVisibility(View.GONE);

            }
            // clientInfo comes only from the INDIVIDUAL_DETAILS extra. If that extra is missing
            // this line throws, and the catch skips the client details, the image and the login
            // name.
            txtUserName.setText(clientInfo.getClientName());
            // For example, an age of 34 and a gender of Female give "34 Years, Female".
            String otherDetails = clientInfo.getClientAge() + " Years, " + clientInfo.getClientGender();
            txtOther.setText(otherDetails);
            CommonUtils commonUtils = new CommonUtils(this);
            commonUtils.setUserImage(clientInfo.getClientGender(), clientInfo.getClientImage(), userImage);
            // The logged-in user's full name comes from the stored login info, not from the
            // Intent.
            LoginInfo loginInfo = databaseHelper.getLoginInfo();
            AppCompatTextView textViewLoginUserName = findViewById(R.id.txtLoginUserName);
            textViewLoginUserName.setText(loginInfo.getFullName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up every view field used by the screen. A failed cast is only logged, which leaves
     * that field and every field after it null.
     */
    private void initialization() {
        try {
            txtUserName = (TextView) findViewById(R.id.user_name);
            txtOther = (TextView) findViewById(R.id.other_details);
            userImage = (ImageView) findViewById(R.id.user_icon_imageView);
            mServiceTypeRecyclerview = (RecyclerView) findViewById(R.id.services_recycler);
            mDurationListView = (CustomListview) findViewById(R.id.listviewDuration);
            txtLocation = (TextView) findViewById(R.id.location_text);
            txtDate = (TextView) findViewById(R.id.date_text);
            txtServiceType = (TextView) findViewById(R.id.service_typetext);
            txtNoservices = (TextView) findViewById(R.id.textviewNoServices);
            txtNoDuration = (TextView) findViewById(R.id.textviewNoDuration);
            txtDescription = (TextView) findViewById(R.id.description_textview);
            txtDocStatus = (TextView) findViewById(R.id.docstatus_text);
            txtApprovedby = (TextView) findViewById(R.id.approvedby_text);
            txrReviewedBy = (TextView) findViewById(R.id.indreviewedby_text);
            mVisibilityLayout = (LinearLayout) findViewById(R.id.visibility_layout);
            txtTotalDuration = (TextView) findViewById(R.id.total_duration);
            mReviewButton = (TextView) findViewById(R.id.review_button);
            txtIndividualReviewStatus = (TextView) findViewById(R.id.inddocstatus_text);
            txtHeader = (TextView) findViewById(R.id.screen_head_Text);
            txtAddressLabel = findViewById(R.id.address_label);
            txtAddressColon = findViewById(R.id.address_colon);
            txtAddress = findViewById(R.id.address_text);
            attandeeListview = findViewById(R.id.listviewAttendee);
            labelAttendee = findViewById(R.id.attendee_label);
            vgAttendeeTitle = findViewById(R.id.linearHeader);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the screen without setting a result, so the caller does not receive the RESULT_OK
     * that reviewDone sets after a successful review.
     */
    public void onBackButton_Click(View v) {
        finish();
    }

    @Override
    public void refreshTokenDone() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {

                    LoginInfo loginInfo = databaseHelper.getLoginInfo();
                    // Runs once the token is valid. It requests the detail for this log ID using
                    // the fresh access token, the first agency in the login's list and the user
                    // name. An empty agency list or a missing list row throws, and the error is
                    // only logged.
                    sdsHelper.getSDSBrokerDocumentationDetail(loginInfo.getAccessToken(), brokerdoclistitemObj.getBrokerServiceLogID(), loginInfo.getAgencyArrayList().get(0), loginInfo.getUserName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void refreshTokenError(final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    CommonUtils commonUtils = new CommonUtils(BrokerDocumentationDetailActivity.this);
                    // A failed token refresh shows the logout dialog with the message from the
                    // refresh call.
                    commonUtils.showRefreshLogoutDialog(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void refreshTokenStarted() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Shows the progress dialog while the token refreshes; one of the later
                    // callbacks dismisses it.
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
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    CommonUtils commonUtils = new CommonUtils(BrokerDocumentationDetailActivity.this);
                    // With a connection, an aborted refresh is treated as a server error and leads
                    // to the logout dialog. Without a connection, only a no-network alert is
                    // shown.
                    if (commonUtils.isConnectingToInternet(BrokerDocumentationDetailActivity.this))
                        commonUtils.showRefreshLogoutDialog(getString(R.string.http_error));

                    else
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The empty overrides in this class are required by the implemented interfaces; this screen
     * takes no action on them.
     */
    @Override
    public void checkStatusDone(int statusCode) {

    }

    @Override
    public void onCheckMemoDone(String message) {

    }

    @Override
    public void onOfflineSave(String message) {

    }

    @Override
    public void activityDone() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // The detail is read from extras under mData. If the key holds null, no list
                    // is built and only the focus request below runs.
                    documentDetalData = (BrokerDocumentationDetailData) extras.get("mData");
                    if (documentDetalData != null) {
                        // Fixed locale so the decimal separator is always a dot for convertTimeFormat
                        String totalDuration = String.format(Locale.US, "%.2f", Float.valueOf(documentDetalData.getTotalDuration()));
                        // Example: a total of 2.25 formats to "2.25" and shows as "2 hrs 25 mins".
                        // The two digits after the dot are shown as minutes exactly as written.
                        txtTotalDuration.setText(totalDuration != null ? convertTimeFormat(totalDuration) : convertTimeFormat("0.00"));
                        // A null or empty service list hides the recycler and shows the
                        // no-services text instead. Otherwise a new adapter and layout manager are
                        // built on every call.
                        if (documentDetalData.getServiceList() != null && documentDetalData.getServiceList().size() > 0) {
                            serviceListAdapter = new ServiceListAdapter(documentDetalData.getServiceList());
                            mServiceTypeRecyclerview.setVisibility(View.VISIBLE);
                            txtNoservices.setVisibility(View.GONE);
                            mServiceTypeRecyclerview.setHasFixedSize(true);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(BrokerDocumentationDetailActivity.this);
                            mServiceTypeRecyclerview.setLayoutManager(layoutManager);

                            mServiceTypeRecyclerview.setAdapter(serviceListAdapter);
                        } else {
                            mServiceTypeRecyclerview.setVisibility(View.GONE);
                            txtNoservices.setVisibility(View.VISIBLE);
                        }
                        // The same rule applies to durations: with entries, the adapter is set
                        // first, and then CommonUtils.setListViewHeight is given the list. With
                        // none, the no-duration text is shown instead.
                        if (documentDetalData.getDurationList() != null && documentDetalData.getDurationList().size() > 0) {
                            mDurationListView.setVisibility(View.VISIBLE);
                            txtNoDuration.setVisibility(View.GONE);
                            durationAdapter = new DurationAdapter(documentDetalData.getDurationList());
                            mDurationListView.setAdapter(durationAdapter);
                            CommonUtils commonUtils = new CommonUtils(BrokerDocumentationDetailActivity.this);
                            commonUtils.setListViewHeight(mDurationListView);
                        } else {
                            mDurationListView.setVisibility(View.GONE);
                            txtNoDuration.setVisibility(View.VISIBLE);
                        }
                        // The attendee title row is set from isTablet here and then hidden below
                        // when there are no attendees. The empty-list branch must come after this
                        // block to win.
                        if (isTablet) {
                            vgAttendeeTitle.setVisibility(View.VISIBLE);
                        } else {
                            vgAttendeeTitle.setVisibility(View.GONE);
                        }
                        // Attendees are shown only when the list is non-null and non-empty.
                        // Otherwise the label, the list and the title row are all hidden.
                        if (documentDetalData.getAttendeeArrayList() != null && !documentDetalData.getAttendeeArrayList().isEmpty()){
                            labelAttendee.setVisibility(View.VISIBLE);
                            attandeeListview.setVisibility(View.VISIBLE);
                            attandeeListview.setHasFixedSize(true);
                            attendeeListAdapter = new AttendeeListAdapter(documentDetalData.getAttendeeArrayList());
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(BrokerDocumentationDetailActivity.this);
                            attandeeListview.setLayoutManager(linearLayoutManager);
                            attandeeListview.setAdapter(attendeeListAdapter);
                        } else {
                            vgAttendeeTitle.setVisibility(View.GONE);
                            attandeeListview.setVisibility(View.GONE);
                            labelAttendee.setVisibility(View.GONE);
                        }
                        // The entered-by view is looked up here rather than in initialization, and
                        // it is filled only when the detail is present.
                        TextView txtEnteredby = (TextView) findViewById(R.id.enteredby_textview);
                        txtEnteredby.setText(documentDetalData.getEnterBy());
                    }
                    // Moves focus to the user name at the top of the screen once the lists are
                    // filled.
                    txtUserName.requestFocus();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Splits the text at dots and uses the first two parts as hours and minutes, so "1.05" becomes
     * "1 hrs 05 mins". The input must contain a dot, or indexing duration[1] throws. Null input
     * returns null.
     */
    private String convertTimeFormat(String str) {
        String totalHrs = null;
        if (str != null) {
            String[] duration = str.trim().split("\\.");
            totalHrs = duration[0] + " hrs" + " " + duration[1] + " mins";
        }
        return totalHrs;
    }

    @Override
    public void activityStarted() {

    }

    @Override
    public void activityStopped(final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // A stopped call only closes the progress dialog; the message is not shown.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void activityAborted(final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    CommonUtils commonUtils = new CommonUtils(BrokerDocumentationDetailActivity.this);
                    // With a connection the error message is shown as given; without one, a
                    // no-network alert replaces it.
                    if (commonUtils.isConnectingToInternet(BrokerDocumentationDetailActivity.this))
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), message);
                    else
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void activityLogout() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // An ended session shows a short toast, then logs out through
                    // CommonUtils.logoutApp.
                    Toast.makeText(BrokerDocumentationDetailActivity.this, getString(R.string.session_expired), Toast.LENGTH_SHORT).show();
                    CommonUtils commonUtils = new CommonUtils(BrokerDocumentationDetailActivity.this);
                    commonUtils.logoutApp();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * This screen requests no document through SDSHelper, so only the progress dialog is closed.
     */
    @Override
    public void activityCompleted() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    @Override
    public HashMap<String, Object> getExtra() {
        // Returns the shared extras map; getReviewExtras returns this same instance.
        return extras;
    }

    /**
     * Shows each service in a row, with its sub-services added into a LinearLayout inside that
     * row. A divider separates the rows and is hidden on the last one.
     */
    class ServiceListAdapter extends RecyclerView.Adapter<ServiceListAdapter.ViewHolder> {
        ArrayList<BrokerDocumentationDetailData.ServiceListData> services;
        /**
         * Reused as scratch space on every bind rather than kept per row, so its value always
         * belongs to the last position bound.
         */
        ArrayList<BrokerDocumentationDetailData.ServiceSubListData> subServiceList;
        LayoutInflater inflater;

        public ServiceListAdapter(ArrayList<BrokerDocumentationDetailData.ServiceListData> services) {
            this.services = services;
            inflater = (LayoutInflater) BrokerDocumentationDetailActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public int getItemCount() {
            // services is non-null here because activityDone builds this adapter only for a
            // non-empty list.
            return services.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            try {

                holder.mainItemText.setText(services.get(position).getBrokerServices());
                subServiceList = services.get(position).getServiceSubList();
                if (subServiceList != null && subServiceList.size() > 0) {
                    holder.subItemLayout.setVisibility(View.VISIBLE);
                    // Clears any sub-items left in a recycled holder so they are not shown twice.
                    holder.subItemLayout.removeAllViews();
                    int count = subServiceList.size();
                    for (int i = 0; i < count; i++) {
                        // Each sub-service inflates simple_textview with no parent, and only its
                        // subitem_text view is added to the row's layout.
                        View childlayout = BrokerDocumentationDetailActivity.this.getLayoutInflater().inflate(R.layout.simple_textview, null);
                        TextView subItemText = childlayout.findViewById(R.id.subitem_text);
                        subItemText.setText(subServiceList.get(i).getBrokerSubServices());
                        holder.subItemLayout.addView(subItemText);
                    }

                } else {
                    holder.subItemLayout.setVisibility(View.GONE);
                }
                // With three services, positions 0 and 1 show the divider and position 2 hides it.
                if (position == services.size() - 1) {
                    holder.dividerView.setVisibility(View.GONE);
                } else {
                    holder.dividerView.setVisibility(View.VISIBLE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with the parent for layout params but not attached, because RecyclerView
            // attaches item views itself.
            View view = inflater.inflate(R.layout.brokerdoc_servicelist_row, parent, false);
            return new ViewHolder(view);
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView mainItemText;
            LinearLayout subItemLayout;
            View dividerView;

            public ViewHolder(View itemView) {
                super(itemView);
                try {
                    mainItemText = (TextView) itemView.findViewById(R.id.mainitem_text);
                    subItemLayout = (LinearLayout) itemView.findViewById(R.id.innerLayout);
                    dividerView = itemView.findViewById(R.id.viewDivider);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }


    /**
     * Lists attendees with a title, a name and a present checkbox. Rows are separated by a divider
     * that is hidden on the last one.
     */
    private class AttendeeListAdapter extends RecyclerView.Adapter<AttendeeListAdapter.AttendeeViewHolder> {
        ArrayList<BrokerDocumentationDetailData.BrokerServiceAttendee> attendees = new ArrayList<>();

        private LayoutInflater attendeeInflater;
        private AttendeeViewHolder attendeeHolder;
        private int endTimeAddPosition;


        AttendeeListAdapter(ArrayList<BrokerDocumentationDetailData.BrokerServiceAttendee> attendeesList) {
            this.attendees = attendeesList;
            attendeeInflater = (LayoutInflater) BrokerDocumentationDetailActivity.this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getItemCount() {
            return attendees.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void onBindViewHolder(@NonNull AttendeeViewHolder holder, int position) {
            try {
                BrokerDocumentationDetailData.BrokerServiceAttendee attendee = attendees.get(position);
               // An attendee type of OTHER, in any case, shows the custom title; any other type
               // shows the type itself. A null type throws, and the catch only logs it.
               if (attendee.getMeetingAttendeeType().toUpperCase().equalsIgnoreCase("OTHER")){
                   holder.attendeeTitle.setText(attendee.getAttendeeOtherTitleName());
               } else {
                   holder.attendeeTitle.setText(attendee.getMeetingAttendeeType());
               }
               holder.attendeeName.setText(attendee.getAttendeeName());
               // Only a present flag of exactly 1 ticks the box. Both branches set it, so a
               // recycled holder never keeps the previous row's state.
               if (attendee.getIsAttendeePresent() == 1){
                   holder.presentCheckBox.setChecked(true);
               } else {
                   holder.presentCheckBox.setChecked(false);
               }
                // The last position hides its divider and every other row shows one, as in the
                // service list.
                if (position == attendees.size() -1) {
                    holder.divider.setVisibility(View.GONE);
                } else {
                    holder.divider.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @NonNull
        @Override
        public AttendeeViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Inflated unattached, as in the service adapter.
            View view = attendeeInflater.inflate(R.layout.brokerdoc_attendeelist_row, viewGroup, false);
            return new AttendeeViewHolder(view);
        }

        class AttendeeViewHolder extends RecyclerView.ViewHolder {
            TextView attendeeTitle, attendeeName;
            CheckBox presentCheckBox;
            View divider;

            public AttendeeViewHolder(@NonNull View itemView) {
                super(itemView);
                attendeeTitle = itemView.findViewById(R.id.txtAttendeeTitle);
                attendeeName = itemView.findViewById(R.id.txtAttendeeName);
                presentCheckBox = itemView.findViewById(R.id.checkBoxIsPresent);
                divider = itemView.findViewById(R.id.divider);
            }
        }

    }


    /**
     * BaseAdapter for the custom duration list. It keeps each row's holder in the view's tag so
     * recycled rows skip the findViewById calls.
     */
    private class DurationAdapter extends BaseAdapter {
        private LayoutInflater mDurationinflater;
        ArrayList<BrokerDocumentationDetailData.BrokerdocDurationData> durations = new ArrayList<>();
        /**
         * Holds the row currently being bound and is overwritten on each getView call.
         */
        private DurationViewHolder mDurationHolder;
        private int endTimeAddPosition;

        DurationAdapter(ArrayList<BrokerDocumentationDetailData.BrokerdocDurationData> durationList) {
            this.durations = durationList;
            mDurationinflater = (LayoutInflater) BrokerDocumentationDetailActivity.this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return durations.size();
        }

        @Override
        public Object getItem(int position) {
            return durations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            try {
                final BrokerDocumentationDetailData.BrokerdocDurationData durationData = durations.get(position);
                // A new row inflates the layout and stores a fresh holder in its tag; a recycled
                // row takes its holder back from the tag.
                if (convertView == null) {
                    mDurationHolder = new DurationAdapter.DurationViewHolder();
                    convertView = mDurationinflater.inflate(R.layout.brokerdoc_durationlistitem, parent, false);
                    mDurationHolder.startTimeText = (TextView) convertView.findViewById(R.id.starttime_textview);
                    mDurationHolder.endTimeText = (TextView) convertView.findViewById(R.id.endtime_textview);
                    convertView.setTag(mDurationHolder);
                } else {
                    mDurationHolder = (DurationAdapter.DurationViewHolder) convertView.getTag();
                }
                // A null or empty start time is written as "" so a recycled row never shows the
                // previous row's time; the end time below follows the same rule.
                if (durationData.getStartTime() != null && !durationData.getStartTime().isEmpty())
                    mDurationHolder.startTimeText.setText(durationData.getStartTime());
                else
                    mDurationHolder.startTimeText.setText("");
                if (durationData.getEndTime() != null && !durationData.getEndTime().isEmpty())
                    mDurationHolder.endTimeText.setText(durationData.getEndTime());
                else
                    mDurationHolder.endTimeText.setText("");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        class DurationViewHolder {
            TextView startTimeText, endTimeText;
        }
    }

    /**
     * Opens SettingsScreen with CLASS set to BROKERDOCUMENTATION_DETAIL and the client attached.
     * This screen stays on the back stack.
     */
    public void onNavigationClick(View v) {
        startActivity(new Intent(this, SettingsScreen.class)
                .putExtra("CLASS", "BROKERDOCUMENTATION_DETAIL")
                .putExtra("INDIVIDUAL", clientInfo));
    }

    @Override
    public void reviewActionStarted() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Shows the progress dialog only if it is not already up, so a second start
                    // does not call show again.
                    if (progressDialog != null) {
                        if (!progressDialog.isShowing())
                            progressDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void reviewActionError(final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    CommonUtils commonUtils = new CommonUtils(BrokerDocumentationDetailActivity.this);
                    // Same choice as activityAborted: the server message when online, the
                    // no-network alert when offline.
                    if (commonUtils.isConnectingToInternet(BrokerDocumentationDetailActivity.this))
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), message);
                    else
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void reviewDone() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // After a review, the same mData key holds a String. Only "true", in any case,
                    // counts as success. Any other value or null just closes the progress dialog
                    // and keeps the screen open.
                    String reviewStatus = (String) extras.get("mData");
                    if (reviewStatus != null) {
                        if (reviewStatus.equalsIgnoreCase("true")) {
                            // Document status = Reviewed
                            Toast.makeText(BrokerDocumentationDetailActivity.this, "Document reviewed successfully", Toast.LENGTH_SHORT).show();
                            mReviewButton.setVisibility(View.GONE);
                            // RESULT_OK tells the calling screen that the document was reviewed,
                            // just before this one finishes.
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void reviewActionLogout() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // A logout during review shows a generic error toast, then logs out through
                    // CommonUtils.
                    Toast.makeText(BrokerDocumentationDetailActivity.this, "Some error occurred", Toast.LENGTH_SHORT).show();
                    CommonUtils commonUtils = new CommonUtils(BrokerDocumentationDetailActivity.this);
                    commonUtils.logoutApp();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void onReviewButtonClick(View v) {
        try {
            // Checks run in order. An entry that needs individual approval is refused first. Then,
            // when SIGN_FLAG is 1, a non-zero eligibility opens the comment dialog and zero shows
            // the not-authorized alert.
            if (brokerdoclistitemObj.getIndividualApprovalRequired() == 1) {
                CommonUtils commonUtils = new CommonUtils(this);
                commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.reviewNotAllowMessage));
                return;
            }
            if (GlobalData.SIGN_FLAG == 1) {
                databaseHelper.getLoginInfo();
                // documentDetalData is null until activityDone runs, so a click before then throws
                // and the error is only logged.
                if (documentDetalData.getEligibletoReview() != 0) {
                    showReviewCommentDialog();
                } else {
                    CommonUtils commonUtils = new CommonUtils(this);
                    commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.not_authorized_msg));
                }
            } else {

                // Any SIGN_FLAG other than 1 opens the signature dialog first. The flow then
                // continues in signDialogActionClick or signSaveSuccess.
                SignActionClick signActioncheck = new SignActionClick(this, this, this);
                signActioncheck.openSaveSignatureDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void signDialogActionClick(int actionFlag) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    databaseHelper.getLoginInfo();
                    // After a signature dialog action, only an eligibility of exactly 1 opens the
                    // comment dialog, while the button handler accepts any non-zero value.
                    if (documentDetalData.getEligibletoReview() == 1) {
                        showReviewCommentDialog();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void signSaveSuccess() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // After a signature is saved, a yes/no prompt asks whether to review now. The
                    // dialog cannot be cancelled, so one of the two buttons must be pressed.
                    final Dialog dialog = new Dialog(BrokerDocumentationDetailActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.alertdialog_yes_no);
                    dialog.setCancelable(false);
                    TextView txtHeader = (TextView) dialog.findViewById(R.id.commentsHead_TextView);
                    LinearLayout btnyes = (LinearLayout) dialog.findViewById(R.id.yesButton_layout);
                    LinearLayout btnno = (LinearLayout) dialog.findViewById(R.id.noButton_layout);
                    TextView txtMessage = (TextView) dialog.findViewById(R.id.txtMessage);
                    txtHeader.setText(getString(R.string.title_alert));
                    btnyes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LoginInfo loginInfo = databaseHelper.getLoginInfo();
                            // Yes sends the review straight away, with an empty comment and the
                            // current date, and skips the comment dialog.
                            sdsHelper.brokerDocumentationReview(loginInfo, brokerdoclistitemObj.getBrokerServiceLogID(),
                                    new CommonUtils(BrokerDocumentationDetailActivity.this).getCurrentDateForWebservice(), "");
                            dialog.dismiss();
                        }
                    });

                    btnno.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });


                    txtMessage.setText(getString(R.string.reviewprompt));

                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void signDialogActionViewPdfClick(int action) {

    }

    @Override
    public void onDialogDismiss() {

    }

    @Override
    public void onDialogDone(String comment) {
        // The comment returned by the full-view dialog is sent as the review comment without the
        // blank check used in the comment dialog.
        callReviewDirectly(comment);
    }

    void showReviewCommentDialog() {
        try {
            // Builds a new comment dialog on each call and stores it in mReviewCommentDialog,
            // which the save and cancel handlers close.
            mReviewCommentDialog = new Dialog(BrokerDocumentationDetailActivity.this);
            mReviewCommentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mReviewCommentDialog.setContentView(R.layout.reviewcomment_dialog);
            mReviewCommentDialog.setCancelable(false);
            EditText descriptionEditText = (EditText) mReviewCommentDialog.findViewById(R.id.descriptionfullEditText);
            TextView save_button = (TextView) mReviewCommentDialog.findViewById(R.id.description_savebutton);
            TextView cancel_button = (TextView) mReviewCommentDialog.findViewById(R.id.cancelbutton);
            final CheckBox commentRequiredCheckBox = (CheckBox) mReviewCommentDialog.findViewById(R.id.commentrequired_checkbox);

            InputFilter[] editFilters = new InputFilter[1];
            // Limits comments to 8000 characters while typing; longer pasted text is cut to that
            // length.
            editFilters[0] = new InputFilter.LengthFilter(8000);
            descriptionEditText.setFilters(editFilters);

            commentRequiredCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    try {
                        // Ticking the box disables and clears the comment box, so the review goes
                        // out with no comment. Unticking enables it again but does not restore the
                        // cleared text.
                        if (isChecked) {

                            descriptionEditText.setEnabled(false);
                            descriptionEditText.setClickable(false);
                            descriptionEditText.setFocusableInTouchMode(false);
                            descriptionEditText.setText("");
                            descriptionEditText.setBackgroundResource(R.drawable.roundedcorner_disabled);
                        } else {
                            descriptionEditText.setEnabled(true);
                            descriptionEditText.setClickable(true);
                            descriptionEditText.setFocusableInTouchMode(true);
                            descriptionEditText.setBackgroundResource(R.drawable.roundedcorner);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            save_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String description = descriptionEditText.getText().toString();
                    // With the box ticked, an empty comment is sent. Otherwise a comment that is
                    // empty or only spaces shows a toast and returns early, leaving the dialog
                    // open for editing.
                    if (commentRequiredCheckBox.isChecked()) {
                        callReviewDirectly("");
                    } else {
                        if (description != null && description.trim().length() > 0) {
                            callReviewDirectly(description);
                        } else {
                            Toast toast = Toast.makeText(BrokerDocumentationDetailActivity.this, "Please add parent comment", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                            toast.show();
                            return;
                        }

                    }

                    // Reached only after a review call has been sent, so the dialog closes only on
                    // a real submission.
                    mReviewCommentDialog.dismiss();
                }
            });
            cancel_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel asks for confirmation instead of closing the dialog at once.
                    showBackButtonAlerts(mReviewCommentDialog);
                }
            });
            mReviewCommentDialog.setOnKeyListener(new Dialog.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    try {
                        // Handled only on ACTION_DOWN, so one back press opens one confirmation
                        // rather than two. Returning false leaves the key unconsumed, but the
                        // dialog cannot be cancelled, so it stays open.
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                            showBackButtonAlerts(mReviewCommentDialog);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            });
            mReviewCommentDialog.show();
            // The size is set after show(). On a 1080 by 2400 pixel screen the dialog is 972 by
            // 960 pixels, because the int cast drops any fraction.
            int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.90);
            int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.40);
            mReviewCommentDialog.getWindow().setLayout(width, height);

        } catch (Exception e) {
            // On any setup failure, the partly built dialog is dismissed.
            mReviewCommentDialog.dismiss();
        }
    }

    /**
     * Confirms leaving the review: Yes closes this prompt and parentDialog, and No closes only the
     * prompt. It is shared by the cancel button and the back key.
     */
    private void showBackButtonAlerts(final Dialog parentDialog) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialog_yes_no);
        dialog.setCancelable(false);
        LinearLayout btnyes = (LinearLayout) dialog.findViewById(R.id.yesButton_layout);
        LinearLayout btnno = (LinearLayout) dialog.findViewById(R.id.noButton_layout);
        TextView txtMessage = (TextView) dialog.findViewById(R.id.txtMessage);
        btnyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                    parentDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        btnno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        txtMessage.setText("Do you want to cancel review process?");
        dialog.show();
    }

    private void callReviewDirectly(String comments) {
        // Sends the review for this log ID with the stored login, the current date as CommonUtils
        // formats it for the web service, and the comment. reviewDone later reads the outcome from
        // extras.
        LoginInfo loginInfo = databaseHelper.getLoginInfo();
        CommonUtils commonUtils = new CommonUtils(BrokerDocumentationDetailActivity.this);
        String date = commonUtils.getCurrentDateForWebservice();
        sdsHelper.brokerDocumentationReview(loginInfo, brokerdoclistitemObj.getBrokerServiceLogID(), date, comments);
    }

    public void onLaunchpadClick(View view) {
        Intent launchpadIntent = new Intent(this, HomeActivity.class);
        launchpadIntent.putExtra("INDIVIDUAL", clientInfo);
        launchpadIntent.putExtra("ENABLE_DASHBOARD", "TRUE");
        // CLEAR_TOP returns to an existing HomeActivity in the task and removes the screens above
        // it. The client is passed along with ENABLE_DASHBOARD set to the string TRUE.
        launchpadIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(launchpadIntent);
        // Finishes this screen too, so it is not left behind if HomeActivity was not already in
        // the task.
        finish();
    }

    @Override
    public HashMap<String, Object> getReviewExtras() {
        // Returns the same extras instance as getExtra, so a review result lands under the mData
        // key that reviewDone reads.
        return extras;
    }
}
