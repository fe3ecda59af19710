/*
 * Shows the invoice (receipt) screen for one client. onCreate reads the launching intent's extras,
 * fills the header with the client's name, age, gender and image and the signed-in user's name,
 * then places a ReceiptFragment in frame_container. It gives that fragment the same extras under
 * the same keys, plus the receipt ids turned into an Integer list. Launchpad clicks and camera or
 * gallery permission results go to a ReceiptAddFragment when one is the active child inside the
 * ReceiptFragment's inner frame. initialization must run after setContentView, because the view
 * lookups search the inflated layout.
 */
package com.talbeno.android.everomycareportal.SDS;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.HomeActivity;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.InvoiceVendorStates;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.SettingsScreen;
import com.talbeno.android.everomycareportal.Utils.BaseAppCompatActivity;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;

import java.util.ArrayList;

public class BudgetInvoiceActivity extends BaseAppCompatActivity {

    private TextView mSaveButton, txtUsername, txtOtherinfo;
    private ImageView userImageview;
    private ViewGroup vgUserdetails;
    private ImageButton imgBtnAdd;
    private LoginInfo loginInfo;
    private Boolean isBudgetScreen;
    private String daTherapyName;
    private String budgetDate;
    private CommonUtils commonUtils;
    private int budgetId,therapyId;
    private DatabaseHelper dbHelper;
    private ArrayList<InvoiceVendorStates> statesArrayList;
    private ClientInfo clientInfo;
    /**
     * Starts as "" but is replaced by getString in onCreate, which gives null when extras exist
     * but lack this key.
     */
    private String viewStatus="";
    /*Camera and Gallery Permission request Codes */
    private static final int CAMERA_PERMISSION_REQUEST = 1003;
    /**
     * These codes must match the ones used when the camera or gallery permission is requested;
     * otherwise onRequestPermissionsResult ignores the result.
     */
    private static final int GALLERY_PERMISSION_REQUEST = 1004;
    /**
     * Filled once in onCreate from RECEIPT_ARRAY and passed to the ReceiptFragment; it stays empty
     * when no ids were sent.
     */
    ArrayList<Integer> idList = new ArrayList<>();
    private boolean isFromDashboard=false;

