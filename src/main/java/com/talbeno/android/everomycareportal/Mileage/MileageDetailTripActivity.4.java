package com.talbeno.android.everomycareportal.Mileage;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.Model.Mileage;
import com.talbeno.android.everomycareportal.Model.MileagePhoto;
import com.talbeno.android.everomycareportal.Model.MileageReferentialData;
import com.talbeno.android.everomycareportal.Model.MileageTherapyData;
import com.talbeno.android.everomycareportal.Model.MileageTrip;
import com.talbeno.android.everomycareportal.Model.MileageVendorData;
import com.talbeno.android.everomycareportal.Model.SDSBudgetProgram;
import com.talbeno.android.everomycareportal.Model.SDSInvoice;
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
import com.google.android.gms.maps.model.LatLng;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for one mileage entry. It loads a saved Mileage record into the form and builds the JSON
 * pieces for favorites, deleted attachments, deleted trips and the route request.
 */
public class MileageDetailTripActivity extends BaseAppCompatActivity implements View.OnClickListener, CommonFullViewDialog.DialogViewDelegates, AdapterView.OnItemSelectedListener, OfflineSyncCompletedBroadcast.SyncDelegates, AddLocationDialog.LocationDialogViewDelegates, OnMapReadyCallback, CommonViewDelegates, MileageDateChangedViewDelegates, DrawMapPath.MapDrawPathDelegates, MileageDetailViewDelegates, FavoritesListAdapter.FavoriteLocationViewDelegates, MileageStartStopTimeDialog.TimeViewDelegates, RefreshTokenViewDelegates {
    private LoginInfo loginInfo;
    private ClientInfo clientInfo;
    private LinearLayout vgAdjustReason;
    private EditText editStartKilometer, editStopKilometer;
    private ViewGroup vgParkingefee;
    private EditText editParkingfee;
    private CommonUtils commonUtils;
    private MileageReferentialData referentialData;
    private EditText editMiles;
    private EditText editAmount;
    private TextView txtComments;
    private TextView txtMileageDate;
    private TextView txtMonthYear, labelMilesCalculateStatus, txtStartTime, txtStopTime, txtDuration;
    private TextView editSource, editDestination;
    private int isMilesAutomatic;
    private Spinner spinnerPaidTo;
    private Spinner spinnerProgram;
    private boolean isParentInvocie = false;
    AddLocationDialog stopLocationDialog;

    private MileageTrip mileageTrip;
    Boolean initialSingleTrip = singleTrip;
    Boolean editLoadingFlag = singleTrip;
    private EditText editAdjustReason;
    public List<MileagePhoto> mileagePhotos = new ArrayList<>();
    private ArrayList<MileagePhoto> deletePhotoLst;
    private ArrayList<MileageTrip> deleteTripList;
    Boolean singleTripSnapshot = singleTrip;
    private Double roundTripAutoMiles;
    private String txtDate;
    private int transportationId = 0;
    private int mappingId = 0;
    private CheckBox checkBoxRoundTrip;
    private Boolean editFirstLoad = singleTrip;

    private boolean disableStaffMileageEdit = false;
    private boolean isMileageAutoCalculate = false;
    private float autoMiles;
    private boolean isAutoMilesRoundTripNo = false;
    private SDSInvoice sdsInvoice;
    private boolean isFieldsDisabled = false;
    private String selectedDate;
    private SDSBudgetProgram invoiceSelectedProgram;

