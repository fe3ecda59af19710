package com.talbeno.android.everomycareportal.Mileage;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.talbeno.android.everomycareportal.Model.Mileage;
import com.talbeno.android.everomycareportal.Model.MileageDateChange;
import com.talbeno.android.everomycareportal.Model.MileageIndividual_FavoritesLocation;
import com.talbeno.android.everomycareportal.Model.MileagePhoto;
import com.talbeno.android.everomycareportal.Model.MileageReferentialData;
import com.talbeno.android.everomycareportal.Model.MileageTherapyData;
import com.talbeno.android.everomycareportal.Model.MileageTrip;
import com.talbeno.android.everomycareportal.Model.SDSBudgetProgram;
import com.talbeno.android.everomycareportal.Offline.OfflineSyncCompletedBroadcast;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.Utils.BaseAppCompatActivity;
import com.talbeno.android.everomycareportal.Utils.CommonFullViewDialog;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.MileageDateChangedViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.MileageDetailViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.RefreshTokenViewDelegates;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MileageDetailTripActivity extends BaseAppCompatActivity implements View.OnClickListener,
        CommonFullViewDialog.DialogViewDelegates, AdapterView.OnItemSelectedListener,
        OfflineSyncCompletedBroadcast.SyncDelegates, AddLocationDialog.LocationDialogViewDelegates, OnMapReadyCallback, CommonViewDelegates,
        MileageDateChangedViewDelegates, DrawMapPath.MapDrawPathDelegates, MileageDetailViewDelegates, FavoritesListAdapter.FavoriteLocationViewDelegates, MileageStartStopTimeDialog.TimeViewDelegates, RefreshTokenViewDelegates {
    AddLocationDialog startLocationDialog;
    AddLocationDialog stopLocationDialog;
    private Mileage mileage;
    private ArrayList<String> imageCapturedList;
    private MileageTrip mileageTrip;
    private ProgressDialog progressDialog;
    private Handler mHandler;
    private int isTimeRequired;
    private ArrayList<MileageIndividual_FavoritesLocation> favoritesLocationArrayList;
    private ArrayList<MileageIndividual_FavoritesLocation> tempFavoritesLocationList;
    private MileageFavoritesLocationDialog favoritesLocationDialog;
    private File mPhotoresultingFile = null;
    private SDSBudgetProgram invoiceSelectedProgram;
    private MileageReferentialData referentialData;
    private HashMap<String, Object> dateExtras;
    private HashMap<String, Object> favoritesExtras;
    private CommonUtils commonUtils;
    private HashMap<String, Object> extras;
    private HashMap distanceTimeExtras;
    private Spinner spinnerProgram;
    private String txtDate;
    private TextView txtMileageDate;
    private TextView txtMonthYear;
    /**
     * Kept as text and replaced with the date's mileage rate each time a date response is parsed.
     * It stays "0" until the first response arrives.
     */
    private String RATE_FACTOR = "0";
    private MileageDateChange mileageDateChange;
    private int spinnerInitialSetCount = 0;
    Boolean initialSingleTrip = singleTrip;
    Boolean attestationShown = singleTrip;
    Boolean singleTripSnapshot = singleTrip;
    private Boolean editFirstLoad = singleTrip;
    private CheckBox mTripacknowledgeCheckbox;

    private boolean isFieldsDisabled = false;
    private boolean isFromDateChange = false;
    private int categoryTripacknowledgeFlag = 0;
    private boolean showTripAttestationFromTherapy = true;
    private boolean isProgramDisable = false;

    private ArrayList<LatLng> MarkerPoints;
    private GoogleMap mMap;

    @Override
    public void drawPolylineError() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public void drawPolylines(final PolylineOptions options) {

        try {
            // The progress dialog closes before drawing, so it never stays up even if drawing
            // throws.
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            if (mMap != null) {
                mMap.addPolyline(options);

                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (LatLng latLng : MarkerPoints) {
                    builder.include(latLng);
                }

                // newLatLngBounds without a view size needs the map laid out, so the camera move
                // waits for onMapLoaded. With no MarkerPoints, build() throws and the catch below
                // skips the camera move, but the polyline is already added.
                final CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), 0);
                mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                    @Override
                    public void onMapLoaded() {
                        mMap.animateCamera(cameraUpdate);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public HashMap<String, Object> getDateExtras() {
        return dateExtras;
    }

    @Override
    public HashMap<String, HashMap<String, String>> getDistanceTimeExtras() {
        return distanceTimeExtras;
    }

    @Override
    public HashMap<String, Object> getExtra() {
        return extras;
    }

    @Override
    public HashMap<String, Object> getFavoritesExtras() {
        return favoritesExtras;
    }

    /**
     * Returns the index in the referential therapy list of the first entry whose name equals the
     * selected invoice program's name. Returns 0 when no program is chosen, data is missing,
     * nothing matches, or a name is null.
     */
    public int getInvoiceSelectedProgramPosition() {

        try {
            if (invoiceSelectedProgram != null && referentialData!=null){
                ArrayList<MileageTherapyData> mileageTherapyList = referentialData.getMileageTherapyList();
                if (mileageTherapyList != null && !mileageTherapyList.isEmpty()) {
                    for (int i = 0; i<mileageTherapyList.size();i++) {
                        MileageTherapyData mileageTherapyData = mileageTherapyList.get(i);
                        if (mileageTherapyData.getDaTherapyName().equals(invoiceSelectedProgram.getPgmDaTherapyName())) {
                            return i;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns the largest photo ID, or 0 for an empty list, so a new ID can be one above it. IDs
     * 3, 7 and 5 give 7. IDs that are all negative still give 0, and a null list is caught and
     * gives 0.
     */
    public int getMax(List<MileagePhoto> list) {
        int id = 0;
        try {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).ID > id)
                    id = list.get(i).ID;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return id;
    }

    /**
     * Deletes the previous result file, then writes the bitmap as a JPEG at quality 25 into a
     * "Mycareportal" folder under the app's external files directory.
     */
    public String getReducedImageSize(Bitmap imageBitmap) {
        if (mPhotoresultingFile != null
                && mPhotoresultingFile.exists()) {
            mPhotoresultingFile.delete();
        }
        String imagePath;
        String path = getExternalFilesDir(null) + File.separator + "Mycareportal";

        File folder = new File(path);
        if (!folder.exists()) {
            // mkdir makes only this one level, which is enough because getExternalFilesDir creates
            // the parent.
            folder.mkdir();
        }
        String ImageName = "_recipt.jpg";
        // The name is the current time in milliseconds plus "_recipt.jpg", for example
        // "1700000000000_recipt.jpg". Two saves in the same millisecond would share a name.
        File imageFile = new File(folder, System.currentTimeMillis() + ImageName);
        ByteArrayOutputStream imageStream = new ByteArrayOutputStream();
        imageBitmap.compress(Bitmap.CompressFormat.JPEG, 25, imageStream);

        try {
            imageFile.createNewFile();
            FileOutputStream fileOutputStream = new FileOutputStream(
                    imageFile);
            fileOutputStream.write(imageStream.toByteArray());
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The path is recorded and returned even when the write above failed and was caught.
        // imageCapturedList must be non-null here.
        imagePath = imageFile.getPath();
        imageCapturedList.add(imagePath);
        return imagePath;
    }

    /**
     * Builds a new start-location dialog on every call. A null referentialData throws and is
     * caught, so no dialog opens.
     */
    public void gotoStartLocation(boolean isFromEdit) {
        try {
            startLocationDialog = new AddLocationDialog(this, this, getString(R.string.leaves_from), isTimeRequired, favoritesLocationArrayList, referentialData.getMileageCompleteAddressRequired());
            // Values are prefilled only when the trip already has a start name or street.
            // Otherwise an empty dialog opens.
            if (mileageTrip != null && ((mileageTrip.getStartTrip() != null && !mileageTrip.getStartTrip().equalsIgnoreCase("")) || (mileageTrip.getStartStreet() != null && !mileageTrip.getStartStreet().equalsIgnoreCase("")))) {
                if (startLocationDialog != null && !startLocationDialog.isShowing()) {
                    startLocationDialog.show();
                    // Any non-blank status other than DRAFT (compared case-insensitively) makes
                    // the location read-only.
                    if (mileageTrip != null && mileageTrip.getStatus() != null
                            && !mileageTrip.getStatus().trim().equalsIgnoreCase("")
                            && !mileageTrip.getStatus().toUpperCase().equalsIgnoreCase(getString(R.string.DRAFT))) {
                        startLocationDialog.disableButtons();
                    }
                    if (isFromEdit) {
                        startLocationDialog.setFieldValues(mileageTrip, isFromEdit);
                    }
                    enableSaveButton();
                }
            } else {
                if (startLocationDialog != null && !startLocationDialog.isShowing()) {
                    startLocationDialog.show();
                    enableSaveButton();
                }
            }
            // Cleared on both branches, so only the first location dialog opened counts as the
            // first edit load.
            editFirstLoad = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors gotoStartLocation, but uses the trip's stop name and street.
     */
    public void gotoStopLocation(boolean isFromEdit) {
        try {
            stopLocationDialog = new AddLocationDialog(this, this, getString(R.string.goes_to), isTimeRequired, favoritesLocationArrayList, referentialData.getMileageCompleteAddressRequired());
            if (mileageTrip != null && ((mileageTrip.getStopTrip() != null && !mileageTrip.getStopTrip().equalsIgnoreCase("")) || (mileageTrip.getStopStreet() != null && !mileageTrip.getStopStreet().equalsIgnoreCase("")))) {
                if (stopLocationDialog != null && !stopLocationDialog.isShowing()) {
                    stopLocationDialog.show();
                    if (mileageTrip != null && mileageTrip.getStatus() != null
                            && !mileageTrip.getStatus().trim().equalsIgnoreCase("")
                            && !mileageTrip.getStatus().toUpperCase().equalsIgnoreCase(getString(R.string.DRAFT))) {
                        stopLocationDialog.disableButtons();
                    }
                    if (isFromEdit) {
                        stopLocationDialog.setFieldValues(mileageTrip, isFromEdit);
                    }
                    enableSaveButton();
                }
            } else {
                if (stopLocationDialog != null && !stopLocationDialog.isShowing()) {
                    stopLocationDialog.show();
                    enableSaveButton();
                }
            }
            editFirstLoad = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void mileageDateChangeOnLoadParseDone(final String selectedDate) {
        // The UI work is posted through mHandler because spinner, labels and dialogs are touched
        // here.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    mileageDateChange = (MileageDateChange) dateExtras.get("mData");
                    RATE_FACTOR = String.valueOf(mileageDateChange.getMileageRate());
                    ArrayList<MileageTherapyData> pgList = mileageDateChange.getMileageTherapyList();
                    if (mileage != null) {
                        // The trip's own program is appended before "Select" is inserted at index
                        // 0. This keeps the later lookup consistent with the adapter positions.
                        int pos = getProgramPosition(mileage.getTherapyID(), pgList);
                        if (pos == -1) {
                            // Keep the trip's own program selectable even if it is no longer offered
                            MileageTherapyData mileageTherapyData = new MileageTherapyData();
                            mileageTherapyData.therapyType = mileage.getTherapyType();
                            mileageTherapyData.therapyID = mileage.getTherapyID();
                            mileageTherapyData.daTherapyName = mileage.getDaTherapyName();
                            pgList.add(mileageTherapyData);
                            // Marks the trip's program as one the date no longer offers.
                            isProgramDisable = true;
                        }
                    }
                    if (pgList != null && pgList.size() > 0) {
                        MileageTherapyData data = new MileageTherapyData();
                        data.daTherapyName = "Select";
                        pgList.add(0, data);

                        ProgramAdapter adapter = new ProgramAdapter(pgList,MileageDetailTripActivity.this);
                        spinnerProgram.setAdapter(adapter);

                        if (mileage != null) {
                            // Looked up again because inserting "Select" shifted every index by
                            // one.
                            int pos = getProgramPosition(mileage.getTherapyID(), pgList);
                            if (pos != -1) {
                                // false avoids the selection animation.
                                spinnerProgram.setSelection(pos, false);
                                // A matched trip program shows the trip's saved attestation and
                                // acknowledgement instead of the program's default text.
                                showTripAttestationFromTherapy = false;
                            }
                        }
                    } else {
                        ArrayList<MileageTherapyData> list = new ArrayList<>();
                        MileageTherapyData data = new MileageTherapyData();
                        data.daTherapyName = "Select";
                        list.add(data);
                        ProgramAdapter adapter = new ProgramAdapter(list,MileageDetailTripActivity.this);
                        spinnerProgram.setAdapter(adapter);
                    }

                    // When no trip program was selected, this is the item at position 0, which is
                    // the "Select" placeholder.
                    MileageTherapyData selectedProgram = (MileageTherapyData) spinnerProgram.getSelectedItem();
                    if (mileageDateChange != null && selectedProgram != null) {
                        categoryTripacknowledgeFlag = selectedProgram.getIsTripAcknowledgmentRequired();
                        if (showTripAttestationFromTherapy || mileage == null) {
                            setTripAttestationData(selectedProgram.getTripAttestation(), 0);
                        } else {
                            setTripAttestationData(mileage.getTripAttestation(), mileage.getIsTripAcknowledged());
                        }
                    }
                    attestationShown = true;
                    // Reset so that later reloads take the attestation from the program again
                    // unless a match clears it.
                    showTripAttestationFromTherapy = true;
                    String str = mileageDateChange.getValidationMessage();
                    if (str != null && !str.equalsIgnoreCase("")) {
                        // Proceed 0 blocks the trip: the message shows as an alert and every field
                        // is locked. Any other value shows a warning that carries the chosen date.
                        if (mileageDateChange.getProceed() == 0) {
                            commonUtils.showCustomAlertDailog(getString(R.string.alert_title), mileageDateChange.getValidationMessage());
                            disableAllFileds();
                            isFieldsDisabled = true;

                        } else {
                            showDateChangeWarning(mileageDateChange.getValidationMessage(), selectedDate);
                        }
                    } else {
                        // The date labels, txtDate and the amount update only when there is no
                        // validation message. The formatted date is split on "-": the first part
                        // goes to the day label and the second to the month-year label.
                        String[] dates = new CommonUtils(MileageDetailTripActivity.this).convertDatetoMileageFormat(selectedDate).split("-");
                        txtMileageDate.setText("" + dates[0]);
                        txtMonthYear.setText("" + dates[1]);
                        txtDate = new CommonUtils(MileageDetailTripActivity.this).convertDateForMobile(selectedDate);
                        calculateAmountAsPerMileageRate();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void mileageDateChangeParseError(String errorMsg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });
    }

    @Override
    public void mileageDateChangedParseDone(final String selectedDate) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    mileageDateChange = (MileageDateChange) dateExtras.get("mData");
                    RATE_FACTOR = String.valueOf(mileageDateChange.getMileageRate());
                    if (isFromDateChange){
                        // Set before setAdapter, so it is already 1 by the time the new adapter's
                        // selection callback fires.
                        spinnerInitialSetCount = 1;
                        ArrayList<MileageTherapyData> pgList = mileageDateChange.getMileageTherapyList();
                        if (mileage != null) {
                            int pos = getProgramPosition(mileage.getTherapyID(), pgList);
                            if (pos == -1) {
                                MileageTherapyData mileageTherapyData = new MileageTherapyData();
                                mileageTherapyData.therapyType = mileage.getTherapyType();
                                mileageTherapyData.therapyID = mileage.getTherapyID();
                                mileageTherapyData.daTherapyName = mileage.getDaTherapyName();
                                pgList.add(mileageTherapyData);
                                isProgramDisable = true;
                            }
                        }
                        if (pgList != null && pgList.size() > 0) {
                            MileageTherapyData data = new MileageTherapyData();
                            data.daTherapyName = "Select";
                            pgList.add(0, data);

                            ProgramAdapter adapter = new ProgramAdapter(pgList,MileageDetailTripActivity.this);
                            spinnerProgram.setAdapter(adapter);
                        } else {
                            ArrayList<MileageTherapyData> list = new ArrayList<>();
                            MileageTherapyData data = new MileageTherapyData();
                            data.daTherapyName = "Select";
                            list.add(data);
                            ProgramAdapter adapter = new ProgramAdapter(list,MileageDetailTripActivity.this);
                            spinnerProgram.setAdapter(adapter);
                        }
                    }


                    MileageTherapyData selectedProgram = (MileageTherapyData) spinnerProgram.getSelectedItem();
                    if (mileageDateChange != null && selectedProgram != null) {
                        categoryTripacknowledgeFlag = selectedProgram.getIsTripAcknowledgmentRequired();
                        // The checkbox's current state is kept rather than the trip's saved
                        // acknowledgement, so a ticked box survives the date change.
                        int isTripAcknowledged = 0;
                        isTripAcknowledged = mTripacknowledgeCheckbox.isChecked() ? 1 : 0;
                        setTripAttestationData(selectedProgram.getTripAttestation(), isTripAcknowledged);
                    }
                    String str = mileageDateChange.getValidationMessage();
                    if (str != null && !str.equalsIgnoreCase("")) {

                        // Unlike the on-load path, proceed 0 only shows the alert here; the fields
                        // stay enabled.
                        if (mileageDateChange.getProceed() == 0) {
                            commonUtils.showCustomAlertDailog(getString(R.string.alert_title), mileageDateChange.getValidationMessage());
                        } else {
                            showDateChangeWarning(mileageDateChange.getValidationMessage(), selectedDate);
                        }
                    } else {
                        String[] dates = new CommonUtils(MileageDetailTripActivity.this).convertDatetoMileageFormat(selectedDate).split("-");
                        txtMileageDate.setText("" + dates[0]);
                        txtMonthYear.setText("" + dates[1]);
                        txtDate = new CommonUtils(MileageDetailTripActivity.this).convertDateForMobile(selectedDate);
                        // Save is enabled only when the new date passed without a validation
                        // message.
                        enableSaveButton();
                        calculateAmountAsPerMileageRate();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void mileageFavoriteDeleteDone(final MileageIndividual_FavoritesLocation contestant) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                Toast.makeText(MileageDetailTripActivity.this, "Location removed from favorite list", Toast.LENGTH_SHORT).show();
                if (favoritesLocationDialog != null && favoritesLocationDialog.isShowing()) {
                    favoritesLocationDialog.refreshList(contestant);
                }
                if (tempFavoritesLocationList != null && !tempFavoritesLocationList.isEmpty() && tempFavoritesLocationList.contains(contestant))
                    tempFavoritesLocationList.remove(contestant);
            }
        });
    }


}
