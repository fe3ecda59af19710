package com.talbeno.android.everomycareportal.Mileage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.talbeno.android.everomycareportal.Offline.OfflineSyncCompletedBroadcast;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.Utils.BaseAppCompatActivity;
import com.talbeno.android.everomycareportal.Utils.CommonFullViewDialog;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.MileageDateChangedViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.MileageDetailViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.RefreshTokenViewDelegates;
import com.google.android.gms.maps.OnMapReadyCallback;

public class MileageDetailTripActivity extends BaseAppCompatActivity
        implements
        View.OnClickListener,
        CommonFullViewDialog.DialogViewDelegates,
        AdapterView.OnItemSelectedListener,
        OfflineSyncCompletedBroadcast.SyncDelegates,
        AddLocationDialog.LocationDialogViewDelegates,
        OnMapReadyCallback,
        CommonViewDelegates,
        MileageDateChangedViewDelegates,
        DrawMapPath.MapDrawPathDelegates,
        MileageDetailViewDelegates,
        FavoritesListAdapter.FavoriteLocationViewDelegates,
        MileageStartStopTimeDialog.TimeViewDelegates,
        RefreshTokenViewDelegates {
    private TextView btnSave;
    private CheckBox checkBoxRoundTrip;
    private EditText editAmount;
    private TextView editDestination;
    private EditText editMiles;
    private TextView editSource;
    private EditText editStartKilometer;
    private EditText editStopKilometer;
    private EditText editTextTotalMiles;
    private ImageView imageViewTotalMilesEdit;
    private ImageView imgAmountEdit;
    private ImageView imgDestinationEdit;
    private ImageView imgMilesEdit;
    private ImageView imgSourceEdit;
    private ViewGroup linearLayoutTotalMiles;
    private TextView textViewMultiply2;
    private TextView textViewMultiplyX;
    private ViewGroup vgAmount;
    private ViewGroup vgMiles;
    private ViewGroup vgStartKilometer;
    private ViewGroup vgStopKilomter;
    /**
     * Read once, when the instance is constructed; later changes to singleTrip do not update this
     * value.
     */
    Boolean initialSingleTrip = singleTrip;

    private boolean isMultiplyEnable = false;
    /**
     * Cleared when the user confirms the edit-miles dialog.
     */
    private boolean isAutoMilesRoundTripNo = false;

    private void disableOdometer() {
        // Padding is set after each background in these methods, because a new background drawable
        // can replace the view's padding. The values are raw pixels, not dp.
        vgStopKilomter.setBackgroundResource(R.drawable.roundedcorner_disabled);
        vgStartKilometer.setBackgroundResource(R.drawable.roundedcorner_disabled);
        vgStartKilometer.setPadding(3, 3, 3, 3);
        vgStopKilomter.setPadding(3, 3, 3, 3);
        vgStopKilomter.setEnabled(false);
        vgStartKilometer.setEnabled(false);
        editStartKilometer.setEnabled(false);
        editStopKilometer.setEnabled(false);
    }

    /**
     * Only the stop group changes its look and enabled state, but both odometer inputs, start and
     * stop, are disabled.
     */
    private void disableOdometerStop() {
        vgStopKilomter.setBackgroundResource(R.drawable.roundedcorner_disabled);
        vgStopKilomter.setPadding(3, 3, 3, 3);
        vgStopKilomter.setEnabled(false);
        editStartKilometer.setEnabled(false);
        editStopKilometer.setEnabled(false);
    }

    /**
     * Disables miles, total miles, amount and the stop odometer. The start odometer keeps its
     * background and enabled state; only its padding is reset.
     */
    private void disableOdometer_Miles() {
        vgMiles.setBackgroundResource(R.drawable.roundedcorner_disabled);
        linearLayoutTotalMiles.setBackgroundResource(R.drawable.roundedcorner_disabled);
        vgAmount.setBackgroundResource(R.drawable.roundedcorner_disabled);
        vgStopKilomter.setBackgroundResource(R.drawable.roundedcorner_disabled);
        vgStartKilometer.setPadding(3, 3, 3, 3);
        vgStopKilomter.setPadding(3, 3, 3, 3);
        vgMiles.setEnabled(false);
        linearLayoutTotalMiles.setEnabled(false);
        vgAmount.setEnabled(false);
        vgStopKilomter.setEnabled(false);
        editMiles.setEnabled(false);
        editTextTotalMiles.setEnabled(false);
        editAmount.setEnabled(false);
        editStopKilometer.setEnabled(false);
        vgAmount.setPadding(8, 8, 8, 8);
        vgMiles.setPadding(8, 8, 8, 8);
        linearLayoutTotalMiles.setPadding(8, 8, 8, 8);
    }

    private void disableSaveButton() {
        // Any exception here, such as btnSave not yet being assigned, is printed and ignored so
        // the caller carries on.
        try {
            btnSave.setClickable(false);
            btnSave.setEnabled(false);
            btnSave.setTextColor(Color.parseColor("#AEB0B3"));
            btnSave.setBackgroundResource(R.drawable.savebtn_pressed);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void editMilesDialog() {
        android.app.AlertDialog.Builder adb = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        TextView title = new TextView(this);
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        title.setPadding(8, 8, 8, 8);
        title.setText(getString(R.string.alert_title));
        title.setTextSize(20);
        adb.setCustomTitle(title);
        adb.setMessage(getString(R.string.editmile_dialog));
        adb.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Yes clears both odometer readings before the fields are re-enabled, so old
                // values are not kept with manual editing.
                editStartKilometer.setText("");
                editStopKilometer.setText("");
                enableSaveButton();
                // This runs before enableOdometer() and reads the current enabled state of the
                // miles and amount fields.
                enableDisableMilesAmountEditbtn();
                enableOdometer();
                // A round trip also turns the "x 2" multiplier back on.
                if (checkBoxRoundTrip.isChecked()) {
                    enableMultiply();
                }
                isAutoMilesRoundTripNo = false;
            }
        });

        adb.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = adb.show();
        // Set after show(), so back press and outside touches cannot dismiss the dialog; the user
        // must answer Yes or No.
        alertDialog.setCancelable(false);
        // The message view only exists once the dialog has been shown, so this lookup must stay
        // after show().
        TextView messageTextView = (TextView) alertDialog.findViewById(android.R.id.message);
        messageTextView.setGravity(Gravity.CENTER);
    }

    private void enableDestination() {
        editDestination
                .setEnabled(true);
        editDestination
                .setBackgroundResource(R.drawable.roundedcorner);
        // Uses the system display density to turn 7 dp into pixels, e.g. a density of 2.0 gives 14
        // px on each side.
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        int padding_in_dp = (int) (scale * 7.0F);
        editDestination.setPadding(
                padding_in_dp,
                padding_in_dp,
                padding_in_dp,
                padding_in_dp);
    }

    /**
     * Each location edit icon is active only when its field has text; an empty field greys out and
     * blocks its icon.
     */
    private void enableDisableEditbtn() {
        if (editSource.getText().toString().equalsIgnoreCase("")) {
            imgSourceEdit
                    .setImageResource(R.drawable.edit_disabled_24dp);
            imgSourceEdit
                    .setEnabled(false);
            imgSourceEdit.setClickable(false);
        } else {
            imgSourceEdit
                    .setImageResource(R.drawable.edit_active_24dp);
            imgSourceEdit
                    .setEnabled(true);
            imgSourceEdit.setClickable(true);
        }
        if (editDestination.getText().toString().equalsIgnoreCase("")) {
            imgDestinationEdit
                    .setImageResource(R.drawable.edit_disabled_24dp);
            imgDestinationEdit
                    .setEnabled(false);
            imgDestinationEdit.setClickable(false);
        } else {
            imgDestinationEdit
                    .setImageResource(R.drawable.edit_active_24dp);
            imgDestinationEdit
                    .setEnabled(true);
            imgDestinationEdit.setClickable(true);
        }
    }

    /* Method to set visibilty for Miles & Amount edit Icon */
    private void enableDisableMilesAmountEditbtn() {
        // Both miles icons follow the miles field. They are disabled only while the field is
        // enabled and isMilesEmpty() is false. A disabled field, or an empty one, makes them
        // active.
        if (editMiles.isEnabled() && !isMilesEmpty()) {
            imgMilesEdit
                    .setImageResource(R.drawable.edit_disabled_24dp);
            imgMilesEdit
                    .setEnabled(false);
            imgMilesEdit.setClickable(false);
            imageViewTotalMilesEdit
                    .setImageResource(R.drawable.edit_disabled_24dp);
            imageViewTotalMilesEdit
                    .setEnabled(false);
            imageViewTotalMilesEdit.setClickable(false);

        } else {
            imgMilesEdit
                    .setImageResource(R.drawable.edit_active_24dp);
            imgMilesEdit
                    .setEnabled(true);
            imgMilesEdit.setClickable(true);
            imageViewTotalMilesEdit
                    .setImageResource(R.drawable.edit_active_24dp);
            imageViewTotalMilesEdit
                    .setEnabled(true);
            imageViewTotalMilesEdit.setClickable(true);
        }

        // The amount icon follows the same rule, using the amount field and isAmountEmpty().
        if (editAmount.isEnabled() && !isAmountEmpty()) {
            imgAmountEdit
                    .setImageResource(R.drawable.edit_disabled_24dp);
            imgAmountEdit
                    .setEnabled(false);
            imgAmountEdit.setClickable(false);
        } else {
            imgAmountEdit
                    .setImageResource(R.drawable.edit_active_24dp);
            imgAmountEdit
                    .setEnabled(true);
            imgAmountEdit.setClickable(true);
        }

    }

    /**
     * Ends in the same state as enableMilesAmount(); only the order of the calls differs.
     */
    private void enableMiles() {
        editMiles.setEnabled(true);
        editTextTotalMiles.setEnabled(true);
        editAmount.setEnabled(true);
        vgMiles.setEnabled(true);
        linearLayoutTotalMiles.setEnabled(true);
        vgAmount.setEnabled(true);
        vgMiles.setBackgroundResource(R.drawable.roundedcorner);
        linearLayoutTotalMiles.setBackgroundResource(R.drawable.roundedcorner);
        vgAmount.setBackgroundResource(R.drawable.roundedcorner);
        vgAmount.setPadding(8, 8, 8, 8);
        vgMiles.setPadding(8, 8, 8, 8);
        linearLayoutTotalMiles.setPadding(8, 8, 8, 8);
    }

    private void enableMilesAmount() {
        vgMiles.setBackgroundResource(R.drawable.roundedcorner);
        linearLayoutTotalMiles.setBackgroundResource(R.drawable.roundedcorner);
        vgAmount.setBackgroundResource(R.drawable.roundedcorner);
        vgMiles.setEnabled(true);
        linearLayoutTotalMiles.setEnabled(true);
        vgAmount.setEnabled(true);
        editMiles.setEnabled(true);
        editTextTotalMiles.setEnabled(true);
        editAmount.setEnabled(true);
        vgAmount.setPadding(8, 8, 8, 8);
        vgMiles.setPadding(8, 8, 8, 8);
        linearLayoutTotalMiles.setPadding(8, 8, 8, 8);
    }

    /**
     * Shows the multiplier in black, sets it to "2", and records this in isMultiplyEnable.
     */
    private void enableMultiply() {
        textViewMultiplyX
                .setTextColor(Color.parseColor("#000000"));
        textViewMultiply2.setTextColor(Color.parseColor("#000000"));
        isMultiplyEnable = true;
        textViewMultiply2.setText("2");
    }

    private void enableOdometer() {
        vgStopKilomter.setBackgroundResource(R.drawable.roundedcorner);
        vgStartKilometer.setBackgroundResource(R.drawable.roundedcorner);
        vgStartKilometer.setPadding(3, 3, 3, 3);
        vgStopKilomter.setPadding(3, 3, 3, 3);
        vgStopKilomter.setEnabled(true);
        vgStartKilometer.setEnabled(true);
        editStartKilometer.setEnabled(true);
        editStopKilometer.setEnabled(true);
    }

    /**
     * Re-enables only the stop reading; the start odometer input is left as it is.
     */
    private void enableOdometerStop() {
        vgStopKilomter.setBackgroundResource(R.drawable.roundedcorner);
        vgStopKilomter.setPadding(3, 3, 3, 3);
        vgStopKilomter.setEnabled(true);
        editStopKilometer.setEnabled(true);
    }

    private void enableSaveButton() {
        try {
            btnSave.setClickable(true);
            btnSave.setEnabled(true);
            btnSave.setTextColor(Color.WHITE);
            btnSave.setBackgroundResource(R.drawable.save_cusbtn_selector);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
