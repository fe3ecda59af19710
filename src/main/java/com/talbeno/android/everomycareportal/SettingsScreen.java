/*
 * Settings activity that shows the signed-in user's name and email from the local database and
 * offers rows for dashboard, signature, favorites, agency protocol, SMS consent, password change
 * and logout. The launching intent's "CLASS" extra decides which rows are hidden and whether the
 * individual record is read. That record and the favorite list are forwarded to the screens opened
 * from here. As a CommonViewDelegates it passes itself to LoginHelper and ChangePasswordDialog,
 * and its progress callbacks post through one Handler to show or dismiss a shared ProgressDialog.
 * onCreate must run before any callback, since it creates the handler, dialog and helpers they
 * use.
 */
package com.talbeno.android.everomycareportal;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.talbeno.android.everomycareportal.AgencyProtocol.DocumentTypeActivity;
import com.talbeno.android.everomycareportal.Appauth.AppAuth;
import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.Helper.LoginHelper;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.FavoriteModuleWeb;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.SMSConsent.SMSConsentActivity;
import com.talbeno.android.everomycareportal.Utils.BaseAppCompatActivity;
import com.talbeno.android.everomycareportal.Utils.ChangePasswordDialog;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;

import java.util.ArrayList;
import java.util.HashMap;

public class SettingsScreen extends BaseAppCompatActivity implements CommonViewDelegates {
    private TextView txtDashboard, txtManagesignature, txtLogout;
    private CommonUtils commonUtils;
    private TextView txtUsername, txtOtherDetails;
    private LoginInfo loginInfo;
    private ImageView userImage;
    private AppAuth appAuth;
    ClientInfo clientInfo;
    private String className;
    DatabaseHelper databaseHelper;
    ViewGroup linearDashboard, linearDashboardSign;
    Handler handler;
    ProgressDialog progressDialog;
    LoginHelper loginHelper;
    private ImageView imageViewSwitchIndividual, imageViewLaunchPad;
    private ArrayList<FavoriteModuleWeb> favoriteModuleWebArrayList;
    private LinearLayout linearLayoutAgencyProtocol;


