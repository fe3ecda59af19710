/*
 * Shows a form for adding or editing a client's summary note, with a description and a date, and
 * saves it online through SDSHelper or locally when the helper reports an offline save. The host
 * activity's layout owns the save and back buttons, and the host must be a DailyNoteActivity,
 * because the fragment reads and writes that activity's budget fields. When the date is chosen,
 * the server is asked whether a budget exists on that date; the answer arrives in activityDone
 * through the shared extras map. Network and helper callbacks come from other threads and are
 * posted to the main thread through mHandler. The save button's enabled state acts as the form's
 * unsaved-changes flag.
 */
package com.talbeno.android.everomycareportal.SDS;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talbeno.android.everomycareportal.GlobalData;
import com.talbeno.android.everomycareportal.Helper.CheckTokenExpiry;
import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.Helper.SDSHelper;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.Model.ViewSummaryNote;
import com.talbeno.android.everomycareportal.Offline.OfflineMapping;
import com.talbeno.android.everomycareportal.Offline.OfflineSyncCompletedBroadcast;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.Utils.CommonFullViewDialog;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.RefreshTokenViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.SaveViewDelegates;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the delegate for four kinds of callbacks: token refresh, helper progress and results,
 * the full-screen description dialog, and offline sync broadcasts. Fields are set up in
 * onActivityCreated, which runs after onCreateView has inflated rootView.
 */
