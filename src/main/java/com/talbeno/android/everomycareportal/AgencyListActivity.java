/*
 * Shows the agency names handed over by the launching screen and sends the user on once an agency
 * is tapped. onCreate reads the login info and agency list from the intent extras, builds the
 * list, and registers a click listener. The listener asks databaseHelper for that agency's
 * clients, stores the login with the first client's user id, and sets the shared
 * GlobalData.SINGLEINDIVIDUAL flag. It then opens either the individual list or the home screen
 * and finishes. The back key and the logout button both open the same logout dialog.
 */
package com.talbeno.android.everomycareportal;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talbeno.android.everomycareportal.Appauth.AppAuth;
import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.Utils.BaseAppCompatActivity;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.Utils.CustomListview;

import java.util.ArrayList;
import java.util.HashMap;

public class AgencyListActivity extends BaseAppCompatActivity {
    CustomListview agencyListView;
    /**
     * Filled from the "AGENCY_LIST" extra; a clicked row position is used directly as an index
     * into it.
     */
    ArrayList<String> agencyNames;
    /**
     * Comes from the "LOGIN_INFO" extra; its user id is overwritten on each successful click
     * before it is stored.
     */
    LoginInfo loginInfo;
    ArrayList<ClientInfo> clientList;
    HashMap<String, Object> valueMap;
    GlobalData globalData;
    CommonUtils commonUtils2;
    DatabaseHelper databaseHelper;
    ProgressDialog progressDialog;
    Handler handler;
    private AppAuth appAuth;
    Button logoutButton;

    private void initialization() {
        agencyListView = (CustomListview) findViewById(R.id.listviewAgency);
        logoutButton = findViewById(R.id.logout_button);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    //method overridden to give additional functionality to the back key of mobile
    @Override
    public void onBackPressed() {
        // super is not called, so back never closes this screen by itself; the logout dialog
        // handles it instead.
        commonUtils2.logoutAppDialog(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            clientList = new ArrayList<>();
            // Without extras, loginInfo and agencyNames stay null.
            if (getIntent() != null && getIntent().getExtras() != null) {
                loginInfo = (LoginInfo) getIntent().getExtras().getParcelable("LOGIN_INFO");
                agencyNames = getIntent().getExtras().getStringArrayList("AGENCY_LIST");
            }
            CommonUtils commonUtils = new CommonUtils(this);
            commonUtils.setPORTRAITforMobile();
            setContentView(R.layout.activity_agencylist);
            // Has to run after setContentView, or the view lookups find nothing.
            initialization();
            ((TextView) findViewById(R.id.screen_head_TextView)).setText("Agency");
            // This instance is kept for later dialogs (back key, logout, empty result); the local
            // one above only sets orientation.
            commonUtils2 = new CommonUtils(this);
            handler = new Handler();
            progressDialog = new ProgressDialog(this);
            valueMap = new HashMap<>();
            databaseHelper = new DatabaseHelper(this);
            // Throws ClassCastException if the application object is not a GlobalData; the outer
            // catch only prints it.
            globalData = (GlobalData) this.getApplicationContext();
            progressDialog.setMessage(getString(R.string.progress_message));
            progressDialog.setCancelable(false);
            // Row position i in the list maps to agencyNames.get(i), which the click listener
            // relies on.
            AgencyAdapter groupAdapter = new AgencyAdapter(this, R.layout.row_agency, agencyNames);
            agencyListView.setAdapter(groupAdapter);
            logoutButton.setVisibility(View.VISIBLE);
            agencyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    try {
                        // Looks up clients for the logged-in user under the name at the tapped
                        // position.
                        clientList = databaseHelper.getClientListByAgency(loginInfo, agencyNames.get(i));
                        // A null or empty result shows an alert and leaves this screen open, with
                        // nothing stored.
                        if (clientList == null || clientList.isEmpty()) {
                            commonUtils2.showCustomAlertDailog(getString(R.string.alert_title), "No Individuals Found");
                            return;
                        }

                        // several individuals go to the list, a single one straight to the home screen
                        if (clientList.size() > 1) {
                            // Both branches take the user id from the first client only.
                            loginInfo.setUserId(clientList.get(0).getUserId());
                            databaseHelper.insertLogin(loginInfo, i);

                            globalData.SINGLEINDIVIDUAL = false;
                            Intent intent = new Intent(AgencyListActivity.this, IndividualListActivity.class);
                            // The next screen gets the agency name, not the client list.
                            intent.putExtra("SELECTED_AGENCY", agencyNames.get(i));
                            startActivity(intent);
                        } else {
                            loginInfo.setUserId(clientList.get(0).getUserId());
                            databaseHelper.insertLogin(loginInfo, i);
                            globalData.SINGLEINDIVIDUAL = true;
                            // For one client, its details are stored and the client is also passed
                            // as the "INDIVIDUAL" extra.
                            databaseHelper.insertClientDetails(clientList.get(0));
                            startActivity(new Intent(AgencyListActivity.this, HomeActivity.class).putExtra("INDIVIDUAL", clientList.get(0)));
                        }
                        // Runs for both routes, so this screen is removed from the back stack and
                        // back from the next screen won't return here.
                        finish();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Tears down the auth service only if one was assigned.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (appAuth != null)
                appAuth.destroyAuthService();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Takes a View argument, the signature android:onClick requires; it opens the same dialog as
     * the back key.
     */
    public void onLogoutClick(View view) {
        commonUtils2.logoutAppDialog(this);
    }

    /**
     * Builds one row per agency name using the given row layout.
     */
    class AgencyAdapter extends ArrayAdapter<String> {

        LayoutInflater inflater;
        Context context;
        int layoutId;
        ArrayList<String> agencies;

        AgencyAdapter(@NonNull Context context, @LayoutRes int layoutId, ArrayList<String> agencies) {
            super(context, layoutId, agencies);
            this.context = context;
            this.layoutId = layoutId;
            this.agencies = agencies;
            // Calls the activity's getSystemService, since the adapter is an inner class.
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // Reuses a recycled row when given one and inflates only when none exists.
            if (convertView == null) {
                convertView = inflater.inflate(layoutId, parent, false);
            }
            // Any failure while filling the row is only printed, and the view is returned
            // unfilled.
            try {
                TextView textView = convertView.findViewById(R.id.textAgency);
                textView.setText(agencies.get(position));

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return convertView;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses a showing dialog so it is not left attached while the screen stops.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

}