    /**
     * Fills the form from a saved entry. Only the first trip in the record is shown. Any
     * exception, such as an empty trip list or a date string without "-", is caught at the end, so
     * the form may be left partly filled.
     */
    private void fillEditData(Mileage mileageEdit) {
        try {
            editFirstLoad = true;
            editLoadingFlag = true;
            transportationId = mileageEdit.getTransportationID();
            mappingId = mileageEdit.getMappingId();
            // load header data
            String str[] = commonUtils.convertDateForMileagedisplay(mileageEdit.getTransportationDate()).split("-");
            txtMileageDate.setText("" + str[0]);
            txtMonthYear.setText("" + str[1]);
            txtDate = mileageEdit.getTransportationDate();
            txtComments.setText(mileageEdit.getComment());
            mileageTrip = mileageEdit.getMileageTripList().get(0);
            checkBoxRoundTrip.setChecked(mileageTrip.getRoundTrip());


            // Start and stop times are converted to local time on the trip object itself, before
            // they are formatted into the time views below. Reordering these steps would show
            // unconverted times.
            if (this.mileageTrip.getStartTimeOfTrip() != null && !this.mileageTrip.getStartTimeOfTrip().equalsIgnoreCase("")) {
                this.mileageTrip.setStartTimeOfTrip(commonUtils.convertDateTimetoLocal(mileageTrip.getStartTimeOfTrip()));
            }
            if (this.mileageTrip.getStopTimeOfTrip() != null && !this.mileageTrip.getStopTimeOfTrip().equalsIgnoreCase("")) {
                this.mileageTrip.setStopTimeOfTrip(commonUtils.convertDateTimetoLocal(mileageTrip.getStopTimeOfTrip()));
            }

            // A location nickname is preferred; the street is shown only when the nickname is null
            // or empty.
            if (mileageTrip.getStartTrip() != null && !mileageTrip.getStartTrip().equalsIgnoreCase("")) {
                editSource.setText(mileageTrip.getStartTrip());
            } else {
                editSource.setText(mileageTrip.getStartStreet());
            }
            if (mileageTrip.getStopTrip() != null && !mileageTrip.getStopTrip().equalsIgnoreCase("")) {
                editDestination.setText(mileageTrip.getStopTrip());
            } else {
                editDestination.setText(mileageTrip.getStopStreet());
            }
            if (this.mileageTrip.getStartTimeOfTrip() != null && !this.mileageTrip.getStartTimeOfTrip().equalsIgnoreCase("")) {
                //time
                String timestr = commonUtils.convertDatetimefromWebtoTime(this.mileageTrip.getStartTimeOfTrip());
                txtStartTime.setText(timestr);

            } else {
                // The "00:00" placeholder has no AM/PM marker, so getDuration cannot parse it with
                // "hh:mm a" and the duration comes out empty.
                txtStartTime.setText("00:00");
            }
            if (this.mileageTrip.getStopTimeOfTrip() != null && !this.mileageTrip.getStopTimeOfTrip().equalsIgnoreCase("")) {
                //time
                String timestr = commonUtils.convertDatetimefromWebtoTime(this.mileageTrip.getStopTimeOfTrip());
                txtStopTime.setText(timestr);
            } else {
                txtStopTime.setText("00:00");
            }
            if (!txtStartTime.getText().toString().equalsIgnoreCase("") && !txtStopTime.getText().toString().equalsIgnoreCase(""))
                txtDuration.setText(getDuration(txtStartTime.getText().toString(), txtStopTime.getText().toString()));
            showTimeEdit();
            // A parent invoice selects the matching program. Otherwise the paid-to spinner is
            // given a single vendor built from the record.
            if (isParentInvocie) {
                int pos = getProgramPosition(mileageEdit.getTherapyID(), referentialData.getMileageTherapyList());
                if (pos != -1)
                    spinnerProgram.setSelection(pos);
            } else {
                // vendor
                ArrayList<MileageVendorData> vendorDataLst = new ArrayList<>();
                MileageVendorData vendorData = new MileageVendorData();
                vendorData.setVendorID(mileageEdit.getVendorId());
                vendorData.setDisplayName(mileageEdit.getVendorName());
                vendorDataLst.add(vendorData);
                if (vendorDataLst.size() > 0) {
                    VendorAdapter ed = new VendorAdapter(vendorDataLst, MileageDetailTripActivity.this);
                    spinnerPaidTo.setAdapter(ed);
                }
            }

            // odometer
            DecimalFormat df = new DecimalFormat("#.##");
            double startODeometer = Double.valueOf(df.format(mileageTrip.getStartOdometer()));
            double stopOdometer = Double.valueOf(df.format(mileageTrip.getStopOdometer()));

            if (mileageTrip.getStartOdometer() != 0)
                editStartKilometer.setText(String.valueOf(startODeometer));
            if (mileageTrip.getStopOdometer() != 0)
                editStopKilometer.setText(String.valueOf(stopOdometer));

            // These blocks run in order and later calls win. Addresses set the first enable state,
            // then the odometer state overrides it. When both readings are present, miles and
            // amount are locked.
            if (!editSource.getText().toString().equalsIgnoreCase("") && !editDestination.getText().toString().equalsIgnoreCase("")) {
                enableOdometer();
                enableMilesAmount();
            } else {
                disableOdometerStop();
                disableMilesAmount();
            }
            if (isOdometerStartEmpty() && isOdometerStopEmpty()) {
                disableOdometerStop();
            } else if (!isOdometerStartEmpty() && !isOdometerStopEmpty()) {
                enableOdometer();
                disableMilesAmount();
            } else {
                enableOdometer();
            }


            // The destination can only be edited once a source is shown.
            if (!editSource.getText().toString().equalsIgnoreCase("")) {
                enableDestination();
            } else {
                disableDestination();
            }
            // miles
            editMiles.setText(String.valueOf(mileageTrip.getMiles()));
            editAmount.setText(String.valueOf(mileageTrip.getAmount()));
            updateTotalMiles(editMiles.getText().toString());
            // The flag arrives as a string and is compared to "true" ignoring case.
            if (referentialData.getMileageTollAndParkingFeeActive().equalsIgnoreCase("true")) {
                editParkingfee.setEnabled(true);
                vgParkingefee.setEnabled(true);
                vgParkingefee.setBackgroundResource(R.drawable.roundedcorner);
            } else {
                vgParkingefee.setBackgroundResource(R.drawable.roundedcorner_disabled);
                editParkingfee.setEnabled(false);
                vgParkingefee.setEnabled(false);
            }
            // Setting a background resource can replace the view's padding, so it is reapplied
            // afterwards. The values are pixels, not dp.
            vgParkingefee.setPadding(8, 8, 8, 8);
            if (mileageEdit.getAutomatic() == 1) {
                isMileageAutoCalculate = true;
            } else {
                isMileageAutoCalculate = false;
            }

            if (!isMileageAutoCalculate) {
                enableMilesAmount();
            } else {
                disableMilesAmount();
            }
            // The first matching branch decides editability. Staff lock comes first, then a
            // non-parent entry whose status is set and is not draft, previously rejected or
            // document attached, then a non-editable program, then a parent invoice without edit
            // rights. A null or blank status counts as editable.
            if (disableStaffMileageEdit) {
                disableAllFileds();
                if (!isParentInvocie) {
                    selectedDate = commonUtils.convertDateForWebCall(txtDate);
                    checkDateRangeValidation(selectedDate, true, mileageEdit.getTherapyID());
                }
            } else if (!isParentInvocie && (mileageEdit.getStatus() != null && !mileageEdit.getStatus().trim().equalsIgnoreCase("") && !mileageEdit.getStatus().equalsIgnoreCase(getString(R.string.draft))
                    && !mileageEdit.getStatus().equalsIgnoreCase(getString(R.string.previously_rejected))
                    && !mileageEdit.getStatus().equalsIgnoreCase(getString(R.string.document_attached)))) {
                disableAllFileds();
                isFieldsDisabled = true;
                selectedDate = commonUtils.convertDateForWebCall(txtDate);
                checkDateRangeValidation(selectedDate, true, mileageEdit.getTherapyID());
            } else if (invoiceSelectedProgram != null && invoiceSelectedProgram.getIsEditable() == 0) {
                disableAllFileds();
                isFieldsDisabled = true;
            } else if (isParentInvocie && sdsInvoice != null && !(sdsInvoice.getIsEdit() == 1)) {
                disableAllFileds();
                isFieldsDisabled = true;
            } else {
                if (!isParentInvocie) {
                    selectedDate = commonUtils.convertDateForWebCall(txtDate);
                    checkDateRangeValidation(selectedDate, true, mileageEdit.getTherapyID());
                    enableDisableMilesAmountEditbtn();
                } else {
                    enableDisableMilesAmountEditbtn();
                }
                enableDisableEditbtn();
            }
            editLoadingFlag = false;
            autoMiles = mileageEdit.getAutoMiles();
            editAdjustReason.setText(mileageTrip.getAdjustmentReason());
            // load photo
            if (mileageEdit.getAttachmentList() != null && !mileageEdit.getAttachmentList().isEmpty()) {
                // The record's own attachment list is used and renumbered 1..n in place, so IDs
                // match list order.
                mileagePhotos = mileageEdit.getAttachmentList();
                for (int i = 0; i < mileagePhotos.size(); i++) {
                    mileagePhotos.get(i).ID = i + 1;
                }
                for (MileagePhoto mileagePhoto : mileageEdit.getAttachmentList()) {
                    addPhotoToView(mileagePhoto);
                }
            }
            // The doubled auto value is kept only when the stored miles are exactly twice
            // autoMiles, e.g. autoMiles 7.5 with miles 15.0 gives 15.0. Otherwise the one-way
            // autoMiles is kept. The float comparison is exact.
            if (autoMiles != 0 && mileageTrip.getRoundTrip() && autoMiles * 2 == mileageTrip.getMiles())
                roundTripAutoMiles = Double.valueOf(autoMiles * 2);
            else
                roundTripAutoMiles = Double.valueOf(autoMiles);

            // Round trips are stored as the total distance, and the form shows one way, so miles
            // are halved, e.g. 24.0 becomes 12.0. The exception is an automatic entry whose stored
            // miles are not twice autoMiles and that has no odometer readings. Those miles are
            // kept unchanged and the multiplier is disabled.
            if (mileageTrip.getRoundTrip()) {
                if (mileageEdit.getAutomatic() == 1 && autoMiles != 0 && autoMiles * 2 != mileageTrip.getMiles() && isOdometerStartEmpty() && isOdometerStopEmpty()) {
                    isAutoMilesRoundTripNo = true;
                    disableMultiply();
                } else {
                    enableMultiply();
                    double miles = (double) mileageTrip.getMiles();
                    miles = miles / 2;
                    mileageTrip.setMiles((float) miles);
                }
            } else {
                disableMultiply();
            }
            editMiles.setText(String.valueOf(mileageTrip.getMiles()));
            editAmount.setText(String.valueOf(mileageTrip.getAmount()));
            editParkingfee.setText(String.valueOf(mileageTrip.getTollAndParkingFee()));
            updateTotalMiles(editMiles.getText().toString());
            setMilesTextColor();
            // Automatic entries hide the adjustment reason and show miles in the auto colour.
            if (mileageEdit.getAutomatic() == 1) {
                vgAdjustReason.setVisibility(View.GONE);
                labelMilesCalculateStatus.setVisibility(View.VISIBLE);
                editMiles.setTextColor(getResources().getColor(R.color.miles_auto_text));
                isMilesAutomatic = 1;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private JSONArray getAttachmentListJSON() {
        JSONArray JSONArray = new JSONArray();
        return JSONArray;
    }


    /**
     * Only photos with a nonzero DocumentNoteID are listed; entries with ID 0 are skipped. A null
     * list is caught and yields an empty array.
     */
    private JSONArray getDeleteAttachmentsJSON() {
        JSONArray JSONArray = new JSONArray();
        JSONObject obj = null;
        try {
            for (int i = 0; i < deletePhotoLst.size(); i++) {
                if (deletePhotoLst.get(i).DocumentNoteID != 0) {
                    obj = new JSONObject();
                    try {
                        obj.put("documentNoteID", deletePhotoLst.get(i).DocumentNoteID);
                        JSONArray.put(obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return JSONArray;
    }

    private JSONArray getDeleteTripJSON() {
        JSONArray JSONArray = new JSONArray();
        JSONObject obj = null;
        for (int i = 0; i < deleteTripList.size(); i++) {
            obj = new JSONObject();
            try {
                obj.put("mileageTripID", 0);
                JSONArray.put(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();

            }

        }
        return JSONArray;

    }

    /**
     * Both times are parsed with "hh:mm a" in the default locale, so they fall on the same day and
     * "days" is always 0. For example, 09:15 AM to 11:45 AM gives "2 hrs 30 min". A parse failure
     * returns an empty string.
     */
    private String getDuration(String start, String end) {
        Date d1 = null;
        Date d2 = null;
        String duration = "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm a");
        try {
            d1 = simpleDateFormat.parse(start);
            d2 = simpleDateFormat.parse(end);

            long difference = d2.getTime() - d1.getTime();
            long days = difference / (1000 * 60 * 60 * 24);
            long hours = (difference - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60);
            long min = (difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours)) / (1000 * 60);
            // Integer division truncates toward zero, so hours and minutes share the sign of the
            // difference. For example, 11:45 AM to 09:15 AM gives -2 and -30, shown as "- 2 hrs 30
            // min".
            if ((int) hours >= 0 && (int) min >= 0) {
                duration = "" + (int) hours + " hrs " + (int) min + " min";
            } else {
                // negative duration: show absolute values with a leading minus
                hours = (hours < 0 ? -hours : hours);
                min = (min < 0 ? -min : min);
                duration = "- " + (int) hours + " hrs " + (int) min + " min";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return duration;
    }


    /**
     * Adds one entry for each trip end marked as a favorite, so the result has 0, 1 or 2 objects.
     */
    private JSONArray getFavoritesArray(String sysUserId) {
        JSONArray favoriteArray = new JSONArray();
        JSONObject obj = null;
        String startLat, startLog, stopLat, stopLog;
        // Coordinates are sent as strings, and a zero coordinate is sent as "0".
        startLat = (mileageTrip.getStartLatitude() != 0) ? String.valueOf(mileageTrip.getStartLatitude()) : "0";
        startLog = (mileageTrip.getStartLongitude() != 0) ? String.valueOf(mileageTrip.getStartLongitude()) : "0";
        stopLat = (mileageTrip.getStopLatitude() != 0) ? String.valueOf(mileageTrip.getStopLatitude()) : "0";
        stopLog = (mileageTrip.getStopLongitude() != 0) ? String.valueOf(mileageTrip.getStopLongitude()) : "0";
        if (mileageTrip.isStartFavorites()) {
            obj = new JSONObject();
            try {
                obj.put("mileageFavouriteID", mileageTrip.getStartFavoriteId());
                // userID is sent as a number when present and as an empty string otherwise.
                if (loginInfo.getUserId() != null && !loginInfo.getUserId().equalsIgnoreCase("")) {
                    obj.put("userID", Integer.parseInt(loginInfo.getUserId()));
                } else {
                    obj.put("userID", "");
                }
                obj.put("address", mileageTrip.getStartStreet());
                obj.put("nickName", mileageTrip.getStartTrip());
                obj.put("apt", mileageTrip.getStartState());
                obj.put("city", mileageTrip.getStartCity());
                obj.put("state", mileageTrip.getStartState());
                obj.put("zip", mileageTrip.getStartPostalCode());
                obj.put("latitude", startLat);
                obj.put("longitude", startLog);
                obj.put("clientID", clientInfo.getClientId());
                obj.put("sysUserID", sysUserId);
                obj.put("Street", mileageTrip.getStartStreet());
                obj.put("AddressVerified", mileageTrip.getStartLocationAddressVerified());
                favoriteArray.put(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (mileageTrip.isStopFavorites()) {
            obj = new JSONObject();
            try {
                obj.put("mileageFavouriteID", mileageTrip.getStopFavoritesId());
                if (loginInfo.getUserId() != null && !loginInfo.getUserId().equalsIgnoreCase("")) {
                    obj.put("userID", Integer.parseInt(loginInfo.getUserId()));
                } else {
                    obj.put("userID", "");
                }
                obj.put("address", mileageTrip.getStopStreet());
                obj.put("nickName", mileageTrip.getStopTrip());
                obj.put("apt", mileageTrip.getStopState());
                obj.put("city", mileageTrip.getStopCity());
                obj.put("state", mileageTrip.getStopState());
                obj.put("zip", mileageTrip.getStopPostalCode());
                obj.put("latitude", stopLat);
                obj.put("longitude", stopLog);
                obj.put("clientID", clientInfo.getClientId());
                obj.put("sysUserID", sysUserId);
                obj.put("Street", mileageTrip.getStopStreet());
                obj.put("AddressVerified", mileageTrip.getStopLocationAddressVerified());
                favoriteArray.put(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return favoriteArray;
    }

    /**
     * Builds a Google Directions API request for driving between the two points. Any exception
     * returns null, so callers must handle a null URL.
     */
    private String getMapDrawUrl(LatLng src, LatLng dest) {
        String url = null;
        try {
            String key;
            CommonUtils commonUtils = new CommonUtils(MileageDetailTripActivity.this);
            key = commonUtils.getGoogleApiKey();
            // Origin of route
            String str_origin = "origin=" + src.latitude + "," + src.longitude;
            // Destination of route
            String str_dest = "destination=" + dest.latitude + "," + dest.longitude;
            String sensor = "sensor=false";
            //mode
            String mode = "mode=driving";
            // Building the parameters to the web service
            String parameters = str_origin + "&" + str_dest + "&" + sensor + "&" + mode;
            // Output format
            String output = "json";
            // Building the url to the web service
            url = "https://maps.googleapis.com/maps/api/directions/" + output + "?" + parameters + "&key=" + key;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }


    /**
     * Returns the index of the first therapy whose ID matches, or -1 when none matches or the list
     * is null.
     */
    private int getProgramPosition(int id, ArrayList<MileageTherapyData> vendorDataLst) {
        try {
            for (int i = 0; i < vendorDataLst.size(); i++) {
                if (vendorDataLst.get(i).getTherapyID() == id)
                    return i;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return -1;
    }

}
