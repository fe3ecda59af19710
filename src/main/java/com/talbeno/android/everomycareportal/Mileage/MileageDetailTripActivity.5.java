package com.talbeno.android.everomycareportal.Mileage;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import com.talbeno.android.everomycareportal.HomeActivity;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.Model.Mileage;
import com.talbeno.android.everomycareportal.Model.MileageTrip;
import com.talbeno.android.everomycareportal.Offline.OfflineSyncCompletedBroadcast;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.Utils.BaseAppCompatActivity;
import com.talbeno.android.everomycareportal.Utils.CommonFullViewDialog;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.Utils.CustomListview;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.MileageDateChangedViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.MileageDetailViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.RefreshTokenViewDelegates;
import com.google.android.gms.maps.OnMapReadyCallback;
import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MileageDetailTripActivity extends BaseAppCompatActivity implements View.OnClickListener,
        CommonFullViewDialog.DialogViewDelegates, AdapterView.OnItemSelectedListener,
        OfflineSyncCompletedBroadcast.SyncDelegates,
        AddLocationDialog.LocationDialogViewDelegates, OnMapReadyCallback,
        CommonViewDelegates, MileageDateChangedViewDelegates, DrawMapPath.MapDrawPathDelegates,
        MileageDetailViewDelegates, FavoritesListAdapter.FavoriteLocationViewDelegates,
        MileageStartStopTimeDialog.TimeViewDelegates, RefreshTokenViewDelegates {

    private Mileage mileage = null;

    private MileageTrip mileageTrip;

    private LoginInfo loginInfo;

    private ClientInfo clientInfo;

    private CommonUtils commonUtils;

    private TextView txtName;
    private TextView txtMonthYear;
    private TextView btnSave;
    private TextView txtOtherDetails;
    private TextView txtMileageDate;
    private TextView txtComments;
    private TextView txtAutoMiles;

    private Spinner spinnerProgram;
    private Spinner spinnerPaidTo;

    private EditText editAmount;
    private EditText editMiles;

    private EditText editParkingfee;

    private TextView editSource;
    private TextView editDestination;

    private TextView txtNoTrips;
    private TextView txtDuration;

    private ViewGroup vgAmount;
    private ViewGroup vgMiles;
    private ViewGroup linearLayoutTotalMiles;
    private ViewGroup vgPhotoLayout;
    private ViewGroup vgParkingefee;
    private ViewGroup vgMileageDate;

    private ImageButton imgBtnAddAttachment;

    private ScrollView scrollView;

    private ImageView userImageview;
    private ImageView imgAmountEdit;
    private ImageView imgMilesEdit;
    private ImageView imageViewTotalMilesEdit;
    private ImageView imgSourceEdit;
    private ImageView imgDestinationEdit;
    private ImageView imgEditTime;
    private ImageView imageViewDummyEditToll;

    private LinearLayout vgAdjustReason;

    private EditText editAdjustReason;

    private CustomListview customTrips;

    private CheckBox checkBoxRoundTrip;

    private float autoMiles;

    private int isMilesAutomatic;

    private TextView labelMilesCalculateStatus;
    private EditText editTextTotalMiles;
    private TextView textViewMultiplyX;
    private TextView textViewMultiply2;
    private int transportationId = 0;
    /**
     * These three copy the value singleTrip holds when the instance is built; later changes to
     * singleTrip do not reach them.
     */
    Boolean initialSingleTrip = singleTrip;
    /**
     * singleTripSnapshot starts out equal to initialSingleTrip; both hold the same copied value
     * until reassigned.
     */
    Boolean singleTripSnapshot = singleTrip;
    /**
     * byAmount is written both into mileageTrip and into the trip JSON on every save.
     */
    private Boolean byAmount = singleTrip;

    private EditText editStartKilometer;// editText for odometer
    private EditText editStopKilometer; // editText for odometer
    private ViewGroup vgStartKilometer;
    private ViewGroup vgStopKilomter;

    private TextView txtTimeSperator;
    private TextView txtStartTime;
    private TextView txtStopTime;
    private ImageView imgTimeindicator;

    private boolean isParentInvocie = false;

    /**
     * Stays -1 unless an existing list row is being edited, and is returned unchanged as
     * EDIT_POSITION.
     */
    private int edit_Position = -1;//for editing position of mile list.

    private CheckBox mTripacknowledgeCheckbox;
    /**
     * receiptId stays 0 unless set elsewhere in this class, and is sent as receiptID in both
     * request builders.
     */
    private int receiptId = 0;
    /**
     * Both this value and categoryTripacknowledgeFlag must equal 1 before the checkbox text is
     * sent as the attestation.
     */
    private int isIndividualTripApprovalRequired = 0;
    private int categoryTripacknowledgeFlag = 0;

    private String txtDate;

    private JSONObject getSaveJSON() {
        // The first agency must exist. This lookup runs outside the try, so an empty agency list
        // throws out of the method.
        String strUserName = (String) loginInfo.getAgencyArrayList().get(0) + "\\" + loginInfo.getUserName();

        JSONObject requestJSON = new JSONObject();
        JSONObject inputModeJSON = new JSONObject();
        try {
            String convertedDate = null;
            // txtDate must be non-null here, because equalsIgnoreCase is called on it.
            if (!txtDate.equalsIgnoreCase("")) {
                convertedDate = commonUtils.convertDateForWebCall(txtDate);
            }

            inputModeJSON.put("mappingID", 0);
            inputModeJSON.put("transportationID", transportationId);
            inputModeJSON.put("receiptID", receiptId);
            inputModeJSON.put("clientID", clientInfo.getClientId());

            // A non-numeric user id makes parseInt throw NumberFormatException, which the
            // JSONException catch below does not handle.
            if (loginInfo.getUserId() != null && !loginInfo.getUserId().equalsIgnoreCase("")) {
                inputModeJSON.put("userID", Integer.parseInt(loginInfo.getUserId()));
            } else {
                inputModeJSON.put("userID", "");
            }
            // When txtDate is empty, convertedDate stays null, and org.json's put with a null
            // value drops the key, so transportationDate is left out of the request.
            inputModeJSON.put("transportationDate", convertedDate);

            // miles is sent as a float when entered, but as the string "0" when blank, so the JSON
            // type varies.
            if (!editTextTotalMiles.getText().toString().equalsIgnoreCase("")) {
                inputModeJSON.put("miles", Float.parseFloat(editTextTotalMiles.getText().toString()));
            } else {
                inputModeJSON.put("miles", "0");
            }
            inputModeJSON.put("comment", txtComments.getText().toString());
            inputModeJSON.put("mileageSource", "INDIVIDUAL");
            // getSelectedItemId returns the adapter's row id, not the spinner position.
            inputModeJSON.put("therapyID", spinnerProgram.getSelectedItemId());
            inputModeJSON.put("paidToID", spinnerPaidTo.getSelectedItemId());
            inputModeJSON.put("sysUserID", strUserName);
            if (loginInfo.getLastName() != null && !loginInfo.getLastName().isEmpty() && loginInfo.getFirstName() != null && !loginInfo.getFirstName().isEmpty()) {
                inputModeJSON.put("enterdBy", loginInfo.getLastName() + ", " + loginInfo.getFirstName());
            } else {
                inputModeJSON.put("enterdBy", "");
            }
            inputModeJSON.put("siteId", 0);
            // The attestation text and flag are sent only when approval is required, the category
            // flag is set and the box is checked. Every other case sends "" and 0.
            if (isIndividualTripApprovalRequired == 1 && categoryTripacknowledgeFlag == 1 && mTripacknowledgeCheckbox.isChecked()) {
                inputModeJSON.put("tripAttestation", mTripacknowledgeCheckbox.getText().toString());
                inputModeJSON.put("isTripAcknowledged", 1);
            } else {
                inputModeJSON.put("tripAttestation", "");
                inputModeJSON.put("isTripAcknowledged", 0);
            }
            //MileageTrip Object
            {
                // The trip list is built before the attachment, delete and favourite lists.
                // Because of this, mileageTrip already holds the current form values when those
                // lists are built.
                inputModeJSON.put("mileageTripList", getTripsJSON());

            }

            //Attachments
            inputModeJSON.put("mileageAttachmentList", getAttachmentListJSON());

            //Deleting Attachments
            inputModeJSON.put("mileageAttachmentDeleteList", getDeleteAttachmentsJSON());

            // Delete mileage trip list
            inputModeJSON.put("mileageTripDeleteList", getDeleteTripJSON());

            //Favorite Locations
            inputModeJSON.put("mileageFavouriteAddressSaveList", getFavoritesArray(strUserName));


            requestJSON.put("inputMode", inputModeJSON);

        } catch (JSONException e) {
            // On failure the save button is re-enabled, and the returned object may lack inputMode
            // or some of its keys.
            enableSaveButton();
            e.printStackTrace();
        }
        return requestJSON;
    }

    /**
     * Same request as getSaveJSON, with three differences: the caller's mappingId is used, userID
     * and miles are left out rather than sent as placeholders when empty, and a JSONException does
     * not re-enable the save button.
     */
    private JSONObject getSaveJSONWithMappingId(int mappingId) {
        String strUserName = (String) loginInfo.getAgencyArrayList().get(0) + "\\" + loginInfo.getUserName();

        String enterdBy = "";
        if (loginInfo.getLastName() != null && !loginInfo.getLastName().isEmpty() && loginInfo.getFirstName() != null && !loginInfo.getFirstName().isEmpty())
            enterdBy = loginInfo.getLastName() + ", " + loginInfo.getFirstName();

        JSONObject requestJSON = new JSONObject();
        JSONObject inputModeJSON = new JSONObject();
        try {
            String convertedDate = null;
            if (!txtDate.equalsIgnoreCase("")) {
                convertedDate = commonUtils.convertDateForWebCall(txtDate);
            }

            inputModeJSON.put("mappingID", mappingId);
            inputModeJSON.put("transportationID", transportationId);
            inputModeJSON.put("receiptID", receiptId);
            inputModeJSON.put("clientID", clientInfo.getClientId());

            if (loginInfo.getUserId() != null && !loginInfo.getUserId().equalsIgnoreCase(""))
                inputModeJSON.put("userID", Integer.parseInt(loginInfo.getUserId()));

            inputModeJSON.put("transportationDate", convertedDate);

            if (!editTextTotalMiles.getText().toString().equalsIgnoreCase(""))
                inputModeJSON.put("miles", Float.parseFloat(editTextTotalMiles.getText().toString()));

            inputModeJSON.put("comment", txtComments.getText().toString());
            inputModeJSON.put("mileageSource", "INDIVIDUAL");
            inputModeJSON.put("therapyID", spinnerProgram.getSelectedItemId());
            inputModeJSON.put("paidToID", spinnerPaidTo.getSelectedItemId());
            inputModeJSON.put("sysUserID", strUserName);
            inputModeJSON.put("enterdBy", enterdBy);
            inputModeJSON.put("siteId", 0);
            if (isIndividualTripApprovalRequired == 1 && categoryTripacknowledgeFlag == 1 && mTripacknowledgeCheckbox.isChecked()) {
                inputModeJSON.put("tripAttestation", mTripacknowledgeCheckbox.getText().toString());
                inputModeJSON.put("isTripAcknowledged", 1);
            } else {
                inputModeJSON.put("tripAttestation", "");
                inputModeJSON.put("isTripAcknowledged", 0);
            }
            //MileageTrip Object
            {
                inputModeJSON.put("mileageTripList", getTripsJSON());
            }

            //Attachments
            inputModeJSON.put("mileageAttachmentList", getAttachmentListJSON());

            //Deleting Attachments
            inputModeJSON.put("mileageAttachmentDeleteList", getDeleteAttachmentsJSON());

            // Delete mileage trip list
            inputModeJSON.put("mileageTripDeleteList", getDeleteTripJSON());

            //Favorite Locations
            inputModeJSON.put("mileageFavouriteAddressSaveList", getFavoritesArray(strUserName));


            requestJSON.put("inputMode", inputModeJSON);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestJSON;
    }

    /**
     * When flag is true, strImageName is ignored and a unique name is built from the current
     * millisecond time. When flag is false, the given name is used as is. If external storage is
     * unavailable, getExternalFilesDir can return null; the resulting exception is caught and null
     * is returned, so callers must check.
     */
    private File getTempImageCompressFile(String strImageName, boolean flag) {
        File file = null;
        try {
            File mediaStorageDir = getExternalFilesDir(null);
            if (flag) {
                file = new File(mediaStorageDir.getPath() + "/" + System.currentTimeMillis() + "_image.jpg");
            } else {
                file = new File(mediaStorageDir.getPath() + "/" + strImageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }


    /**
     * Always returns an array of at most one trip, built from the current form fields, and writes
     * the same values back into mileageTrip as a side effect. mileageTrip must be non-null. A
     * non-numeric parking fee throws before the try block is reached.
     */
    private JSONArray getTripsJSON() {
        // trip JSONArray
        JSONArray tripJSONArray = new JSONArray();
        Boolean roundTrip = checkBoxRoundTrip.isChecked();
        float tollAndParkingfee;

        // Blank parking fee means 0; any other text must parse as a float.
        if (!editParkingfee.getText().toString().equalsIgnoreCase("")) {
            tollAndParkingfee = Float.parseFloat(editParkingfee.getText().toString());
        } else {
            tollAndParkingfee = 0;
        }

        mileageTrip.setTollAndParkingFee(tollAndParkingfee);
        mileageTrip.setRoundTrip(roundTrip);
        int startIsManual = 0;
        int stopIsManual = 0;
        int stateSequence = 0;
        String startTime;
        String stopTime;

        JSONObject tripJSON = new JSONObject();
        try {
            // A null stop time is normalised to "" in mileageTrip as well as in the request.
            if (mileageTrip.getStopTimeOfTrip() == null || mileageTrip.getStopTimeOfTrip().equalsIgnoreCase("")) {
                stopTime = "";
                mileageTrip.setStopTimeOfTrip("");
            } else {
                stopTime = commonUtils.convertDateTimeForWebCall(mileageTrip.getStopTimeOfTrip());
            }
            if (mileageTrip.getStartTimeOfTrip() == null || mileageTrip.getStartTimeOfTrip().equalsIgnoreCase("")) {
                startTime = "";
                mileageTrip.setStartTimeOfTrip("");
            } else {
                startTime = commonUtils.convertDateTimeForWebCall(mileageTrip.getStartTimeOfTrip());
            }

            String sstartMiles = "0";
            if (!editStartKilometer.getText().toString().equalsIgnoreCase("")) {
                sstartMiles = editStartKilometer.getText().toString();
            }
            String sstopMiles = "0";
            if (!editStopKilometer.getText().toString().equalsIgnoreCase("")) {
                sstopMiles = editStopKilometer.getText().toString();
            }
            // Blank odometer fields are stored as 0 in mileageTrip.
            mileageTrip.setStartOdometer(Float.parseFloat(sstartMiles));
            mileageTrip.setStopOdometer(Float.parseFloat(sstopMiles));
            if (!editTextTotalMiles.getText().toString().equalsIgnoreCase("")) {
                float miles = Float.parseFloat(editTextTotalMiles.getText().toString());
                tripJSON.put("miles", miles);
                mileageTrip.setMiles(miles);
            } else {
                // A blank total is stored and sent as 0 here, unlike the request-level miles
                // field, which sends "0" as a string.
                tripJSON.put("miles", 0);
                mileageTrip.setMiles(0);
            }

            // Blank amount means 0; isAmountEmpty treats "0" and "0.0" the same as blank.
            if (!editAmount.getText().toString().equalsIgnoreCase("")) {
                float enteredAmount = Float.parseFloat(editAmount.getText().toString());
                tripJSON.put("amount", enteredAmount);
                mileageTrip.setAmount(enteredAmount);
            } else {
                tripJSON.put("amount", 0);
                mileageTrip.setAmount(0);
            }

            // The single & evaluates both sides, and a trip end counts as manual whenever either
            // coordinate is non-zero. For example, latitude 0.0 with longitude 5.0 gives
            // startIsManual = 1; only an exact (0.0, 0.0) pair is treated as no location.
            if (mileageTrip.getStartLatitude() == 0.0 & mileageTrip.getStartLongitude() == 0.0) {
                mileageTrip.setStartIsManual(false);
            } else {
                mileageTrip.setStartIsManual(true);
                startIsManual = 1;
            }
            if (mileageTrip.getStopLatitude() == 0.0 & mileageTrip.getStopLongitude() == 0.0) {
                mileageTrip.setStopIsManual(false);
            } else {
                mileageTrip.setStopIsManual(true);
                stopIsManual = 1;
            }
            mileageTrip.setByAmount(byAmount);
            mileageTrip.setAutomatic(isMilesAutomatic);
            mileageTrip.setAutoMiles(autoMiles);
            String adjustmentReason = "";
            // isShown is false if the row or any of its parents is hidden, so text typed into a
            // hidden adjustment field is sent as "".
            if (vgAdjustReason.isShown()) {
                adjustmentReason = editAdjustReason.getText().toString();
            }
            mileageTrip.setAdjustmentReason(adjustmentReason);

            //Trip
            tripJSON.put("byAmount", byAmount);
            tripJSON.put("mileageTripID", mileageTrip.getMileageTripID());
            tripJSON.put("transportationID", transportationId);
            tripJSON.put("tripComment", txtComments.getText().toString());

            tripJSON.put("startIsManual", startIsManual);
            tripJSON.put("startTrip", mileageTrip.getStartTrip());
            tripJSON.put("startTimeOfTrip", startTime);
            tripJSON.put("startLatitude", mileageTrip.getStartLatitude());
            tripJSON.put("startLongitude", mileageTrip.getStartLongitude());
            tripJSON.put("startStreet", mileageTrip.getStartStreet());
            tripJSON.put("startCity", mileageTrip.getStartCity());
            tripJSON.put("startState", mileageTrip.getStartState());
            tripJSON.put("startPostalCode", mileageTrip.getStartPostalCode());

            tripJSON.put("stopIsManual", stopIsManual);
            tripJSON.put("stopTrip", mileageTrip.getStopTrip());
            tripJSON.put("stopTimeOfTrip", stopTime);
            tripJSON.put("stopLatitude", mileageTrip.getStopLatitude());
            tripJSON.put("stopLongitude", mileageTrip.getStopLongitude());
            tripJSON.put("stopStreet", mileageTrip.getStopStreet());
            tripJSON.put("stopCity", mileageTrip.getStopCity());
            tripJSON.put("stopState", mileageTrip.getStopState());
            tripJSON.put("stopPostalCode", mileageTrip.getStopPostalCode());

            tripJSON.put("roundtrip", roundTrip);
            // tripSequence is always 0, because only one trip is ever built here.
            tripJSON.put("tripSequence", stateSequence);
            tripJSON.put("tollAndParkingFee", tollAndParkingfee);

            // Odometer readings go out as the raw strings typed (or "0"), while mileageTrip stores
            // them as floats.
            tripJSON.put("startMiles", sstartMiles);
            tripJSON.put("stopMiles", sstopMiles);
            tripJSON.put("automatic", isMilesAutomatic);
            tripJSON.put("autoMiles", autoMiles);
            tripJSON.put("adjustmentReason", adjustmentReason);

            // The trip is appended only if every put above succeeds; any exception leaves the
            // array empty, while mileageTrip may already hold some of the new values.
            tripJSONArray.put(tripJSON);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tripJSONArray;
    }


    /**
     * Returns -1 when there is no adapter, the adapter is not a VendorAdapter (the cast exception
     * is caught), or no vendor has the given ID.
     */
    private int getVendorPosition(int vendorID) {
        try {
            VendorAdapter vendorAdapter = (VendorAdapter) spinnerPaidTo.getAdapter();
            if (vendorAdapter != null) {
                for (int i = 0; i < vendorAdapter.getCount(); i++) {
                    if (vendorAdapter.getItem(i).getVendorID() == vendorID)
                        return i;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Captured images are removed only for non-invoice entries and only while a connection is
     * available; when offline the files are kept.
     */
    private void gotoLaunchScreen() {
        if (!isParentInvocie) {
            // delete all the files once clicked ok / save
            if (commonUtils.isConnectingToInternet(MileageDetailTripActivity.this)) {
                removeCapturedImagesIfExist();
            }
        }
        Intent launchIntent = new Intent(MileageDetailTripActivity.this, HomeActivity.class);
        launchIntent.putExtra("INDIVIDUAL", clientInfo).putExtra("ENABLE_DASHBOARD", "TRUE");
        // CLEAR_TOP brings an existing HomeActivity to the front and finishes every activity above
        // it in the task.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(launchIntent);
        finish();
    }

    /**
     * Only the first element of mileageSelected is returned. NEW MILEAGE is true when this screen
     * was opened without a mileage.
     */
    private void gotoListScreen(ArrayList<Mileage> mileageSelected) {
        try {
            boolean isNewMileage = false;

            if (mileage == null) {
                isNewMileage = true;
            }
            if (!isParentInvocie) {
                // delete all the files once clicked ok / save
                if (commonUtils.isConnectingToInternet(MileageDetailTripActivity.this)) {
                    removeCapturedImagesIfExist();
                }
            }
            Intent intentex = new Intent();
            intentex.putExtra("NEW MILEAGE", isNewMileage);
            intentex.putExtra("EDIT_POSITION", edit_Position);
            // selected mileage
            if (mileageSelected != null && !mileageSelected.isEmpty()) {
                // The first selected mileage is passed back under the MILEAGE key.
                intentex.putExtra("MILEAGE", mileageSelected.get(0));
            }
            // mileage is submitted or not
            intentex.putExtra("IS SAVE", true);
            setResult(RESULT_OK, intentex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // finish runs even if building the result failed; in that case setResult may not have been
        // called, and the caller then receives the default cancelled result.
        finish();
    }

    /**
     * Must run after the layout is set, or findViewById returns null. A failed cast stops the
     * sequence and leaves every later field null.
     */
    private void initialization() {
        try {
            //initialization
            vgMileageDate = (ViewGroup) findViewById(R.id.linearDate);
            txtName = (TextView) findViewById(R.id.user_name);
            txtOtherDetails = (TextView) findViewById(R.id.other_details);
            txtStartTime = (TextView) findViewById(R.id.txtStartTime);
            txtStopTime = (TextView) findViewById(R.id.txtStopTime);
            userImageview = (ImageView) findViewById(R.id.user_icon_imageView);
            spinnerPaidTo = (Spinner) findViewById(R.id.paid_to_spinner);
            spinnerProgram = (Spinner) findViewById(R.id.spinnerProgram);
            editMiles = (EditText) findViewById(R.id.editTextMiles);
            editAmount = (EditText) findViewById(R.id.modeedittext_Amount);
            txtMileageDate = (TextView) findViewById(R.id.txtMileageDate);
            txtMonthYear = (TextView) findViewById(R.id.txtMonthYear);
            txtComments = (TextView) findViewById(R.id.comment_edittext);
            vgPhotoLayout = (ViewGroup) findViewById(R.id.mileagePhotosLinearLayout);

            editParkingfee = (EditText) findViewById(R.id.editParkingfee);
            editSource = (TextView) findViewById(R.id.editSource);
            editDestination = (TextView) findViewById(R.id.editDestination);
            customTrips = (CustomListview) findViewById(R.id.listviewTrips);
            txtNoTrips = (TextView) findViewById(R.id.textviewNoTrips);
            btnSave = (TextView) findViewById(R.id.attendance_savebutton);

            scrollView = (ScrollView) findViewById(R.id.scrollviewLayout);

            txtDuration = (TextView) findViewById(R.id.txtDuration);
            checkBoxRoundTrip = (CheckBox) findViewById(R.id.checkBoxRoundTrip);
            vgAmount = (ViewGroup) findViewById(R.id.linearAmount);
            vgParkingefee = (ViewGroup) findViewById(R.id.linearParkingfee);
            vgMiles = (ViewGroup) findViewById(R.id.linearLayoutMiles);
            linearLayoutTotalMiles = (ViewGroup) findViewById(R.id.linearLayoutTotalMiles);
            imgBtnAddAttachment = (ImageButton) findViewById(R.id.imgBtnAddAttachments);
            editStartKilometer = (EditText) findViewById(R.id.edittext_startOdometer);
            editStopKilometer = (EditText) findViewById(R.id.edittext_stopOdometer);
            vgStartKilometer = (ViewGroup) findViewById(R.id.linearStartMetre);
            vgStopKilomter = (ViewGroup) findViewById(R.id.linearStopMetre);
            imgMilesEdit = (ImageView) findViewById(R.id.imgMilesEdit);
            imageViewTotalMilesEdit = (ImageView) findViewById(R.id.imageViewTotalMilesEdit);
            imgAmountEdit = (ImageView) findViewById(R.id.imgAmountEdit);
            imgSourceEdit = (ImageView) findViewById(R.id.imgSourceEdit);
            imgDestinationEdit = (ImageView) findViewById(R.id.imgDestinationEdit);
            imgEditTime = (ImageView) findViewById(R.id.imgTimeEdit);
            imageViewDummyEditToll = (ImageView) findViewById(R.id.imageViewDummyEditToll);
            txtTimeSperator = (TextView) findViewById(R.id.txtTimeseperator);
            imgTimeindicator = (ImageView) findViewById(R.id.imgTimeindicator);
            labelMilesCalculateStatus = (TextView) findViewById(R.id.label_miles_calculate);
            vgAdjustReason = (LinearLayout) findViewById(R.id.linearAdjustentReason);
            txtAutoMiles = (TextView) findViewById(R.id.txtAutoMiles);
            editAdjustReason = (EditText) findViewById(R.id.editAdjustmentReason);
            editTextTotalMiles = (EditText) findViewById(R.id.editTextTotalMiles);
            textViewMultiplyX = (TextView) findViewById(R.id.textViewMultiplyX);
            textViewMultiply2 = (TextView) findViewById(R.id.textViewMultiply2);
            mTripacknowledgeCheckbox = (CheckBox) findViewById(R.id.checkBoxOtpsTripAcknowledge);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the exact strings "", "0" and "0.0" count as empty; "0.00" or "00" count as an entered
     * amount.
     */
    private boolean isAmountEmpty() {
        return editAmount.getText().toString().equalsIgnoreCase("") || editAmount.getText().toString().equalsIgnoreCase("0") || editAmount.getText().toString().equalsIgnoreCase("0.0");
    }

}
