/*
 * Runs the portal sign-in sequence. An OpenID authorization goes through AppAuth, then a chain of
 * server calls follows, each one started by the completion callback of the one before, and it ends
 * on a screen chosen by how many agencies and individuals the user has. At launch and on every
 * re-login the login button is pressed in code. The authorization result arrives in
 * onActivityResult; the token is exchanged and user info is fetched. Agencies then load through
 * LoginViewModel, followed in order by individuals, an app-version check, device registration and
 * the license agreement. loginInfo collects tokens, profile, agencies and user id across these
 * steps, and the UI work of each helper callback is posted to the handler made in onCreate.
 */
package com.talbeno.android.everomycareportal;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;

import com.talbeno.android.everomycareportal.Appauth.AppAuth;
import com.talbeno.android.everomycareportal.Appauth.AuthStateManager;
import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.Helper.LoginHelper;
import com.talbeno.android.everomycareportal.Model.AppVersionDetails;
import com.talbeno.android.everomycareportal.Model.BannerDetails;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.EndUserLicenseAgreement;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.Model.PasswordExpiry;
import com.talbeno.android.everomycareportal.Utils.AppUpdateAsynkTask;
import com.talbeno.android.everomycareportal.Utils.ChangePasswordDialog;
import com.talbeno.android.everomycareportal.Utils.CheckPermissions;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.Utils.DetectHtmlContent;
import com.talbeno.android.everomycareportal.Utils.DeviceDetails;
import com.talbeno.android.everomycareportal.Utils.ProgressUtils;
import com.talbeno.android.everomycareportal.Utils.ShowBannerPreference;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.LicenseAgreementViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.ParseViewDelegates;
import com.talbeno.android.everomycareportal.data.pojo.AgencyListResponse;
import com.talbeno.android.everomycareportal.data.pojo.AgencyResponse;
import com.talbeno.android.everomycareportal.viewModel.LoginViewModel;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceDiscovery;
import net.openid.appauth.EndSessionResponse;
import net.openid.appauth.TokenResponse;

/**
 * This activity is the delegate for several callback interfaces and also the click listener for
 * the login button. LoginHelper receives this activity for all four of its constructor arguments,
 * so each helper result comes back to one of the methods below.
 */
public class LoginActivity extends AppCompatActivity implements CommonViewDelegates, ParseViewDelegates, LicenseAgreementViewDelegates, View.OnClickListener, AppAuth.AppAuthViewDelegates {
    /**
     * onActivityResult checks for this request code to recognise the authorization redirect. For
     * any other request code, only the superclass call runs there.
     */
    private static final int RC_AUTH = 1111;
    /**
     * These views are bound in initialization(). The login button's listener is this activity, and
     * the user-name field is prefilled from the stored login row.
     */
    EditText agencyCodeEditText,userNameEditText,passwordEditText;
    Button loginButton;
    /**
     * activityCompleted reads this map under "mData" as a LoginInfo. This class only creates it in
     * onCreate and hands the live reference out through getExtra; it never puts entries into it.
     */
    HashMap<String, Object> extras;
    /**
     * This map is handed out by getParseExtras. The same "mData" key is read as AppVersionDetails
     * in ParseAppUpdateDone and as a map holding CLIENTLIST and USERID in ParseIndividualDone, so
     * its type depends on which callback is running.
     */
    HashMap<String, Object> parseExtras;
    /**
     * The handler is created in onCreate on the activity's thread. Every callback that touches
     * views or dialogs posts its work through it.
     */
    Handler handler;
    GlobalData globalData;
    /**
     * This non-cancelable dialog is shown by the started callbacks. It is dismissed on each
     * failure path and at the end of the license step.
     */
    ProgressDialog progressDialog;
    DatabaseHelper databaseHelper;
    /**
     * Holds the individuals from the last ParseIndividualDone. Its size picks the destination in
     * reDirecttoHome.
     */
    ArrayList<ClientInfo> clientList;
    private HashMap<String, Object> licenseHashMap;
    CommonUtils commonUtils;
    LoginHelper loginHelper;
    DeviceDetails deviceDetails;
    private AppAuth appAuth;
    private AuthStateManager mStateManager;
    /**
     * getUserInfo builds this object fresh with the tokens, and profile fields, agencies and user
     * id are added as callbacks arrive. Later steps call methods on it without a null check, so
     * they depend on getUserInfo having run first.
     */
    LoginInfo loginInfo;
    private BannerDetails bannerDetails;
    private AppVersionDetails appVersionDetails;
    private HashMap<String, Object> passwordExpExtras;
    /**
     * These codes are compared with PasswordExpiry.getErrorCode in showPasswordExpiryDialog. Only
     * PASSWORD_EXPIRED picks its own branch there, so 4, 5 or any other code gets the
     * change-password choice.
     */
    private static int PASSWORD_EXPIRED=1;
    private static int PASSWORD_EXPIRY_TODAY=4;
    private static int PASSWORD_EXPIRY_FUTURE=5;
    /**
     * getLicenseResult sets this field. licenseResultDone shows the agreement dialog only when it
     * carries an id, text or date, and its id is what gets saved when the user agrees.
     */
    private EndUserLicenseAgreement userLicenseAgreement;
    /**
     * Bound in onCreate. Every run of reDirecttoHome saves its state to shared preferences, and
     * onStop resets it to unchecked.
     */
    private CheckBox mRememberMeCheckBox = null;
    /**
     * Kept separate from progressDialog. It is shown while browser authorization runs and
     * dismissed in onActivityResult or onAppAuthException.
     */
    private ProgressDialog appAuthProgressDialog;
    /**
     * An update location equal to this value means a direct download through AppUpdateAsynkTask.
     * Any other location opens localServerPath in the Play Store app instead.
     */
    private static final String APP_UPDATE_SERVER_FLAG = "LOCALSERVER";
    private LoginViewModel loginViewModel;
    /**
     * Request codes for permission results. REQUEST_STORAGE is also passed to
     * CheckPermissions.hasStoragePermission before a local-server update.
     */
    private static final int REQUEST_LOCATION = 2;
    private static final int REQUEST_STORAGE = 3;

