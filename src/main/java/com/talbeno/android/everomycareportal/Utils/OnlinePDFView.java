/*
 * Downloads a PDF or takes its bytes, writes them to one fixed temporary file in the app's
 * external files directory, and has CommonUtils open that file. If there is no PDF or the write
 * fails, it shows an alert instead. openPDFUrl reads the URL on a worker thread into a shared
 * buffer. It then posts to a Handler bound to the constructing thread, which dismisses the
 * progress dialog and passes the bytes, Base64-encoded, to showPDF(String), which decodes them
 * again. The byte-array overloads skip the download and differ only in which openPdf overload
 * receives their extra arguments. The object must be built on a thread with a Looper and from an
 * Activity context.
 */
package com.talbeno.android.everomycareportal.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.util.Base64;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class OnlinePDFView {

    /**
     * context and activity hold the same object; the constructor casts it, so a Context that is
     * not an Activity throws ClassCastException there.
     */
    Context context;
    Activity activity;
    /**
     * Dialog from the latest openPDFUrl call; every dismissal checks isShowing, so the repeated
     * dismiss posts on the success and finally paths do nothing after the first one.
     */
    private ProgressDialog progressDialog;
    /**
     * Created with no Looper argument, so it binds to the constructing thread's Looper; posts from
     * the download thread run their UI work there, and constructing on a thread without a Looper
     * throws.
     */
    private Handler mHandler;

    public OnlinePDFView(Context con) {
        this.context = con;
        activity = (Activity) context;
        mHandler = new Handler();
    }

    /**
     * Shows a non-cancelable progress dialog, streams the URL on a new thread and returns at once;
     * the result reaches showPDF(String) on the handler's thread, while an IOException dismisses
     * the dialog and toasts the exception message.
     */
    public void openPDFUrl(final String url) {
        try {

            // Shared between the worker and the handler; the handler reads it only from a post
            // queued after the read loop has finished.
            final ByteArrayOutputStream bos = new ByteArrayOutputStream();
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.progressDialog_mgs), false, false);
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    InputStream inputStream = null;
                    try {
                        URL u = new URL(url);
                        inputStream = u.openConnection().getInputStream();
                        // Copies in chunks of up to 4096 bytes: a 10,000-byte response may arrive
                        // as 4096, 4096 and 1808, after which read returns -1 and the loop stops.
                        byte[] buffer = new byte[4096];
                        int n = 0;
                        while ((n = inputStream.read(buffer)) > 0) {
                            bos.write(buffer, 0, n);
                        }
                        // Queued before the showPDF runnable, so the handler dismisses the dialog
                        // first and opens the file second.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (progressDialog != null && progressDialog.isShowing())
                                    progressDialog.dismiss();
                            }
                        });
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // NO_WRAP yields one line that showPDF(String) decodes with
                                // DEFAULT, so the bytes written equal the bytes downloaded; an
                                // empty response arrives as an empty string and gets the no-PDF
                                // alert.
                                showPDF(Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP));
                            }
                        });
                    } catch (final IOException e) {
                        e.printStackTrace();
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (progressDialog != null && progressDialog.isShowing())
                                    progressDialog.dismiss();
                                // The toast runs on the handler's thread rather than the worker.
                                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    } finally {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // Runs after both success and failure; the isShowing check makes it a
                        // no-op when an earlier post already dismissed the dialog.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (progressDialog != null && progressDialog.isShowing())
                                    progressDialog.dismiss();
                            }
                        });
                    }
                }
            });
            thread.start();
        } catch (final Exception e) {
            e.printStackTrace();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                }
            });
        }

    }


    /**
     * For null or empty input it shows the no-PDF alert; otherwise it decodes the string,
     * overwrites the shared temporary file and asks CommonUtils.openPdf to open it.
     */
    public void showPDF(String sData) {
        try {
            if (sData == null || sData.equals("")) {
                new CommonUtils(context).showHtmlAlertDailog(context.getString(R.string.alert_title), context.getString(R.string.nopdfview));
            } else {
                String error = null;
                // Every showPDF overload writes this same file name with append off, so each call
                // replaces the previous PDF; if the external files directory is unavailable, the
                // failure reaches the outer catch and shows the unexpected-error alert.
                File file = new File(context.getExternalFilesDir(null).getPath(), "wpta_temp_file1.pdf");
                try {
                    // Malformed Base64 makes decode throw IllegalArgumentException, which is
                    // reported like a write failure, with the no-PDF message.
                    byte[] decodedString = Base64.decode(sData, Base64.DEFAULT);
                    FileOutputStream os = new FileOutputStream(file, false);
                    os.write(decodedString);
                    os.flush();
                    os.close();
                } catch (Exception ef) {
                    error = context.getString(R.string.nopdfview);
                }
                // error is set only by the inner catch, so openPdf runs only after the write,
                // flush and close all succeeded.
                if (error != null) {
                    new CommonUtils(context).showHtmlAlertDailog(context.getString(R.string.alert_title), error);
                } else {
                    new CommonUtils(context).openPdf(file, activity);
                }
            }
        } catch (Exception e1) {
            new CommonUtils(context).showHtmlAlertDailog(context.getString(R.string.alert_title), context.getString(R.string.unexpectederror));
        }
    }

    /**
     * Same flow as the String overload without decoding; a zero-length array counts as no PDF.
     */
    public void showPDF(byte[] decodedString) {
        try {
            if (decodedString == null || decodedString.length <= 0) {
                new CommonUtils(context).showHtmlAlertDailog(context.getString(R.string.alert_title), context.getString(R.string.nopdfview));
            } else {
                String error = null;
                File file = new File(context.getExternalFilesDir(null).getPath(), "wpta_temp_file1.pdf");
                try {
                    FileOutputStream os = new FileOutputStream(file, false);
                    os.write(decodedString);
                    os.flush();
                    os.close();
                } catch (Exception ef) {
                    error = context.getString(R.string.nopdfview);
                }
                if (error != null) {
                    new CommonUtils(context).showHtmlAlertDailog(context.getString(R.string.alert_title), error);
                } else {
                    new CommonUtils(context).openPdf(file, activity);
                }
            }
        } catch (Exception e1) {
            new CommonUtils(context).showHtmlAlertDailog(context.getString(R.string.alert_title), context.getString(R.string.unexpectederror));
        }
    }

    /**
     * viewUpdateFlag and the three ids are not read here; they pass unchanged to the matching
     * openPdf overload.
     */
    public void showPDF(byte[] decodedString, boolean viewUpdateFlag, int siteID, int therapyProgramId, int resourceID) {
        try {
            if (decodedString == null || decodedString.length <= 0) {
                new CommonUtils(context).showHtmlAlertDailog(context.getString(R.string.alert_title), context.getString(R.string.nopdfview));
            } else {
                String error = null;
                File file = new File(context.getExternalFilesDir(null).getPath(), "wpta_temp_file1.pdf");
                try {
                    FileOutputStream os = new FileOutputStream(file, false);
                    os.write(decodedString);
                    os.flush();
                    os.close();
                } catch (Exception ef) {
                    error = context.getString(R.string.nopdfview);
                }
                if (error != null) {
                    new CommonUtils(context).showHtmlAlertDailog(context.getString(R.string.alert_title), error);
                } else {
                    new CommonUtils(context).openPdf(file, activity, viewUpdateFlag, siteID, therapyProgramId, resourceID);
                }
            }
        } catch (Exception e1) {
            new CommonUtils(context).showHtmlAlertDailog(context.getString(R.string.alert_title), context.getString(R.string.unexpectederror));
        }
    }

    /**
     * The alarm, client and program arguments are not read here and only reach openPdf, so any
     * meaning they have is defined there.
     */
    public void showPDF(byte[] decodedString, boolean viewUpdateFlag, String alarmNotificationMessageSubject, int alarmId, ClientInfo individualDetails, String alarmNotificationMessage,
                        int userId, String title, int siteID, int nextActivityID, int therapyProgramtypeId, int resourceID, int alarmType) {
        try {
            if (decodedString == null || decodedString.length <= 0) {
                new CommonUtils(context).showHtmlAlertDailog(context.getString(R.string.alert_title), context.getString(R.string.nopdfview));
            } else {
                String error = null;
                File file = new File(context.getExternalFilesDir(null).getPath(), "wpta_temp_file1.pdf");
                try {
                    FileOutputStream os = new FileOutputStream(file, false);
                    os.write(decodedString);
                    os.flush();
                    os.close();
                } catch (Exception ef) {
                    error = context.getString(R.string.nopdfview);
                }
                if (error != null) {
                    new CommonUtils(context).showHtmlAlertDailog(context.getString(R.string.alert_title), error);
                } else {
                    new CommonUtils(context).openPdf(file, activity, viewUpdateFlag, alarmNotificationMessageSubject, alarmId, individualDetails, alarmNotificationMessage, userId, title, siteID, nextActivityID, therapyProgramtypeId, resourceID, alarmType);
                }
            }
        } catch (Exception e1) {
            new CommonUtils(context).showHtmlAlertDailog(context.getString(R.string.alert_title), context.getString(R.string.unexpectederror));
        }
    }

    /**
     * Shows a non-cancelable alert whose OK button opens this app's details page in system
     * settings and whose Cancel button only closes it; message is a string resource id whose text
     * is parsed as HTML.
     */
    public void showPermissionDialog(final Activity activity, int message) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);
        TextView titleView = new TextView(activity);
        titleView.setGravity(Gravity.CENTER_HORIZONTAL);
        titleView.setPadding(8, 8, 8, 8);
        titleView.setText(R.string.alert_title);
        titleView.setTextSize(20);
        builder1.setCancelable(false);
        // A custom TextView replaces the default title so it can be centered, with 20 sp text and
        // 8 px padding.
        builder1.setCustomTitle(titleView);
        builder1.setMessage(Html.fromHtml(activity.getString(message)));
        builder1.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        try {
                            // The package: URI names this app, so settings opens on its own entry;
                            // the catch keeps a device without that screen from crashing the
                            // click.
                            activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName())));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        builder1.setNeutralButton("Cancel", null);

        AlertDialog alert = builder1.show();
        // The message view exists only once the dialog is shown, so centering it has to come after
        // show().
        TextView messageText = (TextView) alert.findViewById(android.R.id.message);
        messageText.setGravity(Gravity.CENTER);
    }

}
