/*
 * Shows one EVV device's details for a client and lets the user attest the device or preview its
 * PDF. onCreate reads the client and device id from the Intent, fills the client header and starts
 * a token check. The refreshToken callbacks then ask EvvHelper to load the device details. The
 * helper callbacks are the activity*, refreshToken* and review* methods. Each callback posts its
 * work to mHandler so the views and the progress dialog change on the thread that created the
 * activity. Results are read from the shared extras map under the key "mData", whose type depends
 * on the callback: a device list in activityDone and PDF bytes in activityCompleted and
 * reviewDone.
 */
package com.talbeno.android.everomycareportal.EVV;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.talbeno.android.everomycareportal.Helper.CheckTokenExpiry;
import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.Helper.EvvHelper;
import com.talbeno.android.everomycareportal.HomeActivity;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.EvvDeviceDetail;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.SettingsScreen;
import com.talbeno.android.everomycareportal.Utils.BaseAppCompatActivity;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.Utils.OnlinePDFView;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.RefreshTokenViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.ReviewActionDelegates;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class DeviceDetailActivity extends BaseAppCompatActivity implements RefreshTokenViewDelegates, CommonViewDelegates, ReviewActionDelegates {

    /**
     * Shared result map handed out by both getExtra and getReviewExtras, so token, device-detail
     * and review calls all read and write the same "mData" entry.
     */
    private HashMap<String, Object> extras;
    private CheckTokenExpiry checkTokenExpiry;
    private DatabaseHelper dbHelper;
    private ClientInfo clientInfo;
    private CommonUtils commonUtils;
    private ProgressDialog progressDialog;
    private Handler mHandler;
    private TextView txtName, txtOtherDetails, txtCode, txtDeviceType, txtCreatedBy, txtAttestedBy, labelAddress, labelLocationType, textViewAttestation, textViewPreview;
    private ImageView userImageview;
    /**
     * Stays 0 when the Intent has no DEVICE_ID extra, and that 0 is then sent with every detail
     * request.
     */
    private int deviceId = 0;
    private LoginInfo loginInfo;
    private EvvHelper evvHelper;
    /**
     * Starts empty so the attestation and preview buttons do nothing until activityDone has stored
     * the loaded details.
     */
    private ArrayList<EvvDeviceDetail> evvDeviceDetailArrayList = new ArrayList<>();
    private TextView textViewInfo;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private DevicePagerAdapter adapter;

    /**
     * Bound from the layout; closes this screen and returns to the one below it in the back stack.
     */
    public void onBackButton_Click(View view) {
        finish();
    }

    private void highLightCurrentTab(int position) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(null);
            tab.setCustomView(adapter.getTabView(i));
        }
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        tab.setCustomView(null);
        tab.setCustomView(adapter.getSelectedTabView(position));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initialization, because the findViewById lookups there
        // return null without it.
        setContentView(R.layout.activity_view_device);
        commonUtils = new CommonUtils(this);
        commonUtils.setPORTRAITforMobile();
        if (getIntent() != null && getIntent().getExtras() != null) {
            clientInfo = getIntent().getParcelableExtra("INDIVIDUAL");
            deviceId = getIntent().getIntExtra("DEVICE_ID", 0);
        }
        try {
            checkTokenExpiry = new CheckTokenExpiry(this, this);
            evvHelper = new EvvHelper(this, this, this);
            mHandler = new Handler();
            dbHelper = new DatabaseHelper(this);
            extras = new HashMap<>();
            loginInfo = dbHelper.getLoginInfo();
            // Must run before the header setText calls below, which use the views it looks up.
            initialization();
            ((AppCompatTextView) findViewById(R.id.txtLoginUserName)).setText(loginInfo.getFullName());
            txtName.setText(clientInfo.getClientName());
            // Builds text such as "42 Years, Female" from the client's age and gender.
            txtOtherDetails.setText(clientInfo.getClientAge() + " " + "Years" + ", " + clientInfo.getClientGender());
            commonUtils.setUserImage(clientInfo.getClientGender(), clientInfo.getClientImage(), userImageview);
            // The dialog is built before checkTokenTime so that token and detail callbacks
            // triggered by that call find it ready to show.
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.progress_message));
            progressDialog.setCancelable(false);
            // Starts the chain that loads the device: a successful token check reaches
            // refreshTokenDone, which requests the details.
            checkTokenExpiry.checkTokenTime();
            // Attests the first loaded device record, re-reading the login from the database
            // rather than using the copy taken above.
            textViewAttestation.setOnClickListener(view -> {
                if (evvDeviceDetailArrayList != null && !evvDeviceDetailArrayList.isEmpty()) {
                    LoginInfo loginInfo = dbHelper.getLoginInfo();
                    evvHelper.attestData(clientInfo, loginInfo, evvDeviceDetailArrayList.get(0).getEvvClientDeviceID());
                }
            });
            // Asks the helper for the device's PDF using the first loaded record; the bytes come
            // back through reviewDone or activityCompleted.
            textViewPreview.setOnClickListener(view -> {
                if (evvDeviceDetailArrayList != null && !evvDeviceDetailArrayList.isEmpty()) {
                    LoginInfo loginInfo = dbHelper.getLoginInfo();
                    evvHelper.getPDFPath(clientInfo, loginInfo, evvDeviceDetailArrayList.get(0).getEvvClientDeviceID());
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns to the home screen with the dashboard enabled. CLEAR_TOP removes activities above an
     * existing HomeActivity, and finish closes this one either way.
     */
    public void onLaunchpadClick(View view) {
        startActivity(new Intent(DeviceDetailActivity.this, HomeActivity.class)
                .putExtra("INDIVIDUAL", clientInfo)
                .putExtra("ENABLE_DASHBOARD", "TRUE")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    public void onNavigationClick(View view) {
        // Opens settings, tagging the caller so the settings screen can identify where it was
        // opened from.
        startActivity(new Intent(DeviceDetailActivity.this, SettingsScreen.class)
                .putExtra("CLASS", "DEVICEDETAILACTIVITY")
                .putExtra("INDIVIDUAL", clientInfo));
    }

    @Override
    public void activityCompleted() {
        mHandler.post(() -> {
            try {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                byte[] mData = (byte[]) extras.get("mData");

                new OnlinePDFView(DeviceDetailActivity.this).showPDF(mData);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
    }

    @Override
    public void signSaveSuccess() {

    }

    @Override
    public void checkStatusDone(int status) {

    }

    @Override
    public void activityDone() {
        mHandler.post(() -> {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            try {
                evvDeviceDetailArrayList = (ArrayList<EvvDeviceDetail>) extras.get("mData");
                EvvDeviceDetail evvDeviceDetail = evvDeviceDetailArrayList.get(0);
                txtDeviceType.setText(evvDeviceDetail.getDeviceType());
                txtCode.setText(evvDeviceDetail.getSerial());
                labelLocationType.setText(evvDeviceDetail.getLocationNickname() + " (" + evvDeviceDetail.getEvvLocationType() + ")");
                // Produces "street, city, state,zip", with no space before the zip.
                labelAddress.setText(evvDeviceDetail.getStreet() + ", " + evvDeviceDetail.getCity() + ", " + evvDeviceDetail.getState() + "," + evvDeviceDetail.getZip());
                // Checks for null, empty and the literal text "null", since either field may
                // arrive as that text.
                if (evvDeviceDetail.getCreatedDateTime() != null && !evvDeviceDetail.getCreatedDateTime().isEmpty() && !evvDeviceDetail.getCreatedDateTime().equalsIgnoreCase("null")
                        && evvDeviceDetail.getCreatedByUserName() != null && !evvDeviceDetail.getCreatedByUserName().isEmpty() && !evvDeviceDetail.getCreatedByUserName().equalsIgnoreCase("null")) {
                    txtCreatedBy.setVisibility(View.VISIBLE);
                    setCreatedByData(txtCreatedBy, "Created By", evvDeviceDetail.getCreatedByUserName(), evvDeviceDetail.getCreatedDateTime());
                } else {
                    // When either the name or the time is missing, the line is still shown, but as
                    // the bare label.
                    txtCreatedBy.setVisibility(View.VISIBLE);
                    txtCreatedBy.setText("Created By");
                }
                // Same three checks as the created-by line, applied to the attesting user and
                // time.
                if (evvDeviceDetail.getAttestedByUserName() != null && !evvDeviceDetail.getAttestedByUserName().isEmpty() && !evvDeviceDetail.getAttestedByUserName().equalsIgnoreCase("null")
                        && evvDeviceDetail.getAttestedDateTime() != null && !evvDeviceDetail.getAttestedDateTime().isEmpty()
                        && !evvDeviceDetail.getAttestedDateTime().equalsIgnoreCase("null")) {
                    txtAttestedBy.setVisibility(View.VISIBLE);
                    setCreatedByData(txtAttestedBy, "Attested By", evvDeviceDetail.getAttestedByUserName(), evvDeviceDetail.getAttestedDateTime());
                } else {
                    txtAttestedBy.setVisibility(View.VISIBLE);
                    txtAttestedBy.setText("Attested By");
                }
                // An IsAttested value of 0 shows the attest action and its explanatory text; any
                // other value hides both, so a device cannot be attested twice from here.
                if (evvDeviceDetail.getIsAttested() == 0) {
                    textViewAttestation.setVisibility(View.VISIBLE);
                    textViewInfo.setVisibility(View.VISIBLE);
                    textViewInfo.setText(getString(R.string.evv_condition_1));
                } else {
                    textViewAttestation.setVisibility(View.GONE);
                    textViewInfo.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
    }

    /**
     * Binds every view field used by the header and the detail callbacks; any lookup failure is
     * only printed.
     */
    private void initialization() {
        try {
            txtName = findViewById(R.id.user_name);
            txtOtherDetails = findViewById(R.id.other_details);
            userImageview = findViewById(R.id.user_icon_imageView);
            txtCode = findViewById(R.id.txtCode);
            txtDeviceType = findViewById(R.id.txtDeviceType);
            labelAddress = findViewById(R.id.labelAddress);
            labelLocationType = findViewById(R.id.labelLocationType);
            txtAttestedBy = findViewById(R.id.txtAttestedBy);
            txtCreatedBy = findViewById(R.id.txtCreatedBy);
            textViewAttestation = findViewById(R.id.textViewAttestation);
            textViewPreview = findViewById(R.id.textViewPreview);
            textViewInfo = findViewById(R.id.textViewInfo);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds "label name On timestamp" as one spannable. The label and " On " use the label
     * colour, and the name and timestamp are black. For example, ("Attested By", "A", "T") gives
     * "Attested By A On T", with the label span covering the first 11 characters.
     */
    private void setCreatedByData(TextView obj, String labelName, String name, String timestamp) {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        SpannableString str1 = new SpannableString(labelName);
        str1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.label_text_color)), 0, labelName.length(), 0);
        builder.append(str1);
        // The leading space separates the name from the label, because the label is appended
        // without one.
        String userNAme = " " + name;
        SpannableString str2 = new SpannableString(userNAme);
        str2.setSpan(new ForegroundColorSpan(Color.BLACK), 0, str2.length(), 0);
        builder.append(str2);

        SpannableString str3 = new SpannableString(" On ");
        str3.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.label_text_color)), 0, str3.length(), 0);
        builder.append(str3);

        SpannableString str4 = new SpannableString(timestamp);
        str4.setSpan(new ForegroundColorSpan(Color.BLACK), 0, str4.length(), 0);
        builder.append(str4);
        obj.setText(builder, TextView.BufferType.SPANNABLE);
    }

    @Override
    public void activityAborted(String msg) {
        mHandler.post(() -> {
            try {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                if (commonUtils.isConnectingToInternet(DeviceDetailActivity.this))
                    commonUtils.showCustomAlertDailog(getString(R.string.alert_title), "Referential Data missing");
                else
                    commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
    }

    @Override
    public void activityLogout() {
        mHandler.post(() -> {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            Toast.makeText(getApplicationContext(), getString(R.string.session_expired), Toast.LENGTH_SHORT).show();
            CommonUtils commonUtils1 = new CommonUtils(DeviceDetailActivity.this);
            commonUtils1.logoutApp();
        });
    }

    @Override
    public void activityStarted() {
        mHandler.post(() -> {
            if (progressDialog != null && !progressDialog.isShowing())
                progressDialog.show();
        });
    }

    @Override
    public void activityStopped(String errorMsg) {
        mHandler.post(() -> {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            commonUtils.showCustomAlertDailog(getString(R.string.alert_title), errorMsg);
        });
    }

    @Override
    public HashMap<String, Object> getExtra() {
        return extras;
    }


    @Override
    public void refreshTokenAborted() {
        mHandler.post(() -> {
            try {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                CommonUtils commonUtils = new CommonUtils(DeviceDetailActivity.this);
                if (commonUtils.isConnectingToInternet(DeviceDetailActivity.this))
                    commonUtils.showRefreshLogoutDialog(getString(R.string.http_error));
                else
                    commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
    }

    @Override
    public void refreshTokenDone() {
        mHandler.post(() -> {
            try {
                evvHelper.getEvvDeviceDetail(loginInfo.getAccessToken(), loginInfo.getAgencyArrayList().get(0), deviceId);
            } catch (Exception ex) {
                ex.printStackTrace();
                // Any failure starting the request only closes the progress dialog; no message is
                // shown.
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });
    }

    @Override
    public void refreshTokenError(String errorMsg) {
        mHandler.post(() -> {
            try {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                CommonUtils commonUtils = new CommonUtils(DeviceDetailActivity.this);
                commonUtils.showRefreshLogoutDialog(errorMsg);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
    }

    @Override
    public void refreshTokenStarted() {
        mHandler.post(() -> {
            try {
                if (progressDialog != null)
                    progressDialog.show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
    }

    @Override
    public void reviewActionError(String errorMessage) {
        mHandler.post(() -> {
            try {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                CommonUtils commonUtil = new CommonUtils(DeviceDetailActivity.this);
                if (commonUtil.isConnectingToInternet(DeviceDetailActivity.this))
                    commonUtil.showCustomAlertDailog(getString(R.string.alert_title), errorMessage);
                else
                    commonUtil.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
    }

    @Override
    public void reviewActionLogout() {
        mHandler.post(() -> {
            try {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                Activity activity = DeviceDetailActivity.this;
                Toast.makeText(activity, getString(R.string.http_error), Toast.LENGTH_SHORT).show();
                CommonUtils commonUtil1 = new CommonUtils(DeviceDetailActivity.this);
                commonUtil1.logoutApp();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
    }

    @Override
    public void reviewActionStarted() {
        mHandler.post(() -> {
            if (progressDialog != null && !progressDialog.isShowing())
                progressDialog.show();
        });
    }

    @Override
    public HashMap<String, Object> getReviewExtras() {
        return extras;
    }

    @Override
    public void reviewDone() {
        mHandler.post(() -> {
            try {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                byte[] mData = (byte[]) extras.get("mData");
                new OnlinePDFView(DeviceDetailActivity.this).showPDF(mData);
                // Clears the list so the buttons do nothing until the reload reaches activityDone.
                evvDeviceDetailArrayList = new ArrayList<>();
                // Reads the login again from the database for the reload instead of using the
                // field loaded in onCreate.
                LoginInfo loginInfo = dbHelper.getLoginInfo();
                evvHelper.getEvvDeviceDetail(loginInfo.getAccessToken(), loginInfo.getAgencyArrayList().get(0), deviceId);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
    }
}
