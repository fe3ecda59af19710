/*
 * Shows, replaces and deletes the user's stored signature. onCreate wires the views, a Handler, a
 * progress dialog and two helpers that call back into this activity. loadSignature reads the saved
 * login and asks LoginHelper for the signature; the Bitmap comes back in extras under "mData" and
 * activityDone draws it. All three delegate interfaces return the same extras map, so every helper
 * reads and writes one shared slot. Every UI change in a callback is posted through handler, so
 * helpers may call back from worker threads.
 */
package com.talbeno.android.everomycareportal;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.Helper.LoginHelper;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.Utils.BaseAppCompatActivity;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.Utils.SignActionClick;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.DeleteViewDelegetes;
import com.talbeno.android.everomycareportal.ViewDelegates.ReviewActionDelegates;

import java.util.HashMap;

/**
 * Dialog-styled screen (from SettingsScreen) for the user's stored signature: shows it, captures
 * and uploads a new one through SignActionClick, deletes it through LoginHelper.
 */
public class ManageSignatureDialogActivity extends BaseAppCompatActivity implements CommonViewDelegates,
        DeleteViewDelegetes, ReviewActionDelegates, SignActionClick.SignActionViewDelegates {
    private ImageView imageSignature;
    private TextView txtNoSignature, btnDeleteSignature;
    private ProgressDialog progressDialog;
    private Handler handler;
    private CommonUtils commonUtils;
    private LoginHelper loginHelper;
    private SignActionClick signActionClick;
    private LoginInfo loginInfo;
    /**
     * This single map is returned by getExtra, getdeleteExtras and getReviewExtras. "mData" holds
     * the signature Bitmap, and deleteDone removes that entry.
     */
    private final HashMap<String, Object> extras = new HashMap<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_signature);
        imageSignature = findViewById(R.id.imageSignature);
        txtNoSignature = findViewById(R.id.txtNoSignature);
        btnDeleteSignature = findViewById(R.id.btnDeleteSignature);
        // The no-argument Handler binds to the looper of the thread running onCreate, which is the
        // main thread, so posted runnables can touch views.
        handler = new Handler();
        commonUtils = new CommonUtils(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.progress_message));
        // Because the dialog can't be cancelled, it closes only when an outcome callback dismisses
        // it.
        progressDialog.setCancelable(false);
        loginHelper = new LoginHelper(this, this, this);
        signActionClick = new SignActionClick(this, this, this);
        loadSignature();
    }

    private void loadSignature() {
        // Login details are reloaded from the database on every load, so the later delete uses the
        // current token. The agency is always the first one in the list, and get(0) throws if that
        // list is empty.
        loginInfo = new DatabaseHelper(this).getLoginInfo();
        if (commonUtils.isConnectingToInternet()) {
            loginHelper.getIndividualSignature(loginInfo.getAccessToken(), loginInfo.getUserName(), loginInfo.getAgencyArrayList().get(0));
        } else {
            commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
        }
    }

    public void onAddSignatureClick(View view) {
        signActionClick.openSaveSignatureDialog();
    }

    /**
     * This relies on loginInfo, which is set by the loadSignature call in onCreate.
     */
    public void onDeleteSignatureClick(View view) {
        if (commonUtils.isConnectingToInternet()) {
            loginHelper.deleteSignature(loginInfo.getAccessToken(), loginInfo.getUserName(), loginInfo.getAgencyArrayList().get(0));
        } else {
            commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
        }
    }

    public void onCloseClick(View view) {
        finish();
    }

    /**
     * The isShowing check avoids dismissing a dialog that was never shown, for example when an
     * error arrives with no spinner up.
     */
    private void showMessage(final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                commonUtils.showCustomAlertDailog(getString(R.string.alert_title), message);
            }
        });
    }

    private void logout() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                Toast.makeText(ManageSignatureDialogActivity.this, getString(R.string.session_expired), Toast.LENGTH_SHORT).show();
                commonUtils.logoutApp();
            }
        });
    }

    @Override
    public void activityStarted() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Each started callback shows the dialog. It is posted because the helpers call
                // activityStarted from their worker thread.
                progressDialog.show();
            }
        });
    }

    @Override
    public void activityDone() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                // A missing "mData" entry gives null, which is treated as "no signature": the
                // image is hidden, the text is shown, delete is disabled and SIGN_FLAG is set to
                // 0.
                Bitmap signature = (Bitmap) extras.get("mData");
                // This records in GlobalData whether a signature is now present, using 1 or 0.
                GlobalData.SIGN_FLAG = signature != null ? 1 : 0;
                imageSignature.setImageBitmap(signature);
                imageSignature.setVisibility(signature != null ? View.VISIBLE : View.GONE);
                txtNoSignature.setVisibility(signature != null ? View.GONE : View.VISIBLE);
                btnDeleteSignature.setEnabled(signature != null);
            }
        });
    }

    @Override
    public void activityStopped(String message) {
        showMessage(message);
    }

    @Override
    public void activityAborted(String message) {
        showMessage(message);
    }

    @Override
    public void activityLogout() {
        logout();
    }

    @Override
    public void activityCompleted() {
    }

    @Override
    public HashMap<String, Object> getExtra() {
        return extras;
    }

    @Override
    public void deleteDone() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ManageSignatureDialogActivity.this, getString(R.string.signature_deleted), Toast.LENGTH_SHORT).show();
                // Removing the bitmap and then reusing activityDone redraws the empty state and
                // dismisses the spinner. Because activityDone posts again, that redraw runs in a
                // later Handler message.
                extras.remove("mData");
                activityDone();
            }
        });
    }

    @Override
    public void deleteError(String message) {
        showMessage(message);
    }

    @Override
    public void deleteAborted(int callerID) {
    }

    @Override
    public HashMap<String, Object> getdeleteExtras() {
        return extras;
    }

    @Override
    public void reviewActionStarted() {
        // The signature upload shares the same progress dialog as the load and delete requests.
        activityStarted();
    }

    @Override
    public void reviewDone() {
    }

    @Override
    public void checkStatusDone(int status) {
    }

    @Override
    public void signSaveSuccess() {
    }

    @Override
    public HashMap<String, Object> getReviewExtras() {
        return extras;
    }

    @Override
    public void reviewActionLogout() {
        logout();
    }

    @Override
    public void reviewActionError(String message) {
        showMessage(message);
    }

    @Override
    public void signDialogActionClick(int position) {
        // The upload succeeded: show the newly stored signature.
        loadSignature();
    }

    @Override
    public void signDialogActionViewPdfClick(int postion) {
    }
}