    /**
     * For a location or storage result, scans grantResults and shows the settings dialog named for
     * that permission if any entry is denied. An empty array leaves allGranted true, so nothing is
     * shown, and other request codes do nothing.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void checkPermissionDenied(@NonNull String[] permissions,
                                      @NonNull int[] grantResults, int requestCode)
    {
        boolean allGranted;
        switch (requestCode)
        {
            case REQUEST_LOCATION:
                // Check if all permissions are granted
                allGranted = true;
                for (int grantResult : grantResults)
                {
                    if (grantResult == PackageManager.PERMISSION_DENIED)
                    {
                        allGranted = false;
                        break;
                    }
                }
                if(!allGranted)
                {
                    permissionDenyDialog("Location");
                }
                break;
            case REQUEST_STORAGE:
                // Check if all permissions are granted
                allGranted = true;
                for (int grantResult : grantResults)
                {
                    if (grantResult == PackageManager.PERMISSION_DENIED)
                    {
                        allGranted = false;
                        break;
                    }
                }
                if(!allGranted)
                {
                    permissionDenyDialog("Storage");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Compares two dotted versions by padding every part to the same width and comparing the
     * strings, so digits line up by position. For "1.10" against "1.9" the padded forms are "   1
     * 10" and "   1   9", and at the seventh character '1' beats a space, giving a positive
     * result. Any exception, such as a null version, returns -1, which ParseAppUpdateDone treats
     * as no newer version.
     */
    private int compare(String v1, String v2)
    {
        int value;
        try {
            String s1 = normalisedVersion(v1);
            String s2 = normalisedVersion(v2);
            // When the shared parts are equal, the version with fewer parts sorts lower. For
            // example, "1.0" pads to a prefix of the padded "1.0.0" and so sorts first.
            value = s1.compareTo(s2);
        } catch (Exception e) {
            value = -1;
        }
        return value;
    }



