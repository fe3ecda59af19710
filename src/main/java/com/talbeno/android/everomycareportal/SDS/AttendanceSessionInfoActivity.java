/*
 * Shows the details of one attendance session for a client: a header with the client's name, age,
 * gender and picture, then the session's employee, status, call type, phone numbers, notes and a
 * list of attendees. onCreate reads the client and the service group id from the launching intent
 * and starts a token check. When the token callbacks report success, the session is requested with
 * the stored access token, the group id and the first agency of the logged-in user. activityDone
 * then takes the session from the shared extras map under "mData" and fills the views. Every
 * callback posts its work to a Handler created in onCreate, so view changes run on the main
 * thread; the progress dialog opens when the token refresh starts and is closed by the result,
 * error and logout callbacks.
 */
package com.talbeno.android.everomycareportal.SDS;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneNumberUtils;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.Model.SDSAttendanceSession;
import com.talbeno.android.everomycareportal.Model.SDSAttendeeList;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.SettingsScreen;
import com.talbeno.android.everomycareportal.Utils.BaseAppCompatActivity;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.RefreshTokenViewDelegates;

import java.util.ArrayList;
import java.util.HashMap;

public class AttendanceSessionInfoActivity extends BaseAppCompatActivity implements RefreshTokenViewDelegates, CommonViewDelegates {
    /**
     * txtNoRecords is only null-checked before use and is never bound by intialization.
     */
    private TextView txtUserName, txtOther, describeTextView, mEmptyList, employeeName, telehealthType, callTo, callFrom,sessionStatus,followUpTextView,commentTextView, describeLabel,txtNoRecords,respiteText;
    private RecyclerView recyclerAttendees;
    private SDSHelper sdsHelper;
    private ImageView userImage;
    private ProgressDialog progressDialog;
    private Handler mHandler;
    private ClientInfo clientInfo;
    private CommonUtils commonUtils;
    /**
     * Map handed out through getExtra; activityDone reads the loaded session from it under the key
     * "mData", and nothing in this class puts into it.
     */
    private HashMap<String, Object> extras;
    /**
     * Stays null until activityDone runs; the three full-view click handlers read it, so before a
     * successful load their calls throw and the exception is caught and printed.
     */
    private SDSAttendanceSession sdsAttendanceSession = null;
    private CheckTokenExpiry checkTokenExpiry;
    private DatabaseHelper dbHelper;
    private ViewGroup vgLinear;
    private LinearLayout mHeaderLabel = null,visibilityLayout;
    /**
     * Row layout for the attendee adapter, assigned at the end of onCreate and read only when
     * activityDone builds the adapter.
     */
    private int layout;
    /**
     * Stays 0 when the intent carries no "clientServiceGroupID" extra, and that 0 is what
     * refreshTokenDone sends.
     */
    private int clientServiceGroupID = 0;
    private GlobalData globalData;

    /**
     * Maps null to "" so setText and the string comparisons in activityDone never get null; any
     * non-null value passes through unchanged.
     */
    private String checkNull(String string) {
        if (string == null) {
            return "";
        } else {
            return string;
        }
    }

    /**
     * Binds the view fields; it must run after setContentView, because findViewById searches the
     * content view that was set.
     */
    private void intialization() {
        try {
            recyclerAttendees = (RecyclerView) findViewById(R.id.attendees_list);
            mEmptyList = (TextView) findViewById(R.id.EmptyRecordsTextView);
            vgLinear = (ViewGroup) findViewById(R.id.linearMain);
            txtUserName = (TextView) findViewById(R.id.user_name);
            txtOther = (TextView) findViewById(R.id.other_details);
            userImage = (ImageView) findViewById(R.id.user_icon_imageView);
            commentTextView = (TextView) findViewById(R.id.comments_txtview);
            followUpTextView = (TextView) findViewById(R.id.followup_txtview);
            visibilityLayout=(LinearLayout)findViewById(R.id.visibility_layout);
            sessionStatus = (TextView) findViewById(R.id.txtSessionStatus);
            employeeName = (TextView) findViewById(R.id.txtEmployee);
            telehealthType = (TextView) findViewById(R.id.txtTelehealthType);
            mHeaderLabel = (LinearLayout) findViewById(R.id.header_linearLayout);
            describeLabel = (TextView) findViewById(R.id.describe_label);
            describeTextView = (TextView) findViewById(R.id.describe_txtview);
            callFrom = (TextView) findViewById(R.id.txtCallFrom);
            callTo = (TextView) findViewById(R.id.txtCallTo);
            respiteText = (TextView) findViewById(R.id.txtRespite);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendnace_sessioninfo);
        sdsHelper = new SDSHelper(this, this);
        checkTokenExpiry = new CheckTokenExpiry(this, this);
        mHandler = new Handler();
        progressDialog = new ProgressDialog(this);
        dbHelper = new DatabaseHelper(this);
        extras = new HashMap<>();
        globalData = ((GlobalData) getApplicationContext());
        commonUtils = new CommonUtils(this);
        // Views are bound before the header text below uses them.
        intialization();
        progressDialog.setMessage(getString(R.string.progress_message));
        progressDialog.setCancelable(false);
        // The token check, and so the whole load chain, starts only when the intent has extras;
        // without them no session request is made.
        if (getIntent() != null && getIntent().getExtras() != null) {
            clientInfo = getIntent().getParcelableExtra("INDIVIDUAL_DETAILS");
            clientServiceGroupID = getIntent().getIntExtra("clientServiceGroupID", 0);
            checkTokenExpiry.checkTokenTime();
        }
        txtUserName.setText(clientInfo.getClientName());
        txtOther.setText(clientInfo.getClientAge() + " Years" + ", " + clientInfo.getClientGender());
        commonUtils.setUserImage(clientInfo.getClientGender(),clientInfo.getClientImage(),userImage);
        AppCompatTextView headerText=findViewById(R.id.txtLoginUserName);
        // The header shows the name of the logged-in user from the local database, not the
        // client's name.
        headerText.setText(dbHelper.getLoginInfo().getFullName());
        layout=R.layout.row_attendance_session;
    }

