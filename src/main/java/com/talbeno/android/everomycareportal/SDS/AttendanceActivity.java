/*
 * Hosts the attendance screen for one client by placing an AttendanceFragment in frame_container.
 * onCreate reads the client, filter list, date, therapy and flags from the launching intent and
 * fills the header with the client's name, age and gender and the signed-in user's name. It then
 * passes the same values to the fragment as arguments. Back presses go to the fragment instead of
 * closing the activity. Launchpad returns to HomeActivity. Any exception during setup is printed
 * and swallowed, which can leave the screen partly filled.
 */
package com.talbeno.android.everomycareportal.SDS;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.HomeActivity;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.Utils.BaseAppCompatActivity;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;

import java.util.ArrayList;

public class AttendanceActivity extends BaseAppCompatActivity {
    private ImageView userImageview;
    private ClientInfo clientInfo;
    private TextView txtUsername, txtOtherinfo, mSaveButton;
    private DatabaseHelper dbHelper;
    private CommonUtils commonUtils;
    private LoginInfo loginInfo;
    private ImageButton imgBtnAdd;
    private boolean isFromPendingReview;
    /**
     * Stays null when the intent carries no FILTER_LIST; it is forwarded to the fragment as is.
     */
    private ArrayList<String> mFilterList = null;
    private String date, therapy;
    /**
     * Falls back to 0 when the intent has no THERAPY_ID extra.
     */
    private int therapy_id;
    private boolean isFromDashboard = false;

    private void initialization() {
        mSaveButton = (TextView) findViewById(R.id.attendance_savebutton);
        txtUsername = (TextView) findViewById(R.id.user_name);
        txtOtherinfo = (TextView) findViewById(R.id.other_details);
        userImageview = (ImageView) findViewById(R.id.user_icon_imageView);
        imgBtnAdd = (ImageButton) findViewById(R.id.addnew_imagebutton);
    }

    /**
     * Will call when back button clicked
     *
     * @param v current view
     */
    public void onBackButton_Click(View v) {
        // Routes through the overridden onBackPressed so the fragment decides what back means.
        onBackPressed();
    }
    /**
     * Does not call super, so the system back key never closes the activity by itself. Only an
     * AttendanceFragment in frame_container reacts, and with any other fragment, or none, back
     * does nothing.
     */
    @Override
    public void onBackPressed() {

        Fragment fragment = getSupportFragmentManager().findFragmentById(
                R.id.frame_container);
        if (fragment instanceof AttendanceFragment) {
            AttendanceFragment attendanceFragment = (AttendanceFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.frame_container);
            if (attendanceFragment != null) {
                attendanceFragment.onBackPressed();
            }
        }
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attedance);
        initialization();
        try {
            // Without extras, clientInfo stays null and the first client lookup below throws. The
            // catch then ends setup before the fragment is added.
            if (getIntent() != null && getIntent().getExtras() != null) {
                clientInfo = getIntent().getExtras().getParcelable("INDIVIDUAL_DETAILS");
                mFilterList = getIntent().getStringArrayListExtra("FILTER_LIST");
                date = getIntent().getStringExtra("FILTER_DATE");
                therapy = getIntent().getStringExtra("THERAPY");
                therapy_id = getIntent().getIntExtra("THERAPY_ID",0);
                isFromPendingReview = getIntent().getBooleanExtra("IS_PENDING_REVIEW",false);
                isFromDashboard=getIntent().getBooleanExtra("ISFROMDASHBOARD",false);
            }

            commonUtils = new CommonUtils(this);
            dbHelper = new DatabaseHelper(this);
            loginInfo = dbHelper.getLoginInfo();

            Bundle data = new Bundle();
            mSaveButton.setText("Save");
            txtUsername.setText(clientInfo.getClientName());
            txtOtherinfo.setText(clientInfo.getClientAge() + " Years, "
                    + clientInfo.getClientGender());

            AppCompatTextView userTextView = (AppCompatTextView) findViewById(R.id.txtLoginUserName);
            userTextView.setText(loginInfo.getFullName());
            commonUtils.setUserImage(clientInfo.getClientGender(), clientInfo.getClientImage(), userImageview);
            mSaveButton.setVisibility(View.VISIBLE);
            // The add button from the shared header layout is hidden on this screen; only Save is
            // shown.
            imgBtnAdd.setVisibility(View.GONE);


            Fragment fragment = AttendanceFragment.newInstance();
            // The argument keys match the incoming intent keys, so the fragment reads the same
            // names this activity received.
            Bundle bundle = new Bundle();
            bundle.putParcelable("INDIVIDUAL_DETAILS", clientInfo);
            bundle.putStringArrayList("FILTER_LIST", mFilterList);
            bundle.putString("FILTER_DATE", date);
            bundle.putString("THERAPY", therapy);
            bundle.putInt("THERAPY_ID", therapy_id);
            bundle.putBoolean("IS_PENDING_REVIEW",isFromPendingReview);
            bundle.putBoolean("ISFROMDASHBOARD",isFromDashboard);
            fragment.setArguments(bundle);
            fragment.setArguments(bundle);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                    .beginTransaction();
            // replace removes whatever fragment is already in frame_container before adding the
            // new one.
            fragmentTransaction.replace(R.id.frame_container, fragment);
            fragmentTransaction.commit();


            TextView headerText = (TextView) findViewById(R.id.screen_head_TextView);
            headerText.setText(getString(R.string.attendance));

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

        // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing HomeActivity, and
        // finish() also closes this screen. ENABLE_DASHBOARD is sent as the string "TRUE", not a
        // boolean.
        startActivity(new Intent(this, HomeActivity.class).putExtra("INDIVIDUAL", clientInfo).putExtra("ENABLE_DASHBOARD", "TRUE").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }


}
