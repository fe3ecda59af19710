/*
 * A lazily created singleton that holds at most one ProgressDialog. showProgressDialog first
 * cancels the current dialog, then creates a new non-cancelable one for the given activity.
 * cancelProgressDialog dismisses the dialog and forgets it.
 */
package com.talbeno.android.everomycareportal.Utils;

import android.app.Activity;
import android.app.ProgressDialog;

import com.talbeno.android.everomycareportal.R;

/**
 * One shared progress dialog for the screens that observe a loading flag: each show replaces the
 * dialog, cancel dismisses the one shown.
 */
public class ProgressUtils {
    private static ProgressUtils progressUtils;
    private ProgressDialog progressDialog;

    public static synchronized ProgressUtils getInstance() {
        if (progressUtils == null)
            progressUtils = new ProgressUtils();
        return progressUtils;
    }

    public void showProgressDialog(Activity activity) {
        // Cancelling first means a second show never leaves an earlier dialog on screen with no
        // reference left to dismiss it.
        cancelProgressDialog();
        // For a null or finishing activity nothing is shown, but any earlier dialog has still been
        // dismissed.
        if (activity == null || activity.isFinishing())
            return;
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getString(R.string.progress_message));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void cancelProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The field is cleared even when dismiss throws, so the next show or cancel starts from no
        // dialog.
        progressDialog = null;
    }
}
