/*
 * Shows a change-password form, checks the three entries locally, encrypts the current and new
 * passwords with CryptHelper using the key and IV taken from CryptKeys, and hands them to
 * LoginHelper.changePassword. onCreate must run first: it creates the Handler, progress dialog,
 * layout, LoginHelper (with this dialog as its change-password delegate) and CryptHelper, then
 * wires the buttons. LoginHelper reports back through changePasswordStarted, changePasswordDone
 * and changePasswordAborted, and each of them posts its UI work through mHandler. On success the
 * dialog closes and shows a toast, and the app is logged out unless parentName is "LOGIN",
 * ignoring case.
 */
package com.talbeno.android.everomycareportal.Utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.talbeno.android.everomycareportal.Helper.CryptHelper;
import com.talbeno.android.everomycareportal.Helper.LoginHelper;
import com.talbeno.android.everomycareportal.Model.CryptKeys;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.ViewDelegates.ChangePasswordViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class ChangePasswordDialog extends Dialog implements ChangePasswordViewDelegates{

    private Context context;
    private CommonViewDelegates commonViewDelegates;
    private LoginHelper loginHelper;
    private ProgressDialog progressDialog;
    private LoginInfo loginInfo;
    private CryptHelper cryptHelper;
    /**
     * parentName decides in changePasswordDone whether to log out; cryptKey and cryptIV are read
     * from CryptKeys when the object is built and are used for both encrypt calls.
     */
    private String parentName ,cryptKey = CryptKeys.mCryptKey, cryptIV = CryptKeys.mCryptIV;
    /**
     * Created in onCreate, so the delegate callbacks below depend on onCreate having run; it posts
     * to the thread that ran onCreate.
     */
    private Handler mHandler;
    private CommonUtils commonUtils;

    /**
     * Only stores collaborators; views, helpers and the progress dialog are created later in
     * onCreate.
     */
    public ChangePasswordDialog(Context context, CommonViewDelegates commonViewDelegates, LoginInfo loginInfo, String pName)
    {
        super(context);

        this.commonViewDelegates=commonViewDelegates;
        this.context=context;
        this.loginInfo=loginInfo;
        this.parentName = pName;
        commonUtils = new CommonUtils(context);
    }

    /**
     * setFilters replaces any filters already on the field, including ones set by the layout. The
     * check tests the whole inserted chunk: typing "<" gives "<>".contains("<"), so it is dropped,
     * but pasting "a<b" is kept because "<>" does not contain "a<b". A deletion has an empty
     * source, which "<>" contains, and returning "" leaves it a deletion.
     */
    private void disableSpecialChar(EditText editText) {
        try{
            InputFilter filter = new InputFilter() {
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    String blockCharacterSet = "<>";
                    if (source != null && blockCharacterSet.contains(("" + source))) {
                        return "";
                    }
                    return null;
                }
            };
            editText.setFilters(new InputFilter[]{filter});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after setContentView in onCreate, because the fields and buttons are looked up in
     * that layout.
     */
    private void showChangePasswordDialog(final String userName){
        final EditText mCurrentPassword = findViewById(R.id.editTextCurrentPassword);
        final EditText mNewPassword = findViewById(R.id.editTextNewPassword);
        final EditText mConfirmPassword = findViewById(R.id.editTextConfirm);

        disableSpecialChar(mCurrentPassword);
        disableSpecialChar(mNewPassword);
        disableSpecialChar(mConfirmPassword);

        Button cancel = findViewById(R.id.btnCancel);
        Button signIn = findViewById(R.id.doneButton);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        signIn.setOnClickListener(new View.OnClickListener() {
            String currentPassword, newPassword, confirmPassword;
            @Override
            public void onClick(View v) {

                List<String> validationArray = new ArrayList<>();
                currentPassword = mCurrentPassword.getText().toString().trim();
                newPassword = mNewPassword.getText().toString().trim();
                confirmPassword = mConfirmPassword.getText().toString().trim();
                // Becomes true only when the new password passes every rule below; the confirm
                // check uses it so that no mismatch message is added on top of a new-password
                // error.
                Boolean proceed = false;
                if(currentPassword.equals("")){
                    validationArray.add("Please enter current password");
                }
                // The else-if chain reports only the first rule that fails: "abc" fails the length
                // rule, so the case rule is never checked for it.
                if (newPassword.equals("")){
                    proceed = false;
                    validationArray.add("Please enter new password");
                } else if(newPassword.length()<8){
                    proceed = false;
                    validationArray.add("New password should contain at least 8 characters");
                } else if(newPassword.equals(currentPassword)){
                    proceed = false;
                    validationArray.add("New password should not be identical to current password ");
                }else if(newPassword.equals(newPassword.toLowerCase())||newPassword.equals(newPassword.toUpperCase())){
                    proceed = false;
                    validationArray.add("New password should contain at least one capital letter and one lower case letter");
                } else if(!(userName.trim().length()<3) && newPassword.contains(userName)){
                    proceed = false;
                    validationArray.add("New passwords must not contain your username");
                } else {
                    proceed = true;
                }

                // An empty confirmation is always reported, but a mismatch only when the new
                // password passed all its rules.
                if (confirmPassword.equals("")){
                    validationArray.add("Please enter confirm password");
                }else if(proceed&&!confirmPassword.equals(newPassword)){
                    validationArray.add("Confirm password does not match new password");
                }
                // All collected messages appear in one alert, and nothing is sent to the server.
                if (validationArray.size() > 0) {
                    CommonUtils commonUtils = new CommonUtils(context);
                    commonUtils.showCustomAlertDailog(context.getString(R.string.alert_title), validationString(validationArray));
                } else {
                    // Both passwords go through the same key and IV; LoginHelper then reports
                    // progress through the delegate methods below.
                    String encCurrentPwd = null, encNewPwd= null;
                    try {
                        encCurrentPwd = cryptHelper.encrypt(currentPassword,cryptKey,cryptIV);
                        encNewPwd = cryptHelper.encrypt(newPassword,cryptKey,cryptIV);
                    } catch (InvalidKeyException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (InvalidAlgorithmParameterException e) {
                        e.printStackTrace();
                    } catch (IllegalBlockSizeException e) {
                        e.printStackTrace();
                    } catch (BadPaddingException e) {
                        e.printStackTrace();
                    }
                    loginHelper.changePassword(loginInfo.getAccessToken(), loginInfo.getUserName(), encCurrentPwd, encNewPwd);
                }
            }
        });

    }

    /**
     * Every message gets a trailing newline, so ["A", "B"] becomes "A\nB\n".
     */
    private String validationString(List<String> validationArray) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < validationArray.size(); i++) {
            stringBuilder.append(validationArray.get(i) + "\n");
        }
        return stringBuilder.toString();
    }

    @Override
    public void changePasswordAborted(final String errorMessage) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (commonUtils.isConnectingToInternet(context)) {
                        commonUtils.showCustomAlertDailog(context.getString(R.string.alert_title), errorMessage);
                    } else {
                        commonUtils.showCustomAlertDailog(context.getString(R.string.alert_title), context.getString(R.string.no_network));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                dismiss();
            }
        });

    }

    @Override
    public void changePasswordDone(final String changePwdDoneMsg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                dismiss();

                Toast.makeText(context, changePwdDoneMsg, Toast.LENGTH_SHORT).show();

                // Log out after a password change unless opened from the login screen
                if (!parentName.equalsIgnoreCase("LOGIN")){
                    CommonUtils commonUtils = new CommonUtils(context);
                    commonUtils.logoutApp();
                    return;
                }
            }
        });

    }

    @Override
    public void changePasswordStarted() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            mHandler = new Handler();

            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context.getString(R.string.progress_message));
            progressDialog.setCancelable(false);
            // requestWindowFeature must come before setContentView; Android throws if a window
            // feature is requested after content is added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.change_password_screen);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            // Passing this dialog as the delegate is what routes the started, done and aborted
            // callbacks back here.
            loginHelper = new LoginHelper(commonViewDelegates, ChangePasswordDialog.this, context);

            try {
                cryptHelper = new CryptHelper();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (NoSuchPaddingException e) {
                e.printStackTrace();
            }
            showChangePasswordDialog(loginInfo.getUserName());

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
