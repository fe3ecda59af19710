/*
 * Shows and edits one monthly summary note for a client. The note has a services checklist,
 * progress items picked in a dialog, yes/no follow-up rows and a free-text implementation summary.
 * onCreate reads the intent extras and starts a token check. refreshTokenDone then requests the
 * note. activityDone stores its lists and calls fillFields, which rebuilds the whole screen. The
 * save button doubles as the unsaved-changes flag: every edit enables it, and back, preview,
 * review and launchpad all test it before leaving. Saving serialises the lists to JSON, and
 * saveDoneWithId then reloads the note or navigates away depending on launchpadClicked and
 * backButtonPressed.
 */
package com.talbeno.android.everomycareportal.SDS;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talbeno.android.everomycareportal.GlobalData;
import com.talbeno.android.everomycareportal.Helper.CheckTokenExpiry;
import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.Helper.SDSHelper;
import com.talbeno.android.everomycareportal.HomeActivity;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.Model.MonthlySummaryFollowUp;
import com.talbeno.android.everomycareportal.Model.MonthlySummaryProgressList;
import com.talbeno.android.everomycareportal.Model.MonthlySummaryServiceList;
import com.talbeno.android.everomycareportal.Model.SDSMonthlySummaryDetails;
import com.talbeno.android.everomycareportal.Offline.OfflineMapping;
import com.talbeno.android.everomycareportal.Offline.OfflineSyncCompletedBroadcast;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.SettingsScreen;
import com.talbeno.android.everomycareportal.Utils.BaseAppCompatActivity;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.Utils.OnlinePDFView;
import com.talbeno.android.everomycareportal.Utils.ProgressUtils;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.RefreshTokenViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.ReviewActionDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.SaveViewDelegates;
import com.talbeno.android.everomycareportal.data.pojo.DocumentValidationInput;
import com.talbeno.android.everomycareportal.viewModel.DocumentValidationCheckViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the delegate for token refresh, loading, saving, review and offline sync. Every callback
 * that touches views posts its work through mHandler, so dialogs and widgets are only changed from
 * the thread that created the handler in onCreate.
 */
