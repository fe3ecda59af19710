/*
 * Shows the home menu for one selected individual and starts the screen for whichever menu entry
 * is tapped. onCreate reads the login record from the database and the individual from the
 * launching intent. When an individual is present, it starts a token expiry check, with this
 * activity registered as the refresh-token delegate. refreshTokenDone asks LoginHelper for
 * referential data. activityDone then reads that data from the shared extraData map, rebuilds the
 * menu and stores flags for other screens. Every delegate callback posts its work to a Handler
 * created in onCreate, so dialogs and list updates run on the main thread.
 */
package com.talbeno.android.everomycareportal;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatTextView;

import com.talbeno.android.everomycareportal.Documents.TypeListActivity;
import com.talbeno.android.everomycareportal.EVV.DeviceListActivity;
import com.talbeno.android.everomycareportal.Helper.CheckTokenExpiry;
import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.Helper.LoginHelper;
import com.talbeno.android.everomycareportal.Mileage.MileageCategoryActivity;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.Model.PortalReferentialData;
import com.talbeno.android.everomycareportal.Overview.OverviewMainActivity;
import com.talbeno.android.everomycareportal.SDS.SdsResponseActivity;
import com.talbeno.android.everomycareportal.SDS.Sds_HomeScreenActivity;
import com.talbeno.android.everomycareportal.StaffActivityFees.StaffActivityFeeListActivity;
import com.talbeno.android.everomycareportal.Utils.BaseAppCompatActivity;
import com.talbeno.android.everomycareportal.Utils.CheckPermissions;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.Utils.TelehealthApp;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.RefreshTokenViewDelegates;
import com.talbeno.android.everomycareportal.YearlyExpenditure.YearlyExpenditureList_Activity;
import com.talbeno.android.everomycareportal.paymentHistory.PaymentHistoryActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as the delegate for three callback interfaces. The token check, the referential data load
 * and the license save all report back through the overridden methods below rather than through
 * return values.
 */
