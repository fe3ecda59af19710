/*
 * A set of helpers bound to one Context given at construction. It covers shared-preference
 * storage, connectivity checks, logout and alert dialogs, launching the PDF viewer, sizing list
 * views, avatar and thumbnail images, geocoding, and many SimpleDateFormat conversions between the
 * app's "MM-dd-yyyy" style and the server's "yyyy-MM-dd" style. Several dialog helpers,
 * setPORTRAITforMobile and checkPlayServices cast the stored Context to Activity, so they need an
 * Activity-backed instance. The logout paths call AppAuth.callLogout when the device is online and
 * AppAuth.endSession when it is offline. The logout dialog first asks the local DatabaseHelper
 * whether unsynced records exist and shows a sync dialog instead of logging out. Many of the date
 * converters return their input unchanged when parsing fails.
 */
package com.talbeno.android.everomycareportal.Utils;

import android.accounts.Account;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.talbeno.android.everomycareportal.Appauth.AppAuth;
import com.talbeno.android.everomycareportal.Appauth.AuthStateManager;
import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.IndividualListActivity;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.GeoLocationAddress;
import com.talbeno.android.everomycareportal.Model.InvoiceVendorStates;
import com.talbeno.android.everomycareportal.Offline.OfflineSyncActivity;
import com.talbeno.android.everomycareportal.Offline.SyncAccount;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.ViewDelegates.DialogTouchDelegates;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CommonUtils {
    /**
     * Request code handed to the Play services error dialog, so that the result of the user's
     * resolution attempt comes back to the Activity's onActivityResult under 1000.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1000;

    /**
     * Date pattern with year first, in the same shape as the strings built by the "web call"
     * converters below.
     */
    public static String FORMAT_TO_SERVER = "yyyy-MM-dd";

    public static String FORMAT_MM_DD_YYYY = "MM-dd-yyyy";
    /**
     * Stored Context behind preferences, system services and dialogs. Helpers that cast it to
     * Activity throw ClassCastException when an application context was supplied.
     */
    Context context;

    /**
     * Request code used by every openPdf overload, so callers can match the result from
     * PDFViewActivity in onActivityResult.
     */
    public static int PDF_VIEW_REQUEST = 2000;


    public CommonUtils(Context context) {
        this.context = context;
    }

    /**
     * Writes to the private "PORTAL_SHARED_PREFERENCE" file. commit() writes synchronously on the
     * calling thread, so a following getPreference call sees the value. The file name must match
     * the one in getPreference.
     */
    public void addPreference(String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences("PORTAL_SHARED_PREFERENCE", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Reads from the same preference file that addPreference writes to, and returns null for a key
     * that was never stored.
     */
    public String getPreference(String key) {
        SharedPreferences preferences = context.getSharedPreferences("PORTAL_SHARED_PREFERENCE", Activity.MODE_PRIVATE);
        return preferences.getString(key, null);
    }

    /**
     * A null input returns null. From Lollipop on, the number is formatted with the "US" country
     * code. Older platforms fall back to the single-argument overload.
     */
    public String convertPhoneNumberTo_USFormat(String phoneNumber) {
        String convertedNumber = null;
        if (phoneNumber != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                convertedNumber = PhoneNumberUtils.formatNumber(phoneNumber, "US");
            } else {
                convertedNumber = PhoneNumberUtils.formatNumber(phoneNumber);
            }

        }
        return convertedNumber;
    }

    public float convertPixelsToDp(float px, Context context) {
        // densityDpi divided by the 160 dpi baseline gives the scale factor. For example, 480 dpi
        // gives 3.0, so 300 px becomes 100 dp. The float cast keeps the division from truncating.
        return px / ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    public void hideKeyboard(Activity c) {
        // Check if no view has focus:
        View view = c.getCurrentFocus();
        // Without a focused view there is no window token to pass to the input method manager, so
        // the method does nothing.
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * To check the internet connection
     */
    public boolean isConnectingToInternet() {
        // Returns false only when the active network is missing, not connected or not available.
        // If the ConnectivityManager is null, or any exception is thrown, control falls through to
        // true.
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
                if (activeNetwork == null) {
                    return false;
                } else if (!activeNetwork.isConnected()) {
                    return false;
                } else if (!activeNetwork.isAvailable()) {
                    return false;
                }
            }
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * Runs the same checks as the no-argument version, but against the given context instead of
     * the stored one.
     */
    public boolean isConnectingToInternet(Context context) {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
                if (activeNetwork == null) {
                    return false;
                } else if (!activeNetwork.isConnected()) {
                    return false;
                } else if (!activeNetwork.isAvailable()) {
                    return false;
                }
            }
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * When online, calls AppAuth.callLogout with false (logoutAppDialog passes true). When
     * offline, calls only endSession, which makes no network call.
     */
    public void logoutApp() {
        if (isConnectingToInternet()) {
            AuthStateManager authStateManager = AuthStateManager.getInstance(context);
            AppAuth appAuth = new AppAuth(context, authStateManager, null);
            appAuth.callLogout(false);
        } else {
            AuthStateManager authStateManager = AuthStateManager.getInstance(context);
            AppAuth appAuth = new AppAuth(context, authStateManager, null);
            appAuth.endSession();

        }
    }

    /**
     * Shows a non-cancelable yes/no dialog. On yes, logout goes ahead only if no unsynced data
     * exists; otherwise hasUnsyncedDataExist has already shown the sync dialog. On no, mListener
     * is told the dialog was cancelled.
     */
    public void logoutAppDialog(DialogTouchDelegates mListener) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialog_yes_no);
        dialog.setCancelable(false);
        TextView mTextView = (TextView) dialog.findViewById(R.id.commentsHead_TextView);
        LinearLayout yesButton = (LinearLayout) dialog.findViewById(R.id.yesButton_layout);
        LinearLayout noButtonLayout = (LinearLayout) dialog.findViewById(R.id.noButton_layout);
        TextView mTextValue = (TextView) dialog.findViewById(R.id.txtMessage);

        mTextView.setText(this.context.getString(R.string.title_alert));
        // The cast happens before the dialog is shown, so a non-Activity context fails when this
        // method is called rather than when yes is tapped.
        final Activity activity = (Activity) context;
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hasUnsyncedDataExist both answers the question and, when it returns true, opens
                // the sync dialog itself.
                if (!hasUnsyncedDataExist(activity)) {
                    if (isConnectingToInternet()) {
                        AuthStateManager authStateManager = AuthStateManager.getInstance(context);
                        AppAuth appAuth = new AppAuth(context, authStateManager, null);
                        appAuth.callLogout(true);
                    } else {
                        AuthStateManager authStateManager = AuthStateManager.getInstance(context);
                        AppAuth appAuth = new AppAuth(context, authStateManager, null);
                        appAuth.endSession();
                    }
                }
                // The dialog is dismissed whether or not logout happened, leaving the sync dialog,
                // if any, on screen.
                dialog.dismiss();
            }
        });

        noButtonLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The listener is notified before dismissal, and mListener must be non-null or the
                // tap throws.
                mListener.dialogCancelled();
                dialog.dismiss();
            }
        });
        mTextValue.setText(this.context.getString(R.string.logout_message));
        dialog.show();
    }

    /**
     * Offers three choices. Cancel notifies mListener. Login chains into logoutAppDialog. Agency
     * restarts IndividualListActivity with a LOGOUT_TO_AGENCY flag and finishes the current
     * Activity.
     */
    public void logoutGotoDialog(DialogTouchDelegates mListener) {
        final Activity activity = (Activity) context;
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.frame_logout_goto);
        dialog.setCancelable(false);
        TextView gotoLogin = (TextView) dialog.findViewById(R.id.textViewGotoLogin);
        TextView gotoAgency = (TextView) dialog.findViewById(R.id.textViewGotoAgency);
        Button cancelButton = (Button) dialog.findViewById(R.id.btnCancel);
        // The window attributes are copied and then widened to MATCH_PARENT so the dialog spans
        // the screen width. This needs the dialog's window, which exists once the dialog is
        // constructed.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.dialogCancelled();
                dialog.dismiss();
            }
        });
        gotoLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the same listener along, so a cancel in the follow-up yes/no dialog still
                // reaches the original caller.
                logoutAppDialog(mListener);
                dialog.dismiss();
            }
        });
        gotoAgency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, IndividualListActivity.class);
                // With CLEAR_TOP, if IndividualListActivity is already in the task, the activities
                // above it are removed and that instance receives the intent.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("LOGOUT_TO_AGENCY", true);
                context.startActivity(intent);
                activity.finish();
            }
        });
        dialog.show();
    }

    public void openPdf(File docFile, Activity mActivity) {
        // Starts PDFViewActivity only when the file exists; a missing file does nothing and shows
        // no message. A null docFile throws inside the try and is only printed.
        try {
            if (docFile.exists()) {
                Log.e("PDF SIZE", "Exists");
                Intent intent = new Intent(mActivity, PDFViewActivity.class);
                // A File is Serializable, so it travels as an extra and PDFViewActivity reads it
                // back under the "PDF_FILE" key.
                intent.putExtra("PDF_FILE", docFile);
                mActivity.startActivityForResult(intent, PDF_VIEW_REQUEST);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the review flag and the record, note-title and protocol ids. The key strings must match
     * exactly the keys PDFViewActivity reads.
     */
    public void openPdf(File docFile, Activity mActivity, boolean Is_Review, int recordId, int noteTitleId, int isAgencyProtocol) {
        try {
            if (docFile.exists()) {
                Log.e("PDF SIZE", "Exists");
                Intent intent = new Intent(mActivity, PDFViewActivity.class);
                intent.putExtra("PDF_FILE", docFile);
                intent.putExtra("IS_REVIEW", Is_Review);
                intent.putExtra("noteTitleID", noteTitleId);
                intent.putExtra("RECORD_ID", recordId);
                intent.putExtra("isAgencyProtocol", isAgencyProtocol);
                mActivity.startActivityForResult(intent, PDF_VIEW_REQUEST);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The fullest variant, used when the viewer also needs client, status, signer, site and
     * therapy details. The keys mix upper-case and camel-case names, and each is matched literally
     * by the receiving Activity.
     */
    public void openPdf(File docFile, Activity mActivity, boolean Is_Review, String internalTitile, int recordId, ClientInfo info, String documentStatus, int signedUserid, String documentDate, int siteID, int noteTitleId, int therapyId,int mcsId,int eligibleToRe) {
        try {
            if (docFile.exists()) {
                Log.e("PDF SIZE", "Exists");
                Intent intent = new Intent(mActivity, PDFViewActivity.class);
                intent.putExtra("PDF_FILE", docFile);
                intent.putExtra("IS_REVIEW", Is_Review);
                intent.putExtra("INTERNAL_NAME", internalTitile);
                intent.putExtra("RECORD_ID", recordId);
                // putExtra only accepts ClientInfo here because it is Serializable or Parcelable.
                // Changing that type would break this call.
                intent.putExtra("INDIVIDUAL_DETAILS", info);
                intent.putExtra("DOCUMENT_STATUS", documentStatus);
                intent.putExtra("SIGNED_USER_ID", signedUserid);
                intent.putExtra("summaryDate", documentDate);
                intent.putExtra("siteID", siteID);
                intent.putExtra("noteTitleID", noteTitleId);
                intent.putExtra("therapyId", therapyId);
                intent.putExtra("mcsInstanceId",mcsId);
                intent.putExtra("eligibleToReview",eligibleToRe);
                mActivity.startActivityForResult(intent, PDF_VIEW_REQUEST);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showCustomAlertDailog(String Title, String message) {
        // A single-button alert built from the custom layout. setCancelable is never called, so
        // back-press can also close it. Any failure while building it is caught and printed, and
        // then no dialog appears.
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_custom_alertdialog);
            TextView mTextView = (TextView) dialog.findViewById(R.id.commentsHead_TextView);
            LinearLayout IsOkButton = (LinearLayout) dialog.findViewById(R.id.okbutton_layout);
            TextView mTextValue = (TextView) dialog.findViewById(R.id.txtMessage);
            mTextView.setText(Title);
            IsOkButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            mTextValue.setText(message);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same alert as showCustomAlertDailog, but the OK button also finishes mActivity. The dialog
     * is built on the stored context, which need not be mActivity.
     */
    public void showCustomFinishAlertDailog(final Activity mActivity, String Title, String message) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_custom_alertdialog);
            TextView mTextView = (TextView) dialog.findViewById(R.id.commentsHead_TextView);
            LinearLayout IsOkButton = (LinearLayout) dialog.findViewById(R.id.okbutton_layout);
            TextView mTextValue = (TextView) dialog.findViewById(R.id.txtMessage);
            mTextView.setText(Title);
            IsOkButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                    mActivity.finish();
                }
            });
            mTextValue.setText(message);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like showCustomFinishAlertDailog, but finishes the Activity that the stored context is cast
     * to, instead of one passed in.
     */
    public void showReferentialMissingDailog(String Title, String message) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_custom_alertdialog);
            TextView mTextView = (TextView) dialog.findViewById(R.id.commentsHead_TextView);
            LinearLayout IsOkButton = (LinearLayout) dialog.findViewById(R.id.okbutton_layout);
            TextView mTextValue = (TextView) dialog.findViewById(R.id.txtMessage);
            mTextView.setText(Title);
            final Activity activity = (Activity) context;
            IsOkButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                    activity.finish();
                }
            });
            mTextValue.setText(message);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showFinishAlertDialog(final Activity instance, String title, String message) {
        // Uses the platform AlertDialog with a hard-coded "Ok" label. Unlike the custom dialogs,
        // it is not wrapped in a try, so failures reach the caller.
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                instance.finish();
            }
        });
        dialog.show();
    }

    /**
     * The message is parsed as HTML through the single-argument Html.fromHtml, so tags such as
     * bold or line breaks render in the text view.
     */
    public void showHtmlAlertDailog(String Title, String message) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_custom_alertdialog);
            TextView mTextView = dialog.findViewById(R.id.commentsHead_TextView);
            LinearLayout IsOkButton = dialog.findViewById(R.id.okbutton_layout);
            TextView mTextValue = dialog.findViewById(R.id.txtMessage);
            mTextView.setText(Title);
            IsOkButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            mTextValue.setText(Html.fromHtml(message));
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows two HTML-formatted messages. Both the second container and its text view are made
     * visible, so the second message shows whatever their initial visibility in the layout.
     */
    public void showHtmlAlertDailogWithMultiplelineText(String Title, String message,String message2) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_custom_alertdialog);
            TextView mTextView = dialog.findViewById(R.id.commentsHead_TextView);
            LinearLayout IsOkButton = dialog.findViewById(R.id.okbutton_layout);
            TextView mTextValue = dialog.findViewById(R.id.txtMessage);
            TextView mTextValue2 = dialog.findViewById(R.id.txtMessage2);
            LinearLayout linearLayout2 = dialog.findViewById(R.id.second_meaasgelayout);
            linearLayout2.setVisibility(View.VISIBLE);
            mTextValue2.setVisibility(View.VISIBLE);
            mTextView.setText(Title);
            IsOkButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            mTextValue.setText(Html.fromHtml(message));
            mTextValue2.setText(Html.fromHtml(message2));
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showKeyboard(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT asks for the keyboard without forcing it, so the input method may decline,
        // for example when the view does not hold focus.
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * On OK, clears the stored AppAuth state and then finishes mActivity. It makes no network
     * logout call and does not take the online/offline branch.
     */
    public void showLoginClearAuthDailog(final Activity mActivity,String Title, String message) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_custom_alertdialog);
            TextView mTextView = (TextView) dialog.findViewById(R.id.commentsHead_TextView);
            LinearLayout IsOkButton = (LinearLayout) dialog.findViewById(R.id.okbutton_layout);
            TextView mTextValue = (TextView) dialog.findViewById(R.id.txtMessage);
            mTextView.setText(Title);
            IsOkButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                    AuthStateManager authStateManager = AuthStateManager.getInstance(context);
                    AppAuth appAuth = new AppAuth(context, authStateManager, null);
                    appAuth.clearState();
                    mActivity.finish();
                }
            });
            mTextValue.setText(message);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The title always comes from R.string.alert_title. OK runs the same online/offline logout
     * split as logoutApp, passing false to callLogout.
     */
    public void showRefreshLogoutDialog(String message) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_custom_alertdialog);
            TextView mTextView = (TextView) dialog.findViewById(R.id.commentsHead_TextView);
            LinearLayout IsOkButton = (LinearLayout) dialog.findViewById(R.id.okbutton_layout);
            TextView mTextValue = (TextView) dialog.findViewById(R.id.txtMessage);
            mTextView.setText(this.context.getString(R.string.alert_title));
            IsOkButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                    if (isConnectingToInternet()) {
                        AuthStateManager authStateManager = AuthStateManager.getInstance(context);
                        AppAuth appAuth = new AppAuth(context, authStateManager, null);
                        appAuth.callLogout(false);
                    } else {
                        AuthStateManager authStateManager = AuthStateManager.getInstance(context);
                        AppAuth appAuth = new AppAuth(context, authStateManager, null);
                        appAuth.endSession();

                    }
                }
            });
            mTextValue.setText(message);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fixes the list height to show at most three rows. It adds up the measured heights of the
     * first min(count, 3) rows plus the dividers between them. For example, five rows of 100 px
     * with a 2 px divider give 300 + 2 * 2 = 304.
     */
    public void setListViewHeight(ListView listview) {
        ViewGroup.LayoutParams params;
        try {
            ListAdapter adapter = listview.getAdapter();
            if (adapter == null) {
                // With no adapter there is nothing to measure, and the layout params are left
                // untouched.
                return;
            }
            // Built from the list's current width, which is 0 if the list has not been laid out
            // yet.
            int desiredWidth = View.MeasureSpec.makeMeasureSpec(listview.getWidth(),
                    View.MeasureSpec.UNSPECIFIED);

            int totalHeight = 0;
            View view = null;
            if (adapter.getCount() <= 3) {
                for (int i = 0; i < adapter.getCount(); i++) {
                    // The previous row view is passed back as convertView, so an adapter that
                    // recycles may reuse one view. Each height is read before the next getView
                    // call.
                    view = adapter.getView(i, view, listview);
                    view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.MATCH_PARENT));
                    // measure(0, 0) means UNSPECIFIED on both axes, so each row reports its
                    // natural height.
                    view.measure(0, 0);
                    totalHeight += view.getMeasuredHeight();
                }
            } else if (adapter.getCount() > 3) {
                for (int i = 0; i < 3; i++) {
                    view = adapter.getView(i, view, listview);
                    // Only the first of the three rows gets new layout params here. Recycled views
                    // keep the params already set.
                    if (i == 0) {
                        view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                    view.measure(0, 0);
                    totalHeight += view.getMeasuredHeight();
                }
            }
            params = listview.getLayoutParams();

            // Math.min gives the number of rows actually measured, and the divider count is one
            // fewer than that.
            params.height = totalHeight + (listview.getDividerHeight() * (Math.min(adapter.getCount(), 3) - 1));

            listview.setLayoutParams(params);
            // requestLayout makes the new height take effect on the next layout pass.
            listview.requestLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setPORTRAITforMobile() {
        Activity calledActivity = (Activity) context;
        // The isTablet boolean resource decides this: phones are locked to portrait and tablets
        // keep their current orientation setting.
        if (!calledActivity.getResources().getBoolean(R.bool.isTablet)) {
            calledActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Decodes a Base64 image into a circular drawable. If the bytes do not decode to a bitmap, it
     * falls back to a male or female placeholder, also made circular. Invalid Base64 throws
     * IllegalArgumentException, which is caught and printed, leaving the view unchanged.
     */
    public void setUserImage(String gender,String binaryCodeImage, ImageView userImage) {
        try {

            if (binaryCodeImage != null) {

                byte[] imageAsBytes = Base64.decode(binaryCodeImage, Base64.DEFAULT);
                Bitmap bp = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
                if(bp !=null) {
                    RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), bp);
                    roundedDrawable.setCircular(true);
                    userImage.setImageDrawable(roundedDrawable);
                }else{
                    // Only "Male", ignoring case, picks the male placeholder; null or any other
                    // gender value gets the female one.
                    if (gender != null && gender.equalsIgnoreCase("Male")) {
                        Bitmap image = BitmapFactory.decodeResource(context.getResources(), R.drawable.male);
                        RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), image);
                        roundedDrawable.setCircular(true);
                        userImage.setImageDrawable(roundedDrawable);
                    } else {
                        Bitmap image_female = BitmapFactory.decodeResource(context.getResources(), R.drawable.female);
                        RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), image_female);
                        roundedDrawable.setCircular(true);
                        userImage.setImageDrawable(roundedDrawable);
                    }
                }
            } else {
                // With no image string, the placeholder resource is set directly, so it shows
                // without the circular crop used in the decode-failure branch.
                if (gender != null && gender.equalsIgnoreCase("Male")) {
                    Bitmap image = BitmapFactory.decodeResource(context.getResources(), R.drawable.male);
                    RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), image);
                    roundedDrawable.setCircular(true);
                    userImage.setImageResource(R.drawable.male);
                } else {
                    Bitmap image_female = BitmapFactory.decodeResource(context.getResources(), R.drawable.female);
                    RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), image_female);
                    roundedDrawable.setCircular(true);
                    userImage.setImageResource(R.drawable.female);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws a two-slice donut in which percentageValue, expected to be in 0 to 100, fills the
     * green slice and the remainder fills the other. For example, 37.5 gives slices of 37.5 and
     * 62.5 and the center text "37.50".
     */
    public void setYearlyExpenditurePichart(float percentageValue, Activity mActivity, PieChart mPieChart) {
        //compute the size of the pie chart and the radius adjustment
        float parentimageSize = mActivity.getResources().getDimension(R.dimen.pichart_width);
        // getDimension returns pixels for the current density; converting back to dp and rounding
        // gives a density-independent size for the radius arithmetic.
        int chartImageSize = Math.round(convertPixelsToDp(parentimageSize, mActivity));

        float radiusAdjustmentSize = mActivity.getResources().getDimension(R.dimen.pichart_radiusadjust);
        int radiusAdjustment = Math.round(convertPixelsToDp(radiusAdjustmentSize, mActivity));

        ArrayList<PieEntry> yvalues = new ArrayList<PieEntry>();
        // The second PieEntry argument is only a data tag, 0 for the value and 1 for the
        // remainder; it does not affect slice size.
        yvalues.add(new PieEntry(percentageValue, 0));
        yvalues.add(new PieEntry((100 - percentageValue), 1));


        PieDataSet dataSet = new PieDataSet(yvalues, null);
        PieData data = new PieData(dataSet);
        mPieChart.setData(data);

        //set colors
        ArrayList<Integer> colors = new ArrayList<>();
        // Colors are applied in entry order: green for the percentage slice, then the divider
        // color for the remainder.
        colors.add(mActivity.getResources().getColor(R.color.chartgreen_color));
        colors.add(mActivity.getResources().getColor(R.color.listview_divider));

        dataSet.setColors(colors);
        dataSet.setSliceSpace(0f);
        dataSet.setDrawValues(false);

        // The radius is half the chart size minus the adjustment. For example, a 200 dp chart with
        // a 20 dp adjustment gives 100 - 20 = 80.
        float radius = chartImageSize / 2F;
        //adjust the radius
        radius -= radiusAdjustment;
        mPieChart.setDrawHoleEnabled(true);
        // Setting the transparent circle to the same radius as the hole leaves no translucent ring
        // around the hole.
        mPieChart.setTransparentCircleRadius(radius);
        mPieChart.setHoleRadius(radius);
        // "%.02f" always shows two decimals, using the default locale, so the decimal separator
        // follows the device setting.
        mPieChart.setCenterText(String.format("%.02f", percentageValue));
        mPieChart.setUsePercentValues(true);
        mPieChart.setTouchEnabled(false);
        mPieChart.setDescription(null);
        mPieChart.getLegend().setEnabled(false);
        // invalidate forces a redraw, so the new data and styling appear without waiting for
        // another trigger.
        mPieChart.invalidate();
    }

    public byte[] createThumbnailFromBitmap(Bitmap inputImage) {
        byte[] thumbnail = null;
        try {
            // Scales to exactly 64x64 without filtering, ignoring the aspect ratio, so non-square
            // images are distorted.
            Bitmap bitmap = Bitmap.createScaledBitmap(inputImage, 64, 64, false);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // JPEG at quality 25 keeps the thumbnail small. If any step throws, the method returns
            // null.
            boolean isCompressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 25, bos);

            thumbnail = bos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return thumbnail;
    }

    /**
     * Compresses the bitmap at its full size as JPEG at quality 25; it returns null on failure and
     * the bitmap is not rescaled.
     */
    public byte[] compressBitmap(Bitmap bitmap) {
        byte[] thumbnail = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            boolean isCompressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 25, bos);

            thumbnail = bos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return thumbnail;
    }

    public byte[] createThumbnail(Bitmap inputImage) {
        byte[] thumbnail = null;
        try {
            Bitmap bitmap = Bitmap.createScaledBitmap(inputImage, 64, 64, false);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // PNG is lossless, so Bitmap.compress ignores the quality value of 25 here; the output
            // is a full-fidelity 64x64 image.
            boolean isCompressed = bitmap.compress(Bitmap.CompressFormat.PNG, 25, bos);

            thumbnail = bos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return thumbnail;
    }


    /**
     * Decodes in two passes. The first reads only the bounds, allocating no pixel memory; the
     * second decodes with a power-of-two sample size aimed at roughly 50x50. It returns null when
     * the file is missing or unreadable.
     */
    public Bitmap decodeFile(File fileName) {
        Bitmap b = null;

        BitmapFactory.Options o = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeStream fills outWidth and outHeight in o and returns
        // no bitmap.
        o.inJustDecodeBounds = true;

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(fileName);
            BitmapFactory.decodeStream(fis, null, o);
            fis.close();

            BitmapFactory.Options o2 = new BitmapFactory.Options();
            // sample size is computed from the bounds decoded above
            o2.inSampleSize = calculateInSampleSize(o, 50, 50);

            // The first stream has already been read to the end, so the file is reopened for the
            // real decode.
            fis = new FileInputStream(fileName);
            b = BitmapFactory.decodeStream(fis, null, o2);
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return b;
    }

    /**
     * Doubles the sample size while both half-dimensions divided by it stay at or above the
     * request. For example, 400x300 with a 50x50 request: the halves are 200x150; size 1 passes, 2
     * passes (100, 75), 4 fails (50, 37), so the result is 4. Images already within bounds keep 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /*This is for no special char validation for EditText*/
    public InputFilter disableSpecialChar() {
        InputFilter inputFilter = null;
        try {
            inputFilter = new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    String specialchar = "<>";
                    if (source != null) {
                        for (int i = start; i < end; i++) {
                            if (specialchar.indexOf(source.charAt(i)) >= 0) {
                                return "";
                            }
                        }
                    }
                    return null;

                }
            };
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inputFilter;
    }

    /**
     * Asks the Geocoder for at most one match. It returns null when the lookup throws IOException,
     * for example with no network or no backend, and may return an empty list when nothing
     * matches.
     */
    public List<Address> getAddressDetails(String address, Context context) {
        Geocoder geocoder = new Geocoder(context);
        List<Address> lstAddress = null;
        try {
            lstAddress = geocoder.getFromLocationName(address, 1);

        } catch (IOException e) {
            e.printStackTrace();
        }
        return lstAddress;
    }

    /**
     * Reverse-geocodes up to three candidates and keeps the first whose street, city, state and
     * postal code are all non-empty. If none qualifies, it rebuilds the result from the first
     * candidate. An empty list throws on get(0) inside the outer try, so the blank object is
     * returned.
     */
    public GeoLocationAddress getAddressFromLatLong(double latitude, double longitude, Context mContext) {
        GeoLocationAddress geoLocationAddress = new GeoLocationAddress();
        try {
            Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
            List<Address> addresses = null;
            try {
                addresses = geocoder.getFromLocation(
                        latitude,
                        longitude,
                        3);
            } catch (IOException e) {

                e.printStackTrace();
            }
            if (addresses != null) {
                boolean IsValidAddress = false;
                for (Address address : addresses) {
                    // Each candidate starts from a fresh object, so fields from a rejected
                    // candidate cannot carry into the next.
                    geoLocationAddress = new GeoLocationAddress();

                    if (address.getAddressLine(0) != null && address.getAddressLine(0).length() > 0) {
                        geoLocationAddress.setDescription(address.getAddressLine(0));
                    } else {
                        geoLocationAddress.setDescription("");
                    }
                    if (address.getLocality() != null && address.getLocality().length() > 0) {
                        geoLocationAddress.setCity(address.getLocality());
                    } else {
                        // The sub-locality is used only when the locality is missing. If both are
                        // missing, setCity is not called.
                        if (address.getSubLocality() != null && address.getSubLocality().length() > 0) {
                            geoLocationAddress.setCity(address.getSubLocality());
                        }
                    }
                    // The street is the house number, a space, then the street name. For example,
                    // sub-thoroughfare "12" and thoroughfare "X" give "12 X"; with only the number
                    // it is "12 " with a trailing space.
                    String street = "";
                    if (address.getSubThoroughfare() != null && address.getSubThoroughfare().length() > 0) {
                        street = street + address.getSubThoroughfare() + " ";
                    }
                    if (address.getThoroughfare() != null && address.getThoroughfare().length() > 0) {
                        street = street + address.getThoroughfare();
                    }
                    geoLocationAddress.setStreet(street);
                    if (address.getAdminArea() != null && address.getAdminArea().length() > 0) {
                        // State and state code both receive the mapped code from getStateCode,
                        // which falls back to the raw admin-area name when no mapping matches.
                        geoLocationAddress.setState(getStateCode(address.getAdminArea()));
                        geoLocationAddress.setStateCode(getStateCode(address.getAdminArea()));
                    }
                    if (address.getPostalCode() != null && address.getPostalCode().length() > 0) {
                        geoLocationAddress.setPostalCode(address.getPostalCode());
                    }
                    // A coordinate of exactly 0.0 is treated as absent and not copied.
                    if (address.getLatitude() != 0.0) {
                        geoLocationAddress.setLatitude(address.getLatitude());
                    }
                    if (address.getLongitude() != 0.0) {
                        geoLocationAddress.setLongitude(address.getLongitude());
                    }
                    // The description and coordinates are not part of the completeness test; only
                    // the four text fields are.
                    if (geoLocationAddress.getStreet() != null && !geoLocationAddress.getStreet().equalsIgnoreCase("")
                            && geoLocationAddress.getCity() != null && !geoLocationAddress.getCity().equalsIgnoreCase("")
                            && geoLocationAddress.getState() != null && !geoLocationAddress.getState().equalsIgnoreCase("")
                            && geoLocationAddress.getPostalCode() != null && !geoLocationAddress.getPostalCode().equalsIgnoreCase("")) {

                        IsValidAddress = true;
                        break;

                    }

                }
                // This block repeats the per-field logic for the first candidate. Any change to
                // how a field is filled must be made in both places.
                if (!IsValidAddress) {
                    geoLocationAddress = new GeoLocationAddress();
                    if (addresses.get(0).getAddressLine(0) != null && addresses.get(0).getAddressLine(0).length() > 0) {
                        geoLocationAddress.setDescription(addresses.get(0).getAddressLine(0));
                    } else {
                        geoLocationAddress.setDescription("");
                    }
                    if (addresses.get(0).getLocality() != null && addresses.get(0).getLocality().length() > 0) {
                        geoLocationAddress.setCity(addresses.get(0).getLocality());
                    } else {
                        if (addresses.get(0).getSubLocality() != null && addresses.get(0).getSubLocality().length() > 0) {
                            geoLocationAddress.setCity(addresses.get(0).getSubLocality());
                        }
                    }
                    String street = "";
                    if (addresses.get(0).getSubThoroughfare() != null && addresses.get(0).getSubThoroughfare().length() > 0) {
                        street = street + addresses.get(0).getSubThoroughfare() + " ";
                    }
                    if (addresses.get(0).getThoroughfare() != null && addresses.get(0).getThoroughfare().length() > 0) {
                        street = street + addresses.get(0).getThoroughfare();
                    }
                    geoLocationAddress.setStreet(street);
                    if (addresses.get(0).getAdminArea() != null && addresses.get(0).getAdminArea().length() > 0) {
                        geoLocationAddress.setState(getStateCode(addresses.get(0).getAdminArea()));
                        geoLocationAddress.setStateCode(getStateCode(addresses.get(0).getAdminArea()));
                    }
                    if (addresses.get(0).getPostalCode() != null && addresses.get(0).getPostalCode().length() > 0) {
                        geoLocationAddress.setPostalCode(addresses.get(0).getPostalCode());
                    }
                    if (addresses.get(0).getLatitude() != 0.0) {
                        geoLocationAddress.setLatitude(addresses.get(0).getLatitude());
                    }
                    if (addresses.get(0).getLongitude() != 0.0) {
                        geoLocationAddress.setLongitude(addresses.get(0).getLongitude());
                    }

                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return geoLocationAddress;
    }

    /**
     * Returns false whenever Play services do not report SUCCESS. A user-recoverable error shows
     * Google's resolution dialog with request code 1000; any other error shows the custom alert.
     * The stored context must be an Activity.
     */
    public boolean checkPlayServices() {
        boolean isAvailable = true;
        Activity calledActivity = (Activity) context;
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(calledActivity);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, calledActivity, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                showCustomAlertDailog(this.context.getString(R.string.alert_title), this.context.getString(R.string.google_play_service));
            }
            isAvailable = false;
        }
        return isAvailable;
    }

    public String getGoogleApiKey() {
        String apiKey;
        try {
            // Reads the "com.google.android.geo.API_KEY" meta-data entry from the application's
            // manifest. If the package name is not found, the method returns "".
            apiKey = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData
                    .getString("com.google.android.geo.API_KEY");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            apiKey = "";
        }
        return apiKey;
    }

    public Boolean gpsProviderEnabled() {
        try {
            LocationManager locationManager =
                    (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Returns true only when both the GPS and the network provider are enabled; either one
            // off, or any exception, gives false.
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                return Boolean.TRUE;
            } else {
                return Boolean.FALSE;
            }
        } catch (Exception e) {
            return Boolean.FALSE;
        }
    }
    /**
     * Generalises setListViewHeight to shownRows rows. Each measured row also adds twice a padding
     * dimension converted from px to dp. For example, 100 px rows with a 30 px padding at density
     * 3 add 100 + 10 * 2 = 120 per row.
     */
    public void adjustListHeightToSpecificRowCount (ListView lv, int shownRows, Activity activity)
    {
        try {


            ViewGroup.LayoutParams params;
            ListAdapter adapter = lv.getAdapter();
            if (adapter == null) {
                return;
            }
            int desiredWidth = View.MeasureSpec.makeMeasureSpec(lv.getWidth(),
                    View.MeasureSpec.UNSPECIFIED);
            View view = null;
            float totalHeight = 0;
            // density is the px-per-dp factor, so dividing the padding's pixel size by it converts
            // that padding to dp.
            float scale = activity.getResources().getDisplayMetrics().density;

            if (adapter.getCount() <= shownRows) {
                for (int i = 0; i < adapter.getCount(); i++) {
                    // As in setListViewHeight, the previous view is recycled as convertView and
                    // measured unconstrained with measure(0, 0).
                    view = adapter.getView(i, view, lv);
                    view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.MATCH_PARENT));
                    view.measure(0, 0);
                    float dpResource = activity.getResources().getDimensionPixelSize(R.dimen.listitempaddding_ten);
                    totalHeight  = totalHeight + view.getMeasuredHeight() +( dpResource/ scale )*2;
                }
            }
            else if (adapter.getCount() > shownRows) {
                for (int i = 0; i < shownRows; i++) {
                    view = adapter.getView(i, view, lv);
                    if (i == 0) {
                        view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                    view.measure(0, 0);
                    float dpResource = activity.getResources().getDimensionPixelSize(R.dimen.listitempaddding_ten);
                    totalHeight  = totalHeight + view.getMeasuredHeight() +( dpResource/ scale )*2;
                }
            }
            params = lv.getLayoutParams();

            // The float total, including the fractional padding, is truncated to whole pixels when
            // cast.
            params.height = (int) (totalHeight + (lv.getDividerHeight() * (shownRows - 1)));

            lv.setLayoutParams(params);
            lv.requestLayout();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Case-insensitive linear search over the InvoiceVendorStates singleton list; the first entry
     * whose state name matches returns its code. With no match, or an empty or null list, the
     * input is returned as is, and a null input stays null.
     */
    public String getStateCode(String StateName) {
        String code = StateName;
        try {
            ArrayList<InvoiceVendorStates> invoiceVendorStates = new ArrayList<InvoiceVendorStates>();
            invoiceVendorStates = InvoiceVendorStates.getInstance().getInvoiceVendorStatesArrayList();
            if (invoiceVendorStates != null && !invoiceVendorStates.isEmpty()) {
                for (InvoiceVendorStates states : invoiceVendorStates) {
                    if (states.getStateName() != null && StateName != null) {
                        if (states.getStateName().equalsIgnoreCase(StateName)) {
                            code = states.getStateCode();
                            break;
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return code;
    }

    /****************** invoice webservice methods to convert date***************/

    public String getCurrentDateInvoiceService() {
        // Today's date in the device's default time zone as "yyyy-MM-dd"; Locale.US keeps the
        // digits ASCII.
        String currentDate = "";
        try {
            SimpleDateFormat newformat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date date = new Date(System.currentTimeMillis());
            currentDate = newformat.format(date);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentDate;
    }

    /**
     * Parses a 12-hour time such as "02:30 PM" and outputs a full 24-hour timestamp. The input
     * carries no date, so the date fields come from the epoch day of the default time zone.
     * Unparseable input is returned unchanged.
     */
    public String convertInvoiceServiceDateWithDefaultDate(String dateFormat) {
        String serverDate = "";
        try {
            SimpleDateFormat format = new SimpleDateFormat("hh:mm a", Locale.US);
            Date date_format = format.parse(dateFormat);
            SimpleDateFormat to_format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
            serverDate = to_format.format(date_format);

        } catch (Exception e) {
            e.printStackTrace();
            serverDate = dateFormat;
        }
        return serverDate;
    }
    /**
     * Converts a 12-hour time to a 24-hour time with milliseconds; for example, "02:30 PM" becomes
     * "14:30:00.000". Unparseable input comes back unchanged.
     */
    public String convertInvoiceServiceDateTimetoWebCall(String dateFormat) {
        String serverDate = "";
        try {
            SimpleDateFormat format = new SimpleDateFormat("hh:mm a", Locale.US);

                Date date_format = format.parse(dateFormat);
                SimpleDateFormat to_format = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US);

                serverDate = to_format.format(date_format);
        } catch (Exception e) {
            e.printStackTrace();
            serverDate = dateFormat;
        }
        return serverDate;
    }

    /**
     * Keeps only the time of a "MM-dd-yyyy HH:mm:ss.SSS" value and shows it in 12-hour form, so a
     * time part of 14:05:00.000 gives "02:05 PM". The date is dropped.
     */
    public String convertInvoiceServiceDateTimetoLocal(String dateFormat) {
        String serverDate = "";
        try {
            SimpleDateFormat format = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss.SSS", Locale.US);

            Date date_format = format.parse(dateFormat);
            SimpleDateFormat to_format = new SimpleDateFormat("hh:mm a", Locale.US);

            serverDate = to_format.format(date_format);
        } catch (Exception e) {
            e.printStackTrace();
            serverDate = dateFormat;
        }
        return serverDate;
    }

    /**
     * Converts a 12-hour date-time to the 24-hour form with milliseconds; the seconds and
     * milliseconds come out as zero because the input has neither.
     */
    public String convertDateTimetoLocal(String dateFormat) {
        String localDate = "";
        try {
            SimpleDateFormat format = new SimpleDateFormat("MM-dd-yyyy hh:mm a", Locale.US);

            Date date_format = format.parse(dateFormat);
            SimpleDateFormat to_format = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss.SSS", Locale.US);

            localDate = to_format.format(date_format);
        } catch (Exception e) {
            e.printStackTrace();
            localDate = dateFormat;
        }
        return localDate;
    }

    // Converts dateValue from inputPattern to outputPattern; returns dateValue unchanged if it cannot be converted
    public String convertDateTime(String dateValue, String inputPattern, String outputPattern) {
        // This constructor sits outside the try, so an invalid inputPattern throws
        // IllegalArgumentException to the caller, while an invalid outputPattern or unparseable
        // value is caught and returns dateValue.
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.US);
        String convertedDate = "";
        try {
            Date date = inputFormat.parse(dateValue);
            SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.US);
            convertedDate = outputFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            convertedDate = dateValue;
        }
        return convertedDate;
    }

    public String convertDatetoString(Calendar calender) {
        String currentDate = null;
        try {
            // Unlike its neighbours, this formatter uses the default locale, so the digits follow
            // the device's locale. A null calendar is caught and yields null.
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy");
            currentDate = dateFormat.format(calender.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentDate;
    }


    /**
     * Reorders "MM-dd-yyyy" to "yyyy-MM-dd". SimpleDateFormat is lenient by default, so
     * out-of-range fields such as month 13 roll over instead of failing. Text that does not parse
     * at all is returned unchanged.
     */
    public String convertDateForWebCall(String serverdate) {
        Date parsedDate = null;
        SimpleDateFormat newformat = null;
        try {
            SimpleDateFormat oldformat = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
            parsedDate = oldformat.parse(serverdate);

            newformat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        } catch (Exception e) {
            e.printStackTrace();
            return serverdate;
        }
        return newformat.format(parsedDate);
    }

    /**
     * Performs the same MM-dd-yyyy to yyyy-MM-dd conversion, with the same lenient parsing and the
     * same fallback to the input.
     */
    public String convertDateFormat(String serverdate) {
        Date parsedDate = null;
        SimpleDateFormat newformat = null;
        try {
            SimpleDateFormat oldformat = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
            parsedDate = oldformat.parse(serverdate);

            newformat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        } catch (Exception e) {
            e.printStackTrace();
            return serverdate;
        }
        return newformat.format(parsedDate);
    }

    /**
     * Outputs the three-letter English month name and the four-digit year, with the day dropped.
     */
    public String convertDateTimeForMonthlyExpense(String serverdate) {
        Date parsedDate = null;
        SimpleDateFormat newformat = null;
        try {
            SimpleDateFormat oldformat = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
            parsedDate = oldformat.parse(serverdate);

            newformat = new SimpleDateFormat("MMM yyyy", Locale.US);
        } catch (Exception e) {
            e.printStackTrace();
            return serverdate;
        }
        return newformat.format(parsedDate);
    }

    /**
     * Like convertDateTimeForMonthlyExpense, but with the full English month name.
     */
    public String convertDateTimeForMonthlySummary(String serverdate) {
        Date parsedDate = null;
        SimpleDateFormat newformat = null;
        try {
            SimpleDateFormat oldformat = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
            parsedDate = oldformat.parse(serverdate);

            newformat = new SimpleDateFormat("MMMM yyyy", Locale.US);
        } catch (Exception e) {
            e.printStackTrace();
            return serverdate;
        }
        return newformat.format(parsedDate);
    }

    /**
     * Moves the year to the front and switches from 24-hour time with milliseconds to 12-hour time
     * with an AM/PM marker; seconds are dropped.
     */
    public String convertDateTimeForWebCall(String serverdate) {
        Date parsedDate = null;
        SimpleDateFormat newformat = null;
        try {
            SimpleDateFormat oldformat = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss.SSS", Locale.US);
            parsedDate = oldformat.parse(serverdate);

            newformat = new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.US);
        } catch (Exception e) {
            e.printStackTrace();
            return serverdate;
        }
        return newformat.format(parsedDate);
    }

    /**
     * Returns just the 12-hour time of a 24-hour timestamp; for example, a time part of
     * 09:15:00.000 gives "09:15 AM".
     */
    public String convertDatetimefromWebtoTime(String serverdate) {
        Date parsedDate = null;
        SimpleDateFormat newformat = null;
        try {
            SimpleDateFormat oldformat = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss.SSS", Locale.US);
            parsedDate = oldformat.parse(serverdate);

            newformat = new SimpleDateFormat("hh:mm a", Locale.US);
        } catch (Exception e) {
            e.printStackTrace();
            return serverdate;
        }
        return newformat.format(parsedDate);
    }

    /**
     * Reverses the server's year-first date into the app's month-first form, returning the input
     * when it cannot be parsed.
     */
    public String convertDateForMobile(String serverdate) {
        Date parsedDate = null;
        SimpleDateFormat newformat = null;
        try {
            SimpleDateFormat oldformat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            parsedDate = oldformat.parse(serverdate);

            newformat = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
        } catch (Exception e) {
            e.printStackTrace();
            return serverdate;
        }
        return newformat.format(parsedDate);
    }
/************** Common methods *******************/

    public String getDateTime(Calendar calender) {
        // Calendar.getTime yields an instant, and the formatter renders it in the default time
        // zone, so a time zone set on the Calendar itself is not reflected.
        String currentDate = "";
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss.SSS", Locale.US);
            currentDate = dateFormat.format(calender.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentDate;
    }
    public String getDateTimeforWeb(Calendar calender) {
        String currentDate = "";
        try {
            // Same instant formatting as getDateTime, but year-first for server calls.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
            currentDate = dateFormat.format(calender.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentDate;
    }

    public String getCurrentYear() {
        String currentDate = "";
        try {
            // Only the four-digit year of the current moment, in the default time zone.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy", Locale.US);
            Date date = new Date(System.currentTimeMillis());
            currentDate = dateFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentDate;
    }
    public String getCurrentDate() {
        String currentDate = "";
        try {
            // Today in the app's "MM-dd-yyyy" display form, in the default time zone.
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
            Date date = new Date(System.currentTimeMillis());
            currentDate = dateFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentDate;
    }
    public String getCurrentDateInMonth() {
        String currentDate = "";
        try {
            // Shows the three-letter English month, then the two-digit day and four-digit year,
            // separated by slashes.
            SimpleDateFormat dateFormat = new SimpleDateFormat("MMM/dd/yyyy", Locale.US);
            Date date = new Date(System.currentTimeMillis());
            currentDate = dateFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentDate;
    }

    public String getCurrentDateForWebservice() {
        String currentDate = "";
        try {
            // Builds the same string as getCurrentDateInvoiceService.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date date = new Date(System.currentTimeMillis());
            currentDate = dateFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentDate;
    }

    public String getTimefromDateTime(String Datevalue) {
        String inputPattern = "MM-dd-yyyy HH:mm:ss.SSS";
        String outputPattern = "hh:mm a";
        // The format variable is reassigned to the output pattern only after a successful parse,
        // so the final format call always uses the 12-hour pattern.
        SimpleDateFormat format = new SimpleDateFormat(inputPattern, Locale.US);
        Date date = null;
        try {
            date = format.parse(Datevalue);
            format = new SimpleDateFormat(outputPattern, Locale.US);
        } catch (Exception e) {
            e.printStackTrace();
            return Datevalue;
        }
        return format.format(date);
    }

    /**
     * Formats the value as US currency with two decimals and grouping. For example, "-1234.5"
     * becomes "1234.5", then "1234.50", then "1,234.50", and the result is "-$1,234.50". Null,
     * "null" and "" give "$0.00", and so does any other non-numeric text, whose parse failure is
     * caught.
     */
    public String getFormattedAmount(String Amount) {
        String formattedAmount = "0.00";
        Boolean isNElative = false;
        try {
            try {
                Double mAmount = Double.parseDouble(Amount);
                if (mAmount < 0) {
                    isNElative = true;
                    // The negative value is flipped positive and stored back as a string, for
                    // example "-5" becomes "5.0", so the sign is added only once, as a prefix.
                    Amount = String.valueOf(Double.parseDouble(Amount) * (-1));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // checkNull maps null or "null" to "0.00", so those inputs are formatted as zero; an
            // empty string skips formatting and keeps the "0.00" default.
            if(!checkNull(Amount).equalsIgnoreCase("")) {
                formattedAmount = String.format("%.2f", Double.parseDouble(Amount));
                NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);
                numberFormat.setMaximumFractionDigits(2);
                numberFormat.setMinimumFractionDigits(2);
                formattedAmount = numberFormat.format(Double.parseDouble(formattedAmount));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isNElative) {
            return "-$" + formattedAmount;
        } else {
            return "$" + formattedAmount;
        }
    }

    /**
     * The literal text "null", in any case, is treated the same as a missing value.
     */
    private String checkNull(String strValue) {
        String strRetVal;
        if (strValue == null || strValue.equalsIgnoreCase("null")) {
            strRetVal = "0.00";
        } else {
            strRetVal = strValue;
        }
        return strRetVal;
    }
    /**
     * Takes a 0-based month as Calendar.MONTH does, so 0 gives "JAN" under an English locale.
     * Month names follow the default locale. Values outside 0 to 11 return "".
     */
    public static String getMonthShortName(int monthNumber) {

        String monthName = "";

        if (monthNumber >= 0 && monthNumber < 12) {
            try {
                Calendar cal = Calendar.getInstance();
                // Setting the day to 1 first stops a late day of the month from rolling over; for
                // example, day 31 with February would otherwise move into March.
                cal.set(Calendar.DAY_OF_MONTH, 1);
                cal.set(Calendar.MONTH, monthNumber);

                SimpleDateFormat monthDate = new SimpleDateFormat("MMM", Locale.getDefault());
                monthDate.setCalendar(cal);
                monthName = monthDate.format(cal.getTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return monthName.toUpperCase(Locale.getDefault());
    }


    /**
     * From Nougat on, FROM_HTML_MODE_LEGACY keeps the spacing of the older single-argument
     * fromHtml, so both branches render the same markup alike.
     */
    @TargetApi(Build.VERSION_CODES.N)
    public static Spanned fromHtml(String html){
        Spanned result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(html,Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(html);
        }
        return result;
    }
    /**
     * Mileage calls Date Formats
     */

    public String getCurrentDateMileage() {
        // Today as a two-digit day, the three-letter English month, a comma and the four-digit
        // year, with no space after the comma.
        String currentDate = "";
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM,yyyy", Locale.US);
            Date date = new Date(System.currentTimeMillis());
            currentDate = dateFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentDate;
    }

    /**
     * Converts "yyyy-MM-dd" to the mileage form "dd-MMM,yyyy". Unlike most converters here, it
     * returns null instead of the input when parsing fails.
     */
    public String convertDatetoMileageFormat(String Date) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MMM,yyyy", Locale.US);
        Date date = null;
        String Mileagedate = null;
        try {
            date = inputFormat.parse(Date);
            Mileagedate = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return Mileagedate;

    }

    /**
     * Converts the mileage form "dd-MMM,yyyy" back to "yyyy-MM-dd" for server calls.
     */
    public String convertDateForMileageWebCall(String date) {
        Date parsedDate = null;
        SimpleDateFormat newformat = null;
        try {
            SimpleDateFormat oldformat = new SimpleDateFormat("dd-MMM,yyyy", Locale.US);
            parsedDate = oldformat.parse(date);

            newformat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newformat.format(parsedDate);
    }

    /**
     * Converts a month-first date to the mileage display form, returning the input when it cannot
     * be parsed.
     */
    public String convertDateForMileagedisplay(String date) {
        Date parsedDate = null;
        SimpleDateFormat newformat = null;
        try {
            SimpleDateFormat oldformat = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
            parsedDate = oldformat.parse(date);

            newformat = new SimpleDateFormat("dd-MMM,yyyy", Locale.US);
        } catch (Exception e) {
            e.printStackTrace();
            return date;
        }
        return newformat.format(parsedDate);
    }

    /**
     * Parses and formats with the same pattern, which normalises the value: single-digit fields
     * gain leading zeros, and lenient parsing rolls out-of-range fields into valid ones.
     */
    public String convertDateForResponseToservice(String serverdate) {
        Date parsedDate = null;
        SimpleDateFormat newformat = null;
        try {
            SimpleDateFormat oldformat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            parsedDate = oldformat.parse(serverdate);

            newformat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        } catch (Exception e) {
            e.printStackTrace();
            return serverdate;
        }
        return newformat.format(parsedDate);
    }

    /**
     * Converts "yyyy-MM-dd" to "MM-dd-yyyy", the same conversion as convertDateForMobile.
     */
    public String convertDateForInvoiceServiceCalender(String serverdate) {
        Date parsedDate = null;
        SimpleDateFormat newformat = null;
        try {
            SimpleDateFormat oldformat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            parsedDate = oldformat.parse(serverdate);

            newformat = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
        } catch (Exception e) {
            e.printStackTrace();
            return serverdate;
        }
        return newformat.format(parsedDate);
    }

    /**
     * Converts a year-first date to the mileage-style display form "dd-MMM,yyyy".
     */
    public String convertDateForInvoiceServiceDisplay(String date) {
        Date parsedDate = null;
        SimpleDateFormat newformat = null;
        try {
            SimpleDateFormat oldformat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            parsedDate = oldformat.parse(date);

            newformat = new SimpleDateFormat("dd-MMM,yyyy", Locale.US);
        } catch (Exception e) {
            e.printStackTrace();
            return date;
        }
        return newformat.format(parsedDate);
    }

    /**
     * Converts "MM-dd-yyyy" to the three-letter-month slash form used by getCurrentDateInMonth,
     * returning the input on failure.
     */
    public String convertDate(String serverdate) {
        String currentDate = "";
        try {
            SimpleDateFormat newformat = new SimpleDateFormat("MMM/dd/yyyy", Locale.US);

            SimpleDateFormat oldformat = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
            Date date = oldformat.parse( serverdate );
            currentDate = newformat.format( date );

        } catch (Exception e) {
            e.printStackTrace();
            currentDate = serverdate;
        }
        return currentDate;
    }

    public String convertDateforWebcall(Date newDate) {
        // A null date throws inside the try and returns null.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        String date = null;
        try {
            date = dateFormat.format(newDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;

    }

    public String convertDateInvoiceServiceWebCall(Date newDate) {
        // Renders only the date part in the server's year-first form; the time of day is
        // discarded.
        SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String date = null;
        try {
            date = serverFormat.format(newDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;

    }

    public String convertOutputdate(Date newDate) {
        // Date-only output in the app's month-first form; null input returns null.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
        String date = null;
        try {
            date = dateFormat.format(newDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;

    }
    public String convertOutputdateMileage(Date newDate) {
        // Uses a two-digit year, unlike the four-digit "dd-MMM,yyyy" used elsewhere for mileage.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM,yy", Locale.US);
        String date = null;
        try {
            date = dateFormat.format(newDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;

    }

    public String convertDateForInvoiceService(String serverdate) {
        Date parsedDate = null;
        SimpleDateFormat newformat = null;
        try {
            SimpleDateFormat oldformat = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
            parsedDate = oldformat.parse(serverdate);

            newformat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        } catch (Exception e) {
            e.printStackTrace();
            return serverdate;
        }
        return newformat.format(parsedDate);
    }

    /**
     * Returns true only when choosenDate is strictly after visitedDate; equal dates and
     * unparseable strings give false. The formatter uses the default locale.
     */
    public boolean compareDate(String choosenDate, String visitedDate) {
        boolean isChosenDateGreater = false;
        Date fromDate,toDate;
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
        try {
             fromDate = sdf.parse(choosenDate);
             toDate = sdf.parse(visitedDate);
            isChosenDateGreater = fromDate.after(toDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return  isChosenDateGreater;
    }

    /**
     * The argument order is reversed from the String overload: this returns whether the second
     * date, visiteddate, is after the first. A null argument is caught and gives false.
     */
    public Boolean compareDate(Date todaysdate, Date visiteddate){
        Boolean isGreater = false;
        try {
            isGreater = visiteddate.after(todaysdate);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return isGreater;
    }

    // Deletes all database tables
    private void clearDatabase() {
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        dbHelper.deleteAllTables();
    }

    private List<ResolveInfo> excludePdfReader(
            List<ResolveInfo> launchables, Context context) {

        return(launchables);
    }
    /**
     * Counts unsynced rows and, when any exist, shows the sync dialog before returning true.
     * Because the right-hand side of || tests only the count, a nonzero count alone decides the
     * result, whatever the sync-table list holds.
     */
    public Boolean hasUnsyncedDataExist(Activity instance){
        boolean hasUnsyncedDataExist = false;
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        ArrayList<String> syncTableNames = dbHelper.getSyncTables(dbHelper.getLoginInfo());
        long unsyncedValuesExist = dbHelper.checkUnsyncedValues();
        if (syncTableNames != null && !syncTableNames.isEmpty() && unsyncedValuesExist != 0 || unsyncedValuesExist != 0) {
            showSyncAlertDialog();
            hasUnsyncedDataExist = true;
        }
        return hasUnsyncedDataExist;
    }

    /**
     * Shows a non-cancelable three-button dialog. Sync pushes offline records to the server, clear
     * deletes them locally, and cancel just closes the dialog. Every button dismisses the dialog.
     */
    public void showSyncAlertDialog() {
        try {
            DatabaseHelper dbHelper = new DatabaseHelper(context);
            TextView mTextView_Title = null;
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View titleView = null;
            if (inflater != null) {
                titleView = inflater.inflate(R.layout.custom_alert_title, null);
            }
            if (titleView != null) {
                mTextView_Title = (TextView) titleView.findViewById(R.id.textviewTitle);
            }
            final Dialog syncDialog = new Dialog(this.context);
            syncDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            syncDialog.setContentView(R.layout.alertdialog_threebuttons);
            syncDialog.setCancelable(false);

            LinearLayout yesButton = (LinearLayout) syncDialog.findViewById(R.id.yesButton_layout);
            LinearLayout clearData_layout = (LinearLayout) syncDialog.findViewById(R.id.noButton_layout);
            LinearLayout cancel_layout = (LinearLayout) syncDialog.findViewById(R.id.cancelButton_layout);
            TextView mTextView = (TextView) syncDialog.findViewById(R.id.txtMessage);
            String message = this.context.getString(R.string.offline_sync_message);
            mTextView.setText(message);

            TextView mTextView_sync = (TextView) syncDialog.findViewById(R.id.yesButton);
            TextView mTextView_clear = (TextView) syncDialog.findViewById(R.id.noButton);
            mTextView_sync.setText(this.context.getString(R.string.dialog_sync_data));
            mTextView_clear.setText(this.context.getString(R.string.dialog_clear_text));

            yesButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {


                    if (isConnectingToInternet()) {
                        // On API 23 exactly, sync runs by opening OfflineSyncActivity. On any
                        // other level, a manual, expedited request goes to the sync framework for
                        // the account from SyncAccount and the configured content authority.
                        if (Build.VERSION.SDK_INT == 23) {
                                callDBSyncingMethod(context);
                        } else {
                                // Create the sync account
                                SyncAccount mSyncAccount = new SyncAccount(context);
                                Account mAccount = mSyncAccount.createAccount();

                                Bundle settingsBundle = new Bundle();
                                // SYNC_EXTRAS_MANUAL makes the request ignore the automatic-sync
                                // settings, and SYNC_EXTRAS_EXPEDITED asks for it to run ahead of
                                // queued syncs.
                                settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
                                settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
                                /*
                                 * Request the sync for the account, authority, and manual sync settings
                                 */
                                ContentResolver.requestSync(mAccount, context.getString(R.string.content_authority), settingsBundle);
                        }
                    } else {
                        // Without a connection, the only feedback is a short toast; the dialog
                        // still closes.
                        Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                    syncDialog.dismiss();
                }
            });

            clearData_layout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    syncDialog.dismiss();

                    // The confirmation toast appears for any result other than -1 from
                    // deleteOfflineData.
                    if (dbHelper.deleteOfflineData() != -1) {
                        Toast.makeText(context, "Offline data cleared", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            cancel_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    syncDialog.dismiss();
                }
            });
            syncDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens OfflineSyncActivity only when the logged-in user has sync tables.
     * FLAG_ACTIVITY_NEW_TASK is required to start an Activity from a non-Activity context.
     */
    private  void callDBSyncingMethod(Context context) {
        try {
            DatabaseHelper dbHelper = new DatabaseHelper(context);

            ArrayList<String> syncTableNames = dbHelper.getSyncTables(dbHelper
                    .getLoginInfo());
            if (syncTableNames == null || syncTableNames.isEmpty()) {
                //do nothing
            } else {
                Intent intent = new Intent(context, OfflineSyncActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
