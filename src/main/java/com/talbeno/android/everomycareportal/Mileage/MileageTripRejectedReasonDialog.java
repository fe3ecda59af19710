/*
 * Shows a mileage entry's notes in a read-only alert with a single OK button. The caller builds it
 * with a context and the entry, then calls showDialog, which reads the notes at that moment.
 */
package com.talbeno.android.everomycareportal.Mileage;

import android.app.AlertDialog;
import android.content.Context;

import com.talbeno.android.everomycareportal.Model.Mileage;
import com.talbeno.android.everomycareportal.R;

/**
 * Shows the whole rejected reason (the notes) of a mileage entry, read only.
 */
public class MileageTripRejectedReasonDialog {

    private final Context context;
    private final Mileage mileage;

    public MileageTripRejectedReasonDialog(Context context, Mileage mileage) {
        this.context = context;
        this.mileage = mileage;
    }

    /**
     * Passing null as the OK listener means the button only closes the dialog.
     */
    public void showDialog() {
        new AlertDialog.Builder(context)
                .setTitle(R.string.rejected_reason)
                .setMessage(mileage.getNotes())
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