    /**
     * Looks up the row views of settings_screen, so it must run after setContentView or
     * findViewById would return null.
     */
    private void initialization() {
        txtDashboard = (TextView) findViewById(R.id.txtDashboard);
        txtManagesignature = (TextView) findViewById(R.id.txtManageSignature);
        txtLogout = (TextView) findViewById(R.id.txtLogout);
        linearDashboard = (ViewGroup) findViewById(R.id.linearDashboard);
        linearDashboardSign = (ViewGroup) findViewById(R.id.linearDashboard_Sign);
        imageViewLaunchPad = (ImageView) findViewById(R.id.imageViewLaunchPad);
        imageViewSwitchIndividual = (ImageView) findViewById(R.id.imageViewSwitchIndividual);
        linearLayoutAgencyProtocol = (LinearLayout) findViewById(R.id.linearLayoutAgencyProtocol);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_screen);
        // With no extras, className stays null, so none of the CLASS checks below hide anything
        // and clientInfo stays null; that null is then forwarded by the click handlers.
        if (getIntent() != null && getIntent().getExtras() != null) {
            className = getIntent().getExtras().getString("CLASS");
            // The individual is read only when CLASS is present and is not INDIVIDUALLIST
            // (case-insensitive).
            if (className != null && !className.equalsIgnoreCase("INDIVIDUALLIST"))
                clientInfo = getIntent().getExtras().getParcelable("INDIVIDUAL");
            favoriteModuleWebArrayList = getIntent().getExtras().getParcelableArrayList("FAVORITE_LIST");
        }
        initialization();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.progress_message));
        progressDialog.setCancelable(false);
        userImage = (ImageView) findViewById(R.id.user_icon_imageView);
        txtOtherDetails = (TextView) findViewById(R.id.other_details);
        txtUsername = (TextView) findViewById(R.id.user_name);
        commonUtils = new CommonUtils(this);
        databaseHelper = new DatabaseHelper(SettingsScreen.this);
        // loginInfo is dereferenced right after this read, so a login record is expected to exist
        // in the database.
        loginInfo = databaseHelper.getLoginInfo();
        txtUsername.setText(loginInfo.getFullName());
        handler = new Handler();
        loginHelper = new LoginHelper(this, this);
        // The email is shown only when it is non-null and non-empty; otherwise the view keeps its
        // layout text.
        if (loginInfo.getEmail() != null && !loginInfo.getEmail().equalsIgnoreCase(""))
            txtOtherDetails.setText(loginInfo.getEmail());
        userImage.setImageResource(R.drawable.ic_account_circle_white_24dp);

        // Example: CLASS "MainActivity" hides only the dashboard row; "IndividualList" also hides
        // the favorites and agency protocol rows with their dividers; any other value leaves them
        // all visible.
        if (className != null && (className.equalsIgnoreCase("MAINACTIVITY") || className.equalsIgnoreCase("INDIVIDUALLIST"))) {

            linearDashboard.setVisibility(View.GONE);
            if (className.equalsIgnoreCase("INDIVIDUALLIST")) {
                findViewById(R.id.linearManageFavorites).setVisibility(View.GONE);
                findViewById(R.id.manageFavoriteDivider).setVisibility(View.GONE);
                findViewById(R.id.linearLayoutAgencyProtocol).setVisibility(View.GONE);
                findViewById(R.id.agencyProtocolDivider).setVisibility(View.GONE);
            }
        }
        // The SMS consent row and divider show only when the flag is exactly 1; any other value
        // hides both.
        if (GlobalData.SHOW_SMS_CONSENT == 1) {
            findViewById(R.id.linearLayoutSmsConsent).setVisibility(View.VISIBLE);
            findViewById(R.id.smsConsentDivider).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.linearLayoutSmsConsent).setVisibility(View.GONE);
            findViewById(R.id.smsConsentDivider).setVisibility(View.GONE);
        }
        // Both header icons are hidden here and again in onResume.
        imageViewSwitchIndividual.setVisibility(View.GONE);
        imageViewLaunchPad.setVisibility(View.GONE);
    }

    /**
     * Posting to the handler, created on the main thread in onCreate, lets callers on other
     * threads reach the dialog on the UI thread; the isShowing check keeps repeated starts from
     * re-showing it.
     */
    @Override
    public void activityStarted() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        });
    }

    /**
     * After dismissing, the alert shows the caller's message only when online; offline it is
     * replaced by the generic no-network text. Any exception is printed and swallowed.
     */
    @Override
    public void activityAborted(final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (commonUtils.isConnectingToInternet(SettingsScreen.this)) {
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), message);
                    } else {
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
                    }
                } catch (Exception et) {
                    et.printStackTrace();
                }
            }
        });
    }

    /**
     * Only dismisses the progress dialog; exceptions are printed and swallowed.
     */
    @Override
    public void activityCompleted() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception et) {
                    et.printStackTrace();
                }
            }
        });
    }

    /**
     * Behaves like activityCompleted: dismisses the dialog if it is showing.
     */
    @Override
    public void activityDone() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Dismisses the dialog and shows the message as a short toast; unlike the other callbacks,
     * this body has no try/catch.
     */
    @Override
    public void activityStopped(final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(SettingsScreen.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Supplies no extras to the delegate's caller.
     */
    @Override
    public HashMap<String, Object> getExtra() {
        return null;
    }


    /**
     * Calling overridePendingTransition after finish applies the right-slide animation to this
     * exit; onBackButton_Click does the same.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

    /**
     * Handles an expired session: dismisses the dialog, toasts the session-expired text, then logs
     * out through a fresh CommonUtils.
     */
    @Override
    public void activityLogout() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(SettingsScreen.this, getString(R.string.session_expired), Toast.LENGTH_SHORT).show();
                    CommonUtils commonUtils = new CommonUtils(SettingsScreen.this);
                    commonUtils.logoutApp();
                } catch (Exception et) {
                    et.printStackTrace();
                }

            }
        });
    }

    public void onBackButton_Click(View v) {
        finish();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }


    /**
     * Plays the left-slide entry transition on every resume, not just the first, and re-hides the
     * header icons.
     */
    @Override
    protected void onResume() {
        super.onResume();
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        imageViewSwitchIndividual.setVisibility(View.GONE);
        imageViewLaunchPad.setVisibility(View.GONE);
    }

    /**
     * CLEAR_TOP reuses an existing HomeActivity and drops activities above it; the individual goes
     * under the "INDIVIDUAL" key with the dashboard enabled, then this screen finishes.
     * onDashBoardClick is identical.
     */
    public void onLaunchpadClick(View view) {
        startActivity(new Intent(SettingsScreen.this, HomeActivity.class).putExtra("INDIVIDUAL", clientInfo).putExtra("ENABLE_DASHBOARD", "TRUE").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    /**
     * Same intent and flags as onLaunchpadClick.
     */
    public void onDashBoardClick(View view) {
        startActivity(new Intent(SettingsScreen.this, HomeActivity.class).putExtra("INDIVIDUAL", clientInfo).putExtra("ENABLE_DASHBOARD", "TRUE").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    /**
     * The dialog receives this activity as its delegate, so its progress reaches the callbacks
     * above; "SETTINGS" tags the caller.
     */
    public void onResetPasswordClick(View view) {
        ChangePasswordDialog changePasswordDialog = new ChangePasswordDialog(SettingsScreen.this, this, loginInfo, "SETTINGS");
        changePasswordDialog.show();
    }

    /**
     * Logout goes through the CommonUtils dialog rather than logging out directly.
     */
    public void onLogoutClick(View view) {
        commonUtils.logoutAppDialog(this);
    }

    /**
     * appAuth is released only if it is non-null; any failure is printed and ignored.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (appAuth != null) {
                appAuth.destroyAuthService();
            }
        } catch (Exception et) {
            et.printStackTrace();
        }
    }

    public void onSignatureClick(View view) {
        startActivity(new Intent(SettingsScreen.this, ManageSignatureDialogActivity.class));
    }

    /**
     * The individual is sent under "INDIVIDUAL_DETAILS", a different key from the "INDIVIDUAL" key
     * sent to HomeActivity, along with the favorite list as received.
     */
    public void onFavoriteClick(View view) {
        Intent intent = new Intent(this, FavoriteModuleListActivity.class);
        intent.putExtra("INDIVIDUAL_DETAILS", clientInfo);
        intent.putParcelableArrayListExtra("FAVORITE_LIST", favoriteModuleWebArrayList);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public void onAgencyProtocolClick(View v) {
        startActivity(new Intent(SettingsScreen.this, DocumentTypeActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("INDIVIDUAL_DETAILS", clientInfo));
    }
    /**
     * Dialog cancellation needs no handling here.
     */
    @Override
    public void dialogCancelled() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onSMSConsentClick(View v) {
        startActivity(new Intent(SettingsScreen.this, SMSConsentActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("INDIVIDUAL_DETAILS", clientInfo));
    }
    /**
     * Dismisses any showing progress dialog when the screen leaves view, so it is not left
     * attached to a stopped activity.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
