/*
 * Looks up a client's telehealth conference and hands it to a separate telehealth app, or leads
 * the user toward installing that app. getConferenceNumber stores the client and starts a
 * YearlyExpenditureHelper request, with this object as its CommonViewDelegates callback. The
 * activity callbacks then post work to a Handler that shows or hides one shared progress dialog.
 * On success, activityDone passes the ConferenceDetails found under "mData" in the extras map to
 * sendtoTelehealthApp. That method checks whether the telehealth package is installed and then
 * launches it with an explicit intent, offers an install dialog that opens the download link, or
 * shows an alert.
 */
package com.talbeno.android.everomycareportal.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talbeno.android.everomycareportal.GlobalData;
import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.Helper.YearlyExpenditureHelper;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.ConferenceDetails;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;

import java.util.HashMap;

/**
 * This class is used to manage teh telehealth app
 */
public class TelehealthApp implements CommonViewDelegates {
    /**
     * Shared with the request helper through getExtra. activityDone reads the conference result
     * from its "mData" key, which must hold a ConferenceDetails or the cast fails.
     */
    private HashMap<String, Object> extras;
    private DatabaseHelper dbHelper;
    /**
     * Created in the constructor, so it posts to the looper of the constructing thread; every
     * callback body therefore runs on that thread whichever thread calls the callback.
     */
    private Handler mHandler;

