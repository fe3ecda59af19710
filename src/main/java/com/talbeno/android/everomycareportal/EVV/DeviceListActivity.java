/*
 * Shows the EVV devices of one client, passed in the intent, and lets the user filter them with a
 * search-type spinner. onCreate loads the login record, builds the helpers and starts a token
 * check. When refreshTokenDone is reported, it asks EvvHelper for the device list using the
 * current searchType. The helper's CommonViewDelegates callbacks show or dismiss the progress
 * dialog, and activityDone reads the result from the extras map that getExtra hands out, then
 * fills the list and, on the first load only, the spinner. Changing the spinner sets searchType
 * and fetches again, and every callback posts its work through mHandler.
 */
package com.talbeno.android.everomycareportal.EVV;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talbeno.android.everomycareportal.Helper.CheckTokenExpiry;
import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.Helper.EvvHelper;
import com.talbeno.android.everomycareportal.HomeActivity;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.EvvDevices;
import com.talbeno.android.everomycareportal.Model.EvvReferential;
import com.talbeno.android.everomycareportal.Model.EvvSearchType;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.SettingsScreen;
import com.talbeno.android.everomycareportal.Utils.BaseAppCompatActivity;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.RefreshTokenViewDelegates;

import java.util.ArrayList;
import java.util.HashMap;

