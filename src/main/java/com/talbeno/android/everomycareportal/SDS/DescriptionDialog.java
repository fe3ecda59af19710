/*
 * Shows a dialog for editing a single piece of text that starts out with initText and passes the
 * trimmed result to a DialogViewDelegates callback chosen by the dialog type. onCreate inflates
 * the layout and then calls showDescriptionDialog, which fills the field, wires the listeners and
 * shows the dialog. The type is compared case-insensitively with "CHECK_MEMO" and "VISIT_PURPOSE"
 * to decide which callback receives the text. The save button is made clickable and turned white
 * after the first edit. The back image, the back key and a successful save all dismiss the dialog.
 */
package com.talbeno.android.everomycareportal.SDS;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;

public class DescriptionDialog extends Dialog {

    /*region Constants*/
    private static String CHECK_MEMO = "CHECK_MEMO";

    /**
     * The dialog type is matched case-insensitively against this value and CHECK_MEMO when save is
     * tapped.
     */
    private static String VISIT_PURPOSE = "VISIT_PURPOSE";
    /*endregion*/

    /*region Class Objects*/
    DialogViewDelegates delegates;

    String initialText;

    CommonUtils commonUtils;

    String dialogType;

    Context context;

    /*endregion*/

    /*region Views*/
    TextView saveButton;
    EditText descriptionEditText;

    /**
     * Receives the saved text. Which save method runs depends on the dialog type passed to the
     * constructor.
     */
    public interface DialogViewDelegates {
        void onDialogDismiss();

        void onCheckMemoSave(String message);

        void onPurposeSave(String message);
    }

    /*endregion*/


    public DescriptionDialog(@NonNull Context context, DialogViewDelegates delegates, String initText, String type) {
        super(context);
        this.delegates = delegates;
        this.initialText = initText;
        this.commonUtils = new CommonUtils(context);
        this.dialogType = type;
        this.context = context;
    }

    /*region Overrides*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Must come before setContentView, because Android rejects window feature requests
            // once content has been set.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.sds_description_fullview_dialog);
            // Resizes the window so the soft keyboard does not cover the text field or the save
            // button.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            TextView username = findViewById(R.id.user_name);
            TextView otherDetailes = findViewById(R.id.other_details);
            username.setText("test");
            otherDetailes.setText("test");
            descriptionEditText = findViewById(R.id.descriptionfullEditText);
            saveButton = findViewById(R.id.description_savebutton);
            showDescriptionDialog();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /*endregion*/

    /*region Methods*/

    public void showDescriptionDialog() {
        try {

            InputFilter[] filterArray = new InputFilter[1];
            if (initialText != null) {
                descriptionEditText.setText(initialText);
            }
            // The length limit from the DescriptionTextLimit resource is applied only when the
            // field is non-empty after initText is set.
            if (!descriptionEditText.getText().toString().equalsIgnoreCase("")) {
                int descriptionEditTextCharLimit = context.getResources().getInteger(R.integer.DescriptionTextLimit);
                filterArray[0] = new InputFilter.LengthFilter(descriptionEditTextCharLimit);
                descriptionEditText.setFilters(filterArray);
            }
            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                // Removes itself after the first change, so the save button is enabled once and
                // not on every keystroke.
                @Override
                public void afterTextChanged(Editable s) {
                    saveButton.setClickable(true);
                    saveButton.setTextColor(Color.parseColor("#ffffff"));
                    descriptionEditText.removeTextChangedListener(this);
                }
            };
            descriptionEditText.addTextChangedListener(textWatcher);

            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The checks are independent. A type matching neither value calls no
                        // delegate, but the dialog is still dismissed.
                        if (dialogType.equalsIgnoreCase(CHECK_MEMO)) {
                            delegates.onCheckMemoSave(descriptionEditText.getText().toString().trim());
                        }
                        if (dialogType.equalsIgnoreCase(VISIT_PURPOSE)) {
                            delegates.onPurposeSave(descriptionEditText.getText().toString().trim());
                        }
                        dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            findViewById(R.id.back_imagebutton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            setOnKeyListener(new Dialog.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dismiss();
                    }
                    // Returning false lets the dialog's own key handling run after the dismiss.
                    return false;
                }
            });

            show();

        } catch (Exception e) {
            // If any setup step throws, the dialog closes instead of showing half wired.
            dismiss();
        }
    }

    /*endregion*/
}
