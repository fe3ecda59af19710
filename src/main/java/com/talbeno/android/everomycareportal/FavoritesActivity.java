/*
 * Opens the screen for one chosen favorite module and fills in a header about the selected client.
 * onCreate reads the module list, the selected index, the client and the referential data from the
 * launching Intent, then switches on the module's reference object number. Some cases start
 * another activity with the client attached and finish this one. Others build a fragment whose
 * arguments hold the client, set the header title and commit it into frame_container. The back,
 * launchpad and permission-result handlers look at whichever fragment is in that container (and
 * for ReceiptFragment, at its inner child) to decide who handles the event.
 */
package com.talbeno.android.everomycareportal;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talbeno.android.everomycareportal.DocumentPendingReview.DocumentPendingReviewFragment;
import com.talbeno.android.everomycareportal.Documents.ServicePlanListActivity;
import com.talbeno.android.everomycareportal.Documents.TypeListActivity;
import com.talbeno.android.everomycareportal.EVV.DeviceListActivity;
import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.Mileage.MileageCategoryActivity;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.FavoriteModuleWeb;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.Model.PortalReferentialData;
import com.talbeno.android.everomycareportal.Overview.OverViewCareTeamFragment;
import com.talbeno.android.everomycareportal.Overview.OverViewEvaluationFragment;
import com.talbeno.android.everomycareportal.Overview.OverViewInfoFragment;
import com.talbeno.android.everomycareportal.Overview.OverViewProgramFragment;
import com.talbeno.android.everomycareportal.Overview.OverviewMainActivity;
import com.talbeno.android.everomycareportal.SDS.AttendanceFragment;
import com.talbeno.android.everomycareportal.SDS.BillingSummaryListActivity;
import com.talbeno.android.everomycareportal.SDS.BrokerAgreementActivity;
import com.talbeno.android.everomycareportal.SDS.BrokerDocumentationActivity;
import com.talbeno.android.everomycareportal.SDS.DailyNoteActivity;
import com.talbeno.android.everomycareportal.SDS.MonthlySummarryNoteFragment;
import com.talbeno.android.everomycareportal.SDS.ReceiptAddFragment;
import com.talbeno.android.everomycareportal.SDS.ReceiptFragment;
import com.talbeno.android.everomycareportal.SDS.SdsBudgetDetailActivity;
import com.talbeno.android.everomycareportal.SDS.SdsBudgetListActivity;
import com.talbeno.android.everomycareportal.SDS.SdsMonthlyExpenditureActivity;
import com.talbeno.android.everomycareportal.SDS.SdsMonthlySummaryListActivity;
import com.talbeno.android.everomycareportal.SDS.SdsResponseActivity;
import com.talbeno.android.everomycareportal.SDS.SdsSummaryFragment;
import com.talbeno.android.everomycareportal.SDS.Sds_HomeScreenActivity;
import com.talbeno.android.everomycareportal.StaffActivityFees.StaffActivityFeeListActivity;
import com.talbeno.android.everomycareportal.Utils.BaseAppCompatActivity;
import com.talbeno.android.everomycareportal.Utils.CheckPermissions;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.Utils.TelehealthApp;
import com.talbeno.android.everomycareportal.YearlyExpenditure.YearlyExpenditureList_Activity;
import com.talbeno.android.everomycareportal.paymentHistory.PaymentHistoryActivity;

import java.util.ArrayList;

/**
 * Hosts the fragment-based favorite screens and forwards some launches to activities; its fields
 * are filled once in onCreate and read by the click and permission handlers afterwards.
 */
public class FavoritesActivity extends BaseAppCompatActivity {