    @Override
    public void refreshTokenStarted() {
        // Shows the progress dialog while the token is refreshed; the dialog stays up through the
        // session request until a later callback dismisses it.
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
     * Called after the token is confirmed or renewed, so the token read from the database here is
     * the current one.
     */
    @Override
    public void refreshTokenDone() {
          mHandler.post(new Runnable() {
                     @Override
                     public void run() {
                         try {

                             LoginInfo loginInfo = dbHelper.getLoginInfo();
                             // Uses only the first agency of the login; an empty agency list
                             // throws here, and the exception is caught and printed.
                             sdsHelper.getAttendanceSessionInfo(loginInfo.getAccessToken(),clientServiceGroupID ,loginInfo.getAgencyArrayList().get(0));


                         } catch (Exception e) {
                             e.printStackTrace();
                         }
                     }
                 }
          );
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
                    // txtNoRecords is never assigned in this class, so this guard skips the call.
                    if (txtNoRecords != null) {
                        txtNoRecords.setVisibility(View.GONE);
                    }
                    CommonUtils commonUtils = new CommonUtils(AttendanceSessionInfoActivity.this);
                    // With a connection the failure is treated as a server problem and the
                    // refresh/logout dialog is shown; with no connection only the no-network alert
                    // is shown.
                    if (commonUtils.isConnectingToInternet(AttendanceSessionInfoActivity.this)) {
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
    public void refreshTokenError(final String sErrMsg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (txtNoRecords != null) {
                        txtNoRecords.setVisibility(View.GONE);
                    }
                    CommonUtils commonUtils = new CommonUtils(AttendanceSessionInfoActivity.this);
                    // Unlike refreshTokenAborted, the server's message goes to the refresh/logout
                    // dialog whatever the network state.
                    commonUtils.showRefreshLogoutDialog(sErrMsg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void onLaunchpadClick(View v) {
        try {
            Intent launchpadIntent = new Intent(this, HomeActivity.class);
            launchpadIntent.putExtra("INDIVIDUAL", clientInfo);
            launchpadIntent.putExtra("ENABLE_DASHBOARD", "TRUE");
            // CLEAR_TOP brings an existing HomeActivity to the top and closes the activities above
            // it, and finish() then closes this screen as well.
            launchpadIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(launchpadIntent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Left empty; the progress dialog is driven by refreshTokenStarted and the result callbacks
     * instead.
     */
    @Override
    public void activityStarted() {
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
                    // The details container becomes visible only once data has arrived.
                    visibilityLayout.setVisibility(View.VISIBLE);
                    sdsAttendanceSession = (SDSAttendanceSession) extras.get("mData");
                    employeeName.setText(checkNull(sdsAttendanceSession.getEmployeeName()));
                    commentTextView.setText(checkNull(sdsAttendanceSession.getSessionStatusComments()));
                    followUpTextView.setText(checkNull(sdsAttendanceSession.getFollowupPlans()));
                    sessionStatus.setText(checkNull(sdsAttendanceSession.getSessionSuccessful()));
                    telehealthType.setText(checkNull(sdsAttendanceSession.getTypeofCall()));
                    describeTextView.setText(checkNull(sdsAttendanceSession.getDescribeCallDetail()));
                    // Case-insensitive match on the internal call-type name; only phone calls keep
                    // the call-from and call-to rows, and every other type hides both rows.
                    if (checkNull(sdsAttendanceSession.getTypeofCallInternalName()).toUpperCase().equalsIgnoreCase("PHONE")){
                        // For example, a stored number 5551234567 is shown as (555) 123-4567.
                        String callFromPhoneNo = convertPhoneNumberTo_USFormat(checkNull(sdsAttendanceSession.getCallFrom()));
                        callFrom.setText(callFromPhoneNo);
                        String callToPhoneNo = convertPhoneNumberTo_USFormat(checkNull(sdsAttendanceSession.getCallTo()));
                        callTo.setText(callToPhoneNo);
                    }else{
                        findViewById(R.id.call_to_layout).setVisibility(View.GONE);
                        findViewById(R.id.call_from_layout).setVisibility(View.GONE);
                    }
                    // The description row is hidden when the description text equals the fixed
                    // marker compared here, in any letter case.
                    if(checkNull(sdsAttendanceSession.getDescribeCallDetail()).toUpperCase().equalsIgnoreCase("EVEROTELEHEALTH")){
                        findViewById(R.id.describe_layout).setVisibility(View.GONE);
                    }
                    // An empty or null call type gives the generic label; a type of "Video" gives
                    // "Video call description :".
                    if(checkNull(sdsAttendanceSession.getTypeofCall()).equalsIgnoreCase("")){
                        describeLabel.setText("Describe Call :");
                    }else{
                        describeLabel.setText(sdsAttendanceSession.getTypeofCall()+" call description :");
                    }
                    // Non-empty respite text is shown with a bold "Note :" prefix parsed as HTML,
                    // for example "<b>Note : </b> Weekend only"; empty or null text hides the
                    // view.
                    if(!checkNull(sdsAttendanceSession.getRespitetext()).equalsIgnoreCase("")){
                        String respiteNote="<b>Note : </b> "+sdsAttendanceSession.getRespitetext();
                        respiteText.setText(Html.fromHtml(respiteNote));
                    }else {
                        respiteText.setVisibility(View.GONE);
                    }
                    // The list needs at least one attendee; with a null or empty list, the list
                    // and its header row are hidden and the empty-list text is shown.
                    if (sdsAttendanceSession != null && sdsAttendanceSession.getAttendeeList() != null && sdsAttendanceSession.getAttendeeList().size() > 0) {
                        SessionListAdapter sessionListAdapter = new SessionListAdapter(AttendanceSessionInfoActivity.this, layout, sdsAttendanceSession.getAttendeeList());
                        // setHasFixedSize tells RecyclerView that content changes do not change
                        // its own size.
                        recyclerAttendees.setHasFixedSize(true);
                        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(AttendanceSessionInfoActivity.this);
                        recyclerAttendees.setLayoutManager(layoutManager);
                        recyclerAttendees.setAdapter(sessionListAdapter);
                        recyclerAttendees.setVisibility(View.VISIBLE);
                        mEmptyList.setVisibility(View.GONE);

                    } else {
                        recyclerAttendees.setVisibility(View.GONE);
                        mHeaderLabel.setVisibility(View.GONE);
                        mEmptyList.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void activityStopped(final String sErrMsg) {
        // Closes the progress dialog and shows the given message in an alert, without checking the
        // network.
        mHandler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            commonUtils.showCustomAlertDailog(getString(R.string.alert_title), sErrMsg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    @Override
    public void activityAborted(final String sErrMsg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    CommonUtils commonUtils = new CommonUtils(AttendanceSessionInfoActivity.this);
                    // With a connection the caller's message is shown; without one it is replaced
                    // by the no-network text.
                    if (commonUtils.isConnectingToInternet(AttendanceSessionInfoActivity.this)) {
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), sErrMsg);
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
    public void activityLogout() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // The toast is shown before logout so the user sees why the session ended.
                    Toast.makeText(AttendanceSessionInfoActivity.this, getString(R.string.session_expired), Toast.LENGTH_SHORT).show();
                    new CommonUtils(AttendanceSessionInfoActivity.this).logoutApp();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Opens the settings screen with the client; this activity is not finished, so Back returns
     * here.
     */
    public void onNavigationClick(View view) {
        Intent launchpadIntent = new Intent(this, SettingsScreen.class);
        launchpadIntent.putExtra("CLASS", "BROKERAGREEMENT");
        launchpadIntent.putExtra("INDIVIDUAL", clientInfo);
        startActivity(launchpadIntent);
    }

    /**
     * Formats with US rules on API 21 and later and with the single-argument formatter on older
     * versions; a null input returns null.
     */
    public String convertPhoneNumberTo_USFormat(String phoneNo) {
        String USCountryCode = null;
        if (phoneNo != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                USCountryCode = PhoneNumberUtils.formatNumber(phoneNo, "US");
            } else {
                USCountryCode = PhoneNumberUtils.formatNumber(phoneNo);
            }
        }
        return USCountryCode;
    }

    /**
     * Exposes the same map instance that activityDone reads, so data placed in it by whoever calls
     * this is visible to this activity.
     */
    @Override
    public HashMap<String, Object> getExtra() {
        return extras;
    }

    public void onBackButton_Click(View v) {
        // Finish current Activity
        try {
            finish();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Adapts the session's attendee list to rows built from the layoutId passed in, and shows
     * name, relationship and title for each row.
     */
    class SessionListAdapter extends RecyclerView.Adapter<SessionListAdapter.ViewHolder> {
        Context context;
        LayoutInflater inflater;
        int layoutId;
        ArrayList<SDSAttendeeList> attendees;

        private SessionListAdapter(Context context, int layoutId, ArrayList<SDSAttendeeList> attendees) {
            try {
                this.context = context;
                this.layoutId = layoutId;
                this.attendees = attendees;
                // The inflater comes from the enclosing activity's getSystemService, not from the
                // context field.
                inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // Counts the list given to the constructor; activityDone creates the adapter only when
            // that list is non-null and has at least one item.
            return attendees.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            try {
                // checkNull turns missing values into empty text, so a recycled row never keeps
                // text from an earlier attendee.
                holder.nameText.setText(checkNull(attendees.get(position).getName()));
                holder.relationshipText.setText(checkNull(attendees.get(position).getRelationShip()));
                holder.titleText.setText(checkNull(attendees.get(position).getTitle()));
                // The divider is hidden on the last row only; with three attendees, rows 0 and 1
                // show it and row 2 hides it. The else branch is needed because views are
                // recycled, and a row reused from the last position would otherwise keep its
                // divider hidden.
                if (position == attendees.size() - 1) {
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
            // Passing false for attachToRoot leaves attaching the row to RecyclerView, which the
            // adapter contract requires.
            View view = inflater.inflate(layoutId, parent, false);
            return new ViewHolder(view);
        }

        /**
         * Holds the row's views once at creation so that binding does not search the view tree
         * again.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            TextView nameText, relationshipText, titleText;
            View dividerView;

            private ViewHolder(View itemView) {
                super(itemView);
                try {
                    nameText = (TextView) itemView.findViewById(R.id.nameTextView);
                    relationshipText = (TextView) itemView.findViewById(R.id.relationshipTextView);
                    titleText = (TextView) itemView.findViewById(R.id.titleTextView);
                    dividerView=(View) itemView.findViewById(R.id.viewDivider);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * checkNull shows an empty dialog when the session has no description.
     */
    public void onDescribe_Click(View view) {
        try {
            showFullViewDialog(checkNull(sdsAttendanceSession.getDescribeCallDetail()),"Description");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows the full status comments in the read-only dialog under the "Comments" heading.
     */
    public void onComments_Click(View view) {
        try {
            showFullViewDialog(checkNull(sdsAttendanceSession.getSessionStatusComments()),"Comments");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows the full follow-up plans in the read-only dialog under the "Follow Up Plans" heading.
     */
    public void onFollowUp_Click(View view) {
        try {
            showFullViewDialog(checkNull(sdsAttendanceSession.getFollowupPlans()),"Follow Up Plans");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * To show view full dailog container value
     */
    public void showFullViewDialog(String value, String screenHead) {
        // Created outside the try so that the catch block can dismiss it if any setup step fails.
        final Dialog dialog = new Dialog(this, R.style.Theme_NoTitle);
        try {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.sds_attendance_fullview_dialog);
            // ADJUST_RESIZE makes the window resize when a soft keyboard appears, instead of
            // covering the dialog's content.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            EditText valueEdit = (EditText) dialog.findViewById(R.id.descriptionfullEditText);
            TextView screenHeadView = (TextView) dialog.findViewById(R.id.screen_head_TextView);
            screenHeadView.setText(screenHead);
            valueEdit.setText(value);
            // Moves the cursor to the start so long text opens at its beginning.
            valueEdit.setSelection(0);
            // The field is disabled and not focusable, so it is read-only; setTextColor with a
            // single color also applies to the disabled state, so the text stays black instead of
            // taking the disabled color.
            valueEdit.setEnabled(false);
            valueEdit.setTextColor(Color.BLACK);
            valueEdit.setFocusable(false);

            View cancelButton = dialog.findViewById(R.id.cancelbutton);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            // Back closes the dialog; returning false also lets the key pass on to the dialog's
            // default handling.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                    }
                    return false;
                }
            });
            dialog.show();
        } catch (Exception e) {
            // On any setup failure the dialog is dismissed, so a half-built dialog is never left
            // showing.
            dialog.dismiss();
        }
    }
}
