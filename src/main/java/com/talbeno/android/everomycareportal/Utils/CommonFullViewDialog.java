/*
 * A full-screen dialog for viewing or editing one block of text under a title, which hands the
 * edited text back through DialogViewDelegates. onCreate inflates the layout, picks the save label
 * and applies read-only mode, then showDescriptionDialog loads the starting text and wires the
 * save, cancel and back-key handlers. Save, and "Yes" on the unsaved-changes prompt, both send the
 * text to onDialogDone when the title is "Description" or "Comment" (any case), and otherwise to
 * onCheckMemoDone. Back with changed text opens a yes/no prompt built by showBackButtonAlerts.
 * disableButtons can lock the field once the views exist.
 */
package com.talbeno.android.everomycareportal.Utils;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbeno.android.everomycareportal.R;

public class CommonFullViewDialog extends Dialog {

    EditText descriptionEditText;
    Context context;
    DialogViewDelegates delegates;
    TextView saveButton;
    String title;
    String text;
    /**
     * Only the five-argument constructor changes this. It is read in onCreate, so it takes effect
     * only when the dialog is first shown.
     */
    boolean readOnly = false;
    CommonUtils commonUtils;

    public CommonFullViewDialog(Context context, DialogViewDelegates delegates, String text, String title) {
        super(context);
        this.delegates = delegates;
        this.text = text;
        this.context = context;
        this.title = title;
        // A CommonUtils instance is built here, but this class never calls it.
        commonUtils = new CommonUtils(context);
    }

    public CommonFullViewDialog(Context context, DialogViewDelegates delegates, String text, String title, boolean readOnly) {
        super(context);
        this.delegates = delegates;
        this.text = text;
        this.context = context;
        this.title = title;
        commonUtils = new CommonUtils(context);
        this.readOnly = readOnly;
    }

    public interface DialogViewDelegates {
        void onCheckMemoDone(String desp);

        void onDialogDismiss();

        void onOfflineSave(String desp);

