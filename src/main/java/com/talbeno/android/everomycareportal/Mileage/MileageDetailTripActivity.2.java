package com.talbeno.android.everomycareportal.Mileage;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.activity.result.ActivityResultLauncher;
import com.talbeno.android.everomycareportal.Helper.CheckTokenExpiry;
import com.talbeno.android.everomycareportal.Model.MileagePhoto;
import com.talbeno.android.everomycareportal.Model.MileageReferentialData;
import com.talbeno.android.everomycareportal.Model.MileageTherapyData;
import com.talbeno.android.everomycareportal.Model.MileageTrip;
import com.talbeno.android.everomycareportal.Model.MileageVendorData;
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

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class MileageDetailTripActivity extends BaseAppCompatActivity implements View.OnClickListener, CommonFullViewDialog.DialogViewDelegates,
        AdapterView.OnItemSelectedListener, OfflineSyncCompletedBroadcast.SyncDelegates, AddLocationDialog.LocationDialogViewDelegates,
        OnMapReadyCallback, CommonViewDelegates, MileageDateChangedViewDelegates, DrawMapPath.MapDrawPathDelegates,
        MileageDetailViewDelegates, FavoritesListAdapter.FavoriteLocationViewDelegates, MileageStartStopTimeDialog.TimeViewDelegates, RefreshTokenViewDelegates {

    private MileageTrip mileageTrip;
    private CommonUtils commonUtils;
    private CheckBox checkBoxRoundTrip;
    private EditText editParkingfee, editMiles, editTextTotalMiles, editAmount, editStartKilometer, editStopKilometer;
    private TextView txtComments, editDestination;
    private EditText editAdjustReason;
    private Spinner spinnerPaidTo, spinnerProgram;
    private TextView editSource;
    private ViewGroup vgAmount;
    private ViewGroup vgMiles;
    private ViewGroup linearLayoutTotalMiles;
    /**
     * Attachments for this trip; by-amount validation requires at least one.
     */
    public List<MileagePhoto> mileagePhotos = new ArrayList<>();
    private TextView textViewMultiplyX;
    private TextView textViewMultiply2;
    Boolean initialSingleTrip = singleTrip, defaultByAmount = singleTrip;
    private MileageReferentialData referentialData;
    private Boolean byAmount = singleTrip;
    /**
     * One-way auto miles; the validations double this value when round trip is checked.
     */
    private float autoMiles;
    private boolean isMultiplyEnable = false;

    /**
     * Validation for invoice mileage, which reads the total-miles field. Unlike checkValidation,
     * it does not require a Program.
     */
    private Boolean checkInvoiceMileageValidation() {
        boolean isValidated = true;
        try {
            if (referentialData != null && referentialData.getMilesPercentVariant() != null && !referentialData.getMilesPercentVariant().equalsIgnoreCase("")) {
                try {
                    double valueP = Double.parseDouble(referentialData.getMilesPercentVariant());
                    String strMilesValue = editTextTotalMiles.getText().toString().isEmpty() ? "0" : editTextTotalMiles.getText().toString();
                    double totalMiles = Double.parseDouble(strMilesValue);
                    // A round trip doubles the one-way auto miles before the tolerance is applied.
                    // For example, with autoMiles 10 and round trip checked, this gives 20; with a
                    // variant of "5", vary5 is 1.0, so a total above 21 needs a reason.
                    double autoMiles1 = checkBoxRoundTrip.isChecked() ? autoMiles * 2 : autoMiles;
                    double vary5 = (valueP * autoMiles1) / 100;
                    if (editAdjustReason.isShown() && totalMiles > (autoMiles1 + vary5)) {
                        if (editAdjustReason.getText().toString().isEmpty()) {
                            commonUtils.showCustomAlertDailog(getString(R.string.alert_title), "Please enter Reason for auto miles adjustment");
                            return false;
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            String tempValidationMsg = "";
            // Reset on every run, so the attachment rule always follows the default mode, not a
            // value left by an earlier pass.
            byAmount = defaultByAmount;

            //Miles Calculation
            Double totAmount = 0.0, parking = 0.0, totalMiles = 0.0;
            if (!editTextTotalMiles.getText().toString().equalsIgnoreCase("")) {
                totalMiles = Double.parseDouble(editTextTotalMiles.getText().toString());
            } else {
                totalMiles = 0.0;
            }
            if (!editAmount.getText().toString().equalsIgnoreCase("")) {
                totAmount = Double.parseDouble(editAmount.getText().toString());
            } else {
                totAmount = 0.0;
            }

            if (!editParkingfee.getText().toString().equalsIgnoreCase("")) {
                parking = Double.parseDouble(editParkingfee.getText().toString());

            } else {
                parking = 0.0;
            }

            if (totalMiles == 0.0) editMiles.setText("");
            // A zero amount is shown as an empty field rather than "0".
            if (totAmount == 0.0) editAmount.setText("");

            //validation
            if (byAmount) {
                // In by-amount mode an attachment is required. This check stops before any field
                // list is built, so only this alert is shown.
                if (mileagePhotos == null || mileagePhotos.isEmpty()) {
                    commonUtils.showHtmlAlertDailog(getString(R.string.alert_title), "Please include an Attachment in order to proceed");
                    return false;
                }
            }

            // "Select" is the placeholder entry, so matching it means no vendor was chosen. The
            // cast expects the spinner to hold MileageVendorData items.
            if (((MileageVendorData) spinnerPaidTo.getSelectedItem()).getDisplayName().equalsIgnoreCase("Select")) {
                tempValidationMsg = tempValidationMsg + "Paid to.<br>";
            }

            //Source and destination validations
            if (editSource.getText().toString().equalsIgnoreCase("") && !editDestination.getText().toString().equalsIgnoreCase("")) {
                tempValidationMsg = tempValidationMsg + "Start Location.<br>";
            }
            if (!editSource.getText().toString().equalsIgnoreCase("") && editDestination.getText().toString().equalsIgnoreCase("")) {
                tempValidationMsg = tempValidationMsg + "Stop Location.<br>";
            }
            // Both locations empty is only reported when there is no parking fee, so a fee-only
            // claim may omit them.
            if (parking == 0.0 && editSource.getText().toString().equalsIgnoreCase("") && editDestination.getText().toString().equalsIgnoreCase("")) {
                tempValidationMsg = tempValidationMsg + " Start Location & Stop Location. <br>";
            }
            // Odometer start and stop must be given together.
            if (isOdometerStartEmpty() && !isOdometerStopEmpty()) {
                tempValidationMsg = tempValidationMsg + "Start Odometer.<br>";
            }
            if (!isOdometerStartEmpty() && isOdometerStopEmpty()) {
                tempValidationMsg = tempValidationMsg + "Stop Odometer.<br>";
            }

            if (txtComments.getText().toString().trim().equalsIgnoreCase("")) {
                tempValidationMsg = tempValidationMsg + "Purpose of visit.<br>";
            }
            // At least one of miles, amount or parking fee must be nonzero.
            if (parking == 0.0 && (isMilesEmpty() && isAmountEmpty())) {
                isValidated = false;
                tempValidationMsg = tempValidationMsg + "miles, amount/toll parking fee.<br>";
            }

            if (!tempValidationMsg.equalsIgnoreCase("")) {
                isValidated = false;
                tempValidationMsg = "Please complete the following fields in order to proceed <br><br>" + tempValidationMsg;
                commonUtils.showHtmlAlertDailog(getString(R.string.alert_title), tempValidationMsg);
            } else {
                // Empty odometer fields read as 0, so a reading of exactly 0 is treated as absent
                // in the checks below.
                double mOdoStart = editStartKilometer.getText().toString().equalsIgnoreCase("") ? 0.0 : Double.parseDouble(editStartKilometer.getText().toString());
                double mOdoStop = editStopKilometer.getText().toString().equalsIgnoreCase("") ? 0.0 : Double.parseDouble(editStopKilometer.getText().toString());
                if (mOdoStart != 0.0 && editSource.getText().toString().equalsIgnoreCase("")) {
                    commonUtils.showCustomAlertDailog(getString(R.string.alert_title), "Please fill Start Location");
                    return false;
                }
                if (mOdoStop != 0.0 && editDestination.getText().toString().equalsIgnoreCase("")) {
                    commonUtils.showCustomAlertDailog(getString(R.string.alert_title), "Please fill Stop Location");
                    return false;
                }
                String startTimeOfTrip = mileageTrip.getStartTimeOfTrip();
                String stopTimeOfTrip = mileageTrip.getStopTimeOfTrip();
                // Trip time order is only checked when both times are set and non-empty.
                if (startTimeOfTrip != null && stopTimeOfTrip != null) {
                    if (!startTimeOfTrip.equalsIgnoreCase("") && !stopTimeOfTrip.equalsIgnoreCase("")) {
                        if (!isFromDateSmaller(startTimeOfTrip, stopTimeOfTrip)) {
                            commonUtils.showCustomAlertDailog(getString(R.string.alert_title), "Trip start time should be prior to trip end time.");
                            return false;
                        }
                    }
                }
                // A zero stop means no stop reading, so start is compared against stop only when
                // stop is present.
                if (mOdoStop != 0.0 && mOdoStart > mOdoStop) {
                    commonUtils.showCustomAlertDailog(getString(R.string.alert_title), "Odometer start shouldn't be greater than Odometer stop");
                    return false;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isValidated;
    }

    /**
     * Validation for a regular trip, which reads the miles field and also requires a Program.
     * Alerts are shown here; false means the save should not go ahead.
     */
    private Boolean checkValidation() {
        boolean isValidated = true;
        try {
            // The casts expect the spinners to hold MileageTherapyData and MileageVendorData
            // items, and "Select" marks no choice.
            String therapyName = ((MileageTherapyData) spinnerProgram.getSelectedItem()).daTherapyName;
            String paidToName = ((MileageVendorData) spinnerPaidTo.getSelectedItem()).getDisplayName();
            if (referentialData != null && referentialData.getMilesPercentVariant() != null && !referentialData.getMilesPercentVariant().equalsIgnoreCase("")) {
                try {
                    double valueP = Double.parseDouble(referentialData.getMilesPercentVariant());
                    String strMilesValue = editTextTotalMiles.getText().toString().isEmpty() ? "0" : editTextTotalMiles.getText().toString();
                    double totalMiles = Double.parseDouble(strMilesValue);
                    double autoMiles1 = checkBoxRoundTrip.isChecked() ? autoMiles * 2 : autoMiles;
                    double vary5 = (valueP * autoMiles1) / 100;
                    // Same tolerance rule as the invoice check. A reason is demanded only while
                    // the reason field is on screen and the total exceeds auto miles plus the
                    // percent variant.
                    if (editAdjustReason.isShown() && totalMiles > (autoMiles1 + vary5)) {
                        if (editAdjustReason.getText().toString().isEmpty()) {
                            commonUtils.showCustomAlertDailog(getString(R.string.alert_title), "Please enter Reason for auto miles adjustment");
                            return false;
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            String tempValidationMsg = "";
            // Reset on every run, so the attachment rule always follows the default mode, not a
            // value left by an earlier pass.
            byAmount = defaultByAmount;
            //Miles Calculation
            Double miles = 0.0, totAmount = 0.0, parking = 0.0;
            if (!editMiles.getText().toString().equalsIgnoreCase("")) {
                miles = Double.parseDouble(editMiles.getText().toString());
            } else {
                miles = 0.0;
            }
            if (!editAmount.getText().toString().equalsIgnoreCase("")) {
                totAmount = Double.parseDouble(editAmount.getText().toString());
            } else {
                totAmount = 0.0;
            }
            if (!editParkingfee.getText().toString().equalsIgnoreCase("")) {
                parking = Double.parseDouble(editParkingfee.getText().toString());
            } else {
                parking = 0.0;
            }
            if (miles == 0.0) editMiles.setText("");
            if (totAmount == 0.0) editAmount.setText("");
            // only a parking fee was entered
            if (miles == 0.0 && totAmount == 0.0 && parking != 0.0) {
                if (parking == 0.0 && isOdometerStartEmpty() && !editSource.getText().toString().equals("")) {  // validate miles/odometer
                    isValidated = false;
                    tempValidationMsg = "Please complete the following fields in order to proceed <br><br>" + "miles, amount/toll parking fee.<br>";
                } else {
                    if (paidToName.equalsIgnoreCase("Select")) {
                        tempValidationMsg = tempValidationMsg + "Paid to.<br>";
                    }
                    if (therapyName.equalsIgnoreCase("Select")) {
                        tempValidationMsg = tempValidationMsg + "Program.<br>";
                    }
                    if (txtComments.getText().toString().trim().equalsIgnoreCase("")) {
                        tempValidationMsg = tempValidationMsg + "Purpose of visit.<br>";
                    }
                    if (tempValidationMsg.equalsIgnoreCase("")) {
                        // With everything else filled, a start odometer that has no stop reading
                        // asks for confirmation instead of saving, and the method returns false.
                        if (!editSource.getText().toString().equalsIgnoreCase("") && !editDestination.getText().toString().equalsIgnoreCase("")
                                && !editStartKilometer.getText().toString().equalsIgnoreCase("")
                                && editStopKilometer.getText().toString().equalsIgnoreCase("")) {
                            showSaveAlertDialog("Are you sure to continue without Odometer Stop?");
                            return false;
                        }
                    } else {
                        isValidated = false;
                        tempValidationMsg = "Please complete the following fields in order to proceed <br><br>" + tempValidationMsg;
                    }
                }
            } else {
                if (byAmount) {
                    if (mileagePhotos == null || mileagePhotos.isEmpty()) {
                        commonUtils.showHtmlAlertDailog(getString(R.string.alert_title), "Please include an Attachment in order to proceed");
                        return false;
                    }
                }
                // Miles or amount is only required when no start odometer reading is present.
                if (miles == 0.0 && totAmount == 0.0 && isOdometerStartEmpty()) {  // validate miles/odometer
                    tempValidationMsg = tempValidationMsg + "Miles/Amount.<br>";
                }
                if (paidToName.equalsIgnoreCase("Select")) {
                    tempValidationMsg = tempValidationMsg + "Paid to.<br>";
                }
                if (therapyName.equalsIgnoreCase("Select")) {
                    tempValidationMsg = tempValidationMsg + "Program.<br>";
                }
                // With neither odometer reading, both locations are required.
                if (isOdometerStartEmpty() && isOdometerStopEmpty()) {
                    if (editSource.getText().toString().equalsIgnoreCase("")) {
                        tempValidationMsg = tempValidationMsg + "Start Location.<br>";
                    }
                    if (editDestination.getText().toString().equalsIgnoreCase("")) {
                        tempValidationMsg = tempValidationMsg + "Stop Location.<br>";
                    }
                }
                // With both odometer readings, both locations are required, and the message names
                // whichever is missing.
                if (!isOdometerStartEmpty() && !isOdometerStopEmpty()) {

                    if (editSource.getText().toString().equalsIgnoreCase("") && editDestination.getText().toString().equalsIgnoreCase("")) {
                        tempValidationMsg = tempValidationMsg + "Start Location & Stop Location.<br>";
                    } else if (editSource.getText().toString().equalsIgnoreCase("") && !editDestination.getText().toString().equalsIgnoreCase("")) {
                        tempValidationMsg = tempValidationMsg + "Start Location.<br>";
                    } else if (!editSource.getText().toString().equalsIgnoreCase("") && editDestination.getText().toString().equalsIgnoreCase("")) {
                        tempValidationMsg = tempValidationMsg + "Stop Location.<br>";
                    }
                }

                if (txtComments.getText().toString().trim().equalsIgnoreCase("")) {
                    tempValidationMsg = tempValidationMsg + "Purpose of visit.<br>";
                }
                if (!tempValidationMsg.equalsIgnoreCase("")) {
                    isValidated = false;
                    tempValidationMsg = "Please complete the following fields in order to proceed <br><br>" + tempValidationMsg;
                } else {
                    String startTimeOfTrip = mileageTrip.getStartTimeOfTrip();
                    String stopTimeOfTrip = mileageTrip.getStopTimeOfTrip();
                    if (startTimeOfTrip != null && stopTimeOfTrip != null) {
                        if (!startTimeOfTrip.equalsIgnoreCase("") && !stopTimeOfTrip.equalsIgnoreCase("")) {
                            if (!isFromDateSmaller(startTimeOfTrip, stopTimeOfTrip)) {
                                commonUtils.showCustomAlertDailog(getString(R.string.alert_title), "Trip start time should be prior to trip end time.");
                                return false;
                            }
                        }
                    }
                    double mOdoStart = editStartKilometer.getText().toString().equalsIgnoreCase("") ? 0.0 : Double.parseDouble(editStartKilometer.getText().toString());
                    double mOdoStop = editStopKilometer.getText().toString().equalsIgnoreCase("") ? 0.0 : Double.parseDouble(editStopKilometer.getText().toString());
                    if (mOdoStop != 0.0 && mOdoStart > mOdoStop) {
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), "Odometer start shouldn't be greater than Odometer stop");
                        return false;
                    }

                    if (!editSource.getText().toString().equalsIgnoreCase("") && !editDestination.getText().toString().equalsIgnoreCase("")
                            && !editStartKilometer.getText().toString().equalsIgnoreCase("")
                            && editStopKilometer.getText().toString().equalsIgnoreCase("")) {
                        showSaveAlertDialog("Are you sure to continue without Odometer Stop?");
                        return false;
                    }
                }
            }
            // All missing fields are reported together in a single HTML alert.
            if (!tempValidationMsg.equalsIgnoreCase("")) {
                isValidated = false;
                commonUtils.showHtmlAlertDailog(getString(R.string.alert_title), tempValidationMsg);
                return isValidated;
            }
            // Any nonzero odometer reading needs its matching location. An empty field reads as 0,
            // so a reading of exactly 0 counts as absent.
            double mOdoStart = editStartKilometer.getText().toString().equalsIgnoreCase("") ? 0.0 : Double.parseDouble(editStartKilometer.getText().toString());
            double mOdoStop = editStopKilometer.getText().toString().equalsIgnoreCase("") ? 0.0 : Double.parseDouble(editStopKilometer.getText().toString());
            if (mOdoStart != 0.0 && editSource.getText().toString().equalsIgnoreCase("")) {
                commonUtils.showCustomAlertDailog(getString(R.string.alert_title), "Please fill Start Location");
                return false;
            }
            if (mOdoStop != 0.0 && editDestination.getText().toString().equalsIgnoreCase("")) {
                commonUtils.showCustomAlertDailog(getString(R.string.alert_title), "Please fill Stop Location");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isValidated;
    }


    private void checkTokenExpiry() {
        // Runs on a separate thread so the token check does not block the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                CheckTokenExpiry checkTokenExpiry = new CheckTokenExpiry(MileageDetailTripActivity.this, MileageDetailTripActivity.this);
                checkTokenExpiry.checkTokenTime();
            }
        }).start();
    }

    ActivityResultLauncher<Intent> amountResultLauncher;

    /**
     * Uses ACTION_OPEN_DOCUMENT on KitKat and later and ACTION_GET_CONTENT below it. The launcher
     * must already be registered; any failure is only logged.
     */
    private void chooseGallery() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                amountResultLauncher.launch(intent);
            } else {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                amountResultLauncher.launch(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * JPEG quality 25 trades image detail for size. Returns null if compression throws, so callers
     * must handle null.
     */
    private byte[] compressBitmap(Bitmap bitmap) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 25, bos);
            byte[] bitmapdata = bos.toByteArray();
            return bitmapdata;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Both sides are 64, so the source aspect ratio is not kept. Filtering is off, and the result
     * is JPEG at quality 25; returns null on failure.
     */
    private byte[] createThumbnail(Bitmap bitmap) {
        try {
            int hgt = 64;
            int wdt = 64;
            Bitmap resizedbitmap = Bitmap.createScaledBitmap(bitmap, hgt, wdt, false);

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            resizedbitmap.compress(Bitmap.CompressFormat.JPEG, 25, bos);
            byte[] bitmapdata = bos.toByteArray();
            return bitmapdata;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Padding is set after the background because changing the background can replace the view's
     * padding. 7dp is converted with the system density; for example, density 2.0 gives 14 px.
     */
    private void disableDestination() {
        editDestination.setEnabled(false);
        editDestination.setBackgroundResource(R.drawable.roundedcorner_disabled);
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        float paddingDpValue = 7.0f;
        float pixelPaddingDpValue = paddingDpValue * dm.density;
        int pixelPaddingValue = (int) pixelPaddingDpValue;
        editDestination.setPadding(pixelPaddingValue, pixelPaddingValue, pixelPaddingValue, pixelPaddingValue);
    }

    private void disableMiles() {
        editMiles.setEnabled(false);
        editTextTotalMiles.setEnabled(false);
        editAmount.setEnabled(false);

        vgMiles.setEnabled(false);
        linearLayoutTotalMiles.setEnabled(false);
        vgAmount.setEnabled(false);

        vgMiles.setBackgroundResource(R.drawable.roundedcorner_disabled);
        linearLayoutTotalMiles.setBackgroundResource(R.drawable.roundedcorner_disabled);
        vgAmount.setBackgroundResource(R.drawable.roundedcorner_disabled);

        // These 8s are raw pixels, not dp. They come after setBackgroundResource because a
        // background change can reset padding.
        vgAmount.setPadding(8, 8, 8, 8);
        vgMiles.setPadding(8, 8, 8, 8);
        linearLayoutTotalMiles.setPadding(8, 8, 8, 8);
    }

    /**
     * Same end state as disableMiles, with the steps in a different order. Padding still comes
     * after the backgrounds.
     */
    private void disableMilesAmount() {
        vgMiles.setBackgroundResource(R.drawable.roundedcorner_disabled);
        linearLayoutTotalMiles.setBackgroundResource(R.drawable.roundedcorner_disabled);
        vgAmount.setBackgroundResource(R.drawable.roundedcorner_disabled);
        vgMiles.setEnabled(false);
        linearLayoutTotalMiles.setEnabled(false);
        vgAmount.setEnabled(false);
        editMiles.setEnabled(false);
        editTextTotalMiles.setEnabled(false);
        editAmount.setEnabled(false);

        vgAmount.setPadding(8, 8, 8, 8);
        vgMiles.setPadding(8, 8, 8, 8);
        linearLayoutTotalMiles.setPadding(8, 8, 8, 8);
    }

    /**
     * Greys out the multiplier and shows 1, so no doubling factor is displayed while it is off.
     */
    private void disableMultiply() {
        textViewMultiplyX.setTextColor(Color.parseColor("#B1BCBE"));
        textViewMultiply2.setTextColor(Color.parseColor("#B1BCBE"));
        isMultiplyEnable = false;
        textViewMultiply2.setText("1");
    }
}