    /**
     * Every field looked up here is null if this runs before setContentView, and the first later
     * use would throw.
     */
    private void initialization() {
        mSaveButton = findViewById(R.id.attendance_savebutton);
        txtUsername = findViewById(R.id.user_name);
        txtOtherinfo = findViewById(R.id.other_details);
        userImageview = findViewById(R.id.user_icon_imageView);
        vgUserdetails = findViewById(R.id.sds_header);
        imgBtnAdd= findViewById(R.id.addnew_imagebutton);
    }

/**
 * Only the default back handling runs, so the activity finishes with whatever fragment it holds.
 */
@Override
public void onBackPressed() {

    super.onBackPressed();

        }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_budgetrecipt);
        initialization();
        try {
            // Without extras clientInfo stays null, so the header code below throws and the catch
            // skips the fragment setup, leaving frame_container empty.
            if (getIntent() != null && getIntent().getExtras() != null) {
                clientInfo = getIntent().getExtras().getParcelable("INDIVIDUAL_DETAILS");
                // A missing boolean key reads as false, a missing int key (THERAPY_ID, BUDGET_ID)
                // as 0, and a missing string key as null.
                isBudgetScreen = getIntent().getExtras().getBoolean("BUDGETDETAILS_CALL");
                daTherapyName = getIntent().getExtras().getString("DA_THERAPY_NAME");
                therapyId = getIntent().getExtras().getInt("THERAPY_ID");
                budgetDate = getIntent().getExtras().getString("BUDGET_DATE");
                budgetId = getIntent().getExtras().getInt("BUDGET_ID");
                viewStatus = getIntent().getExtras().getString("VIEWSTATUS");
                isFromDashboard = getIntent().getExtras().getBoolean("ISFROMDASHBOARD");
                // The receipt(s) to show: a list of ids (rejected documents) or one id (dashboard list)
                Object receipts = getIntent().getExtras().get("RECEIPT_ARRAY");
                // The loop accepts all three shapes: an ArrayList ["12", 7] gives [12, 7], a
                // single Integer 5 gives [5], and null gives an empty list. Each value goes
                // through String.valueOf and then parseInt, so a non-numeric id throws
                // NumberFormatException, and the outer catch then skips the rest of onCreate.
                for (Object id : receipts instanceof ArrayList ? (ArrayList<?>) receipts : receipts == null ? new ArrayList<>() : java.util.Collections.singletonList(receipts)) {
                    idList.add(Integer.parseInt(String.valueOf(id)));
                }
            }

            commonUtils = new CommonUtils(this);
            dbHelper = new DatabaseHelper(this);
            loginInfo = dbHelper.getLoginInfo();
            //To Set the text and visibility
            mSaveButton.setText("Save");

            txtUsername.setText(clientInfo.getClientName());
            // For example, an age of 34 and gender "Male" show as "34 Years, Male".
            txtOtherinfo.setText(clientInfo.getClientAge() +
                    " Years, " + clientInfo.getClientGender());

            AppCompatTextView txtLoginUserName=findViewById(R.id.txtLoginUserName);
            txtLoginUserName.setText(loginInfo.getFullName());


            commonUtils.setUserImage(clientInfo.getClientGender(), clientInfo.getClientImage(), userImageview);

            mSaveButton.setVisibility(View.VISIBLE);
            imgBtnAdd.setVisibility(View.GONE);
            // The arguments repeat the incoming extras key for key, so ReceiptFragment reads the
            // same names. RECEIPT_ARRAY is always an Integer list here, whatever form it arrived
            // in.
            Fragment fragment = ReceiptFragment.newInstance();
            Bundle bundle = new Bundle();
            bundle.putParcelable("INDIVIDUAL_DETAILS", clientInfo);
            bundle.putBoolean("BUDGETDETAILS_CALL", isBudgetScreen);
            bundle.putString("DA_THERAPY_NAME", daTherapyName);
            bundle.putInt("THERAPY_ID", therapyId);
            bundle.putString("BUDGET_DATE", budgetDate);
            bundle.putInt("BUDGET_ID", budgetId);
            bundle.putString("VIEWSTATUS", viewStatus);
            bundle.putBoolean("ISFROMDASHBOARD", isFromDashboard);
            bundle.putIntegerArrayList("RECEIPT_ARRAY", idList);
            fragment.setArguments(bundle);
            fragment.setArguments(bundle);
            FragmentManager fragmentManager = getSupportFragmentManager();

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // replace removes any fragment already in frame_container before this one is added.
            fragmentTransaction.replace(R.id.frame_container, fragment);
            fragmentTransaction.commit();
            TextView textViewTitle = findViewById(R.id.screen_head_TextView);
            textViewTitle.setText(getString(R.string.invoice));
        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    /**
     * Acts only when frame_container holds a ReceiptFragment. If its inner frame shows
     * ReceiptAddFragment, that fragment handles the click. Otherwise HomeActivity opens with the
     * client and ENABLE_DASHBOARD, CLEAR_TOP drops the activities above an existing HomeActivity,
     * and this screen finishes.
     */
    public void onLaunchpadClick(View view) {
        try {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_container);
            if (fragment instanceof ReceiptFragment) {
                Fragment fragment_receipt = fragment.getChildFragmentManager().findFragmentById(R.id.innerframe_layout);
                if (fragment_receipt instanceof ReceiptAddFragment) {
                    ((ReceiptAddFragment) fragment_receipt).onLaunchPadClick();
                } else {
                    startActivity(new Intent(BudgetInvoiceActivity.this, HomeActivity.class)
                            .putExtra("INDIVIDUAL", clientInfo)
                            .putExtra("ENABLE_DASHBOARD", "TRUE")
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens settings in MYRECORDS mode for the current client; this activity stays on the back
     * stack.
     */
    public void onNavigationClick(View v) {
        startActivity(new Intent(BudgetInvoiceActivity.this, SettingsScreen.class)
                .putExtra("CLASS", "MYRECORDS").putExtra("INDIVIDUAL", clientInfo));
    }

    /**
     * The two receipt request codes are passed down to the ReceiptAddFragment nested in
     * ReceiptFragment's inner frame. Any other code, or any other active fragment, gets only the
     * default handling above.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == CAMERA_PERMISSION_REQUEST || requestCode == GALLERY_PERMISSION_REQUEST) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_container);

            if (fragment instanceof ReceiptFragment) {
                /*Get Active Fragment in Receipt Page*/
                Fragment fragment_receipt = fragment.getChildFragmentManager()
                        .findFragmentById(R.id.innerframe_layout);

                if (fragment_receipt instanceof ReceiptAddFragment) {
                    // Call permission Result in ReceiptAddFragment
                    ((ReceiptAddFragment) fragment_receipt).onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        }
    }
}
