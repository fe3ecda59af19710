/*
 * Shows the service-performed details of one attendance record for a client: the work location, a
 * description and a list of services grouped under headers. onCreate builds the views and a
 * non-cancelable progress dialog, then starts a token check through CheckTokenExpiry. Its results
 * arrive through the refreshToken callbacks, and only refreshTokenDone asks SDSHelper for the
 * service list. That request reports back through the activity callbacks. activityDone reads the
 * result stored under "mData" in the map exposed by getExtra and fills the screen. Each callback
 * posts its UI work through mHandler, which is created in onCreate, so that work runs on the main
 * thread.
 */
package com.talbeno.android.everomycareportal.SDS;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talbeno.android.everomycareportal.Helper.CheckTokenExpiry;
import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.Helper.SDSHelper;
import com.talbeno.android.everomycareportal.HomeActivity;
import com.talbeno.android.everomycareportal.Model.AttendanceSempSelectedActivity;
import com.talbeno.android.everomycareportal.Model.AttendanceSempStaffActionResult;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.Model.SDSAttendanceViewServiceIds;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.SettingsScreen;
import com.talbeno.android.everomycareportal.Utils.BaseAppCompatActivity;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.RefreshTokenViewDelegates;

import java.util.ArrayList;
import java.util.HashMap;

public class AttendanceSempServiceActivity extends BaseAppCompatActivity implements CommonViewDelegates, RefreshTokenViewDelegates {
    private ImageView userImage;
    private TextView mDescriptionTextView, userNametxt, otherDetailstxt, mAddresstxt, mNorecordsTextView;
    private RecyclerView mServiceRecyclerView;
    private LinearLayout mVisibilityLayout;
    private RadioButton mWorkPlaceRadioButton, mOtherRadioButton;
    private Handler mHandler;
    private ProgressDialog progressDialog;
    private DatabaseHelper dbHelper;
    private ClientInfo clientInfo;
    private SDSHelper sdsHelper;
    private CheckTokenExpiry checkTokenExpiry;
    /**
     * Shared result map handed out by getExtra; activityDone expects the service detail under key
     * "mData".
     */
    private HashMap<String, Object> extras;
    /**
     * Last loaded detail; null hides the location, description and list section.
     */
    private AttendanceSempStaffActionResult staffActionDetail;
    /**
     * Taken unchanged from the intent extra "SDSSERVICEIDs" and passed straight into the service
     * request.
     */
    SDSAttendanceViewServiceIds serviceIds;