public class DeviceListActivity extends BaseAppCompatActivity
        implements RefreshTokenViewDelegates, CommonViewDelegates, AdapterView.OnItemSelectedListener {
    private CommonUtils commonUtils;
    private CheckTokenExpiry checkTokenExpiry;
    private EvvHelper evvHelper;
    private Handler mHandler;
    private ProgressDialog progressDialog;
    /**
     * Returned as-is by getExtra; after a load, activityDone reads its "mData" entry as an
     * EvvReferential.
     */
    private HashMap<String, Object> extras;
    private DatabaseHelper dbHelper;
    private LoginInfo loginInfo;
    private TextView txtName, txtOtherDetails;
    private ImageView userImageview;
    private ClientInfo clientInfo;
    /**
     * Replaced on each successful load and given to the adapter as the same object, so a row's
     * position tag indexes straight into it.
     */
    private ArrayList<EvvDevices> evvDevicesArrayList;
    private EvvReferential evvReferential;
    private DevicelistAdaptor devicelistAdaptor;

    private RecyclerView recyclerDeviceList;
    private Spinner spinnerStatusList;
    /**
     * Filled once, from the first referential that arrives; later loads leave it and the spinner
     * untouched.
     */
    private ArrayList<EvvSearchType> searchTypeArrayList;
    /**
     * Search id sent with every device request; it starts at 2, the same id getPosition looks for,
     * so the first spinner selection matches the first request.
     */
    private int searchType = 2;
    /**
     * True until the first onItemSelected call, which is skipped so that setting the spinner's
     * adapter does not trigger a second fetch.
     */
    private boolean isLoad = true;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_devicelist);
        commonUtils = new CommonUtils(DeviceListActivity.this);
        commonUtils.setPORTRAITforMobile();
        // Get the client details from the intent
        if (getIntent() != null && getIntent().getExtras() != null) {
            // Without extras clientInfo stays null; the dereferences below then throw into the
            // catch, which skips the rest of setup, including the token check and the spinner
            // listener.
            clientInfo = getIntent().getParcelableExtra("INDIVIDUAL_DETAILS");
        }

        try {
            checkTokenExpiry = new CheckTokenExpiry(DeviceListActivity.this, this);
            evvHelper = new EvvHelper(this, this);
            // Created on the main thread in onCreate, so each callback that posts through it
            // changes the UI on that thread.
            mHandler = new Handler();
            dbHelper = new DatabaseHelper(this);
            extras = new HashMap<>();
            // Supplies the access token and the first agency for every device request.
            loginInfo = dbHelper.getLoginInfo();
            progressDialog = new ProgressDialog(DeviceListActivity.this);
            progressDialog.setMessage(getString(R.string.progress_message));
            progressDialog.setCancelable(false);
            // Must run before the setText calls below, which use the views it assigns.
            initialization();
            // Set UI elements with individual's details
            AppCompatTextView textView = findViewById(R.id.txtLoginUserName);
            textView.setText(loginInfo.getFullName());
            txtName.setText(clientInfo.getClientName());
            txtOtherDetails.setText(clientInfo.getClientAge() + " Years, " + clientInfo.getClientGender());

            // Set the image
            commonUtils.setUserImage(clientInfo.getClientGender(), clientInfo.getClientImage(), userImageview);
            // Its result comes back through the refreshToken callbacks; refreshTokenDone is where
            // the device list is first requested.
            checkTokenExpiry.checkTokenTime();
            // Set the item selected listener
            spinnerStatusList.setOnItemSelectedListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For initializing views and variables
     */
    private void initialization() {
        try {

            txtName = findViewById(R.id.user_name);
            txtOtherDetails = findViewById(R.id.other_details);
            userImageview = findViewById(R.id.user_icon_imageView);
            recyclerDeviceList=findViewById(R.id.recyclerviewDevices);
            spinnerStatusList=findViewById(R.id.status_spinner);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param view for device detail item click
     */
    public void onDeviceDetailClick(View view) {

        // The tag is the adapter position set in DevicelistAdaptor.onBindViewHolder; it picks the
        // device from evvDevicesArrayList, the list the adapter shows.
        int pos=(int)view.getTag();
        Intent i = new Intent(this, DeviceDetailActivity.class);
        i.putExtra("INDIVIDUAL", clientInfo);
        i.putExtra("DEVICE_ID",evvDevicesArrayList.get(pos).getDeviceId());
        startActivity(i);
    }
    /**
     * @param view Launchpad button click
     */
    public void onLaunchpadClick(View view) {
        Intent i = new Intent(this, HomeActivity.class);
        i.putExtra("INDIVIDUAL", clientInfo);
        i.putExtra("ENABLE_DASHBOARD", "TRUE");
        // With CLEAR_TOP, an existing HomeActivity in the task is brought forward and the
        // activities above it are closed; finish() also closes this screen.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }

    /**
     * @param view Back Button Click
     */
    public void onBackButton_Click(View view) {
        this.finish();
    }

    /**
     * @param view Navigation button click
     */
    public void onNavigationClick(View view) {
        Intent i = new Intent(this, SettingsScreen.class);
        i.putExtra("CLASS", "DEVICELISTACTIVITY");
        i.putExtra("INDIVIDUAL", clientInfo);
        startActivity(i);
    }
    @Override
    public void activityAborted(String from) {
        // Online, the abort is reported as missing referential data; offline, the no-network
        // message is shown instead.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (commonUtils.isConnectingToInternet(DeviceListActivity.this)) {
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), "Referential Data missing");
                    } else {
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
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
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                try {
                    // A null entry leaves the current list as it is; a value of another type
                    // throws ClassCastException into the catch below.
                    evvReferential = (EvvReferential) extras.get("mData");
                    if (evvReferential != null) {
                        evvDevicesArrayList = evvReferential.getEvvDevicesArrayList();
                        // A new adapter is built on each load rather than updating the old one, so
                        // a new list from a refetch replaces the rows completely.
                        devicelistAdaptor =new DevicelistAdaptor(DeviceListActivity.this,evvDevicesArrayList);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(DeviceListActivity.this);
                        recyclerDeviceList.setHasFixedSize(true);
                        recyclerDeviceList.setLayoutManager(layoutManager);
                        recyclerDeviceList.setAdapter(devicelistAdaptor);
                        // Setting the spinner status adapter
                        if(searchTypeArrayList==null||searchTypeArrayList.isEmpty()) {
                            searchTypeArrayList = evvReferential.getEvvSearchTypeArrayList();
                            SearchTypeSpinnerAdapter spinnerAdapter = new SearchTypeSpinnerAdapter(searchTypeArrayList,DeviceListActivity.this);
                            spinnerStatusList.setAdapter(spinnerAdapter);
                            // Selects the row whose search id is 2, the same id as the initial
                            // searchType.
                            spinnerStatusList.setSelection(getPosition());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void activityLogout() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(getApplicationContext(), getString(R.string.session_expired), Toast.LENGTH_SHORT).show();
                CommonUtils commonUtils = new CommonUtils(DeviceListActivity.this);
                commonUtils.logoutApp();
            }
        });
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
    public void activityStopped(final String error) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                commonUtils.showCustomAlertDailog(getString(R.string.alert_title), error);
            }
        });
    }

    /**
     * Hands out the live map, not a copy, so an entry put into it is what activityDone later
     * reads.
     */
    @Override
    public HashMap<String, Object> getExtra() {
        return extras;
    }

    @Override
    public void refreshTokenAborted() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    CommonUtils commonUtils = new CommonUtils(DeviceListActivity.this);
                    // A reachable network means the refresh itself failed, so the user is offered
                    // the logout dialog; otherwise only the no-network alert appears.
                    if (commonUtils.isConnectingToInternet(DeviceListActivity.this)) {
                        commonUtils.showRefreshLogoutDialog(getString(R.string.http_error));
                    } else {
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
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
                    // Uses the first agency of the login record; an empty agency list throws here,
                    // and the catch dismisses any progress dialog still showing.
                    evvHelper.getEvvDeviceList(clientInfo, loginInfo.getAccessToken(), loginInfo.getAgencyArrayList().get(0),searchType);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }
        });
    }

    @Override
    public void refreshTokenError(final String error) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    new CommonUtils(DeviceListActivity.this).showRefreshLogoutDialog(error);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void refreshTokenStarted() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Unlike activityStarted, this shows the dialog without first checking whether
                    // it is already showing.
                    if (progressDialog != null) {
                        progressDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace(); // Handle exceptions related to showing the dialog
                }
            }
        });
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        try {
            // Skips the call made when the spinner first reports its initial selection, since the
            // list for that search type is already loaded.
            if(!isLoad) {
                // Spinner positions match list indexes because SearchTypeSpinnerAdapter is built
                // from this same list.
                searchType=searchTypeArrayList.get(position).getSearchId();
                evvHelper.getEvvDeviceList(clientInfo, loginInfo.getAccessToken(), loginInfo.getAgencyArrayList().get(0),searchType);
            }
            isLoad=false;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Returns the index of the search type with id 2, or 0 if there is none; the loop does not
     * stop early, so with duplicates the last match wins, e.g. ids 1, 2, 2 give 2.
     */
    private int getPosition(){
        int pos=0;
        if(searchTypeArrayList!=null){
            for(int i=0;i<searchTypeArrayList.size();i++){
                if(searchTypeArrayList.get(i).getSearchId()==2){
                    pos=i;
                }
            }
        }
        return pos;
    }

}
