/*
 * Shows one client's attendance records in a list. The user picks rows whose status is Not
 * Reviewed and saves them as reviewed, or adds a comment to a single row. Picking a row, by its
 * checkbox, its status label or the select-all box, first asks SDSHelper for warnings, and the
 * SDSParse callbacks then flag rows with problems and select the others. Helper results arrive
 * through the delegate callbacks; each posts its work to mHandler and reads its payload from the
 * shared extras map under the key mData. Three per-row fields, isSelected, isMarked and
 * checkboxChangeFlag, are shared by the fragment and its adapter and decide how a row is drawn and
 * whether the save button is enabled.
 */
package com.talbeno.android.everomycareportal.SDS;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.Helper.SDSHelper;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.Model.SDSAttendanceErrorMessage;
import com.talbeno.android.everomycareportal.Model.SDSAttendanceList;
import com.talbeno.android.everomycareportal.Model.SDSAttendanceStatrtStopList;
import com.talbeno.android.everomycareportal.Model.SDSAttendanceViewServiceIds;
import com.talbeno.android.everomycareportal.Model.SDSAttendanceWarning;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.SDSWarningDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.SaveViewDelegates;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class AttendanceListFragment extends Fragment implements View.OnClickListener,
        SaveViewDelegates, CommonViewDelegates, SDSWarningDelegates {

    /**
     * Created only when the arguments carry a non-empty attendance list, so it stays null on an
     * empty page. It holds the same list object as attendanceArrayList, and every refresh passes
     * that list back in.
     */
    private AttendanceAdapter mAttendanceAdapter = null;
    private RecyclerView mAttendanceRecyclerView = null;
    private LinearLayout legendLayout;
    private TextView txtNoRecords;
    /**
     * Rows shown by the adapter, changed in place by selection, validation and warning handling.
     * activityDone replaces the list with the reloaded one. Status strings are compared against
     * Reviewed and Not Reviewed without regard to case throughout.
     */
    private ArrayList<SDSAttendanceList> attendanceArrayList = null;
    /**
     * Row layout resource handed to the adapter, which inflates each row from it in
     * onCreateViewHolder.
     */
    private int layout;
    private View view;
    private Activity activity;
    /**
     * The fragment never sets this itself: the adapter constructor assigns it. addStartStopRow
     * inflates with it, so start/stop rows can only be built once the adapter exists.
     */
    private LayoutInflater inflater = null;
    private ClientInfo clientInfo;
    private SDSHelper sdsHelper;
    private DatabaseHelper dbHelper;
    private CommonUtils commonUtils;
    /**
     * Created in onActivityCreated on the main thread. Every helper callback posts its UI work
     * through it, so that work runs on the main thread whatever thread the callback arrived on.
     */
    private Handler mHandler;
    /**
     * Shown by SDSParseStarted and saveStarted and dismissed by the finishing callbacks. It is not
     * cancelable, so the user waits for the helper to report back.
     */
    private ProgressDialog progressDialog;
    private Boolean isTablet;
    /**
     * Created empty in onActivityCreated and handed out through getExtra and getsaveExtras.
     * Callbacks read their result from the key mData, and the type depends on the callback: a
     * warning list in SDSParseDone, an attendance list in activityDone and an Integer in saveDone.
     */
    private HashMap<String, Object> extras;
    /**
     * Turned on by the select-all box, and turned off by that box or by deselecting any single
     * row. While it is on, onBindViewHolder selects every unreviewed row, single-row
     * mandatory-field alerts are suppressed, and SDSParseDone shows a summary message instead of
     * the detailed warnings.
     */
    private Boolean isSelectedAll = false;
    private CheckBox mSelectAll = null;
    private TextView mSaveBtn;
    private ImageButton mBackbutton;
    /**
     * Id of the row whose comment dialog is open. The comments click sets it just before
     * showCommentDialog, and it is sent along with the comment when OK is pressed.
     */
    private int busClientLogID = 0;
    private Spinner mFilterSpinner, mStartSpinner, mEndSpinner;
    /**
     * TAB_SELECT argument, default 0. The save button and the select-all box only act when it
     * equals 1.
     */
    private int tavViewSelect = 0;
    /**
     * The selected date, together with the therapy id below, comes from the arguments and is sent
     * back to getSDSAttendanceList in saveDone to reload the same list after a save.
     */
    private String mSelectedTherapyDate;
    private int mSelectedTherapyID = 0;
    private int mDateListSize = 0;
    /**
     * Becomes true after a successful save. Every path that finishes the host activity sets
     * RESULT_OK only when it is true, so the caller can tell whether anything was reviewed.
     */
    public Boolean isReviewd = false;
    /**
     * ISFROMDASHBOARD argument. When true, saveDone finishes the activity instead of reloading the
     * list.
     */
    private boolean isFromDashboard = false;
    public AttendanceListFragment() {

    }
    private void callSessionInfo(){

        Intent i = new Intent(getActivity(), AttendanceSessionInfoActivity.class);
        i.putExtra("INDIVIDUAL_DETAILS", clientInfo);
        startActivity(i);
    }
    private void changeStatusFlag(SDSAttendanceErrorMessage attendanceValidationMessage, int selectedPosition) {
        try {
            if (!(checkNull(attendanceValidationMessage.getSessionSummaryMsg()).equalsIgnoreCase("")) || !(checkNull(attendanceValidationMessage.getReviewMsg()).equalsIgnoreCase(""))
                    || (attendanceValidationMessage.getReviewFlag() == 0)) {
                attendanceArrayList.get(selectedPosition).setCheckboxChangeFlag(1);
            }

        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }

    /**
     * Despite the name, this returns true as soon as one row's status is anything other than
     * Reviewed, so true means something is left to review. An empty list gives false.
     * onActivityCreated uses it to show the select-all box only when there is work left. An
     * exception, such as one from a null status, is caught, and the result found so far is
     * returned.
     */
    private Boolean checkAllApproved(ArrayList<SDSAttendanceList> attendanceList) {
        Boolean isCheckAllApproved = false;
        try {
            for (int i = 0; i < attendanceList.size(); i++) {
                if (!attendanceList.get(i).getStatus().equalsIgnoreCase("Reviewed")) {
                    isCheckAllApproved = true;
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isCheckAllApproved;
    }

    /**
     * Treats both null and the literal text null, in any case, as missing. So a server value of
     * "NULL" shows as blank and counts as empty wherever it is tested against "".
     */
    private String checkNull(String value) {
        String nullStatus = value;
        if (nullStatus == null || nullStatus.equalsIgnoreCase("null")) {
            nullStatus = "";
        }
        return nullStatus;
    }

    /**
     * Method to check whether any individual Session is Open.
     */

    private boolean checkSessionOpen(ArrayList<SDSAttendanceList> pAttendanceList) {
        // A getIsIndividualStoped value of 0 counts as an open session and ends the scan. An empty
        // list yields false.
        Boolean isSessionOpen = false;
        try {

            for (int i = 0; i < pAttendanceList.size(); i++) {
                if (pAttendanceList.get(i).getIsIndividualStoped() == 0) {
                    isSessionOpen = true;
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isSessionOpen;
    }

    /**
     * The enabled and clickable state set here is what onBackPressed reads to decide whether there
     * are unsaved selections, so a disabled button also means leaving without a prompt.
     */
    private void disableApproveButton() {
        try {
            mSaveBtn.setTextColor(Color.parseColor("#C0C0C0"));
            mSaveBtn.setBackgroundResource(R.drawable.savebtn_pressed);
            mSaveBtn.setClickable(false);
            mSaveBtn.setEnabled(false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Counterpart of disableApproveButton. Once the button is enabled, pressing back asks whether
     * to save before leaving.
     */
    private void enableApproveButton() {
        try {
            mSaveBtn.setTextColor(Color.parseColor("#ffffff"));
            mSaveBtn.setBackgroundResource(R.drawable.save_cusbtn_selector);
            mSaveBtn.setClickable(true);
            mSaveBtn.setEnabled(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Keeps the given ids that also appear in getLocalWarningBusClientLogIdList, meaning unflagged
     * Not Reviewed rows, in the given order and without repeats. Ids are compared as integers, so
     * "015" matches "15". Example: given ["12","15","15"] with local ids ["15","20"], the result
     * is ["15"]. A null or empty input gives an empty list.
     */
    private List<String> findRemainigLocalBusClientLogId(List<String> busClientLogIds) {
        List<String> localWarningBusClientLogId = getLocalWarningBusClientLogIdList();
        List<String> finalBusClientLog = new ArrayList<>();
        List<String> finalBusClientLogIds = null;
        if (busClientLogIds != null && busClientLogIds.size() > 0) {
            for (int i = 0; i < busClientLogIds.size(); i++) {
                for (int j = 0; j < localWarningBusClientLogId.size(); j++) {
                    if (Integer.parseInt(busClientLogIds.get(i)) == Integer.parseInt(localWarningBusClientLogId.get(j))) {
                        finalBusClientLog.add(String.valueOf(localWarningBusClientLogId.get(j)));
                    }
                }
            }

        }
        Set<String> set = new LinkedHashSet<>(finalBusClientLog);
        finalBusClientLogIds = new ArrayList<>(set);
        return finalBusClientLogIds;
    }

    private List<String> findRemainingBusClientLogId(List<String> busClientLogIds, ArrayList<SDSAttendanceWarning> sdsAttendanceWarnings) {
        List<String> finalBusClientLog = new ArrayList<>();
        for (int i = 0; i < busClientLogIds.size(); i++) {
            for (int j = 0; j < sdsAttendanceWarnings.size(); j++) {
                if (Integer.parseInt(busClientLogIds.get(i)) != sdsAttendanceWarnings.get(j).getBusClientLogID())
                    finalBusClientLog.add(String.valueOf(busClientLogIds.get(i)));
            }
        }
        Set<String> set = new LinkedHashSet<>(finalBusClientLog);
        return new ArrayList<>(set);
    }

    /**
     * Joins the ids of Not Reviewed rows with commas. Rows already flagged by checkboxChangeFlag
     * are still included, because only the status is tested. Example: rows 12 Not Reviewed, 13
     * Reviewed and 14 Not Reviewed give "12,14". A null or empty list, or a list with no Not
     * Reviewed rows, gives "".
     */
    private String getBusClientLogIdList(List<SDSAttendanceList> attendanceList) {

        String busClientLogIDList;
        if (attendanceList != null && attendanceList.size() > 0) {
            StringBuilder clientLogIds = new StringBuilder();
            for (int i = 0; i < attendanceList.size(); i++) {
                if (attendanceList.get(i).getStatus().equalsIgnoreCase("Not Reviewed")) {
                    clientLogIds.append(attendanceList.get(i).getBusClientLogID()).append(",");
                }
            }
            if (clientLogIds.length() > 0) {
                // Drops the comma appended after the last id.
                busClientLogIDList = clientLogIds.deleteCharAt(clientLogIds.length() - 1).toString();
            } else {
                busClientLogIDList = "";
            }

        } else
            busClientLogIDList = "";

        return busClientLogIDList;
    }

    /**
     * Ids of Not Reviewed rows whose checkboxChangeFlag is 0, meaning rows not blocked by a
     * validation message or a warning. The LinkedHashSet keeps the order and removes repeats.
     */
    private List<String> getLocalWarningBusClientLogIdList() {
        List<String> finalLocalWarningClientLogID = new ArrayList<>();
        for (int i = 0; i < attendanceArrayList.size(); i++) {
            if (attendanceArrayList.get(i).getCheckboxChangeFlag() == 0 && attendanceArrayList.get(i).getStatus().equalsIgnoreCase("Not Reviewed")) {
                finalLocalWarningClientLogID.add(String.valueOf(attendanceArrayList.get(i).getBusClientLogID()));
            }
        }
        Set<String> set = new LinkedHashSet<>(finalLocalWarningClientLogID);
        return new ArrayList<>(set);
    }

    /**
     * Reads from both the fragment's own view and the host activity. The save and back buttons
     * come from the activity's sds_home view, and the select-all box, spinners and legend come
     * from attendance_main, so the host layout must contain both. It needs view, so it can only
     * run after onCreateView. A lookup failure is caught and leaves the fields after it null.
     */
    private void initialization() {
        try {
            mAttendanceRecyclerView = view.findViewById(R.id.attendance_list);
            txtNoRecords = view.findViewById(R.id.EmptyRecordsTextView);
            View actionBarViewSDSList = activity.findViewById(R.id.sds_home);
            mSaveBtn = actionBarViewSDSList.findViewById(R.id.attendance_savebutton);
            mBackbutton = actionBarViewSDSList.findViewById(R.id.back_imagebutton);
            View actionBarViewAttendanceList = activity.findViewById(R.id.attendance_main);
            mSelectAll = actionBarViewAttendanceList.findViewById(R.id.btnSelectAll);
            mFilterSpinner = actionBarViewAttendanceList.findViewById(R.id.filter_spinner);
            mStartSpinner = actionBarViewAttendanceList.findViewById(R.id.start_spinner);
            mEndSpinner = actionBarViewAttendanceList.findViewById(R.id.end_spinner);
            legendLayout = actionBarViewAttendanceList.findViewById(R.id.legend_layout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static AttendanceListFragment newInstance() {
        return new AttendanceListFragment();
    }

    /**
     * Saves only rows that are marked, selected, Not Reviewed and not flagged by
     * checkboxChangeFlag. If any of them still has an open individual session, nothing is saved
     * and an alert appears instead.
     */
    private void onSaveButtonClick() {
        ArrayList<SDSAttendanceList> attendanceList = new ArrayList<>();
        for (int i = 0; i < attendanceArrayList.size(); i++) {
            if (attendanceArrayList.get(i).getIsMarked() == 1 && attendanceArrayList.get(i).getIsSelected() == 1 &&
                    attendanceArrayList.get(i).getStatus().equalsIgnoreCase("Not Reviewed")
                    && attendanceArrayList.get(i).getCheckboxChangeFlag() != 1) {
                attendanceList.add(attendanceArrayList.get(i));
            }
        }
        if (!checkSessionOpen(attendanceList)) {
            LoginInfo loginInfo = dbHelper.getLoginInfo();
            Calendar timeStamp = Calendar.getInstance();
            // A plain review: comment flag false, empty comment text and row id 0. The comment
            // dialog instead sends an empty row list with its text and a single row id.
            sdsHelper.approveAttendance(loginInfo, clientInfo.getClientId(), commonUtils.getDateTime(timeStamp), attendanceList, false,"", 0);
        } else {
            commonUtils.showHtmlAlertDailog(getString(R.string.alert_title), "Individual session is still open.");
        }
    }

    /**
     * Returns true when a row cannot be reviewed as it stands, meaning it has a session summary
     * message, a review message or a review flag of 0; any one is enough. A null message object
     * returns false, so a row with no error data counts as valid. Example: summary "", review
     * message "null" and flag 1 give false; the same values with flag 0 give true.
     */
    private boolean reviewValidation(SDSAttendanceErrorMessage attendanceValidationMessage) {
        boolean validationStatus = false;
        try {
            if (attendanceValidationMessage != null) {
                if (!(checkNull(attendanceValidationMessage.getSessionSummaryMsg()).equalsIgnoreCase(""))) {
                    validationStatus = true;
                }
                if (!(checkNull(attendanceValidationMessage.getReviewMsg()).equalsIgnoreCase(""))) {
                    validationStatus = true;
                }
                if ((attendanceValidationMessage.getReviewFlag() == 0)) {
                    validationStatus = true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return validationStatus;
    }

    /**
     * Shown by onBackPressed when the save button is enabled. The dialog cannot be dismissed by
     * touching outside or pressing back, so one of its three buttons must be chosen.
     */
    private void showBackButtonAlerts(final String screen) {
        try {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alertdialog_threebuttons);
            dialog.setCancelable(false);
            LinearLayout btnYes = dialog.findViewById(R.id.yesButton_layout);
            LinearLayout btnNo = dialog.findViewById(R.id.noButton_layout);
            LinearLayout btnCancel = dialog.findViewById(R.id.cancelButton_layout);
            TextView txtMessage = dialog.findViewById(R.id.txtMessage);
            btnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Yes saves but does not leave by itself. The page closes only if saveDone
                    // finishes the activity, which it does when the page was opened from the
                    // dashboard.
                    dialog.dismiss();
                    onSaveButtonClick();
                }
            });
            btnNo.setOnClickListener(v -> {
                // No leaves without saving, and still reports RESULT_OK if an earlier save on this
                // page succeeded.
                dialog.dismiss();
                if (isReviewd) {
                    activity.setResult(Activity.RESULT_OK);
                }
                activity.finish();
            });
            btnCancel.setOnClickListener(v -> dialog.dismiss());
            txtMessage.setText("There are unsaved changes on this page. Would you like to save these before going back?");
            dialog.show();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Opens the comment editor for the row whose id is held in busClientLogID. The caller has
     * already passed approveStatus through checkNull, so the equalsIgnoreCase checks below never
     * see null.
     */
    private void showCommentDialog(String comments, final String approveStatus, final int isEditable) {
        try {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams
                        .SOFT_INPUT_ADJUST_RESIZE);
            }
            dialog.setContentView(R.layout.dialog_attendance_comments);
            dialog.setCancelable(false);
            dialog.show();
            TextView btnOk = dialog.findViewById(R.id.btnOk);
            TextView btnCancel = dialog.findViewById(R.id.btnCancel);
            final EditText descriptionEditText = dialog.findViewById(R.id.descriptionEditText);
            // An existing comment is pre-filled only when it is not blank after checkNull, so a
            // stored "null" leaves the box empty.
            if (!checkNull(comments).equalsIgnoreCase("")) {
                descriptionEditText.setText(comments);
            }
            // The box is read-only when the row is not editable or already Approved. It loses
            // touch focus and long-press so nothing can be typed or pasted, and OK then just
            // closes the dialog.
            if (isEditable == 0 || approveStatus.equalsIgnoreCase("Approved")) {
                descriptionEditText.setBackgroundResource(R.drawable.roundedcorner_disabled);
                descriptionEditText.setPadding(5, 0, 0, 0);
                descriptionEditText.setFocusableInTouchMode(false);
                descriptionEditText.clearFocus();
                descriptionEditText.setLongClickable(false);
            }
            // if button is clicked, close the custom dialog
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Only the editable case saves. A comment that is blank after checkNull shows
                    // a toast and returns before dismiss, so the dialog stays open for another
                    // try.
                    if (isEditable == 1 && !approveStatus.equalsIgnoreCase("Approved")) {
                        String comments = checkNull(descriptionEditText.getText().toString());
                        if (comments.equalsIgnoreCase("")) {
                            Toast.makeText(requireContext(), "Please enter comments", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        ArrayList<SDSAttendanceList> attendanceList = new ArrayList<>();
                        LoginInfo loginInfo = dbHelper.getLoginInfo();
                        Calendar timeStamp = Calendar.getInstance();
                        // Sends the typed comment with an empty row list, the comment flag true
                        // and the single row id stored in busClientLogID.
                        sdsHelper.approveAttendance(loginInfo, clientInfo.getClientId(), commonUtils.getDateTime(timeStamp), attendanceList, true, descriptionEditText.getText().toString(), busClientLogID);
                    }
                    dialog.dismiss();
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds HTML for the alert. Each warning with a non-blank exception adds its text followed by
     * a break tag; the others are skipped. Example: exceptions "A", null and "B" give A and B,
     * each followed by a break. A null or empty list gives an empty string.
     */
    private String showReviewErrorMandatoryFields(ArrayList<SDSAttendanceWarning> sdsAttendanceWarner) {
        StringBuilder reviewMsg = new StringBuilder();
        try {

            if (sdsAttendanceWarner != null && sdsAttendanceWarner.size() > 0) {
                for (int index = 0; index < sdsAttendanceWarner.size(); index++) {
                    if (!(checkNull(sdsAttendanceWarner.get(index).getException()).equalsIgnoreCase("")))
                        reviewMsg.append(sdsAttendanceWarner.get(index).getException() + "<br>");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return reviewMsg.toString();
    }

    /**
     * Builds the alert for a row that failed reviewValidation: the session summary first, then the
     * review message, or the service_document_validate string when only the review flag is 0.
     * Building it also flags the row at selectedPosition and refreshes the list, so once the alert
     * shows, the row is drawn as flagged with its checkbox locked. A null message throws before
     * the flag is set, and the result is "".
     */
    private String showReviewMandatoryFields(SDSAttendanceErrorMessage attendanceValidationMessage, int selectedPosition) {
        StringBuilder reviewMsg = new StringBuilder();
        try {
            if (!(checkNull(attendanceValidationMessage.getSessionSummaryMsg()).equalsIgnoreCase(""))) {
                reviewMsg.append(attendanceValidationMessage.getSessionSummaryMsg() + "<br>");
            }
            if (!(checkNull(attendanceValidationMessage.getReviewMsg()).equalsIgnoreCase("")) || (attendanceValidationMessage.getReviewFlag() == 0)) {
                if (checkNull(attendanceValidationMessage.getReviewMsg()).equalsIgnoreCase("")) {
                    reviewMsg.append(getString(R.string.service_document_validate) + "<br>");
                } else {
                    reviewMsg.append(attendanceValidationMessage.getReviewMsg() + "<br>");
                }

            }
            attendanceArrayList.get(selectedPosition).setCheckboxChangeFlag(1);
            mAttendanceAdapter.notifyDataSetChanged(attendanceArrayList);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return reviewMsg.toString();
    }

    /**
     * Builds the text behind a row's alert icon from the row's own summary, review message and
     * review flag rather than its error-message object. It then appends every non-blank warning
     * exception attached to that error message. It changes no row state. If the error message or
     * its warning list is null, the exception is caught and the text built so far is returned.
     */
    private String showWarningMessages(SDSAttendanceList attendanceValidationMessage, int selectedPosition) {
        StringBuilder reviewMsg = new StringBuilder();
        try {
            if (!(checkNull(attendanceValidationMessage.getSessionSummaryMsg()).equalsIgnoreCase(""))) {
                reviewMsg.append(attendanceValidationMessage.getSessionSummaryMsg() + "<br>");
            }
            if (!(checkNull(attendanceValidationMessage.getReviewMsg()).equalsIgnoreCase("")) || (attendanceValidationMessage.getReviewFlag() == 0)) {
                reviewMsg.append((checkNull(attendanceValidationMessage.getReviewMsg()).equalsIgnoreCase("") ? getString(R.string.service_document_validate) : attendanceValidationMessage.getReviewMsg()) + "<br>");
            }
            for (int index = 0; index < attendanceValidationMessage.getAttendanceErrorMessage().getSdsAttendanceWarnings().size(); index++) {
                if (!(checkNull(attendanceValidationMessage.getAttendanceErrorMessage().getSdsAttendanceWarnings().get(index).getException()).equalsIgnoreCase(""))) {
                    reviewMsg.append(attendanceValidationMessage.getAttendanceErrorMessage().getSdsAttendanceWarnings().get(index).getException() + "<br>");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return reviewMsg.toString();
    }

    /**
     * Adds a start/stop time row to the given layout.
     *
     * @param cTagStartTime : Start Time
     * @param cTagStopTime  : Stop Time
     * @param startStopLayout
     */
    void addStartStopRow(String cTagStartTime, String cTagStopTime, LinearLayout startStopLayout) {
        // Inflated without a parent, so the root layout parameters from the row XML are not kept
        // when the row is added. The inflater comes from the adapter constructor. Null times show
        // as blank through checkNull.
        try {
            View startStopListRow = inflater.inflate(R.layout.sds_attendance_startstop_listrow, null);
            TextView startTimeTxtView = startStopListRow.findViewById(R.id.attendance_StartTimeTextView);
            startTimeTxtView.setText(checkNull(cTagStartTime));
            TextView endTimeView = startStopListRow.findViewById(R.id.attendance_EndTimeTextView);
            endTimeView.setText(checkNull(cTagStopTime));
            startStopLayout.addView(startStopListRow);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A failed warning request disables the save button. The alert shows the helper's message when
     * the device is online, or the no_network string when it is not.
     */
    @Override
    public void SDSParseAborted(String message) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    disableApproveButton();
                    if (commonUtils.isConnectingToInternet(activity)) {
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), message);
                    } else {
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });
    }

    @Override
    public void SDSParseCompleted() {

    }

    /**
     * Handles a warning response. mBusClientLogIdList is the comma-separated id string the
     * callback receives; if it is blank or "null", the id list stays null. mData holds the warning
     * list, and whether it is empty decides which of two branches runs.
     */
    @Override
    public void SDSParseDone(final String mBusClientLogIdList) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {

                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    List<String> busClientlogIdList = null;
                    if (!(checkNull(mBusClientLogIdList).equalsIgnoreCase("")))
                        busClientlogIdList = Arrays.asList(mBusClientLogIdList.split(","));
                    ArrayList<SDSAttendanceWarning> sdsAttendanceWarners = (ArrayList<SDSAttendanceWarning>) extras.get("mData");
                    // With warnings, each warning that has a non-blank exception flags the row
                    // with the same id. That row receives the whole warning list of this response,
                    // so its alert shows every warning returned alongside it. A row matched only
                    // by warnings without text is left alone.
                    if (sdsAttendanceWarners != null && sdsAttendanceWarners.size() > 0) {
                        for (int i = 0; i < sdsAttendanceWarners.size(); i++) {
                            for (int j = 0; j < attendanceArrayList.size(); j++) {
                                if (sdsAttendanceWarners.get(i).getBusClientLogID() == attendanceArrayList.get(j).getBusClientLogID() && !(checkNull(sdsAttendanceWarners.get(i).getException()).equalsIgnoreCase(""))) {
                                    attendanceArrayList.get(j).getAttendanceErrorMessage().setSdsAttendanceWarnings(sdsAttendanceWarners);
                                    attendanceArrayList.get(j).setCheckboxChangeFlag(1);
                                }
                            }
                        }

                        // Ids from the response that still belong to unflagged Not Reviewed rows
                        // are then selected and marked. Example: select-all on rows 12 and 14,
                        // with a warning for 14, flags 14, selects 12, enables save and shows the
                        // summary alert.
                        List<String> finalBusClientLogId = findRemainigLocalBusClientLogId(busClientlogIdList);
                        if (finalBusClientLogId != null && finalBusClientLogId.size() > 0) {
                            for (int k = 0; k < attendanceArrayList.size(); k++) {
                                for (int l = 0; l < finalBusClientLogId.size(); l++) {
                                    if (attendanceArrayList.get(k).getStatus().equalsIgnoreCase("Not Reviewed")) {
                                        if (Integer.parseInt(finalBusClientLogId.get(l)) == attendanceArrayList.get(k).getBusClientLogID()) {
                                            attendanceArrayList.get(k).setIsSelected(1);
                                            attendanceArrayList.get(k).setIsMarked(1);
                                            attendanceArrayList.get(k).setCheckboxChangeFlag(0);
                                        }
                                    }
                                }
                            }
                        }
                        // Save is enabled only while some row is selected, Not Reviewed and
                        // unflagged, the same rule the checkbox handlers use.
                        ArrayList<SDSAttendanceList> sdsAttendanceLists = new ArrayList<>();
                        for (int index = 0; index < attendanceArrayList.size(); index++) {
                            if (attendanceArrayList.get(index).getIsSelected() == 1 &&
                                    attendanceArrayList.get(index).getStatus().equalsIgnoreCase("Not Reviewed")
                                    && attendanceArrayList.get(index).getCheckboxChangeFlag() != 1) {
                                sdsAttendanceLists.add(attendanceArrayList.get(index));
                            }
                        }
                        if (sdsAttendanceLists.size() > 0) {
                            enableApproveButton();
                        } else {
                            disableApproveButton();
                        }
                        // A single id outside select-all shows the detailed warning texts. With
                        // select-all on, one or more ids show the summary message. Several ids
                        // without select-all show no alert.
                        if (busClientlogIdList != null && busClientlogIdList.size() == 1 && !isSelectedAll) {
                            commonUtils.showHtmlAlertDailog(getString(R.string.alert_title), showReviewErrorMandatoryFields(sdsAttendanceWarners));
                        } else if (busClientlogIdList != null && busClientlogIdList.size() >= 1 && isSelectedAll) {
                            commonUtils.showHtmlAlertDailog(getString(R.string.alert_title), "Can't review some dates. Check issues for details");

                        }
                        mAttendanceAdapter.notifyDataSetChanged(attendanceArrayList);
                    } else {
                        // Without warnings, a summary alert appears under select-all if any row
                        // fails reviewValidation, counting all rows including Reviewed ones. Each
                        // returned id whose row is unflagged and Not Reviewed is then selected and
                        // marked and enables save. The list is refreshed only when ids came back.
                        int reviewCount = 0;
                        for (int index = 0; index < attendanceArrayList.size(); index++) {
                            if (reviewValidation(attendanceArrayList.get(index).getAttendanceErrorMessage())) {
                                reviewCount++;
                            }
                        }
                        if (reviewCount > 0 && isSelectedAll) {
                            commonUtils.showHtmlAlertDailog(getString(R.string.alert_title), "Can't review some dates. Check issues for details");
                        }
                        if (busClientlogIdList != null && busClientlogIdList.size() > 0) {
                            for (int j = 0; j < busClientlogIdList.size(); j++) {
                                for (int k = 0; k < attendanceArrayList.size(); k++) {
                                    if (Integer.parseInt(busClientlogIdList.get(j)) == attendanceArrayList.get(k).getBusClientLogID() && attendanceArrayList.get(k).getCheckboxChangeFlag() == 0) {
                                        if (attendanceArrayList.get(k).getStatus().equalsIgnoreCase("Not Reviewed")) {
                                            attendanceArrayList.get(k).setIsSelected(1);
                                            attendanceArrayList.get(k).setIsMarked(1);
                                            enableApproveButton();
                                        }
                                    }
                                }
                            }
                            mAttendanceAdapter.notifyDataSetChanged(attendanceArrayList);
                        }
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });

    }

    /**
     * An expired session during a warning request shows a toast and then logs the user out through
     * commonUtils.
     */
    @Override
    public void SDSParseLogout() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {

                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    Toast.makeText(activity, getString(R.string.session_expired), Toast.LENGTH_SHORT).show();
                    commonUtils.logoutApp();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });
    }

    /**
     * Shows the wait dialog for a warning request; the finishing callbacks dismiss it.
     */
    @Override
    public void SDSParseStarted() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {

                    if (progressDialog != null) {
                        progressDialog.show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });
    }

    /**
     * A stopped warning request only dismisses the dialog and shows the message. Unlike the
     * aborted case, it leaves the save button as it was.
     */
    @Override
    public void SDSParseStopped(String message) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {

                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    commonUtils.showCustomAlertDailog(getString(R.string.alert_title), message);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });
    }

    /**
     * Same handling as SDSParseAborted: disable save, then show the message when online or
     * no_network when offline.
     */
    @Override
    public void activityAborted(String message) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {

                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    disableApproveButton();
                    if (commonUtils.isConnectingToInternet(activity)) {
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), message);
                    } else {
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });
    }

    @Override
    public void activityCompleted() {

    }

    /**
     * Handles a returned attendance list read from mData. For each new row it copies the error
     * message of the old row with the same id, and also its checkboxChangeFlag when that message
     * carries warnings, so flags raised by warnings survive the reload. A Not Reviewed row with a
     * summary message, a review message or a review flag of 0 is then flagged regardless.
     */
    @Override
    public void activityDone() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    ArrayList<SDSAttendanceList> mAttendanceList = new ArrayList<>();
                    mAttendanceList = (ArrayList<SDSAttendanceList>) extras.get("mData");
                    if (mAttendanceList != null && attendanceArrayList != null && mAttendanceList.size() > 0 && attendanceArrayList.size() > 0) {
                        for (int index = 0; index < mAttendanceList.size(); index++) {
                            for (int j = 0; j < attendanceArrayList.size(); j++) {
                                if (attendanceArrayList.get(j).getBusClientLogID() == mAttendanceList.get(index).getBusClientLogID() && attendanceArrayList.get(j).getAttendanceErrorMessage() != null) {
                                    mAttendanceList.get(index).setAttendanceErrorMessage(attendanceArrayList.get(j).getAttendanceErrorMessage());
                                    if (attendanceArrayList.get(j).getAttendanceErrorMessage().getSdsAttendanceWarnings() != null)
                                        mAttendanceList.get(index).setCheckboxChangeFlag(attendanceArrayList.get(j).getCheckboxChangeFlag());
                                }
                            }
                            if ((!(checkNull(mAttendanceList.get(index).getSessionSummaryMsg()).equalsIgnoreCase("")))
                                    || (!(checkNull(mAttendanceList.get(index).getReviewMsg()).equalsIgnoreCase("")))
                                    || (mAttendanceList.get(index).getReviewFlag() == 0)) {
                                if (mAttendanceList.get(index).getStatus().equalsIgnoreCase("Not Reviewed")) {
                                    mAttendanceList.get(index).setCheckboxChangeFlag(1);
                                }
                            }

                        }
                    }
                    // The new list replaces the shared one in both the fragment and the adapter,
                    // and save starts disabled.
                    attendanceArrayList = mAttendanceList;
                    mAttendanceAdapter.notifyDataSetChanged(mAttendanceList);
                    disableApproveButton();
                } catch (Exception ex) {
                    ex.printStackTrace();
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
                    Toast.makeText(activity, getString(R.string.session_expired), Toast.LENGTH_SHORT).show();
                    commonUtils.logoutApp();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });
    }

    @Override
    public void activityStarted() {

    }

    @Override
    public void activityStopped(String message) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    commonUtils.showCustomAlertDailog(getString(R.string.alert_title), message);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });
    }

    /**
     * Both getters return the same map, so warning, list and save results all share the key mData,
     * and each callback reads whatever was stored there last.
     */
    @Override
    public HashMap<String, Object> getExtra() {
        return extras;
    }

    @Override
    public HashMap<String, Object> getsaveExtras() {
        return extras;
    }

    /**
     * Setup order matters. initialization needs the view from onCreateView, and mHandler, extras,
     * dbHelper, commonUtils and sdsHelper must exist before any helper callback or click arrives.
     * An exception stops setup at that point and is only logged.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            activity = getActivity();
            isTablet = getResources().getBoolean(R.bool.isTablet);
            initialization();
            mHandler = new Handler();
            progressDialog = new ProgressDialog(activity);
            extras = new HashMap<>();
            progressDialog.setMessage(getString(R.string.progress_message));
            progressDialog.setCancelable(false);
            dbHelper = new DatabaseHelper(activity);
            commonUtils = new CommonUtils(getActivity());
            // The fragment is passed for each of the first three parameters, matching the three
            // delegate interfaces it implements.
            sdsHelper = new SDSHelper(this, this, this, activity);
            if (getArguments() != null) {
                clientInfo = getArguments().getParcelable("INDIVIDUAL_DETAILS");
                attendanceArrayList = getArguments().getParcelableArrayList("ATTENDANCE_LIST");
                tavViewSelect = getArguments().getInt("TAB_SELECT", 0);
                mSelectedTherapyDate = getArguments().getString("SELECTED_DATE");
                mSelectedTherapyID = getArguments().getInt("SELECTED_THERAPY", 0);
                mDateListSize = getArguments().getInt("DATE_SIZE", 0);
                isFromDashboard = getArguments().getBoolean("ISFROMDASHBOARD", false);
            }
            mSaveBtn.setText("Save");
            legendLayout.setVisibility(View.GONE);
            if (isTablet) {
                layout = R.layout.row_sds_attendance_mob_new;
            } else {
                layout = R.layout.row_sds_attendance_mob_new;
            }
            // An empty or missing list shows the no-records text, and no adapter is created.
            if (attendanceArrayList != null && attendanceArrayList.size() > 0) {
                mAttendanceRecyclerView.setVisibility(View.VISIBLE);
                mAttendanceAdapter = new AttendanceAdapter(activity, layout, attendanceArrayList);
                mAttendanceRecyclerView.setHasFixedSize(true);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
                mAttendanceRecyclerView.setLayoutManager(mLayoutManager);
                mAttendanceRecyclerView.setAdapter(mAttendanceAdapter);
                txtNoRecords.setVisibility(View.GONE);
                mSelectAll.setVisibility(View.VISIBLE);
                if (!checkAllApproved(attendanceArrayList)) {
                    mSelectAll.setVisibility(View.INVISIBLE);
                }
            } else {
                mSelectAll.setVisibility(View.INVISIBLE);
                mAttendanceRecyclerView.setVisibility(View.GONE);
                txtNoRecords.setVisibility(View.VISIBLE);
            }
            mSelectAll.setOnClickListener(this);
            mSaveBtn.setOnClickListener(this);
            mSaveBtn.setVisibility(View.VISIBLE);
            // Recomputes select-all visibility: the box shows only when an adapter exists and at
            // least one row is not Reviewed. This overrides what the branch above set.
            mSelectAll.setVisibility(mAttendanceAdapter != null && checkAllApproved(attendanceArrayList) ? View.VISIBLE : View.INVISIBLE);
            // The action-bar back button goes through onBackPressed, so it gets the same
            // unsaved-changes prompt.
            mBackbutton.setOnClickListener(v -> onBackPressed());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * An enabled save button stands for unsaved selections and triggers the prompt from
     * showBackButtonAlerts. Otherwise the host activity finishes, with RESULT_OK only after a
     * save.
     */
    public void onBackPressed() {
        try {
            if (mSaveBtn.isEnabled() && mSaveBtn.isClickable()) {
                showBackButtonAlerts("SDS_HOME");
            } else {
                if (isReviewd) {
                    activity.setResult(Activity.RESULT_OK);
                }
                activity.finish();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Handles the save button and the select-all box, both registered in onActivityCreated. Both
     * act only when tavViewSelect is 1.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.attendance_savebutton:
                    if (mSaveBtn.isClickable() && tavViewSelect == 1) {
                        onSaveButtonClick();
                    }
                    break;
                case R.id.btnSelectAll:
                    // Ignores clicks that did not come from a touch, such as a programmatic
                    // performClick.
                    if (!mSelectAll.isPressed()) {
                        return;
                    }
                    if (tavViewSelect == 1) {
                        // Turning select-all off clears isSelected and isMarked on every row,
                        // rebinds the list and disables save.
                        if (isSelectedAll) {
                            isSelectedAll = false;
                            for (int index = 0; index < attendanceArrayList.size(); index++) {
                                attendanceArrayList.get(index).setIsSelected(0);
                                attendanceArrayList.get(index).setIsMarked(0);
                            }
                            mAttendanceAdapter.selectAll();
                            disableApproveButton();
                        } else {
                            // Turning select-all on flags each Not Reviewed row that fails
                            // reviewValidation and rebinds if any row was flagged. It then asks
                            // for warnings on every Not Reviewed id, flagged ones included, and
                            // SDSParseDone completes the selection. Nothing is requested when no
                            // row is Not Reviewed.
                            isSelectedAll = true;
                            String busClientLogIdList;
                            int buClientLogCount = 0;
                            for (int index = 0; index < attendanceArrayList.size(); index++) {
                                if (attendanceArrayList.get(index).getStatus().equalsIgnoreCase("NOT REVIEWED")) {
                                    SDSAttendanceErrorMessage attendanceValidationMessage = attendanceArrayList.get(index).getAttendanceErrorMessage();
                                    if (reviewValidation(attendanceValidationMessage)) {
                                        attendanceArrayList.get(index).setCheckboxChangeFlag(1);
                                        buClientLogCount++;
                                    }
                                }
                            }
                            if (buClientLogCount > 0)
                                mAttendanceAdapter.notifyDataSetChanged(attendanceArrayList);

                            busClientLogIdList = getBusClientLogIdList(attendanceArrayList);
                            if (!(checkNull(busClientLogIdList).equalsIgnoreCase(""))) {
                                LoginInfo loginInfo = dbHelper.getLoginInfo();
                                // Uses the first agency of the login. An empty agency list throws,
                                // the exception is caught, and no request is sent.
                                sdsHelper.getSDSAttendanceWarning(loginInfo.getAccessToken(), busClientLogIdList, loginInfo.getAgencyArrayList().get(0), loginInfo.getUserName());
                            }
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Keeps the inflated root in view, which initialization reads later.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_attendance_list, container, false);
        return view;
    }

    /**
     * A failed save disables the save button and shows a generic toast.
     */
    @Override
    public void saveAborted() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    disableApproveButton();
                    Toast.makeText(activity, "Some error occurred", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Expects mData to hold an Integer; anything else throws on the cast and the rest is skipped.
     * isReviewd is set so later exits report RESULT_OK. From the dashboard the activity finishes;
     * otherwise the list is requested again with the stored client, therapy and date, and
     * activityDone is the callback that reads a returned attendance list.
     */
    @Override
    public void saveDone() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    int docID = (int) extras.get("mData");
                    Toast.makeText(activity, "Data Saved Successfully", Toast.LENGTH_SHORT).show();
                    disableApproveButton();
                    isReviewd = true;
                    if (isFromDashboard) {
                        if (isReviewd) {
                            activity.setResult(Activity.RESULT_OK);
                        }
                        activity.finish();
                    } else {
                        LoginInfo loginInfo = dbHelper.getLoginInfo();
                        sdsHelper.getSDSAttendanceList(loginInfo.getAccessToken(), clientInfo.getClientId(), mSelectedTherapyID, mSelectedTherapyDate, loginInfo.getUserName(), loginInfo.getAgencyArrayList().get(0));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void saveDoneWithId(int masterId) {

    }

    /**
     * Same handling as activityAborted: disable save, then show the helper message when online or
     * no_network when offline.
     */
    @Override
    public void saveError(String s) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {

                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    disableApproveButton();
                    if (commonUtils.isConnectingToInternet(activity)) {
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), s);
                    } else {
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });
    }

    @Override
    public void saveOffline(String message) {
        // Do nothing
    }

    /**
     * Shows the wait dialog for a save; saveDone, saveAborted and saveError dismiss it.
     */
    @Override
    public void saveStarted() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {

                    if (progressDialog != null) {
                        progressDialog.show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });
    }

    /**
     * Binds attendance rows and handles taps on each row's status label, comments, service,
     * telehealth and alert areas through one listener, which reads the row position from the
     * tapped view's tag. It works directly on fragment state: the row list, isSelectedAll, the
     * select-all box and the save button.
     */
    public class AttendanceAdapter extends RecyclerView.Adapter<AttendanceAdapter.ViewHolder> implements
            View.OnClickListener {
        Context context;
        int layoutId;
        ArrayList<SDSAttendanceList> attendanceList;

        /**
         * Also assigns the fragment's inflater field, which addStartStopRow and onCreateViewHolder
         * depend on.
         */
        private AttendanceAdapter(Context context, int layout, ArrayList<SDSAttendanceList> list) {

            try {
                this.context = context;
                attendanceList = list;
                layoutId = layout;
                inflater = LayoutInflater.from(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Rebinds every row with the current list so onBindViewHolder reapplies isSelectedAll.
         */
        private void selectAll() {
            try {
                mAttendanceAdapter.notifyDataSetChanged(attendanceList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return attendanceList.size();
        }

        public ArrayList<SDSAttendanceList> getList() {

            return attendanceList;
        }

        /**
         * Swaps in the given list before the full rebind. Callers pass attendanceArrayList, so the
         * adapter and the fragment keep one list.
         */
        public void notifyDataSetChanged(ArrayList<SDSAttendanceList> list) {
            try {
                attendanceList = list;
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            try {
                holder.dateText.setText(checkNull(attendanceList.get(position).getBusClientLogDate()));
                holder.staffText.setText(checkNull(attendanceList.get(position).getStaff()));
                holder.staffDurationText.setText(checkNull(attendanceList.get(position).getStaffDuration()));
                holder.punchInText.setText(checkNull(attendanceList.get(position).getPunchIn()));
                holder.punchOutText.setText(checkNull(attendanceList.get(position).getPunchout()));
                // A null face-to-face tag hides the mode-of-support icon area; any other value,
                // even an empty one, shows it.
                if (attendanceList.get(position).getFaceToFaceTag() != null) {
                    holder.iconLayout.setVisibility(View.VISIBLE);
                    holder.modeOfSupportText.setText(attendanceList.get(position).getFaceToFaceTag());
                } else {
                    holder.iconLayout.setVisibility(View.GONE);
                }
                // Shows billable services done over services available, for example 2 done of 5 as
                // "2/5".
                holder.viewServiceText.setText(attendanceList.get(position).getNoServicesDoneBillable() + "/" + attendanceList.get(position).getNoServicesAvailable());
                // Listeners are set on every bind, and the tags set further down tell onClick
                // which row was tapped.
                holder.statusText.setOnClickListener(this);
                holder.commentsLayout.setOnClickListener(this);
                holder.serviceLayout.setOnClickListener(this);
                holder.telehealthInfoLayout.setOnClickListener(this);
                holder.alertLayout.setOnClickListener(this);

                holder.startStopLayout.setVisibility(View.VISIBLE);
                // A recycled holder still holds the previous row's start/stop views, so they are
                // removed before this row's are added. A null start/stop list throws, and the rest
                // of this bind is skipped.
                holder.startStopLayout.removeAllViews();
                ArrayList<SDSAttendanceStatrtStopList> mAttendanceStartStopList = new ArrayList<>();
                mAttendanceStartStopList = attendanceList.get(position).getSdsAttendanceStartStopList();
                int startStopListCount = mAttendanceStartStopList.size();
                for (int index = 0; index < startStopListCount; index++) {
                    addStartStopRow(mAttendanceStartStopList.get(index).getTimeStart(), mAttendanceStartStopList.get(index).getTimeEnd(), holder.startStopLayout);
                }

                String staffRate = commonUtils.getFormattedAmount(attendanceList.get(position).getStaffrate());
                holder.ratesText.setText(staffRate);
                // PAID in any case uses green_color; anything else, null included, uses red_color.
                if (attendanceList.get(position).getPaymentStatus() != null && attendanceList.get(position).getPaymentStatus().toUpperCase().equalsIgnoreCase("PAID")) {
                    holder.paymentStatusText.setTextColor(getResources().getColor(R.color.green_color));
                } else {
                    holder.paymentStatusText.setTextColor(getResources().getColor(R.color.red_color));
                }
                holder.paymentStatusText.setText(attendanceList.get(position).getPaymentStatus());
                // APPROVED in any case uses green_color; anything else uses orange_color.
                if (attendanceList.get(position).getApproveStatus() != null
                        && attendanceList.get(position).getApproveStatus().toUpperCase().equalsIgnoreCase("APPROVED")) {
                    holder.approveStatusText.setText(attendanceList.get(position).getApproveStatus());
                    holder.approveStatusText.setTextColor(getResources().getColor(R.color.green_color));

                } else {
                    holder.approveStatusText.setText(attendanceList.get(position).getApproveStatus());
                    holder.approveStatusText.setTextColor(getResources().getColor(R.color.orange_color));
                }
                // Reviewed rows, and all rows under select-all, start checked on the disabled-row
                // color, with the reviewed label for Reviewed rows. The background is replaced
                // later by the checkboxChangeFlag check.
                if (attendanceList.get(position).getStatus().equalsIgnoreCase("REVIEWED") || isSelectedAll) {
                    holder.rowLayout.setBackgroundResource(R.color.disabled_row_color);
                    holder.selectionCheckBox.setChecked(true);
                    if (attendanceList.get(position).getStatus().equalsIgnoreCase("REVIEWED")) {
                        holder.statusText.setText(getString(R.string.sds_budget_reviewed));
                    } else {
                        holder.statusText.setText(getString(R.string.review));
                    }
                    // The condition is true when select-all is on and the row is not Reviewed.
                    // Such rows become selected and marked, which is how select-all selects rows.
                    // Reviewed rows instead get a locked checkbox and have their selection
                    // cleared.
                    if (isSelectedAll && (!attendanceList.get(position).getStatus()
                            .equalsIgnoreCase("REVIEWED") || !isSelectedAll)) {
                        attendanceList.get(position).setIsSelected(1);
                        attendanceList.get(position).setIsMarked(1);
                    } else {
                        holder.selectionCheckBox.setEnabled(false);
                        holder.selectionCheckBox.setClickable(false);
                        attendanceList.get(position).setIsSelected(0);
                        attendanceList.get(position).setIsMarked(0);
                    }
                } else {
                    // Plain unreviewed rows start unchecked and enabled. isSelected is cleared
                    // here and rebuilt from isMarked just below.
                    holder.rowLayout.setBackgroundResource(R.color.white);
                    holder.selectionCheckBox.setChecked(false);
                    holder.selectionCheckBox.setEnabled(true);
                    holder.selectionCheckBox.setClickable(true);
                    holder.statusText.setText(getString(R.string.review));
                    if (!isSelectedAll)
                        attendanceList.get(position).setIsSelected(0);
                }
                // isMarked is the lasting record of a chosen row, and isSelected is rebuilt from
                // it on each bind, so a marked row stays checked after scrolling or a refresh.
                if (attendanceList.get(position).getIsMarked() == 1) {
                    holder.selectionCheckBox.setChecked(true);
                    attendanceList.get(position).setIsSelected(1);
                }
                // Runs last, so it wins. A flagged row gets the list_header_red_roundcorner
                // background, an unchecked locked box and its alert icon, and the save filters
                // skip it even if isMarked is 1. An unflagged row gets a white background and no
                // icon.
                if (attendanceList.get(position).getCheckboxChangeFlag() == 1) {
                    holder.rowLayout.setBackgroundResource(R.drawable.list_header_red_roundcorner);
                    holder.selectionCheckBox.setChecked(false);
                    holder.selectionCheckBox.setEnabled(false);
                    holder.selectionCheckBox.setClickable(false);
                    holder.alertLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.rowLayout.setBackgroundResource(R.color.white);
                    holder.alertLayout.setVisibility(View.GONE);
                }
                // The telehealth area shows only when both telehealth values are 1; onClick checks
                // the same pair.
                if (attendanceList.get(position).getIsTeleHealth() == 1 && attendanceList.get(position).getIsTeleHealthShow() == 1) {
                    holder.telehealthInfoLayout.setVisibility(View.VISIBLE);
                } else
                    holder.telehealthInfoLayout.setVisibility(View.GONE);

                // A NOSERVICE redirection, in any case, hides the service area. A null redirection
                // throws and ends the bind.
                if (attendanceList.get(position).getServiceRedirection().equalsIgnoreCase("NOSERVICE")) {
                    holder.serviceLayout.setVisibility(View.GONE);
                } else {
                    holder.serviceLayout.setVisibility(View.VISIBLE);
                }

                holder.statusText.setTag(position);
                holder.commentsLayout.setTag(position);
                holder.telehealthInfoLayout.setTag(position);
                holder.serviceLayout.setTag(position);
                holder.alertLayout.setTag(position);
                // Each bind replaces the old listener. The old listener is still attached during
                // the setChecked calls above, so the isPressed check drops those calls, and only
                // real touches get through.
                holder.selectionCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (!holder.selectionCheckBox.isPressed()) {
                            return;
                        }
                        String busClientLogID;
                        // Checking a row that passes reviewValidation asks for its warnings, and
                        // SDSParseDone selects the row if nothing blocks it. A failing row outside
                        // select-all shows the mandatory-field alert, which also flags it. The
                        // position is read from the holder at the time of the touch.
                        if (isChecked) {
                            if (!reviewValidation(attendanceList.get(holder.getAdapterPosition()).getAttendanceErrorMessage())) {
                                LoginInfo loginInfo = dbHelper.getLoginInfo();
                                busClientLogID = String.valueOf(attendanceList.get(holder.getAdapterPosition()).getBusClientLogID());
                                sdsHelper.getSDSAttendanceWarning(loginInfo.getAccessToken(), busClientLogID, loginInfo.getAgencyArrayList().get(0), loginInfo.getUserName());
                            } else if (!isSelectedAll) {
                                CommonUtils commonUtils = new CommonUtils(context);
                                String title = getString(R.string.alert_title);
                                commonUtils.showHtmlAlertDailog(title, showReviewMandatoryFields(attendanceList.get(holder.getAdapterPosition()).getAttendanceErrorMessage(), holder.getAdapterPosition()));
                            }

                        } else {
                            // Unchecking clears the row's selection and turns select-all off, both
                            // the flag and the box.
                            attendanceList.get(holder.getAdapterPosition()).setIsMarked(0);
                            attendanceList.get(holder.getAdapterPosition()).setIsSelected(0);
                            isSelectedAll = false;
                            mSelectAll.setChecked(false);
                        }
                        // Recomputes the save button from the whole list: enabled only while some
                        // row is selected, Not Reviewed and unflagged.
                        ArrayList<SDSAttendanceList> mAttendanceLists = new ArrayList<>();
                        for (int index = 0; index < attendanceList.size(); index++) {
                            if (attendanceList.get(index).getIsSelected() == 1 && attendanceList.get(index).getStatus().
                                    equalsIgnoreCase("Not Reviewed")
                                    && attendanceList.get(index).getCheckboxChangeFlag() != 1) {
                                mAttendanceLists.add(attendanceList.get(index));
                            }
                        }
                        if (mAttendanceLists.size() > 0) {
                            enableApproveButton();
                        } else {
                            disableApproveButton();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onClick(View v) {
            // The tag holds the position stored at bind time.
            int position = (int) v.getTag();
            SDSAttendanceList selectedSdsAttendanceList = attendanceList.get(position);
            try {
                switch (v.getId()) {
                    // With billable services, the service screen opens, and a SEMP redirection
                    // picks the SEMP screen instead. The two respite therapies open the
                    // self-hired service details when nothing is billable; any other therapy
                    // shows no_service.
                    case R.id.linearService:
                        if (selectedSdsAttendanceList.getNoServicesDoneBillable() > 0) {
                            // The ids object carries the client, site, therapy, a date converted
                            // by convertDateForWebCall, the row id and the service group to the
                            // opened screen.
                            SDSAttendanceViewServiceIds serviceIds = new SDSAttendanceViewServiceIds();
                            serviceIds.setClientID(clientInfo.getClientId());
                            serviceIds.setSiteID(selectedSdsAttendanceList.getSiteID());
                            serviceIds.setTherapyID(selectedSdsAttendanceList.getTherapyID());
                            serviceIds.setStartDate(commonUtils.convertDateForWebCall(selectedSdsAttendanceList.getBusClientLogDate()));
                            serviceIds.setBusclientLogID(selectedSdsAttendanceList.getBusClientLogID());
                            serviceIds.setClientServiceGroupID(selectedSdsAttendanceList.getClientServiceGroupID());
                            if (attendanceList.get(position).getServiceRedirection().toUpperCase().equalsIgnoreCase("SEMP")) {
                                serviceIds.setClientID(clientInfo.getClientId());
                                serviceIds.setStartDate(commonUtils.convertDateForWebCall(selectedSdsAttendanceList.getBusClientLogDate()));
                                serviceIds.setBusclientLogID(selectedSdsAttendanceList.getBusClientLogID());
                                serviceIds.setClientServiceGroupID(selectedSdsAttendanceList.getClientServiceGroupID());
                                startActivity(new Intent(activity, AttendanceSempServiceActivity.class)
                                        .putExtra("INDIVIDUAL_DETAILS", clientInfo).
                                                putExtra("SDSSERVICEIDs", serviceIds));
                            } else {
                                startActivity(new Intent(activity, AttendanceViewServiceActivity.class)
                                        .putExtra("INDIVIDUAL_DETAILS", clientInfo).
                                                putExtra("SDSSERVICEIDs", serviceIds));
                            }
                        } else if (attendanceList.get(position).getDatherapyName().equalsIgnoreCase("SELF-HIRED RESPITE")
                                || attendanceList.get(position).getDatherapyName().equalsIgnoreCase("AGENCY SUPP RESPITE")) {
                            SDSAttendanceViewServiceIds serviceIds = new SDSAttendanceViewServiceIds();
                            serviceIds.setClientID(clientInfo.getClientId());
                            serviceIds.setSiteID(selectedSdsAttendanceList.getSiteID());
                            serviceIds.setTherapyID(selectedSdsAttendanceList.getTherapyID());
                            serviceIds.setStartDate(commonUtils.convertDateForWebCall(selectedSdsAttendanceList.getBusClientLogDate()));
                            serviceIds.setBusclientLogID(selectedSdsAttendanceList.getBusClientLogID());
                            serviceIds.setClientServiceGroupID(selectedSdsAttendanceList.getClientServiceGroupID());
                            startActivity(new Intent(activity, AttendanceServiceDetailsActivity.class)
                                    .putExtra("INDIVIDUAL_DETAILS", clientInfo).putExtra("SDSSERVICEIDs", serviceIds));
                        } else {
                            Toast.makeText(activity, getString(R.string.no_service), Toast.LENGTH_LONG).show();
                        }
                        break;
                    // Status-label taps mirror the checkbox. An unselected Not Reviewed row is
                    // validated, then either sent for warnings or shown its mandatory-field alert.
                    // Any other row, Reviewed ones included, is deselected, and select-all is
                    // turned off.
                    case R.id.status_txt:
                        String busClientLogID;
                        if (attendanceList.get(position).getIsSelected() == 0 && attendanceList.get(position).getStatus().equalsIgnoreCase("Not Reviewed")) {
                            if (!reviewValidation(attendanceList.get(position).getAttendanceErrorMessage())) {
                                LoginInfo loginInfo = dbHelper.getLoginInfo();
                                busClientLogID = String.valueOf(attendanceList.get(position).getBusClientLogID());
                                sdsHelper.getSDSAttendanceWarning(loginInfo.getAccessToken(), busClientLogID, loginInfo.getAgencyArrayList().get(0), loginInfo.getUserName());
                            } else if (!isSelectedAll) {
                                CommonUtils commonUtils = new CommonUtils(context);
                                String title = getString(R.string.alert_title);
                                commonUtils.showHtmlAlertDailog(title, showReviewMandatoryFields(attendanceList.get(position).getAttendanceErrorMessage(), position));
                            }
                        } else {
                            attendanceList.get(position).setIsSelected(0);
                            attendanceList.get(position).setIsMarked(0);
                            isSelectedAll = false;
                            mSelectAll.setChecked(false);
                        }
                        // Same save-button rule as the checkbox handler, applied after the tap has
                        // changed the row.
                        ArrayList<SDSAttendanceList> mAttendanceLists = new ArrayList<>();
                        for (int index = 0; index < attendanceList.size(); index++) {
                            if (attendanceList.get(index).getIsSelected() == 1 && attendanceList.get(index).getStatus().
                                    equalsIgnoreCase("Not Reviewed")
                                    && attendanceList.get(index).getCheckboxChangeFlag() != 1) {
                                mAttendanceLists.add(attendanceList.get(index));
                            }
                        }
                        if (mAttendanceLists.size() > 0) {
                            enableApproveButton();
                        } else {
                            disableApproveButton();
                        }
                        break;
                    case R.id.linearComments:
                        // Stores the row id on the fragment so the comment dialog's OK handler can
                        // send it; the approve status passes through checkNull first.
                        AttendanceListFragment.this.busClientLogID = attendanceList.get(position).getBusClientLogID();
                        showCommentDialog((attendanceList.get(position).getParentComment()), checkNull(attendanceList.get(position).getApproveStatus()),((attendanceList.get(position).getIsEditable())));
                        break;
                    case R.id.linearTelehealthInfo:
                        // Re-checks the same two telehealth values that decide visibility, and
                        // passes the row's service group id to the session screen.
                        if (attendanceList.get(position).getIsTeleHealth() == 1 && attendanceList.get(position).getIsTeleHealthShow() == 1) {
                            Intent callSessionInfo =new Intent(activity, AttendanceSessionInfoActivity.class);
                            callSessionInfo.putExtra("INDIVIDUAL_DETAILS", clientInfo);
                            callSessionInfo.putExtra("clientServiceGroupID", attendanceList.get(position).getClientServiceGroupID());
                            startActivity(callSessionInfo);
                        }
                        break;
                    case R.id.linearAlert:
                        // The alert icon's message is built from the row and its attached
                        // warnings, and no flags change.
                        String setMessages = showWarningMessages(attendanceList.get(position), position);
                        CommonUtils commonUtils = new CommonUtils(context);
                        commonUtils.showHtmlAlertDailog(getString(R.string.alert_title), setMessages);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Inflates rows from layoutId with the inflater set in the constructor. The parent is used
         * for layout parameters only, and the row is not attached to it.
         */
        @Override
        public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            final View itemView = inflater.inflate(layoutId, parent, false);
            final ViewHolder viewHolder = new ViewHolder(itemView);
            return viewHolder;
        }

        /**
         * Holds one row's views, looked up once per inflated row; onBindViewHolder refills them
         * each time the row is reused.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            TextView dateText, staffText, staffDurationText, punchInText, punchOutText, approveStatusText,
                    ratesText, paymentStatusText,modeOfSupportText;
            ViewGroup telehealthInfoLayout, commentsLayout, serviceLayout, alertLayout;
            TextView viewServiceText, statusText, actualDurationText, sessionInfoLabel;
            LinearLayout rowLayout, approveCheckboxLayout, iconLayout;
            LinearLayout startStopLayout;
            CheckBox selectionCheckBox;
            ImageView approvedImageAlert;

            /**
             * A view id missing from the row layout leaves that field null; the lookups themselves
             * do not throw.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                try {
                    modeOfSupportText =  itemView.findViewById(R.id.textViewModeOfSupport);
                    iconLayout =  itemView.findViewById(R.id.linearLayoutIcon);
                    dateText = itemView.findViewById(R.id.textviewDate);
                    staffText = itemView.findViewById(R.id.textviewstaff);
                    selectionCheckBox = itemView.findViewById(R.id.selection_checkbox);
                    rowLayout = itemView.findViewById(R.id.row_layout);
                    statusText = itemView.findViewById(R.id.status_txt);
                    startStopLayout = itemView.findViewById(R.id.startStopLayout);
                    viewServiceText = itemView.findViewById(R.id.attendance_viewService);
                    staffDurationText = itemView.findViewById(R.id.textviewStafflDuration);
                    punchOutText = itemView.findViewById(R.id.textviewPunchOut);
                    punchInText = itemView.findViewById(R.id.textviewPunchIn);
                    actualDurationText = itemView.findViewById(R.id.actual_duration);
                    approvedImageAlert = itemView.findViewById(R.id.approved_image_alert);
                    approveStatusText = itemView.findViewById(R.id.txtApproveStatus);
                    ratesText = itemView.findViewById(R.id.textviewRates);
                    paymentStatusText = itemView.findViewById(R.id.paymentstatus_text);
                    approveCheckboxLayout = itemView.findViewById(R.id.approve_checkbox_layout);
                    telehealthInfoLayout = itemView.findViewById(R.id.linearTelehealthInfo);
                    commentsLayout = itemView.findViewById(R.id.linearComments);
                    serviceLayout = itemView.findViewById(R.id.linearService);
                    alertLayout = itemView.findViewById(R.id.linearAlert);
                    sessionInfoLabel = itemView.findViewById(R.id.labelSessionInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