public class MonthlySummaryDetailsActivity extends BaseAppCompatActivity implements RefreshTokenViewDelegates,
        CommonViewDelegates, SaveViewDelegates,
        OfflineSyncCompletedBroadcast.SyncDelegates, ReviewActionDelegates {
    /**
     * Created in onCreate with no Looper argument, so it is bound to the thread that runs
     * onCreate. Delegate callbacks use it to reach the UI from wherever they are invoked.
     */
    private Handler mHandler;
    /**
     * One dialog shared by every network flow. The *Started callbacks show it and each outcome
     * callback dismisses it; the isShowing checks avoid showing it twice or dismissing a hidden
     * one.
     */
    private ProgressDialog progressDialog;
    private TextView txtUserName, txtOther, progressTextView, summaryTextView, fiscalTextview, monthTextview, medicalNumberTextview, btnSave, textViewApprovalData, textViewRejectedData, textViewReviewedData, textViewRejectedReason;
    private DatabaseHelper dbHelper;
    private CommonUtils commonUtils;
    private ImageView userImage, statusImage;
    private HashMap<String, Object> extras;
    private ClientInfo clientInfo;
    private SDSHelper sdsHelper;
    /**
     * A note ID of 0 means the note has not been saved yet: fillFields hides the status and action
     * areas for it, and saveDoneWithId and offlineSyncDone replace it with the stored ID.
     * progressCount caches the number of selected progress items and is what validation reads. A
     * review flag of 1 is required before a review may start.
     */
    private int monthlySummaryNoteID = 0, progressCount, monthlySummaryReviewFlag = 0;
    private SDSMonthlySummaryDetails monthlySummaryDetails = null;
    private String summaryMonth;
    /**
     * Progress items as loaded. The dialog works on these objects directly and uses their checked
     * flags as its temporary tick state.
     */
    private ArrayList<MonthlySummaryProgressList> monthlySummaryProgressLists;
    /**
     * The full service list from the loaded note, plus the subset whose record status is 1.
     * fillFields builds the subset from the same objects, so a change to one object is seen
     * through both lists.
     */
    private ArrayList<MonthlySummaryServiceList> monthlySummaryServiceList = null, mSelectedServiceList;
    private LinearLayout mOtherServiceLayout = null;
    private EditText mServiceEditText = null;
    /**
     * Assigned in activityDone from the same getter that the follow-up adapter reads for display.
     * Edits made in the rows are written here and then serialised by getFollowUpJsonArray.
     */
    private ArrayList<MonthlySummaryFollowUp> mMonthlyFollowupList = null;
    private RecyclerView mRecyclerFollowUp = null;
    /**
     * isTablet comes from a resource boolean and picks the tablet or phone label layout.
     * backButtonPressed tells saveDoneWithId to finish with a result instead of reloading.
     */
    private Boolean isTablet, backButtonPressed = false;
    /**
     * Starts as copies made by cloneList in fillFields. After the dialog's Done button it holds
     * the dialog's own objects, each with record status 1.
     */
    private ArrayList<MonthlySummaryProgressList> mSelectedProgressList;
    /**
     * Type IDs the user unticked during the current dialog session. It is recreated every time the
     * dialog opens.
     */
    private ArrayList<Integer> mProgressIds;
    private ListView serviceListView;
    private TextView mPreviewButton, mReviewButton;
    private ViewGroup vgLinear;
    private OfflineSyncCompletedBroadcast offlineSyncCompletedBroadcast;
    /**
     * Status starts as Draft and is replaced by the server's approval status only for notes with a
     * non-zero ID. isEditable and the status icon both read it. summaryNextSignDate is only shown
     * in the message that refuses an early review.
     */
    private String Status = "Draft", summaryNextSignDate = "";
    /**
     * launchpadClicked makes saveDoneWithId go to the home screen. isReviewClick tells the
     * validation observer whether to start a review or a preview.
     */
    private boolean launchpadClicked = false, isReviewClick;
    private DocumentValidationCheckViewModel documentValidationCheckViewModel;

    /**
     * Opens SettingsScreen tagged with this screen's class key and the current client.
     */
    public void onNavigationClick(View v) {

        Intent intent1 = new Intent(this, SettingsScreen.class);
        intent1.putExtra("CLASS", "MONTHLYSUMMARY");
        intent1.putExtra("INDIVIDUAL", clientInfo);
        startActivity(intent1);
    }


    /**
     * Sends the user name and the note title ID to the validation ViewModel. The observer
     * registered in onCreate picks up the answer and starts either a review or a preview.
     * monthlySummaryDetails must already be loaded for this to run.
     */
    private void callValidationApi() {
        LoginInfo loginInfo = dbHelper.getLoginInfo();
        DocumentValidationInput documentValidationInput = new DocumentValidationInput(loginInfo.getUserName(), monthlySummaryDetails.getNoteTitleID());
        documentValidationCheckViewModel.documentValidation(documentValidationInput);
    }

    public void onSaveButton_Click(View v) {
        try {
            // Copies the Other field's text into the selected services first, so that validation
            // and the JSON below both see what is on screen.
            updateValues();
            // validateMonthlySummary returns true when something mandatory is missing, hence the
            // negation. The request uses the first agency in the login info.
            if (!validateMonthlySummary()) {
                LoginInfo loginInfo = dbHelper.getLoginInfo();
                sdsHelper.saveMonthlySummaryDetails(loginInfo.getAccessToken(), monthlySummaryNoteID, getMonthlySummaryValues(), loginInfo.getAgencyArrayList().get(0));
            } else {
                commonUtils.showHtmlAlertDailog(getString(R.string.alert_title), showMandatoryFields());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void onPreview_Click(View v) {
        try {
            isReviewClick = false;
            // An enabled save button means there are unsaved edits. In that case the user is asked
            // to save first, so the server copy is not previewed out of date.
            if (!(btnSave.isEnabled() && btnSave.isClickable()))
            {
                if (commonUtils.isConnectingToInternet(MonthlySummaryDetailsActivity.this)) {
                    callValidationApi();
                } else {
                    commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
                }
            } else {
                showBackButtonAlerts("LIST_SCREEN");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void onReview_Click(View v) {
        try {
            isReviewClick = true;
            if (!(btnSave.isEnabled() && btnSave.isClickable()))
            {
                // A review also needs the review flag passed in the intent to be 1. Otherwise the
                // message names summaryNextSignDate as the earliest sign date.
                if (monthlySummaryReviewFlag == 1) {
                    if (commonUtils.isConnectingToInternet(MonthlySummaryDetailsActivity.this)) {
                        callValidationApi();
                    } else {
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
                    }
                } else {
                    commonUtils.showCustomAlertDailog(getString(R.string.alert_title), "Cannot sign prior to the end of the month or " + summaryNextSignDate);
                }
            } else {
                showBackButtonAlerts("LIST_SCREEN");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Rebuilds every field from monthlySummaryDetails and the three lists; activityDone calls it
     * after each load. Any exception part way through is only logged, which leaves the screen
     * partly filled.
     */
    private void fillFields() {
        try {
            String monthLabel, medicalNumber, fiscalYear;

            // The review button appears only for an editable note that already has a non-zero
            // document note ID.
            if (isEditable() && monthlySummaryDetails.getDocumentNoteId() != 0) {
                enableReviewButton();
                findViewById(R.id.review_button).setVisibility(View.VISIBLE);
            } else {
                disableReviewButton();
                findViewById(R.id.review_button).setVisibility(View.GONE);
            }

            // An unsaved note (ID 0) has no status, reviewer or action buttons to show, so those
            // areas are hidden.
            if (monthlySummaryNoteID == 0) {
                findViewById(R.id.status_head_text).setVisibility(View.GONE);
                findViewById(R.id.status_layout).setVisibility(View.GONE);
                findViewById(R.id.button_layout).setVisibility(View.GONE);
            } else {
                findViewById(R.id.status_head_text).setVisibility(View.VISIBLE);
                findViewById(R.id.status_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.button_layout).setVisibility(View.VISIBLE);
                // Tablets show the signature type on the same line as the label. Phones put it on
                // a second line in parentheses.
                if (isTablet) {
                    if (checkNull(monthlySummaryDetails.getAddlSignatureType()).equalsIgnoreCase("")) {
                        ((TextView) findViewById(R.id.reviewed_label)).setText("Reviewed By");
                    } else {
                        ((TextView) findViewById(R.id.reviewed_label)).setText("Reviewed By (" + monthlySummaryDetails.getAddlSignatureType() + ")");
                    }
                } else {
                    if (checkNull(monthlySummaryDetails.getAddlSignatureType()).equalsIgnoreCase("")) {
                        ((TextView) findViewById(R.id.reviewed_label)).setText("Reviewed By");
                    } else {
                        ((TextView) findViewById(R.id.reviewed_label)).setText("Reviewed By \n(" + monthlySummaryDetails.getAddlSignatureType() + ")");
                    }
                }


                // Status names are compared ignoring case. Any value other than Draft, Reviewed or
                // Approved, Rejected included, gets the rejected icon.
                if (Status.equalsIgnoreCase("Draft"))
                    statusImage.setImageResource(R.drawable.draft);
                else if (Status.equalsIgnoreCase("Reviewed"))
                    statusImage.setImageResource(R.drawable.apprved_pdf);
                else if (Status.equalsIgnoreCase("Approved"))
                    statusImage.setImageResource(R.drawable.approved_legent);
                else
                    statusImage.setImageResource(R.drawable.ic_rejected);
            }
            monthLabel = commonUtils.convertDateTimeForMonthlySummary(summaryMonth);
            monthTextview.setText(" : " + monthLabel);

            // Treats both a null value and the literal text "null" as empty, the same rule as
            // checkNull.
            medicalNumber = monthlySummaryDetails.getMedialNo() == null ? "" : monthlySummaryDetails.getMedialNo().equalsIgnoreCase("null") ? "" : monthlySummaryDetails.getMedialNo();
            medicalNumberTextview.setText(" : " + medicalNumber);

            // fiscalYear holds the provider name. On tablets a " : " prefix is added to line up
            // with the other labelled values.
            fiscalYear = monthlySummaryDetails.getProviderName() == null ? "" : monthlySummaryDetails.getProviderName().equalsIgnoreCase("null") ? "" : monthlySummaryDetails.getProviderName();
            if (isTablet)
                fiscalTextview.setText(" : " + fiscalYear);
            else
                fiscalTextview.setText(fiscalYear);

            // Collects the services with record status 1. These are the same objects as in the
            // full list, so the row click handler can later remove them by reference.
            mSelectedServiceList = new ArrayList<MonthlySummaryServiceList>();

            if (monthlySummaryServiceList != null) {
                for (int i = 0, listSize = monthlySummaryServiceList.size(); i < listSize; i++) {
                    if (monthlySummaryServiceList.get(i).getRecordStatus() == 1) {
                        mSelectedServiceList.add(monthlySummaryServiceList.get(i));
                    }
                }
            }
            // Works on copies so that changes to the selection do not touch the originals in
            // monthlySummaryProgressLists, which the dialog reuses. The i-- keeps the index on the
            // item that shifted into the removed slot. Example: statuses [1,0,0,1] lose index 1,
            // then the former index 2, and keep two items.
            mSelectedProgressList = (ArrayList<MonthlySummaryProgressList>) cloneList(monthlySummaryProgressLists);
            if (mSelectedProgressList != null) {
                for (int i = 0; i < mSelectedProgressList.size(); i++) {
                    if (mSelectedProgressList.get(i).getRecordStatus() == 0) {
                        mSelectedProgressList.remove(i);
                        i--;
                    }
                }
            }
            // Counts the items whose record status is 1; the same number feeds the label and
            // validation.
            progressCount = getProgressCount();
            progressTextView.setText(progressCount + " Selected ");
            ((TextView) findViewById(R.id.doc_status_text)).setText(": " + monthlySummaryDetails.getApprovalStatus());
            summaryTextView.setText(monthlySummaryDetails.getImplementationSummary());
            // Picks the reviewed line from whatever is present: name and date on two lines, only
            // one of them, or just the separator.
            if (!checkNull(monthlySummaryDetails.getReviwedUserName()).isEmpty() && !checkNull(monthlySummaryDetails.getReviwedDate()).isEmpty()) {
                textViewReviewedData.setText(": " + monthlySummaryDetails.getReviwedUserName() + "\n  " + monthlySummaryDetails.getReviwedDate());
            } else if (!checkNull(monthlySummaryDetails.getReviwedUserName()).isEmpty()) {
                textViewReviewedData.setText(": " + monthlySummaryDetails.getReviwedUserName());
            } else if (!checkNull(monthlySummaryDetails.getReviwedDate()).isEmpty()) {
                textViewReviewedData.setText(": " + monthlySummaryDetails.getReviwedDate());
            } else {
                textViewReviewedData.setText(": ");
            }

            // The approved row is shown only when an approver name exists. The date after it may
            // still be empty.
            if (!checkNull(monthlySummaryDetails.getApprovedName()).equals("")) {
                findViewById(R.id.approved_label).setVisibility(View.VISIBLE);
                textViewApprovalData.setVisibility(View.VISIBLE);
                textViewApprovalData.setText(": " + monthlySummaryDetails.getApprovedName() + "\n  " + checkNull(monthlySummaryDetails.getApprovalDateTime()));
            } else {
                findViewById(R.id.approved_label).setVisibility(View.GONE);
                textViewApprovalData.setVisibility(View.GONE);
            }
            // The rejected rows are shown only when a rejecting user exists. The reason row
            // additionally needs a non-empty reason.
            if (!checkNull(monthlySummaryDetails.getRejectedByUserName()).equals("")) {
                findViewById(R.id.rejected_label).setVisibility(View.VISIBLE);
                textViewRejectedData.setVisibility(View.VISIBLE);
                textViewRejectedData.setText(": " + monthlySummaryDetails.getRejectedByUserName() + "\n  " + checkNull(monthlySummaryDetails.getRejectedByDateTime()));
                if (!checkNull(monthlySummaryDetails.getRejectedByReason()).equals("")) {
                    textViewRejectedReason.setVisibility(View.VISIBLE);
                    findViewById(R.id.rejected_reason_label).setVisibility(View.VISIBLE);
                    textViewRejectedReason.setText(": " + monthlySummaryDetails.getRejectedByReason());
                } else {
                    findViewById(R.id.rejected_reason_label).setVisibility(View.GONE);
                    textViewRejectedReason.setVisibility(View.GONE);
                }
            } else {
                findViewById(R.id.rejected_label).setVisibility(View.GONE);
                findViewById(R.id.rejected_reason_label).setVisibility(View.GONE);
                textViewRejectedData.setVisibility(View.GONE);
                textViewRejectedReason.setVisibility(View.GONE);
            }

            // The follow-up list is built only when follow-ups were loaded. stopScroll halts any
            // fling left over from the previous adapter.
            if (mMonthlyFollowupList != null) {
                MonthlyFollowUpAdapter followUpAdapter = new MonthlyFollowUpAdapter(R.layout.row_monthly_summary_followup, mMonthlyFollowupList);
                mRecyclerFollowUp.setHasFixedSize(true);
                LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
                mRecyclerFollowUp.setLayoutManager(mLinearLayoutManager);
                mRecyclerFollowUp.setAdapter(followUpAdapter);
                mRecyclerFollowUp.stopScroll();
            }
            // The service list gets a new adapter on each load, and CommonUtils then resizes the
            // ListView to its rows.
            ServiceListAdapter serviceListAdapter = new ServiceListAdapter(this, monthlySummaryServiceList);
            serviceListView.setAdapter(serviceListAdapter);
            commonUtils.setListViewHeight(serviceListView);
            // Freshly loaded data has no unsaved edits. The adapter's getView may have enabled the
            // save button through the Other text watcher, so it is reset here.
            disableSaveButton();
            // Editable notes show the add icon that opens the progress dialog. Read-only notes
            // show a plain text view in its place.
            if (isEditable()) {
                findViewById(R.id.progress_imageView).setVisibility(View.VISIBLE);
                findViewById(R.id.progress_view_text).setVisibility(View.GONE);
            } else {
                findViewById(R.id.progress_view_text).setVisibility(View.VISIBLE);
                findViewById(R.id.progress_imageView).setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Maps null or the text "null" in any case to an empty string and returns every other value
     * unchanged.
     */
    private String checkNull(String val) {
        if (val == null || val.equalsIgnoreCase("null")) {
            return "";
        } else {
            return val;
        }
    }

    /**
     * Clears both clickable and enabled. Back, preview, review and launchpad test both flags
     * together to decide whether unsaved changes exist.
     */
    private void disableSaveButton() {
        btnSave.setClickable(false);
        btnSave.setEnabled(false);
        btnSave.setTextColor(Color.parseColor("#AEB0B3"));
        btnSave.setBackgroundResource(R.drawable.savebtn_pressed);
    }

    /**
     * Counterpart of disableSaveButton. It is called after any edit, and after a failed save so
     * the user can retry.
     */
    private void enableSaveButton() {
        try {
            btnSave.setClickable(true);
            btnSave.setEnabled(true);
            btnSave.setTextColor(Color.parseColor("#ffffff"));
            btnSave.setBackgroundResource(R.drawable.save_cusbtn_selector);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same disabled look and flags as the save button, applied to the review button.
     */
    private void disableReviewButton() {
        mReviewButton.setClickable(false);
        mReviewButton.setEnabled(false);
        mReviewButton.setTextColor(Color.parseColor("#AEB0B3"));
        mReviewButton.setBackgroundResource(R.drawable.savebtn_pressed);
    }

    private void enableReviewButton() {
        mReviewButton.setClickable(true);
        mReviewButton.setEnabled(true);
        mReviewButton.setTextColor(Color.parseColor("#ffffff"));
        mReviewButton.setBackgroundResource(R.drawable.save_cusbtn_selector);
    }

    /**
     * Opens a full-screen editor for the implementation summary. Its Save button only copies the
     * text back to summaryTextView; storing it still needs the main save. Typing in the editor
     * enables the main save button on every change.
     */
    public void onMonthlyDescription_Click(View v) {
        final Dialog dialog = new Dialog(MonthlySummaryDetailsActivity.this, R.style.Theme_NoTitle);
        try {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.sds_fullview_dialog);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // Caps the summary at 8000 characters.
            InputFilter.LengthFilter responseFilter = new InputFilter.LengthFilter(8000);

            final EditText descriptionEditText = (EditText) dialog.findViewById(R.id.descriptionfullEditText);
            final TextView saveButton = dialog.findViewById(R.id.description_savebutton);
            descriptionEditText.setText(summaryTextView.getText().toString().trim());
            // Puts the cursor at the start so a long summary opens at its beginning.
            descriptionEditText.setSelection(0);

            // Read-only notes keep black text so the disabled field stays readable.
            if (!isEditable()) {
                descriptionEditText.setEnabled(false);
                descriptionEditText.setTextColor(Color.BLACK);
                descriptionEditText.setFocusable(false);
            } else {
                TextWatcher summaryWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        try {
                            saveButton.setClickable(true);
                            saveButton.setTextColor(Color.WHITE);
                            enableSaveButton();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };

                // The filters and the watcher are attached after setText. Loaded text is therefore
                // neither cut nor filtered, and loading it does not enable the main save button.
                descriptionEditText.setFilters(new InputFilter[]{SummaryNoteAddFragment.blockAngleBracketsFilter, responseFilter});
                descriptionEditText.addTextChangedListener(summaryWatcher);
            }

            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    summaryTextView.setText(descriptionEditText.getText().toString().trim());
                    dialog.dismiss();
                }
            });

            View btnCancel = dialog.findViewById(R.id.cancelbutton);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // The back key closes the dialog without copying the text. Returning false leaves the
            // event unconsumed.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                    }
                    return false;
                }
            });
            dialog.show();
        } catch (Exception ex) {
            // If building the dialog fails, it is dismissed instead of being left half set up.
            dialog.dismiss();
        }

    }

    /**
     * Writes the Other field's current text into every selected service whose therapy type is
     * Other, ignoring case. It must run before validation and JSON building, and both save paths
     * call it first.
     */
    private void updateValues() {
        try {
            for (int i = 0; i < mSelectedServiceList.size(); i++) {
                if (mSelectedServiceList.get(i).getTherapyType().equalsIgnoreCase("Other")) {
                    mSelectedServiceList.get(i).setOtherDescription(mServiceEditText.getText().toString());
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Binds the views that exist on every device. The fiscal, month and medical number views are
     * bound later in onCreate because they depend on isTablet.
     */
    private void initialization() {
        try {
            vgLinear = (ViewGroup) findViewById(R.id.linearMain);
            txtUserName = (TextView) findViewById(R.id.user_name);
            txtOther = (TextView) findViewById(R.id.other_details);
            userImage = (ImageView) findViewById(R.id.user_icon_imageView);
            progressTextView = findViewById(R.id.progress_text);
            summaryTextView = findViewById(R.id.brief_summary_text);
            mRecyclerFollowUp = findViewById(R.id.followup_list);
            btnSave = findViewById(R.id.savebutton);
            serviceListView = findViewById(R.id.service_list);
            mServiceEditText = findViewById(R.id.services_text_dialog);
            mOtherServiceLayout = findViewById(R.id.service_other_layout);
            mPreviewButton = findViewById(R.id.preview_button);
            mReviewButton = findViewById(R.id.review_button);
            statusImage = (ImageView) findViewById(R.id.status_image);
            textViewApprovalData = (TextView) findViewById(R.id.approved_text);
            textViewReviewedData = (TextView) findViewById(R.id.reviewed_text);
            textViewRejectedData = (TextView) findViewById(R.id.rejected_text);
            textViewRejectedReason = (TextView) findViewById(R.id.rejected_reason_text);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Used by the service adapter on read-only notes. It greys the Other box and stops the field
     * from taking focus.
     */
    private void disableFields() {
        try {

            mOtherServiceLayout.setBackgroundResource(R.drawable.rectangleborder_disabled);
            mServiceEditText.setClickable(false);
            mServiceEditText.setFocusable(false);
            mServiceEditText.setFocusableInTouchMode(false);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void onProgressAddImageView(View v) {
        showProgressListDialog();
    }

    /**
     * Lists every progress type with a tick box. progressList is a new list over the same objects
     * as monthlySummaryProgressLists, so the checked flags set here land on those shared objects.
     * Both Done and Cancel therefore clear the flags on every object before closing, ready for the
     * next opening.
     */
    private void showProgressListDialog() {
        try {
            final Dialog alertDialog = new Dialog(this);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            alertDialog.setContentView(R.layout.sds_monthly_summary_dialog);
            // Not cancelable, so it can only close through Done or Cancel, both of which reset the
            // checked flags.
            alertDialog.setCancelable(false);
            alertDialog.show();
            alertDialog.findViewById(R.id.dividerline).setVisibility(View.VISIBLE);
            ListView listView = alertDialog.findViewById(R.id.service_list);
            TextView doneTextView = alertDialog.findViewById(R.id.done_action_text);
            TextView cancelTextView = alertDialog.findViewById(R.id.cancel_action_text);
            mProgressIds = new ArrayList<>();
            final List<MonthlySummaryProgressList> progressList = new ArrayList<>(monthlySummaryProgressLists);
            // Row clicks add to mSelectedProgressList straight away, so this snapshot is what
            // Cancel restores.
            final List<MonthlySummaryProgressList> selectedBeforeDialog = mSelectedProgressList != null ? new ArrayList<>(mSelectedProgressList) : null;

            if (mSelectedProgressList != null) {
                // Ticks the rows whose type ID matches a selected item with record status 1. The
                // selected items are clones, so type IDs are compared rather than references.
                // Example: selected IDs 3 and 7 start those two rows ticked.
                for (int i = 0; i < progressList.size(); i++) {
                    for (int k = 0; k < mSelectedProgressList.size(); k++) {
                        if (progressList.get(i).getMonthlySummaryProgressTypeID() == mSelectedProgressList.get(k).getMonthlySummaryProgressTypeID() && mSelectedProgressList.get(k).getRecordStatus() == 1) {
                            progressList.get(i).checked = true;
                        }
                    }
                }

            }
            final ProgressListAdapter progressListAdapter = new ProgressListAdapter(MonthlySummaryDetailsActivity.this, progressList);
            listView.setAdapter(progressListAdapter);
            doneTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Done rebuilds the selection from the ticked rows. getItem returns the whole
                    // backing list whatever position it is given.
                    if (mSelectedProgressList != null)
                        mSelectedProgressList.clear();
                    if (mSelectedProgressList == null) {
                        mSelectedProgressList = new ArrayList<MonthlySummaryProgressList>();
                    }
                    List<MonthlySummaryProgressList> list = progressListAdapter.getItem(0);
                    for (int i = 0, size = list.size(); i < size; i++) {
                        if (list.get(i).checked) {
                            mSelectedProgressList.add(list.get(i));
                        }
                    }
                    // Marks every chosen item with record status 1 so getProgressCount counts it.
                    for (int i = 0; i < mSelectedProgressList.size(); i++) {
                        mSelectedProgressList.get(i).setRecordStatus(1);
                    }
                    // Removes any item whose type ID was unticked during this dialog session.
                    for (int i = 0; i < mProgressIds.size(); i++) {
                        for (int k = 0; k < mSelectedProgressList.size(); k++) {
                            if (mSelectedProgressList.get(k).getMonthlySummaryProgressTypeID() == mProgressIds.get(i)) {
                                mSelectedProgressList.remove(k);
                            }
                        }
                    }
                    for (MonthlySummaryProgressList model : monthlySummaryProgressLists) {

                        model.checked = false;
                    }
                    // Updates the count label. The save button is enabled only for editable notes,
                    // so read-only notes never look as if they have unsaved edits.
                    progressCount = getProgressCount();
                    progressTextView.setText(progressCount + " Selected ");
                    if (isEditable()) {
                        enableSaveButton();
                    }
                    alertDialog.dismiss();
                }
            });
            // Restores the selection from before the dialog opened and clears the tick flags. When
            // no snapshot exists, the list is left as the row clicks made it.
            cancelTextView.setOnClickListener(v -> {

                if (mSelectedProgressList != null && selectedBeforeDialog != null) {
                    mSelectedProgressList.clear();
                    mSelectedProgressList.addAll(selectedBeforeDialog);
                }
                for (MonthlySummaryProgressList model : monthlySummaryProgressLists) {
                    model.checked = false;
                }
                alertDialog.dismiss();
            });


        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    /**
     * Builds a new list holding a copy of each element made with its copy constructor. If a copy
     * fails, the list holds only the items copied before it. A null input throws before the try
     * block.
     */
    public List<MonthlySummaryProgressList> cloneList(List<MonthlySummaryProgressList> progressList) {
        List<MonthlySummaryProgressList> clonedList = new ArrayList<MonthlySummaryProgressList>(progressList.size());
        try {
            for (MonthlySummaryProgressList contact : progressList) {
                clonedList.add(new MonthlySummaryProgressList(contact));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return clonedList;
    }


    /**
     * Counts the selected items with record status 1 and also stores the result in progressCount.
     * Example: statuses [1,1,0] give 2. A null list gives 0.
     */
    private int getProgressCount() {
        progressCount = 0;
        try {
            if (mSelectedProgressList != null) {
                for (int i = 0, listSize = mSelectedProgressList.size(); i < listSize; i++) {
                    if (mSelectedProgressList.get(i).getRecordStatus() == 1) {
                        progressCount += 1;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return progressCount;

    }

    /**
     * Backs the progress dialog's list. Tick state lives in each item's checked field rather than
     * in the row view, so recycled rows are set again on every bind.
     */
    public class ProgressListAdapter extends BaseAdapter {

        private LayoutInflater mInflater = null;
        List<MonthlySummaryProgressList> progressList;

        private ProgressListAdapter(Context context, List<MonthlySummaryProgressList> progressList) {
            this.progressList = progressList;
            mInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        }


        @Override
        public int getCount() {
            return progressList.size();
        }

        /**
         * Returns the whole backing list, not the single item. The Done handler relies on this by
         * calling getItem(0).
         */
        @Override
        public List<MonthlySummaryProgressList> getItem(int i) {
            return progressList;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            try {
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.monthly_summary_row_dialog, parent, false);
                    holder = new ViewHolder();
                    holder.progressLabel = (TextView) convertView.findViewById(R.id.service_text);
                    holder.progressCheckBox = (CheckBox) convertView.findViewById(R.id.service_checkBox);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                String progressLabel = progressList.get(position).getMonthlySummaryProgressType();
                holder.progressLabel.setText(progressLabel);

                holder.progressCheckBox.setChecked(progressList.get(position).checked);

                // The position and check box are kept as tags on the row, so the click listener
                // acts on the row's current binding after it has been recycled.
                convertView.setTag(R.string.checkboxpos, position);
                convertView.setTag(R.string.checkboxid, holder.progressCheckBox);
                if (!isEditable()) {
                    holder.progressCheckBox.setEnabled(false);
                    holder.progressCheckBox.setClickable(false);
                }
                // Clicks only act on editable notes. Ticking adds the item to the selection at
                // once and takes its ID out of mProgressIds. Unticking records the ID so Done can
                // drop it.
                convertView.setOnClickListener(v -> {
                    if (isEditable()) {
                        int pos = Integer.parseInt(v.getTag(R.string.checkboxpos).toString());
                        CheckBox cb = (CheckBox) v.getTag(R.string.checkboxid);

                        if (!cb.isChecked()) {
                            cb.setChecked(true);
                            mSelectedProgressList.add(progressList.get(pos));
                            // Integer.valueOf makes this call remove(Object), removing the ID by
                            // value rather than by list index.
                            mProgressIds.remove(Integer.valueOf(progressList.get(pos).getMonthlySummaryProgressTypeID()));
                            progressList.get(pos).checked = true;
                        } else if (cb.isChecked()) {
                            cb.setChecked(false);
                            mProgressIds.add(progressList.get(pos).getMonthlySummaryProgressTypeID());
                            progressList.get(pos).checked = false;
                        }
                    }
                });


            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return convertView;
        }

        class ViewHolder {
            TextView progressLabel;
            CheckBox progressCheckBox;
        }

    }


    /**
     * Editing needs both the client flag set to 1 and a status of Draft or Rejected, compared
     * ignoring case. Example: a Reviewed note or a null clientInfo returns false.
     */
    private boolean isEditable() {
        if (clientInfo != null && clientInfo.getIsDischargeBufferDaysEditable() == 1) {
            if (Status.equalsIgnoreCase("Draft") || Status.equalsIgnoreCase("REJECTED")) {
                return true;
            } else {
                return false;
            }


        } else {
            return false;
        }

    }


    /**
     * Builds the save body as an object with a single monthlyInputMode key. Inside are a fixed
     * mapping ID of 1, the note and client IDs, the month in web format, the summary and the three
     * lists. If any step throws, the returned object lacks the monthlyInputMode key.
     */
    public JSONObject getMonthlySummaryValues() {
        JSONObject monthlyDetails = null;
        JSONObject monthlyInputMode = null;
        try {
            String summaryDate = "";
            monthlyInputMode = new JSONObject();
            monthlyDetails = new JSONObject();
            summaryDate = commonUtils.convertDateForWebCall(summaryMonth);
            monthlyInputMode.put("mappingID", 1);
            monthlyInputMode.put("monthlySummaryNoteID", monthlySummaryNoteID);
            monthlyInputMode.put("clientID", clientInfo.getClientId());
            monthlyInputMode.put("summaryMonth", summaryDate);
            // A summary whose text is literally "null" is sent as empty.
            monthlyInputMode.put("implementationSummary", !summaryTextView.getText().toString().trim().equalsIgnoreCase("null") ? summaryTextView.getText().toString().trim() : "");
            monthlyInputMode.put("monthlySummaryServicesList", getServiceJsonArray());
            monthlyInputMode.put("monthlySummaryProgressList", getProgressJsonArray());
            monthlyInputMode.put("monthlySummaryFollowUpList", getFollowUpJsonArray());
            monthlyDetails.put("monthlyInputMode", monthlyInputMode);
        } catch (JSONException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return monthlyDetails;
    }


    /**
     * Sends every follow-up row, answered yes or no, with its type ID, status string and
     * description. A description of "null" is sent as empty.
     */
    private JSONArray getFollowUpJsonArray() {
        JSONArray mArray = new JSONArray();

        for (int i = 0; i < mMonthlyFollowupList.size(); i++) {
            JSONObject mObject = new JSONObject();
            try {
                mObject.put("monthlySummaryFollowUpTypeID", mMonthlyFollowupList.get(i).getMonthlySummaryFollowUpTypeID());
                mObject.put("followUpStatus", mMonthlyFollowupList.get(i).getFollowUpStatus());
                mObject.put("followUpDescription", !mMonthlyFollowupList.get(i).getFollowUpDescription().equalsIgnoreCase("null") ? mMonthlyFollowupList.get(i).getFollowUpDescription() : "");
                mArray.put(mObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return mArray;

    }

    /**
     * Only the type ID of each selected progress item is sent.
     */
    private JSONArray getProgressJsonArray() {
        JSONArray mArray = new JSONArray();
        try {
            for (int i = 0; i < mSelectedProgressList.size(); i++) {
                JSONObject mObject = new JSONObject();
                try {
                    mObject.put("monthlySummaryProgressTypeID", mSelectedProgressList.get(i).getMonthlySummaryProgressTypeID());
                    mArray.put(mObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return mArray;

    }

    /**
     * Each selected service is sent as its therapy type plus the Other description, with "null"
     * replaced by empty.
     */
    private JSONArray getServiceJsonArray() {
        JSONArray mArray = new JSONArray();

        for (int i = 0; i < mSelectedServiceList.size(); i++) {
            JSONObject mObject = new JSONObject();
            try {
                mObject.put("otherDescription", !mSelectedServiceList.get(i).getOtherDescription().equalsIgnoreCase("null") ? mSelectedServiceList.get(i).getOtherDescription() : "");
                mObject.put("serviceName", mSelectedServiceList.get(i).getTherapyType());
                mArray.put(mObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return mArray;

    }

    /**
     * True when any follow-up is answered "true" but has an empty description. Example: statuses
     * ["false","true"] with descriptions ["","x"] give false.
     */
    private boolean checkfollowup() {
        Boolean follwupStatus = false;
        try {
            for (int i = 0; i < mMonthlyFollowupList.size(); i++) {
                if (mMonthlyFollowupList.get(i).getFollowUpStatus().equalsIgnoreCase("true") && mMonthlyFollowupList.get(i).getFollowUpDescription().equalsIgnoreCase("")) {
                    follwupStatus = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return follwupStatus;
    }

    /**
     * True when a selected Other service has an empty description. updateValues must have copied
     * the field text in first.
     */
    private boolean checkServiceOtherDescription() {
        Boolean descriptionSatus = false;
        try {
            for (int i = 0; i < mSelectedServiceList.size(); i++) {

                if (mSelectedServiceList.get(i).getTherapyType().equalsIgnoreCase("Other") && mSelectedServiceList.get(i).getOtherDescription().equalsIgnoreCase("")) {
                    descriptionSatus = true;
                    break;
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return descriptionSatus;

    }

    /**
     * Runs the same three checks as validateMonthlySummary and joins a message for each failure
     * with <br>, for showHtmlAlertDailog.
     */
    private String showMandatoryFields() {
        final StringBuilder mandatoryFields = new StringBuilder();
        try {

            if (progressCount <= 0) {
                mandatoryFields.append(getString(R.string.add_progress) + "<br>");
            }
            if (checkfollowup()) {
                mandatoryFields.append(getString(R.string.add_description) + "<br>");
            }
            if (checkServiceOtherDescription()) {
                mandatoryFields.append(getString(R.string.add_other_services) + "<br>");
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return mandatoryFields.toString();
    }

    /**
     * True means a mandatory part is missing. Checks run in order: no progress items, a yes
     * follow-up without text, then Other without a description. An exception is logged and returns
     * false, which lets the save go ahead.
     */
    private Boolean validateMonthlySummary() {
        Boolean errorStatus = false;
        try {
            if (progressCount <= 0) {
                return true;
            } else if (checkfollowup()) {
                return true;
            } else if (checkServiceOtherDescription()) {
                return true;
            } else {
                return errorStatus;
            }


        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }


    }

    /**
     * Backs the inline service checklist. Tick state comes from each item's record status, and
     * clicks write that status straight into monthlySummaryServiceList.
     */
    public class ServiceListAdapter extends BaseAdapter {

        private LayoutInflater mInflater = null;
        private ArrayList<MonthlySummaryServiceList> serviceLists;

        public ServiceListAdapter(Context context, ArrayList<MonthlySummaryServiceList> serviceLists) {
            this.serviceLists = serviceLists;
            mInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return serviceLists.size();
        }

        @Override
        public List<MonthlySummaryServiceList> getItem(int i) {
            return serviceLists;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            try {
                if (view == null) {
                    view = mInflater.inflate(R.layout.monthly_summary_row_dialog, viewGroup, false);
                    holder = new ViewHolder();
                    holder.serviceTextView = (TextView) view.findViewById(R.id.service_text);
                    holder.serviceCheckBox = (CheckBox) view.findViewById(R.id.service_checkBox);
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }

                // setButtonTintList exists only from API 21, so older devices get only the
                // highlight colour.
                if (Build.VERSION.SDK_INT >= 21) {
                    holder.serviceCheckBox.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(MonthlySummaryDetailsActivity.this, R.color.userareabgcolor_violet)));
                }
                holder.serviceCheckBox.setHighlightColor(getResources().getColor(R.color.userareabgcolor_violet));
                holder.serviceTextView.setText(serviceLists.get(i).getTherapyType());
                if (serviceLists.get(i).getRecordStatus() == 1) {
                    holder.serviceCheckBox.setChecked(true);
                } else {
                    holder.serviceCheckBox.setChecked(false);
                }
                // A selected Other row opens the Other box and fills it from the model. The
                // setText fires serviceTextWatcher and enables save, so the button is disabled
                // again right after.
                if (serviceLists.get(i).getRecordStatus() == 1 && serviceLists.get(i).getTherapyType().equalsIgnoreCase("Other")) {
                    mServiceEditText.setFocusableInTouchMode(true);
                    mOtherServiceLayout.setBackgroundResource(R.drawable.rectangleborder);
                    mServiceEditText.setText(monthlySummaryServiceList.get(i).getOtherDescription());
                    disableSaveButton();
                }

                final CheckBox cb = holder.serviceCheckBox;
                cb.setTag(R.string.checkboxid, cb);
                view.setTag(R.string.checkboxpos, i);
                view.setTag(R.string.checkboxid, holder.serviceCheckBox);
                // On read-only notes each bind disables the box and the Other field.
                if (!isEditable()) {
                    holder.serviceCheckBox.setEnabled(false);
                    holder.serviceCheckBox.setClickable(false);
                    disableFields();
                }
                // Ticking sets record status 1, copies the Other field text and adds the item to
                // the selected list. Unticking reverses that and, for Other, empties and greys the
                // box. Each accepted click enables the save button.
                view.setOnClickListener((View v) -> {
                    if (isEditable()) {
                        int pos = Integer.parseInt(v.getTag(R.string.checkboxpos).toString());
                        CheckBox cb1 = (CheckBox) v.getTag(R.string.checkboxid);

                        if (!cb1.isChecked()) {
                            cb1.setChecked(true);
                            monthlySummaryServiceList.get(pos).setRecordStatus(1);
                            monthlySummaryServiceList.get(pos).setOtherDescription(mServiceEditText.getText().toString().trim());
                            mSelectedServiceList.add(monthlySummaryServiceList.get(pos));
                            monthlySummaryServiceList.get(pos).setChecked(true);
                            if (monthlySummaryServiceList.get(pos).getTherapyType().equalsIgnoreCase("Other")) {
                                mServiceEditText.setFocusableInTouchMode(true);
                                mOtherServiceLayout.setBackgroundResource(R.drawable.rectangleborder);
                                monthlySummaryServiceList.get(i).setOtherDescription(mServiceEditText.getText().toString());
                            }
                        } else if (cb1.isChecked()) {
                            cb1.setChecked(false);
                            monthlySummaryServiceList.get(pos).setRecordStatus(0);
                            // Removal by reference works because the selected list holds the same
                            // objects as the full list.
                            mSelectedServiceList.remove(monthlySummaryServiceList.get(pos));
                            monthlySummaryServiceList.get(pos).setChecked(false);
                            if (monthlySummaryServiceList.get(pos).getTherapyType().equalsIgnoreCase("Other")) {
                                mServiceEditText.setFocusableInTouchMode(false);
                                mServiceEditText.setText("");
                                mOtherServiceLayout.setBackgroundResource(R.drawable.rectangleborder_disabled);
                                monthlySummaryServiceList.get(i).setOtherDescription("");
                            }
                        }
                        enableSaveButton();
                    } else {
                        cb.setEnabled(false);
                        cb.setClickable(false);
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return view;
        }

        class ViewHolder {
            TextView serviceTextView;
            CheckBox serviceCheckBox;
        }
    }

    /**
     * Binds one row per follow-up with a yes/no pair and a description box. Labels, answers and
     * text are read from the loaded note, and changes are written to mMonthlyFollowupList.
     */
    class MonthlyFollowUpAdapter extends RecyclerView.Adapter<MonthlyFollowUpAdapter.ViewHolder> {
        int layoutId;
        LayoutInflater inflater;
        ArrayList<MonthlySummaryFollowUp> followUpList;

        public MonthlyFollowUpAdapter(int layoutID, ArrayList<MonthlySummaryFollowUp> list) {
            try {
                this.layoutId = layoutID;
                this.followUpList = list;
                inflater = (LayoutInflater) MonthlySummaryDetailsActivity.this
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return followUpList.size();
        }


        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
            try {
                // The old listener and watcher are detached before filling the row. Otherwise
                // setting the answer and text would write into the model and enable the save
                // button, and a recycled holder's watcher would keep writing to its old position.
                viewHolder.radioGroup.setOnCheckedChangeListener(null);
                if (viewHolder.followUpWatcher != null) {
                    viewHolder.followUpEditText.removeTextChangedListener(viewHolder.followUpWatcher);
                }
                viewHolder.labelTextView.setText(monthlySummaryDetails.getMonthlySummaryFollowUps().get(position).getMonthlySummaryFollowUpType());
                viewHolder.followUpEditText.setText(monthlySummaryDetails.getMonthlySummaryFollowUps().get(position).getFollowUpDescription());
                if (Build.VERSION.SDK_INT >= 21) {
                    viewHolder.noRadioButton.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(MonthlySummaryDetailsActivity.this, R.color.userareabgcolor_violet)));
                    viewHolder.yesRadioButton.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(MonthlySummaryDetailsActivity.this, R.color.userareabgcolor_violet)));
                }
                viewHolder.yesRadioButton.setHighlightColor(getResources().getColor(R.color.userareabgcolor_violet));
                viewHolder.noRadioButton.setHighlightColor(getResources().getColor(R.color.userareabgcolor_violet));

                // The status is the string "true" for yes. Any other value shows no and hides and
                // empties the description.
                if (monthlySummaryDetails.getMonthlySummaryFollowUps().get(position).getFollowUpStatus().equalsIgnoreCase("true")) {
                    viewHolder.yesRadioButton.setChecked(true);
                    viewHolder.noRadioButton.setChecked(false);
                    viewHolder.followUpEditText.setVisibility(View.VISIBLE);
                    viewHolder.followUpEditText.setText(monthlySummaryDetails.getMonthlySummaryFollowUps().get(position).getFollowUpDescription());
                } else {
                    viewHolder.yesRadioButton.setChecked(false);
                    viewHolder.noRadioButton.setChecked(true);
                    viewHolder.followUpEditText.setVisibility(View.GONE);
                    viewHolder.followUpEditText.setText("");
                }


                // On read-only notes the radio buttons are disabled and the text box cannot take
                // focus.
                if (!isEditable()) {
                    viewHolder.yesRadioButton.setEnabled(false);
                    viewHolder.yesRadioButton.setClickable(false);
                    viewHolder.noRadioButton.setEnabled(false);
                    viewHolder.noRadioButton.setClickable(false);
                    viewHolder.followUpEditText.setBackgroundResource(R.drawable.roundedcorner_disabled);
                    viewHolder.followUpEditText.setPadding(5, 0, 0, 0);
                    viewHolder.followUpEditText.setFocusableInTouchMode(false);
                    viewHolder.followUpEditText.clearFocus();
                }

                // Attached after the initial state is set, so only user choices reach the model.
                // Choosing no also clears the stored description.
                viewHolder.radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
                    if (checkedId == R.id.follow_up_yes) {
                        viewHolder.followUpEditText.setVisibility(View.VISIBLE);
                        mMonthlyFollowupList.get(position).setFollowUpStatus("true");
                    } else if (checkedId == R.id.follow_up_no) {
                        viewHolder.followUpEditText.setVisibility(View.GONE);
                        mMonthlyFollowupList.get(position).setFollowUpDescription("");
                        viewHolder.followUpEditText.setText("");
                        mMonthlyFollowupList.get(position).setFollowUpStatus("false");
                    }
                    enableSaveButton();
                });
                viewHolder.followUpWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    // Stores the trimmed text on every change and enables the save button.
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        mMonthlyFollowupList.get(position).setFollowUpDescription(viewHolder.followUpEditText.getText().toString().trim());
                        enableSaveButton();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                };
                viewHolder.followUpEditText.addTextChangedListener(viewHolder.followUpWatcher);

                // Keeps the recycler from taking the gesture while a finger is down on the
                // description box, so it can scroll its own text. Control is handed back on
                // ACTION_UP. ACTION_MASK strips the pointer-index bits from the action code.
                viewHolder.followUpEditText.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (v.getId() == R.id.follow_up_text) {
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                                case MotionEvent.ACTION_UP:
                                    v.getParent().requestDisallowInterceptTouchEvent(false);
                                    break;
                            }
                        }
                        return false;
                    }
                });


            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = inflater.inflate(layoutId, viewGroup, false);
            return new ViewHolder(view);
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView labelTextView;
            EditText followUpEditText;
            RadioButton yesRadioButton, noRadioButton;
            RadioGroup radioGroup;
            TextWatcher followUpWatcher;

            /**
             * Each view is looked up once here. followUpWatcher is kept on the holder so the next
             * bind can remove it.
             */
            public ViewHolder(View convertView) {

                super(convertView);
                try {
                    labelTextView = (TextView) convertView.findViewById(R.id.follow_up_abel);
                    followUpEditText = (EditText) convertView.findViewById(R.id.follow_up_text);
                    yesRadioButton = (AppCompatRadioButton) convertView.findViewById(R.id.follow_up_yes);
                    noRadioButton = (AppCompatRadioButton) convertView.findViewById(R.id.follow_up_no);
                    radioGroup = (RadioGroup) convertView.findViewById(R.id.radio_button_group);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        }

    }

    /**
     * Shows the shared progress dialog while the token is being refreshed.
     */
    @Override
    public void refreshTokenStarted() {
        mHandler.post(new Runnable() {
            public void run() {
                try {
                    if (progressDialog != null)
                        progressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Once the token is valid, requests the note for this client, month and note ID. This is the
     * first load after onCreate, and activityDone later reads the loaded note from extras. Any
     * failure here dismisses the progress dialog.
     */
    @Override
    public void refreshTokenDone() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    LoginInfo loginInfo = dbHelper.getLoginInfo();
                    String date = commonUtils.convertDateForWebCall(summaryMonth);
                    sdsHelper.getMonthlySummaryNoteDetails(loginInfo.getAccessToken(), clientInfo.getClientId(), date, monthlySummaryNoteID, loginInfo.getAgencyArrayList().get(0));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * When a connection exists, the aborted refresh leads to the logout dialog. Without one, only
     * a no-network alert is shown.
     */
    @Override
    public void refreshTokenAborted() {
        mHandler.post(() -> {
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (commonUtils.isConnectingToInternet(MonthlySummaryDetailsActivity.this)) {
                    commonUtils.showRefreshLogoutDialog(getString(R.string.http_error));
                } else {
                    commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
    }

    /**
     * Shows the refresh error in the logout dialog.
     */
    @Override
    public void refreshTokenError(final String error) {
        mHandler.post(new Runnable() {
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    commonUtils.showRefreshLogoutDialog(error);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the server's message when online and a no-network alert otherwise.
     */
    @Override
    public void reviewActionError(String error) {
        mHandler.post(() -> {
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (commonUtils.isConnectingToInternet(MonthlySummaryDetailsActivity.this))
                    commonUtils.showCustomAlertDailog(getString(R.string.alert_title), error);
                else
                    commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
    }

    /**
     * Ends the session after a review-side logout signal.
     */
    @Override
    public void reviewActionLogout() {
        mHandler.post(new Runnable() {
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    Toast.makeText(MonthlySummaryDetailsActivity.this, "Some error occurred", Toast.LENGTH_SHORT).show();
                    commonUtils.logoutApp();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the progress dialog unless it is already visible.
     */
    @Override
    public void reviewActionStarted() {
        mHandler.post(new Runnable() {
            public void run() {
                try {
                    if (progressDialog != null && !progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Here extras holds the document bytes under mData. They are read before the note is requested
     * again, and the reload brings in the new status. The bytes are then shown in OnlinePDFView.
     */
    @Override
    public void reviewDone() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    byte[] mData = (byte[]) extras.get("mData");
                    LoginInfo loginInfo = dbHelper.getLoginInfo();
                    String date = commonUtils.convertDateForWebCall(summaryMonth);
                    sdsHelper.getMonthlySummaryNoteDetails(loginInfo.getAccessToken(), clientInfo.getClientId(), date, monthlySummaryNoteID, loginInfo.getAgencyArrayList().get(0));
                    OnlinePDFView onlinePDFView = new OnlinePDFView(MonthlySummaryDetailsActivity.this);
                    onlinePDFView.showPDF(mData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The review, save and common getters all return one shared map, so mData holds whichever
     * result the last call stored.
     */
    @Override
    public HashMap<String, Object> getReviewExtras() {
        return extras;
    }

    @Override
    public HashMap<String, Object> getsaveExtras() {
        return extras;
    }

    /**
     * Shows the abort message when online and a no-network alert otherwise.
     */
    @Override
    public void activityAborted(String status) {
        mHandler.post(() -> {
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (commonUtils.isConnectingToInternet(MonthlySummaryDetailsActivity.this))
                    commonUtils.showCustomAlertDailog(getString(R.string.alert_title), status);
                else
                    commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
    }

    @Override
    public void activityCompleted() {
    }

    /**
     * Takes the loaded note from extras and points the three working lists at its lists. Status is
     * taken from the server only for saved notes, so a new note stays Draft and editable.
     */
    @Override
    public void activityDone() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    monthlySummaryDetails = (SDSMonthlySummaryDetails) extras.get("mData");
                    if (monthlySummaryDetails != null) {
                        monthlySummaryServiceList = monthlySummaryDetails.getMonthlySummaryServiceLists();
                        monthlySummaryProgressLists = monthlySummaryDetails.getMonthlySummaryProgressLists();
                        mMonthlyFollowupList = monthlySummaryDetails.getMonthlySummaryFollowUps();

                        if (monthlySummaryNoteID != 0) {
                            Status = monthlySummaryDetails.getApprovalStatus();
                        }

                        fillFields();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the session-expired message and logs out.
     */
    @Override
    public void activityLogout() {
        mHandler.post(new Runnable() {
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(MonthlySummaryDetailsActivity.this, getString(R.string.session_expired), Toast.LENGTH_SHORT).show();
                    commonUtils.logoutApp();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the progress dialog unless it is already visible.
     */
    @Override
    public void activityStarted() {
        mHandler.post(new Runnable() {
            public void run() {
                try {
                    if (progressDialog != null && !progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Dismisses the progress dialog and shows the status text briefly.
     */
    @Override
    public void activityStopped(final String status) {
        mHandler.post(new Runnable() {
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(getApplicationContext(), status, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts an empty task; the status value is not used.
     */
    @Override
    public void checkStatusDone(final int status) {
        mHandler.post(new Runnable() {
            public void run() {
            }
        });
    }

    @Override
    public void clearOfflineTables() {
    }

    @Override
    public void connectionEstablished() {
    }

    @Override
    public void connectionLost() {
        Toast.makeText(getApplicationContext(), getString(R.string.connection_lost),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public HashMap<String, Object> getExtra() {
        return extras;
    }

    /**
     * Without unsaved edits the screen closes with result code 1. Otherwise the save prompt
     * decides.
     */
    @Override
    public void onBackPressed() {
        try {
            if (!(btnSave.isEnabled() && btnSave.isClickable())) {
                Intent intent = new Intent();
                setResult(1, intent);
                finish();
            } else {
                    showBackButtonAlerts("LIST_SCREEN");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Same logic as onBackPressed, for the on-screen back button.
     */
    public void onBackButton_Click(View v) {
        try {
            if (!(btnSave.isEnabled() && btnSave.isClickable())) {
                Intent intent = new Intent();
                setResult(1, intent);
                finish();
            } else {
                    showBackButtonAlerts("LIST_SCREEN");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * content is either "LIST_SCREEN" or the go_to_launchpad string, and the No button compares
     * against it to choose between home and the list. Yes validates and saves, leaving navigation
     * to saveDoneWithId. Cancel closes the dialog and clears launchpadClicked.
     */
    private void showBackButtonAlerts(final String content) {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alertdialog_threebuttons);
            // Not cancelable, so the user must pick Yes, No or Cancel.
            dialog.setCancelable(false);

            LinearLayout yesButtonLayout = (LinearLayout) dialog.findViewById(R.id.yesButton_layout);
            LinearLayout noButtonLayout = (LinearLayout) dialog.findViewById(R.id.noButton_layout);
            LinearLayout cancelButtonLayout = (LinearLayout) dialog.findViewById(R.id.cancelButton_layout);
            TextView txtMessage = (TextView) dialog.findViewById(R.id.txtMessage);

            yesButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Yes saves the note after the same validation as the save button.
                    // backButtonPressed is set only on the back path, so that after saving
                    // saveDoneWithId closes the screen instead of reloading it.
                    updateValues();
                    if (!validateMonthlySummary()) {
                        if (!launchpadClicked) {
                            backButtonPressed = true;
                        }
                        LoginInfo loginInfo = dbHelper.getLoginInfo();
                        sdsHelper.saveMonthlySummaryDetails(loginInfo.getAccessToken(), monthlySummaryNoteID, getMonthlySummaryValues(), loginInfo.getAgencyArrayList().get(0));
                    } else {
                        commonUtils.showHtmlAlertDailog(getString(R.string.alert_title), showMandatoryFields());
                    }
                }
            });

            noButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No discards the edits. From the launchpad it opens HomeActivity with
                    // CLEAR_TOP; otherwise it sets result code 1. Both routes finish this screen.
                    if (content.equalsIgnoreCase(getString(R.string.go_to_launchpad))) {
                        Intent intent = new Intent(MonthlySummaryDetailsActivity.this, HomeActivity.class);
                        intent.putExtra("INDIVIDUAL", clientInfo);
                        intent.putExtra("ENABLE_DASHBOARD", "TRUE");
                        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    } else {
                        dialog.dismiss();
                        Intent intent = new Intent();
                        setResult(1, intent);
                    }
                    finish();
                }
            });

            cancelButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    launchpadClicked = false;
                    dialog.dismiss();
                }
            });

            // The same question is used for the back, preview, review and launchpad prompts.
            txtMessage.setText("Do you want to save the changes?");
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * launchpadClicked is set before the prompt and is cleared again if the user cancels it.
     */
    public void onLaunchpadClick(View v) {
        try {
            // Set before branching so that a save made from the prompt makes saveDoneWithId go
            // home.
            launchpadClicked = true;
            if (btnSave.isEnabled() && btnSave.isClickable()) {
                showBackButtonAlerts(getString(R.string.go_to_launchpad));
            } else {
                // With nothing unsaved, the home screen opens straight away.
                Intent intent = new Intent(this, HomeActivity.class);
                intent.putExtra("INDIVIDUAL", clientInfo);
                intent.putExtra("ENABLE_DASHBOARD", "TRUE");
                startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets up the helpers, reads the intent extras and starts the token check that leads to the
     * first load. The validation observers are registered last. Any exception is only logged,
     * leaving the screen partly set up.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            commonUtils = new CommonUtils(this);
            commonUtils.setPORTRAITforMobile();
            this.setContentView(R.layout.fragment_monthlysummary_details);
            documentValidationCheckViewModel = new ViewModelProvider(this).get(DocumentValidationCheckViewModel.class);
            // This activity is passed as each delegate argument, so save, load and review results
            // come back to the callbacks in this class.
            sdsHelper = new SDSHelper(this, this, this, this);
            CheckTokenExpiry checkTokenExpiry = new CheckTokenExpiry(this, this);
            mHandler = new Handler();
            offlineSyncCompletedBroadcast = new OfflineSyncCompletedBroadcast();
            offlineSyncCompletedBroadcast.setSyncDelegates(this);
            progressDialog = new ProgressDialog(this);
            dbHelper = new DatabaseHelper(this);
            // The shared map that the helpers read and write through the extras getters.
            extras = new HashMap<String, Object>();
            isTablet = getResources().getBoolean(R.bool.isTablet);
            initialization();
            progressDialog.setMessage(getString(R.string.progress_message));
            progressDialog.setCancelable(false);
            vgLinear.setVisibility(View.VISIBLE);

            if (getIntent() != null && getIntent().getExtras() != null) {
                clientInfo = getIntent().getParcelableExtra("INDIVIDUAL_DETAILS");
                monthlySummaryNoteID = getIntent().getIntExtra("SUMMARY_NOTE_ID", 0);
                summaryMonth = getIntent().getStringExtra("SUMMARY_MONTH");
                monthlySummaryReviewFlag = getIntent().getIntExtra("SUMMARY_REVIEW_FLAG", 0);
                summaryNextSignDate = getIntent().getStringExtra("SUMMARY_NEXT_SIGN_DATE");
                // The load runs only when the intent carries extras, because the token check leads
                // through refreshTokenDone to the request.
                checkTokenExpiry.checkTokenTime();
            }
            // A flag of 0 shows the server's discharge buffer message. isEditable also returns
            // false for it, so the note opens read-only.
            if (clientInfo != null && clientInfo.getIsDischargeBufferDaysEditable() == 0) {
                commonUtils.showCustomAlertDailog(getString(R.string.alert_title), clientInfo.getDischargeBufferDaysMsg());
            }
            txtUserName.setText(clientInfo.getClientName());
            txtOther.setText(clientInfo.getClientAge() + " Years," + " " + clientInfo.getClientGender());
            commonUtils.setUserImage(clientInfo.getClientGender(), clientInfo.getClientImage(), userImage);
            // Phones and tablets have separate fiscal views. Only the one for this device is shown
            // and bound.
            if (!isTablet) {
                ((TextView) findViewById(R.id.screen_head_TextView)).setText(getResources().getString(R.string.title_monthly_summary_mobile));
                fiscalTextview = (TextView) findViewById(R.id.fiscal_text_mobile);
                findViewById(R.id.fiscal_layout_mobile).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.fiscal_layout_tablet).setVisibility(View.VISIBLE);
                fiscalTextview = (TextView) findViewById(R.id.fiscal_text_tablet);
            }
            monthTextview = (TextView) findViewById(R.id.month_text_mobile);
            medicalNumberTextview = (TextView) findViewById(R.id.medical_no_text_mobile);
            ((AppCompatTextView) findViewById(R.id.txtLoginUserName)).setText(dbHelper.getLoginInfo().getFullName());
            // Edits in the Other service box enable the save button.
            mServiceEditText.addTextChangedListener(serviceTextWatcher);
            // Both buttons start disabled until fillFields decides their state from the loaded
            // note.
            disableSaveButton();
            disableReviewButton();
            // The observers are tied to this activity's lifecycle, so they stop when it is
            // destroyed.
            documentValidationCheckViewModel.getErrorMessage().observe(this, s ->
                    commonUtils.showCustomAlertDailog(getString(R.string.alert_title), s));
            documentValidationCheckViewModel.getLoading().observe(this, isProgress -> {
                if (isProgress) {
                    ProgressUtils.getInstance().showProgressDialog(MonthlySummaryDetailsActivity.this);
                } else {
                    ProgressUtils.getInstance().cancelProgressDialog();
                }
            });
            // Only a successful response with items equal to 1 goes on to a review or a preview,
            // chosen by isReviewClick. Any other answer shows the server message, or the generic
            // HTTP error when the message is null.
            documentValidationCheckViewModel.getDocumentValidationResponseLiveData().observe(this, documentValidationResponse -> {
                if (documentValidationResponse.getSuccess()) {
                    if (documentValidationResponse.getItems() == 1) {
                        LoginInfo loginInfo = dbHelper.getLoginInfo();
                        if (isReviewClick) {
                            sdsHelper.reviewMonthlySummary(clientInfo, loginInfo, monthlySummaryNoteID, monthlySummaryDetails.getInternalName());
                        } else {
                            sdsHelper.previewMonthlySummary(clientInfo, loginInfo, monthlySummaryNoteID, monthlySummaryDetails.getInternalName(), monthlySummaryDetails.getNoteTitleID(), monthlySummaryDetails.getDocumentNoteId());
                        }
                    } else {
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), documentValidationResponse.getMessage() == null ? getString(R.string.http_error) : documentValidationResponse.getMessage());
                    }

                } else {
                    commonUtils.showCustomAlertDailog(getString(R.string.alert_title), documentValidationResponse.getMessage() == null ? getString(R.string.http_error) : documentValidationResponse.getMessage());
                }
            });
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }



    }


    /**
     * Listens for connectivity changes and the sync-completed action while visible. onPause
     * unregisters the receiver.
     */
    @Override
    public void onResume() {
        super.onResume();
        IntentFilter activeIntentFilter = new IntentFilter();
        activeIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        activeIntentFilter.addAction(GlobalData.SYNC_COMPLETED);
        registerReceiver(offlineSyncCompletedBroadcast, activeIntentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Unregistering is wrapped so that an unregistered receiver only logs.
            unregisterReceiver(offlineSyncCompletedBroadcast);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The delegate is cleared so that the broadcast object no longer calls back into this
     * activity. onPause has already unregistered the receiver.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            offlineSyncCompletedBroadcast.setSyncDelegates(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the first mapping's data ID as the note ID, so a note saved offline becomes a saved
     * note once synced. An empty status counts as Draft. The status header is redrawn the same way
     * as in fillFields.
     */
    @Override
    public void offlineSyncDone(ArrayList<OfflineMapping> listData) {
        try {
            if (listData != null && !listData.isEmpty()) {
                OfflineMapping offlineMapping = listData.get(0);
                Toast.makeText(getApplicationContext(), "Offline Sync Completed", Toast.LENGTH_LONG).show();

                monthlySummaryNoteID = offlineMapping.getDataId();
                if (monthlySummaryNoteID != 0) {
                    findViewById(R.id.status_head_text).setVisibility(View.VISIBLE);
                    findViewById(R.id.status_layout).setVisibility(View.VISIBLE);
                    findViewById(R.id.button_layout).setVisibility(View.VISIBLE);

                    if (monthlySummaryDetails != null && monthlySummaryDetails.getAddlSignatureType() != null) {
                        if (isTablet) {
                            if (checkNull(monthlySummaryDetails.getAddlSignatureType()).equalsIgnoreCase("")) {
                                ((TextView) findViewById(R.id.reviewed_label)).setText("Reviewed By");
                            } else {
                                ((TextView) findViewById(R.id.reviewed_label)).setText("Reviewed By (" + monthlySummaryDetails.getAddlSignatureType() + ")");
                            }
                        } else {
                            if (checkNull(monthlySummaryDetails.getAddlSignatureType()).equalsIgnoreCase("")) {
                                ((TextView) findViewById(R.id.reviewed_label)).setText("Reviewed By");
                            } else {
                                ((TextView) findViewById(R.id.reviewed_label)).setText("Reviewed By \n(" + monthlySummaryDetails.getAddlSignatureType() + ")");
                            }
                        }
                        if (Status.equalsIgnoreCase("Draft") || Status.equalsIgnoreCase("")) {
                            statusImage.setImageResource(R.drawable.draft);
                        } else if (Status.equalsIgnoreCase("Reviewed")) {
                            statusImage.setImageResource(R.drawable.apprved_pdf);
                        } else if (Status.equalsIgnoreCase("Approved")) {
                            statusImage.setImageResource(R.drawable.approved_legent);
                        } else {
                            statusImage.setImageResource(R.drawable.ic_rejected);
                        }
                    } else {
                        // With no loaded signature type, an empty status is set to Draft. The
                        // approved label is renamed to match the status.
                        if (Status.equalsIgnoreCase(""))
                            Status = "Draft";
                        if (Status.equalsIgnoreCase("Draft")) {
                            statusImage.setImageResource(R.drawable.draft);
                            ((TextView) findViewById(R.id.doc_status_text)).setText(" : " + Status);
                        } else {
                            if (Status.equalsIgnoreCase("Reviewed")) {
                                statusImage.setImageResource(R.drawable.apprved_pdf);
                                ((TextView) findViewById(R.id.approved_label)).setText("Reviewed By");
                            } else if (Status.equalsIgnoreCase("Approved")) {
                                statusImage.setImageResource(R.drawable.approved_legent);
                                ((TextView) findViewById(R.id.approved_label)).setText("Approved By");
                            } else {
                                statusImage.setImageResource(R.drawable.ic_rejected);
                                ((TextView) findViewById(R.id.approved_label)).setText("Rejected By");
                            }
                        }
                    }
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the progress dialog unless it is already visible.
     */
    @Override
    public void saveStarted() {
        mHandler.post(new Runnable() {
            public void run() {
                try {
                    if (progressDialog != null && !progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void saveDone() {
    }

    /**
     * Stores the returned ID and marks the screen as saved. Then one of three routes follows: home
     * if launchpadClicked, close with result 1 if backButtonPressed, otherwise reload with the new
     * ID. Example: a new note saved with the save button goes from ID 0 to the server's ID, and
     * the reload shows its status area.
     */
    @Override
    public void saveDoneWithId(final int id) {
        mHandler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            monthlySummaryNoteID = id;
                            disableSaveButton();
                            Toast.makeText(MonthlySummaryDetailsActivity.this, "Data Saved Succeesfully", Toast.LENGTH_SHORT).show();

                            if (launchpadClicked) {
                                Intent intent1 = new Intent(MonthlySummaryDetailsActivity.this, HomeActivity.class);
                                intent1.putExtra("INDIVIDUAL", clientInfo);
                                intent1.putExtra("ENABLE_DASHBOARD", "TRUE");
                                startActivity(intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                finish();
                            } else {
                                if (!backButtonPressed) {
                                    LoginInfo loginInfo = dbHelper.getLoginInfo();
                                    String date = commonUtils.convertDateForWebCall(summaryMonth);
                                    sdsHelper.getMonthlySummaryNoteDetails(loginInfo.getAccessToken(), clientInfo.getClientId(), date, id, loginInfo.getAgencyArrayList().get(0));
                                } else {
                                    Intent intent = new Intent();
                                    setResult(1, intent);
                                    finish();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    /**
     * Re-enables the save button so the edits still count as unsaved and can be retried.
     */
    @Override
    public void saveError(final String error) {
        mHandler.post(() -> {
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(MonthlySummaryDetailsActivity.this, error, Toast.LENGTH_SHORT).show();
                enableSaveButton();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });

    }

    /**
     * Same recovery as saveError, with a generic message.
     */
    @Override
    public void saveAborted() {
        mHandler.post(new Runnable() {
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    enableSaveButton();
                    Toast.makeText(MonthlySummaryDetailsActivity.this, "Some error occurred", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Stores the serialised note locally under the user and first agency, and disables the save
     * button in both outcomes. An insert result of -1 is reported as a sync error.
     */
    @Override
    public void saveOffline(String status) {
        mHandler.post(() -> {
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                disableSaveButton();
                LoginInfo loginInfo = dbHelper.getLoginInfo();
                long rowId = dbHelper.insertMonthlySummaryNote(status, loginInfo.getUserId(), loginInfo.getAgencyArrayList().get(0));
                if (rowId == -1) {
                    Toast.makeText(MonthlySummaryDetailsActivity.this, "Offline sync error", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MonthlySummaryDetailsActivity.this, "Data saved offline", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        });

    }

    @Override
    public void signSaveSuccess() {

    }


    /**
     * Enables the save button on any change to the Other service box, including changes made by
     * setText in code.
     */
    TextWatcher serviceTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            try {
                enableSaveButton();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };
}