    /**
     * Client from the INDIVIDUAL_DETAILS extra; onCreate dereferences it before the switch, so a
     * missing extra ends in the catch block with nothing routed.
     */
    private ClientInfo clientInfo;
    private TextView txtUsername, txtOtherinfo,mSaveButton;
    private ViewGroup vgUserdetails;
    private ImageButton imgBtnAdd;
    /**
     * Module list from MODULE_LIST; only the entry at position is used here, but case 0 passes the
     * whole list on as FAVORITE_LIST.
     */
    private ArrayList<FavoriteModuleWeb> favoriteModuleWebArrayList;
    private FavoriteModuleWeb favoriteModule;
    /**
     * Request code passed to CheckPermissions in case 1000 and matched again in
     * onRequestPermissionsResult to resume the conference lookup.
     */
    private static final int REQUEST_STORAGE = 3;
    /**
     * Index into favoriteModuleWebArrayList from SELECTED_POSITION; Bundle.getInt gives 0 when the
     * key is absent, so the first module is chosen by default.
     */
    private int position;
    private DatabaseHelper dbHelper;
    private ImageView userImageview;
    private LoginInfo loginInfo;

    /**
     * Referential data from SDS_REFERENTIAL; cases 200, 400, 420, 440 and 1060 read it, and cases
     * 400, 420, 440 and 1060 call getters on it, so it must be present for those modules.
     */
    PortalReferentialData sdsReferentialData;
    CommonUtils commonUtils;

