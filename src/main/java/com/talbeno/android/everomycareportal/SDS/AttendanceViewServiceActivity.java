/*
 * Shows one client's recorded attendance services as a scrolling list, under a header with the
 * client's name, age, gender and picture and the signed-in user's name. onCreate reads the client
 * and the service-id parcel from the launching intent and asks the token checker to check the
 * session. refreshTokenDone then requests the service list with the stored access token and the
 * first agency of the login record. Each helper callback posts its work to mHandler, and each
 * result path first dismisses the shared progress dialog. activityDone reads the list from the
 * "mData" entry of the extras map that getExtra exposes and binds it through the inner adapter.
 */
package com.talbeno.android.everomycareportal.SDS;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talbeno.android.everomycareportal.Helper.CheckTokenExpiry;
import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.Helper.SDSHelper;
import com.talbeno.android.everomycareportal.HomeActivity;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.Model.SDSAttendanceViewService;
import com.talbeno.android.everomycareportal.Model.SDSAttendanceViewServiceIds;
import com.talbeno.android.everomycareportal.Model.StaffsupportType;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.SettingsScreen;
import com.talbeno.android.everomycareportal.Utils.BaseAppCompatActivity;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.RefreshTokenViewDelegates;

import java.util.ArrayList;
import java.util.HashMap;

