/*
 * Collects a mileage trip's "leaves from" and "goes to" places and times, then hands the trip back
 * to the calling activity as a result. Addresses come from typed text, from the adapter's
 * suggestion list, or from the current position via AccessGeoLocation, which this class
 * reverse-geocodes into the street, city, state and zip fields. Start and stop times come from
 * 12-hour TimePickerDialogs, which store both a display string and a value made by
 * CommonUtils.getDateTime. On submit, callSave validates the fields and builds one MileageTrip,
 * plus a reversed copy when round trip is checked. The list goes back under "LOCATION DETAILS"
 * with RESULT_OK.
 */
package com.talbeno.android.everomycareportal.Mileage;

import android.Manifest;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.talbeno.android.everomycareportal.Helper.MileageHelper;
import com.talbeno.android.everomycareportal.Model.MileageTrip;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.Utils.AccessGeoLocation;
import com.talbeno.android.everomycareportal.Utils.BaseAppCompatActivity;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Serves as the callback target for AccessGeoLocation (created with this) and MileageHelper (given
 * this as delegate), and handles its own clicks and suggestion picks.
 */
public class AddLocationActivity extends BaseAppCompatActivity implements AccessGeoLocation.AccessLocationDelegates, View.OnClickListener, AdapterView.OnItemClickListener, CommonViewDelegates {

    /**
     * Created and asked to fetch a location in onCreate; onStop disconnects it.
     */
    AccessGeoLocation geoLocationAccess;

    /**
     * Map shared through getExtra; the suggestion adapter's filter reads the list stored under
     * "mData".
     */
    HashMap<String, Object> extra;
    Context context;
    MileageTrip existingTrip;
    CommonUtils commonUtils;
    MileageHelper mileageHelper;
    Handler handler;

    /**
     * Set by onTimeSet to today's date with the picked hour and minute.
     */
    Calendar startCalendar, stopCalendar;
    /**
     * Values copied into each MileageTrip by callSave; set by the pickers, or from the existing
     * trip when editing.
     */
    String startTimeForWeb, stopTimeForWeb;
    /**
     * Filled by updateLeavesLocation and updateGoesLocation, only when geocoding returns an
     * address; otherwise they stay 0.
     */
    double startLatitude, startLongitude, stopLatitude, stopLongitude;
    /**
     * Read from the "ROUND_TRIP" extra only to preset the checkbox; callSave reads the checkbox,
     * not this field.
     */
    private Boolean roundTrip = false;
    /**
     * Assigned only when the launching intent has extras; getBoolean yields false for a missing
     * key.
     */
    private Boolean singleTrip;

    /**
     * AM/PM of the most recent pick, or of the field whose picker is being opened (empty when the
     * hour is already 0-23). showTimePickerDialog uses it to turn a 12-hour hour back into 0-23.
     */
    private String am_pm = "";
    /**
     * Request code sent with the fine-location permission request in onCreate.
     */
    private static final int REQUEST_LOCATION = 2;
    private static final int PLACE_AUTOCOMPLETE_REQUEST_CODE = 1100;

    EditText startDescription, startAddressField,
            stopDescription, stopAddressField, startCityField,
            startStateField, startZipField, stopCityField, stopStateField, stopZipField;
    AutoCompleteTextView startAddressAutoComplete, stopAddressAutoComplete;
    ImageButton startLocationButton, stopLocationButton;
    TextView startTimeView, stopTimeView;
    CheckBox roundTripCheckBox;
    TextView submitButton;
    /**
     * callSave reloads these from the text fields before validating, so values written by the
     * geocoding callbacks matter only through the fields they also fill.
     */
    String startStreet, startCity, startState, startPostalCode, stopStreet, stopCity, stopState, stopPostalCode;

