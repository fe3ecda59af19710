package com.talbeno.android.everomycareportal.Mileage;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.FileProvider;
import com.talbeno.android.everomycareportal.Model.Mileage;
import com.talbeno.android.everomycareportal.Model.MileageIndividual_FavoritesLocation;
import com.talbeno.android.everomycareportal.Model.MileagePhoto;
import com.talbeno.android.everomycareportal.Offline.OfflineMapping;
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
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONObject;

/**
 * Mileage trip detail screen. It implements the dialog, parser, sync and map delegates so their
 * results come back here. Parser callbacks hop through mHandler before touching views.
 */
public class MileageDetailTripActivity extends BaseAppCompatActivity implements View.OnClickListener,
        CommonFullViewDialog.DialogViewDelegates,
        AdapterView.OnItemSelectedListener,
        OfflineSyncCompletedBroadcast.SyncDelegates,
        AddLocationDialog.LocationDialogViewDelegates, OnMapReadyCallback, CommonViewDelegates, MileageDateChangedViewDelegates,
        DrawMapPath.MapDrawPathDelegates, MileageDetailViewDelegates, FavoritesListAdapter.FavoriteLocationViewDelegates,
        MileageStartStopTimeDialog.TimeViewDelegates, RefreshTokenViewDelegates {

    private Handler mHandler;
    private ProgressDialog progressDialog;

    private Mileage mileage;
    private EditText editMiles, editStartKilometer, editStopKilometer, editAmount, editParkingfee, editTextTotalMiles;
    private TextView editSource, editDestination, txtStartTime, txtStopTime, btnSave,txtComments;
    private HashMap<String, Object> favoritesExtras;
    private ArrayList<MileageIndividual_FavoritesLocation> favoritesLocationArrayList;
    private ArrayList<MileageIndividual_FavoritesLocation> tempFavoritesLocationList;
    private MileageFavoritesLocationDialog favoritesLocationDialog;
    public List<MileagePhoto> mileagePhotos = new ArrayList<>();
    private int PHOTO_LIMIT = 4;
    private File mPhotoresultingFile = null;
    private int transportationId = 0;
    private int mappingId = 0;
    /**
     * These copy the inherited singleTrip once, when the activity is constructed. Later changes to
     * singleTrip are not seen here.
     */
    Boolean initialSingleTrip = singleTrip;
    Boolean singleTripSnapshot = singleTrip;
    private Boolean editFirstLoad = singleTrip;
    private boolean disableStaffMileageEdit = false;
    private boolean launchpadClicked = false;
    private boolean isFieldsDisabled = false;
    /**
     * Every favorites parse outcome and a completed back press reset this to 0.
     */
    private int startendtextClicked = 0;

    @Override
    public void mileageFavoriteParseError(String errorMessage) {
        // Posted through mHandler so dialog and view changes run on the handler's thread, not the
        // caller's.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                startendtextClicked = 0;
            }
        });
    }

    @Override
    public void mileageFavoriteParseError(String errorMessage, final String txtAddressType) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                startendtextClicked = 0;
                // Loading favorites failed, so open the location screen directly. The argument
                // tells it whether the source field already holds text.
                if (txtAddressType.equalsIgnoreCase("START_LOCATION")) {
                    if (editSource.getText().toString().equalsIgnoreCase("")) {
                        gotoStartLocation(false);
                    } else {
                        gotoStartLocation(true);
                    }
                } else {
                    if (editSource.getText().toString().equalsIgnoreCase("")) {
                        gotoStopLocation(false);
                    } else {
                        gotoStopLocation(true);
                    }
                }
            }
        });
    }

    @Override
    public void mileageFavoritesParseDone(final String txtAddressType) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    startendtextClicked = 0;
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    // Unchecked cast of whatever the parser stored under "mData". A wrong type
                    // throws ClassCastException, which the catch below swallows, so no dialog or
                    // location screen opens.
                    favoritesLocationArrayList = (ArrayList<MileageIndividual_FavoritesLocation>) favoritesExtras.get("mData");
                    // Merge local copies over the loaded list: an entry in
                    // tempFavoritesLocationList replaces the loaded entry with the same favorite
                    // id. Id 0 never matches, so those local entries are not merged. If several
                    // local entries share an id, the last one in the list wins.
                    if (tempFavoritesLocationList != null && !tempFavoritesLocationList.isEmpty() &&
                            favoritesLocationArrayList != null) {
                        for (int i = 0; i < favoritesLocationArrayList.size(); i++) {
                            for (MileageIndividual_FavoritesLocation fav : tempFavoritesLocationList
                            ) {
                                if (fav.getFavoriteId() != 0 && fav.getFavoriteId() ==
                                        favoritesLocationArrayList.get(i).getFavoriteId()) {
                                    favoritesLocationArrayList.set(i, fav);
                                }
                            }
                        }
                    }
                    // With favorites, show the picker and leave first-load mode. With an empty or
                    // null list, fall back to the same location screen as the error path.
                    if (favoritesLocationArrayList != null && !favoritesLocationArrayList.isEmpty()) {
                        editFirstLoad = false;
                        favoritesLocationDialog = new MileageFavoritesLocationDialog(MileageDetailTripActivity.this,
                                favoritesLocationArrayList, txtAddressType);
                        favoritesLocationDialog.show();
                    } else {
                        if (txtAddressType.equalsIgnoreCase("START_LOCATION")) {
                            if (editSource.getText().toString().equalsIgnoreCase("")) {
                                gotoStartLocation(false);
                            } else {
                                gotoStartLocation(true);
                            }
                        } else {
                            if (editSource.getText().toString().equalsIgnoreCase("")) {
                                gotoStopLocation(false);
                            } else {
                                gotoStopLocation(true);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void mileageFavoritesParseStarted() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The isShowing guard keeps repeated "started" callbacks from calling show() on a
                // dialog already visible.
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        });
    }

    @Override
    public void mileageParseStarted() {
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
    public void offlineSyncDone(ArrayList<OfflineMapping> offlineMappingNewArrayList) {
        try {
            // After an offline sync, adopt the data id of the mileage record whose mapping id
            // equals this screen's mappingId. If several entries match, the last one sets
            // transportationId.
            if (offlineMappingNewArrayList != null && !offlineMappingNewArrayList.isEmpty()) {
                for (int i = 0; i < offlineMappingNewArrayList.size(); i++) {
                    OfflineMapping mapping = offlineMappingNewArrayList.get(i);
                    if (mapping != null && mapping.getSync_module() != null &&
                            mapping.getSync_module().equalsIgnoreCase(getString(R.string.sync_mileage))
                            && mappingId == mapping.getMappingId()) {
                        transportationId = mapping.getDataId();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shown after a failed save. It cannot be cancelled by back or outside touch, so the user must
     * pick retry, save offline or cancel.
     */
    public void offlinesaveRetryDialog(String errorMessage, final JSONObject jsonObject) {
        try {
            final Dialog dialog = new Dialog(MileageDetailTripActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.save_retrydialogxml);
            dialog.setCancelable(false);
            TextView txtHead = (TextView) dialog.findViewById(R.id.commentsHead_TextView);
            LinearLayout retry = (LinearLayout) dialog.findViewById(R.id.retryButton_layout);
            LinearLayout saveoffline = (LinearLayout) dialog.findViewById(R.id.saveoffline_layout);
            LinearLayout cancel = (LinearLayout) dialog.findViewById(R.id.cancel_layout);
            TextView txtMessage = (TextView) dialog.findViewById(R.id.txtMessage);
            txtHead.setText(getString(R.string.title_alert));
            txtMessage.setText(errorMessage);
            retry.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Retry reruns the full save with a null view. The save handler must not rely
                    // on its view argument.
                    onSaveButton_Click(null);
                    dialog.dismiss();
                }
            });

            saveoffline.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Store the payload offline, then leave for the screen the user came from:
                    // launchpad or list.
                    saveOffline(jsonObject);
                    if (launchpadClicked) {
                        gotoLaunchScreen();
                    } else {
                        gotoListScreen(null);
                    }
                    dialog.dismiss();
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onAddnewPhoto_Click() {
        try {
            // With PHOTO_LIMIT at 4, capture is allowed while 0 to 4 photos exist, so it can start
            // at 4. The alert appears only from 5 photos.
            if (mileagePhotos.size() <= PHOTO_LIMIT) {
                File path = this.getExternalFilesDir(null);
                // getExternalFilesDir returns null when shared storage is unavailable; then the
                // tap does nothing and no alert is shown.
                if (path != null) {
                    if (!path.exists()) {
                        path.mkdir();
                    }
                    Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The millisecond timestamp gives each capture its own file name. The file is
                    // kept in a field because the camera writes into it and the result carries no
                    // path.
                    mPhotoresultingFile = new File(path.toString() + "/" +
                            System.currentTimeMillis() + "_image.jpg");

                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                        Uri imageUri = FileProvider.getUriForFile(
                                this,
                                getApplicationContext().getPackageName() + ".provider",
                                mPhotoresultingFile
                        );
                        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhotoresultingFile));
                    }
                    photoCaptureLauncher.launch(captureIntent);
                }
            } else {
                CommonUtils commonUtils = new CommonUtils(this);
                commonUtils.showCustomAlertDailog(getString(R.string.alert_title),
                        "You have reached the maximum photo limit");
            }
        } catch (Exception e) {
            CommonUtils commonUtils = new CommonUtils(this);
            commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.unexpectederror));
        }
    }
    ActivityResultLauncher<Intent> photoCaptureLauncher;

    /**
     * The view-tap variant opens the capture chooser instead of the camera. It clears focus so the
     * keyboard does not stay over the dialog.
     */
    public void onAddnewPhoto_Click(View view) {
        if (mileagePhotos.size() <= PHOTO_LIMIT) {
            showCaptureDialog();
            removeFocusFromEditTexts();
        } else {
            CommonUtils commonUtils = new CommonUtils(this);
            commonUtils.showCustomAlertDailog(getString(R.string.alert_title),
                    "You have reached the maximum photo limit");
        }
    }

    public void onAmountEdit(View view) {
        editMilesDialog();
    }

    public void onBackButton_Click(View v) {
        try {
            // A save button that is enabled, clickable and shown means there are unsaved changes,
            // so ask before leaving.
            if (btnSave.isEnabled() && btnSave.isClickable() && btnSave.isShown()) {
                showBackButtonAlerts("LISTING");
            } else {
                boolean isMileage = false;
                // "NEW MILEAGE" is true only when no existing mileage was loaded. "IS SAVE" is
                // false because nothing was saved on this path.
                if (mileage == null) {
                    isMileage = true;
                }
                Intent returnIntent = new Intent();
                returnIntent.putExtra("NEW MILEAGE", isMileage);
                returnIntent.putExtra("IS SAVE", false);
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            if (btnSave.isEnabled() && btnSave.isClickable() && btnSave.isShown()) {
                showBackButtonAlerts("LISTING");
            } else {
                boolean isMileage = false;
                if (mileage == null) {
                    isMileage = true;
                }
                Intent returnIntent = new Intent();
                returnIntent.putExtra("NEW MILEAGE", isMileage);
                returnIntent.putExtra("IS SAVE", false);
                setResult(RESULT_OK, returnIntent);
                finish();
            }
            // Reached only when no exception was thrown above, and also after the alert is shown.
            startendtextClicked = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCheckMemoDone(String errorMessage) {

    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Each tappable row unlocks its field, which may have been made non-focusable, focuses
            // it, forces the keyboard and puts the cursor at the end. Only the odometer rows also
            // enable the save button.
            switch (v.getId()) {
                case R.id.linearStartMetre:
                    editStartKilometer.setFocusable(true);
                    editStartKilometer.setFocusableInTouchMode(true);
                    editStartKilometer.setEnabled(true);
                    editStartKilometer.setClickable(true);
                    editStartKilometer.requestFocus();
                    if (imm != null)
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    editStartKilometer.setSelection(editStartKilometer.getText().length());
                    enableSaveButton();
                    break;
                case R.id.linearStopMetre:
                    editStopKilometer.setFocusable(true);
                    editStopKilometer.setFocusableInTouchMode(true);
                    editStopKilometer.setEnabled(true);
                    editStopKilometer.setClickable(true);
                    editStopKilometer.requestFocus();
                    if (imm != null)
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    editStopKilometer.setSelection(editStopKilometer.getText().length());
                    enableSaveButton();
                    break;
                case R.id.txtStartTime:
                    try {
                        // Once a destination exists, start and stop are edited together in one
                        // dialog. Otherwise the existing time text is parsed: "9:05 AM" splits on
                        // the space, then the colon, giving hour 9 and minute 5. Empty text opens
                        // nothing, and unparsable text is caught and also opens nothing.
                        if (!editDestination.getText().toString().equalsIgnoreCase("")) {
                            MileageStartStopTimeDialog mMileageStartStopTimeDialog = new MileageStartStopTimeDialog(MileageDetailTripActivity.this,
                                    MileageDetailTripActivity.this);
                            mMileageStartStopTimeDialog.show();
                            mMileageStartStopTimeDialog.setTime("START", txtStartTime.getText().toString(),
                                    txtStopTime.getText().toString());
                        } else if (!txtStartTime.getText().toString().equalsIgnoreCase("")) {
                            String[] time = txtStartTime.getText().toString().split(" ")[0].split(":");
                            showTimePickerDialog(Integer.parseInt(time[0]), Integer.parseInt(time[1]), "START_LOCATION");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case R.id.txtStopTime:
                    try {
                        if (!editDestination.getText().toString().equalsIgnoreCase("")) {
                            MileageStartStopTimeDialog mMileageStartStopTimeDialog = new MileageStartStopTimeDialog(MileageDetailTripActivity.this,
                                    MileageDetailTripActivity.this);
                            mMileageStartStopTimeDialog.show();
                            mMileageStartStopTimeDialog.setTime("STOP", txtStartTime.getText().toString(),
                                    txtStopTime.getText().toString());
                        } else if (!txtStopTime.getText().toString().equalsIgnoreCase("")) {
                            String[] time = txtStopTime.getText().toString().split(" ")[0].split(":");
                            showTimePickerDialog(Integer.parseInt(time[0]), Integer.parseInt(time[1]), "STOP LOCATION");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.editTextMiles:
                case R.id.linearLayoutMiles:
                    editMiles.setFocusable(true);
                    editMiles.setFocusableInTouchMode(true);
                    editMiles.setEnabled(true);
                    editMiles.setClickable(true);
                    editMiles.requestFocus();
                    if (imm != null)
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    editMiles.setSelection(editMiles.getText().length());
                    break;
                case R.id.editParkingfee:
                case R.id.linearParkingfee:
                    editParkingfee.setFocusable(true);
                    editParkingfee.setFocusableInTouchMode(true);
                    editParkingfee.setEnabled(true);
                    editParkingfee.setClickable(true);
                    editParkingfee.requestFocus();
                    if (imm != null)
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    editParkingfee.setSelection(editParkingfee.getText().length());
                    break;
                case R.id.linearAmount:
                case R.id.modeedittext_Amount:
                    editAmount.setFocusable(true);
                    editAmount.setFocusableInTouchMode(true);
                    editAmount.setEnabled(true);
                    editAmount.setClickable(true);
                    editAmount.requestFocus();
                    if (imm != null)
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    editAmount.setSelection(editAmount.getText().length());
                    break;
                case R.id.linearLayoutTotalMiles:
                case R.id.editTextTotalMiles:
                    editTextTotalMiles.setFocusable(true);
                    editTextTotalMiles.setFocusableInTouchMode(true);
                    editTextTotalMiles.setEnabled(true);
                    editTextTotalMiles.setClickable(true);
                    editTextTotalMiles.requestFocus();
                    if (imm != null)
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    editTextTotalMiles.setSelection(editTextTotalMiles.getText().length());
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onCommentClick(View v) {
        try {
            CommonFullViewDialog mFullViewDialogs = new CommonFullViewDialog(MileageDetailTripActivity.this, MileageDetailTripActivity.this, txtComments.getText().toString(),
                    getString(R.string.description));
            mFullViewDialogs.show();
            // Locked fields or disabled staff mileage editing make the comment view read-only.
            if (isFieldsDisabled || disableStaffMileageEdit) {
                mFullViewDialogs.disableButtons();
            }
            removeFocusFromEditTexts();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