    /**
     * Read once from the database at construction. getConferenceNumber uses its first agency and
     * its access token, so it must be present with a non-empty agency list before that call.
     */
    private LoginInfo loginInfo;
    private Activity activity;
    private Context context;
    /**
     * Written by getConferenceNumber; activityDone later passes whichever client the latest call
     * stored.
     */
    private ClientInfo clientInfo;
    /**
     * One non-cancelable dialog shared by the callbacks. activityStarted shows it only when
     * hidden, and activityAborted, activityDone, activityLogout and activityStopped dismiss it
     * only when showing, so repeated calls neither stack nor fail.
     */
    private ProgressDialog progressDialog;
    public TelehealthApp(Context context) {
        this.context = context;
        // Throws ClassCastException if the context is not an Activity; this cast copy is used to
        // build dialogs and to finish the screen.
        this.activity = (Activity) context;
        mHandler = new Handler();
        extras = new HashMap<>();
        dbHelper = new DatabaseHelper(context);
        loginInfo = dbHelper.getLoginInfo();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait");
        progressDialog.setCancelable(false);

    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
     * exception is turned into false.
     */
    private boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Shown when the telehealth app is missing and no conference number came back. The positive
     * button goes on to the install prompt, or to an alert when the link is empty. The negative
     * button only closes the dialog, and finishes the host screen when it is FavoritesActivity.
     */
    private void showConferenceAlertDailog(String message, final String downloadLink, final String downloadMessage) {
        try {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alertdialog_yes_no);
            dialog.setCancelable(false);
            LinearLayout yesButtonLayout = (LinearLayout) dialog.findViewById(R.id.yesButton_layout);
            LinearLayout noButtonLayout = (LinearLayout) dialog.findViewById(R.id.noButton_layout);
            TextView txtMessage = (TextView) dialog.findViewById(R.id.txtMessage);
            txtMessage.setText(message);
            yesButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (downloadLink != null && !downloadLink.equalsIgnoreCase("")) {
                        String messageToShow = "";
                        // downloadMessage must be non-null here; sendtoTelehealthApp, the only
                        // caller, passes empty strings instead of null, and an empty one falls
                        // back to the fixed install prompt.
                        if (!downloadMessage.equalsIgnoreCase("")) {
                            messageToShow = downloadMessage;
                        } else {
                            messageToShow = "This action requires talbeNoConnect app. Do you want to install it now?";
                        }
                        showAppInstallationDailog(messageToShow, downloadLink);
                    } else {
                        showCustomAlertDailog(context.getString(R.string.alert_title), "No download link available");
                    }
                    dialog.dismiss();
                }
            });
            noButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    try {
                        // Matches the host activity by simple class name, ignoring case, so only a
                        // FavoritesActivity host is closed after the dialog; any other activity
                        // stays open.
                        String activityName = context.getClass().getSimpleName();
                        if (activityName.equalsIgnoreCase("FavoritesActivity")) {
                            ((Activity) context).finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void activityAborted(final String message) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();

                    // When there is no connection, the no-network text is shown instead of the
                    // message the helper supplied.
                    if (new CommonUtils(context).isConnectingToInternet(context)) {
                        showCustomAlertDailog(context.getString(R.string.alert_title), message);
                    } else {
                        showCustomAlertDailog(context.getString(R.string.alert_title), context.getString(R.string.no_network));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void activityCompleted() {

    }

    @Override
    public void activityDone() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
                // The cast fails if "mData" holds another type. A missing entry yields null, so
                // sendtoTelehealthApp runs with the stored client's name and a null conference
                // number.
                ConferenceDetails conferenceDetails = (ConferenceDetails) extras.get("mData");
                sendtoTelehealthApp(clientInfo, conferenceDetails, null);
            }
        });
    }

    @Override
    public void activityLogout() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();

                // Only informs the user; no sign-out or navigation happens here.
                Toast.makeText(context, context.getString(R.string.session_expired), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void activityStarted() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && !progressDialog.isShowing()) progressDialog.show();
            }
        });

    }

    @Override
    public void activityStopped(final String message) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                showCustomAlertDailog(context.getString(R.string.alert_title), message);
            }
        });
    }

    /**
     * Starts the lookup, whose result arrives later through the delegate callbacks rather than as
     * a return value. clientInfo must be non-null because its id is read here.
     */
    public void getConferenceNumber(ClientInfo clientInfo) {
        this.clientInfo = clientInfo;
        YearlyExpenditureHelper helper = new YearlyExpenditureHelper(this, context);
        helper.getConferenceDetails(clientInfo.getClientId(), loginInfo.getAgencyArrayList().get(0), loginInfo.getAccessToken());
    }

    @Override
    public HashMap<String, Object> getExtra() {
        // Returns the live map, not a copy, so anything put into it is what activityDone reads.
        return extras;
    }

    /**
     * Non-null conferenceDetails override both the name taken from clientInfo and the
     * conferenceNumber argument, and each of their null fields becomes an empty string. For
     * example, details with number "123" and a null display name send "123" with an empty
     * CLIENT_NAME, even if clientInfo had a name.
     */
    public void sendtoTelehealthApp(ClientInfo clientInfo, ConferenceDetails conferenceDetails, String conferenceNumber) {
        try {
            String clientName = clientInfo == null ? "" : clientInfo.getClientName();
            String downloadLink = "";
            String downloadMessage = "";
            String conferenceStatusMessage = "";
            if (conferenceDetails != null) {
                conferenceNumber = conferenceDetails.getConferenceNumber() == null ? "" : conferenceDetails.getConferenceNumber();
                clientName = conferenceDetails.getDisplayName() == null ? "" : conferenceDetails.getDisplayName();
                downloadLink = conferenceDetails.getDownLoadUrl() == null ? "" : conferenceDetails.getDownLoadUrl();
                downloadMessage = conferenceDetails.getDownloadMessage() == null ? "" : conferenceDetails.getDownloadMessage();
                conferenceStatusMessage = conferenceDetails.getConferenceStatusMessage() == null ? "" : conferenceDetails.getConferenceStatusMessage();
            }
            // The application object must be GlobalData; its FAMILY_APP_ID is sent as EXTRA_UID.
            GlobalData globalVariables = (GlobalData) context.getApplicationContext();
            if (isPackageInstalled(context.getString(R.string.telehealth_package_name), context.getPackageManager())) {
                try {
                    if (conferenceNumber != null && !conferenceNumber.equalsIgnoreCase("")) {
                        Intent sendIntent = new Intent();
                        // An explicit component sends the intent to that one activity of the
                        // telehealth package rather than to any app that handles ACTION_SEND.
                        ComponentName comp = new ComponentName(context.getString(R.string.telehealth_package_name), context.getString(R.string.telehealth_login_class_name));
                        sendIntent.setComponent(comp);
                        sendIntent.setAction(Intent.ACTION_SEND);
                        // Starts the other app's activity in its own task.
                        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        sendIntent.putExtra(Intent.EXTRA_PACKAGE_NAME, context.getApplicationContext().getPackageName());
                        sendIntent.putExtra("CONFERENCE_NUMBER", conferenceNumber);
                        sendIntent.putExtra("CLIENT_NAME", clientName);
                        sendIntent.putExtra(Intent.EXTRA_UID, globalVariables.FAMILY_APP_ID);
                        sendIntent.setType("text/plain");
                        context.startActivity(sendIntent);
                        try {
                            String activityName = context.getClass().getSimpleName();
                            // Same FavoritesActivity check as the dialogs: that screen closes once
                            // the telehealth app has been launched.
                            if (activityName.equalsIgnoreCase("FavoritesActivity")) {
                                ((Activity) context).finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        String messageToShow = "";
                        // The server's status text is preferred; when it is empty, a fixed
                        // no-conference message is shown.
                        if (!conferenceStatusMessage.equalsIgnoreCase("")) {
                            messageToShow = conferenceStatusMessage;
                        } else {
                            messageToShow = "No active Conference available at this time";
                        }
                        showCustomAlertDailog(context.getString(R.string.alert_title), messageToShow);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                // The app is missing. With a conference number the install prompt is offered at
                // once; without one, the status message is first asked as a yes/no question that
                // can lead to the same prompt.
                try {
                    if (conferenceNumber != null && !conferenceNumber.equalsIgnoreCase("")) {
                        if (downloadLink != null && !downloadLink.equalsIgnoreCase("")) {
                            String messageToShow = "";
                            if (!downloadMessage.equalsIgnoreCase("")) {
                                messageToShow = downloadMessage;
                            } else {
                                messageToShow = "This action requires talbeNoConnect app. Do you want to install it now?";
                            }
                            showAppInstallationDailog(messageToShow, downloadLink);
                        } else {
                            showCustomAlertDailog(context.getString(R.string.alert_title), "No download link available");
                        }
                    } else {
                        // For example, a status of "Conference ended" shows "Conference ended. Do
                        // you want to proceed?".
                        String messageToShow = conferenceStatusMessage + ". Do you want to proceed?";
                        showConferenceAlertDailog(messageToShow, downloadLink, downloadMessage);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ok opens downloadLink with ACTION_VIEW limited to the com.android.vending package. If
     * nothing there can handle it, the exception is caught and only the dialog closes. Cancel
     * closes the dialog and always finishes the host activity, unlike the other dialogs, which
     * finish only a FavoritesActivity host.
     */
    public void showAppInstallationDailog(String messageText, final String downloadLink) {
        try {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alertdialog_yes_no);
            dialog.setCancelable(false);
            LinearLayout yesButtonLayout = (LinearLayout) dialog.findViewById(R.id.yesButton_layout);
            LinearLayout noButtonLayout = (LinearLayout) dialog.findViewById(R.id.noButton_layout);
            TextView commentsHeadTextView = (TextView) dialog.findViewById(R.id.commentsHead_TextView);
            TextView txtMessage = (TextView) dialog.findViewById(R.id.txtMessage);
            TextView yesButton = (TextView) dialog.findViewById(R.id.yesButton);
            TextView noButton = (TextView) dialog.findViewById(R.id.noButton);
            // Reuses the yes/no layout but overwrites its title and button labels, which
            // showConferenceAlertDailog leaves at the layout's defaults.
            commentsHeadTextView.setText(context.getResources().getString(R.string.title_alert));
            yesButton.setText("Ok");
            noButton.setText("Cancel");
            txtMessage.setText(messageText);
            yesButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(downloadLink)).setPackage("com.android.vending"));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    dialog.dismiss();
                }
            });
            noButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                    activity.finish();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Single-button alert built on the same Activity object. Closing it finishes the host only
     * when that host is FavoritesActivity, so alerts raised from that screen also leave it.
     */
    public void showCustomAlertDailog(String title, String message) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_custom_alertdialog);
            TextView commentsHeadTextView = (TextView) dialog.findViewById(R.id.commentsHead_TextView);
            LinearLayout noButtonLayout = (LinearLayout) dialog.findViewById(R.id.okbutton_layout);
            TextView txtMessage = (TextView) dialog.findViewById(R.id.txtMessage);
            commentsHeadTextView.setText(title);
            noButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                    try {
                        String activityName = context.getClass().getSimpleName();
                        if (activityName.equalsIgnoreCase("FavoritesActivity")) {
                            ((Activity) context).finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            txtMessage.setText(message);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
