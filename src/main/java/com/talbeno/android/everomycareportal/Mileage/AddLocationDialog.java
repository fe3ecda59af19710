/*
 * Collects one trip endpoint (start when the title equals the leaves_from string, stop otherwise)
 * as description, street, city, state and zip, plus an optional time, and hands the result back
 * through LocationDialogViewDelegates. The fields can be filled from the device's last known
 * location through reverse geocoding, from a place picked in the street autocomplete, from a
 * stored trip given to setFieldValues, or typed by hand. The latitude and longitude strings are
 * shared across these paths: text watchers and the state spinner drop them when the user edits the
 * address, and on save updateLatLong geocodes the address whenever they are missing or zero. The
 * isStateSelected flag tells a selection made by code apart from a user pick. onCreate must run,
 * on the first show(), before setFieldValues, because only onCreate looks up the views.
 */
package com.talbeno.android.everomycareportal.Mileage;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.talbeno.android.everomycareportal.Model.GeoLocationAddress;
import com.talbeno.android.everomycareportal.Model.InvoiceVendorStates;
import com.talbeno.android.everomycareportal.Model.MileageIndividual_FavoritesLocation;
import com.talbeno.android.everomycareportal.Model.MileagePlaceList;
import com.talbeno.android.everomycareportal.Model.MileageTrip;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.Utils.MileagePlaceFillAdapter;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.google.android.gms.location.FusedLocationProviderApi;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Receives CommonViewDelegates callbacks on mHandler, click events from the buttons, item clicks
 * from the street autocomplete and place lookup results from MileagePlaceFillAdapter through
 * placeSearchComplete and placeSearchError.
 */