    /**
     * From API 24 this uses legacy mode, which is how the one-argument form used on older releases
     * behaves. Both branches therefore produce the same spacing.
     */
    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String message) {
        Spanned result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(message);
        }
        return result;
    }

    /**
     * Keeps only the agency codes, in response order. The first entry becomes the agency used for
     * the individual list, for device registration and for the password-expiry cancel path.
     */
    private ArrayList<String> getAgencyListNew(ArrayList<AgencyResponse> agencyResponseArrayList) {
        ArrayList<String> lists = new ArrayList<>();
        for (AgencyResponse agencyResponse : agencyResponseArrayList) {
            lists.add(agencyResponse.getAgencyCode());
        }
        return lists;
    }

    /**
     * Runs once fresh tokens are available. It reads the userinfo endpoint from the discovery
     * document of the current auth state and starts a new loginInfo holding the access token, the
     * token's expiry time as refresh time, and the refresh token. It then passes the endpoint and
     * token to LoginHelper together with this activity as the receiver of the result.
     */
    private void getUserInfo() {
        AuthorizationServiceDiscovery discoveryDoc =
                mStateManager.getCurrent().getAuthorizationServiceConfiguration().discoveryDoc;
        URL userInfoEndpoint;
        try {
            userInfoEndpoint = new URL(discoveryDoc.getUserinfoEndpoint().toString());
        } catch (MalformedURLException urlEx) {
            // If the endpoint URL is malformed, this method returns without building loginInfo,
            // sending a request or showing a dialog.
            return;
        }
        loginInfo = new LoginInfo();
        loginInfo.setAccessToken(mStateManager.getCurrent().getAccessToken());
        long tokenExpiration = mStateManager.getCurrent().getAccessTokenExpirationTime();
        loginInfo.setRefreshTime(tokenExpiration);
        loginInfo.setRefreshToken(mStateManager.getCurrent().getRefreshToken());
        loginHelper.getLoginUserInfo(userInfoEndpoint, loginInfo.getAccessToken(), this);
    }

    /**
     * Binds the four form views. It must run after setContentView and before onCreate sets the
     * login button's listener.
     */
    private void initialization() {
        try {
            agencyCodeEditText =findViewById(R.id.agencycode_EditText);
            userNameEditText=findViewById(R.id.loginUser_EditText);
            passwordEditText=findViewById(R.id.loginPass_EditText);
            loginButton=findViewById(R.id.login_Button);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a non-cancelable alert whose OK opens this app's details page in system settings,
     * using a fixed package name. Cancel only closes the alert.
     */
    private void permissionDenyDialog(final String permissionNameSave)
    {
        AlertDialog.Builder build = new AlertDialog.Builder(this);
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setPadding(8, 8, 8, 8);
        textView.setText(getString(R.string.alert_title));
        textView.setTextSize(20);
        build.setCustomTitle(textView);
        String str =  "You have previously declined "+permissionNameSave+" permission.\nYou must approve "+permissionNameSave+" permission in \"Permissions\" in the app settings on your device";
        build.setMessage(fromHtml(str));
        build.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:com.talbeno.android.everomycareportal")));
                    }
                });
        build.setNegativeButton(android.R.string.cancel,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // setCancelable is applied to the dialog that show returns, so pressing back cannot
        // dismiss it.
        build.show().setCancelable(false);
    }

    /**
     * Chooses the landing screen. More than one agency goes to the agency list; otherwise more
     * than one individual goes to the individual list; no individuals shows an error; exactly one
     * individual is stored with the login and opens the home screen. Example: agencies [A] with
     * clients [c1, c2] takes the second branch and sets SINGLEINDIVIDUAL to false.
     */
    private void reDirecttoHome() {
        try {
            // Only a list of two or more agencies takes this branch. A single agency falls through
            // to the individual checks.
            if (loginInfo != null && !loginInfo.getAgencyArrayList().isEmpty() && loginInfo.getAgencyArrayList().size() > 1) {
                // In both multi-item branches the clients are stored before leaving. Only the
                // single-individual branch also stores the login row.
                databaseHelper.insertClientList(clientList);
                Intent i = new Intent(LoginActivity.this, AgencyListActivity.class);
                i.putExtra("LOGIN_INFO", loginInfo);
                i.putStringArrayListExtra("AGENCY_LIST", loginInfo.getAgencyArrayList());
                startActivity(i);
                finish();
            } else if (clientList != null && !clientList.isEmpty() && clientList.size() > 1) {
                GlobalData.SINGLEINDIVIDUAL = false;
                databaseHelper.insertClientList(clientList);
                Intent i = new Intent(LoginActivity.this, IndividualListActivity.class);
                startActivity(i);
                finish();
            } else if (clientList == null || clientList.isEmpty()) {
                commonUtils.showLoginClearAuthDailog(LoginActivity.this, getString(R.string.alert_title), "No Individuals Found");
            } else {
                // This is the only place the user id is taken from the client record. The login
                // row is inserted with that id before the home screen opens.
                loginInfo.setUserId(clientList.get(0).getUserId());
                databaseHelper.insertLogin(loginInfo, 0);
                GlobalData.SINGLEINDIVIDUAL = true;
                databaseHelper.insertClientDetails(clientList.get(0));
                Intent i = new Intent(LoginActivity.this, HomeActivity.class).putExtra("INDIVIDUAL", clientList.get(0));
                startActivity(i);
                finish();
            }
            // This runs after finish() in every branch, including the no-individuals dialog,
            // because finish() does not stop the method. The checkbox state is saved whatever the
            // destination.
            setRememberCheckBoxState(mRememberMeCheckBox.isChecked());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the remember-me choice under "IsChecked" in the portal preferences. commit writes
     * synchronously before returning.
     */
    private void setRememberCheckBoxState(boolean isClicked) {
        try {
            SharedPreferences shared = getSharedPreferences("PORTAL_SHARED_PREFERENCE", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = shared.edit();
            editor.putBoolean("IsChecked", isClicked);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a full-screen, non-cancelable agreement dialog whose agree checkbox starts disabled.
     * The checkbox is enabled once the whole text has been visible, either because it fits without
     * scrolling or because the user scrolled to the end. Text that DetectHtmlContent reports as
     * HTML is rendered through fromHtml; other text is shown as plain text.
     */
    private void showLicenseDialog(final EndUserLicenseAgreement user) {
        try {
            final Dialog alertdialog = new Dialog(this);
            alertdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertdialog.setContentView(R.layout.dialog_enduser_license);
            alertdialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            alertdialog.setCancelable(false);
            final Button agreeBtn = alertdialog.findViewById(R.id.button_dialog_agree);
            Button disagreeBtn = alertdialog.findViewById(R.id.button_dialog_disagree);
            final TextView txtName = alertdialog.findViewById(R.id.textView_dialog_agreement);
            final CheckBox agreeCheckbox = alertdialog.findViewById(R.id.checkBox_dialog_agree);
            final NestedScrollView scrollView = alertdialog.findViewById(R.id.scroll_dialog_agreement);
            alertdialog.setTitle(getString(R.string.enduser_agreement_label));
            if (DetectHtmlContent.isHtml(user.getAgreemntText())) {
                txtName.setText(fromHtml(user.getAgreemntText()));
            } else {
                txtName.setText(user.getAgreemntText());
            }
            agreeCheckbox.setEnabled(false);
            agreeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Agreeing saves using the id from the userLicenseAgreement field, not from
                    // the parameter. The dialog is not dismissed here; redirection happens in
                    // licenseSaveDone.
                    if (agreeCheckbox.isChecked()) {
                        try {
                            loginHelper.saveEULALicenseAgreement(loginInfo.getAccessToken(), loginInfo.getUserName(), userLicenseAgreement.getEulaAgreementId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        CommonUtils commonUtils = new CommonUtils(LoginActivity.this);
                        // Tapping agree without the box checked only shows a reminder. Nothing is
                        // saved.
                        commonUtils.showCustomAlertDailog(getString(R.string.title_alert), "Please select agree to continue");
                    }
                }
            });
            disagreeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Declining only closes the dialog and does not redirect, so the user stays on
                    // the login screen.
                    alertdialog.dismiss();
                }
            });
            // Enable the checkbox at once when the whole text fits without scrolling
            scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Enables the checkbox when the scroll view is at least as tall as the text
                    // plus its vertical padding. Example: height 900 against text 700 plus padding
                    // 32 enables it.
                    if (!(scrollView.getHeight() < txtName.getHeight() + scrollView.getPaddingTop() + scrollView.getPaddingBottom())) {
                        agreeCheckbox.setEnabled(true);
                    }
                }
            });
            // Enable the checkbox once the scroll view reaches the bottom
            scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    View view = scrollView.getChildAt(0);
                    // The bottom counts as reached when the child's bottom edge falls within the
                    // visible window. Example: child bottom 2000, height 800 and scrollY 1200 give
                    // 2000 <= 2000, so the box is enabled.
                    if (view.getBottom() <= scrollView.getHeight() + scrollView.getScrollY()) {
                        agreeCheckbox.setEnabled(true);
                    }
                }
            });
            alertdialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a non-cancelable alert with the storage text rendered as HTML. OK opens this app's
     * settings page via getPackageName; Cancel has no listener, so it just closes.
     */
    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setPadding(8, 8, 8, 8);
        textView.setText(R.string.alert_title);
        textView.setTextSize(20);
        builder.setCancelable(false);
        builder.setCustomTitle(textView);
        String message=getString(R.string.storagePermissionTurnOnText);
        builder.setMessage(Html.fromHtml(message));
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + getPackageName())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        builder.setNeutralButton("Cancel", null);
        AlertDialog alert = builder.show();
        // The message view can only be found after show has built the dialog, which is why
        // centring is done here.
        TextView messageText = alert.findViewById(android.R.id.message);
        messageText.setGravity(Gravity.CENTER);
    }

    /**
     * Shown when installs from unknown sources are off. OK opens the security settings screen and
     * Cancel closes the alert. The update dialog underneath stays open, so the user can tap Update
     * Now again.
     */
    private void showSecuritySettingsAlertDialog() {
        try {
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
            TextView textView = new TextView(this);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            textView.setPadding(8, 8, 8, 8);
            textView.setText(getString(R.string.alert_title));
            textView.setTextSize(20);
            alertBuilder.setCancelable(false);
            alertBuilder.setCustomTitle(textView);
            alertBuilder.setMessage("Please turn on Unknown resources in Security Settings to install application");
            alertBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            alertBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            alertBuilder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Offers an update with Update Now and Later; for a mandatory update Later is hidden, so
     * updating is the only way forward. A local-server location downloads through
     * AppUpdateAsynkTask once storage permission and unknown-source installs are allowed. Any
     * other location opens localServerPath in the Play Store app and then finishes the activity.
     */
    private void showUpdateAlertDialog(String Description, Boolean IsMandatory, String UpdateLocation, String localServerPath) {
        try {
            final Dialog dialog = new Dialog(LoginActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alertdialog_yes_no);
            dialog.setCancelable(false);
            TextView popUpHead = dialog.findViewById(R.id.commentsHead_TextView);
            TextView yesButton = dialog.findViewById(R.id.yesButton);
            TextView noButton = dialog.findViewById(R.id.noButton);
            LinearLayout yesLinearLayout = dialog.findViewById(R.id.yesButton_layout);
            LinearLayout noLinearLayout = dialog.findViewById(R.id.noButton_layout);
            TextView textMessage = dialog.findViewById(R.id.txtMessage);
            popUpHead.setText(getString(R.string.title_alert));
            yesButton.setText("Update Now");
            noButton.setText("Later");

            yesLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UpdateLocation.equals(APP_UPDATE_SERVER_FLAG)) {
                        CheckPermissions checkPermissions = new CheckPermissions(LoginActivity.this);
                        // If permission is not held yet, nothing more happens on this tap. The
                        // dialog stays open so the user can tap again after the permission result.
                        if (checkPermissions.hasStoragePermission(REQUEST_STORAGE)) {
                            boolean unknownSourceAllowed;
                            try {
                                // If the setting cannot be read, installs are assumed to be
                                // allowed and the download goes ahead.
                                unknownSourceAllowed = Settings.Secure.getInt(getContentResolver(),
                                        Settings.Secure.INSTALL_NON_MARKET_APPS) == 1;
                            } catch (Exception e) {
                                e.printStackTrace();
                                unknownSourceAllowed = true;
                            }
                            if (unknownSourceAllowed) {
                                dialog.dismiss();
                                // Only this path dismisses the dialog. The download task gets the
                                // local server path as its single argument.
                                new AppUpdateAsynkTask(LoginActivity.this).execute(localServerPath);
                            } else {
                                showSecuritySettingsAlertDialog();
                            }
                        }
                    } else {
                        Intent rateIntent;
                        try {
                            dialog.dismiss();
                            String appName = LoginActivity.this.getPackageName();//Package Name
                            String storeName = "com.android.vending";//Store name
                            try {
                                String updateUrl = localServerPath;
                                if (updateUrl != null && !updateUrl.isEmpty()) {
                                    rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(localServerPath));
                                    // Tying the intent to the Play Store package means that on a
                                    // device without that app startActivity throws. The catch then
                                    // shows the no-application toast.
                                    rateIntent.setPackage(storeName);
                                    startActivity(rateIntent);
                                } else {
                                    Toast.makeText(getApplicationContext(), "No URL found", Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception anfe) {
                                Toast.makeText(getApplicationContext(), "No application found to update the application", Toast.LENGTH_LONG).show();
                            }
                            // The activity finishes whether or not the store opened, so sign-in
                            // does not continue after this choice.
                            LoginActivity.this.finish();
                        }
                        catch (Exception ex)
                        {
                            LoginActivity.this.finish();
                            ex.printStackTrace();
                        }
                    }

                }
            });
            noLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Later resumes the normal sequence by registering the device for the first
                    // agency. This is the same call ParseAppUpdateDone makes when no update is
                    // needed.
                    loginHelper.registerDevice(loginInfo.getAccessToken(), deviceDetails, loginInfo.getAgencyArrayList().get(0));
                }
            });

            if (IsMandatory) {
                noLinearLayout.setVisibility(View.GONE);
            }
            textMessage.setText(Description);
            dialog.show();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the server's message only when a connection exists; when offline, the no-network text
     * is shown instead. The dialog comes from showLoginClearAuthDailog, as on the other failure
     * paths here.
     */
    @Override
    public void ParseAborted(final String errorMsg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (commonUtils.isConnectingToInternet(LoginActivity.this)) {
                        commonUtils.showLoginClearAuthDailog(LoginActivity.this, getString(R.string.alert_title), errorMsg);
                    } else {
                        commonUtils.showLoginClearAuthDailog(LoginActivity.this, getString(R.string.alert_title), getString(R.string.no_network));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Decides whether to offer an update or continue to device registration. Missing data, or a
     * version or location equal to the text "null", counts as no update info. A server version
     * that compare ranks above the installed build shows the update dialog; otherwise the device
     * is registered for the first agency. Registration needs a non-empty agency list, or "No
     * Agencies Found" is shown and the flow stops.
     */
    @Override
    public void ParseAppUpdateDone() {
        handler.post(new Runnable() {
            @Override
            public void run() {

                boolean hasVersionData = parseExtras != null && parseExtras.get("mData") != null;
                if (hasVersionData) {
                    appVersionDetails = (AppVersionDetails) parseExtras.get("mData");
                }
                if (!hasVersionData || appVersionDetails == null || appVersionDetails.getVersionNumber().equalsIgnoreCase("null") || appVersionDetails.getAppUpdateLocation().equalsIgnoreCase("null")) {
                    if (loginInfo == null || loginInfo.getAgencyArrayList() == null || loginInfo.getAgencyArrayList().isEmpty()) {
                        // Both arms show the same message. The progress dialog is only dismissed
                        // when it is showing.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            commonUtils.showLoginClearAuthDailog(LoginActivity.this, getString(R.string.alert_title), "No Agencies Found");
                        } else {
                            commonUtils.showLoginClearAuthDailog(LoginActivity.this, getString(R.string.alert_title), "No Agencies Found");
                        }
                        return;
                    } else {
                        loginHelper.registerDevice(loginInfo.getAccessToken(), deviceDetails, loginInfo.getAgencyArrayList().get(0));
                    }
                } else {

                    // Example: server "2.1" against installed "2.0.5" pads to "   2   1" versus "
                    // 2   0   5". That comparison is positive, so the update dialog appears.
                    if (compare(appVersionDetails.getVersionNumber(), deviceDetails.getAppDetails().get("APP_BUILD_VERSION")) > 0) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        showUpdateAlertDialog(appVersionDetails.getDescription(), appVersionDetails.getMandatory(), appVersionDetails.getAppUpdateLocation(), appVersionDetails.getLocalServerPath());
                    } else {
                        if (loginInfo == null || loginInfo.getAgencyArrayList() == null || loginInfo.getAgencyArrayList().isEmpty()) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                                commonUtils.showLoginClearAuthDailog(LoginActivity.this, getString(R.string.alert_title), "No Agencies Found");
                            } else {
                                commonUtils.showLoginClearAuthDailog(LoginActivity.this, getString(R.string.alert_title), "No Agencies Found");
                            }
                            return;
                        } else {
                            loginHelper.registerDevice(loginInfo.getAccessToken(), deviceDetails, loginInfo.getAgencyArrayList().get(0));
                        }

                    }
                }


            }
        });
    }

    /**
     * Works like ParseAborted, but shows the generic HTTP error text instead of a server message.
     */
    @Override
    public void ParseError() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (commonUtils.isConnectingToInternet(LoginActivity.this)) {
                        commonUtils.showLoginClearAuthDailog(LoginActivity.this, getString(R.string.alert_title), getString(R.string.http_error));
                    } else {
                        commonUtils.showLoginClearAuthDailog(LoginActivity.this, getString(R.string.alert_title), getString(R.string.no_network));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Stores the individuals and the user id, then checks the login row already on the device.
     * With no stored login, or a stored user id of "0" or empty, the new login is saved and the
     * app-update check starts. Otherwise, pending sync tables for the stored login block sign-in
     * with the sync alert; if none are pending, the new login is saved and the update check
     * starts.
     */
    @Override
    public void ParseIndividualDone() {
        handler.post(new Runnable() {
            @Override
            public void run() {

                try {
                    // Here "mData" must be a map. This is not the AppVersionDetails that
                    // ParseAppUpdateDone reads under the same key.
                    HashMap<String, Object> temp = (HashMap<String, Object>) parseExtras.get("mData");
                    clientList = (ArrayList<ClientInfo>) temp.get("CLIENTLIST");
                    String userId= (String) temp.get("USERID");
                    loginInfo.setUserId(userId);
                    GlobalData.ACCOUNT_ID=loginInfo.getAccountId();
                    GlobalData.REFRESH_TIME=loginInfo.getRefreshTime();
                    LoginInfo loginInfo1 = databaseHelper.getLoginInfo();
                    // "0" is the placeholder that activityCompleted sets before the real id is
                    // known.
                    if (loginInfo1 == null || loginInfo1.getUserId() == null || loginInfo1.getUserId().toString().equals("0") || loginInfo1.getUserId().toString().equals("")) {
                        databaseHelper.insertLogin(loginInfo, 0);
                        loginHelper.checkAppUpdate(loginInfo.getAccessToken(), deviceDetails.getAppDetails().get("APP_BUILD_VERSION"));
                    } else {
                        ArrayList<String> list = databaseHelper.getSyncTables(loginInfo1);
                        if (list == null || list.isEmpty()) {
                            databaseHelper.insertLogin(loginInfo, 0);
                            loginHelper.checkAppUpdate(loginInfo.getAccessToken(), deviceDetails.getAppDetails().get("APP_BUILD_VERSION"));

                        } else {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            // Sign-in stops here without an update check. The progress dialog is
                            // closed first so that only the sync alert remains.
                            commonUtils.showSyncAlertDialog();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void ParsePasswordExpiryFail() {

    }

    @Override
    public void ParsePasswordExpirySuccess() {

    }

    /**
     * After registration, turns the banner preference on and empties the shared BannerDetails
     * instance. It then requests the license agreement for the user, with the current access
     * token.
     */
    @Override
    public void ParseRegiterDeviceDone() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ShowBannerPreference showBannerPreference=new ShowBannerPreference(LoginActivity.this);
                showBannerPreference.setBannerValue(true);
                BannerDetails bannerDetails=BannerDetails.getInstance();
                bannerDetails.clearAll();
                loginHelper.getLicenseAgreement(loginInfo.getAccessToken(), loginInfo.getUserName());
            }
        });
    }

    /**
     * Shows the shared progress dialog unless it is already visible, so repeated start callbacks
     * do not stack dialogs.
     */
    @Override
    public void ParseStarted() {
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
     * Same failure handling as ParseAborted, for the user-info request.
     */
    @Override
    public void activityAborted(final String errorMsg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog!=null&&progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                    }
                    if (commonUtils.isConnectingToInternet(LoginActivity.this)) {
                        commonUtils.showLoginClearAuthDailog(LoginActivity.this, getString(R.string.alert_title), errorMsg);
                    } else {
                        commonUtils.showLoginClearAuthDailog(LoginActivity.this, getString(R.string.alert_title), getString(R.string.no_network));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Copies the profile fields from the LoginInfo in extras under "mData" onto the loginInfo that
     * already holds the tokens. It then asks LoginViewModel for the agencies; the answer arrives
     * in the agency-list observer set up in onCreate.
     */
    @Override
    public void activityCompleted() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    LoginInfo login = (LoginInfo) extras.get("mData");
                    loginInfo.setRole(login.getRole());
                    loginInfo.setFullName(login.getFullName());
                    loginInfo.setFirstName(login.getFirstName());
                    loginInfo.setLastName(login.getLastName());
                    loginInfo.setUserName(login.getUserName());
                    // The id stays "0" until ParseIndividualDone sets the value returned with the
                    // individuals.
                    loginInfo.setUserId("0");
                    loginInfo.setPwdExpiryUnix(login.getPwdExpiryUnix());
                    loginViewModel.getAgencyList(login.getUserName());

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public void activityDone() {
        handler.post(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    /**
     * Clears the stored AppAuth state and presses the login button again, which starts a fresh
     * authorization through onClick. An AppAuth is created first if none exists yet.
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
                    if (appAuth == null) {
                        appAuth = new AppAuth(LoginActivity.this, mStateManager, LoginActivity.this);
                    }
                    appAuth.clearState();
                    loginButton.callOnClick();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same show-once check as ParseStarted, for the activity callbacks.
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
     * Unlike the other failure callbacks, this one reports the message in a short toast rather
     * than a dialog.
     */
    @Override
    public void activityStopped(final String errorMsg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(LoginActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns the live map rather than a copy. Whatever the caller puts into it is what
     * activityCompleted later reads.
     */
    @Override
    public HashMap<String, Object> getExtra() {
        return extras;
    }

    /**
     * Runs on the caller's thread without posting, because it only stores data. A BannerDetail
     * entry replaces bannerDetails, and an AgreementDetails entry becomes userLicenseAgreement,
     * stamped with the current user name; missing keys leave the earlier values in place.
     */
    @Override
    public void getLicenseResult(HashMap<String, Object> hashMap) {
        try {
            if (hashMap != null) {
                if (hashMap.get("BannerDetail") != null) {
                    bannerDetails = (BannerDetails) hashMap.get("BannerDetail");
                }
                if (hashMap.get("AgreementDetails") != null) {
                    userLicenseAgreement = (EndUserLicenseAgreement) hashMap.get("AgreementDetails");
                    userLicenseAgreement.setUserName(loginInfo.getUserName());
                }
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same failure handling as ParseAborted, for the license request.
     */
    @Override
    public void getLicenseResultAborted(final String errorMsg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (commonUtils.isConnectingToInternet(LoginActivity.this)) {
                        commonUtils.showLoginClearAuthDailog(LoginActivity.this, getString(R.string.alert_title), errorMsg);
                    } else {
                        commonUtils.showLoginClearAuthDailog(LoginActivity.this, getString(R.string.alert_title), getString(R.string.no_network));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A failed license fetch does not block sign-in. The progress dialog closes and the user is
     * redirected as if no agreement existed.
     */
    @Override
    public void getLicenseResultError() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    reDirecttoHome();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public HashMap<String, Object> getParseExtras() {
        return parseExtras;
    }

    @Override
    public HashMap<String, Object> getPasswordExtras() {
        return passwordExpExtras;
    }

    /**
     * Same show-once check as ParseStarted, for the license request.
     */
    @Override
    public void licenseParseStarted() {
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
     * Shows the agreement dialog when userLicenseAgreement has a non-zero id, non-empty text or a
     * non-empty date. If it has none of these, or there is no agreement, the user goes straight to
     * reDirecttoHome. The progress dialog closes afterwards in both cases.
     */
    @Override
    public void licenseResultDone() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (userLicenseAgreement != null && (userLicenseAgreement.getEulaAgreementId() != 0 || (userLicenseAgreement.getAgreemntText() != null && !userLicenseAgreement.getAgreemntText().equalsIgnoreCase("")) || (userLicenseAgreement.getAgreementDate() != null && !userLicenseAgreement.getAgreementDate().equalsIgnoreCase("")))) {
                    showLicenseDialog(userLicenseAgreement);
                } else {
                    reDirecttoHome();
                }
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            }
        });
    }

    /**
     * Completes sign-in through reDirecttoHome, posted to the handler like the other UI callbacks.
     */
    @Override
    public void licenseSaveDone() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                reDirecttoHome();
            }
        });
    }


    /**
     * Default form: a dot separator, with each part padded to four characters.
     */
    public String normalisedVersion(String version) {
        return normalisedVersion(version, ".", 4);
    }

    /**
     * Splits on sep as a literal string, so "." means a dot and not any character, then
     * right-aligns each part in maxWidth characters. Parts that are already longer stay whole.
     * Example: "10.2" becomes "  10   2". A null version throws out of this method and is caught
     * by compare.
     */
    public String normalisedVersion(String version, String sep, int maxWidth) {
        try {
            String[] split = Pattern.compile(sep, Pattern.LITERAL).split(version);
            StringBuilder sb = new StringBuilder();
            for (String s : split) {
                sb.append(String.format("%" + maxWidth + 's', s));
            }
            return sb.toString();
        } catch (PatternSyntaxException exp) {
            return null;
        }
    }

    /**
     * Handles the browser redirect for RC_AUTH. A response carrying an authorization code is
     * recorded in the state manager and exchanged for tokens, and once fresh tokens are available
     * getUserInfo continues the login. A response without a code ends the attempt: a
     * user-cancelled flow closes the task, another error shows its description, and no error at
     * all shows the generic HTTP message.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_AUTH) {
            if (appAuthProgressDialog != null && appAuthProgressDialog.isShowing()) {
                appAuthProgressDialog.dismiss();
            }
            AuthorizationResponse resp = AuthorizationResponse.fromIntent(data);
            AuthorizationException ex = AuthorizationException.fromIntent(data);

            if (resp != null && resp.authorizationCode != null) {
                mStateManager.updateAfterAuthorization(resp, ex);
                AuthorizationService authService = new AuthorizationService(this);
                authService.performTokenRequest(resp.createTokenExchangeRequest(), new AuthorizationService.TokenResponseCallback() {
                    @Override
                    public void onTokenRequestCompleted(TokenResponse response, AuthorizationException ex) {
                        try {
                            if (response != null) {
                                mStateManager.updateAfterTokenResponse(response, ex);
                                // performActionWithFreshTokens refreshes the access token if it
                                // has expired. If the refresh fails, it passes the exception to
                                // the action instead.
                                mStateManager.getCurrent().performActionWithFreshTokens(authService, new AuthState.AuthStateAction() {
                                    @Override
                                    public void execute(@Nullable String accessToken, @Nullable String idToken, @Nullable AuthorizationException ex) {
                                        if (ex != null) {
                                            CommonUtils commonUtils = new CommonUtils(LoginActivity.this);
                                            commonUtils.showLoginClearAuthDailog(LoginActivity.this, getString(R.string.alert_title), ex.errorDescription);
                                            // Each branch disposes the AuthorizationService after
                                            // its last use.
                                            authService.dispose();
                                        } else {
                                            getUserInfo();
                                            authService.dispose();
                                        }
                                    }
                                });
                            } else {
                                if (ex != null) {
                                    String errorMessage = "";
                                    try {
                                        if (ex.getCause() != null && ex.getCause().getMessage() != null) {
                                            errorMessage = ": " + ex.getCause().getMessage();
                                        }
                                    } catch (Exception ex2) {
                                        ex2.printStackTrace();
                                    }
                                    CommonUtils commonUtils = new CommonUtils(LoginActivity.this);
                                    // The message is the error description, then ": " and the
                                    // cause's message when there is one, then the reminder to
                                    // check device time.
                                    commonUtils.showLoginClearAuthDailog(LoginActivity.this, getString(R.string.alert_title), ex.errorDescription + errorMessage + ".\n Please ensure your device time matches with the time zone settings.");
                                }
                                authService.dispose();
                            }
                        } catch (Exception exp) {
                            exp.printStackTrace();
                        }
                    }
                });
            } else {
                if (ex != null) {
                    // The description is trimmed and upper-cased before comparing, so any casing
                    // of "user cancelled flow" matches. finishAffinity closes this activity and
                    // the activities below it in the task.
                    if (ex.errorDescription != null && ex.errorDescription.toUpperCase().trim().equals("USER CANCELLED FLOW")) {
                        finishAffinity();
                    } else {
                        CommonUtils commonUtils = new CommonUtils(LoginActivity.this);
                        commonUtils.showLoginClearAuthDailog(LoginActivity.this, getString(R.string.alert_title), ex.errorDescription);
                    }
                } else {
                    CommonUtils commonUtils = new CommonUtils(LoginActivity.this);
                    commonUtils.showLoginClearAuthDailog(LoginActivity.this, getString(R.string.alert_title), getString(R.string.http_error));
                }
            }
        }
    }

    /**
     * Errors raised while starting authorization close the AppAuth progress dialog and show the
     * exception's message.
     */
    @Override
    public void onAppAuthException(Exception e) {
        if (appAuthProgressDialog != null && appAuthProgressDialog.isShowing()) {
            appAuthProgressDialog.dismiss();
        }
        CommonUtils commonUtils = new CommonUtils(LoginActivity.this);
        commonUtils.showLoginClearAuthDailog(LoginActivity.this, getString(R.string.alert_title), e.getMessage());
    }

    /**
     * Each tap releases the previous AppAuth and builds a new one. onDestroy releases the one held last.
     */
    @Override
    public void onClick(View view) {
        // onClick is also triggered in code: from onCreate at launch, and from activityLogout and
        // showLoginErrorDailog after the auth state is cleared. In those cases authorization
        // starts without a real tap.
        try {
            if (appAuth != null) {
                appAuth.destroyAuthService();
            }
            appAuth = new AppAuth(LoginActivity.this, mStateManager, LoginActivity.this);
            appAuth.callAuthService();
            // The dialog is shown after callAuthService returns. onActivityResult or
            // onAppAuthException closes it.
            if (appAuthProgressDialog !=null)
                appAuthProgressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the helpers and dialogs, prefills the stored user name and handles a logout hand-off.
     * It then starts authorization straight away by pressing the login button and registers the
     * LoginViewModel observers. Everything sits in one try block, so a failure part-way leaves the
     * later fields unset, and the error is only printed.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            commonUtils = new CommonUtils(this);
            commonUtils.setPORTRAITforMobile();
            setContentView(R.layout.activity_login);
            initialization();

            // Helper results come back to the callbacks above. Those callbacks use the handler and
            // maps created on the next lines.
            loginHelper = new LoginHelper(this, this, this, this);
            extras = new HashMap<>();
            parseExtras = new HashMap<>();
            handler = new Handler();
            // The application object is cast to GlobalData. If the app's application class is not
            // GlobalData, this cast throws.
            globalData = (GlobalData) getApplicationContext();
            databaseHelper=new DatabaseHelper(this);
            licenseHashMap = new HashMap<>();
            passwordExpExtras = new HashMap<>();
            mStateManager = AuthStateManager.getInstance(this);
            loginButton.setOnClickListener(this);
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.progress_message));
            progressDialog.setCancelable(false);
            //AppAuth Progress dialog initialized
            appAuthProgressDialog = new ProgressDialog(this);
            appAuthProgressDialog.setMessage(getString(R.string.progress_message));
            appAuthProgressDialog.setCancelable(false);

            deviceDetails = new DeviceDetails(this);

            loginViewModel = new ViewModelProvider(this).get(LoginViewModel.class);


            LoginInfo loginInfo1 = databaseHelper.getLoginInfo();
            if (loginInfo1!=null&&loginInfo1.getUserName()!=null)
            {
                userNameEditText.setText(loginInfo1.getUserName());
            }
            // On success, a logout intent carries an EndSessionResponse: a manual logout removes
            // only client data, and any other logout empties all tables. If there is no response
            // but there is an authorization error, its description is shown.
            if (getIntent().getExtras()!=null&&getIntent().getExtras().getBoolean("LOGOUT")){
                boolean isManual=getIntent().getBooleanExtra("LOGOUT_ISMANUAL",false);
                EndSessionResponse endSessionResponse=EndSessionResponse.fromIntent(getIntent());
                AuthorizationException authorizationException=AuthorizationException.fromIntent(getIntent());
                if (endSessionResponse!=null)
                {
                    if (isManual){
                        databaseHelper.deleteClientInfo();
                    }else {
                        databaseHelper.deleteAllTables();
                    }
                }else if (authorizationException!=null)
                {
                    new CommonUtils(LoginActivity.this).showCustomAlertDailog(getString(R.string.alert_title),authorizationException.errorDescription);
                }

            }
            String strBuildVersion = deviceDetails.getAppDetails().get("APP_BUILD_VERSION");
            TextView versionTextView = (TextView) findViewById(R.id.login_versionTextView);
            versionTextView.setText(getString(R.string.login_versionDetails,strBuildVersion));
            mRememberMeCheckBox = (CheckBox) findViewById(R.id.login_Rememberme_CheckBox);
            // The observers below are registered in this same onCreate call, before any result of
            // this press can reach onActivityResult.
            loginButton.callOnClick();
            // LiveData delivers to observers on the main thread, so these call commonUtils
            // directly instead of posting to the handler.
            loginViewModel.getErrorMessage().observe(this, message -> {
                commonUtils.showLoginClearAuthDailog(LoginActivity.this, getString(R.string.alert_title), message);
                if (progressDialog!=null&&progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }
            });

            loginViewModel.getLoading().observe(this, isLoading -> {

                if (isLoading) {
                    // Loading uses the ProgressUtils singleton dialog. It is separate from
                    // progressDialog and appAuthProgressDialog.
                    ProgressUtils.getInstance().showProgressDialog(this);
                } else {
                    ProgressUtils.getInstance().cancelProgressDialog();
                }

            });

            // On success with items, the codes become loginInfo's agency list and the individual
            // list is requested for the first agency. Success with no items shows "No Agencies
            // Found". On failure, the server message is shown, or the HTTP error text if the
            // message is blank. loginInfo must already exist from getUserInfo.
            loginViewModel.getAgencyListResponse().observe(this, response -> {
                // Boolean.TRUE.equals treats a null success flag as a failure.
                if (Boolean.TRUE.equals(response.getSuccess())) {
                    if (response.getItems() != null && !response.getItems().isEmpty()) {
                        ArrayList<String> agencyList = getAgencyListNew(response.getItems());
                        loginInfo.setAgencyArrayList(agencyList);
                        loginHelper.getLoginIndividualList(loginInfo.getAccessToken(), loginInfo.getUserName(), loginInfo.getAgencyArrayList().get(0));
                    } else {
                        commonUtils.showLoginClearAuthDailog(LoginActivity.this, getString(R.string.alert_title), "No Agencies Found");

                    }
                } else {
                    if (response.getMessage() != null && !response.getMessage().isEmpty()) {
                        commonUtils.showLoginClearAuthDailog(LoginActivity.this, getString(R.string.alert_title), response.getMessage());
                    } else {
                        commonUtils.showLoginClearAuthDailog(LoginActivity.this, getString(R.string.alert_title), getString(R.string.http_error));
                    }
                }

            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases the last AppAuth built in onClick or on a logout path.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (appAuth != null) {
                appAuth.destroyAuthService();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Opens the forgot-password screen without ending this activity, so pressing back returns to
     * the login screen.
     */
    public void onForgotPasswordClick(View view) {
        startActivity(new Intent(getApplicationContext(), ForgetPasswordActivity.class));
    }

    /**
     * Only storage results are handled. When any entry is not granted and CheckPermissions reports
     * no rationale, CheckPermissions shows its own settings dialog for the denied permission's
     * name. Location results pass through the switch with no action.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // An empty grantResults, as for an interrupted request, counts as granted.
            case REQUEST_STORAGE:
                boolean isGranted = true;
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        isGranted = false;
                        break;
                    }
                }
                if (!isGranted) {
                    // Should we show an explanation?
                    boolean isPermissionDenied = (new CheckPermissions(this).hasRationalePermission());
                    if (!isPermissionDenied) {
                        String permission=new CheckPermissions(this).getPermissionName(permissions,grantResults);
                        new CheckPermissions(this).permissionDenyDialog(this,permission);
                    }
                }
                break;
        }
    }

    /**
     * Unchecks remember-me whenever the screen leaves view. The preference saved by reDirecttoHome
     * is not changed here.
     */
    @Override
    protected void onStop() {
        super.onStop();
        try {
            mRememberMeCheckBox.setChecked(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a dialog with the given title and message. Its OK clears the AppAuth state and presses
     * the login button, which restarts authorization. setCancelable is not called, so back can
     * still close it, and then nothing restarts.
     */
    public void showLoginErrorDailog(final String errorType, String errorMsg) {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_custom_alertdialog);
            TextView popUpHead = (TextView) dialog.findViewById(R.id.commentsHead_TextView);
            LinearLayout okLinearLayout = (LinearLayout) dialog.findViewById(R.id.okbutton_layout);
            TextView textMessage = (TextView) dialog.findViewById(R.id.txtMessage);
            popUpHead.setText(errorType);
            okLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (appAuth == null) {
                        appAuth = new AppAuth(LoginActivity.this, mStateManager, LoginActivity.this);
                    }
                    appAuth.clearState();
                    dialog.dismiss();
                    loginButton.callOnClick();
                }
            });
            textMessage.setText(errorMsg);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a non-cancelable password-expiry dialog. An expired password (code 1) offers only OK,
     * which closes the dialog and goes no further. Any other code offers Change Password, which
     * clears the password field and opens ChangePasswordDialog in "LOGIN" mode, or Cancel, which
     * continues by requesting individuals for the first agency when one is known.
     */
    public void showPasswordExpiryDialog(PasswordExpiry passwordExpiry) {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alertdialog_yes_no);
            dialog.setCancelable(false);
            LinearLayout yesLinearLayout = (LinearLayout) dialog.findViewById(R.id.yesButton_layout);
            LinearLayout noLinearLayout = (LinearLayout) dialog.findViewById(R.id.noButton_layout);
            TextView textMessage = (TextView) dialog.findViewById(R.id.txtMessage);
            if (passwordExpiry.getErrorCode()==PASSWORD_EXPIRED)
            {
                TextView yesButton = (TextView) dialog.findViewById(R.id.yesButton);
                yesButton.setText("Ok");
                noLinearLayout.setVisibility(View.GONE);
                yesLinearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
            else
            {
                TextView yesButton = (TextView) dialog.findViewById(R.id.yesButton);
                TextView noButton = (TextView) dialog.findViewById(R.id.noButton);
                yesButton.setText("Change Password");
                noButton.setText("Cancel");
                yesLinearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        passwordEditText.setText("");
                        ChangePasswordDialog changePasswordDialog= new ChangePasswordDialog(LoginActivity.this,LoginActivity.this,loginInfo,"LOGIN");
                        changePasswordDialog.show();

                    }
                });
                noLinearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                        if(loginInfo != null && loginInfo.getAgencyArrayList() != null && !loginInfo.getAgencyArrayList().isEmpty()) {
                            loginHelper.getLoginIndividualList(loginInfo.getAccessToken(), loginInfo.getUserName(), loginInfo.getAgencyArrayList().get(0));
                        }
                    }
                });

            }
            // The server's message text is shown as is for every code.
            textMessage.setText(passwordExpiry.getErrorMessage());
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