        void onDialogDone(String desp);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Window features must be requested before setContentView, or Android throws when the
            // feature is requested.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.sds_fullview_dialog);
            // With adjust-resize the window shrinks when the soft keyboard opens, so the field and
            // save button stay on screen instead of being covered.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // Set the screen name
            TextView lblscreenHead = (TextView) findViewById(R.id.screen_head_TextView);
            lblscreenHead.setText(title);
            descriptionEditText = (EditText) findViewById(R.id.descriptionfullEditText);
            saveButton = (TextView) findViewById(R.id.description_savebutton);
            // The label is chosen by comparing the title with the comment string resource,
            // ignoring case. Any other title gets "Done".
            if (title.equalsIgnoreCase(context.getString(R.string.comment))) {
                saveButton.setText("Save");
            } else {
                saveButton.setText("Done");
            }
            // Read-only mode hides save and makes the field unfocusable, so the text can be seen
            // but not typed into.
            if (readOnly) {
                saveButton.setVisibility(View.GONE);
                descriptionEditText.setFocusable(false);
            } else {
                saveButton.setVisibility(View.VISIBLE);
                descriptionEditText.setFocusableInTouchMode(true);
            }
            // This wiring uses the views found above, so it has to run after setContentView. Any
            // exception in this block is only printed, which leaves the dialog showing without its
            // handlers.
            showDescriptionDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void showDescriptionDialog() {
        try {
            InputFilter[] FilterArray;
            FilterArray = new InputFilter[1];
            // A null text leaves the field empty. Otherwise the cursor goes after the last
            // character, so typing appends.
            if (text != null) {
                descriptionEditText.setText(text);
                descriptionEditText.setSelection(text.length());
            }
            // The length limit from the DescriptionTextLimit resource is applied only when the
            // field opens with text. If the starting text is null or empty, no limit is set.
            if (!descriptionEditText.getText().toString().equalsIgnoreCase("")) {
                FilterArray[0] = new InputFilter.LengthFilter(context.getResources().getInteger(R.integer.DescriptionTextLimit));
                descriptionEditText.setFilters(FilterArray);
            }
            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                // Any edit, including a deletion, makes save clickable and turns its label white.
                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        saveButton.setClickable(true);
                        saveButton.setTextColor(Color.WHITE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            };
            descriptionEditText.addTextChangedListener(textWatcher);
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The title decides which callback gets the text: "Description" or "Comment",
                    // ignoring case, go to onDialogDone, and every other title goes to
                    // onCheckMemoDone. The dialog closes after either one.
                    if (title.equalsIgnoreCase("Description") || title.equalsIgnoreCase("Comment"))
                        delegates.onDialogDone(descriptionEditText.getText().toString());
                    else
                        delegates.onCheckMemoDone(descriptionEditText.getText().toString());
                    dismiss();
                }
            });
            View cancelButton = findViewById(R.id.cancelbutton);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            // The back key is handled on key-down. It asks about saving only when the text differs
            // from what the dialog opened with.
            setOnKeyListener(new Dialog.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                        // Only the current text is trimmed before the case-insensitive comparison.
                        // With a starting text of "Note " and no edits, "Note" does not match, so
                        // the prompt still appears. A null starting text never matches, so back
                        // always prompts in that case.
                        if (descriptionEditText.getText().toString() != null && !descriptionEditText.getText().toString().trim().equalsIgnoreCase(text) == true) {
                            showBackButtonAlerts();
                        } else {
                            dismiss();
                        }
                    }
                    // The handler returns false, so the key event is not consumed and other back
                    // handling can still run.
                    return false;
                }
            });
        } catch (Exception e) {
            // If any of the wiring fails, the dialog closes instead of staying open without
            // working buttons.
            dismiss();
        }

    }

    private void showBackButtonAlerts() {

        // The prompt cannot be cancelled, so the user has to answer yes or no.
        final Dialog alertDialog = new Dialog(context);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.alertdialog_yes_no);
        alertDialog.setCancelable(false);
        LinearLayout yesButton = (LinearLayout) alertDialog.findViewById(R.id.yesButton_layout);
        LinearLayout noButton = (LinearLayout) alertDialog.findViewById(R.id.noButton_layout);
        LinearLayout cancelButton = (LinearLayout) alertDialog.findViewById(R.id.cancelButton_layout);
        TextView txtMessage = (TextView) alertDialog.findViewById(R.id.txtMessage);
        // Yes sends the text through the same title-based routing as the save button, then closes
        // the prompt and the editor.
        yesButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (title.equalsIgnoreCase("Description") || title.equalsIgnoreCase("Comment")) {
                    delegates.onDialogDone(descriptionEditText.getText().toString());
                } else {
                    delegates.onCheckMemoDone(descriptionEditText.getText().toString());
                }
                alertDialog.dismiss();
                dismiss();
            }
        });
        // No throws away the edits and closes both dialogs without calling any delegate method.
        noButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                dismiss();
            }
        });
        txtMessage.setText("Do you want to save the changes?");
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
    }

    /**
     * This uses descriptionEditText, which is only assigned in onCreate. Called before the dialog
     * has been shown, it fails, and the exception is only printed.
     */
    public void disableButtons() {
        try {
            descriptionEditText.setEnabled(false);
            descriptionEditText.setBackgroundResource(R.drawable.roundedcorner_disabled);
            // Converts 5 dp to pixels, rounded to the nearest pixel. At a density of 2.0 this
            // gives 5*2+0.5 = 10.5, cut to 10 px. At 1.5 it gives 8.0, so 8 px.
            int padding = (int) (5 * context.getResources().getDisplayMetrics().density + 0.5f);
            descriptionEditText.setPadding(padding, padding, padding, padding);
            descriptionEditText.setFocusableInTouchMode(false);
            descriptionEditText.clearFocus();
            descriptionEditText.setLongClickable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