public class SummaryNoteAddFragment extends Fragment implements CommonViewDelegates,
        SaveViewDelegates,
        View.OnClickListener, RefreshTokenViewDelegates,
        CommonFullViewDialog.DialogViewDelegates,
        OfflineSyncCompletedBroadcast.SyncDelegates {

    /**
     * Created in onActivityCreated and used by most callbacks for alerts, date formatting and the
     * connectivity check.
     */
    private CommonUtils commonUtils;
    CheckTokenExpiry tokenExpiryChecker;
    SDSHelper sdsHelper;
    DatabaseHelper databaseHelper;
    /**
     * Shared with SDSHelper through getsaveExtras and getExtra; activityDone reads the budget
     * lookup result from its "mData" key.
     */
    HashMap<String, Object> extras;
    /**
     * Created in onActivityCreated on the main thread, so runnables posted to it update views on
     * that thread.
     */
    private Handler mHandler;
    private ProgressDialog progressDialog;
    private TextView mDescriptionTextView, mDateTextView;
    private ImageButton mDateImageButton;
    ImageButton backImageButton;
    private Activity activity;
    private static int mCurrentAPIVersion;
    TextView saveButton = null;
    /**
     * Note passed in under the "EDIT_SUMMARY_NOTE" argument; when it is present the fragment works
     * in edit mode.
     */
    private ViewSummaryNote sdsSummaryNote = null;
    private Boolean isEdit = false;
    /**
     * Stays 0 for a new note. In edit mode it holds the note's id, and offlineSyncDone can replace
     * it after a sync.
     */
    private int summaryNoteId = 0;
    /**
     * Key of the stored offline record for the edited note, used by saveOffline and
     * offlineSyncDone.
     */
    private int mappingId;
    OfflineSyncCompletedBroadcast syncBroadcast;

    ClientInfo clientInfo;
    /**
     * Values as first shown in edit mode, used to reject a save that changes nothing. They stay
     * empty for a new note, and an empty description is rejected before this check is reached.
     */
    String originalDescription = "";
    String originalDate = "";
    View rootView;
    /**
     * Whether the client has an active budget on the shown date; onSaveButtonClick refuses to save
     * while it is false.
     */
    boolean budgetAvailable = false;
    private String budgetDate = null;

    /**
     * Inserted text is dropped (the filter returns "") only when all of it is a substring of "<>",
     * as when "<" or ">" is typed on its own. Returning null keeps the input unchanged.
     */
    static InputFilter blockAngleBracketsFilter = new InputFilter() {
        private String blockCharacterSet = "<>";

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (source != null && blockCharacterSet.contains(("" + source))) {
                return "";
            }
            return null;
        }
    };

    public SummaryNoteAddFragment() {
    }

    public static SummaryNoteAddFragment newInstance() {
        return new SummaryNoteAddFragment();
    }

    @Override
    public void onClick(View v) {
        try {
            // The imageBtn case has no break and falls into the empty default case, with the same
            // result.
            switch (v.getId()) {
                case R.id.description_textview:
                    // Opens the full-screen editor on the current description. The last argument
                    // is true when the client's discharge-buffer flag is 0, the same case in which
                    // onActivityCreated hides the save button.
                    Dialog dialog = new CommonFullViewDialog(getActivity(),
                            SummaryNoteAddFragment.this,
                            mDescriptionTextView.getText().toString(), getString(R.string.description), clientInfo.getIsDischargeBufferDaysEditable() == 0);
                    dialog.show();
                    EditText descriptionEditText = dialog.findViewById(R.id.descriptionfullEditText);
                    // Copies the editor's existing filters into an array one element longer and
                    // puts the angle-bracket filter in the last slot, so filters already on the
                    // field stay in place.
                    InputFilter[] filters = Arrays.copyOf(descriptionEditText.getFilters(), descriptionEditText.getFilters().length + 1);
                    filters[filters.length - 1] = blockAngleBracketsFilter;
                    descriptionEditText.setFilters(filters);
                    // Opening the editor enables saving even if the text is left unchanged.
                    // onSaveButtonClick then catches the unchanged case.
                    if (budgetAvailable) {
                        enableSaveButton();
                    }
                    break;
                case R.id.savebutton:
                    onSaveButtonClick();
                    break;
                case R.id.imageBtn:
                    showCalenderDialog();
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.activity = getActivity();
        try {
            // Must run first: it looks up the views from rootView and from the activity that the
            // code below configures.
            initialization();

            if (this.getArguments() != null) {
                clientInfo = getArguments().getParcelable("INDIVIDUAL_DETAILS");
                sdsSummaryNote = getArguments().getParcelable("EDIT_SUMMARY_NOTE");
            }
            // With the discharge-buffer flag at 0 the note can't be saved, so the save button is
            // hidden and the client's message is shown. A missing clientInfo leaves the button
            // visible.
            if(clientInfo != null && clientInfo.getIsDischargeBufferDaysEditable() == 0) {
                saveButton.setVisibility(View.GONE);
                CommonUtils commonUtils = new CommonUtils(requireContext());
                commonUtils.showCustomAlertDailog(getString(R.string.alert_title), clientInfo.getDischargeBufferDaysMsg());
            }
            else
                saveButton.setVisibility(View.VISIBLE);
            commonUtils = new CommonUtils(getActivity());
            mHandler = new Handler();
            databaseHelper = new DatabaseHelper(this.activity);
            progressDialog = new ProgressDialog(this.activity);
            progressDialog.setMessage(this.getString(R.string.progress_message));
            progressDialog.setCancelable(false);
            extras = new HashMap<>();
            tokenExpiryChecker = new CheckTokenExpiry(this, this.activity);
            sdsHelper = new SDSHelper(this, this, this, this.activity);

            syncBroadcast = new OfflineSyncCompletedBroadcast();
            syncBroadcast.setSyncDelegates(this);
            saveButton.setText("Save");
            mDescriptionTextView.setOnClickListener(this);
            mDateImageButton.setOnClickListener(this);
            saveButton.setOnClickListener(this);

            // While offline, the date the activity last used for a budget lookup is reused if one
            // exists; otherwise the form starts on today's date. This cast, like the others, fails
            // unless the host is a DailyNoteActivity.
            if (!commonUtils.isConnectingToInternet() && getActivity() != null && ((DailyNoteActivity) getActivity()).budgetDate != null) {
                budgetDate = ((DailyNoteActivity) getActivity()).budgetDate;
            } else
                budgetDate = commonUtils.getCurrentDate();
            mDateTextView.setText(budgetDate);

            // An enabled, clickable save button means there are unsaved edits, so the user is
            // asked before leaving; otherwise the activity closes at once.
            backImageButton.setOnClickListener((View.OnClickListener) v -> {
                if (saveButton.isEnabled() && saveButton.isClickable()) {
                    showBackButtonAlerts(false, "There are unsaved changes on this " +
                            "page. Would you like to save these before going back?");
                } else
                    activity.finish();
            });

            // Edit mode fills the form and records the original values and the budget state that
            // came with the note. A new note takes the budget state the activity already holds.
            if (sdsSummaryNote != null) {
                mDescriptionTextView.setText(sdsSummaryNote.getDescription());
                mDateTextView.setText(sdsSummaryNote.getSummaryNoteDate());
                summaryNoteId = sdsSummaryNote.getSummaryNoteID();
                mappingId = sdsSummaryNote.getMappingId();
                budgetAvailable = sdsSummaryNote.isBudgetAvailable();
                originalDescription = sdsSummaryNote.getDescription();
                originalDate = sdsSummaryNote.getSummaryNoteDate();
                isEdit = true;
            } else
                budgetAvailable = ((DailyNoteActivity) getActivity()).isBudgetAvailableonDate;
            // The button starts disabled whatever the mode, and only an edit, a date choice or
            // opening the description editor enables it.
            disableSaveButton();
            // Starts the token check. On success, refreshTokenDone fetches budget details for the
            // shown date.
            tokenExpiryChecker.checkTokenTime();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored in rootView because initialization looks up the fragment's own views from it
        // later, in onActivityCreated.
        rootView = inflater.inflate(R.layout.sds_addnote_fragment, container, false);
        return rootView;
    }

    /**
     * Disabled also means "no unsaved changes" to the back-button handler, so each successful or
     * failed save path calls this.
     */
    private void disableSaveButton() {
        try {
            saveButton.setClickable(false);
            saveButton.setEnabled(false);
            saveButton.setTextColor(Color.parseColor("#AEB0B3"));
            saveButton.setBackgroundResource(R.drawable.savebtn_pressed);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void enableSaveButton() {
        try {
            saveButton.setClickable(true);
            saveButton.setEnabled(true);
            saveButton.setTextColor(Color.WHITE);
            saveButton.setBackgroundResource(R.drawable.save_cusbtn_selector);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showCalenderDialog() {
        try {
            // An empty date field falls back to today. Otherwise the text is parsed for the
            // picker's starting date.
            String currentText = mDateTextView.getText().toString().trim();
            int year, month, day;

            if (currentText.equals("")) {
                final Calendar c = Calendar.getInstance();
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);
            } else {
                // Date text is in MM-dd-yyyy form
                String[] datearray = currentText.split("-");
                year = Integer.parseInt(datearray[2]);
                // Calendar months run from zero. Text "03-15-YYYY" splits into ["03","15","YYYY"]:
                // month index 2, day 15, and the year from the third part.
                month = Integer.parseInt(datearray[0]) - 1;
                day = Integer.parseInt(datearray[1]);
            }

            DatePickerDialog datePickerDialog = new DatePickerDialog(
                    getActivity(), new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                    // Any date choice counts as an unsaved change, even when the same date is
                    // chosen again.
                    enableSaveButton();
                    final Calendar calendar = Calendar.getInstance();
                    calendar.set(selectedYear, selectedMonth, selectedDay);
                    String currentDate = commonUtils
                            .convertOutputdate(calendar.getTime());
                    mDateTextView.setText(currentDate);
                    LoginInfo loginInfo = databaseHelper.getLoginInfo();
                    String convertedDate = commonUtils.convertDateForWebCall(currentDate);
                    // Clears the budget flag here and in the activity until the lookup answers, so
                    // a save made while the request is pending is refused. The chosen date is also
                    // stored in the activity for later offline reuse.
                    budgetAvailable = false;
                    if (getActivity() != null) {
                        ((DailyNoteActivity) getActivity()).isBudgetAvailableonDate = false;
                        ((DailyNoteActivity) getActivity()).budgetDate = currentDate;
                    }
                    // Asks the server about a budget on the picked date, converted to the form the
                    // web call uses, for the first agency of the login. The answer comes back
                    // through activityDone.
                    sdsHelper.getBudgetDetail(loginInfo.getAccessToken(), clientInfo.getClientId(), convertedDate, loginInfo.getAgencyArrayList().get(0));
                }
            }, year, month, day);


            if (mCurrentAPIVersion <= Build.VERSION_CODES.JELLY_BEAN) {
                datePickerDialog.getDatePicker().setCalendarViewShown(false);
            }

            datePickerDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public HashMap<String, Object> getsaveExtras() {
        return extras;
    }

    @Override
    public HashMap<String, Object> getExtra() {
        return extras;
    }

    /**
     * Copies the five note fields from the string map into a JSON object, keeping each value as a
     * string; the result is what saveOffline stores.
     */
    private JSONObject getSaveNoteJSON(HashMap<String, String> summarySaveJson) {
        JSONObject saveNotesJson = new JSONObject();
        try {
            saveNotesJson.put("mappingID", summarySaveJson.get("mappingID"));
            saveNotesJson.put("summaryNoteID", summarySaveJson.get("summaryNoteID"));
            saveNotesJson.put("clientID", summarySaveJson.get("clientID"));
            saveNotesJson.put("summaryNoteDate", summarySaveJson.get("summaryNoteDate"));
            saveNotesJson.put("description", summarySaveJson.get("description"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return saveNotesJson;
    }

    private void initialization() {
        try {
            mDescriptionTextView = rootView.findViewById(R.id.description_textview);
            mDateImageButton = rootView.findViewById(R.id.imageBtn);
            mDateTextView = rootView.findViewById(R.id.datechosen_textview);
            // The save and back buttons live in the activity's daily_note title layout, not in
            // this fragment's view. A missing layout throws, is caught here, and leaves both
            // fields null.
            View noteTitleLayout = getActivity().findViewById(R.id.daily_note);
            saveButton = noteTitleLayout.findViewById(R.id.savebutton);
            backImageButton = noteTitleLayout.findViewById(R.id.back_imagebutton);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks in order: no budget on the date gives an alert, an empty description gives a toast,
     * text and date equal to the originals give "Nothing to save", and anything else saves.
     */
    private void onSaveButtonClick() {

        if (!budgetAvailable)
            commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.noactive_budget));
        else {
            String desc = mDescriptionTextView.getText().toString();
            String date = mDateTextView.getText().toString();
            if (desc == null || desc.isEmpty()) {
                Toast toast = Toast.makeText(activity, getString(R.string.no_description), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

            } else if (desc.equals(originalDescription) && date.equals(originalDate)) {
                Toast toast = Toast.makeText(activity, "Nothing to save", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else
                saveNote();
        }
    }

    private void saveNote() {
        try {
            if (clientInfo != null) {
                HashMap<String, String> saveJson = new HashMap<>();
                // Online saves send mapping id "0"; an actual mapping id is only assigned in
                // saveOffline.
                saveJson.put("mappingID", "0");
                // 0 for a new note, otherwise the id of the note being edited.
                saveJson.put("summaryNoteID", Integer.toString(summaryNoteId));
                saveJson.put("clientID", String.valueOf(clientInfo.getClientId()));
                saveJson.put("summaryNoteDate", mDateTextView.getText().toString());
                // The description is trimmed only here, while the unchanged check in
                // onSaveButtonClick compares the untrimmed text.
                saveJson.put("description", mDescriptionTextView.getText().toString().trim());
                LoginInfo loginInfo = databaseHelper.getLoginInfo();
                // Sends the note with the current token and the first agency. The helper then
                // reports through saveStarted, saveDone, saveError, saveAborted or saveOffline.
                sdsHelper.saveSummary(loginInfo.getAccessToken(), saveJson, loginInfo.getAgencyArrayList().get(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on each resume and unregistered in onPause, so connectivity changes and
        // sync-completed broadcasts only reach the fragment while it is in the foreground.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        intentFilter.addAction(GlobalData.SYNC_COMPLETED);
        getActivity().registerReceiver(syncBroadcast, intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            if (getActivity() != null) {
                getActivity().unregisterReceiver(syncBroadcast);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The delegate is cleared so later broadcasts no longer reach this fragment. onPause
            // has already unregistered the receiver.
            if (getActivity() != null) {
                syncBroadcast.setSyncDelegates(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDialogDismiss() {

    }

    @Override
    public void onDialogDone(String Desc) {
        try {
            mDescriptionTextView.setText(Desc);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onOfflineSave(String jsonData) {

    }

    @Override
    public void refreshTokenAborted() {
        // Token refresh failed: if the device is online this leads to the logout dialog, and if it
        // is offline only a no-network alert is shown.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    if (commonUtils.isConnectingToInternet(getActivity()))
                        commonUtils.showRefreshLogoutDialog(getString(R.string.http_error));
                    else
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void refreshTokenDone() {
        // After the token is refreshed, the budget for the date shown is fetched, and activityDone
        // handles the answer. The displayed date text is passed without convertDateForWebCall,
        // which onDateSet applies.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                try {
                    if (clientInfo != null) {
                        LoginInfo loginInfo = databaseHelper.getLoginInfo();
                        String webdate = mDateTextView.getText().toString();
                        sdsHelper.getBudgetDetail(loginInfo.getAccessToken(), clientInfo.getClientId(), webdate, loginInfo.getAgencyArrayList().get(0));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void refreshTokenError(final String result) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    // A fresh CommonUtils is built from the current activity here, instead of the
                    // shared instance.
                    new CommonUtils(getActivity()).showRefreshLogoutDialog(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void refreshTokenStarted() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null) progressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void activityAborted(String reason) {
        // A failed or cancelled helper request closes the progress dialog and disables saving.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    disableSaveButton();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void activityCompleted() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void activityDone() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();

                    // The budget lookup stores its answer as a string under "mData". "0" means no
                    // active budget; any other value means there is one. A missing entry would
                    // throw at equals and be caught below.
                    String responce = (String) extras.get("mData");
                    if (!responce.equals("0")) {
                        // A budget makes saving possible again but does not enable the button
                        // itself; a user edit or date choice does that.
                        budgetAvailable = true;
                        if (getActivity() != null) {
                            ((DailyNoteActivity) getActivity()).isBudgetAvailableonDate = true;
                        }
                    } else {
                        budgetAvailable = false;
                        if (getActivity() != null) {
                            ((DailyNoteActivity) getActivity()).isBudgetAvailableonDate = false;
                        }
                        disableSaveButton();
                        // The no-budget alert is skipped when the discharge flag is 0, because
                        // onActivityCreated has already shown the discharge message for that case.
                        if (clientInfo != null && clientInfo.getIsDischargeBufferDaysEditable() == 1)
                            commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.noactive_budget));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void activityLogout() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    // Expired session: the user is told, then CommonUtils logs the app out.
                    Toast.makeText(getActivity(), getString(R.string.session_expired), Toast.LENGTH_SHORT).show();
                    commonUtils.logoutApp();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void activityStarted() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Used for both token refresh and helper calls, so the same progress dialog
                    // covers every request.
                    if (progressDialog != null) progressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void activityStopped(String result) {
        // Copied into a final local so the posted runnable can use it.
        final String finalResult = result;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    // The reason the helper gives is shown as an alert, and saving is disabled
                    // just as in activityAborted.
                    commonUtils.showCustomAlertDailog(getString(R.string.alert_title), finalResult);
                    disableSaveButton();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void saveAborted() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    Toast.makeText(getActivity(), "Some error occurred", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void saveDone() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    // After a successful online save the form is marked clean and the activity
                    // switches to its list of saved notes.
                    Toast.makeText(getActivity(), "Data Saved Successfully", Toast.LENGTH_SHORT).show();
                    disableSaveButton();
                    ((DailyNoteActivity) getActivity()).showSavedNotes();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void saveDoneWithId(int taskId) {

    }

    @Override
    public void saveError(String error) {
        final String finalError = error;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    Toast.makeText(getActivity(), finalError, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void saveOffline(String serviceRecordID) {
        final String finalServiceRecordID = serviceRecordID;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    long id;
                    LoginInfo loginInfo = databaseHelper.getLoginInfo();
                    if (!isEdit) {

                        int isBudgetFlag = budgetAvailable ? 1 : 0;
                        // A new note gets its mapping id from the database helper. That id goes
                        // into the stored JSON and is also passed as the insert's own mapping
                        // argument.
                        int onlineId = databaseHelper.getSummaryNoteMappingId();
                        HashMap<String, String> saveJson = new HashMap<>();
                        saveJson.put("mappingID", onlineId + "");
                        saveJson.put("summaryNoteID", Integer.toString(summaryNoteId));
                        saveJson.put("clientID", String.valueOf(clientInfo.getClientId()));
                        saveJson.put("summaryNoteDate", mDateTextView.getText().toString());
                        saveJson.put("description", mDescriptionTextView.getText().toString().trim());
                        JSONObject saveObject = getSaveNoteJSON(saveJson);
                        // The budget state is stored as 1 or 0 next to the note JSON, the user id
                        // and the first agency.
                        id = databaseHelper.insertSummaryNote(saveObject.toString(), onlineId, isBudgetFlag, loginInfo.getUserId(), loginInfo.getAgencyArrayList().get(0));
                    } else {
                        // An edit updates the stored record found by this note's mapping id,
                        // passing the id received from the helper.
                        id = databaseHelper.updateSaveNoteByMappingId(finalServiceRecordID, String.valueOf(mappingId));
                    }

                    // Both insert and update results are checked against -1, which is shown as a
                    // sync error. Either way the form is then marked clean.
                    Toast toast = id == -1 ? Toast.makeText(getActivity(), "Offline sync error", Toast.LENGTH_SHORT) : Toast.makeText(getActivity(), "Data saved offline", Toast.LENGTH_SHORT);
                    toast.show();
                    disableSaveButton();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void saveStarted() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checks isShowing first so a second start does not call show on a dialog already
                // showing.
                if (progressDialog != null && !progressDialog.isShowing())
                    progressDialog.show();

            }
        });
    }

    /**
     * Shows a three-button prompt that can't be dismissed by tapping outside. Yes runs the normal
     * save checks and stays on the page, No leaves without saving, and Cancel just closes the
     * prompt. The fragment's own back button passes isViewNotes as false.
     */
    public void showBackButtonAlerts(final boolean isViewNotes, String message) {
        try {
            if (getActivity() != null) {
                final Dialog backAlerts = new Dialog(getActivity());
                backAlerts.requestWindowFeature(Window.FEATURE_NO_TITLE);
                backAlerts.setContentView(R.layout.alertdialog_threebuttons);
                backAlerts.setCancelable(false);
                LinearLayout yesButton = backAlerts.findViewById(R.id.yesButton_layout);
                LinearLayout noButton = backAlerts.findViewById(R.id.noButton_layout);
                LinearLayout cancelButton = backAlerts.findViewById(R.id.cancelButton_layout);
                TextView message_txt = backAlerts.findViewById(R.id.txtMessage);
                yesButton.setOnClickListener(v -> {
                    backAlerts.dismiss();
                    onSaveButtonClick();
                });

                noButton.setOnClickListener(view -> {
                    backAlerts.dismiss();
                    // With isViewNotes true the activity switches to the notes list; otherwise the
                    // activity closes.
                    if (isViewNotes && getActivity() != null)
                        ((DailyNoteActivity) getActivity()).callViewNote();
                    else
                        getActivity().finish();
                });

                cancelButton.setOnClickListener(view -> backAlerts.dismiss());

                message_txt.setText(message);
                backAlerts.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCheckMemoDone(String memoData) {

    }

    @Override
    public void offlineSyncDone(ArrayList<OfflineMapping> mappingJsonList) {
        try {
            if (mappingJsonList != null && !mappingJsonList.isEmpty()) {
                for (int i = 0; i < mappingJsonList.size(); i++) {
                    OfflineMapping mappingJson = mappingJsonList.get(i);
                    // The module name is compared, ignoring case, with the summary-note sync
                    // string resource, so entries from other modules are skipped even if their
                    // mapping id matches.
                    if (mappingJson != null && mappingJson.getSync_module() != null && mappingJson.getSync_module().equalsIgnoreCase(getString(R.string.sync_summarynote)) && mappingJson.getMappingId() == mappingId) {
                        summaryNoteId = mappingJson.getDataId();
                    }
                    Log.i("TAG", "Sync Done");
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void clearOfflineTables() {

    }

    @Override
    public void connectionEstablished() {
        mDateImageButton.setEnabled(true);
        mDateTextView.setEnabled(true);
    }

    @Override
    public void connectionLost() {
        Toast.makeText(getActivity(), getString(R.string.connection_lost), Toast.LENGTH_SHORT).show();
        mDateImageButton.setEnabled(false);
        mDateTextView.setEnabled(false);
    }
}