public class MainActivity extends BaseAppCompatActivity implements CommonViewDelegates, RefreshTokenViewDelegates, LicenseAgreementSaveAsync.LicenseSaveViewDelegates {
    private ListView mMenuListView;
    /**
     * Taken from the "INDIVIDUAL" intent extra. It becomes null when extras exist but that key is
     * missing. refreshTokenDone and activityDone dereference it, so they rely on onCreate starting
     * the token check only for a non-null individual.
     */
    ClientInfo clientInfo;
    TextView userNameView, otherDetailsView;
    ImageView userIconView;
    private ProgressDialog progressDialog = null;
    private Handler mHandler = null;
    MenuAdapter menuAdapter ;
    /**
     * A value of 1 makes both back paths open the logout dialog instead of closing the screen. Any
     * other value, including the default 0, lets the screen close.
     */
    private int isSingleIndividual = 0;
    LoginInfo loginInfo;
    /**
     * The map handed out by getExtra. activityDone reads the loaded referential data from it under
     * the key "mData".
     */
    HashMap<String, Object> extraData;
    LoginHelper loginHelper = null;
    DatabaseHelper databaseHelper;
    /**
     * Stays null until activityDone runs. Until then the menu has no mileage entry, and the SDS
     * screen receives null if it is opened first.
     */
    PortalReferentialData referentialData = null;
    CheckTokenExpiry tokenExpiryChecker;
    /**
     * Becomes true only in onActivityResult after a successful fact sheet review. When true,
     * leaving the screen without logout sets RESULT_OK for the caller.
     */
    private boolean isEvvFactSheetReviewed;
    /**
     * The request code that onActivityResult matches before it marks the fact sheet as reviewed.
     */
    public static int ACTIVITY_EVV_FACT_SHEET_REVIEW_REQUEST = 2003;
    private int evvReviewStatus;
    /**
     * Chooses the Html API by platform level. On Android N and above it passes
     * FROM_HTML_MODE_LEGACY, and below N it uses the older one-argument form.
     */
    public static Spanned fromHtml(String text) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(text);
        }
    }

    /**
     * Passed to hasStoragePermission by the telehealth menu item. onRequestPermissionsResult
     * answers the same code.
     */
    private static final int REQUEST_STORAGE = 3;


    /**
     * Looks up the list and header views. It only finds them after setContentView, which is why
     * onCreate calls it after the layout is set.
     */
    private void initialization() {

        try {
            mMenuListView = findViewById(R.id.home_menu);
            userNameView = findViewById(R.id.user_name);
            otherDetailsView = findViewById(R.id.other_details);
            userIconView = findViewById(R.id.user_icon_imageView);
        } catch (Exception e) {
                e.printStackTrace();
        }
    }

    /**
     * Completes the telehealth entry after a storage permission prompt. The conference call that
     * the menu click skipped is made here only when every requested permission was granted.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {

            case REQUEST_STORAGE:
                // An empty grantResults array means the request was interrupted, so nothing is
                // done.
                if (grantResults.length == 0) {
                    break;
                }
                boolean allowed = true;
                // One denied entry is enough to treat the whole request as refused. For example,
                // results {GRANTED, DENIED} leave allowed false.
                for (int res : grantResults) {
                    // if user granted all permissions.
                    if (res != PackageManager.PERMISSION_GRANTED) {
                        allowed = false;
                        break;
                    }
                }
                if (!allowed) {
                    // The deny dialog is shown only when hasRationalePermission returns false. It
                    // names the permission that getPermissionName picks from the two arrays;
                    // otherwise a refusal produces no message.
                    if (!new CheckPermissions(MainActivity.this).hasRationalePermission()) {
                        String permissionName= new CheckPermissions(MainActivity.this).getPermissionName(permissions, grantResults);
                        new CheckPermissions(MainActivity.this).permissionDenyDialog(MainActivity.this,permissionName);
                    }
                }
                else {
                    // This is the same call the menu click makes when the permission is already
                    // held.
                    new TelehealthApp(MainActivity.this).getConferenceNumber(clientInfo);
                }

                break;
        }
    }

    /**
     * Builds a non-cancelable alert with a centred custom title view and an HTML message. Its OK
     * button opens the system settings page for this app.
     */
    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        TextView showDialogAlertTitle = new TextView(this);
        showDialogAlertTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        showDialogAlertTitle.setPadding(8, 8, 8, 8);
        showDialogAlertTitle.setText(R.string.alert_title);
        showDialogAlertTitle.setTextSize(20);
        builder.setCancelable(false);
        builder.setCustomTitle(showDialogAlertTitle);
        builder.setMessage(Html.fromHtml(getString(R.string.storagePermissionTurnOnText)));
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                try {
                    // The "package:" URI plus getPackageName selects this app's details page. The
                    // catch stops a device without that settings screen from crashing the
                    // activity.
                    startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName())));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // A null listener means Cancel only dismisses the dialog.
        builder.setNeutralButton("Cancel", null);
        final AlertDialog alert = builder.show();
        // The message view is looked up after show(), because the dialog builds its content views
        // only when it is shown.
        TextView alertDilaogScreenTextViewLabel = (TextView) alert.findViewById(android.R.id.message);
        alertDilaogScreenTextViewLabel.setGravity(Gravity.CENTER);
    }


    /**
     * Setup order matters: the layout must be set before views are bound, and helpers and the
     * Handler must exist before the token check can call back. Any exception aborts the remaining
     * setup, and it is only printed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Assign layout to view
            new CommonUtils(this).setPORTRAITforMobile();
            setContentView(R.layout.activity_home);
            // Initialize  handler and progress bar
            mHandler = new Handler();
            progressDialog = new ProgressDialog(this);
            extraData = new HashMap<>();
            // Set activity information
            tokenExpiryChecker = new CheckTokenExpiry(this,this);
            progressDialog.setMessage(getString(R.string.progress_message));
            progressDialog.setCancelable(false);
            loginHelper = new LoginHelper(this, this);
            databaseHelper = new DatabaseHelper(this);
            commonUtils = new CommonUtils(this);
            initialization();

            //Get the login info from database
            loginInfo = databaseHelper.getLoginInfo();
            AppCompatTextView txtLoginUserName = findViewById(R.id.txtLoginUserName);
            txtLoginUserName.setText(loginInfo.getFullName());
            // This empty ClientInfo is kept when there are no extras. In that case no token check
            // runs and the header is filled from an empty object.
            clientInfo = new ClientInfo();
            if (getIntent() != null && getIntent().getExtras() != null) {
                clientInfo = getIntent().getParcelableExtra("INDIVIDUAL");
                isSingleIndividual = getIntent().getIntExtra("SingleIndividual", 0);
                // getInt returns 0 when "EVV_REVIEW_STATUS" is absent.
                evvReviewStatus = getIntent().getExtras().getInt("EVV_REVIEW_STATUS");



                // Check if the token is expired or not. Without the individual there is no
                // referential data to load after it, so it is not started.
                if (clientInfo != null) {
                    tokenExpiryChecker.checkTokenTime();
                }

            }

            if (clientInfo != null) {
                // Set the title, gender, age and client image
                userNameView.setText(clientInfo.getClientName());
                // The age and gender are joined into one line. For example, age 34 and gender
                // "Female" give "34 Years, Female".
                otherDetailsView.setText(clientInfo.getClientAge() + " Years, " + clientInfo.getClientGender());
                commonUtils.setUserImage(clientInfo.getClientGender(), clientInfo.getClientImage(), userIconView);
            }
            // This first adapter is built before referential data exists, so it never has the
            // mileage entry. activityDone replaces it once the data arrives.
            menuAdapter = new MenuAdapter();
            mMenuListView.setAdapter(menuAdapter);

            // Set on item click listener
            mMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Connectivity is checked before any navigation. Offline, every item shows the
                    // no-network alert instead.
                    if (commonUtils.isConnectingToInternet()) {
                        // The tapped row's title is compared, ignoring case, with the same string
                        // resources the adapter used to build the list, so each row maps to its
                        // screen by text. A title with no match does nothing.
                        String MenuTitle = (String) menuAdapter.getItem(position);
                        if (MenuTitle.equalsIgnoreCase(getResources().getString(R.string.main_overview))) {
                            // Every destination gets the current individual under
                            // "INDIVIDUAL_DETAILS" and is started with NEW_TASK and CLEAR_TOP.
                            // CLEAR_TOP reuses an existing instance of that screen in the stack
                            // rather than stacking a copy.
                            startActivity(new Intent(MainActivity.this, OverviewMainActivity.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    .putExtra("INDIVIDUAL_DETAILS", clientInfo));
                        } else if (MenuTitle.equalsIgnoreCase(getResources().getString(R.string.main_sds))) {
                            // The SDS screen also receives referentialData, which is null if the
                            // row is tapped before activityDone has run.
                            startActivity(new Intent(MainActivity.this, Sds_HomeScreenActivity.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    .putExtra("INDIVIDUAL_DETAILS", clientInfo).putExtra("SDS_REFERENTIAL", referentialData));
                        } else if (MenuTitle.equalsIgnoreCase(getResources().getString(R.string.main_myrecord))) {
                            startActivity(new Intent(MainActivity.this, TypeListActivity.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    .putExtra("INDIVIDUAL_DETAILS", clientInfo));
                        } else if (MenuTitle.equalsIgnoreCase(getResources().getString(R.string.main_mileage))) {
                            startActivity(new Intent(MainActivity.this, MileageCategoryActivity.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    .putExtra("INDIVIDUAL_DETAILS", clientInfo));
                        } else if (MenuTitle.equalsIgnoreCase(getResources().getString(R.string.main_staffactivityfee))) {
                            startActivity(new Intent(MainActivity.this, StaffActivityFeeListActivity.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    .putExtra("INDIVIDUAL_DETAILS", clientInfo));
                        } else if (MenuTitle.equalsIgnoreCase(getResources().getString(R.string.sds_response_to_service))) {
                            startActivity(new Intent(MainActivity.this, SdsResponseActivity.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    .putExtra("INDIVIDUAL_DETAILS", clientInfo));
                        } else if (MenuTitle.equalsIgnoreCase(getResources().getString(R.string.yearly_expenditure))) {
                            startActivity(new Intent(MainActivity.this, YearlyExpenditureList_Activity.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    .putExtra("INDIVIDUAL_DETAILS", clientInfo));
                        } else if (MenuTitle.equalsIgnoreCase(getResources().getString(R.string.telehealth_conference))) {

                            // The conference is fetched here only if hasStoragePermission returns
                            // true. This check receives REQUEST_STORAGE, the code that
                            // onRequestPermissionsResult uses to retry the call once every
                            // permission is granted.
                            if (new CheckPermissions(MainActivity.this).hasStoragePermission(REQUEST_STORAGE)) {
                                new TelehealthApp(MainActivity.this).getConferenceNumber(clientInfo);
                            }
                        } else if (MenuTitle.equalsIgnoreCase(getString(R.string.evv))) {
                            startActivity(new Intent(MainActivity.this, DeviceListActivity.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    .putExtra("INDIVIDUAL_DETAILS", clientInfo));
                        } else if (MenuTitle.equalsIgnoreCase(getString(R.string.payment_history))) {
                            startActivity(new Intent(MainActivity.this, PaymentHistoryActivity.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    .putExtra("INDIVIDUAL_DETAILS", clientInfo));
                        }
                    } else {
                        // Uses the CommonUtils alert, not this class's showCustomAlertDailog, so
                        // this message does not go through the OK handler that finishes the
                        // activity.
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title),
                                getString(R.string.no_network));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * List View Adapter
     */
    private class MenuAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        ArrayList<String> menuTitles = new ArrayList<>();
        ArrayList<Integer> menuIcons = new ArrayList<>();

        /**
         * Reads clientInfo and referentialData as they are at construction time. The SDS branch
         * has 9 entries, or 10 with mileage, and the other branch has 8, or 9 with mileage.
         */
        MenuAdapter() {
            // A null clientInfo gets the non-SDS list. The only difference between the branches is the
            // payment history entry, which SDS clients (flag 1) get as the last item.
            if (clientInfo != null && clientInfo.getIsSDSClient() == 1) {
                menuTitles.add(getResources().getString(R.string.main_overview));
                menuIcons.add(R.drawable.favorites_list_overview);
                menuTitles.add(getResources().getString(R.string.main_sds));
                menuIcons.add(R.drawable.favorites_list_sds);
                menuTitles.add(getResources().getString(R.string.main_myrecord));
                menuIcons.add(R.drawable.favorites_list_records);
                // Mileage appears only when the flag is non-null and equals "true" in any letter
                // case. For example, "True" adds it at index 3 and pushes the staff activity fee
                // entry to index 4.
                if (referentialData != null && referentialData.getShowTransportationModule() != null
                        && referentialData.getShowTransportationModule().toUpperCase().equalsIgnoreCase("TRUE")) {
                    menuTitles.add(getResources().getString(R.string.main_mileage));
                    menuIcons.add(R.drawable.favorites_list_mileage);
                }
                menuTitles.add(getResources().getString(R.string.main_staffactivityfee));
                menuIcons.add(R.drawable.favorite_list_staffactivityfee);
                menuTitles.add(getResources().getString(R.string.sds_response_to_service));
                menuIcons.add(R.drawable.favorites_list_rts);
                menuTitles.add(getResources().getString(R.string.yearly_expenditure));
                menuIcons.add(R.drawable.favorite_list_yearlyexpenditure);
                menuTitles.add(getResources().getString(R.string.telehealth_conference));
                menuIcons.add(R.drawable.favorite_list_telehealth);
                menuTitles.add(getResources().getString(R.string.evv));
                menuIcons.add(R.drawable.ic_evv);
                menuTitles.add(getResources().getString(R.string.payment_history));
                menuIcons.add(R.drawable.ic_payments);
            } else {
                menuTitles.add(getResources().getString(R.string.main_overview));
                menuIcons.add(R.drawable.favorites_list_overview);
                menuTitles.add(getResources().getString(R.string.main_sds));
                menuIcons.add(R.drawable.favorites_list_sds);
                menuTitles.add(getResources().getString(R.string.main_myrecord));
                menuIcons.add(R.drawable.favorites_list_records);
                if (referentialData != null && referentialData.getShowTransportationModule() != null
                        && referentialData.getShowTransportationModule().toUpperCase().equalsIgnoreCase("TRUE")) {
                    menuTitles.add(getResources().getString(R.string.main_mileage));
                    menuIcons.add(R.drawable.favorites_list_mileage);
                }
                menuTitles.add(getResources().getString(R.string.main_staffactivityfee));
                menuIcons.add(R.drawable.favorite_list_staffactivityfee);
                menuTitles.add(getResources().getString(R.string.sds_response_to_service));
                menuIcons.add(R.drawable.favorites_list_rts);
                menuTitles.add(getResources().getString(R.string.yearly_expenditure));
                menuIcons.add(R.drawable.favorite_list_yearlyexpenditure);
                menuTitles.add(getResources().getString(R.string.telehealth_conference));
                menuIcons.add(R.drawable.favorite_list_telehealth);
                menuTitles.add(getResources().getString(R.string.evv));
                menuIcons.add(R.drawable.ic_evv);
            }

            // The inflater is fetched once and reused for every row getView creates.
            mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return menuTitles.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the title string. The click listener casts it to String to decide where to
            // navigate.
            return menuTitles.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Recycles row views. A new row is inflated and its child views are cached in a ViewHolder
         * stored as the tag, and a reused row reads the holder back.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewgroup) {
            ViewHolder holder;
            try {
                if (view == null) {
                    view = mInflater.inflate(R.layout.homelist_items, null);
                    holder = new ViewHolder();
                    holder.titleView = view.findViewById(R.id.menu_text);
                    holder.iconView = view.findViewById(R.id.menu_image);
                    holder.evvFactSheetIconView = view.findViewById(R.id.imageViewEvvFactSheet);
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }

                // Only the first three positions, and position 3 when it holds mileage, get a
                // background drawable. Every other position sets background 0, so a recycled row
                // does not keep a background from its earlier position. For example, staff
                // activity fee at index 3 gets 0 when mileage is absent.
                if (i == 0) {
                    holder.iconView.setBackgroundResource(R.drawable.favorites_list_overview);
                } else if (i == 1) {
                    holder.iconView.setBackgroundResource(R.drawable.favorites_list_sds);
                } else if (i == 2) {
                    holder.iconView.setBackgroundResource(R.drawable.favorites_list_records);
                } else if (i == 3 && menuIcons.get(i) == R.drawable.favorites_list_mileage) {
                    holder.iconView.setBackgroundResource(R.drawable.favorites_list_mileage);
                } else {
                    holder.iconView.setBackgroundResource(0);
                }
                holder.titleView.setText(menuTitles.get(i));
                // The foreground icon always comes from menuIcons at the same index as the title,
                // so the two lists must stay aligned.
                holder.iconView.setImageResource(menuIcons.get(i));

            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }

        class ViewHolder {
            TextView titleView;
            ImageView iconView;
            ImageView evvFactSheetIconView;
        }

    }

    // method execute on backpressed
    public void onBackButton_Click(View view) {
        if (isSingleIndividual == 1) {
            commonUtils.logoutAppDialog(MainActivity.this);
        } else {
            if (isEvvFactSheetReviewed) {
                setResult(RESULT_OK);
            }
            finish();
        }
    }

    /**
     * Opens settings with "CLASS" set to "MAINACTIVITY" and the current individual under
     * "INDIVIDUAL", the same key this screen reads its own individual from.
     */
    public void onNavigationClick(View view) {
        Intent intent = new Intent(MainActivity.this, SettingsScreen.class);
        intent.putExtra("CLASS", "MAINACTIVITY");
        intent.putExtra("INDIVIDUAL", clientInfo);
        startActivity(intent);

    }

    /**
     * Method executes on logout click
     *
     * @param view - logout view
     */
    public void onLogoutClick(View view) {
        // Builds a fresh CommonUtils rather than using the field, so logout works without the
        // field having been set.
        CommonUtils commonUtils = new CommonUtils(MainActivity.this);
        commonUtils.logoutAppDialog(MainActivity.this);

    }

    /**
     * Assigned in onCreate. The click listener and several callbacks use it, so those paths depend
     * on onCreate having got that far.
     */
    CommonUtils commonUtils;

    @Override
    public void onBackPressed() {
        if (isSingleIndividual == 1) {
            commonUtils.logoutAppDialog(MainActivity.this);
        } else {
            if (isEvvFactSheetReviewed) {
                setResult(RESULT_OK);
            }
            super.onBackPressed();
        }
    }

    public void onLaunchpadClick(View view) {
        // Returns to the launchpad with the dashboard flag set as the string "TRUE". CLEAR_TOP
        // removes screens above an existing launchpad, and finish() also closes this one.
        startActivity(new Intent(MainActivity.this, HomeActivity.class)
                .putExtra("INDIVIDUAL", clientInfo).putExtra("ENABLE_DASHBOARD", "TRUE")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }


    @Override
    public HashMap<String, Object> getExtra() {
        return extraData;
    }

    @Override
    public void activityStarted() {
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
    public void activityDone() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                    referentialData = (PortalReferentialData) extraData.get("mData");
                    menuAdapter = new MenuAdapter();
                    mMenuListView.setAdapter(menuAdapter);

                    // GlobalData fields are static, so these values are visible to every screen
                    // opened after this point.
                    GlobalData.SIGN_FLAG = referentialData.getSignFlag();

                    GlobalData.isIndividualApprovalRequired = referentialData.getIsIndividualApprovalRequired();
                    // Updates the same ClientInfo object that later menu intents carry, so
                    // destinations opened afterwards see these discharge settings.
                    clientInfo.setIsDischargeBufferDaysEditable(referentialData.getIsDischargeBufferDaysEditable());
                    clientInfo.setDischargeBufferDaysMsg(referentialData.getDischargeBufferDaysMsg());
                    databaseHelper.insertTherapyDetails(referentialData.getTherapyList());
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
    public void activityLogout() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                }
                Toast.makeText(MainActivity.this.getApplicationContext(), MainActivity.this.getString(R.string.session_expired), Toast.LENGTH_SHORT).show();
                CommonUtils commonUtils = new CommonUtils(MainActivity.this);
                commonUtils.logoutApp();
            }
        });
    }

    @Override
    public void activityAborted(final String errorMessage) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null) {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();

                    }
                    //Error message display
                    if (commonUtils.isConnectingToInternet(MainActivity.this
                    )) {
                        showCustomAlertDailog(getString(R.string.alert_title),
                                "Referential Data missing");

                    } else {
                        showCustomAlertDailog(getString(R.string.alert_title),
                                getString(R.string.no_network));

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * Shows a title-less custom dialog. Its OK area dismisses the dialog and also finishes this
     * activity, so every message sent through it ends the screen.
     */
    public void showCustomAlertDailog(final String title, String message) {
        final Dialog dialog;
        try {
            dialog = new Dialog(MainActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_custom_alertdialog);
            TextView txtTitle = dialog.findViewById(R.id.commentsHead_TextView);
            ViewGroup vgOkButton = dialog.findViewById(R.id.okbutton_layout);
            TextView txtMessage = dialog.findViewById(R.id.txtMessage);
            txtTitle.setText(title);
            vgOkButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                    MainActivity.this.finish();
                }

            });
            txtMessage.setText(message);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void licenseSaveDone() {

    }

    @Override
    public void licenseSaveError(String message) {

    }

    @Override
    public void refreshTokenStarted() {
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
    public void refreshTokenDone() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    loginHelper.getReferentialData(loginInfo,clientInfo.getClientId());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void refreshTokenAborted() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null) {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    }
                    if (commonUtils.isConnectingToInternet(MainActivity.this
                    )) {
                        commonUtils.showRefreshLogoutDialog(getString(R.string.http_error));
                    } else {
                        commonUtils.showCustomFinishAlertDailog(MainActivity.this, getString(R.string.alert_title),
                                getString(R.string.no_network));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void refreshTokenError(final String message) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null) {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    }
                    CommonUtils commonUtils = new CommonUtils(MainActivity.this);
                    commonUtils.showRefreshLogoutDialog(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void activityStopped(final String message) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                }
                showCustomAlertDailog(getString(R.string.alert_title),message);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ACTIVITY_EVV_FACT_SHEET_REVIEW_REQUEST && resultCode == RESULT_OK) {
            evvReviewStatus = 1;
            isEvvFactSheetReviewed = true;
            if (menuAdapter != null)
                menuAdapter.notifyDataSetChanged();
        }
    }
}