    /**
     * Parses HTML with FROM_HTML_MODE_LEGACY on API 24 and above, and with the one-argument form
     * on older releases where the flag variant does not exist.
     */
    public static Spanned fromHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            //noinspection deprecation
            return Html.fromHtml(html);
        }
    }

    /**
     * Binds the header, save button and add button views; it must run after setContentView, since
     * findViewById returns null before the layout is set.
     */
    private void initialization()
    {
        mSaveButton = findViewById(R.id.attendance_savebutton);
        txtUsername = findViewById(R.id.user_name);
        txtOtherinfo = findViewById(R.id.other_details);
        userImageview = findViewById(R.id.user_icon_imageView);
        vgUserdetails = findViewById(R.id.sds_header);
        imgBtnAdd = findViewById(R.id.addnew_imagebutton);
    }

    /**
     * Builds an alert telling the user a named permission was declined, with OK opening this app's
     * system settings page and Cancel dismissing it.
     */
    private void permissionDenyDialog(final String permissionName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final TextView titleTextView = new TextView(this);
        titleTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        titleTextView.setPadding(8, 8, 8, 8);
        titleTextView.setText(getString(R.string.alert_title));
        titleTextView.setTextSize(20);
        builder.setCustomTitle(titleTextView);
        // The message is passed through fromHtml, so any markup in permissionName is interpreted
        // rather than shown literally.
        builder.setMessage(FavoritesActivity.fromHtml("You have previously declined " + permissionName + " permission." + "\n" + "You must approve " + permissionName
                + " permission in \"Permissions\" in the app settings on your device"));

        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // ACTION_APPLICATION_DETAILS_SETTINGS with a package: URI opens the system details
                // page for that package, where permissions can be changed.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:com.talbeno.android.everomycareportal"));
                startActivity(intent);
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The builder's show() returns the created dialog; cancelable is set afterwards so back
        // presses and outside taps do not close it, leaving the two buttons as the only way out.
        AlertDialog alert = builder.show();
        alert.setCancelable(false);
    }

    /**
     * Asks the user to enable storage access; OK opens the app's settings and finishes this
     * activity, while Cancel only closes the dialog.
     */
    private void showPermissionDialog() {
        AlertDialog.Builder mAlertDialog=new AlertDialog.Builder(this);
        TextView title=new TextView(this);
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        title.setPadding(8,8,8,8);
        title.setText(R.string.alert_title);
        title.setTextSize(20);
        mAlertDialog.setCancelable(false);
        mAlertDialog.setCustomTitle(title);
        // The message text comes from a string resource holding HTML, so it is parsed rather than
        // shown as raw tags.
        mAlertDialog.setMessage(Html.fromHtml(getString(R.string.storagePermissionTurnOnText)));
        mAlertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // Uses getPackageName(), so the settings page opened is always the one for the
                    // running package.
                    startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:"+getPackageName())));
                    // Finishing here means returning from settings lands on the previous activity
                    // rather than this screen.
                    finish();
                }
                catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });
        // A null listener is enough because AlertDialog buttons dismiss the dialog on their own.
        mAlertDialog.setNeutralButton("Cancel",null);
        AlertDialog permissionAlertDialog=mAlertDialog.show();
        ((TextView)permissionAlertDialog.findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
    }

    /**
     * Request codes for camera and gallery results; onRequestPermissionsResult routes results with
     * these codes to ReceiptAddFragment.
     */
    private static final int CAMERA_PERMISSION_REQUEST = 1003;
    private static final int GALLERY_PERMISSION_REQUEST = 1004;
    /**
     * Takes a View so it can serve as a click handler for a back button; it applies the same
     * routing as onBackPressed but falls through to the base class's back behavior directly.
     */
    public void onBackButton_Click(View v) {
        try {
            // frame_container holds the fragment committed in onCreate, so this finds the active
            // favorite screen, or null for the activity-only cases.
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_container);
            if (fragment instanceof ReceiptFragment) {
                // ReceiptFragment hosts its own child screens in innerframe_layout; back is
                // offered to the add-receipt child first so it can step back inside the receipt
                // flow.
                fragment = fragment.getChildFragmentManager().findFragmentById(R.id.innerframe_layout);
                if (fragment instanceof ReceiptAddFragment) {
                    ((ReceiptAddFragment) fragment).onBackPressed();
                } else {
                    // Any other child, including none, falls back to the base class behavior,
                    // which closes the screen.
                    super.onBackPressed();
                }
            } else if (fragment instanceof AttendanceFragment) {
                ((AttendanceFragment) fragment).onBackPressed();
            } else if (fragment instanceof DocumentPendingReviewFragment) {
                ((DocumentPendingReviewFragment) fragment).onBackPressed();
            } else {
                super.onBackPressed();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Routes the system back event to the fragment that owns its own back navigation, otherwise
     * lets the activity close normally.
     */
    @Override
    public void onBackPressed() {
        try {
            // Same lookup order as onBackButton_Click: the container fragment, then for receipts
            // its inner child, with every failure swallowed by the catch below.
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_container);
            if (fragment instanceof ReceiptFragment) {
                fragment = fragment.getChildFragmentManager().findFragmentById(R.id.innerframe_layout);
                if (fragment instanceof ReceiptAddFragment) {
                    ((ReceiptAddFragment) fragment).onBackPressed();
                } else {
                    super.onBackPressed();
                }
            } else if (fragment instanceof AttendanceFragment) {
                ((AttendanceFragment) fragment).onBackPressed();
            } else if (fragment instanceof DocumentPendingReviewFragment) {
                ((DocumentPendingReviewFragment) fragment).onBackPressed();
            }  else {
                super.onBackPressed();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads the launch extras, fills the header from the client and login record, then either
     * hands off to another activity or commits one fragment into frame_container.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites);
        try {
            initialization();
            // All four extras are read only when the Intent carries extras; otherwise the list
            // stays null and favoriteModule stays unset, so the switch throws and the catch prints
            // the trace.
            if(getIntent() !=null && getIntent().getExtras() !=null) {
                favoriteModuleWebArrayList = getIntent().getParcelableArrayListExtra("MODULE_LIST");
                position = getIntent().getExtras().getInt("SELECTED_POSITION");
                clientInfo= (ClientInfo) getIntent().getExtras().getParcelable("INDIVIDUAL_DETAILS");
                sdsReferentialData = (PortalReferentialData) getIntent().getParcelableExtra("SDS_REFERENTIAL");
            }
            // An empty or null list leaves favoriteModule null; a position outside the list bounds
            // throws IndexOutOfBoundsException, which the catch below also absorbs.
            if(favoriteModuleWebArrayList!=null && !favoriteModuleWebArrayList.isEmpty())
            {
                favoriteModule = favoriteModuleWebArrayList.get(position);
            }
            // CommonUtils is built before setUserImage uses it; the avatar is chosen from the
            // client's gender and image value.
            commonUtils=new CommonUtils(FavoritesActivity.this);
            dbHelper = new DatabaseHelper(this);
            // The logged-in user's name comes from the local database, not from the Intent, and is
            // shown in the txtLoginUserName view.
            loginInfo=dbHelper.getLoginInfo();
            // Stays null for cases that start another activity, which skips the fragment
            // transaction after the switch.
            Fragment fragment = null;
            // Default arguments bundle; case 120 keeps this one, while most fragment cases replace
            // it with a fresh Bundle before filling it.
            Bundle bundle = new Bundle();
            mSaveButton.setText("Save");
            txtUsername.setText(clientInfo.getClientName());
            txtOtherinfo.setText(clientInfo.getClientAge() + " Years, " + clientInfo.getClientGender());
            AppCompatTextView txtUserName = findViewById(R.id.txtLoginUserName);
            txtUserName.setText(loginInfo.getFullName());
            commonUtils.setUserImage(clientInfo.getClientGender(),clientInfo.getClientImage(),userImageview);
            // Each case is keyed by the module's reference object number; a number with no case
            // leaves fragment null, so only the header stays on screen.
            switch (favoriteModule.getReferenceObjectNo()) {
                // Hands the saved favorites list back to FavoriteModuleListActivity and finishes,
                // so this activity does not stay behind it.
                case 0: {
                    mSaveButton.setVisibility(View.GONE);
                    imgBtnAdd.setVisibility(View.GONE);
                    Intent intent = new Intent(FavoritesActivity.this, FavoriteModuleListActivity.class);
                    intent.putExtra("INDIVIDUAL_DETAILS", clientInfo);
                    intent.putParcelableArrayListExtra("FAVORITE_LIST", favoriteModuleWebArrayList);
                    // NEW_TASK together with CLEAR_TOP makes an existing instance of the target in
                    // the task come to the front with everything above it removed, instead of
                    // stacking a new copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    break;
                }
                // Starts OverviewMainActivity with the client and finishes so that back from there
                // skips this screen.
                case 100: {
                    mSaveButton.setVisibility(View.GONE);
                    imgBtnAdd.setVisibility(View.GONE);
                    Intent loginIntent = new Intent(FavoritesActivity.this, OverviewMainActivity.class);
                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    loginIntent.putExtra("INDIVIDUAL_DETAILS", clientInfo);
                    startActivity(loginIntent);
                    finish();
                    break;
                }
                // Hides the client header as well as both buttons; the arguments are attached by
                // the common setArguments call after the switch.
                case 120: {
                    vgUserdetails.setVisibility(View.GONE);
                    mSaveButton.setVisibility(View.GONE);
                    imgBtnAdd.setVisibility(View.GONE);
                    fragment = OverViewInfoFragment.newInstance();
                    bundle.putParcelable("INDIVIDUAL_DETAILS", clientInfo);
                    final TextView txtHeader = (TextView) findViewById(R.id.screen_head_TextView);
                    String screenName = getString(R.string.myinfo);
                    txtHeader.setText(screenName);
                    break;
                }
                // Each fragment case below follows the same pattern: hide buttons, create the
                // fragment, put the client into a new Bundle, attach it, and set the screen title.
                case 140: {
                    mSaveButton.setVisibility(View.GONE);
                    imgBtnAdd.setVisibility(View.GONE);
                    fragment = OverViewCareTeamFragment.newInstance();
                    bundle = new Bundle();
                    bundle.putParcelable("INDIVIDUAL_DETAILS", clientInfo);
                    fragment.setArguments(bundle);
                    final TextView txtHeader = (TextView) findViewById(R.id.screen_head_TextView);
                    String screenName = getString(R.string.careteam);
                    txtHeader.setText(screenName);
                    break;
                }
                case 160: {
                    mSaveButton.setVisibility(View.GONE);
                    imgBtnAdd.setVisibility(View.GONE);
                    fragment = OverViewProgramFragment.newInstance();
                    bundle = new Bundle();
                    bundle.putParcelable("INDIVIDUAL_DETAILS", clientInfo);
                    fragment.setArguments(bundle);
                    final TextView txtHeader = (TextView) findViewById(R.id.screen_head_TextView);
                    String screenName = getString(R.string.programs);
                    txtHeader.setText(screenName);
                    break;
                }
                case 180: {
                    mSaveButton.setVisibility(View.GONE);
                    imgBtnAdd.setVisibility(View.GONE);
                    fragment = OverViewEvaluationFragment.newInstance();
                    bundle = new Bundle();
                    bundle.putParcelable("INDIVIDUAL_DETAILS", clientInfo);
                    fragment.setArguments(bundle);
                    final TextView txtHeader = findViewById(R.id.screen_head_TextView);
                    String screenName = getString(R.string.evaluations);
                    txtHeader.setText(screenName);
                    break;
                }
                case 220: {
                    mSaveButton.setVisibility(View.GONE);
                    imgBtnAdd.setVisibility(View.GONE);
                    fragment = SdsSummaryFragment.newInstance();
                    bundle = new Bundle();
                    bundle.putParcelable("INDIVIDUAL_DETAILS", clientInfo);
                    fragment.setArguments(bundle);
                    final TextView txtHeader = findViewById(R.id.screen_head_TextView);
                    String screenName = getString(R.string.bdget_summary);
                    txtHeader.setText(screenName);
                    break;
                }
                // Besides the client, this launch forwards the referential data as
                // SDS_REFERENTIAL.
                case 200: {
                    mSaveButton.setVisibility(View.GONE);
                    imgBtnAdd.setVisibility(View.GONE);
                    Intent loginIntent = new Intent(FavoritesActivity.this, Sds_HomeScreenActivity.class);
                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    loginIntent.putExtra("INDIVIDUAL_DETAILS", clientInfo);
                    loginIntent.putExtra("SDS_REFERENTIAL",sdsReferentialData);
                    startActivity(loginIntent);
                    finish();
                    break;
                }
                // The receipt screen is the one case that shows the save button; the vendor state
                // list comes from sdsReferentialData.
                case 400: {
                    mSaveButton.setVisibility(View.VISIBLE);
                    imgBtnAdd.setVisibility(View.GONE);
                    fragment = ReceiptFragment.newInstance();
                    bundle = new Bundle();
                    bundle.putParcelable("INDIVIDUAL_DETAILS", clientInfo);
                    bundle.putParcelableArrayList("STATE_LIST", sdsReferentialData.getVendorStateList());
                    fragment.setArguments(bundle);
                    final TextView txtHeader = findViewById(R.id.screen_head_TextView);
                    String screenName = getString(R.string.invoice);
                    txtHeader.setText(screenName);
                    break;
                }
                // The attendance fragment also receives the attendance filter list; back and
                // launchpad clicks are later routed to it.
                case 420: {
                    mSaveButton.setVisibility(View.GONE);
                    imgBtnAdd.setVisibility(View.GONE);
                    fragment = AttendanceFragment.newInstance();
                    bundle = new Bundle();
                    bundle.putParcelable("INDIVIDUAL_DETAILS", clientInfo);
                    bundle.putStringArrayList("FILTER_LIST",sdsReferentialData.getAttendanceFilterList());
                    fragment.setArguments(bundle);
                    final TextView txtHeader = findViewById(R.id.screen_head_TextView);
                    String screenName = getString(R.string.attendance);
                    txtHeader.setText(screenName);
                    break;
                }
                // Adds FAVORITES_CALL as the string "true" for the budget detail screen; no task
                // flags are set for this launch.
                case 240: {
                    mSaveButton.setVisibility(View.GONE);
                    imgBtnAdd.setVisibility(View.GONE);
                    Intent loginIntent = new Intent(FavoritesActivity.this, SdsBudgetDetailActivity.class);
                    loginIntent.putExtra("INDIVIDUAL_DETAILS", clientInfo);
                    loginIntent.putExtra("FAVORITES_CALL","true");
                    startActivity(loginIntent);
                    finish();
                    break;
                }
                // The only case that shows the add button; the billing summary filter list is
                // passed as FILTER_LIST.
                case 440: {
                    mSaveButton.setVisibility(View.GONE);
                    imgBtnAdd.setVisibility(View.VISIBLE);
                    fragment = MonthlySummarryNoteFragment.newInstance();
                    bundle = new Bundle();
                    bundle.putParcelable("INDIVIDUAL_DETAILS", clientInfo);
                    bundle.putStringArrayList("FILTER_LIST",sdsReferentialData.getBillingSummaryFilterList());
                    fragment.setArguments(bundle);
                    final TextView txtHeader = findViewById(R.id.screen_head_TextView);
                    String screenName = getString(R.string.individual_summary);
                    txtHeader.setText(screenName);
                    break;
                }

                // Launches without task flags and finishes, so the target sits where this activity
                // was in the back stack.
                case 340: {
                    mSaveButton.setVisibility(View.GONE);
                    imgBtnAdd.setVisibility(View.GONE);
                    Intent loginIntent = new Intent(FavoritesActivity.this, BillingSummaryListActivity.class);
                    loginIntent.putExtra("INDIVIDUAL_DETAILS", clientInfo);
                    startActivity(loginIntent);
                    finish();
                    break;
                }
                case 360: {
                    mSaveButton.setVisibility(View.GONE);
                    imgBtnAdd.setVisibility(View.GONE);
                    Intent loginIntent = new Intent(FavoritesActivity.this, SdsBudgetListActivity.class);
                    loginIntent.putExtra("INDIVIDUAL_DETAILS", clientInfo);
                    startActivity(loginIntent);
                    finish();
                    break;

                }
                case 320: {
                    mSaveButton.setVisibility(View.GONE);
                    imgBtnAdd.setVisibility(View.GONE);
                    Intent loginIntent = new Intent(FavoritesActivity.this, SdsMonthlyExpenditureActivity.class);
                    loginIntent.putExtra("INDIVIDUAL_DETAILS", clientInfo);
                    startActivity(loginIntent);
                    finish();
                    break;
                }
                case 280: {
                    mSaveButton.setVisibility(View.GONE);
                    imgBtnAdd.setVisibility(View.GONE);
                    Intent loginIntent = new Intent(FavoritesActivity.this, BrokerAgreementActivity.class);
                    loginIntent.putExtra("INDIVIDUAL_DETAILS", clientInfo);
                    startActivity(loginIntent);
                    finish();
                    break;
                }
                case 300: {
                    mSaveButton.setVisibility(View.GONE);
                    imgBtnAdd.setVisibility(View.GONE);
                    Intent loginIntent = new Intent(FavoritesActivity.this, BrokerDocumentationActivity.class);
                    loginIntent.putExtra("INDIVIDUAL_DETAILS", clientInfo);
                    startActivity(loginIntent);
                    finish();
                    break;
                }
                case 380: {
                    mSaveButton.setVisibility(View.GONE);
                    imgBtnAdd.setVisibility(View.GONE);
                    Intent loginIntent = new Intent(FavoritesActivity.this, DailyNoteActivity.class);
                    loginIntent.putExtra("INDIVIDUAL_DETAILS", clientInfo);
                    startActivity(loginIntent);
                    finish();
                    break;
                }
                case 260: {
                    mSaveButton.setVisibility(View.GONE);
                    imgBtnAdd.setVisibility(View.GONE);
                    Intent intent = new Intent(FavoritesActivity.this, ServicePlanListActivity.class);
                    intent.putExtra("INDIVIDUAL_DETAILS", clientInfo);
                    startActivity(intent);
                    finish();
                    break;
                }

                case 500: {
                    mSaveButton.setVisibility(View.GONE);
                    imgBtnAdd.setVisibility(View.GONE);
                    Intent loginIntent = new Intent(FavoritesActivity.this, TypeListActivity.class);
                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    loginIntent.putExtra("INDIVIDUAL_DETAILS", clientInfo);
                    startActivity(loginIntent);
                    finish();
                    break;
                }
                // Reuses the attendance filter list as FILTER_LIST for the pending-review
                // fragment; back presses are later routed to this fragment.
                case 1060: {
                    mSaveButton.setVisibility(View.GONE);
                    imgBtnAdd.setVisibility(View.GONE);
                    fragment = DocumentPendingReviewFragment.newInstance();
                    bundle = new Bundle();
                    bundle.putParcelable("INDIVIDUAL_DETAILS", clientInfo);
                    bundle.putStringArrayList("FILTER_LIST",sdsReferentialData.getAttendanceFilterList());
                    fragment.setArguments(bundle);
                    final TextView txtHeader = findViewById(R.id.screen_head_TextView);
                    String screenName = getString(R.string.document);
                    txtHeader.setText(screenName);
                    break;
                }
                case 600: {
                    mSaveButton.setVisibility(View.GONE);
                    imgBtnAdd.setVisibility(View.GONE);
                    Intent loginIntent = new Intent(FavoritesActivity.this, MileageCategoryActivity.class);
                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    loginIntent.putExtra("INDIVIDUAL_DETAILS", clientInfo);
                    startActivity(loginIntent);
                    finish();
                    break;
                }
                case 700: {
                    mSaveButton.setVisibility(View.GONE);
                    imgBtnAdd.setVisibility(View.GONE);
                    Intent loginIntent = new Intent(FavoritesActivity.this, StaffActivityFeeListActivity.class);
                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    loginIntent.putExtra("INDIVIDUAL_DETAILS", clientInfo);
                    startActivity(loginIntent);
                    finish();
                    break;
                }
                case 800: {
                    mSaveButton.setVisibility(View.GONE);
                    imgBtnAdd.setVisibility(View.GONE);
                    Intent loginIntent = new Intent(FavoritesActivity.this, SdsResponseActivity.class);
                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    loginIntent.putExtra("INDIVIDUAL_DETAILS", clientInfo);
                    startActivity(loginIntent);
                    finish();
                    break;
                }
                case 900: {
                    mSaveButton.setVisibility(View.GONE);
                    imgBtnAdd.setVisibility(View.GONE);
                    Intent loginIntent = new Intent(FavoritesActivity.this, YearlyExpenditureList_Activity.class);
                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    loginIntent.putExtra("INDIVIDUAL_DETAILS", clientInfo);
                    startActivity(loginIntent);
                    finish();
                    break;
                }
                // Leaves the buttons and header as they are and starts no screen; the conference
                // lookup runs at once only when storage access is already granted.
                case 1000: {
                    CheckPermissions checkPermissions = new CheckPermissions(FavoritesActivity.this);
                    // When this check fails, the lookup can still run later through
                    // onRequestPermissionsResult, which repeats it once a REQUEST_STORAGE result
                    // arrives with every permission granted.
                    if (checkPermissions.hasStoragePermission(REQUEST_STORAGE)) {
                        TelehealthApp telehealthApp=new TelehealthApp(this);
                        telehealthApp.getConferenceNumber(clientInfo);
                    }
                    break;
                }
                case 1010: {
                    mSaveButton.setVisibility(View.GONE);
                    imgBtnAdd.setVisibility(View.GONE);
                    Intent loginIntent = new Intent(this, DeviceListActivity.class);
                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    loginIntent.putExtra("INDIVIDUAL_DETAILS", clientInfo);
                    startActivity(loginIntent);
                    finish();
                    break;
                }
                case 1040: {
                    mSaveButton.setVisibility(View.GONE);
                    imgBtnAdd.setVisibility(View.GONE);
                    Intent loginIntent = new Intent(FavoritesActivity.this, SdsMonthlySummaryListActivity.class);
                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    loginIntent.putExtra("INDIVIDUAL_DETAILS", clientInfo);
                    startActivity(loginIntent);
                    finish();
                    break;
                }
                case 1100:{
                    mSaveButton.setVisibility(View.GONE);
                    imgBtnAdd.setVisibility(View.GONE);
                    Intent loginIntent = new Intent(FavoritesActivity.this, PaymentHistoryActivity.class);
                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    loginIntent.putExtra("INDIVIDUAL_DETAILS", clientInfo);
                    startActivity(loginIntent);
                    finish();
                    break;
                }
            }
            // Only fragment cases reach this transaction; the activity cases already called finish
            // and left fragment null.
            if (fragment != null) {
                // Sets the arguments for every fragment here, which is the only place case 120's
                // bundle gets attached.
                fragment.setArguments(bundle);
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // replace removes whatever fragment the container already held, so exactly one
                // favorite screen is shown.
                fragmentTransaction.replace(R.id.frame_container, fragment);
                fragmentTransaction.commit();
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * The receipt-add and attendance fragments handle the launchpad click themselves and return
     * early; every other case opens HomeActivity with the dashboard enabled and finishes.
     */
    public void onLaunchpadClick(View v) {
        try {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_container);
            if (fragment instanceof ReceiptFragment) {
                // As with back handling, the inner child of ReceiptFragment decides whether the
                // click stays inside the receipt flow.
                fragment = fragment.getChildFragmentManager().findFragmentById(R.id.innerframe_layout);
                if (fragment instanceof ReceiptAddFragment) {
                    ((ReceiptAddFragment) fragment).onLaunchPadClick();
                    // Returning here skips the finish below, so the activity stays open while the
                    // fragment handles the click.
                    return;
                }else {
                    Intent intent = new Intent(FavoritesActivity.this, HomeActivity.class);
                    intent.putExtra("INDIVIDUAL",clientInfo);
                    // ENABLE_DASHBOARD is sent as the string "TRUE", and the client goes under the
                    // key INDIVIDUAL rather than INDIVIDUAL_DETAILS.
                    intent.putExtra("ENABLE_DASHBOARD", "TRUE");
                    // CLEAR_TOP removes activities above an existing HomeActivity in the task so
                    // the home screen is reused.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            } else if (fragment instanceof AttendanceFragment) {
                ((AttendanceFragment) fragment).onLaunchPadClick();
                return;
            } else {
                Intent intent = new Intent(FavoritesActivity.this, HomeActivity.class);
                intent.putExtra("INDIVIDUAL",clientInfo);
                intent.putExtra("ENABLE_DASHBOARD", "TRUE");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
            // Reached only on the HomeActivity paths, since both fragment-handled branches return
            // first.
            FavoritesActivity.this.finish();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Opens SettingsScreen tagged with CLASS MYRECORDS and the client, without finishing, so back
     * returns here.
     */
    public void onNavigationClick(View v) {
        Intent loginIntent = new Intent(FavoritesActivity.this, SettingsScreen.class);
        loginIntent.putExtra("CLASS","MYRECORDS");
        loginIntent.putExtra("INDIVIDUAL", clientInfo);
        startActivity(loginIntent);
    }

    /**
     * Resumes the telehealth lookup after a storage request and passes camera and gallery results
     * on to the nested receipt-add fragment.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_STORAGE) {
            // An empty grantResults array, as delivered when the request is interrupted, grants
            // nothing, so the conference lookup is skipped and nothing is shown.
            if (grantResults.length == 0) {
                return;
            }
            // Every entry must be granted; for example results of granted then denied set the flag
            // to false at the second entry and stop the loop.
            boolean isPermissionAllowed = true;
            for (int i : grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    isPermissionAllowed = false;
                    break;
                }
            }
            // On denial, the settings dialog is shown only when the system no longer offers a
            // rationale; if a rationale is still available nothing is shown and the user can be
            // asked again later.
            if (!isPermissionAllowed) {
                if(!new CheckPermissions(FavoritesActivity.this).hasRationalePermission()) {
                    // The denied permission's name is taken from the two arrays and fills in the
                    // dialog message.
                    String permissionDenyName=new CheckPermissions(FavoritesActivity.this).getPermissionName(permissions,grantResults);
                    new CheckPermissions(FavoritesActivity.this).permissionDenyDialog(FavoritesActivity.this,permissionDenyName);
                    return;
                }
            } else {
                // With every permission granted, the same conference lookup as case 1000 in
                // onCreate runs for the current client.
                TelehealthApp telehealthApp=new TelehealthApp(this);
                telehealthApp.getConferenceNumber(clientInfo);
                return;
            }
        } else if (requestCode == CAMERA_PERMISSION_REQUEST || requestCode == GALLERY_PERMISSION_REQUEST) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_container);
            if (fragment instanceof ReceiptFragment) {
                fragment = fragment.getChildFragmentManager().findFragmentById(R.id.innerframe_layout);
                // The fragment's own handler receives the unchanged code, permissions and results
                // so it can act on camera or gallery access.
                if (fragment instanceof ReceiptAddFragment) {
                    ((ReceiptAddFragment) fragment).onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        }


    }
}
