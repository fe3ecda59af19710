package com.talbeno.android.everomycareportal.Mileage;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.annotation.NonNull;

import com.talbeno.android.everomycareportal.GlobalData;
import com.talbeno.android.everomycareportal.Helper.SDSHelper;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.Model.Mileage;
import com.talbeno.android.everomycareportal.Model.MileageDateChange;
import com.talbeno.android.everomycareportal.Model.MileageIndividual_FavoritesLocation;
import com.talbeno.android.everomycareportal.Model.MileagePhoto;
import com.talbeno.android.everomycareportal.Model.MileageReferentialData;
import com.talbeno.android.everomycareportal.Model.MileageTherapyData;
import com.talbeno.android.everomycareportal.Model.MileageTrip;
import com.talbeno.android.everomycareportal.Model.SDSInvoice;
import com.talbeno.android.everomycareportal.Offline.OfflineSyncCompletedBroadcast;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.SettingsScreen;
import com.talbeno.android.everomycareportal.Utils.BaseAppCompatActivity;
import com.talbeno.android.everomycareportal.Utils.CheckPermissions;
import com.talbeno.android.everomycareportal.Utils.CommonFullViewDialog;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.MileageDateChangedViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.MileageDetailViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.RefreshTokenViewDelegates;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import org.json.JSONObject;

public class MileageDetailTripActivity extends BaseAppCompatActivity implements View.OnClickListener, CommonFullViewDialog.DialogViewDelegates, AdapterView.OnItemSelectedListener, OfflineSyncCompletedBroadcast.SyncDelegates, AddLocationDialog.LocationDialogViewDelegates, OnMapReadyCallback, CommonViewDelegates, MileageDateChangedViewDelegates, DrawMapPath.MapDrawPathDelegates, MileageDetailViewDelegates, FavoritesListAdapter.FavoriteLocationViewDelegates, MileageStartStopTimeDialog.TimeViewDelegates,RefreshTokenViewDelegates {
    private ClientInfo clientInfo;
    private LoginInfo loginInfo;
    private Mileage mileage;
    private MileageTrip mileageTrip;
    private ViewGroup vgPhotoLayout;
    private OfflineSyncCompletedBroadcast offlineSyncCompletedBroadcast;
    private EditText editMiles;
    private EditText editTextTotalMiles;
    private EditText editParkingfee;
    private EditText editAmount;
    private CheckBox checkBoxRoundTrip;
    private TextView txtStartTime;
    private TextView txtStopTime;
    private TextView txtDuration;
    private TextView editDestination;
    private GoogleMap mMap;
    private ArrayList<MileageIndividual_FavoritesLocation> favoritesLocationArrayList;
    private MileageFavoritesLocationDialog favoritesLocationDialog;
    private CommonUtils commonUtils;
    private Handler mHandler;
    private MileageDateChange mileageDateChange;
    private ProgressDialog progressDialog;
    private Spinner spinnerProgram;
    private CheckBox mTripacknowledgeCheckbox;
    private MileageReferentialData referentialData;
    private SDSInvoice sdsInvoice;
    private ArrayList<MileageIndividual_FavoritesLocation> tempFavoritesLocationList;
    private int transportationId = 0;
    /**
     * Holds the value singleTrip had when this object was created. Later changes to singleTrip do
     * not update it.
     */
    Boolean initialSingleTrip = singleTrip;
    private boolean isMileageAutoCalculate = false;
    private boolean isParentInvocie = false;
    /**
     * Both flags are ints where 1 means required or enabled.
     */
    private int isIndividualTripApprovalRequired = 0;
    private int categoryTripacknowledgeFlag = 0;
    private boolean isProgramDisable = false;
    SDSHelper sdsHelper;