    private void intitialization() {
        try {
            mAddresstxt = (TextView) findViewById(R.id.addresstextview);
            userNametxt = (TextView) findViewById(R.id.user_name);
            otherDetailstxt = (TextView) findViewById(R.id.other_details);
            userImage = (ImageView) findViewById(R.id.user_icon_imageView);
            mServiceRecyclerView = (RecyclerView) findViewById(R.id.servicetypelist);
            mDescriptionTextView = (TextView) findViewById(R.id.description_textview);
            mNorecordsTextView = (TextView) findViewById(R.id.textviewNoDuration);
            mWorkPlaceRadioButton = (RadioButton) findViewById(R.id.workplace_radiobutton);
            mOtherRadioButton = (RadioButton) findViewById(R.id.other_radiobutton);
            mVisibilityLayout = (LinearLayout) findViewById(R.id.visibility_layout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void activityAborted(final String msg) {
        try {

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    CommonUtils commonUtils = new CommonUtils(AttendanceSempServiceActivity.this);
                    if (commonUtils.isConnectingToInternet(AttendanceSempServiceActivity.this)) {
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), msg);
                    } else {
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void activityCompleted() {

    }

    @Override
    public void activityDone() {
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    // Null when no "mData" entry was stored, which leads to the else branch that
                    // hides the whole detail section.
                    staffActionDetail = (AttendanceSempStaffActionResult) extras.get("mData");

                    if (staffActionDetail != null) {

                        mVisibilityLayout.setVisibility(View.VISIBLE);
                        // A specifyLocation of "0" after trimming means the workplace address is
                        // shown. Any other value, including null, shows the free-text other
                        // locations and checks the Other radio button.
                        if (staffActionDetail.getSpecifyLocation() != null && staffActionDetail.getSpecifyLocation().trim().equals("0")) {

                            // Street and city form one part and state and zip another, joined with
                            // markup that Html.fromHtml renders in the next line.
                            String address = staffActionDetail.getStreet() + ", " + staffActionDetail.getCity() + "</br>" + staffActionDetail.getState() + ", " + staffActionDetail.getZip();
                            mAddresstxt.setText(Html.fromHtml(address));
                            mWorkPlaceRadioButton.setChecked(true);
                            mOtherRadioButton.setChecked(false);
                        } else {
                            mAddresstxt.setText(staffActionDetail.getOtherLocations());
                            mWorkPlaceRadioButton.setChecked(false);
                            mOtherRadioButton.setChecked(true);
                        }
                        // The radio buttons only reflect the stored choice; making them
                        // non-clickable keeps the screen read-only.
                        mWorkPlaceRadioButton.setClickable(false);
                        mOtherRadioButton.setClickable(false);

                        mDescriptionTextView.setText(staffActionDetail.getServicePerformed());


                        // A null or empty service list shows the no-records text in place of the
                        // list.
                        if (staffActionDetail.getSelectedServiceList() != null && staffActionDetail.getSelectedServiceList().size() > 0) {
                            mServiceRecyclerView.setVisibility(View.VISIBLE);
                            mNorecordsTextView.setVisibility(View.GONE);
                            mServiceRecyclerView.setLayoutManager(new LinearLayoutManager(AttendanceSempServiceActivity.this));
                            ServiceListAdapter servicelistadapter = new ServiceListAdapter(staffActionDetail.getSelectedServiceList());
                            mServiceRecyclerView.setAdapter(servicelistadapter);

                        } else {
                            mServiceRecyclerView.setVisibility(View.GONE);
                            mNorecordsTextView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mVisibilityLayout.setVisibility(View.GONE);

                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void activityLogout() {
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    Toast.makeText(AttendanceSempServiceActivity.this,getString(R.string.session_expired),Toast.LENGTH_SHORT).show();
                    CommonUtils commonUtils = new CommonUtils(AttendanceSempServiceActivity.this);
                    commonUtils.logoutApp();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void activityStarted() {

        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null) {
                        progressDialog.show();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void activityStopped(final String message) {
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    CommonUtils commonUtils = new CommonUtils(AttendanceSempServiceActivity.this);
                    commonUtils.showCustomAlertDailog(getString(R.string.alert_title), message);

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public HashMap<String, Object> getExtra() {
        return extras;
    }


    /**
     * Will call when back button clicked
     *
     * @param v current view
     */
    public void onBackButton_Click(View v) {
        // Closes the screen directly; there is no fragment here to consult, unlike
        // AttendanceActivity.
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.attendance_servicedetail_semp);

            // Everything below relies on clientInfo being set here. Any exception skips the
            // remaining steps, including the token check, so nothing would load.
            if (getIntent() != null && getIntent().getExtras() != null) {
                clientInfo = getIntent().getParcelableExtra("INDIVIDUAL_DETAILS");
                serviceIds = getIntent().getParcelableExtra("SDSSERVICEIDs");
            }
            intitialization();
            extras = new HashMap<>();
            mHandler = new Handler();
            dbHelper = new DatabaseHelper(this);
            TextView headerText = (TextView) findViewById(R.id.list_header_text);
            headerText.setText("Service Performed");
            userNametxt.setText(clientInfo.getClientName());
            otherDetailstxt.setText(clientInfo.getClientAge() + " Years, " + clientInfo.getClientGender());
            CommonUtils commonUtils = new CommonUtils(this);
            commonUtils.setUserImage(clientInfo.getClientGender(), clientInfo.getClientImage(), userImage);
            sdsHelper = new SDSHelper(this, this);
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.progress_message));
            // A non-cancelable dialog stops the user dismissing it while a request is still
            // running.
            progressDialog.setCancelable(false);

            AppCompatTextView userTextView = (AppCompatTextView) findViewById(R.id.txtLoginUserName);
            userTextView.setText(dbHelper.getLoginInfo().getFullName());
            checkTokenExpiry = new CheckTokenExpiry(this, this);
            // Starts the chain: the outcome comes back through the refreshToken callbacks, and
            // only refreshTokenDone goes on to request the service list.
            checkTokenExpiry.checkTokenTime();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Will call when user click Launch button, app will navigate to Launchpad screen
     *
     * @param v current view
     */
    public void onLaunchpadClick(View v) {
        // Same navigation as AttendanceActivity: it clears activities above an existing
        // HomeActivity and closes this screen. ENABLE_DASHBOARD is sent as the string "TRUE".
        startActivity(new Intent(this, HomeActivity.class).putExtra("INDIVIDUAL", clientInfo).putExtra("ENABLE_DASHBOARD", "TRUE").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    /**
     * Will call when menu button click, app will show the settings menu
     *
     * @param v current view
     */
    public void onNavigationClick(View v) {
        // Opens settings and tags the caller as "ATTENDANCE" so the settings screen knows where it
        // came from, along with the current client.
        Intent i = new Intent(this, SettingsScreen.class).putExtra("CLASS", "ATTENDANCE").putExtra("INDIVIDUAL", clientInfo);
        startActivity(i);
    }

    @Override
    public void refreshTokenAborted() {
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    CommonUtils commonUtils = new CommonUtils(AttendanceSempServiceActivity.this);
                    if (commonUtils.isConnectingToInternet(AttendanceSempServiceActivity.this)) {
                        commonUtils.showRefreshLogoutDialog(getString(R.string.http_error));
                    } else {
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void refreshTokenDone() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    LoginInfo loginInfo = dbHelper.getLoginInfo();
                    // Uses the first agency in the list. If the list is empty, get(0) throws, the
                    // catch below absorbs it, and no request is sent.
                    sdsHelper.getAttendanceSempServiceList(loginInfo.getAccessToken(),serviceIds,loginInfo.getAgencyArrayList().get(0));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

    }

    @Override
    public void refreshTokenError(final String msg) {

        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        CommonUtils commonUtils = new CommonUtils(AttendanceSempServiceActivity.this);
                        commonUtils.showRefreshLogoutDialog(msg);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void refreshTokenStarted() {
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null) {
                        progressDialog.show();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows a flat list that mixes header rows and item rows. Every row inflates one layout
     * holding both a header section and an item section, and binding shows one and hides the
     * other.
     */
    private class ServiceListAdapter extends RecyclerView.Adapter<ServiceListAdapter.CustomViewHolder> {
        private LayoutInflater mInflater;
        ArrayList<AttendanceSempSelectedActivity> items;
        View rowView;

        ServiceListAdapter(ArrayList<AttendanceSempSelectedActivity> data) {
            this.mInflater = LayoutInflater.from(AttendanceSempServiceActivity.this);
            items = data;
        }

        @Override
        public ServiceListAdapter.CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            rowView = mInflater.inflate(R.layout.attendencesempservicelist_row, parent, false);
            return new ServiceListAdapter.CustomViewHolder(rowView);
        }

        @Override
        public void onBindViewHolder(ServiceListAdapter.CustomViewHolder holder, int position) {
            try {
                if (items.get(position).isHeader()) {
                    holder.headerLayout.setVisibility(View.VISIBLE);
                    holder.itemLayout.setVisibility(View.GONE);
                    holder.serviceLabel.setVisibility(View.VISIBLE);
                    holder.allowableLabel.setVisibility(View.GONE);
                    holder.serviceHeaderText.setText(items.get(position).getServiceTxt());
                } else {
                    holder.headerLayout.setVisibility(View.GONE);
                    holder.itemLayout.setVisibility(View.VISIBLE);
                    holder.serviceItemText.setText(items.get(position).getSempActivityName());
                    holder.serviceLabel.setVisibility(View.GONE);
                    // This assumes a header comes before every item. At position 0, a non-header
                    // row makes get(-1) throw, which the catch absorbs after the visibility
                    // changes above have already been applied.
                    if (items.get(position - 1).isHeader()) {
                        holder.allowableLabel.setVisibility(View.VISIBLE);
                    } else {
                        holder.allowableLabel.setVisibility(View.GONE);
                    }
                }
                holder.itemView.setTag(position);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Looks up both sections once for each inflated row, so binding only toggles visibility
         * and sets text.
         */
        class CustomViewHolder extends RecyclerView.ViewHolder {
            TextView serviceHeaderText, serviceItemText, allowableLabel, serviceLabel;
            LinearLayout headerLayout, itemLayout;


            private CustomViewHolder(View view) {
                super(view);
                try {
                    serviceHeaderText = (TextView) itemView.findViewById(R.id.serviceheader_text);
                    serviceItemText = (TextView) itemView.findViewById(R.id.serviceitem_text);
                    serviceLabel = (TextView) itemView.findViewById(R.id.service_label);
                    allowableLabel = (TextView) itemView.findViewById(R.id.allowable_label);
                    headerLayout = (LinearLayout) itemView.findViewById(R.id.serviceheader_layout);
                    itemLayout = (LinearLayout) itemView.findViewById(R.id.serviceitem_layout);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
