/*
 * Shows one client's notes in a frame that switches between an add/edit form
 * (SummaryNoteAddFragment) and a list of saved notes (SummaryNoteListFragment), driven by two tab
 * buttons. The client arrives as the "INDIVIDUAL_DETAILS" parcelable and is forwarded to each
 * fragment it creates. The save button is the shared state: callAddNote makes it clickable and
 * visible, and callViewNote makes it unclickable and hidden. Switching to the list tab and
 * pressing back both read that state and ask the add fragment to raise an unsaved-changes alert.
 * callEditSummaryNote stores a note and reopens the form with it, and callViewNote clears it
 * again.
 */
package com.talbeno.android.everomycareportal.SDS;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.HomeActivity;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.Model.ViewSummaryNote;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.SettingsScreen;
import com.talbeno.android.everomycareportal.Utils.BaseAppCompatActivity;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class DailyNoteActivity extends BaseAppCompatActivity implements View.OnClickListener
{

    /*region Private Objects*/

    private Fragment mChildFragment;
    private Spinner monthSpinner;
    private TextView mSaveButton;
    /**
     * Static, so every instance of this activity shares it, and each onCreate overwrites it with
     * the current time.
     */
    private static Calendar mCalendar;
    private static int mCurrentAPIVersion;
    private static String TEXT_WHITE = "#ffffff";
    private static String TEXT_BLACK = "#000000";
    private ArrayList<String> mMonthArrayList;
    private Activity activity;
    /**
     * The note being edited. It is null for a new note, set by callEditSummaryNote, and reset to
     * null by callViewNote.
     */
    private ViewSummaryNote sdsSummaryNote = null;
    private View view;

    /*endregion*/

    /*region Public Objects*/

    public boolean isBudgetAvailableonDate = false;

    public String budgetDate = null;

    /*endregion*/

    /*region Class Objects*/
    RadioButton addNoteTab, viewNoteTab;
    TextView userNameText, otherDetailsText;
    ImageView userIconImage;
    LoginInfo loginInfo;
    ClientInfo clientInfo;
    DatabaseHelper databaseHelper;
    CommonUtils commonUtils;
    /*endregion*/



    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dailynote);
        // With no extras clientInfo stays null, and that null is still put into every fragment
        // bundle below.
        if (getIntent() != null && getIntent().getExtras() != null) {
            clientInfo = getIntent().getExtras().getParcelable("INDIVIDUAL_DETAILS");

        }
        try {
            mCurrentAPIVersion = Build.VERSION.SDK_INT;

            mCalendar = Calendar.getInstance();

            // Must run before any view field is used, because it fills the tab, label, spinner and
            // save button references.
            initialization();

            databaseHelper = new DatabaseHelper(this);

            loginInfo = databaseHelper.getLoginInfo();

            commonUtils = new CommonUtils(DailyNoteActivity.this);

            AppCompatTextView txtUserName = findViewById(R.id.txtLoginUserName);

            // If getLoginInfo returns null, this throws into the generic catch below, and the
            // fragment and tab setup after it is skipped.
            txtUserName.setText(loginInfo.getFullName());

            if (clientInfo != null) {
                userNameText.setText(clientInfo.getClientName());
                // Builds the subtitle from age and gender, e.g. age 34 and gender "Female" give
                // "34 Years, Female".
                otherDetailsText.setText(clientInfo.getClientAge() + " Years" + ", " + clientInfo.getClientGender());
                commonUtils.setUserImage(clientInfo.getClientGender(), clientInfo.getClientImage(), userIconImage);
            }

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            // The first fragment is the blank add form with no "EDIT_SUMMARY_NOTE" argument, and
            // the tab colours are left as the layout sets them.
            mChildFragment = SummaryNoteAddFragment.newInstance();

            Bundle bundle = new Bundle();

            bundle.putParcelable("INDIVIDUAL_DETAILS", clientInfo);

            mChildFragment.setArguments(bundle);

            transaction.replace(R.id.innerframe_layout, mChildFragment);
            transaction.commit();

            mMonthArrayList = new ArrayList<>();

            mMonthArrayList.add("Select");

            String[] strMonthArrayName = getResources().getStringArray(R.array.month_list);

            // The spinner entries come from the month_list resource array.
            ArrayAdapter<String> monthAdapter = new ArrayAdapter<>(this, R.layout.spinner_items, strMonthArrayName);
            monthAdapter.setDropDownViewResource(R.layout.spinner_items);
            monthSpinner.setAdapter(monthAdapter);



            addNoteTab.setOnClickListener(view -> callAddNote());

            viewNoteTab.setOnClickListener(view -> {

                // An enabled, clickable save button is treated as a sign that the form may hold
                // unsaved input.
                if (mSaveButton.isEnabled() && mSaveButton.isClickable()) // To check there is any unsaved data
                {
                    Fragment reloadFragment = mChildFragment;

                    if (reloadFragment instanceof SummaryNoteAddFragment) {

                        // Passes true here, while onBackPressed passes false, so the fragment can
                        // tell which action raised the prompt.
                        String alertMessage = "There are unsaved changes on this page. Would you like to save before proceeding?";

                        ((SummaryNoteAddFragment) reloadFragment).showBackButtonAlerts(true, alertMessage);

                    } else {
                        // Any other child fragment goes straight to the list.
                        callViewNote();
                    }
                } else {
                    callViewNote();
                }
            });

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Exceptions are only logged, so a failed lookup leaves the affected fields null.
     */
    private void initialization() {
        try {
            monthSpinner = findViewById(R.id.month_spinner);
            addNoteTab = findViewById(R.id.add_note_tab);
            viewNoteTab = findViewById(R.id.view_note_tab);
            userNameText = findViewById(R.id.user_name);
            otherDetailsText = findViewById(R.id.other_details);
            userIconImage = findViewById(R.id.user_icon_imageView);
            mSaveButton = findViewById(R.id.savebutton);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onNavigationClick(View v) {
        Intent settingsIntent = new Intent(DailyNoteActivity.this, SettingsScreen.class);
        // The client is sent under "INDIVIDUAL" here, not the "INDIVIDUAL_DETAILS" key used for
        // the fragments.
        settingsIntent.putExtra("CLASS", "DAILYNOTE");
        settingsIntent.putExtra("INDIVIDUAL", clientInfo);
        startActivity(settingsIntent);
    }


    public void onLaunchpadClick(View v) {
        Intent itLandingPage = new Intent(DailyNoteActivity.this, HomeActivity.class);
        itLandingPage.putExtra("INDIVIDUAL", clientInfo);
        itLandingPage.putExtra("ENABLE_DASHBOARD", "TRUE");
        // CLEAR_TOP plus finish() returns to an existing HomeActivity instead of stacking another
        // one above this screen.
        itLandingPage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(itLandingPage);
        finish();
    }

    public void onBackButton_Click(View v) {
        finish();
    }

    /**
     * Highlights the add tab, shows the save button and replaces the frame with a fresh form. When
     * sdsSummaryNote is set, the form receives it as "EDIT_SUMMARY_NOTE"; otherwise that argument
     * is null.
     */
    private void callAddNote() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        Bundle bundle = new Bundle();

        bundle.putParcelable("INDIVIDUAL_DETAILS", clientInfo);

        addNoteTab.setTextColor(Color.parseColor(TEXT_WHITE));

        viewNoteTab.setTextColor(Color.parseColor(TEXT_BLACK));

        addNoteTab.setBackground(ContextCompat.getDrawable(this, R.color.togglebutton_enabled));

        viewNoteTab.setBackground(ContextCompat.getDrawable(this, R.color.togglebutton_disabled));

        mChildFragment = SummaryNoteAddFragment.newInstance();

        // Making the button clickable is what arms the unsaved-changes checks in the view tab
        // listener and onBackPressed.
        mSaveButton.setClickable(true);

        mSaveButton.setVisibility(View.VISIBLE);

        bundle.putParcelable("EDIT_SUMMARY_NOTE", sdsSummaryNote);

        mChildFragment.setArguments(bundle);

        transaction.replace(R.id.innerframe_layout, mChildFragment);
        transaction.commit();


    }

    private void setSdsSummaryMote(ViewSummaryNote sdsSummaryNote)
    {
        try{
            this.sdsSummaryNote = sdsSummaryNote;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Entry point for editing: the note is stored first so that callAddNote can put it into the
     * new form's arguments.
     */
    public void callEditSummaryNote(ViewSummaryNote sdsSummaryNote)
    {
        try {
            setSdsSummaryMote(sdsSummaryNote);
            callAddNote();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void callViewNote() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        Bundle bundle = new Bundle();

        bundle.putParcelable("INDIVIDUAL_DETAILS", clientInfo);

        // Cleared here so that a later tap on the add tab opens a blank form, not the last edited
        // note.
        sdsSummaryNote = null;

        viewNoteTab.setTextColor(Color.parseColor(TEXT_WHITE));

        addNoteTab.setTextColor(Color.parseColor(TEXT_BLACK));

        addNoteTab.setBackground(ContextCompat.getDrawable(this, R.color.togglebutton_disabled));

        viewNoteTab.setBackground(ContextCompat.getDrawable(this, R.color.togglebutton_enabled));

        mChildFragment = SummaryNoteListFragment.newInstance();

        // An unclickable button turns off the unsaved-changes prompt while the list is showing.
        mSaveButton.setClickable(false);

        mSaveButton.setVisibility(View.GONE);

        mChildFragment.setArguments(bundle);

        transaction.replace(R.id.innerframe_layout, mChildFragment);
        transaction.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    /**
     * When the form may hold unsaved input, the back press is handed to the fragment's alert and
     * super is not called; otherwise normal back handling runs.
     */
    @Override
    public void onBackPressed() {
        if (mSaveButton.isEnabled() && mSaveButton.isClickable()) // To check there is any unsaved data
        {
            Fragment reloadFragment = mChildFragment;

            if (reloadFragment instanceof SummaryNoteAddFragment) {

                String alertMessage = "There are unsaved changes on this page. Would you like to save these before going back?";

                ((SummaryNoteAddFragment) reloadFragment).showBackButtonAlerts(false, alertMessage);

            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Switches to the list tab; the view tab listener also falls back to callViewNote when no
     * prompt is needed.
     */
    public void showSavedNotes() {
        callViewNote();
    }
}
