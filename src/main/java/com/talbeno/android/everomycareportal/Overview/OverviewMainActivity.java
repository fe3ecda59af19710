/*
 * Hosts the overview screens for one client: a header with the client's name, age, gender and
 * picture, a bottom navigation bar, and a frame that holds one tab fragment at a time. onCreate
 * reads the client from the INDIVIDUAL_DETAILS intent extra and passes it to every tab fragment
 * under the same key. Selecting a tab swaps the fragment in the frame, and currentFragment tracks
 * the one shown so repeated taps are ignored. The more tab and the launchpad button open other
 * activities instead.
 */
package com.talbeno.android.everomycareportal.Overview;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.talbeno.android.everomycareportal.HomeActivity;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.SettingsScreen;
import com.talbeno.android.everomycareportal.Utils.BaseAppCompatActivity;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class OverviewMainActivity extends BaseAppCompatActivity {

    private BottomNavigationView mBottomNavigationView;
    TextView screenHeadText, userNameText,otherDetailsText;
    ImageView userIcon;
    ViewGroup userDetailsLayout;
    ViewGroup frameLayout;

    /**
     * Fragment now in the frame. onCreate sets it from the restored fragment or the first info
     * fragment, and each swap updates it.
     */
    Fragment currentFragment = null;
    ClientInfo clientInfo;

    public void onBackButton_Click(View view) {
    }

    /**
     * Binds the header text and bottom bar; it must run after setContentView and before the
     * listener that uses both.
     */
    private void castControls() {
        try {
            screenHeadText = (TextView) findViewById(R.id.screen_head_TextView);
            mBottomNavigationView = findViewById(R.id.overview_bottombar);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            CommonUtils commonUtils = new CommonUtils(this);
            commonUtils.setPORTRAITforMobile();
            setContentView(R.layout.activity_overviewmain);
            // clientInfo stays null if the intent has no extras, and the header lines below need
            // it.
            if (getIntent() != null) {

                if (getIntent().getExtras() != null) {

                    clientInfo = ((ClientInfo) getIntent().getExtras().get("INDIVIDUAL_DETAILS"));
                }
            }

            castControls();
            userNameText = (TextView) findViewById(R.id.user_name);
            otherDetailsText = (TextView) findViewById(R.id.other_details);
            userIcon = (ImageView) findViewById(R.id.user_icon_imageView);
            userDetailsLayout = (ViewGroup) findViewById(R.id.overview_userdetails);
            frameLayout = (ViewGroup) findViewById(R.id.frame_layout);

            userNameText.setText(clientInfo.getClientName());
            // Age and gender form one line; for example, age 34 and gender G give "34 Years, G".
            otherDetailsText.setText(clientInfo.getClientAge()+" Years, "+ clientInfo.getClientGender());
            CommonUtils  common = new CommonUtils(this);
            common.setUserImage(clientInfo.getClientGender(), clientInfo.getClientImage(), userIcon);

            // Selected before the listener is set, so this selection runs no listener and creates
            // no fragment; the first fragment is added at the end of onCreate.
            mBottomNavigationView.setSelectedItemId(R.id.info_click);
            mBottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    try {
                        Boolean result = true;
                        Fragment fragment = null;
                        // The details header is shown by default and hidden only for the info tab.
                        userDetailsLayout.setVisibility(View.VISIBLE);
                        switch (item.getItemId()) {
                            case R.id.info_click:
                                userDetailsLayout.setVisibility(View.GONE);
                                fragment = OverViewInfoFragment.newInstance();
                                Bundle extra = new Bundle();
                                extra.putParcelable("INDIVIDUAL_DETAILS", clientInfo);
                                fragment.setArguments(extra);
                                screenHeadText.setText(R.string.myinfo);
                                break;
                            case R.id.care_team_click:

                                fragment = OverViewCareTeamFragment.newInstance();
                                Bundle extra1 = new Bundle();
                                extra1.putParcelable("INDIVIDUAL_DETAILS", clientInfo);
                                fragment.setArguments(extra1);
                                screenHeadText.setText(R.string.care_team);
                                break;
                            case R.id.programs_click:
                                fragment = OverViewProgramFragment.newInstance();
                                Bundle extra2 = new Bundle();
                                extra2.putParcelable("INDIVIDUAL_DETAILS", clientInfo);
                                fragment.setArguments(extra2);
                                screenHeadText.setText(R.string.programs);
                                break;
                            case R.id.evaluations_click:
                                fragment = OverViewEvaluationFragment.newInstance();
                                Bundle extra3 = new Bundle();
                                extra3.putParcelable("INDIVIDUAL_DETAILS", clientInfo);
                                fragment.setArguments(extra3);
                                screenHeadText.setText(R.string.evaluations);
                                break;
                            // Opens the settings screen for this client and returns false, so the
                            // bottom bar keeps the previous tab marked. When the info tab is
                            // current, the details header is hidden again, undoing the default set
                            // above.
                            case R.id.more_click:

                                 if (currentFragment.getClass().equals(OverViewInfoFragment.class))
                            {
                                userDetailsLayout.setVisibility(View.GONE);
                            }
                            startActivity(new Intent(OverviewMainActivity.this, SettingsScreen.class).putExtra("CLASS", "OVERVIEW").putExtra("INDIVIDUAL", clientInfo));
                            return false;

        }

                        // Swaps only when the tab's fragment class differs from the one shown;
                        // tapping the current tab returns false and keeps the existing fragment.
                        // currentFragment is set before commit, so the next tap is compared
                        // against the new tab.
                        if (result && !fragment.getClass().equals(currentFragment.getClass())) {
                            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.replace(R.id.frame_layout, fragment);
                            currentFragment = fragment;
                            fragmentTransaction.commit();
                            return true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            });

            // The initial state matches the info tab: header hidden and frame padding cleared.
            userDetailsLayout.setVisibility(View.GONE);
            frameLayout.setPadding(0,0,0,0);
            // After recreation the fragment manager has already restored the frame's fragment, so
            // it is reused rather than a second one being added on top. Its header visibility
            // follows the same rule as tab selection.
            Fragment restoredFragment = getSupportFragmentManager().findFragmentById(R.id.frame_layout);
            if (restoredFragment != null) {
                currentFragment = restoredFragment;
                if (!(restoredFragment instanceof OverViewInfoFragment)) {
                    userDetailsLayout.setVisibility(View.VISIBLE);
                }
            } else {
            // First launch: the info fragment is added with the client bundle.
            Fragment   fragment = OverViewInfoFragment.newInstance();
            Bundle extra = new Bundle();
            extra.putParcelable("INDIVIDUAL_DETAILS", clientInfo);
            fragment.setArguments(extra);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.frame_layout, fragment);
            currentFragment = fragment;
            fragmentTransaction.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns to the home screen with the dashboard enabled. FLAG_ACTIVITY_CLEAR_TOP removes
     * activities above an existing HomeActivity, and finish closes this one.
     */
    public void onLaunchpadClick(View view) {

        startActivity(new Intent(OverviewMainActivity.this, HomeActivity.class).putExtra("INDIVIDUAL", clientInfo).putExtra("ENABLE_DASHBOARD", "TRUE").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }
}
