/*
 * Shows the details of one attendance service for one individual. onCreate puts the client header
 * from the "INDIVIDUAL_DETAILS" intent extra into the layout. When the intent has extras, it also
 * calls checkTokenTime on CheckTokenExpiry. In refreshTokenDone, SDSHelper is asked for the detail
 * using the stored access token, the "SDSSERVICEIDs" extra and the first agency. The helper's
 * status callbacks drive a shared progress dialog. activityDone reads the result from the extras
 * map under "mData" (the same map getExtra returns) and fills the text fields and two lists.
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
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talbeno.android.everomycareportal.Helper.CheckTokenExpiry;
import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.Helper.SDSHelper;
import com.talbeno.android.everomycareportal.HomeActivity;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.Model.SDSAttendanceViewServiceIds;
import com.talbeno.android.everomycareportal.Model.SDSSAttendanceSelfHiredList;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.Utils.BaseAppCompatActivity;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.RefreshTokenViewDelegates;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements both delegate interfaces because CheckTokenExpiry and SDSHelper are each built with
 * this activity as both context and listener, so one object receives token-refresh and
 * request-status callbacks.
 */
public class AttendanceServiceDetailsActivity extends BaseAppCompatActivity implements RefreshTokenViewDelegates,
        CommonViewDelegates {

    private ViewGroup vgLinear;
    private TextView txtUserName, txtOther, serviceTextView, methodTextView, comments,
            commentsBy, serviceLocation,individualResponse;
    private ListView staffSupportList, allowableactivityList;
    private DatabaseHelper dbHelper;
    /**
     * Shared with SDSHelper through getExtra; it starts empty and activityDone expects the fetched
     * detail under the key "mData".
     */
    private HashMap<String, Object> extras;
    private SDSHelper sdsHelper;
    private ClientInfo clientInfo;
    private ImageView userImage;
    private CommonUtils commonUtils;
    private Boolean isTablet;
    /**
     * Read from the intent and passed unchanged to getAttendanceSelfHiredDetail; it stays null if
     * the intent lacks it.
     */
    private SDSAttendanceViewServiceIds attendanceViewServiceIDs;
    /**
     * Created in onCreate on the main thread, so every runnable the callbacks post runs on the UI
     * thread whatever thread the helper calls back on.
     */
    private Handler mHandler;
    /**
     * Null until activityDone assigns it; fillFields reads it directly.
     */
    private SDSSAttendanceSelfHiredList selfHiredServiceDetails;
    private ProgressDialog progressDialog;
    /**
     * Made visible only in activityDone, just before the fields are filled.
     */
    private LinearLayout visibilityLayout;
    /**
     * Row count passed to adjustListHeightToSpecificRowCount for both the allowable activity list
     * and the staff support list.
     */
    private int Rowcount = 3;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            //sets the device orientation to portrait mode if not tablet
            new CommonUtils(this).setPORTRAITforMobile();
            //sets main layout as contentview
            setContentView(R.layout.attendance_service_detail_view);
            // Built here, but checkTokenTime is called only further down, once the intent extras
            // have been read.
            CheckTokenExpiry expiry = new CheckTokenExpiry(this, this);
            // initialisation
            mHandler = new Handler();
            sdsHelper = new SDSHelper(this, this);
            commonUtils = new CommonUtils(this);
            progressDialog = new ProgressDialog(this);
            dbHelper = new DatabaseHelper(this);
            extras = new HashMap<>();
            //check if tablet will return true else will handle false(for mobile)
            isTablet = getResources().getBoolean(R.bool.isTablet);
            //function to initialise all the views
            initialization();
            progressDialog.setMessage(getString(R.string.progress_message));
            progressDialog.setCancelable(false);
            vgLinear.setVisibility(View.VISIBLE);
            // Without extras no token check is made, so no detail request is sent and the screen
            // keeps the layout's default contents.
            if (getIntent() != null && getIntent().getExtras() != null) {
                clientInfo = getIntent().getParcelableExtra("INDIVIDUAL_DETAILS");
                attendanceViewServiceIDs = getIntent().getParcelableExtra("SDSSERVICEIDs");
                // Called after both parcelables are read, so a later refreshTokenDone has
                // attendanceViewServiceIDs available.
                expiry.checkTokenTime();
            }
            if (clientInfo != null) {
                txtUserName.setText(clientInfo.getClientName());
                // For example, age 30 and gender "Female" display as "30 Years, Female".
                txtOther.setText(clientInfo.getClientAge() + " Years, " + clientInfo.getClientGender());
                commonUtils.setUserImage(clientInfo.getClientGender(), clientInfo.getClientImage(), userImage);
            }

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs from activityDone after selfHiredServiceDetails is set. Any exception, such as a null
     * detail object, is printed, and fields set before the failure keep their new values.
     */
    private void fillFields() {
        try {
            serviceTextView.setText(selfHiredServiceDetails.getService());
            methodTextView.setText(selfHiredServiceDetails.getMethodsUnformatedTxt());
            // Comments and author are shown after a " : " prefix; for example, "Done" appears as "
            // : Done".
            comments.setText(" : "+selfHiredServiceDetails.getComments());
            commentsBy.setText(" : "+selfHiredServiceDetails.getCommentsBy());
            serviceLocation.setText(selfHiredServiceDetails.getServiceLocation());
            individualResponse.setText(selfHiredServiceDetails.getInResponse());

            // A null or empty activity list hides the ListView and shows the EmptyTextView
            // placeholder instead.
            if (selfHiredServiceDetails.getSdsAllowableActivityList() != null && selfHiredServiceDetails.getSdsAllowableActivityList().size() > 0) {
                allowableactivityList.setVisibility(View.VISIBLE);
                (findViewById(R.id.EmptyTextView)).setVisibility(View.GONE);
                CustomAllowableAdapter adapterChoosePlacesAdapter = new CustomAllowableAdapter(this, R.layout.row_attendance_allowable_activity, selfHiredServiceDetails.getSdsAllowableActivityList());
                allowableactivityList.setAdapter(adapterChoosePlacesAdapter);
                // The height is adjusted only after the adapter is set, so the rows exist when it
                // is sized.
                commonUtils.adjustListHeightToSpecificRowCount(allowableactivityList, Rowcount, this);
            } else {
                allowableactivityList.setVisibility(View.GONE);
                (findViewById(R.id.EmptyTextView)).setVisibility(View.VISIBLE);
            }
            // Same pattern for staff support, with EmptyRecordsTextView as the placeholder.
            if (selfHiredServiceDetails.getSdsStaffSupport()!= null && selfHiredServiceDetails.getSdsStaffSupport().size() > 0) {
                staffSupportList.setVisibility(View.VISIBLE);
                (findViewById(R.id.EmptyRecordsTextView)).setVisibility(View.GONE);
                CustomSupportAdapter customSpinnerAdapterService = new CustomSupportAdapter(this, R.layout.row_staff_support, selfHiredServiceDetails.getSdsStaffSupport());
                staffSupportList.setAdapter(customSpinnerAdapterService);
                commonUtils.adjustListHeightToSpecificRowCount(staffSupportList, Rowcount, this);
            } else {
                staffSupportList.setVisibility(View.GONE);
                (findViewById(R.id.EmptyRecordsTextView)).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds every view field by id. A failure is only printed, which leaves the later fields null.
     */
    private void initialization() {
        try {
            vgLinear = (ViewGroup) findViewById(R.id.linearMain);
            txtUserName = (TextView) findViewById(R.id.user_name);
            txtOther = (TextView) findViewById(R.id.other_details);
            userImage = (ImageView) findViewById(R.id.user_icon_imageView);
            serviceTextView = findViewById(R.id.service_text);
            methodTextView = findViewById(R.id.method_text);
            comments = findViewById(R.id.comments_text);
            commentsBy = findViewById(R.id.eomment_by_text);
            serviceLocation = findViewById(R.id.service_location);
            staffSupportList = findViewById(R.id.staff_support_list);
            allowableactivityList = findViewById(R.id.allowable_list);
            individualResponse = findViewById(R.id.individual_response_textview);
            visibilityLayout  = findViewById(R.id.visibility_layout);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Called when a request fails. After dismissing the dialog, it shows the server's message if
     * the device is online, and a no-network alert otherwise.
     */
    @Override
    public void activityAborted(final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    //get instance of CommonUtils class
                    CommonUtils commonUtils = new CommonUtils(AttendanceServiceDetailsActivity.this);
                    //if network is available it shows msg(parameter)
                    if (commonUtils.isConnectingToInternet(AttendanceServiceDetailsActivity.this)) {
                        //shows "Alert" as title and msg as message
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), msg);
                    } else {
                        //shows "Alert" as title and "Network not found" as msg
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Intentionally takes no action for this status.
     */
    @Override
    public void activityCompleted() {

    }

    @Override
    public void activityDone() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    // The cast fails if "mData" holds another type; the exception is caught below
                    // and the detail area stays unfilled.
                    selfHiredServiceDetails = (SDSSAttendanceSelfHiredList) extras.get("mData");
                    visibilityLayout.setVisibility(View.VISIBLE);
                    fillFields();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Session ended: dismisses the dialog, tells the user with a toast and logs out of the app
     * through CommonUtils.
     */
    @Override
    public void activityLogout() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(AttendanceServiceDetailsActivity.this, getString(R.string.session_expired), Toast.LENGTH_SHORT).show();
                    CommonUtils commonUtils = new CommonUtils(AttendanceServiceDetailsActivity.this);
                    commonUtils.logoutApp();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the dialog only if it is not already showing, so repeated start callbacks don't stack
     * dialogs.
     */
    @Override
    public void activityStarted() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                //checks if progressdialog is not showing
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        });
    }

    /**
     * Request stopped with a message: dismisses the dialog and shows the message as a short toast
     * using the application context.
     */
    @Override
    public void activityStopped(final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    //checks if progressDialog is showing
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    //displays a toast with msg
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns the field itself, so entries the helper adds are seen by activityDone.
     */
    @Override
    public HashMap<String, Object> getExtra() {
        return extras;
    }

    /**
     * Closes this screen and returns to the previous activity in the back stack.
     */
    public void onBackButton_Click(View view) {
        finish();
    }

    public void onLaunchpadClick(View view) {
        // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing HomeActivity in the task.
        // The client and the string "TRUE" for ENABLE_DASHBOARD are passed along, and finish then
        // closes this screen as well.
        startActivity(new Intent(this, HomeActivity.class).putExtra("INDIVIDUAL", (clientInfo))
                .putExtra("ENABLE_DASHBOARD", "TRUE")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    /**
     * Token refresh failed: if the device is online, shows the logout dialog with the HTTP error
     * text; otherwise shows the no-network alert.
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
                    //get instance of CommonUtils class
                    CommonUtils commonUtils = new CommonUtils(AttendanceServiceDetailsActivity.this);
                    //if network is available it shows the logout dialog
                    if (commonUtils.isConnectingToInternet(AttendanceServiceDetailsActivity.this)) {
                        //shows logout dialog with http error as msg
                        commonUtils.showRefreshLogoutDialog(getString(R.string.http_error));
                    } else {
                        //shows "Alert" as title and "Network not found" as msg
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the detail request once the token is valid, using login info freshly read from the
     * database. If the login info is missing or the agency list is empty, the exception is only
     * printed and no request is sent.
     */
    @Override
    public void refreshTokenDone() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    LoginInfo loginInfo = dbHelper.getLoginInfo();
                    sdsHelper.getAttendanceSelfHiredDetail(loginInfo.getAccessToken(), attendanceViewServiceIDs, loginInfo.getAgencyArrayList().get(0));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Shows the logout dialog with the error message from the refresh.
     */
    @Override
    public void refreshTokenError(final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    CommonUtils commonUtils = new CommonUtils(AttendanceServiceDetailsActivity.this);
                    commonUtils.showRefreshLogoutDialog(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Unlike activityStarted, this calls show without checking isShowing.
     */
    @Override
    public void refreshTokenStarted() {
        //runs on UI thread
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    //checks if progressdialog exists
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
     * Inner (non-static) class so it can use the enclosing activity's getSystemService. Each row
     * shows one allowable activity's type and a checkbox.
     */
    class CustomAllowableAdapter extends ArrayAdapter<SDSSAttendanceSelfHiredList.AllowableActivityList> {
        ArrayList<SDSSAttendanceSelfHiredList.AllowableActivityList> allowableActivities;
        Context context;
        int layoutId;
        LayoutInflater inflater;

        CustomAllowableAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull ArrayList<SDSSAttendanceSelfHiredList.AllowableActivityList> spinnerList1) {
            super(context, resource, spinnerList1);
            this.context = context;
            this.layoutId = resource;
            allowableActivities = spinnerList1;
            // Resolved on the enclosing activity, not on the passed context.
            inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        }

        @Override
        @NonNull
        public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            try {
                // Rows are recycled, so every view state below is set in both branches; otherwise
                // a reused row would keep the previous item's checkbox or divider.
                if (convertView == null) {
                    //inflate the layout
                    convertView = inflater.inflate(layoutId, parent, false);
                }

                TextView textView = convertView.findViewById(R.id.textViewAllowable);
                CheckBox allowable_checked = convertView.findViewById(R.id.allowable_checked);
                textView.setText(allowableActivities.get(position).getActivityType());

                // Only the exact value 1 checks the box; for example, 0 or 2 leave it unchecked.
                if (allowableActivities.get(position).getIsExists() == 1) {
                    allowable_checked.setChecked(true);
                } else {
                    allowable_checked.setChecked(false);
                }

                View viewDivider;
                viewDivider = convertView.findViewById(R.id.viewDivider);
                // Hides the divider under the last row; with four activities, only position 3 has
                // no divider.
                if (position == (allowableActivities.size() - 1)) {
                    viewDivider.setVisibility(View.GONE);
                } else {
                    viewDivider.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns the view even if filling it failed, so the list still gets a row.
            return convertView;
        }
    }

    /**
     * Each row shows a staff support name and its prompt count, with a title bar above the first
     * row only.
     */
    class CustomSupportAdapter extends ArrayAdapter<SDSSAttendanceSelfHiredList.StaffSupport> {
        ArrayList<SDSSAttendanceSelfHiredList.StaffSupport> staffSupports;
        Context context;
        int layoutId;
        LayoutInflater inflater;

        CustomSupportAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull ArrayList<SDSSAttendanceSelfHiredList.StaffSupport> spinnerList1) {
            super(context, resource, spinnerList1);
            this.context = context;
            this.layoutId = resource;
            staffSupports = spinnerList1;
            inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        }

        @Override
        @NonNull
        public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            try {
                if (convertView == null) {
                    //inflate the layout
                    convertView = inflater.inflate(layoutId, parent, false);
                }

                TextView textView = convertView.findViewById(R.id.textViewStaffSupportType);
                TextView prompt = convertView.findViewById(R.id.textviewPrompt);
                textView.setText(staffSupports.get(position).getStaffSupportName());
                // Converted to a string so the count is shown as digits instead of going to a
                // setText overload that takes a resource id.
                prompt.setText(String.valueOf(staffSupports.get(position).getPromptCount()));

                View viewDivider;
                viewDivider = convertView.findViewById(R.id.viewDivider);
                // The title bar acts as a list header: visible at position 0 and hidden on every
                // other row, including recycled ones.
                if (position == 0) {
                    convertView.findViewById(R.id.linearTitlebar).setVisibility(View.VISIBLE);
                } else {
                    convertView.findViewById(R.id.linearTitlebar).setVisibility(View.GONE);
                }
                // Divider hidden under the last row; with three entries, position 2 has none.
                if (position == (staffSupports.size() - 1)) {
                    viewDivider.setVisibility(View.GONE);
                } else {
                    viewDivider.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }
}