public class AttendanceViewServiceActivity extends BaseAppCompatActivity implements CommonViewDelegates,
        RefreshTokenViewDelegates {
    public static final String TWO_SPACES = " ";
    private int MAX_LINES = 2;
    /**
     * Comments longer than this many characters are cut to this length plus "..." and get a red
     * View More link.
     */
    private int CHARACTER_LENGTH = 100;
    private ImageView userImage;
    private TextView txtUserName, txtOther, mEmptyList;
    private LinearLayout visibilityLayout;

    /**
     * Row layout resource handed to the adapter; it is set in onCreate before any data arrives.
     */
    private int layout;
    /**
     * Shared result map: it is created empty in onCreate, returned by getExtra, and read for its
     * "mData" list in activityDone.
     */
    private HashMap<String, Object> extras;
    private Handler mHandler;
    private ArrayList<SDSAttendanceViewService> serviceList;
    /**
     * Non-cancelable dialog. It is shown when the token refresh starts and stays up through
     * refreshTokenDone, until a done, aborted, stopped, logout or error callback dismisses it.
     */
    private ProgressDialog progressDialog;
    private DatabaseHelper dbHelper;
    private ClientInfo clientInfo;
    /**
     * Parcel from the launching intent, passed unchanged to the service-list request.
     */
    private SDSAttendanceViewServiceIds attendanceViewServiceIDs;
    private SDSHelper sdsHelper;
    private CheckTokenExpiry checkTokenExpiry;
    private RecyclerView mRecyclerViewService;

    /**
     * Binds the view fields from the content view, so it must run after setContentView or
     * findViewById would return null.
     */
    private void intialization() {

        try {

            mRecyclerViewService = findViewById(R.id.recycler_servicelist);
            txtUserName = findViewById(R.id.user_name);
            txtOther = findViewById(R.id.other_details);
            userImage = findViewById(R.id.user_icon_imageView);
            mEmptyList = findViewById(R.id.EmptyRecordsTextView);
            visibilityLayout = findViewById(R.id.visibility_layout);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static AttendanceViewServiceActivity newInstance() {

        return new AttendanceViewServiceActivity();
    }

    @Override
    public void activityAborted(final String errorMsg) {
        // With a connection the helper's own message is shown; without one, the generic no-network
        // text is shown in its place.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    CommonUtils common = new CommonUtils(AttendanceViewServiceActivity.this);
                    boolean isNetwork = common.isConnectingToInternet(AttendanceViewServiceActivity.this);
                    if (isNetwork) {
                        common.showCustomAlertDailog(getString(R.string.alert_title), errorMsg);
                    } else {
                        common.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
                    }
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        });
    }

    @Override
    public void activityCompleted() {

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

                    visibilityLayout.setVisibility(View.VISIBLE);
                    // The cast is unchecked, so a non-list value under "mData" throws
                    // ClassCastException, which the catch below absorbs.
                    serviceList = (ArrayList<SDSAttendanceViewService>) extras.get("mData");
                    // A null or empty list hides the recycler and shows the empty-records text
                    // instead.
                    if (serviceList != null && serviceList.size() > 0) {
                        VieServiceAdapter adapter = new VieServiceAdapter(AttendanceViewServiceActivity.this,
                                layout, serviceList);
                        // Rows do not change the recycler's own size, so RecyclerView can skip
                        // re-measuring it when the data changes.
                        mRecyclerViewService.setHasFixedSize(true);
                        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(AttendanceViewServiceActivity.this);
                        mRecyclerViewService.setLayoutManager(mLayoutManager);
                        mRecyclerViewService.setAdapter(adapter);
                        mRecyclerViewService.setVisibility(View.VISIBLE);
                        mEmptyList.setVisibility(View.GONE);

                    } else {
                        mRecyclerViewService.setVisibility(View.GONE);
                        mEmptyList.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void activityLogout() {
        // The session has ended, so the user is told and CommonUtils.logoutApp takes over.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(AttendanceViewServiceActivity.this, getString(R.string.session_expired), Toast.LENGTH_SHORT).show();
                    CommonUtils common = new CommonUtils(AttendanceViewServiceActivity.this);
                    common.logoutApp();
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        });
    }

    @Override
    public void activityStarted() {

    }

    @Override
    public void activityStopped(final String msg) {
        // Unlike activityAborted, this shows the given message without checking connectivity
        // first.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {

                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    CommonUtils common = new CommonUtils(AttendanceViewServiceActivity.this);
                    common.showCustomAlertDailog(getString(R.string.alert_title), msg);
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        });

    }

    @Override
    public HashMap<String, Object> getExtra() {
        return extras;
    }

    /**
     * Public with a single View parameter, which is the signature a layout android:onClick
     * attribute requires.
     */
    public void onBackButton_Click(View view) {
        try {
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanseState) {
        super.onCreate(savedInstanseState);
        try {
            CommonUtils commonUtils = new CommonUtils(this);
            commonUtils.setPORTRAITforMobile();
            setContentView(R.layout.attendanceservice_list);
            sdsHelper = new SDSHelper(this, this);
            checkTokenExpiry = new CheckTokenExpiry(this, this);
            // The handler binds to the looper of the thread running onCreate, the main thread, so
            // callbacks posted through it can change views.
            mHandler = new Handler();
            progressDialog = new ProgressDialog(this);
            dbHelper = new DatabaseHelper(this);
            extras = new HashMap<>();
            intialization();
            progressDialog.setMessage(getString(R.string.progress_message));
            // The user cannot dismiss the dialog by tapping outside it or pressing back while the
            // request runs.
            progressDialog.setCancelable(false);
            this.layout = R.layout.attendanceservicelist_item;

            // The token check, and with it the whole data request, starts only when the intent
            // carries extras.
            if (getIntent() != null && getIntent().getExtras() != null) {
                clientInfo = getIntent()
                        .getParcelableExtra("INDIVIDUAL_DETAILS");
                attendanceViewServiceIDs = getIntent().getParcelableExtra("SDSSERVICEIDs");
                checkTokenExpiry.checkTokenTime();
            }

            // Header text. For example, age 34 and gender "Male" give "34 Years , Male".
            txtUserName.setText(clientInfo.getClientName());
            String otherDetails = clientInfo.getClientAge() + " Years " + "," + " " + clientInfo.getClientGender();
            txtOther.setText(otherDetails);
            AppCompatTextView txtLoginUserName;
            txtLoginUserName = findViewById(R.id.txtLoginUserName);
            // The signed-in user's full name comes from the locally stored login record, not from
            // the intent.
            txtLoginUserName.setText(dbHelper.getLoginInfo().getFullName());
            CommonUtils common = new CommonUtils(AttendanceViewServiceActivity.this);
            common.setUserImage(clientInfo.getClientGender(), clientInfo.getClientImage(), userImage);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP brings an existing HomeActivity in the task to the front and closes
     * the activities above it. The client and ENABLE_DASHBOARD "TRUE" go with it, and this screen
     * then finishes.
     */
    public void onLaunchpadClick(View view) {
        startActivity(new Intent(AttendanceViewServiceActivity.this,
                HomeActivity.class)
                .putExtra("INDIVIDUAL", clientInfo)
                .putExtra("ENABLE_DASHBOARD", "TRUE")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        this.finish();
    }

    /**
     * Opens settings without finishing this screen, tagging the caller as "ATTENDANCE" and passing
     * the client along.
     */
    public void onNavigationClick(View view) {
        startActivity(new Intent(AttendanceViewServiceActivity.this,
                SettingsScreen.class)
                .putExtra("CLASS", "ATTENDANCE")
                .putExtra("INDIVIDUAL", clientInfo));
    }

    /**
     * With a connection the http_error text goes to the refresh-logout dialog; without one, only
     * the no-network alert is shown.
     */
    @Override
    public void refreshTokenAborted() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    CommonUtils common = new CommonUtils(AttendanceViewServiceActivity.this);
                    boolean isNetwork = common.isConnectingToInternet(AttendanceViewServiceActivity.this);
                    if (isNetwork) {
                        common.showRefreshLogoutDialog(getString(R.string.http_error));
                    } else {
                        common.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
                    }
                } catch (Exception exc) {
                    exc.printStackTrace();
                }

            }
        });
    }

    /**
     * The data request runs only once the token is current. The progress dialog stays up until a
     * result callback dismisses it, and the request uses the first agency of the login record.
     */
    @Override
    public void refreshTokenDone() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    LoginInfo loginInfo = dbHelper.getLoginInfo();
                    sdsHelper.getAttendanceServiceList(loginInfo.getAccessToken(), attendanceViewServiceIDs, loginInfo.getAgencyArrayList().get(0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A refresh error always ends in the refresh-logout dialog carrying the given message.
     */
    @Override
    public void refreshTokenError(final String ErrorMessage) {

        mHandler.post(new Runnable() {
            @Override
            public void run() {

                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    new CommonUtils(AttendanceViewServiceActivity.this).showRefreshLogoutDialog(ErrorMessage);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Only shows the dialog; every path that follows is responsible for dismissing it.
     */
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

    /**
     * Binds each SDSAttendanceViewService to one row: service, joined staff supports, response,
     * location, valued outcome and a collapsible comment.
     */
    class VieServiceAdapter extends RecyclerView.Adapter<VieServiceAdapter.ViewHolder> {
        ArrayList<SDSAttendanceViewService> items = new ArrayList<>();
        Context context;
        private LayoutInflater inflater;
        int layoutResId;


        private VieServiceAdapter(Context context, int layoutResId, ArrayList<SDSAttendanceViewService> items) {
            this.context = context;
            this.layoutResId = layoutResId;
            this.items = items;
            // The inflater comes from the enclosing activity's getSystemService, not from the
            // passed context.
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            try {

                holder.serviceTypeView.setText(items.get(position).getService());
                String staffSupport = null;
                // Joins the staff supports as name-count pairs: entries "A" with 3 and "B" with 1
                // give "A-3, B-1". An empty list leaves the value null.
                for (StaffsupportType staffsupportType : items.get(position).getStaffSupportList()) {
                    if (staffSupport != null) {
                        staffSupport = staffSupport + ", " + staffsupportType.getStaffSupportName() + "-" + staffsupportType.getPromptCount();
                    } else {
                        staffSupport = staffsupportType.getStaffSupportName() + "-" + staffsupportType.getPromptCount();
                    }
                }

                // A null value shows as empty text in the TextView.
                holder.staffSupportView.setText(staffSupport);
                holder.individualResponseView.setText(items.get(position).getIndividualResponse());
                holder.locationView.setText(items.get(position).getServiceLocation());
                holder.commentsText = items.get(position).getComments();
                // A null title, or the literal text "null" in any case, shows an empty outcome
                // field.
                if (items.get(position).getValuedOutcomesTitle() != null &&
                        !items.get(position).getValuedOutcomesTitle().equalsIgnoreCase("null"))
                    holder.valuedOutcomeView.setText(items.get(position).getValuedOutcomesTitle());
                else
                    holder.valuedOutcomeView.setText("");
                // For example, a 150-character comment shows its first 100 characters, then "...",
                // then a red underlined "View More >". Comments of 100 characters or fewer show
                // unchanged.
                if (holder.commentsText.length() > CHARACTER_LENGTH) {
                    holder.commentsText = holder.commentsText.substring(0, CHARACTER_LENGTH) + "...";
                    holder.commentsView.setText(Html.fromHtml(holder.commentsText + "<font color='red'> <u>View More ></u></font>"));
                    holder.commentsView.setClickable(true);


                } else {
                    holder.commentsView.setText(holder.commentsText);
                }
                // Tapping a comment toggles between the collapsed and the full text.
                holder.commentsView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A trailing ">" marks the collapsed state, because only the "View More >"
                        // link ends with it. Expanding shows the full original comment followed by
                        // "View Less".
                        if (holder.commentsView.getText().toString().endsWith(">")) {
                            holder.commentsView.setText(Html.fromHtml(items.get(position).getComments() + "<font color='red'> <u>View Less</u></font>"));
                        } else if (holder.commentsView.getText().toString().length() > CHARACTER_LENGTH) {
                            holder.commentsText = holder.commentsText.substring(0, CHARACTER_LENGTH) + "...";
                            holder.commentsView.setText(Html.fromHtml(holder.commentsText + "<font color='red'> <u>View More ></u></font>"));
                        }
                        holder.commentsView.setClickable(true);
                    }

                });
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        /**
         * Every row uses the single layout resource given to the constructor.
         */
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(layoutResId, parent, false);

            return new ViewHolder(view);
        }

        /**
         * commentsText keeps this row's current, possibly truncated comment so the click handler
         * can collapse it again.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            TextView serviceTypeView, staffSupportView, individualResponseView, locationView, commentsView, valuedOutcomeView;
            String commentsText;

            public ViewHolder(View view) {
                super(view);
                try {

                    serviceTypeView = view.findViewById(R.id.service_typetextview);
                    staffSupportView = view.findViewById(R.id.staffsupport_textview);
                    individualResponseView = view.findViewById(R.id.individual_resp_txtview);
                    locationView = view.findViewById(R.id.location_txtview);
                    commentsView = view.findViewById(R.id.comments_txtview);
                    valuedOutcomeView = view.findViewById(R.id.textViewValueOutcome);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
    }

}
