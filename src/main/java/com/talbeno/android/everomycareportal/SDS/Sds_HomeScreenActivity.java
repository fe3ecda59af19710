/*
 * Hosts a client's care screens: a bottom bar swaps fragments inside one frame, and the top bar
 * holds a right-hand filter drawer that starts locked. onCreate reads the client and reference
 * data from the launching intent, picks the bottom menu, and adds the first fragment before the
 * tab listener can run. Each tab switch first checks for unsaved edits, then checks network
 * access, and only then replaces the fragment. Back, launchpad and permission events go to the
 * receipt add screen or the attendance screen when one of them is showing. The shared field
 * currentFragment records which screen class is shown so that choosing the same tab again does
 * nothing.
 */
package com.talbeno.android.everomycareportal.SDS;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talbeno.android.everomycareportal.HomeActivity;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.PortalReferentialData;
import com.talbeno.android.everomycareportal.Model.SDSActualBudgetDateList;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.SettingsScreen;
import com.talbeno.android.everomycareportal.Utils.BaseAppCompatActivity;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

public class Sds_HomeScreenActivity extends BaseAppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Request codes that onRequestPermissionsResult recognises and passes on to the receipt add
     * screen; results with any other code stop at the superclass call.
     */
    private static final int CAMERA_PERMISSION_REQUEST = 1003;
    private static final int GALLERY_PERMISSION_REQUEST = 1004;
    public BottomNavigationView mBottomNavigationView;
    ClientInfo clientInfo;
    TextView userNameTextView;
    TextView otherDetailsTextView;
    CommonUtils commonUtils;
    ImageView userIconImageView = null;
    PortalReferentialData referentialData = null;
    /**
     * Fragment last put into frame_layout; only its class is read, by the tab listener, to skip
     * reloading the screen that is already shown.
     */
    Fragment currentFragment = null;
    private TextView mHeaderTextView;
    private TextView mSaveButton;
    private ImageButton imgBtnAdd;
    private ImageView imgFilter;
    private DrawerLayout drawer;
    /**
     * Read from the launching intent; it picks the starting tab and first fragment, and it is
     * passed on to the attendance and monthly summary fragments.
     */
    private boolean isFromDashboard = false;
    /**
     * Passed unchanged as VIEWSTATUS to the monthly summary fragment.
     */
    private String viewType = "";

    public void onBackButton_Click(View v) {

    }

    public void onSaveButton_Click(View v) {

    }

    /**
     * Hands the launchpad click to the screen that is showing when that screen handles it itself;
     * otherwise it reopens HomeActivity and closes this activity.
     */
    public void onLaunchpadClick(View v) {
        try {
            // Let the current fragment handle the launchpad click, otherwise go back to the home screen
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_layout);
            if (fragment instanceof ReceiptFragment) {
                // The receipt screen holds its own child fragment in innerframe_layout, so the add
                // form is found there rather than in the activity's frame.
                Fragment innerfragment = fragment.getChildFragmentManager().findFragmentById(R.id.innerframe_layout);
                if (innerfragment instanceof ReceiptAddFragment) {
                    ((ReceiptAddFragment) innerfragment).onLaunchPadClick();
                    // Returning here skips finish(), so this activity stays open and the add form
                    // decides what happens next.
                    return;
                } else {
                    Intent HomeScreen = new Intent(Sds_HomeScreenActivity.this, HomeActivity.class);
                    HomeScreen.putExtra("INDIVIDUAL", clientInfo);
                    HomeScreen.putExtra("ENABLE_DASHBOARD", "TRUE");
                    // FLAG_ACTIVITY_CLEAR_TOP brings back an existing HomeActivity and drops the
                    // activities above it, rather than stacking a new home screen.
                    HomeScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(HomeScreen);
                }
            } else if (fragment instanceof AttendanceFragment) {
                ((AttendanceFragment) fragment).onLaunchPadClick();
                return;
            } else {
                Intent HomeScreen = new Intent(Sds_HomeScreenActivity.this, HomeActivity.class);
                HomeScreen.putExtra("INDIVIDUAL", clientInfo);
                HomeScreen.putExtra("ENABLE_DASHBOARD", "TRUE");
                HomeScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(HomeScreen);
            }
            // Reached only after HomeActivity was started; both delegating branches return before
            // this point.
            finish();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Cast all controls to local variable
     */
    private void castControls() {
        // Views must be looked up after setContentView, which is why onCreate calls this method
        // right after it; a view that is missing from the layout leaves its field null.
        try {
            mHeaderTextView = findViewById(R.id.screen_head_TextView);
            mSaveButton = findViewById(R.id.attendance_savebutton);
            mBottomNavigationView = findViewById(R.id.sds_bottombar);
            userNameTextView = findViewById(R.id.user_name);
            otherDetailsTextView = findViewById(R.id.other_details);
            userIconImageView = findViewById(R.id.user_icon_imageView);
            imgBtnAdd = findViewById(R.id.addnew_imagebutton);
        } catch (
                Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Setup order matters: the views are looked up, the intent extras are read, the bottom menu is
     * inflated and selected, then the tab listener is attached, and only then is the first
     * fragment added.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            commonUtils = new CommonUtils(this);
            commonUtils.setPORTRAITforMobile();
            setContentView(R.layout.activity_sdshomescreen);
            castControls();
            mHeaderTextView.setText(R.string.home);
            // Without extras, clientInfo stays null and the later clientInfo calls throw; the
            // catch below then ends setup early.
            if (getIntent() != null && getIntent().getExtras() != null) {
                clientInfo = getIntent().getParcelableExtra("INDIVIDUAL_DETAILS");
                referentialData = getIntent().getParcelableExtra("SDS_REFERENTIAL");
                isFromDashboard = getIntent().getBooleanExtra("ISFROMDASHBOARD", false);
                viewType = getIntent().getStringExtra("VIEWSTATUS");
            }
            if (isFromDashboard) {
                // setSelectedItemId runs before the tab listener is attached at the check on
                // referentialData, so it only highlights the item; the matching fragment is added
                // separately further down.
                mBottomNavigationView.inflateMenu(R.menu.bottom_navigation_items);
                mBottomNavigationView.setSelectedItemId(R.id.billingsummaryclick);
            } else {
                // A value of 1 gets the full bottom menu plus a budget check; any other value gets
                // the reduced menu.
                if (clientInfo.getIsSDSClient() == 1) {
                    mBottomNavigationView.inflateMenu(R.menu.bottom_navigation_items);
                    SDSActualBudgetDateList budgetDateList = SDSActualBudgetDateList.getInstance();
                    // The return value is not used here; the list is read from the same singleton
                    // on the next line.
                    budgetDateList.getBudgetDate();
                    // The alert shows only for a list that exists and is empty; a null list shows
                    // nothing.
                    if (budgetDateList.getActualbudgetDateList() != null && budgetDateList.getActualbudgetDateList().isEmpty()) {
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_budget));
                    }
                } else {
                    mBottomNavigationView.inflateMenu(R.menu.bottom_navigation_items_da_only);
                }
                // Both non-dashboard menus start on the budget summary item, matching the
                // SdsSummaryFragment added below.
                mBottomNavigationView.setSelectedItemId(R.id.sds_summary);
            }
            mSaveButton.setText("Save");
            userNameTextView.setText(clientInfo.getClientName());
            // For example, age 34 and gender "Female" display as "34 Years, Female".
            otherDetailsTextView.setText(clientInfo.getClientAge() + " Years, " + clientInfo.getClientGender());
            commonUtils.setUserImage(clientInfo.getClientGender(), clientInfo.getClientImage(), userIconImageView);
            // Without reference data, no tab listener is attached and no fragment is added, so the
            // bottom bar only changes its highlight.
            if (referentialData != null) {
                mBottomNavigationView.setOnNavigationItemSelectedListener(
                        new BottomNavigationView.OnNavigationItemSelectedListener() {
                            @Override
                            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                                // Returning true lets the bottom bar move its highlight to the
                                // tapped item; returning false keeps the old item selected.
                                Fragment fragment = null;
                                boolean isFragmentSelected = false;
                                FragmentTransaction fragmentTransaction = null;
                                try {
                                    // The unsaved-data check runs before the network check, so the
                                    // discard prompt comes first; if the user agrees,
                                    // hasUnsavedDatas selects the item again, which re-enters this
                                    // method.
                                    if (hasUnsavedDatas(item.getItemId()))
                                        return false;
                                    if (!hasNetworkConnectivity())
                                        return false;
                                    switch (item.getItemId()) {

                                        // Each fragment case hides the save and add buttons,
                                        // builds the fragment with the client in its arguments,
                                        // and sets the header; the fragment may show those buttons
                                        // again if it needs them.
                                        case R.id.sds_summary:
                                            try {
                                                mSaveButton.setVisibility(View.GONE);
                                                imgBtnAdd.setVisibility(View.GONE);
                                                fragment = SdsSummaryFragment.newInstance();
                                                Bundle bundle = new Bundle();
                                                bundle.putParcelable("INDIVIDUAL_DETAILS", clientInfo);
                                                fragment.setArguments(bundle);
                                                mHeaderTextView.setText(R.string.bdget_summary);
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                            isFragmentSelected = true;
                                            break;

                                        case R.id.attendanceclick:
                                            try {
                                                mSaveButton.setVisibility(View.GONE);
                                                imgBtnAdd.setVisibility(View.GONE);
                                                fragment = AttendanceFragment.newInstance();
                                                Bundle bundle = new Bundle();
                                                bundle.putParcelable("INDIVIDUAL_DETAILS", clientInfo);
                                                // The filter labels come from the reference data, so
                                                // each screen gets its own list: attendance filters
                                                // here and billing summary filters in the billing
                                                // case.
                                                bundle.putStringArrayList("FILTER_LIST", referentialData.getAttendanceFilterList());
                                                bundle.putBoolean("ISFROMDASHBOARD", isFromDashboard);
                                                fragment.setArguments(bundle);
                                                mHeaderTextView.setText(R.string.attendance);
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                            isFragmentSelected = true;
                                            break;

                                        case R.id.receiptclick:
                                            try {
                                                mSaveButton.setVisibility(View.GONE);
                                                imgBtnAdd.setVisibility(View.GONE);
                                                fragment = ReceiptFragment.newInstance();
                                                Bundle bundle = new Bundle();
                                                bundle.putParcelable("INDIVIDUAL_DETAILS", clientInfo);
                                                bundle.putParcelableArrayList("STATE_LIST", referentialData.getVendorStateList());
                                                fragment.setArguments(bundle);
                                                mHeaderTextView.setText(R.string.invoice);
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                            isFragmentSelected = true;
                                            break;

                                        case R.id.billingsummaryclick:
                                            try {
                                                mSaveButton.setVisibility(View.GONE);
                                                // Unlike the other fragment cases, this one leaves
                                                // the add button's visibility unchanged.
                                                fragment = MonthlySummarryNoteFragment.newInstance();
                                                Bundle bundle = new Bundle();
                                                bundle.putParcelable("INDIVIDUAL_DETAILS", clientInfo);
                                                bundle.putStringArrayList("FILTER_LIST", referentialData.getBillingSummaryFilterList());
                                                bundle.putString("VIEWSTATUS", viewType);
                                                bundle.putBoolean("ISFROMDASHBOARD", isFromDashboard);
                                                fragment.setArguments(bundle);
                                                mHeaderTextView.setText(R.string.individual_summary);
                                            } catch (Exception ex) {
                                                ex.printStackTrace();

                                            }
                                            isFragmentSelected = true;
                                            break;
                                        // Opens the settings screen as a separate activity and
                                        // sets no fragment, so the check below returns false and
                                        // the current tab stays highlighted.
                                        case R.id.more:
                                            try {
                                                Intent MoreScreen = new Intent(Sds_HomeScreenActivity.this, SettingsScreen.class);
                                                MoreScreen.putExtra("CLASS", "SDSHOME");
                                                MoreScreen.putExtra("INDIVIDUAL", clientInfo);
                                                startActivity(MoreScreen);
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                            break;

                                    }

                                    // Comparing classes means that tapping the tab already shown,
                                    // for example the budget summary tab while SdsSummaryFragment
                                    // is showing, returns false and does not rebuild the screen.
                                    if ((fragment != null) && (isFragmentSelected) && !fragment.getClass().equals(currentFragment.getClass())) {
                                        fragmentTransaction = getSupportFragmentManager().beginTransaction();
                                        fragmentTransaction.replace(R.id.frame_layout, fragment);
                                        // currentFragment is updated before commit so that the
                                        // next tap compares against the new screen.
                                        currentFragment = fragment;
                                        fragmentTransaction.commit();
                                        return true;
                                    } else {
                                        // return false if the fragment currently inflated and selected fragment are same.
                                        return false;
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                return false;
                            }
                        });
            }
            // Starts with the save button hidden, so hasUnsavedDatas finds nothing to save until a
            // fragment shows it.
            mSaveButton.setVisibility(View.GONE);
            mHeaderTextView.setText(R.string.bdget_summary);
            if (referentialData != null) {
                FragmentTransaction fragmentTransaction = null;
                // The first fragment must match the item selected above: the monthly summary for
                // the dashboard flow and the budget summary otherwise.
                if (isFromDashboard) {
                    mSaveButton.setVisibility(View.GONE);
                    imgBtnAdd.setVisibility(View.GONE);
                    fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    Fragment fragment = MonthlySummarryNoteFragment.newInstance();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("INDIVIDUAL_DETAILS", clientInfo);
                    bundle.putString("VIEWSTATUS", viewType);
                    bundle.putBoolean("ISFROMDASHBOARD", isFromDashboard);
                    bundle.putStringArrayList("FILTER_LIST", referentialData.getAttendanceFilterList());
                    fragment.setArguments(bundle);
                    // add is used rather than replace because frame_layout is still empty when
                    // onCreate runs.
                    fragmentTransaction.add(R.id.frame_layout, fragment);
                    currentFragment = fragment;
                } else {
                    fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    Fragment fragment = SdsSummaryFragment.newInstance();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("INDIVIDUAL_DETAILS", clientInfo);
                    fragment.setArguments(bundle);
                    fragmentTransaction.add(R.id.frame_layout, fragment);
                    currentFragment = fragment;

                }
                fragmentTransaction.commit();
            }

            Toolbar toolbar = findViewById(R.id.toolbar);

            imgFilter = toolbar.findViewById(R.id.imgFilter);
            setSupportActionBar(toolbar);
            drawer = findViewById(R.id.drawer_layout);
            NavigationView navigationView = findViewById(R.id.nav_view);
            //setting the navigation drawer.
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.addDrawerListener(toggle);
            toggle.syncState();
            // Hiding the drawer indicator removes the toolbar's menu icon, so the drawer opens
            // only from the filter image, on the right-hand side.
            toggle.setDrawerIndicatorEnabled(false);
            navigationView.setNavigationItemSelectedListener(this);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            //setting the filter click listener.
            imgFilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    drawer.openDrawer(Gravity.END);
                }
            });
            // The drawer starts locked closed with the filter icon hidden, until
            // setDrawerLocked(false) is called.
            setDrawerLocked(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Locks the filter according to the selected flow.
     *
     * @param enabled which tells whether to enable or disable the filter
     */
    public void setDrawerLocked(boolean enabled) {
        // Locked mode also blocks opening the drawer with a swipe, not just by hiding the icon.
        if (enabled) {
            imgFilter.setVisibility(View.GONE);
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            imgFilter.setVisibility(View.VISIBLE);
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    /**
     * Returning true with no inflation leaves the toolbar without options menu items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    /**
     * Any item tapped in the filter drawer only closes the drawer; the item id is read but not
     * acted on.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        item.getItemId();

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.END);
        return true;
    }

    /**
     * Method that handle back button click
     *
     */
    @Override
    public void onBackPressed() {
        // Back presses follow the same routing as the launchpad click: the add form inside the
        // receipt screen or the attendance screen handles back itself, and any other screen gets
        // the default behaviour.
        try {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_layout);
            if (fragment instanceof ReceiptFragment) {
                Fragment innerfragment = fragment.getChildFragmentManager().findFragmentById(R.id.innerframe_layout);
                if (innerfragment instanceof ReceiptAddFragment) {
                    ((ReceiptAddFragment) innerfragment).onBackPressed();
                } else {
                    super.onBackPressed();
                }
            } else if (fragment instanceof AttendanceFragment) {
                ((AttendanceFragment) fragment).onBackPressed();
            } else {
                super.onBackPressed();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Forwards camera and gallery permission results to the receipt add screen.
     *
     * @param requestCode  code that globally identifies a permission request
     * @param permissions  array of requested permissions
     * @param grantResults array of grant results for the corresponding permissions,
     *                     which is either PackageManager.PERMISSION_GRANTED or PackageManager.PERMISSION_DENIED
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The receipt add form is the only target; if another screen is showing when the result
        // arrives, the result is dropped.
        if (requestCode == CAMERA_PERMISSION_REQUEST || requestCode == GALLERY_PERMISSION_REQUEST) {
            // Get the current receipt fragment
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_layout);
            if (fragment instanceof ReceiptFragment) {
                Fragment innerfragment = fragment.getChildFragmentManager().findFragmentById(R.id.innerframe_layout);
                if (innerfragment instanceof ReceiptAddFragment) {
                    ((ReceiptAddFragment) innerfragment).onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result that carries GOTO_INVOICE set to true switches to the receipt
        // screen; other results leave the current screen as it is.
        if (resultCode == RESULT_OK) {
            try {
                if (data.getExtras() != null) {
                    Boolean isGoToInvoice = data.getBooleanExtra("GOTO_INVOICE", false);
                    if (isGoToInvoice) {
                        Fragment fragment = ReceiptFragment.newInstance();
                        // A second new ReceiptFragment instance is stored; only its class is
                        // compared later, so tapping the receipt tab after this switch is treated
                        // as reselecting the screen already shown.
                        currentFragment = ReceiptFragment.newInstance();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("INDIVIDUAL_DETAILS", clientInfo);
                        // BUDGETDETAILS_CALL is added only on this path, so the receipt screen can
                        // tell it was opened from a returned result rather than from the tab.
                        bundle.putBoolean("BUDGETDETAILS_CALL", true);
                        if (referentialData != null) {
                            bundle.putParcelableArrayList("STATE_LIST", referentialData.getVendorStateList());
                        }
                        fragment.setArguments(bundle);
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        ft.replace(R.id.frame_layout, fragment);
                        ft.commit();
                        mHeaderTextView.setText(R.string.invoice);
                        mSaveButton.setVisibility(View.GONE);
                        imgBtnAdd.setVisibility(View.GONE);
                        // Checking the second menu item directly, rather than calling
                        // setSelectedItemId, moves the highlight without running the tab listener,
                        // so the receipt fragment just committed is not replaced again.
                        mBottomNavigationView.getMenu().getItem(1).setChecked(true);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Method to check if there is network connectivity & show alertdailog.
     */
    public Boolean hasNetworkConnectivity() {
        // Returns right after showing the dialog; callers use false to cancel their action, such
        // as a tab switch or the discard confirmation.
        if (!commonUtils.isConnectingToInternet()) {
            try {
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_custom_alertdialog);
                TextView commentsHeadTextView = dialog.findViewById(R.id.commentsHead_TextView);
                LinearLayout okButtonLayout = dialog.findViewById(R.id.okbutton_layout);
                TextView txtMessage = dialog.findViewById(R.id.txtMessage);
                commentsHeadTextView.setText(getString(R.string.alert_title));
                okButtonLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Dismissing the no-network alert also closes this activity, so losing
                        // connection during navigation exits the screen.
                        Sds_HomeScreenActivity.this.finish();
                    }
                });
                txtMessage.setText(getString(R.string.no_network));
                dialog.show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Method that checks if any unsaved data is there.
     *
     * @param menuItemId is the id of the bottom navigation bar item clicked.
     * @return a boolean which identifies whether there is any unsaved data or not.
     */
    public Boolean hasUnsavedDatas(final int menuItemId) {
        try {
            // The settings item opens another activity and replaces no fragment, so it skips the
            // discard prompt.
            if (menuItemId == R.id.more)
                return false;
            // isShown is false when the button or any of its parents is hidden, so unsaved data
            // counts only while the save button is actually on screen and usable.
            if ((mSaveButton.isShown()) && (mSaveButton.isEnabled()) && (mSaveButton.isClickable())) {
                final Dialog yesNoDialog = new Dialog(this);
                yesNoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                yesNoDialog.setContentView(R.layout.alertdialog_yes_no);
                // The dialog cannot be cancelled, so the user must answer yes or no.
                yesNoDialog.setCancelable(false);
                LinearLayout yesButtonLayout = yesNoDialog.findViewById(R.id.yesButton_layout);
                LinearLayout noButtonLayout = yesNoDialog.findViewById(R.id.noButton_layout);
                TextView txtMessage = yesNoDialog.findViewById(R.id.txtMessage);
                yesButtonLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (hasNetworkConnectivity()) {
                            mSaveButton.setEnabled(false);
                            // Trace: the save button was disabled on the line above, so when this
                            // reselection re-enters the tab listener, hasUnsavedDatas returns
                            // false and the switch goes ahead. If there is no network, the dialog
                            // stays open behind the network alert.
                            mBottomNavigationView.setSelectedItemId(menuItemId);
                            yesNoDialog.dismiss();
                        }
                    }
                });
                noButtonLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        yesNoDialog.dismiss();
                    }
                });
                txtMessage.setText("Do you want to clear the unsaved changes?");
                yesNoDialog.show();
                // Returning true makes the tab listener return false, so the tapped item is not
                // highlighted until the user says yes.
                return true;
            } else {
                return false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }
}