    /**
     * Finishes without setResult, so the caller receives RESULT_CANCELED and no trip.
     */
    public void onBackButton_Click(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initialization, because findViewById returns null until it
        // is.
        setContentView(R.layout.add_location_activity);
        try {

            // Intent extras decide whether the checkbox is shown and preset, and whether the form
            // starts filled from an existing trip.
            if (getIntent() != null && getIntent().getExtras() != null) {
                singleTrip = getIntent().getExtras().getBoolean("SINGLE_TRIP");
                if (getIntent().getParcelableExtra("MILEAGE") != null)
                    existingTrip = getIntent().getParcelableExtra("MILEAGE");
                roundTrip = getIntent().getExtras().getBoolean("ROUND_TRIP");
            }

            // Runs before anything below touches a view field, because these fields are null until
            // it runs.
            initialization();
            context = this;
            commonUtils = new CommonUtils(context);
            extra = new HashMap<>();
            handler = new Handler();
            mileageHelper = new MileageHelper(this, this);

            geoLocationAccess = new AccessGeoLocation(context, this);
            // Asks for a location as soon as the screen opens, before the permission check below.
            geoLocationAccess.fetchLocation();
            startAddressField.setOnClickListener(this);
            startLocationButton.setOnClickListener(this);
            stopLocationButton.setOnClickListener(this);
            submitButton.setOnClickListener(this);
            // The permission request is asynchronous; onCreate continues without waiting for the
            // user's answer.
            int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                // Request location permission
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
            }

            // Only single trips offer the round-trip option.
            if (singleTrip)
                roundTripCheckBox.setVisibility(View.VISIBLE);
            else
                roundTripCheckBox.setVisibility(View.GONE);

            if (roundTrip)
                roundTripCheckBox.setChecked(true);
            else
                roundTripCheckBox.setChecked(false);

            // Each address box gets its own adapter instance, but both read the same "mData" list
            // from extra.
            startAddressAutoComplete.setAdapter(new GooglePlacesAutocompleteAdapter(this, R.layout.spinner_items));
            startAddressAutoComplete.setOnItemClickListener(this);
            stopAddressAutoComplete.setAdapter(new GooglePlacesAutocompleteAdapter(this, R.layout.spinner_items));
            stopAddressAutoComplete.setOnItemClickListener(this);
            // Edit mode: copies every stored field of the passed trip into the form, so a submit
            // without changes returns the same values.
            if (existingTrip != null) {
                startTimeView.setText(existingTrip.getStartTimeOfTrip());
                startTimeForWeb = existingTrip.getStartTimeOfTrip();
                startDescription.setText(existingTrip.getStartTrip());
                startCityField.setText(existingTrip.getStartCity());
                startAddressAutoComplete.setText(existingTrip.getStartStreet());
                startStateField.setText(existingTrip.getStartState());
                startZipField.setText(existingTrip.getStartPostalCode());
                stopTimeView.setText(existingTrip.getStopTimeOfTrip());
                stopTimeForWeb = existingTrip.getStopTimeOfTrip();
                stopDescription.setText(existingTrip.getStopTrip());
                stopAddressAutoComplete.setText(existingTrip.getStopStreet());
                stopCityField.setText(existingTrip.getStopCity());
                stopStateField.setText(existingTrip.getStopState());
                stopZipField.setText(existingTrip.getStopPostalCode());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds each view field to its layout id; must run after setContentView.
     */
    private void initialization() {
        submitButton = (TextView) findViewById(R.id.addnewSubmitButton);
        startDescription = (EditText) findViewById(R.id.editTextLeavesDescription);
        startAddressField = (EditText) findViewById(R.id.editTextLeavesAddress);
        stopDescription = (EditText) findViewById(R.id.editTextGoesDescription);
        stopAddressField = (EditText) findViewById(R.id.editTextGoesAddress);
        startCityField = (EditText) findViewById(R.id.editTextLeavesCity);
        startStateField = (EditText) findViewById(R.id.editTextLeavesState);
        startZipField = (EditText) findViewById(R.id.editTextLeavesZip);
        stopCityField = (EditText) findViewById(R.id.editTextGoesCity);
        stopStateField = (EditText) findViewById(R.id.editTextGoesState);
        stopZipField = (EditText) findViewById(R.id.editTextGoesZip);
        startLocationButton = (ImageButton) findViewById(R.id.imgBtnLeavesCurrentLocation);
        stopLocationButton = (ImageButton) findViewById(R.id.imgBtnGoesCurrentLocation);
        startTimeView = (TextView) findViewById(R.id.textviewLeavesStarttime);
        stopTimeView = (TextView) findViewById(R.id.textviewGoesStoptime);
        roundTripCheckBox = (CheckBox) findViewById(R.id.checkBoxRoundTrip);
        startAddressAutoComplete = (AutoCompleteTextView) findViewById(R.id.autoCompleteLeavesAddress);
        stopAddressAutoComplete = (AutoCompleteTextView) findViewById(R.id.autoCompleteGoesAddress);
    }

    /**
     * Opens the start-time picker at the time currently shown. The text "2:05 PM" splits into hr
     * 2, min 5 and am_pm "PM", and showTimePickerDialog turns this into 14:05. Empty text uses the
     * current 0-23 hour with am_pm "", so no conversion is applied. Text that does not parse
     * throws, is caught, and no picker opens.
     */
    public void onLeavesStarttimeClick(View v) {
        try {
            String field = startTimeView.getText().toString().trim();
            int hr = 0;
            int min = 0;
            if (field.length() > 0) {
                String time = field.split(" ")[0];
                String t[] = time.split(":");
                hr = Integer.parseInt(t[0]);
                min = Integer.parseInt(t[1]);
                String parts[] = field.split(" ");
                am_pm = parts.length > 1 ? parts[1] : "";
                showTimePickerDialog(hr, min, "From", startTimeView);
            } else {
                final Calendar c = Calendar.getInstance();
                hr = c.get(Calendar.HOUR_OF_DAY);
                min = c.get(Calendar.MINUTE);
                am_pm = "";
                showTimePickerDialog(hr, min, "From", startTimeView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same parsing as onLeavesStarttimeClick, for the stop-time view; the "To" source makes the
     * picker write stopCalendar and stopTimeForWeb.
     */
    public void onStoptimeClick(View v) {
        try {
            String field = stopTimeView.getText().toString().trim();
            int hr = 0;
            int min = 0;
            if (field.length() > 0) {
                String time = field.split(" ")[0];
                String t[] = time.split(":");
                hr = Integer.parseInt(t[0]);
                min = Integer.parseInt(t[1]);
                String parts[] = field.split(" ");
                am_pm = parts.length > 1 ? parts[1] : "";
                showTimePickerDialog(hr, min, "To", stopTimeView);
            } else {
                final Calendar c = Calendar.getInstance();
                hr = c.get(Calendar.HOUR_OF_DAY);
                min = c.get(Calendar.MINUTE);
                am_pm = "";
                showTimePickerDialog(hr, min, "To", stopTimeView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the map of objects shared with helpers; "mData" holds the address suggestions.
     */
    @Override
    public HashMap<String, Object> getExtra() {
        return extra;
    }

    /**
     * No work is needed when a helper operation completes.
     */
    @Override
    public void activityCompleted() {

    }

    @Override
    public void activityStarted() {

    }

    /**
     * Posted through the handler created in onCreate, so the toast and logout run on the thread
     * that created it.
     */
    @Override
    public void activityLogout() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Toast.makeText(AddLocationActivity.this, getString(R.string.session_expired), Toast.LENGTH_SHORT).show();
                    (new CommonUtils(AddLocationActivity.this)).logoutApp();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void activityStopped(final String message) {
        // Shows the helper's message as is.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AddLocationActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void activityAborted(String message) {
        // Ignores the message and always shows the generic HTTP error text.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AddLocationActivity.this, getString(R.string.http_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.imgBtnLeavesCurrentLocation:
                    if (new CommonUtils(context).gpsProviderEnabled())
                        geoLocationAccess.displayLeavesLocation();
                    else
                        showONGPSDailog();
                    break;
                case R.id.imgBtnGoesCurrentLocation:
                    if (new CommonUtils(context).gpsProviderEnabled())
                        geoLocationAccess.displayGoesLocation();
                    else
                        showONGPSDailog();
                    break;
                case R.id.addnewSubmitButton:
                    callSave();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Validates the form and returns the trip. Each empty required field adds one line to an HTML
     * message; empty city and zip on the start side give "Please fill <br>Leaves From
     * City.<br>Leaves From Zip.<br>". Descriptions, start time and addresses are trimmed before
     * the check, while city, state and zip are checked as typed. Stop time is not required.
     */
    private void callSave() {
        try {
            String error = "";

            startStreet = startAddressAutoComplete.getText().toString();
            startCity = startCityField.getText().toString();
            startState = startStateField.getText().toString();
            startPostalCode = startZipField.getText().toString();
            stopStreet = stopAddressAutoComplete.getText().toString();
            stopCity = stopCityField.getText().toString();
            stopState = stopStateField.getText().toString();
            stopPostalCode = stopZipField.getText().toString();

            if (startDescription.getText().toString().trim().equalsIgnoreCase(""))
                error += "Leaves From Description.<br>";
            if (startCity.equalsIgnoreCase(""))
                error += "Leaves From City.<br>";
            if (startState.equalsIgnoreCase(""))
                error += "Leaves From State.<br>";
            if (startPostalCode.equalsIgnoreCase(""))
                error += "Leaves From Zip.<br>";

            if (stopDescription.getText().toString().trim().equalsIgnoreCase(""))
                error += "Goes To Description.<br>";
            if (stopCity.equalsIgnoreCase(""))
                error += "Goes To City.<br>";
            if (stopState.equalsIgnoreCase(""))
                error += "Goes To State.<br>";
            if (stopPostalCode.equalsIgnoreCase(""))
                error += "Goes To Zip.<br>";
            if (startTimeView.getText().toString().trim().equalsIgnoreCase(""))
                error += "Start Time.<br>";

            if (startAddressAutoComplete.getText().toString().trim().equalsIgnoreCase(""))
                error += "Leaves From Address.<br>";
            if (stopAddressAutoComplete.getText().toString().trim().equalsIgnoreCase(""))
                error += "Goes To Address.<br>";

            // Any error blocks the result and keeps the activity open so the user can correct the
            // form.
            if (!error.equalsIgnoreCase("")) {
                error = "Please fill <br>" + error;
                CommonUtils commonUtils = new CommonUtils(context);
                commonUtils.showHtmlAlertDailog(getString(R.string.alert_title),
                        error);
            } else {
                // The list always starts with the outbound leg; addRoundTrip may append a second
                // leg.
                ArrayList<MileageTrip> miles = new ArrayList<>();

                MileageTrip miletrip = new MileageTrip();
                miletrip.setStartTrip(startDescription.getText().toString().trim());

                miletrip.setStartStreet(startStreet);
                miletrip.setStartState(startState);
                miletrip.setStartCity(startCity);
                miletrip.setStartPostalCode(startPostalCode);
                miletrip.setStartLatitude(stopLatitude);
                miletrip.setStartLongitude(stopLongitude);
                miletrip.setStartTimeOfTrip(startTimeForWeb);

                miletrip.setStopTrip(stopDescription.getText().toString().trim());

                miletrip.setStopStreet(stopStreet);
                miletrip.setStopState(stopState);
                miletrip.setStopPostalCode(stopPostalCode);
                miletrip.setStopCity(stopCity);
                miletrip.setStopLatitude(startLatitude);
                miletrip.setStopLongitude(startLongitude);
                miletrip.setStopTimeOfTrip(stopTimeForWeb);
                miles.add(miletrip);
                // With round trip checked, addRoundTrip finishes the activity; otherwise the
                // single-leg list is returned here with the flag false.
                if (roundTripCheckBox.isChecked()) {
                    addRoundTrip(miles, true);
                } else {
                    Boolean roundTrip = false;
                    Intent intent = new Intent();
                    // The caller reads the keys "LOCATION DETAILS" and "ROUND TRIP"; these differ
                    // from the underscored keys read from the launching intent.
                    intent.putExtra("LOCATION DETAILS", miles);
                    intent.putExtra("ROUND TRIP", roundTrip);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the return leg and finishes with RESULT_OK. The descriptions and addresses are
     * swapped from the first leg, while the start and stop times are copied unchanged. The flag
     * passed in is written as the "ROUND TRIP" extra; callSave passes true.
     */
    private void addRoundTrip(ArrayList<MileageTrip> miles, Boolean roundTrip) {
        try {

            //////////////// Round Trip/////////////
            MileageTrip miletrip2 = new MileageTrip();
            miletrip2.setStartTrip(stopDescription.getText().toString().trim());

            miletrip2.setStartStreet(stopStreet);
            miletrip2.setStartState(stopState);
            miletrip2.setStartCity(stopCity);
            miletrip2.setStartPostalCode(stopPostalCode);
            miletrip2.setStartLatitude(startLatitude);
            miletrip2.setStartLongitude(startLongitude);
            miletrip2.setStartTimeOfTrip(startTimeForWeb);

            miletrip2.setStopTrip(startDescription.getText().toString().trim());

            miletrip2.setStopStreet(startStreet);
            miletrip2.setStopState(startState);
            miletrip2.setStopPostalCode(startPostalCode);
            miletrip2.setStopCity(startCity);
            miletrip2.setStopLatitude(stopLatitude);
            miletrip2.setStopLongitude(stopLongitude);
            miletrip2.setStopTimeOfTrip(stopTimeForWeb);
            miles.add(miletrip2);
            Intent intent = new Intent();
            intent.putExtra("LOCATION DETAILS", miles);
            intent.putExtra("ROUND TRIP", roundTrip);
            setResult(RESULT_OK, intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a non-cancelable prompt, so the user must press one of its two buttons. OK rechecks
     * the provider and opens the system location settings only if GPS is still off. "Don't track"
     * only dismisses the dialog, as AlertDialog buttons do by default.
     */
    private void showONGPSDailog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    context);
            TextView myMsg = new TextView(context);
            myMsg.setGravity(Gravity.CENTER_HORIZONTAL);
            myMsg.setPadding(8, 8, 8, 8);
            // Set Cancelable False
            builder.setCancelable(false);
            myMsg.setText(context.getString(R.string.alert_title));
            myMsg.setTextSize(20);
            builder.setCustomTitle(myMsg);
            builder.setMessage(R.string.gpsTurnOnText);
            builder.setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                            if (!(new CommonUtils(context).gpsProviderEnabled())) {
                                context.startActivity(new Intent(
                                        Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                            }
                        }
                    });
            builder.setNegativeButton("Don't track",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {

                        }
                    });

            AlertDialog gpsDialog = builder.create();

            gpsDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void activityDone() {

    }

    /**
     * Reverse-geocodes a location into the "goes to" fields. A null location shows a toast. No
     * address, or an IOException from the geocoder service, leaves the fields and coordinates
     * unchanged. getFromLocation is a blocking lookup that runs on the thread that delivers this
     * callback.
     */
    @Override
    public void updateGoesLocation(Location location) {
        try {
            if (location != null) {
                double lat = location.getLatitude();
                double lng = location.getLongitude();
                String addressLine = null;
                String city = null;
                String state = null;
                String zipCode = null;
                try {
                    Geocoder geocoder = new Geocoder(this, Locale.getDefault());
                    // A limit of 1 means only the best match is used.
                    List<Address> addresses = geocoder.getFromLocation(lat, lng, 1);
                    if (addresses != null && addresses.size() > 0) {
                        Address obj = addresses.get(0);
                        // The sub-locality is used as the street text, and the sub-admin area as
                        // the city; either may be null, which leaves the field empty and fails
                        // validation.
                        addressLine = obj.getSubLocality();
                        city = obj.getSubAdminArea();
                        zipCode = obj.getPostalCode();
                        state = obj.getAdminArea();

                        stopAddressAutoComplete.setText(addressLine);
                        stopState = state;
                        stopStreet = addressLine;
                        stopPostalCode = zipCode;
                        stopCity = city;

                        stopAddressField.setText(addressLine);
                        stopStateField.setText(state);
                        stopCityField.setText(city);
                        stopZipField.setText(zipCode);
                        startLatitude = lat;
                        startLongitude = lng;
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            } else {
                Toast.makeText(context, "Couldn't get the location. Make sure location is enabled on the device", Toast.LENGTH_SHORT).show();//Error pop up
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirror of updateGoesLocation for the "leaves from" fields, with the same null, empty-result
     * and IOException handling.
     */
    @Override
    public void updateLeavesLocation(Location location) {

        try {
            if (location != null) {
                double lat = location.getLatitude();
                double lng = location.getLongitude();
                String addressLine = null;
                String city = null;
                String state = null;
                String zipCode = null;
                try {
                    Geocoder geocoder = new Geocoder(this, Locale.getDefault());
                    List<Address> addresses = geocoder.getFromLocation(lat, lng, 1);
                    if (addresses != null && addresses.size() > 0) {
                        Address obj = addresses.get(0);
                        addressLine = obj.getSubLocality();
                        city = obj.getSubAdminArea();
                        zipCode = obj.getPostalCode();
                        state = obj.getAdminArea();

                        startAddressAutoComplete.setText(addressLine);
                        startState = state;
                        startStreet = addressLine;
                        startPostalCode = zipCode;
                        startCity = city;

                        startAddressField.setText(addressLine);
                        startStateField.setText(state);
                        startCityField.setText(city);
                        startZipField.setText(zipCode);
                        stopLatitude = lat;
                        stopLongitude = lng;
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }

            } else {
                Toast.makeText(context, "Couldn't get the location. Make sure location is enabled on the device", Toast.LENGTH_SHORT).show();//Error pop up
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only echoes the picked suggestion in a toast; AutoCompleteTextView itself puts the chosen
     * text into the box.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        try {
            String str = (String) adapterView.getItemAtPosition(position);
            Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a 12-hour picker for the given view. The hour is first turned into 0-23 using am_pm:
     * "12 AM" becomes 0, "3 PM" becomes 15, and "12 PM" stays 12. An empty am_pm means the hour is
     * already 0-23 and is left unchanged. "From" as the source writes the start values; any other
     * source writes the stop values.
     */
    public void showTimePickerDialog(int hr, int min, String source, TextView view) {
        try {

            if (am_pm.equals("AM") && hr == 12) {
                hr = hr - 12;
            } else if (am_pm.equals("PM") && hr != 12) {
                hr = hr + 12;
            }
            final TextView time = view;
            final String from = source;
            TimePickerDialog mTimePicker;
            // The false argument makes the dialog use 12-hour mode.
            mTimePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {

                @Override
                public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                    // Uses today's date, so the saved date-time is always the day the time was
                    // picked.
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.HOUR_OF_DAY, selectedHour);
                    calendar.set(Calendar.MINUTE, selectedMinute);
                    // Taken from the Calendar rather than the locale's marker, so the label is
                    // always "AM" or "PM", which the click handlers parse back.
                    am_pm = (calendar.get(Calendar.AM_PM) == Calendar.AM) ? "AM" : "PM";
                    // Get starting formatted time from calendar
                    String formattedTime = new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(calendar.getTime());

                    //hour will be number like 02,03,04
                    String hour = formattedTime.substring(0, formattedTime.indexOf(':'));

                    //minute will be number like 02, 03, 04
                    String minute = String.valueOf(selectedMinute);

                    // pad the minute to two digits
                    hour = (Integer.parseInt(hour) < 10) ? ("" + hour) : hour;
                    minute = (selectedMinute < 10) ? ("0" + String.valueOf(selectedMinute)) : minute;

                    // For 14:05 the display text is "02:05 PM"; the click handlers parse "02" back
                    // as 2.
                    String finalTime = hour + ":" + minute + " " + am_pm;
                    if (from.equalsIgnoreCase("From")) {
                        // The calendar is kept and converted by CommonUtils.getDateTime for the
                        // value that callSave sends.
                        startCalendar = calendar;
                        startTimeForWeb = commonUtils.getDateTime(startCalendar);
                    } else {
                        stopCalendar = calendar;
                        stopTimeForWeb = commonUtils.getDateTime(stopCalendar);
                    }
                    // Set Starting time in text view
                    time.setText(finalTime);
                }
            }, hr, min, false);
            mTimePicker.setTitle("Select Time");
            mTimePicker.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Releases location access each time the activity leaves the screen, including when
        // location settings are opened.
        geoLocationAccess.disConnect();
    }

    /**
     * Runs no lookup of its own; each filter pass serves whatever list is stored under "mData" in
     * extra at that moment.
     */
    private class GooglePlacesAutocompleteAdapter extends ArrayAdapter<String> {
        private ArrayList<String> resultList;

        private GooglePlacesAutocompleteAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
        }

        @Override
        public int getCount() {
            // A null list, before any filter pass or after an empty one, counts as no suggestions.
            return resultList == null ? 0 : resultList.size();
        }

        @Override
        public String getItem(int index) {
            // The view calls this only for indices below getCount, so resultList is not null here.
            return resultList.get(index);
        }

        @Override
        public Filter getFilter() {
            Filter filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    // A null constraint returns empty results with count 0, which publishResults
                    // treats as no suggestions.
                    FilterResults filterResults = new FilterResults();
                    if (constraint != null) {
                        try {
                            // Runs on the filter's worker thread. It copies the current shared
                            // list; resultList is replaced on the UI thread in publishResults.
                            ArrayList<String> shared = (ArrayList<String>) extra.get("mData");
                            ArrayList<String> copy = shared == null ? null : new ArrayList<>(shared);
                            // Assign the data to the FilterResults
                            filterResults.values = copy;
                            if (copy != null)
                                filterResults.count = copy.size();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    try {
                        // Replaces the whole list on the UI thread; a positive count refreshes the
                        // dropdown, and a count of 0 invalidates it.
                        resultList = results != null ? (ArrayList<String>) results.values : null;
                        if (results != null && results.count > 0) {
                            notifyDataSetChanged();
                        } else {
                            notifyDataSetInvalidated();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            return filter;
        }
    }
}
