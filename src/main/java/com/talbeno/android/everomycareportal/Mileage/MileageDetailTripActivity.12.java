package com.talbeno.android.everomycareportal.Mileage;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.activity.result.ActivityResultLauncher;
import com.talbeno.android.everomycareportal.Helper.MileageHelper;
import com.talbeno.android.everomycareportal.HomeActivity;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.Model.Mileage;
import com.talbeno.android.everomycareportal.Model.MileageIndividual_FavoritesLocation;
import com.talbeno.android.everomycareportal.Model.MileageTherapyData;
import com.talbeno.android.everomycareportal.Model.MileageTrip;
import com.talbeno.android.everomycareportal.Offline.OfflineSyncCompletedBroadcast;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.Utils.BaseAppCompatActivity;
import com.talbeno.android.everomycareportal.Utils.CommonFullViewDialog;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.MileageDateChangedViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.MileageDetailViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.RefreshTokenViewDelegates;
import com.google.android.gms.maps.OnMapReadyCallback;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Screen for entering or editing one mileage trip: start and stop locations, times, miles, amount
 * and program. It receives callbacks from its location, favourites, time and notes dialogs, the
 * map, and the offline sync broadcast.
 */
public class MileageDetailTripActivity extends BaseAppCompatActivity implements View.OnClickListener,
        CommonFullViewDialog.DialogViewDelegates, AdapterView.OnItemSelectedListener, OfflineSyncCompletedBroadcast.SyncDelegates, AddLocationDialog.LocationDialogViewDelegates,
        OnMapReadyCallback, CommonViewDelegates, MileageDateChangedViewDelegates, DrawMapPath.MapDrawPathDelegates, MileageDetailViewDelegates, FavoritesListAdapter.FavoriteLocationViewDelegates, MileageStartStopTimeDialog.TimeViewDelegates, RefreshTokenViewDelegates {
    private int isTimeRequired;
    private LoginInfo loginInfo;
    private ClientInfo clientInfo;
    private TextView txtStartTime;
    private TextView txtStopTime;
    private EditText editAmount;
    private TextView editSource;
    private TextView editDestination;
    private EditText editMiles;
    private TextView txtComments;
    private TextView txtDuration;
    private CheckBox checkBoxRoundTrip;
    private TextView btnSave;
    private MileageTrip mileageTrip;
    private Mileage mileage;
    private ArrayList<MileageIndividual_FavoritesLocation> tempFavoritesLocationList;
    private OfflineSyncCompletedBroadcast offlineSyncCompletedBroadcast;
    private MileageHelper mileageHelper;
    private Double roundTripAutoMiles;
    AddLocationDialog startLocationDialog;
    AddLocationDialog stopLocationDialog;

    /**
     * Counts spinner selection callbacks so that those fired during setup are not taken as user
     * edits.
     */
    private int spinnerInitialSetCount = 0;
    Boolean initialSingleTrip = false;
    private boolean launchpadClicked = false;
    /**
     * Auto-calculated miles. They are reset to 0 whenever a start or stop location changes.
     */
    private float autoMiles;
    private Boolean singleTrip = false;
    private Boolean roundTrip = false;


    private boolean isMileageAutoCalculate = false;
    private MileageFavoritesLocationDialog favoritesLocationDialog;
    private boolean isFieldsDisabled = false;
    private boolean isParentInvocie = false;
    private boolean isFromDateChange = false;
    private String selectedDate;
    private CommonUtils commonUtils;
    private Spinner spinnerProgram;
    ActivityResultLauncher<Intent> addLocationLauncher;

    public void onDatePickerClick(View view) {
        // The calendar opens only while a network connection exists. Offline taps do nothing.
        if (commonUtils.isConnectingToInternet()){
            showCalenderDialog();
        }
    }

    public void onDestinationEdit(View view) {
        // Miles shown without odometer readings were auto-calculated from the two locations.
        // Changing the destination would make them stale, so the user is asked to confirm a
        // recalculation first.
        if (!isMilesEmpty() && isOdometerStartEmpty() && isOdometerStopEmpty() && isMileageAutoCalculate) {
            milesRecalculateDialog("STOP LOCATION", true);
        } else {
            gotoStopLocation(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Unregistering a receiver that was never registered throws. That is caught so the
            // activity can still be destroyed.
            unregisterReceiver(offlineSyncCompletedBroadcast);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDialogDone(String notes) {
        try {
            txtComments.setText(notes);
            // New notes count as a change, so Save is re-evaluated.
            enableSaveButton();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDialogDismiss() {

    }

    /**
     * The current trip and its single or round trip flags are passed on, and the result comes back
     * through addLocationLauncher.
     */
    public void onEditTripsClick(View view) {
        try {
            Intent intent = new Intent(MileageDetailTripActivity.this, AddLocationActivity.class);
            intent.putExtra("SINGLE_TRIP", singleTrip);
            intent.putExtra("ROUND_TRIP", roundTrip);
            intent.putExtra("MILEAGE", mileageTrip);
            addLocationLauncher.launch(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFavoritesDeleteClick(MileageIndividual_FavoritesLocation item) {
        mileageHelper.deleteFavoritesLocation(item, loginInfo);
    }

    @Override
    public void onFavoritesEditClick(String locationType,
                                     boolean isFavorites,
                                     MileageIndividual_FavoritesLocation item) {
        // A changed location makes earlier auto-calculated miles invalid. Miles and amount are
        // cleared only when no odometer reading exists, because odometer readings then define the
        // miles.
        autoMiles = 0;
        roundTripAutoMiles = 0.0;
        if (isOdometerStartEmpty() && isOdometerStopEmpty()) {
            editMiles.setText("");
            editAmount.setText("");
        }
        setMilesTextColor();
        if (favoritesLocationDialog != null && favoritesLocationDialog.isShowing()) {
            favoritesLocationDialog.dismiss();
        }
        // Any type other than START_LOCATION, compared ignoring case, is handled as the stop
        // location.
        if (locationType.equalsIgnoreCase("START_LOCATION")) {
            txtStartTime.setText("00:00");
            txtStopTime.setText("00:00");
            showTimeEdit();
            String description;
            // A null or empty nickname falls back to showing the street address.
            if (item.getNickName() != null && !item.getNickName().equalsIgnoreCase("")) {
                description = item.getNickName();
            } else {
                description = item.getAddress();
            }
            editSource.setText(description);
            mileageTrip.setStartTrip(item.getNickName());
            mileageTrip.setStartStreet(item.getAddress());
            mileageTrip.setStartCity(item.getCity());
            mileageTrip.setStartState(item.getState());
            mileageTrip.setStartPostalCode(item.getZip());
            mileageTrip.setStartLatitude(item.getLatitude());
            mileageTrip.setStartLongitude(item.getLongitude());
            mileageTrip.setStartFavoriteId(item.getFavoriteId());
            mileageTrip.setStartLocationAddressVerified(item.getAddressVerified());
            mileageTrip.setStartFavorites(false);
            // A location counts as manual only when both coordinates are non-zero. A latitude or
            // longitude of exactly 0 is read as no coordinate.
            mileageTrip.setStartIsManual(item.getLatitude() != 0 && item.getLongitude() != 0);
            mileageTrip.setStartFavorites(isFavorites);

            //Launch gotostart location
            gotoStartLocation(true);
            // The dialog is only updated when gotoStartLocation actually left it showing.
            if (startLocationDialog != null && startLocationDialog.isShowing()) {
                startLocationDialog.editFavorite(item);
            }

        } else {
            String description;
            if (item.getNickName() != null && !item.getNickName().equalsIgnoreCase("")) {
                description = item.getNickName();
            } else {
                description = item.getAddress();
            }
            editDestination.setText(description);
            mileageTrip.setStopTrip(item.getNickName());
            mileageTrip.setStopStreet(item.getAddress());
            mileageTrip.setStopCity(item.getCity());
            mileageTrip.setStopState(item.getState());
            mileageTrip.setStopPostalCode(item.getZip());
            mileageTrip.setStopLatitude(item.getLatitude());
            mileageTrip.setStopLongitude(item.getLongitude());
            mileageTrip.setStopFavoritesId(item.getFavoriteId());
            mileageTrip.setStopLocationAddressVerified(item.getAddressVerified());
            mileageTrip.setStopFavorites(false);
            mileageTrip.setStopIsManual(item.getLatitude() != 0 && item.getLongitude() != 0);
            mileageTrip.setStopFavorites(isFavorites);

            //Launch gotostop location
            gotoStopLocation(true);
            // The stop dialog is updated only if it is currently showing.
            if (stopLocationDialog != null && stopLocationDialog.isShowing()) {
                stopLocationDialog.editFavorite(item);
            }

        }

    }

    @Override
    public void onFavoritesLocationClick(String locationType, MileageIndividual_FavoritesLocation item, boolean isFavAddress) {
        String startStopTime = null;
        autoMiles = 0;
        roundTripAutoMiles = 0.0;
        // The total is refreshed with the now-empty miles text so that derived totals drop to zero
        // as well.
        if (isOdometerStartEmpty() && isOdometerStopEmpty()) {
            editMiles.setText("");
            editAmount.setText("");
            updateTotalMiles(editMiles.getText().toString());
        }
        setMilesTextColor();
        if (favoritesLocationDialog != null && favoritesLocationDialog.isShowing()) {
            favoritesLocationDialog.dismiss();
        }
        try {
            if (locationType.equalsIgnoreCase("START_LOCATION")) {
                txtStartTime.setText("00:00");
                txtStopTime.setText("00:00");
                showTimeEdit();
                String description;
                if (item.getNickName() != null && !item.getNickName().equalsIgnoreCase("")) {
                    description = item.getNickName();
                } else {
                    description = item.getAddress();
                }
                editSource.setText(description);
                mileageTrip.setStartTrip(item.getNickName());
                mileageTrip.setStartStreet(item.getAddress());
                mileageTrip.setStartCity(item.getCity());
                mileageTrip.setStartState(item.getState());
                mileageTrip.setStartPostalCode(item.getZip());
                mileageTrip.setStartLatitude(item.getLatitude());
                mileageTrip.setStartLongitude(item.getLongitude());
                mileageTrip.setStartFavoriteId(item.getFavoriteId());
                mileageTrip.setStartLocationAddressVerified(item.getAddressVerified());
                mileageTrip.setStartFavorites(isFavAddress);
                // The start time was reset to 00:00 just above, so this yields null and the time
                // picker opens at the current time.
                startStopTime = txtStartTime.getText().toString().equalsIgnoreCase("00:00") ? null : txtStartTime.getText().toString().trim();
                mileageTrip.setStartIsManual(item.getLatitude() != 0 && item.getLongitude() != 0);

            } else {
                String description;
                if (item.getNickName() != null && !item.getNickName().equalsIgnoreCase("")) {
                    description = item.getNickName();
                } else {
                    description = item.getAddress();
                }
                editDestination.setText(description);
                mileageTrip.setStopTrip(item.getNickName());
                mileageTrip.setStopStreet(item.getAddress());
                mileageTrip.setStopCity(item.getCity());
                mileageTrip.setStopState(item.getState());
                mileageTrip.setStopPostalCode(item.getZip());
                mileageTrip.setStopLatitude(item.getLatitude());
                mileageTrip.setStopLongitude(item.getLongitude());
                mileageTrip.setStopFavoritesId(item.getFavoriteId());
                mileageTrip.setStopLocationAddressVerified(item.getAddressVerified());
                mileageTrip.setStopFavorites(isFavAddress);
                startStopTime = txtStopTime.getText().toString().equalsIgnoreCase("00:00") ? null : txtStopTime.getText().toString().trim();
                mileageTrip.setStopIsManual(item.getLatitude() != 0 && item.getLongitude() != 0);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }
        try {
            //Check time required
            if (isTimeRequired == 1) {
                //Default time is null
                if (startStopTime != null && startStopTime.length() > 0) {
                    // Only the part before the first space is read, as hour and minute. For
                    // example, "09:30 AM" gives 9 and 30.
                    String[] timeParts = startStopTime.split(" ")[0].split(":");
                    showTimePickerDialog(Integer.parseInt(timeParts[0]), Integer.parseInt(timeParts[1]), locationType);
                } else {
                    Calendar mcurrentTime = Calendar.getInstance();
                    showTimePickerDialog(mcurrentTime.get(Calendar.HOUR_OF_DAY), mcurrentTime.get(Calendar.MINUTE), locationType);
                }
            } else {
                if (locationType.equalsIgnoreCase("START_LOCATION")) {
                    showTimeRequiredDialog("START_LOCATION", startStopTime);
                } else {
                    showTimeRequiredDialog("STOP LOCATION", startStopTime);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            showGoogleMap(mileageTrip);
            enableSaveButton();
            // Odometer entry opens only after both start and destination have text.
            if (!editSource.getText().toString().equalsIgnoreCase("") && !editDestination.getText().toString().equalsIgnoreCase("")) {
                enableOdometer();
            }
            if (mileageTrip.getStopIsManual() != null && mileageTrip.getStopIsManual() != null) {
                // When both ends are manual, miles are derived from the map, so miles and amount
                // are locked. If either end is not manual, the user types them.
                if (mileageTrip.getStartIsManual() && mileageTrip.getStopIsManual()) {
                    disableMilesAmount();
                } else {
                    enableMilesAmount();
                }
            } else {
                disableMilesAmount();
            }

            enableDisableMilesAmountEditbtn();
            enableDisableEditbtn();

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try{
            switch (parent.getId()) {
                case R.id.paid_to_spinner:
                    Log.i("TAG", "Paid to");
                    break;
                case R.id.spinnerProgram:
                    MileageTherapyData mileageTherapyData = (MileageTherapyData) spinnerProgram.getItemAtPosition(position);

                    // Selection callbacks also fire while the screen is first filled in, so the
                    // first two are treated as setup. Validation runs only from the third callback
                    // on, when the counter is already at 2.
                    if (spinnerInitialSetCount >= 2){
                        isFromDateChange = false;
                        checkAmountValid();
                        checkDateRangeValidation(selectedDate,false, mileageTherapyData.getTherapyID());
                    }

                    // A chosen program that is not editable hides Save unless this is a parent
                    // invoice. Fields are locked only for an existing mileage record. A new trip
                    // keeps its fields open but cannot be saved.
                    if (!isParentInvocie && mileageTherapyData != null && !mileageTherapyData.getDaTherapyName().equalsIgnoreCase("select") &&
                            mileageTherapyData.getIsEditable()==0) {
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), clientInfo.getDischargeBufferDaysMsg());
                        btnSave.setVisibility(View.GONE);
                        if (mileage != null){
                            disableAllFileds();
                            isFieldsDisabled = true;
                        }
                    } else {
                        btnSave.setVisibility(View.VISIBLE);
                    }
                    break;
            }
            // The counter rises for every spinner, the paid-to spinner too. After the increment, a
            // count above 2 means this is at least the third callback, and only then is Save
            // enabled.
            spinnerInitialSetCount++;
            if (spinnerInitialSetCount > 2) {
                enableSaveButton();
            }
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    public void onLaunchpadClick(View view) {
        try {
            launchpadClicked = true;
            // An enabled and visible Save button stands for unsaved changes, so the user is warned
            // before leaving.
            if (btnSave.isEnabled() && btnSave.isClickable() && btnSave.isShown()) {
                showBackButtonAlerts(getString(R.string.go_to_launchpad));
            } else {
                // CLEAR_TOP returns to an existing home screen instead of stacking a new one above
                // this trip.
                startActivity(new Intent(MileageDetailTripActivity.this, HomeActivity.class).putExtra("INDIVIDUAL", clientInfo).
                        putExtra("ENABLE_DASHBOARD", "TRUE").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLocationDialogDoneClick_Start(HashMap<String, String> getDetails,
                                                boolean isFavoritesAddress, boolean isCurrentLoc) {
        try {
            // Picking a new start location unticks round trip, because the previous round-trip
            // miles no longer fit.
            checkBoxRoundTrip.setChecked(false);

            if (favoritesLocationDialog != null && favoritesLocationDialog.isShowing()) {
                favoritesLocationDialog.dismiss();
            }
            // The details map must hold the isManual and Description keys. A missing key throws a
            // NullPointerException, and the catch below does not handle it.
            boolean isManual = getDetails.get("isManual").equalsIgnoreCase("TRUE");

            mileageTrip.setStartTrip(getDetails.get("Description"));
            mileageTrip.setStartStreet(getDetails.get("Address"));
            mileageTrip.setStartCity(getDetails.get("City"));
            mileageTrip.setStartState(getDetails.get("State"));
            mileageTrip.setStartPostalCode(getDetails.get("Zip"));
            mileageTrip.setStartTimeOfTrip(getDetails.get("StartStopTime"));
            mileageTrip.setStartFavorites(isFavoritesAddress);
            mileageTrip.setStartIsManual(isManual);
            // An absent or empty AddressVerified is stored as 0. A non-numeric one throws
            // NumberFormatException, which skips the remaining steps, but the fields set above
            // stay changed.
            if (getDetails.get("AddressVerified") != null && !getDetails.get("AddressVerified").isEmpty()) {
                mileageTrip.setStartLocationAddressVerified(Integer.parseInt(getDetails.get("AddressVerified")));
            } else {
                mileageTrip.setStartLocationAddressVerified(0);
            }

            if (getDetails.get("Latitude") != null && !getDetails.get("Latitude").equalsIgnoreCase("")) {
                mileageTrip.setStartLatitude(Double.parseDouble(getDetails.get("Latitude")));
            } else {
                mileageTrip.setStartLatitude((double) 0);
            }

            if (getDetails.get("Longitude") != null && !getDetails.get("Longitude").equalsIgnoreCase("")) {
                mileageTrip.setStartLongitude(Double.parseDouble(getDetails.get("Longitude")));
            } else {
                mileageTrip.setStartLongitude((double) 0);
            }

            if (getDetails.get("Description").equalsIgnoreCase("")) {
                editSource.setText(getDetails.get("Address"));
            } else {
                editSource.setText(getDetails.get("Description"));
            }

            //set time data
            String startTime = (mileageTrip.getStartTimeOfTrip() == null ? "" : mileageTrip.getStartTimeOfTrip());
            String endTime = (mileageTrip.getStopTimeOfTrip() == null ? "" : mileageTrip.getStopTimeOfTrip());

            // Times and duration are refreshed only when both start and stop times exist. With one
            // missing, the earlier display stays.
            if (!startTime.equalsIgnoreCase("") && !endTime.equalsIgnoreCase("")) {
                String sTime = commonUtils.getTimefromDateTime(mileageTrip.getStartTimeOfTrip());
                String eTime = commonUtils.getTimefromDateTime(mileageTrip.getStopTimeOfTrip());
                txtStartTime.setText(sTime);
                txtStopTime.setText(eTime);

                String duration = getDuration(sTime, eTime);
                txtDuration.setText(duration);
            }

            // A new favourite is only queued in the temporary list here. A failure while building
            // it, such as a non-numeric user id, is caught so the trip update still goes on.
            if (isFavoritesAddress) {
                try {
                    MileageIndividual_FavoritesLocation favoritesLocation = new MileageIndividual_FavoritesLocation();
                    favoritesLocation.setNickName(mileageTrip.getStartTrip());
                    favoritesLocation.setAddress(mileageTrip.getStartStreet());
                    favoritesLocation.setCity(mileageTrip.getStartCity());
                    favoritesLocation.setState(mileageTrip.getStartState());
                    favoritesLocation.setApt(mileageTrip.getStartState());
                    favoritesLocation.setZip(mileageTrip.getStartPostalCode());
                    favoritesLocation.setLatitude(mileageTrip.getStartLatitude());
                    favoritesLocation.setLongitude(mileageTrip.getStartLongitude());
                    favoritesLocation.setClientId(clientInfo.getClientId());
                    favoritesLocation.setFavoriteId(mileageTrip.getStartFavoriteId());
                    favoritesLocation.setIndividualName(clientInfo.getClientName());
                    favoritesLocation.setFavoriteAddress(isFavoritesAddress);
                    favoritesLocation.setUserId(Integer.parseInt(loginInfo.getUserId()));
                    favoritesLocation.setAddressVerified(mileageTrip.getStartLocationAddressVerified());

                    tempFavoritesLocationList.add(favoritesLocation);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            showTimeEdit();

            // Auto-calculation needs both ends manual. A null flag on either end counts as not
            // manual.
            if (mileageTrip.getStartIsManual() != null && mileageTrip.getStartIsManual() &&
                    mileageTrip.getStopIsManual() != null && mileageTrip.getStopIsManual()) {
                isMileageAutoCalculate = true;
            } else {
                isMileageAutoCalculate = false;
            }

            // Miles and amount stay editable only when they cannot be derived from the locations.
            if (!isMileageAutoCalculate) {
                enableMilesAmount();
            } else {
                disableMilesAmount();
            }
            showGoogleMap(mileageTrip);

            if (isOdometerStartEmpty() && isOdometerStopEmpty()) {
                editMiles.setText("");
                editAmount.setText("");
                updateTotalMiles(editMiles.getText().toString());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