    @Override
    public void onLocationDialogDoneClick_Stop(HashMap<String, String> individualLocation, boolean fromFavorites, boolean isVerified) {
        try {
            // Any new destination clears the round-trip flag.
            checkBoxRoundTrip.setChecked(false);
            if (favoritesLocationDialog != null && favoritesLocationDialog.isShowing()) {
                favoritesLocationDialog.dismiss();
            }
            // The "isManual" and "Description" keys must be present. A null there throws
            // NullPointerException, which the NumberFormatException handler below does not catch.
            boolean stopIsManual = individualLocation.get("isManual").equalsIgnoreCase("TRUE");
            mileageTrip.setStopTrip(individualLocation.get("Description"));
            mileageTrip.setStopStreet(individualLocation.get("Address"));
            mileageTrip.setStopCity(individualLocation.get("City"));
            mileageTrip.setStopState(individualLocation.get("State"));
            mileageTrip.setStopPostalCode(individualLocation.get("Zip"));
            mileageTrip.setStopTimeOfTrip(individualLocation.get("StartStopTime"));
            mileageTrip.setStopFavorites(fromFavorites);
            mileageTrip.setStopIsManual(stopIsManual);
            // A missing or empty "AddressVerified" counts as 0. A non-numeric value throws,
            // leaving the setters above applied and the remaining steps skipped.
            if (individualLocation.get("AddressVerified") == null || individualLocation.get("AddressVerified").isEmpty()) {
                mileageTrip.setStopLocationAddressVerified(0);
            } else {
                mileageTrip.setStopLocationAddressVerified(Integer.parseInt(individualLocation.get("AddressVerified")));
            }
            // A blank latitude or longitude keeps the coordinate already on the trip rather than
            // resetting it.
            if (individualLocation.get("Latitude") != null && !individualLocation.get("Latitude").equalsIgnoreCase("")) {
                mileageTrip.setStopLatitude(Double.parseDouble(individualLocation.get("Latitude")));
            }
            if (individualLocation.get("Longitude") != null && !individualLocation.get("Longitude").equalsIgnoreCase("")) {

                mileageTrip.setStopLongitude(Double.parseDouble(individualLocation.get("Longitude")));
            }
            if (individualLocation.get("Description").equalsIgnoreCase("")) {
                editDestination.setText(individualLocation.get("Address"));

            } else {
                editDestination.setText(individualLocation.get("Description"));
            }
            // Times and duration are shown only when both start and stop times are present.
            // Duration is computed from the formatted time strings, not the full date-times.
            String starttime = mileageTrip.getStartTimeOfTrip() == null ? "" : mileageTrip.getStartTimeOfTrip();
            String stoptime = mileageTrip.getStopTimeOfTrip() == null ? "" : mileageTrip.getStopTimeOfTrip();
            if (!starttime.equalsIgnoreCase("") && !stoptime.equalsIgnoreCase("")) {
                String starttimeafter = commonUtils.getTimefromDateTime(mileageTrip.getStartTimeOfTrip());
                String stoptimeafter = commonUtils.getTimefromDateTime(mileageTrip.getStopTimeOfTrip());
                txtStartTime.setText(starttimeafter);
                txtStopTime.setText(stoptimeafter);
                txtDuration.setText(getDuration(starttimeafter, stoptimeafter));
            }
            // A location picked from favorites is queued in the temporary list. A failure while
            // building it, such as a non-numeric user ID, is only logged, so the stop location
            // still applies.
            if (fromFavorites) {
                try {
                    MileageIndividual_FavoritesLocation favoritesLocation = new MileageIndividual_FavoritesLocation();
                    favoritesLocation.setNickName(mileageTrip.getStopTrip());
                    favoritesLocation.setAddress(mileageTrip.getStopStreet());
                    favoritesLocation.setCity(mileageTrip.getStopCity());
                    favoritesLocation.setState(mileageTrip.getStopState());
                    favoritesLocation.setApt(mileageTrip.getStopState());
                    favoritesLocation.setZip(mileageTrip.getStopPostalCode());
                    favoritesLocation.setLatitude(mileageTrip.getStopLatitude());
                    favoritesLocation.setLongitude(mileageTrip.getStopLongitude());
                    favoritesLocation.setClientId(clientInfo.getClientId());
                    favoritesLocation.setFavoriteId(mileageTrip.getStopFavoritesId());
                    favoritesLocation.setIndividualName("");
                    favoritesLocation.setFavoriteAddress(fromFavorites);
                    favoritesLocation.setUserId(Integer.parseInt(loginInfo.getUserId()));
                    favoritesLocation.setAddressVerified(mileageTrip.getStopLocationAddressVerified());
                    tempFavoritesLocationList.add(favoritesLocation);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            showTimeEdit();
            // Auto-calculation is on only when both ends are manual. A null flag counts as not
            // manual. In that case the miles and amount fields are disabled; otherwise they stay
            // editable.
            if (mileageTrip.getStartIsManual() != null && mileageTrip.getStartIsManual() && mileageTrip.getStopIsManual() != null && mileageTrip.getStopIsManual()) {
                isMileageAutoCalculate = true;
            } else {
                isMileageAutoCalculate = false;
            }
            if (!isMileageAutoCalculate) {
                enableMilesAmount();
            } else {
                disableMilesAmount();
            }
            showGoogleMap(mileageTrip);
            // Without odometer readings, the miles and amount from the previous destination are
            // cleared and the total is recomputed from the empty value.
            if (isOdometerStartEmpty() && isOdometerStopEmpty()) {
                editMiles.setText("");
                editAmount.setText("");
                updateTotalMiles(editMiles.getText().toString());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }

    /**
     * The map starts with a marker at latitude and longitude 0,0 at zoom 8. A trip is drawn only
     * if one is already loaded when the map becomes ready.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        try {
            mMap = googleMap;
            LatLng sydney = new LatLng(0, 0);
            mMap.addMarker(new MarkerOptions().position(sydney).title(""));
            mMap.moveCamera(CameraUpdateFactory.newLatLng(sydney));
            mMap.animateCamera(CameraUpdateFactory.zoomTo(8));
            mMap.getUiSettings().setZoomControlsEnabled(true);
            if (mileageTrip != null)
                showGoogleMap(mileageTrip);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void onMilesEdit(View v) {
        editMilesDialog();
    }

    public void onNavigationClick(View v) {

        Intent settingsActivity = new Intent(this, SettingsScreen.class);
        settingsActivity.putExtra("CLASS", "MILEAGE");
        settingsActivity.putExtra("INDIVIDUAL", clientInfo);
        startActivity(settingsActivity);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onOfflineSave(String status) {

    }

    @Override
    public void onOtherClick(String flag) {
        // A null flag is ignored. Any flag other than "START_LOCATION" opens the stop location.
        if (flag != null) {
            if (flag.equalsIgnoreCase("START_LOCATION")) {
                gotoStartLocation(false);
            } else {
                gotoStopLocation(false);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Code 1003 continues to adding a photo and 1004 to the gallery. Both require the first three
     * results to be granted; otherwise the denied permission is named in a dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        String permission = null;
        switch (requestCode) {
            case 1003:
                try {
                    if (grantResults.length > 0
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED
                            && grantResults[1] == PackageManager.PERMISSION_GRANTED
                            && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                        onAddnewPhoto_Click();
                    } else {
                        permission = new CheckPermissions(this).getPermissionName(permissions, grantResults);
                        new CheckPermissions(this).permissionDenyDialog(this, permission);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1004:
                try {
                    if (grantResults.length > 0
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED
                            && grantResults[1] == PackageManager.PERMISSION_GRANTED
                            && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                        chooseGallery();
                    } else {
                        permission = new CheckPermissions(this).getPermissionName(permissions, grantResults);
                        new CheckPermissions(this).permissionDenyDialog(this, permission);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * The receiver is registered on every resume and its delegate is set afterwards. Focus is
     * moved to the photo layout so that none of the numeric fields holds it on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            intentFilter.addAction(GlobalData.SYNC_COMPLETED);
            registerReceiver(offlineSyncCompletedBroadcast, intentFilter);
            offlineSyncCompletedBroadcast.setSyncDelegates(this);
            editMiles.clearFocus();
            editTextTotalMiles.clearFocus();
            editParkingfee.clearFocus();
            vgPhotoLayout.requestFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onSaveButton_Click(View view) {
        try {
            MileageTherapyData therapyObj = (MileageTherapyData) spinnerProgram.getSelectedItem();
            int programID = therapyObj.therapyID;
            // The disabled-program block applies only while the selected program is the one
            // already stored on the mileage or invoice. Choosing a different program skips it.
            if ((mileage != null && programID == mileage.getTherapyID()) || (sdsInvoice != null && programID == sdsInvoice.getTherapyID())) {
                if (isProgramDisable) {
                    commonUtils.showCustomAlertDailog(getString(R.string.alert_title),"Can't Save, Program disabled, Please choose another program.");
                    return;
                }
            }
            // Acknowledgement is required only when both the individual flag and the category flag
            // equal 1.
            if (isIndividualTripApprovalRequired == 1 && categoryTripacknowledgeFlag == 1 && !mTripacknowledgeCheckbox.isChecked()) {
                commonUtils.showCustomAlertDailog(getString(R.string.alert_title),getString(R.string.tripacknowledge_checkboxmsg));
                return;
            }


            // Saving goes ahead when the budget check passes, when the referential data carries
            // any non-zero message action, or for a parent invoice. Otherwise the else branch
            // below only reports the budget limit.
            if (isBudgetValidationOk() || (referentialData.getMsgAction() != 0) || isParentInvocie) {
                // With action 1, an over-budget trip that passes validation asks for confirmation
                // and returns. The save then depends on the dialog. Other non-zero actions fall
                // through and save despite the budget.
                if (!isBudgetValidationOk() && (referentialData.getMsgAction() == 1)) {
                    if (!isParentInvocie) {
                        if (isParentInvocie ? checkInvoiceMileageValidation() : checkValidation()) {
                            showSaveAlertDialog("Amount exceed budget amount. Do you want to continue?");
                        }
                        return;
                    }
                }
                if (isParentInvocie ? checkInvoiceMileageValidation() : checkValidation()) {
                    checkTokenExpiry();


                }
            } else {
                MileageTherapyData therapyData = (MileageTherapyData) spinnerProgram.getSelectedItem();
                // A program with therapy ID 0, or one that is not an SDS program, returns without
                // any message and without saving.
                if (therapyData.getTherapyID() != 0) {
                    if (therapyData.getIsSDSProgram() == 1) {
                        // Remaining budget is annual cost minus receipt balance. When editing, the
                        // amount of the existing first trip is added back. For example, 1000 - 400
                        // = 600, plus a stored 50 gives 650.
                        double BudgetAmount = therapyData.getAnnualCost() - (therapyData.getReceiptBalance());
                        if (mileage != null)
                            BudgetAmount += mileage.getMileageTripList().get(0).getAmount();
                        try {
                            String budgetAmountFormmat = commonUtils.getFormattedAmount(String.valueOf(BudgetAmount));
                            commonUtils.showCustomAlertDailog(getString(R.string.alert_title), "Amount Should not be greater than the budget amount " + budgetAmountFormmat);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public void onSourceEdit(View v) {
        // Editing the source while miles were auto-calculated without odometer readings first asks
        // whether to recalculate.
        if (!isMilesEmpty() && isOdometerStartEmpty() && isOdometerStopEmpty() && isMileageAutoCalculate) {
            milesRecalculateDialog("START_LOCATION", true);
        } else {
            gotoStartLocation(true);
        }

    }


    /**
     * Existing text is read as "h:mm ..." using the first space-separated token. Empty text uses
     * the current time. A parse failure is logged and no picker opens.
     */
    public void onStarttimeClick(View view) {
        try {
            String txtstarttime = txtStartTime.getText().toString().trim();
            int hour = 0, min = 0;
            if (txtstarttime.length() > 0) {
                String time = txtstarttime.split(" ")[0];
                String[] strTime = time.split(":");
                if (strTime[0] == "0:00")
                    strTime[1] = "AM";
                hour = Integer.parseInt(strTime[0]);
                min = Integer.parseInt(strTime[1]);
            } else {
                Calendar c = Calendar.getInstance();
                hour = c.get(Calendar.HOUR_OF_DAY);
                min = c.get(Calendar.MINUTE);
            }

            showTimePickerDialog(hour, min, "From");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Parses the stop time the same way as the start time and opens the "To" picker.
     */
    public void onStoptimeClick(View view) {
        try {
            String txtstoptime = txtStopTime.getText().toString().trim();
            int hour = 0, min = 0;
            if (txtstoptime.length() > 0) {
                String time = txtstoptime.split(" ")[0];
                String[] strTime = time.split(":");
                if (strTime[0] == "0:00")
                    strTime[1] = "AM";
                hour = Integer.parseInt(strTime[0]);
                min = Integer.parseInt(strTime[1]);
            } else {
                Calendar c = Calendar.getInstance();
                hour = c.get(Calendar.HOUR_OF_DAY);
                min = c.get(Calendar.MINUTE);
            }

            showTimePickerDialog(hour, min, "To");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Connectivity is required even for local photos, because the check comes before the
     * local-file test.
     */
    public void on_Photorow_Click(View view) {
        try {
            MileagePhoto photoObj = (MileagePhoto) view.getTag();
            if (photoObj != null) {
                if (!new CommonUtils(this).isConnectingToInternet()) {
                    new CommonUtils(this).showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.internetError));
                    return;
                } else {
                    if (!photoObj.localfile) {
                        if (photoObj.fileName != null && !photoObj.fileName.equalsIgnoreCase("")) {
                            // The extension is the last three characters of the file name, e.g.
                            // "scan.pdf" gives "pdf". A non-zero DocumentNoteID fetches the file
                            // through the helper using the first agency. A remote photo with an
                            // empty name does nothing.
                            String extn = photoObj.fileName.substring(photoObj.fileName.length() - 3);
                            if (!(photoObj.DocumentNoteID == 0))
                                sdsHelper.getPdfView(loginInfo.getAccessToken(), photoObj.DocumentNoteID, extn, photoObj,loginInfo.getAgencyArrayList().get(0));
                            else
                                showEnlargePhoto(photoObj);
                        }
                    } else {
                        showEnlargePhoto(photoObj);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The token callbacks post to the handler so that the dialog and alerts run on the handler's
     * thread.
     */
    @Override
    public void refreshTokenAborted() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    CommonUtils commonUtils = new CommonUtils(MileageDetailTripActivity.this);
                    // A lost connection gets a no-network alert. Otherwise the refresh failure
                    // ends in the logout dialog.
                    if (commonUtils.isConnectingToInternet(MileageDetailTripActivity.this))
                        commonUtils.showRefreshLogoutDialog(getString(R.string.http_error));
                    else
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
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
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // After a token refresh, the service-given status decides the outcome: "stop"
                    // blocks the save, "warning" asks first, and anything else saves. Parent
                    // invoices skip this check.
                    if (!isParentInvocie && mileageDateChange != null && !mileageDateChange.getServiceGivenValidationMsg().isEmpty()) {
                        if (mileageDateChange.getServiceGivenStatus().equalsIgnoreCase("stop")) {
                            commonUtils.showCustomAlertDailog(getString(R.string.alert_title), mileageDateChange.getServiceGivenValidationMsg());
                        } else if (mileageDateChange.getServiceGivenStatus().equalsIgnoreCase("warning")) {
                            showNoServiceGivenAlertDialog(mileageDateChange.getServiceGivenValidationMsg());
                        } else {
                            saveAction();
                        }
                    } else {
                        saveAction();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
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
                    CommonUtils utils = new CommonUtils(MileageDetailTripActivity.this);
                    utils.showRefreshLogoutDialog(error);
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
                    if (progressDialog != null) {
                        progressDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void removeFavoriteLocation(MileageIndividual_FavoritesLocation favoritesLocation) {
        if (favoritesLocation != null) {
            if (favoritesLocationArrayList != null && !favoritesLocationArrayList.isEmpty() && favoritesLocationArrayList.contains(favoritesLocation)) {
                favoritesLocationArrayList.remove(favoritesLocation);
            }
            if (tempFavoritesLocationList != null && !tempFavoritesLocationList.isEmpty() && tempFavoritesLocationList.contains(favoritesLocation)) {
                tempFavoritesLocationList.remove(favoritesLocation);
            }
        }
    }

    /**
     * A regular trip uploads its images along with the save JSON and then locks the save button. A
     * parent invoice builds a single mileage from the transportation ID and returns to the list
     * without uploading. Any failure unlocks the save button.
     */
    public void saveAction(){
        try {
            JSONObject param = getSaveJSON();
            if(!isParentInvocie) {
                requestUploadImages(param);
                disableSaveButton();
            } else {
                ArrayList<Mileage> mileageList = new ArrayList<>();
                mileageList.add(addMileageValues(transportationId));
                gotoListScreen(mileageList);
            }
        } catch (Exception e) {
            enableSaveButton();
            e.printStackTrace();
        }
    }
}