public class AddLocationDialog extends Dialog implements CommonViewDelegates, View.OnClickListener, AdapterView.OnItemClickListener, LocationListener,
        MileagePlaceFillAdapter.PlaceAutoSearchDelegates {
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1000;
    /**
     * Update and fastest interval are both 5000 ms, so high-accuracy updates come no more often
     * than every five seconds.
     */
    private static final long UPDATE_INTERVAL = 5000;
    private static final long FASTEST_INTERVAL = 5000;
    private static final LatLngBounds BOUNDS_MOUNTAIN_VIEW = new LatLngBounds(
            new LatLng(37.398160, -122.180831), new LatLng(37.430610, -121.972090));
    /**
     * Request code passed to ActivityCompat.requestPermissions; the grant result goes to the
     * hosting activity, not to this dialog, so the user has to tap the current-location control
     * again after granting.
     */
    private static final int REQUEST_LOCATION = 2;
    private ImageView imageViewStreetSearch;
    /**
     * Holds "AM", "PM" or "" as parsed from the shown time or set by the picker;
     * showTimePickerDialog reads it to turn the picker's starting hour into 24-hour form.
     */
    private String am_pm = "";
    private TextView labelStartStopTime, labelDescription;
    private ArrayList<MileagePlaceList> placeList;
    private MileagePlaceFillAdapter placeFillAdapter;
    /**
     * Created in onCreate on the thread that shows the dialog; the CommonViewDelegates callbacks
     * post through it, so they must not arrive before onCreate.
     */
    private Handler mHandler;
    private Calendar startstopDateTime;
    private String title;
    private TextView txtStartStoptime;
    private EditText editDescription, editAddress, editState, editCity, editZip;
    private ImageButton imgBtnCurrentLoc, imgBtnStartStopTime;
    private AutoCompleteTextView autoCompleteStreet;
    private TextView imgBtnBack, btnSave;
    private ViewGroup vgCurrentLocatioon;
    /**
     * Written by updateLeavesLocation from the reverse-geocoded address.
     */
    private String leavesStreet, leavesCity, leavesState, leavesZip;
    /**
     * Created empty in onCreate and handed out live by getExtra; activityDone reads a
     * MileagePlaceList from it under the key "mData".
     */
    private HashMap<String, Object> extras;
    /**
     * Set to true once fields are filled from the device location or a picked place, and sent in
     * the trip as "isManual" with the text "TRUE" or "FALSE".
     */
    private boolean isManual = false;
    private Spinner spinnerState;
    private CheckBox checkFavorites;
    private CommonUtils commonUtils;
    private ProgressDialog progressDialog;
    private ArrayList<InvoiceVendorStates> stateList;
    private LocationDialogViewDelegates locationDialogViewDelegates;
    private AppCompatActivity activity;
    /**
     * isTimeRequired equal to 1 makes an empty time block the save. statePosition is the last
     * spinner position the selection listener saw; -1 before the first event, so that first event
     * always counts as a new position.
     */
    private int isTimeRequired, statePosition = -1;
    /**
     * isFirstLoad lets the first favorites check change through without field validation;
     * isStateSelected, when raised, makes the next spinner selection event keep the street and
     * coordinates.
     */
    private boolean isFirstLoad = true, isStateSelected = false;
    private ArrayList<MileageIndividual_FavoritesLocation> favoriteLocationList;
    private MileageTrip mileageTrip;
    /**
     * startStopTime is the raw date-time string sent as "StartStopTime", taken from the stored
     * trip or from the picker. latitude and longitude are decimal strings; null, "" or a value
     * parsing to zero all count as having no coordinates at save.
     */
    private String startStopTime, latitude, longitude;
    private Location mLastLocation;
    /**
     * True when the dialog edits an existing trip location; it hides the favorites box, allows the
     * stored coordinates to be zeroed on save, and is forwarded to the delegate.
     */
    private boolean isLocationEdit;
    /**
     * Set through editFavorite; after a successful save the delegate is asked to remove this
     * entry.
     */
    private MileageIndividual_FavoritesLocation editFavoritesLocation;
    private Context context;
    //Location
    private FusedLocationProviderClient mFusedlocationClient;
    private LocationRequest locationRequest;
    private LocationCallback mLocationCallback;
    private FusedLocationProviderApi fusedLocationProviderApi;
    /**
     * When 1, save demands a city and zip and rejects a geocoder result that disagrees with the
     * typed city, zip or state; otherwise such a mismatch only warns and lets the user save the
     * address unverified.
     */
    private int isCompleteAddressRequired = 0;

    /**
     * The context must be an AppCompatActivity. A ClassCastException on the cast is caught and
     * printed, which leaves activity null and skips the assignments after it (time flag, favorites
     * list, strict-address flag), so those keep their defaults.
     */
    public AddLocationDialog(@NonNull Context context, LocationDialogViewDelegates locationDialogViewDelegates, String title, int isTimeRequired, ArrayList<MileageIndividual_FavoritesLocation> favoriteLocationList, int isCompleteAddressRequired) {
        super(context);
        try {
            this.context = context;
            this.title = title;
            this.locationDialogViewDelegates = locationDialogViewDelegates;
            this.activity = (AppCompatActivity) context;
            this.isTimeRequired = isTimeRequired;
            this.favoriteLocationList = favoriteLocationList;
            this.isCompleteAddressRequired = isCompleteAddressRequired;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts a placeholder at index 0 with state ID 0. The spinner shows state codes, so that row
     * reads "Select State". Save rejects position 0, and the favorites checks treat item id 0 as
     * no state.
     */
    private void addSelecttoStateList() {
        InvoiceVendorStates vendorStatesSelect = new InvoiceVendorStates();
        vendorStatesSelect.setStateCode("Select State");
        vendorStatesSelect.setStateID(0);
        vendorStatesSelect.setStateName("Select");
        stateList.add(0, vendorStatesSelect);
    }

    /**
     * Linear, case-insensitive search of stateList by state code; returns the first index or -1. A
     * null code matches nothing and gives -1, which every caller maps to the placeholder row 0.
     * Example: "ny" finds the row whose code is "NY".
     */
    private int getStatecodeIndex(String stateCode) {
        try {
            for (int i = 0; i < stateList.size(); i++) {
                if (stateList.get(i).getStateCode().toUpperCase().equalsIgnoreCase(stateCode))
                    return i;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    private void initialization() {
        imgBtnBack = findViewById(R.id.btnCancel);
        btnSave = findViewById(R.id.addnewSubmitButton);
        editDescription = findViewById(R.id.editTextDescription);
        editAddress = findViewById(R.id.editTextAddress);
        editState = findViewById(R.id.editTextState);
        editCity = findViewById(R.id.editTextCity);
        editZip = findViewById(R.id.editTextZip);
        imgBtnCurrentLoc = findViewById(R.id.imgBtnCurrentLocation);
        imgBtnStartStopTime = findViewById(R.id.imgbtnStartStopTime);
        autoCompleteStreet = findViewById(R.id.autoCompleteStreet);
        txtStartStoptime = findViewById(R.id.textviewStartStoptime);
        labelStartStopTime = findViewById(R.id.labelStartStopTime);
        labelDescription = findViewById(R.id.labelDescription);
        vgCurrentLocatioon = findViewById(R.id.linearCurrentLocation);
        spinnerState = findViewById(R.id.spinnerState);
        checkFavorites = findViewById(R.id.checkboxFavorites);
        imageViewStreetSearch = findViewById(R.id.imageViewStreetSearch);
    }

    /**
     * True only when some favorite matches all five fields, compared case-insensitively: nickname
     * against description, address against street, then city, state code and zip. A null or empty
     * favorites list gives false. Save uses this together with isTimeEdited to refuse an unchanged
     * duplicate favorite.
     */
    private boolean isFavoriteExist() {
        if (favoriteLocationList != null && !favoriteLocationList.isEmpty()) {
            InvoiceVendorStates state = (InvoiceVendorStates) spinnerState.getSelectedItem();
            for (MileageIndividual_FavoritesLocation favoriteLocation : favoriteLocationList) {
                if (favoriteLocation.getNickName().equalsIgnoreCase(editDescription.getText().toString()) &&
                        favoriteLocation.getAddress().equalsIgnoreCase(autoCompleteStreet.getText().toString()) &&
                        favoriteLocation.getCity().equalsIgnoreCase(editCity.getText().toString()) &&
                        favoriteLocation.getState().equalsIgnoreCase(state.getStateCode()) &&
                        favoriteLocation.getZip().equalsIgnoreCase(editZip.getText().toString()))
                    return true;
            }
        }
        return false;
    }

    /**
     * Called only while editing, after setFieldValues has stored mileageTrip. For the start side
     * it returns true when the coordinates equal the stored ones and the city or state differs,
     * and also whenever the zip differs. For the stop side it needs equal coordinates plus a
     * different city, state or zip. A true result makes updateLatLong zero the coordinates so the
     * typed address is geocoded. Exceptions, for example trimming null coordinates, are caught and
     * give false; null coordinates are geocoded anyway.
     */
    private boolean isLocationChanged() {
        try {
            if (title.equalsIgnoreCase(context.getString(R.string.leaves_from))) {
                if (String.valueOf(mileageTrip.getStartLatitude()).trim().equals(latitude.trim()) &&
                        String.valueOf(mileageTrip.getStartLongitude()).trim().equals(longitude.trim()) &&
                        (!mileageTrip.getStartCity().equals(editCity.getText().toString().trim()) || !mileageTrip.getStartState().equals(stateList.get(spinnerState.getSelectedItemPosition()).getStateCode())) ||
                        !mileageTrip.getStartPostalCode().equals(editZip.getText().toString().trim())) {
                    return true;
                }
            } else if (title.equalsIgnoreCase(context.getString(R.string.goes_to))) {
                if (String.valueOf(mileageTrip.getStopLatitude()).equals(latitude) &&
                        String.valueOf(mileageTrip.getStopLongitude()).equals(longitude)) {
                    if (!mileageTrip.getStopCity().equals(editCity.getText().toString().trim()) || !mileageTrip.getStopState().equals(stateList.get(spinnerState.getSelectedItemPosition()).getStateCode())) {
                        return true;
                    }
                    if (!mileageTrip.getStopPostalCode().equals(editZip.getText().toString().trim())) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Turns the geocoder's state name into a code through getStateCode, which passes an unknown
     * name through unchanged, and compares it with the selected code ignoring case. Example: "New
     * York" becomes "NY" if the state list holds that name, and then matches "NY". A null or empty
     * name gives false.
     */
    private boolean isSameState(String stateName, String stateCode) {
        return stateName != null && !stateName.equalsIgnoreCase("") && getStateCode(stateName).equalsIgnoreCase(stateCode.toUpperCase());
    }

    /**
     * Compares the stored time, formatted for display, with the time text. A missing stored time
     * (or a new trip, with no stored trip) compares as "".
     */
    private boolean isTimeEdited() {
        String oldTime = "";
        if (title.equalsIgnoreCase(context.getString(R.string.leaves_from))) {
            if (mileageTrip != null && mileageTrip.getStartTimeOfTrip() != null && !mileageTrip.getStartTimeOfTrip().equalsIgnoreCase(""))
                oldTime = commonUtils.getTimefromDateTime(mileageTrip.getStartTimeOfTrip());
        } else {
            if (mileageTrip != null && mileageTrip.getStopTimeOfTrip() != null && !mileageTrip.getStopTimeOfTrip().equalsIgnoreCase(""))
                oldTime = commonUtils.getTimefromDateTime(mileageTrip.getStopTimeOfTrip());
        }
        return !oldTime.equals(txtStartStoptime.getText().toString());
    }

    /**
     * Used when the address check is not strict and the geocoder result disagrees with the form.
     * The dialog is not cancelable, so the user must pick. Yes saves the trip unverified, with the
     * same delegate calls, favorite removal, dismiss and disConnect as the end of updateLatLong.
     * No only closes the warning and leaves this dialog open for editing.
     */
    private void showInvalidLocationWarning(String message, HashMap<String, String> trip) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alertdialog_yes_no);
            dialog.setCancelable(false);
            TextView commentsTextView = dialog.findViewById(R.id.commentsHead_TextView);
            LinearLayout yesButtonLayout = dialog.findViewById(R.id.yesButton_layout);
            LinearLayout noButtonLayout = dialog.findViewById(R.id.noButton_layout);
            TextView txtView = dialog.findViewById(R.id.txtMessage);
            commentsTextView.setText(context.getString(R.string.alert_title));

            yesButtonLayout.setOnClickListener(v -> {
                dialog.dismiss();
                // Coordinates of 0.0 with AddressVerified 0 mark a location saved without geocoder
                // confirmation.
                trip.put("Latitude", String.valueOf(0.0));
                trip.put("Longitude", String.valueOf(0.0));
                trip.put("AddressVerified", String.valueOf(0));
                if (title.toUpperCase().equalsIgnoreCase(context.getString(R.string.leaves_from))) {
                    locationDialogViewDelegates.onLocationDialogDoneClick_Start(trip, checkFavorites.isChecked(), isLocationEdit);
                } else {
                    locationDialogViewDelegates.onLocationDialogDoneClick_Stop(trip, checkFavorites.isChecked(), isLocationEdit);
                }
                if (editFavoritesLocation != null) {
                    locationDialogViewDelegates.removeFavoriteLocation(editFavoritesLocation);
                }
                dismiss();
                disConnect();
            });
            noButtonLayout.setOnClickListener(v -> {
                dialog.dismiss();
            });
            txtView.setText(CommonUtils.fromHtml(message));
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shown instead of the location lookup when the GPS provider is off. OK opens the system
     * location settings if GPS is still off when tapped, and "Don't track" only closes. Nothing
     * resumes by itself, so the user taps the current-location control again after enabling GPS.
     */
    private void showONGPSDailog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            TextView textView = new TextView(context);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            textView.setPadding(8, 8, 8, 8);
            builder.setCancelable(false);
            textView.setText(context.getString(R.string.alert_title));
            textView.setTextSize(20);
            builder.setCustomTitle(textView);
            builder.setMessage(R.string.gpsTurnOnText)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            if (!new CommonUtils(context).gpsProviderEnabled()) {
                                context.startActivity(new Intent(
                                        Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                            }
                        }
                    })
                    .setNegativeButton("Don't track",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached from displayLeavesLocation when getLastLocation has no fix. Any earlier callback is
     * removed first, so only one callback is ever registered. Each batch overwrites mLastLocation
     * with its last location, but nothing fills the form here; a later tap on current location
     * picks the fix up through getLastLocation. With a null Looper, updates are delivered on the
     * calling thread's looper.
     */
    private void startLocationUpdates() {
        locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(UPDATE_INTERVAL);
        locationRequest.setFastestInterval(FASTEST_INTERVAL);
        if (mLocationCallback != null)
            mFusedlocationClient.removeLocationUpdates(mLocationCallback);
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                for (Location location : locationResult.getLocations()) {
                    mLastLocation = location;
                }
            }
        };

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
        }
        // Runs right after the permission request is issued, without waiting for the result;
        // callers reach this method only after a granted fine-location check.
        mFusedlocationClient.requestLocationUpdates(locationRequest, mLocationCallback, null);
    }

    /**
     * Final step of save. It shows a non-cancelable progress dialog and, after 1000 ms on the
     * main-thread handler, fills Latitude, Longitude and AddressVerified into trip, calls the
     * start or stop delegate, and closes the dialog. Coordinates that are present and nonzero are
     * used as they are. Otherwise the typed address is geocoded and checked, and depending on
     * isCompleteAddressRequired a mismatch either blocks the save or asks through
     * showInvalidLocationWarning.
     */
    private void updateLatLong(HashMap<String, String> trip) {
        try {
            ProgressDialog ringProgressDialog = ProgressDialog.show(context, "", context.getString(R.string.progressDialog_mgs), false, false);
            Handler handler = new Handler();
            handler.postDelayed(() -> {
                // An edited location whose fields no longer match the stored trip is forced
                // through geocoding by zeroing its coordinates.
                if (isLocationEdit && isLocationChanged()) {
                    latitude = "0.0";
                    longitude = "0.0";
                }
                // Example: "0.0" parses to 0.0 and takes the geocoding branch, just like null or
                // "".
                if (latitude == null || latitude.equalsIgnoreCase("") || longitude == null || longitude.equalsIgnoreCase("") ||
                        Double.parseDouble(latitude) == 0.000000 || Double.parseDouble(longitude) == 0.000000) {
                    try {
                        // In strict mode an empty city or zip stops the save before geocoding; the
                        // alert appears and this dialog stays open for correction.
                        if (isCompleteAddressRequired == 1 && editCity.getText().toString().equalsIgnoreCase("")) {
                            if (ringProgressDialog != null && ringProgressDialog.isShowing()) {
                                ringProgressDialog.dismiss();
                            }
                            commonUtils.showCustomAlertDailog(context.getString(R.string.alert_title), context.getString(R.string.invalid_location_message));
                            return;
                        } else if (isCompleteAddressRequired == 1 && editZip.getText().toString().equalsIgnoreCase("")) {
                            if (ringProgressDialog != null && ringProgressDialog.isShowing()) {
                                ringProgressDialog.dismiss();
                            }
                            commonUtils.showCustomAlertDailog(context.getString(R.string.alert_title), context.getString(R.string.invalid_location_message));
                            return;
                        } else {
                            // The progress dialog is dismissed before geocoding starts, so the
                            // later dismiss checks find it already gone.
                            if (ringProgressDialog != null && ringProgressDialog.isShowing()) {
                                ringProgressDialog.dismiss();
                            }
                            // Geocode the entered address to get lat and long.
                            StringBuffer sb = new StringBuffer();
                            // Builds a query such as "12 Main St, Albany, NY, 12207": street,
                            // city, selected state code and zip, each separated by a comma and a
                            // space.
                            sb.append(autoCompleteStreet.getText().toString() + ", ")
                                    .append(editCity.getText().toString() + ", ")
                                    .append(stateList.get(spinnerState.getSelectedItemPosition()).getStateCode() + ", ")
                                    .append(editZip.getText().toString());
                            List<Address> listAddresses = commonUtils.getAddressDetails(sb.toString(), context);
                            // Only the first geocoder result is checked and used.
                            if (listAddresses != null && listAddresses.size() > 0) {
                                if (ringProgressDialog != null && ringProgressDialog.isShowing()) {
                                    ringProgressDialog.dismiss();
                                }
                                if (isCompleteAddressRequired == 1) {
                                    // Strict checks, in order: the typed city must equal the
                                    // result's sub-locality or locality, ignoring case; the zip
                                    // must equal its postal code; then its state must pass
                                    // isSameState. The first failure alerts and returns without
                                    // saving, so the user can fix the fields and save again.
                                    if (((listAddresses.get(0).getSubLocality() == null || !listAddresses.get(0).getSubLocality().equalsIgnoreCase(editCity.getText().toString().toUpperCase())) && (listAddresses.get(0).getLocality() == null || !listAddresses.get(0).getLocality().equalsIgnoreCase(editCity.getText().toString().toUpperCase())))) {
                                        commonUtils.showCustomAlertDailog(context.getString(R.string.alert_title), context.getString(R.string.location_lack_details));
                                        return;
                                    } else if (listAddresses.get(0).getPostalCode() == null || !listAddresses.get(0).getPostalCode().equalsIgnoreCase(editZip.getText().toString())) {
                                        commonUtils.showCustomAlertDailog(context.getString(R.string.alert_title), context.getString(R.string.location_lack_details));
                                        return;
                                    } else if (!isSameState(listAddresses.get(0).getAdminArea(), stateList.get(spinnerState.getSelectedItemPosition()).getStateCode())) {
                                        commonUtils.showCustomAlertDailog(context.getString(R.string.alert_title), context.getString(R.string.location_lack_details));
                                        return;
                                    } else {
                                        // Result coordinates go into trip; AddressVerified is 1
                                        // unless either coordinate is exactly zero.
                                        double strLatitude = listAddresses.get(0).getLatitude();
                                        double strLongitude = listAddresses.get(0).getLongitude();
                                        trip.put("Latitude", String.valueOf(strLatitude));
                                        trip.put("Longitude", String.valueOf(strLongitude));
                                        if (strLatitude == 0.000000 || strLongitude == 0.000000) {
                                            trip.put("AddressVerified", String.valueOf(0));
                                        } else {
                                            trip.put("AddressVerified", String.valueOf(1));
                                        }
                                    }
                                } else {
                                    // The same three checks without strict mode; a failure opens
                                    // showInvalidLocationWarning, whose Yes button saves the trip
                                    // with zero coordinates.
                                    if (((listAddresses.get(0).getSubLocality() == null || !listAddresses.get(0).getSubLocality().equalsIgnoreCase(editCity.getText().toString().toUpperCase())) && (listAddresses.get(0).getLocality() == null || !listAddresses.get(0).getLocality().equalsIgnoreCase(editCity.getText().toString().toUpperCase())))) {
                                        showInvalidLocationWarning(context.getString(R.string.location_lack_warning), trip);
                                        return;
                                    } else if (listAddresses.get(0).getPostalCode() == null || !listAddresses.get(0).getPostalCode().equalsIgnoreCase(editZip.getText().toString())) {
                                        showInvalidLocationWarning(context.getString(R.string.location_lack_warning), trip);
                                        return;
                                    } else if (!isSameState(listAddresses.get(0).getAdminArea(), stateList.get(spinnerState.getSelectedItemPosition()).getStateCode())) {
                                        showInvalidLocationWarning(context.getString(R.string.location_lack_warning), trip);
                                        return;
                                    } else {
                                        double strLatitude = listAddresses.get(0).getLatitude();
                                        double strLongitude = listAddresses.get(0).getLongitude();
                                        trip.put("Latitude", String.valueOf(strLatitude));
                                        trip.put("Longitude", String.valueOf(strLongitude));
                                        if (strLatitude == 0.000000 || strLongitude == 0.000000) {
                                            trip.put("AddressVerified", String.valueOf(0));
                                        } else {
                                            trip.put("AddressVerified", String.valueOf(1));
                                        }
                                    }
                                }
                            } else {
                                // No geocoder result: the trip is saved unverified and has no
                                // Latitude or Longitude keys at all.
                                trip.put("AddressVerified", String.valueOf(0));
                            }
                        }
                    } catch (Exception e) {
                        // An exception here is printed and the save still goes on with whatever
                        // keys were already put.
                        e.printStackTrace();
                    }
                } else {
                    // Coordinates already known, from the device location, a picked place or the
                    // stored trip, are sent unchanged.
                    trip.put("Latitude", latitude);
                    trip.put("Longitude", longitude);
                    try {
                        if (latitude != null && !latitude.isEmpty() && longitude != null && !longitude.isEmpty()) {
                            double strLatitude = Double.parseDouble(this.latitude);
                            double strLongitude = Double.parseDouble(this.longitude);
                            if (strLatitude == 0.000000 || strLongitude == 0.000000) {
                                trip.put("AddressVerified", String.valueOf(0));
                            } else {
                                trip.put("AddressVerified", String.valueOf(1));
                            }
                        } else {
                            trip.put("AddressVerified", String.valueOf(0));
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        trip.put("AddressVerified", String.valueOf(0));
                    }
                }
                if (ringProgressDialog != null && ringProgressDialog.isShowing()) {
                    ringProgressDialog.dismiss();
                }
                // The title chooses the start or stop delegate call; isLocationEdit and the
                // favorites box state are forwarded with the trip.
                if (title.toUpperCase().equalsIgnoreCase(context.getString(R.string.leaves_from))) {
                    locationDialogViewDelegates.onLocationDialogDoneClick_Start(trip, checkFavorites.isChecked(), isLocationEdit);
                } else {
                    locationDialogViewDelegates.onLocationDialogDoneClick_Stop(trip, checkFavorites.isChecked(), isLocationEdit);
                }
                // When a favorite is being edited, the old entry is removed only after the new
                // data has been handed over.
                if (editFavoritesLocation != null) {
                    locationDialogViewDelegates.removeFavoriteLocation(editFavoritesLocation);
                }
                // Closes the dialog, then stops location updates so no callback stays registered.
                dismiss();
                disConnect();
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the form from the device location. A null location shows a toast and changes nothing.
     * Otherwise the Geocoder is asked for up to three addresses and the first is used: its full
     * first line becomes the description, and the street is the thoroughfare, else the
     * sub-locality, else the locality. The city comes from the sub-admin area, then the zip, then
     * the state row. An IOException from the Geocoder is printed and leaves the fields as they
     * were.
     */
    private void updateLeavesLocation(Location mLastLocation) {
        double latitude, longitude;
        try {
            if (mLastLocation == null) {
                Toast.makeText(context, "Couldn't get the location. Make sure location is enabled on the device", Toast.LENGTH_SHORT).show();
            } else {
                latitude = mLastLocation.getLatitude();
                longitude = mLastLocation.getLongitude();
                List<Address> addresses = null;
                try {
                    Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                    addresses = geocoder.getFromLocation(latitude, longitude, 3);
                    if (addresses != null && addresses.size() > 0) {
                        Address address = addresses.get(0);
                        if (address.getAddressLine(0) != null)
                            editDescription.setText(address.getAddressLine(0));
                        // The street is locked once filled; typing cannot change it until the
                        // search icon clears it, which also re-enables it.
                        autoCompleteStreet.setEnabled(false);
                        // Coordinates are dropped until the end of the fill, so the city and zip
                        // watchers do not blank the new street.
                        this.latitude = null;
                        this.longitude = null;
                        if (address.getThoroughfare() != null)
                            autoCompleteStreet.setText(address.getThoroughfare());
                        else if (address.getSubLocality() != null)
                            autoCompleteStreet.setText(address.getSubLocality());
                        else
                            autoCompleteStreet.setText(address.getLocality());
                        autoCompleteStreet.dismissDropDown();
                        leavesState = address.getAdminArea();
                        leavesStreet = address.getSubLocality();
                        leavesZip = address.getPostalCode();
                        leavesCity = address.getSubAdminArea();
                        editCity.setText(address.getSubAdminArea());
                        editZip.setText(address.getPostalCode());
                        try {
                            // A non-US address gives a null code, which maps to -1 and selects the
                            // placeholder row, so save asks for a state before it goes on.
                            String code = this.getUSStateCode(address);
                            int selectedStatePosition = getStatecodeIndex(code);
                            // The spinner may report the selection inside setSelection, so the
                            // flag that protects the filled street and coordinates goes up first,
                            // and only when the position changes, since no event comes otherwise.
                            isStateSelected = spinnerState.getSelectedItemPosition() != (selectedStatePosition != -1 ? selectedStatePosition : 0);
                            if (selectedStatePosition != -1)
                                spinnerState.setSelection(selectedStatePosition);
                            else
                                spinnerState.setSelection(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Coordinates are restored only after city, zip and state are set, so the
                        // watchers and a spinner event cannot clear them.
                        this.latitude = "" + latitude;
                        this.longitude = "" + longitude;
                        isManual = true;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * activityAborted, activityCompleted, activityLogout, activityStarted and activityStopped post
     * empty runnables; only activityDone does work.
     */
    @Override
    public void activityAborted(final String message) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void activityCompleted() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void activityDone() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {

                    // Expects a MileagePlaceList under "mData" in extras. It sets the street, city
                    // and the separate state text field, not the spinner. The coordinates are
                    // assigned after the city text, so the city watcher cannot null them.
                    MileagePlaceList place = (MileagePlaceList) extras.get("mData");
                    if (place != null) {
                        autoCompleteStreet.setText(place.getPlaceName());
                        editCity.setText(place.getPlaceCity());
                        editState.setText(place.getPlaceState());
                        latitude = place.getLatitude();
                        longitude = place.getLongitude();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });
    }

    @Override
    public void activityLogout() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void activityStarted() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void activityStopped(final String message) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Clears the text fields only. The spinner, time, favorites box and coordinate strings are not
     * reset here directly.
     */
    public void clearallValues() {
        autoCompleteStreet.clearListSelection();
        autoCompleteStreet.clearComposingText();
        editAddress.setText("");
        editCity.setText("");
        editDescription.setText("");
        editZip.setText("");
    }

    /**
     * Stops the location updates.
     */
    public void disConnect() {
        try {
            mFusedlocationClient.removeLocationUpdates(mLocationCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes the form read-only; the state spinner, favorites box and save button stay enabled.
     */
    public void disableButtons() {
        editDescription.setEnabled(false);
        editAddress.setEnabled(false);
        editState.setEnabled(false);
        editCity.setEnabled(false);
        editZip.setEnabled(false);
        imgBtnCurrentLoc.setEnabled(false);
        imgBtnStartStopTime.setEnabled(false);
        autoCompleteStreet.setEnabled(false);
        txtStartStoptime.setEnabled(false);
        vgCurrentLocatioon.setEnabled(false);
    }

    /**
     * Current-location path. Without fine-location permission it only requests it, and the user
     * has to tap again after granting. The client from fetchLocation is reused when present. A
     * cached last location fills the form at once; when there is none, updates start and the form
     * stays unfilled until a later tap finds a fix.
     */
    public void displayLeavesLocation() {
        try {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
            } else {
                if (mFusedlocationClient == null)
                    mFusedlocationClient = LocationServices.getFusedLocationProviderClient(context);

                mFusedlocationClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        mLastLocation = location;
                        if (mLastLocation == null) {
                            startLocationUpdates();
                        }
                        if (mLastLocation != null) {
                            updateLeavesLocation(mLastLocation);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must be called before save for the old favorite to be removed after saving.
     */
    public void editFavorite(MileageIndividual_FavoritesLocation favoriteLocation) {
        editFavoritesLocation = favoriteLocation;
    }

    /**
     * To fetch the initial location.
     */
    public void fetchLocation() {

        // Preloads mLastLocation when the dialog opens.
        try {
            // Asks for permission as soon as the dialog opens. The client created here is the one
            // displayLeavesLocation reuses and disConnect detaches from.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
            } else {
                mFusedlocationClient = LocationServices.getFusedLocationProviderClient(context);
                mFusedlocationClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        mLastLocation = location;
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the live map, so a caller can put "mData" into it before activityDone reads it.
     */
    @Override
    public HashMap<String, Object> getExtra() {
        return extras;
    }

    /**
     * Joins the address lines, each after a space, and only when the text contains "USA". It then
     * scans the upper-cased text before the first "USA" for two capital letters standing between
     * spaces and keeps the last match. Example: " 1 Main St, Albany, NY 12207, USA" gives "NY",
     * because "ST," is followed by a comma and does not match. Without "USA", or on an exception,
     * it returns null.
     */
    private String getUSStateCode(Address address) {
        StringBuilder addressString = new StringBuilder();
        try {
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                if (address.getAddressLine(i) != null) {
                    addressString.append(" ");
                    addressString.append(address.getAddressLine(i));
                }
            }
            Pattern pattern = Pattern.compile(" [A-Z]{2} ");
            String code = null;
            if (addressString.toString().contains("USA")) {
                Matcher matcher = pattern.matcher(addressString.toString().toUpperCase().substring(0, addressString.toString().toUpperCase().indexOf("USA")));
                while (matcher.find()) {
                    code = matcher.group().trim();
                }
                return code;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Looks up the state name, ignoring case, in the shared InvoiceVendorStates list and returns
     * its code. When no name matches or the list is empty, the input comes back unchanged, so a
     * null name returns null.
     */
    public String getStateCode(String stateName) {
        try {
            ArrayList<InvoiceVendorStates> invoiceVendorStatesList = new ArrayList<>();
            invoiceVendorStatesList = InvoiceVendorStates.getInstance().getInvoiceVendorStatesArrayList();
            if (invoiceVendorStatesList != null && !invoiceVendorStatesList.isEmpty()) {
                for (InvoiceVendorStates vendorStates : invoiceVendorStatesList) {
                    if (vendorStates.getStateName() != null && stateName != null) {
                        if (vendorStates.getStateName().equalsIgnoreCase(stateName.toUpperCase())) {
                            return vendorStates.getStateCode();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stateName;
    }

    /**
     * Cancel stops updates and dismisses without calling the delegate. The current-location row
     * and button share one path that requires the GPS provider, and the time icon and time text
     * both open the picker.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.btnCancel:
                    disConnect();
                    dismiss();
                    break;
                case R.id.linearCurrentLocation:
                case R.id.imgBtnCurrentLocation:
                    if (!new CommonUtils(context).gpsProviderEnabled()) {
                        showONGPSDailog();
                    } else {
                        displayLeavesLocation();
                    }
                    break;
                case R.id.imgbtnStartStopTime:
                case R.id.textviewStartStoptime:
                    onStartStoptimeClick();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_addlocation_details);
        // Resizes the dialog when the keyboard opens, so the lower fields stay reachable.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        try {
            // The view lookups must follow setContentView, because findViewById searches the
            // content that was just set.
            initialization();
            commonUtils = new CommonUtils(context);
            extras = new HashMap<>();
            mHandler = new Handler();
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context.getString(R.string.progress_message));
            fetchLocation();
            // The adapter gets this dialog as its delegate, so a place lookup ends in
            // placeSearchComplete or placeSearchError.
            placeFillAdapter = new MileagePlaceFillAdapter(context, android.R.layout.simple_list_item_1, this);
            autoCompleteStreet.setAdapter(placeFillAdapter);
            autoCompleteStreet.setOnItemClickListener(this);
            TextView textview = findViewById(R.id.locationHead_TextView);
            textview.setText(title);
            // The same title test chooses the start or stop delegate call at save.
            if (title.equalsIgnoreCase(context.getString(R.string.leaves_from))) {
                labelStartStopTime.setText("Start Time");
                labelDescription.setText("Starting Point");
            } else {
                labelStartStopTime.setText("Stop Time");
                labelDescription.setText("Destination");
            }
            spinnerState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Programmatic setSelection calls raise isStateSelected first, so the event
                    // they cause keeps the street and coordinates. A user pick while coordinates
                    // are set clears both, so the address is geocoded again on save. Each event
                    // resets the flag, so it covers exactly one selection. The spinner may report
                    // a selection again later; a repeat of the last position is no pick.
                    if (!isStateSelected && latitude != null && longitude != null && position != statePosition) {
                        autoCompleteStreet.setText("");
                        latitude = null;
                        longitude = null;
                    }
                    isStateSelected = false;
                    statePosition = position;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // Any city edit while coordinates exist clears the street and both coordinates, so the
            // typed address is geocoded at save. Code that fills the city must null the
            // coordinates first or set them afterwards, as the lookup paths do.
            editCity.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (latitude != null && longitude != null) {
                        autoCompleteStreet.setText("");
                        latitude = null;
                        longitude = null;
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            // Same rule for the zip: a change while coordinates exist drops the street and
            // coordinates.
            editZip.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (latitude != null && longitude != null) {
                        autoCompleteStreet.setText("");
                        latitude = null;
                        longitude = null;
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            // Switches the icon between search (empty street) and clear (street present). Emptying
            // the street re-enables the field.
            autoCompleteStreet.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    Drawable drawable;
                    if (s.toString().isEmpty()) {
                        autoCompleteStreet.setEnabled(true);
                        drawable = ContextCompat.getDrawable(context, R.drawable.ic_search_add_location);
                    } else {
                        drawable = ContextCompat.getDrawable(context, R.drawable.ic_search_close_24);
                    }

                    imageViewStreetSearch.setImageDrawable(drawable);
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            // The icon acts only while a street is shown. It drops the coordinates so a
            // replacement street is geocoded, unlocks the field and opens the keyboard.
            imageViewStreetSearch.setOnClickListener(view -> {
                if (!autoCompleteStreet.getText().toString().isEmpty()) {
                    autoCompleteStreet.setText("");
                    latitude = null;
                    longitude = null;
                    autoCompleteStreet.setEnabled(true);
                    autoCompleteStreet.requestFocus();
                    commonUtils.showKeyboard(context, view);
                }
            });

            imgBtnCurrentLoc.setOnClickListener(this);
            imgBtnStartStopTime.setOnClickListener(this);
            txtStartStoptime.setOnClickListener(this);
            imgBtnBack.setOnClickListener(this);
            vgCurrentLocatioon.setOnClickListener(this);

            // The shared list is copied, so inserting the placeholder changes only this dialog's
            // list. Row 0 is then the placeholder and NY becomes the default when the list holds
            // it; otherwise the spinner stays on row 0.
            InvoiceVendorStates vendorStates = InvoiceVendorStates.getInstance();
            stateList = new ArrayList<>();
            stateList.addAll(vendorStates.getInvoiceVendorStatesArrayList());
            addSelecttoStateList();
            int stateIndex = getStatecodeIndex("NY");
            StateListAdapter stateListAdapter = new StateListAdapter(context, R.layout.spinner_items, stateList);
            spinnerState.setAdapter(stateListAdapter);
            if (stateIndex != -1)
                spinnerState.setSelection(stateIndex);
            // Raised so the selection event from this initial setup is treated as made by code and
            // clears nothing.
            isStateSelected = true;
            checkFavorites.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // The first change event, whatever its source, skips the checks. After that,
                    // checking the box with fields missing unchecks it and lists them; for
                    // example, an empty description and city give "1.Description.<br>2.City.<br>".
                    if (b && !isFirstLoad) {
                        String message = "";
                        int count = 0;
                        if (editDescription.getText().toString().trim().equalsIgnoreCase("")) {
                            count++;
                            message = message + (count) + ".Description.<br>";
                        }
                        if (autoCompleteStreet.getText().toString().trim().equalsIgnoreCase("")) {
                            message = message + (count + 1) + ".Street.<br>";
                            count++;
                        }
                        if (editCity.getText().toString().trim().equalsIgnoreCase("")) {
                            message = message + (count + 1) + ".City.<br>";
                            count++;
                        }
                        // StateListAdapter uses positions as item ids, so id 0 is the placeholder
                        // row.
                        if (spinnerState.getSelectedItemId() == 0) {
                            message = message + (count + 1) + ".State.<br>";
                            count++;
                        }
                        if (editZip.getText().toString().trim().equalsIgnoreCase("")) {
                            message = message + (count + 1) + ".Zip.<br>";
                        }
                        if (!message.equalsIgnoreCase("")) {
                            compoundButton.setChecked(false);
                            message = "Please fill <p>" + message;
                            commonUtils.showCustomAlertDailog(context.getString(R.string.alert_title) , message);
                        }

                    }
                    isFirstLoad = false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Attached outside the try block above, so save still works if an earlier setup step
        // threw.
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Checks run in order: state picked; description or street present; time
                    // present when required; not an unchanged duplicate favorite; all favorite
                    // fields present when the box is checked. The first failure alerts and stops
                    // the save.
                    if (spinnerState.getSelectedItemPosition() == 0) {
                        commonUtils.showCustomAlertDailog(context.getString(R.string.alert_title), "Please select State code");
                    } else if (editDescription.getText().toString().trim().equalsIgnoreCase("") && autoCompleteStreet.getText().toString().trim().equalsIgnoreCase("")) {
                        String message = "";
                        if (title.equalsIgnoreCase(context.getString(R.string.leaves_from)))
                            message = "Start Location";
                        else
                            message = "Stop Location";
                        commonUtils.showCustomAlertDailog(context.getString(R.string.alert_title), "Please add " + message);
                    } else if ((txtStartStoptime.getText().toString().trim().equalsIgnoreCase("")) && (isTimeRequired == 1)) {
                        String message = "";
                        if (title.toUpperCase().equalsIgnoreCase(context.getString(R.string.leaves_from)))
                            message = "Start time";
                        else
                            message = "Stop time";
                        commonUtils.showCustomAlertDailog(context.getString(R.string.alert_title), "Please add " + message);
                    } else if ((isFavoriteExist())&&(!isTimeEdited())) {
                        commonUtils.showCustomAlertDailog(context.getString(R.string.alert_title), "Already added to favorite list");
                    } else {
                        if (checkFavorites.isChecked() == true) {
                            String message = "";
                            int count = 0;
                            if (editDescription.getText().toString().trim().equalsIgnoreCase("")) {
                                count++;
                                message = message + (count) + ".Description.<br>";
                            }
                            if (autoCompleteStreet.getText().toString().trim().equalsIgnoreCase("")) {
                                message = message + (count + 1) + ".Street.<br>";
                                count++;
                            }
                            if (editCity.getText().toString().trim().equalsIgnoreCase("")) {
                                message = message + (count + 1) + ".City.<br>";
                                count++;
                            }
                            if (spinnerState.getSelectedItemId() == 0) {
                                message = message + (count + 1) + ".State.<br>";
                                count++;
                            }
                            if (editZip.getText().toString().trim().equalsIgnoreCase("")) {
                                message = message + (count + 1) + ".Zip.<br>";
                            }
                            if (!message.equalsIgnoreCase("")) {
                                commonUtils.showHtmlAlertDailogWithMultiplelineText(context.getString(R.string.alert_title), "Please fill these fields for adding as favorites", message);
                                return;
                            }
                        }
                        // Address fields and time go into the map; updateLatLong adds Latitude,
                        // Longitude and AddressVerified before the delegate receives it.
                        int stateIndex = spinnerState.getSelectedItemPosition();
                        String stateCode = stateList.get(stateIndex).getStateCode();
                        String isManualEntry = isManual ? "TRUE" : "FALSE";
                        HashMap<String, String> trip = new HashMap<>();
                        trip.put("Description", editDescription.getText().toString().trim());
                        trip.put("Address", autoCompleteStreet.getText().toString().trim());
                        trip.put("City", editCity.getText().toString().trim());
                        trip.put("State", stateCode);
                        trip.put("Zip", editZip.getText().toString().trim());
                        // This is null when no time was picked and no stored trip supplied one.
                        trip.put("StartStopTime", startStopTime);
                        trip.put("isManual", isManualEntry);
                        updateLatLong(trip);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Requests details for the picked place ID; the progress dialog stays up until
     * placeSearchComplete or placeSearchError dismisses it.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        try {
            String placeID = String.valueOf(placeFillAdapter.getItem(i).placeId);
            placeFillAdapter.getLocationDetails(placeID);
            if (progressDialog != null && !progressDialog.isShowing())
                progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps only the first location received while none is stored; later ones are ignored here.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (mLastLocation == null) {
            mLastLocation = location;
        }
    }

    /**
     * Parses shown text like "03:05 PM" into hour 3, minute 5 and am_pm "PM", and
     * showTimePickerDialog then opens at 15:05. With no time shown, the current hour of day is
     * used, and am_pm is still "" before any time is shown, so that hour passes through unchanged.
     * Malformed text throws, the exception is printed, and no picker appears.
     */
    public void onStartStoptimeClick() {
        try {
            int hr, min;
            String time = txtStartStoptime.getText().toString().trim();
            if (time.length() > 0) {
                String[] temp = time.split(" ");
                am_pm = temp.length > 1 ? temp[1].toUpperCase() : "";
                time = temp[0];
                String[] starttime = time.split(":");
                hr = Integer.parseInt(starttime[0]);
                min = Integer.parseInt(starttime[1]);
                showTimePickerDialog(hr, min, "From", txtStartStoptime);
            } else {

                final Calendar c = Calendar.getInstance();
                hr = c.get(Calendar.HOUR_OF_DAY);
                min = c.get(Calendar.MINUTE);
                showTimePickerDialog(hr, min, "From", txtStartStoptime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops location updates whenever the dialog stops, not only on save or cancel.
     */
    @Override
    protected void onStop() {
        super.onStop();
        disConnect();
    }

    /**
     * Fills the form from a picked place; null parts become "". Description, city and zip are
     * written before the new street and coordinates, so the watchers can only clear values that
     * are about to be replaced. A place with no street drops the coordinates, so save geocodes the
     * typed address.
     */
    @Override
    public void placeSearchComplete(GeoLocationAddress placeDetails) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (placeDetails != null) {
            String zipCode = placeDetails.getPostalCode() != null ? placeDetails.getPostalCode() : "";
            String city = placeDetails.getCity() != null ? placeDetails.getCity() : "";
            String state = placeDetails.getState() != null ? placeDetails.getState() : "";
            String description = placeDetails.getDescription() != null ? placeDetails.getDescription() : "";
            String street = placeDetails.getStreet() != null ? placeDetails.getStreet() : "";

            editDescription.setText(description);
            editCity.setText(city);
            editZip.setText(zipCode);
            autoCompleteStreet.setEnabled(false);
            autoCompleteStreet.setText(street);
            autoCompleteStreet.dismissDropDown();
            latitude = placeDetails.getLatitude() + "";
            longitude = placeDetails.getLongitude() + "";
            int previousStateIndex = spinnerState.getSelectedItemPosition();
            int stateIndex = getStatecodeIndex(placeDetails.getStateCode());
            // The spinner reports a new selection only when its position actually changes, so the
            // guard flag is raised only in that case. If it were raised with no event to consume
            // it, the user's next state change would keep the old street and coordinates. A lookup
            // of -1 selects row 0 and is compared as row 0. It is raised before
            // setSelection, which may report the selection at once.
            isStateSelected = previousStateIndex != (stateIndex != -1 ? stateIndex : 0);
            if (stateIndex != -1)
                spinnerState.setSelection(stateIndex);
            else
                spinnerState.setSelection(0);
            isManual = true;
            if (street.isEmpty()) {
                latitude = null;
                longitude = null;
            }
        }
    }

    /**
     * Closes the progress dialog and shows the error text in a toast.
     */
    @Override
    public void placeSearchError(String errorMsg) {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Prefills the form from a stored trip, using its start or stop fields according to the title.
     * The views come from onCreate, so this must follow show(). The coordinates are read last,
     * after city and zip. A stored street locks the street field. While editing, the favorites box
     * is hidden.
     */
    public void setFieldValues(MileageTrip trip, boolean isLocationEdit) {
        try {
            this.mileageTrip = trip;
            this.isLocationEdit = isLocationEdit;
            if (title.equalsIgnoreCase(context.getString(R.string.leaves_from))) {
                startStopTime = trip.getStartTimeOfTrip();
                editDescription.setText(trip.getStartTrip());
                editCity.setText(trip.getStartCity());
                try {
                    int index = getStatecodeIndex(trip.getStartState());
                    if (index != -1)
                        spinnerState.setSelection(index);
                    else
                        spinnerState.setSelection(0);
                    // Raised so the selection event from this prefill is treated as made by code
                    // and keeps the street and coordinates.
                    isStateSelected = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                editZip.setText(trip.getStartPostalCode());
                String startTime = "";
                if (trip.getStartTimeOfTrip() != null && !trip.getStartTimeOfTrip().equalsIgnoreCase(""))
                    startTime = commonUtils.getTimefromDateTime(trip.getStartTimeOfTrip());
                txtStartStoptime.setText(startTime);
                // setChecked fires the favorites listener only when the value changes; when that
                // is the first event, isFirstLoad skips validation.
                checkFavorites.setChecked(trip.isStartFavorites());
                if (!trip.getStartStreet().equalsIgnoreCase("")) {
                    autoCompleteStreet.setText(trip.getStartStreet());
                    autoCompleteStreet.setEnabled(false);
                }
            } else {
                startStopTime = trip.getStopTimeOfTrip();
                editDescription.setText(trip.getStopTrip());
                editCity.setText(trip.getStopCity());
                try {
                    int index = getStatecodeIndex(trip.getStopState());
                    if (index != -1)
                        spinnerState.setSelection(index);
                    else
                        spinnerState.setSelection(0);
                    isStateSelected = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                editZip.setText(trip.getStopPostalCode());
                String stopTime = "";
                if (trip.getStopTimeOfTrip() != null && !trip.getStopTimeOfTrip().equalsIgnoreCase(""))
                    stopTime = commonUtils.getTimefromDateTime(trip.getStopTimeOfTrip());
                txtStartStoptime.setText(stopTime);
                checkFavorites.setChecked(trip.isStopFavorites());
                if (!trip.getStopStreet().equalsIgnoreCase("")) {
                    autoCompleteStreet.setText(trip.getStopStreet());
                    autoCompleteStreet.setEnabled(false);
                }
            }
            if (title.equalsIgnoreCase(context.getString(R.string.leaves_from))) {
                // Stored doubles become strings, for example 40.7 gives "40.7"; a stored 0.0 gives
                // "0.0", which updateLatLong treats as missing and geocodes.
                latitude = trip.getStartLatitude() + "";
                longitude = trip.getStartLongitude() + "";
            } else {
                latitude = trip.getStopLatitude() + "";
                longitude = trip.getStopLongitude() + "";
            }
            if (isLocationEdit)
                checkFavorites.setVisibility(View.GONE);
            fetchLocation();
            placeFillAdapter = new MileagePlaceFillAdapter(context, android.R.layout.simple_list_item_1, this);
            autoCompleteStreet.setAdapter(placeFillAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showTimePickerDialog(int hour, int min, String timeTo, TextView timeText) {
        try {

            // Converts to 24-hour time using am_pm read from the shown time: 12 AM
            // becomes 0, 12 PM stays 12, 3 PM becomes 15.
            if (am_pm.equals("AM") && hour == 12)  //AM case
                hour -= 12;
            else if (am_pm.equals("PM") && hour != 12)           //PM case
                hour += 12;

            // Initialize a new TimePickerDialog instance and listener
            TimePickerDialog tpd = new TimePickerDialog(context,
                    new TimePickerDialog.OnTimeSetListener() {
                        // The picker runs in 12-hour mode. The chosen time is applied to today's
                        // Calendar, so the date and seconds stay those of the current moment.
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            Calendar calNow = Calendar.getInstance();
                            calNow.set(Calendar.HOUR_OF_DAY, hourOfDay);
                            calNow.set(Calendar.MINUTE, minute);
                            // am_pm comes from the Calendar rather than from the formatted text,
                            // so it is "AM" or "PM" whatever the locale, and onStartStoptimeClick
                            // can parse it back.
                            am_pm = calNow.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM";

                            SimpleDateFormat df = new SimpleDateFormat("hh:mm a", Locale.getDefault());

                            String hr = df.format(calNow.getTime());
                            // Takes the 12-hour digits before the colon; 15:05 gives "03", which
                            // stays two digits. With minute 5 padded to "05", the text becomes
                            // "03:05 PM".
                            hr = hr.substring(0, hr.indexOf(':'));
                            String mi = String.valueOf(minute);
                            hr = Integer.parseInt(hr) < 10 ? "" + hr : hr;
                            mi = minute < 10 ? "0" + String.valueOf(minute) : mi;
                            String time = hr + ":" + mi + " " + am_pm;
                            startstopDateTime = calNow;
                            // This full date-time string, not the shown text, is what save sends
                            // as "StartStopTime".
                            startStopTime = commonUtils.getDateTime(calNow);
                            // setting text to TextView
                            timeText.setText(time);

                        }
                    },
                    hour,
                    min,
                    false
            );
            tpd.setTitle("Select Time");
            // Show the TimePickerDialog
            tpd.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After each completed save, exactly one of the start or stop calls is made, from
     * updateLatLong or the warning's Yes button, followed by removeFavoriteLocation when
     * editFavorite supplied a favorite.
     */
    interface LocationDialogViewDelegates {
        void onLocationDialogDoneClick_Start(HashMap<String, String> trip, boolean addToFavorite, boolean isLocationEdit);

        void onLocationDialogDoneClick_Stop(HashMap<String, String> trip, boolean addToFavorite, boolean isLocationEdit);

        void removeFavoriteLocation(MileageIndividual_FavoritesLocation favoriteLocation);
    }

    /**
     * Spinner adapter that shows each row's state code, reuses row views, and uses the position as
     * item id, which the favorites checks rely on for the placeholder at 0.
     */
    private class StateListAdapter extends BaseAdapter {

        Context context;
        int resource;
        ArrayList<InvoiceVendorStates> stateList;

        public StateListAdapter(@NonNull Context context, int resource, ArrayList<InvoiceVendorStates> vendorStatesArrayList) {
            this.context = context;
            this.resource = resource;
            this.stateList = vendorStatesArrayList;
        }

        @Override
        public int getCount() {
            return stateList.size();
        }

        @Override
        public Object getItem(int i) {
            return stateList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @NonNull
        @Override
        public View getView(int i, @Nullable View view, @NonNull ViewGroup viewGroup) {
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(resource, viewGroup, false);
            }
            TextView txtStateName = view.findViewById(R.id.cust_view);
            txtStateName.setText(stateList.get(i).getStateCode());
            return view;
        }
    }
}
