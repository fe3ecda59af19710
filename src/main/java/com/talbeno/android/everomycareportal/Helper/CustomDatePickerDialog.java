/*
 * An empty DialogFragment subclass that adds nothing to DialogFragment's own behaviour.
 */
package com.talbeno.android.everomycareportal.Helper;

import androidx.fragment.app.DialogFragment;

public class CustomDatePickerDialog extends DialogFragment {
}
