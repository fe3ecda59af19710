/*
 * Downloads an APK over HTTP on a background thread into the app's external files directory, then
 * launches the system installer on it. onPreExecute finds the storage directory and shows a
 * spinner. doInBackground streams the response to app-release.apk, publishes a percentage, and
 * fires the install intent. onProgressUpdate replaces the spinner with a horizontal bar.
 * onPostExecute closes both dialogs, shows an alert when a message came back, and finishes the
 * activity unless it is LoginActivity. The returned string is the error channel: null means the
 * installer was started.
 */
package com.talbeno.android.everomycareportal.Utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.talbeno.android.everomycareportal.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asynchronous Class to download the updated apk from the server
 * and launch the installation screen
 */

public class AppUpdateAsynkTask extends AsyncTask<String, Integer, String> {
    private Context mContext;
    private Activity activity;
    private String msg;
    private ProgressDialog mProgressDialog;
    /**
     * Set on the main thread in onPreExecute before doInBackground reads it.
     */
    File storageDir;
    private ProgressDialog spinDialog;
    private File saveFilePath;

    //constructor
    public AppUpdateAsynkTask(Context context) {
        this.mContext = context;
        // The context must be an Activity, or this cast throws.
        activity = (Activity) this.mContext;
    }

    /**
     * before Background thread starts executing
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        storageDir = activity.getApplication().getExternalFilesDir(null);
        spinDialog = new ProgressDialog(mContext);
        spinDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        spinDialog.setMessage("Please wait..");
        spinDialog.setCancelable(false);
        // Stays up until the first progress update or onPostExecute dismisses it.
        spinDialog.show();

        // Created here on the main thread but shown only once onProgressUpdate receives a value.
        mProgressDialog = new ProgressDialog(mContext);
    }

    private static final int BUFFER_SIZE = 4096;


    /**
     * Background Thread to execute and get response for downloading apk
     *
     * @param p_params p_params[0] is the http path of the apk
     * @return error message, or null when the installation screen was launched
     */
    @Override
    protected String doInBackground(String... p_params) {
        try {

            // A missing network returns the no_network text at once, without opening a connection.
            boolean connectionAvailable = (new CommonUtils(mContext)).isConnectingToInternet(mContext.getApplicationContext());
            if (!connectionAvailable) {
                return mContext.getString(R.string.no_network);
            }
            URL url = new URL(p_params[0]);
            HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
            httpConn.connect();
            msg = httpConn.getResponseMessage();
            // Success is judged by the reason phrase matching "OK", ignoring case, not by the
            // numeric status. Any other phrase, or none, disconnects and returns http_error.
            if (msg != null && msg.equalsIgnoreCase("OK")) {
                // Is -1 when the server sends no length; progress is then never published, so the
                // spinner stays until onPostExecute.
                int contentLength = httpConn.getContentLength();
                InputStream inputStream = null;
                FileOutputStream outputStream = null;
                try {
                    inputStream = httpConn.getInputStream();
                    saveFilePath = new File(storageDir.getPath() + "/app-release.apk");
                    outputStream = new FileOutputStream(saveFilePath);
                    long total = 0;
                    int count;
                    byte buffer[] = new byte[BUFFER_SIZE];
                    while ((count = inputStream.read(buffer)) != -1) {
                        total += count;
                        if (contentLength > 0) {
                            // For example, a length of 2,000,000 with 500,000 bytes read gives 100
                            // × 500,000 / 2,000,000 = 25.
                            int progress_temp = (int) (100L * total / contentLength);
                            publishProgress(progress_temp);
                        }
                        outputStream.write(buffer, 0, count);
                    }
                    outputStream.flush();
                } finally {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    httpConn.disconnect();
                }
                //Intent to launch apk installation screen
                Intent intent;
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(mContext, "com.talbeno.android.everomycareportal.provider", new File(storageDir.getPath() + "/app-release.apk"));
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    // setFlags replaces any existing flags, so the read grant is added afterwards
                    // with addFlags to let the installer open the content URI.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    mContext.startActivity(intent);
                }
                else
                {
                    uri = Uri.fromFile(new File(storageDir.getPath() + "/app-release.apk"));
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
                httpConn.disconnect();
            } else {
                httpConn.disconnect();
                return mContext.getString(R.string.http_error);
            }
        } catch (final Exception e) {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            // Any failure, including a file write or intent launch, becomes the returned message.
            // Its own text is used if it has one, otherwise http_error.
            return e.getMessage() != null ? e.getMessage() : mContext.getString(R.string.http_error);
        }
        // Reached only after the install intent was started.
        return null;
    }


    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        try {

            // mProgressDialog may never have been shown, such as on error or unknown length;
            // isShowing then returns false and nothing happens.
            if (mProgressDialog.isShowing())
                mProgressDialog.dismiss();
            if (spinDialog.isShowing())
                spinDialog.dismiss();
            if (result != null) {
                CommonUtils commonUtils = new CommonUtils(mContext);
                commonUtils.showCustomAlertDailog(mContext.getString(R.string.alert_title) , result);
            }
            // The current activity is finished after every result, success or error, unless its
            // simple class name is LoginActivity, compared case-insensitively.
            if (!activity.getClass().getSimpleName().equalsIgnoreCase("LoginActivity")) {
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Updating progress bar
     */
    protected void onProgressUpdate(Integer... progress) {
        try {
            int progressbarvalue = progress[0];
            // The first progress value replaces the spinner with the horizontal bar.
            if (spinDialog.isShowing()) {
                spinDialog.dismiss();
            }
            // Values 0 to 99 update and show the bar. 100, which the final chunk produces when the
            // length is known, dismisses it before the installer opens.
            if (progressbarvalue >= 0 && progressbarvalue < 100) {
                mProgressDialog.setMessage("Downloading file..");
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mProgressDialog.setProgressNumberFormat(null);
                mProgressDialog.setProgress(progressbarvalue);
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
            } else {
                if (spinDialog.isShowing()) {
                    spinDialog.dismiss();
                }
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
