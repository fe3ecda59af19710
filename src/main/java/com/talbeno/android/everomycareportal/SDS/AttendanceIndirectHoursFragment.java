/*
 * Shows a list of indirect-hours attendance rows passed in the fragment arguments, lets the user
 * select rows that still need review, and sends the selected "Not Reviewed" rows for approval
 * through SDSHelper. Selection lives in each row's isSelected flag, which the adapter, the
 * select-all toggle and the save path all read and write on the same list objects. The approve
 * button in the host activity doubles as an unsaved-changes flag: selecting enables it, while
 * loading, aborting or saving disables it, and onBackPressed asks before leaving while it is
 * enabled. SDSHelper reports back through the delegate callbacks, which post their UI work to
 * mHandler and read results from the shared extras map under "mData". After a successful save the
 * list is requested again with the same client, therapy id and date.
 */
package com.talbeno.android.everomycareportal.SDS;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.talbeno.android.everomycareportal.Model.SDSIndirectList;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.SaveViewDelegates;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Acts as the click listener for the select-all box and the save button, and as both the save and
 * the common delegate handed to SDSHelper.
 */
public class AttendanceIndirectHoursFragment extends Fragment implements OnClickListener, SaveViewDelegates, CommonViewDelegates {

    private Activity activity = null;
    private AttendanceAdapter mAttendanceAdapter = null;
    private RecyclerView mAttendanceRecyclerView = null;
    /**
     * One map serves both delegate interfaces through getExtra and getsaveExtras; the callbacks
     * read their result from its "mData" key.
     */
    private HashMap<String, Object> extras;
    private View view;
    private DatabaseHelper dbHelper;
    private ClientInfo clientInfo;
    private TextView txtNoRecords = null;
    /**
     * At first this is the same list object the adapter holds, so flags set by the adapter are
     * seen here. activityDone replaces both references with the reloaded list.
     */
    private ArrayList<SDSIndirectList> attendanceArrayList = null;
    private SDSHelper sdsHelper;
    private Boolean isTablet;
    private ImageButton mBackbutton;
    private TextView mSaveBtn;
    /**
     * Toggled by the select-all box. While it is true, every row binds as checked and selected,
     * including reviewed ones.
     */
    private Boolean isSelectedAll = false;
    private LayoutInflater inflater = null;
    private CheckBox mSelectAll = null;
    /**
     * Read from the "TAB_SELECT" argument, defaulting to 0. Select-all and save only act when it
     * is 2.
     */
    private int tavViewSelect = 0;
    /**
     * Set from the "SELECTED_DATE" and "SELECTED_THERAPY" arguments and reused as-is when the list
     * is reloaded after a save.
     */
    private String mSelectedTherapyDate;
    private int mSelectedTherapyID = 0;
    private int mDateListSize = 0;
    private int layout;
    private CommonUtils commonUtils;
    private Spinner mFilterSpinner;
    private Spinner mStartSpinner;
    private Spinner mEndSpinner;
    private LinearLayout legendLayout;

    /**
     * Shown by saveStarted and dismissed by the abort, done, logout, stop and error callbacks.
     */
    private ProgressDialog progressDialog = null;

    /**
     * Created in onActivityCreated, so the delegate callbacks must not arrive before that method
     * has run.
     */
    private Handler mHandler = null;

    /**
     * Returns true as soon as any row's status is not "Reviewed" (case-insensitive), and false
     * when every row is reviewed, the list is empty, or an exception is caught. A null list or a
     * null status ends up there. Example: statuses [Reviewed, Not Reviewed] return true at index
     * 1, and [Reviewed] returns false. Callers use true to show the select-all box.
     */
    private Boolean checkAllApproved(ArrayList<SDSIndirectList> attendanceArrayList) {
        Boolean isApproved = false;
        try {
            for (int i = 0; i < attendanceArrayList.size(); i++) {
                String status = attendanceArrayList.get(i).getStatus();
                if (!status.equalsIgnoreCase("Reviewed")) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isApproved;
    }

    /**
     * Maps null and the literal text "null" in any case to the empty string and passes everything
     * else through. Example: "NULL" gives "" and "09:00" gives "09:00".
     */
    private String checkNull(String key) {
        String result = "";
        if (key != null && !key.equalsIgnoreCase("null")) {
            result = key;
        }
        return result;
    }

    /**
     * True if any row has a null or empty out time; the loop stops at the first such row. An empty
     * list gives false.
     */
    private boolean checkSessionOpen(ArrayList<SDSIndirectList> selectedArrayList) {
        Boolean isSessionOpen = false;
        try {
            for (int i = 0; i < selectedArrayList.size(); i++) {
                if (selectedArrayList.get(i).getOutTime() == null || selectedArrayList.get(i).getOutTime().equalsIgnoreCase("")) {
                    isSessionOpen = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSessionOpen;
    }

    /**
     * Greys the button and turns off both clickable and enabled. onBackPressed reads these two
     * flags to decide whether there are unsaved changes.
     */
    private void disableApproveButton() {
        try {
            mSaveBtn.setTextColor(Color.parseColor("#C0C0C0"));
            mSaveBtn.setBackgroundResource(R.drawable.savebtn_pressed);
            mSaveBtn.setClickable(false);
            mSaveBtn.setEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores the active look and both flags, which marks the screen as having unsaved changes
     * for onBackPressed.
     */
    private void enableApproveButton() {
        try {
            mSaveBtn.setTextColor(Color.WHITE);
            mSaveBtn.setBackgroundResource(R.drawable.save_cusbtn_selector);
            mSaveBtn.setClickable(true);
            mSaveBtn.setEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up views from three places: the list and empty-state text from this fragment's view,
     * the save and back buttons from the activity's sds_home container, and the select-all box,
     * spinners and legend from the activity's attendance_main container. It needs view from
     * onCreateView and the activity field already set. A missing container throws, and the catch
     * leaves the later fields null.
     */
    private void initialization() {
        try {
            // initialize recyclerview variable
            mAttendanceRecyclerView = view.findViewById(R.id.attendance_list);
            txtNoRecords = view.findViewById(R.id.EmptyRecordsTextView);
            if (getActivity() != null) {
                View attendanceMainView = getActivity().findViewById(R.id.sds_home);
                mSaveBtn = attendanceMainView.findViewById(R.id.attendance_savebutton);
                mBackbutton = attendanceMainView.findViewById(R.id.back_imagebutton);
            }
            // Uses the activity field rather than getActivity(), so onActivityCreated must assign
            // activity before calling this.
            View attendanceDialogView = activity.findViewById(R.id.attendance_main);
            mSelectAll = attendanceDialogView.findViewById(R.id.btnSelectAll);
            mFilterSpinner = attendanceDialogView.findViewById(R.id.filter_spinner);
            mStartSpinner = attendanceDialogView.findViewById(R.id.start_spinner);
            mEndSpinner = attendanceDialogView.findViewById(R.id.end_spinner);
            legendLayout = attendanceDialogView.findViewById(R.id.legend_layout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets no arguments, so a fragment made only this way shows the empty state until arguments
     * are attached.
     */
    public static AttendanceIndirectHoursFragment newInstance() {
        return new AttendanceIndirectHoursFragment();
    }

    /**
     * Builds the batch from rows that are both selected and still "Not Reviewed", then sends it
     * only if none of them has an open session. An empty selection passes the open-session check,
     * so approveIndirectAttendance is then called with an empty list.
     */
    private void onSaveButtonClick() {
        ArrayList<SDSIndirectList> selectedArrayList = new ArrayList<>();
        for (int i = 0; i < attendanceArrayList.size(); i++) {
            // Reviewed rows are filtered out even when select-all has flagged them. Example: three
            // selected rows where one is "Reviewed" send two rows.
            if (attendanceArrayList.get(i).getIsSelected() == 1 && attendanceArrayList.get(i).getStatus().equalsIgnoreCase("Not Reviewed")) {
                selectedArrayList.add(attendanceArrayList.get(i));
            }
        }

        // One selected row with a null or empty out time blocks the whole batch and shows the
        // alert instead.
        if (!checkSessionOpen(selectedArrayList)) {
            LoginInfo loginInfo = dbHelper.getLoginInfo();
            Calendar c = Calendar.getInstance();
            // The batch call passes false as the last argument, while the single-row submit in
            // showCommentDialog passes true. The timestamp is the current time formatted by
            // commonUtils.
            sdsHelper.approveIndirectAttendance(loginInfo, selectedArrayList, commonUtils.getDateTime(c), false);
        } else {
            commonUtils.showHtmlAlertDailog(getString(R.string.alert_title), "Employee out time not updated.");
        }
    }

    /**
     * Shows a non-cancelable dialog with three choices. Yes starts the save and keeps the screen
     * open, No finishes the activity and drops the selection, and Cancel only closes the dialog.
     */
    private void showBackButtonAlerts(String from) {
        try {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alertdialog_threebuttons);
            dialog.setCancelable(false);
            LinearLayout yesButton = dialog.findViewById(R.id.yesButton_layout);
            LinearLayout noButton = dialog.findViewById(R.id.noButton_layout);
            LinearLayout cancelButton = dialog.findViewById(R.id.cancelButton_layout);
            TextView message = dialog.findViewById(R.id.txtMessage);

            yesButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The activity is not finished here, so after saving the user stays on the
                    // screen and must press back again to leave.
                    onSaveButtonClick();
                }
            });
            noButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    activity.finish();
                }
            });
            cancelButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            message.setText("There are unsaved changes on this page. Would you like to save these before going back?");
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the row's parent comment. For rows with isEditable 0 the text is read-only and OK just
     * closes the dialog. For editable rows OK needs a non-empty comment and then submits that
     * single row together with the comment.
     */
    private void showCommentDialog(final SDSIndirectList indirectList, String comment, String status) {
        try {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (dialog.getWindow() != null)
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            dialog.setContentView(R.layout.dialog_attendance_comments);
            dialog.setCancelable(false);
            dialog.show();

            TextView okBtn = dialog.findViewById(R.id.btnOk);
            TextView btnCancel = dialog.findViewById(R.id.btnCancel);

            final EditText commentEditText = dialog.findViewById(R.id.descriptionEditText);
            if (!checkNull(comment).equalsIgnoreCase("")) {
                commentEditText.setText(comment);
            }
            // Disables focus and long-press so the comment can be read but not changed.
            if (indirectList.getIsEditable() == 0) {
                commentEditText.setBackgroundResource(R.drawable.roundedcorner_disabled);
                commentEditText.setPadding(5, 0, 0, 0);
                commentEditText.setFocusableInTouchMode(false);
                commentEditText.clearFocus();
                commentEditText.setLongClickable(false);
            }
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only editable rows submit; for other rows OK falls through to dismiss.
                    if (indirectList.getIsEditable() == 1) {
                        // Submit the comment together with the review of this row
                        if (checkNull(commentEditText.getText().toString()).equalsIgnoreCase("")) {
                            Toast.makeText(requireContext(), "Please enter comments", Toast.LENGTH_SHORT).show();
                            // Returning before dismiss keeps the dialog open so the user can type
                            // a comment.
                            return;
                        } else {
                            LoginInfo loginInfo = dbHelper.getLoginInfo();
                            ArrayList<SDSIndirectList>  indirectArrayList1 = new ArrayList<>();
                            // The comment is written onto the row object shared with the adapter
                            // list, so it stays on that row even if the request later fails.
                            indirectList.setParentComment(commentEditText.getText().toString());
                            indirectArrayList1.add(indirectList);

                            Calendar c = Calendar.getInstance();
                            sdsHelper.approveIndirectAttendance(loginInfo, indirectArrayList1, commonUtils.getDateTime(c), true);
                        }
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
     * Read-only view of the staff's in-comment: the same layout as the comment dialog, with Cancel
     * hidden and the text box locked, so OK only closes it.
     */
    private void showInCommentDialog(String inCommentStr) {
        try {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (dialog.getWindow() != null)
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            dialog.setContentView(R.layout.dialog_attendance_comments);
            dialog.setCancelable(false);
            dialog.show();

            TextView okBtn = dialog.findViewById(R.id.btnOk);
            TextView btnCancel = dialog.findViewById(R.id.btnCancel);
            btnCancel.setVisibility(View.GONE);
            EditText commentEditText = dialog.findViewById(R.id.descriptionEditText);
            if (!checkNull(inCommentStr).equalsIgnoreCase("")) {
                commentEditText.setText(inCommentStr);
            }
            commentEditText.setBackgroundResource(R.drawable.roundedcorner_disabled);
            commentEditText.setPadding(5, 0, 0, 0);
            commentEditText.setFocusableInTouchMode(false);
            commentEditText.clearFocus();
            commentEditText.setLongClickable(false);
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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

    /****
     * function controls for all sync communication's error
     * @param message error message
     */
    @Override
    public void activityAborted(final String message) {
        // Like every callback here it posts to mHandler, so the UI work runs on the thread that
        // created the handler in onActivityCreated. It also disables the approve button, so a
        // later back press leaves without a prompt.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    disableApproveButton();
                    // Shows the server message when a connection exists, and the no-network text
                    // otherwise.
                    if (commonUtils.isConnectingToInternet(activity)) {
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), message);
                    } else {
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void activityCompleted() {
    }

    @Override
    public void activityDone() {
        // Takes the loaded list from extras "mData" and hands it to the adapter, so the fragment
        // and adapter share the new list. The button is disabled because a freshly loaded list has
        // no pending selection. isSelectedAll is left as it is, so if it is still true the new
        // rows bind as selected.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // If "mData" is not a list, the cast throws and the catch keeps the old list.
                    // mAttendanceAdapter exists only when the first argument list was non-empty;
                    // otherwise the next call throws and the empty state remains.
                    attendanceArrayList = (ArrayList<SDSIndirectList>) extras.get("mData");
                    mAttendanceAdapter.notifyDataSetChanged(attendanceArrayList);
                    disableApproveButton();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void activityLogout() {
        // Shows the session-expired toast and then calls commonUtils.logoutApp.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(activity, getString(R.string.session_expired), Toast.LENGTH_SHORT).show();
                    commonUtils.logoutApp();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void activityStarted() {
    }

    /**
     * Shows the message whatever the connection state, and leaves the approve button unchanged.
     */
    @Override
    public void activityStopped(final String message) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    commonUtils.showCustomAlertDailog(getString(R.string.alert_title), message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns the same map object as getsaveExtras, so load and save results both land in one map
     * under "mData". activityDone reads it as a list and saveDone reads it as an Integer.
     */
    @Override
    public HashMap<String, Object> getExtra() {
        return extras;
    }

    @Override
    public HashMap<String, Object> getsaveExtras() {
        return extras;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The order matters here: activity must be set before initialization, and the handler and
        // helpers must exist before any request can call back. Any exception skips the rest of the
        // setup, including the click listeners.
        super.onActivityCreated(savedInstanceState);
        try {
            activity = getActivity();

            isTablet = getResources().getBoolean(R.bool.isTablet);

            initialization();

            // The save button belongs to the host activity, so this fragment sets its visibility
            // and text itself.
            mSaveBtn.setVisibility(View.VISIBLE);
            mSaveBtn.setText("Save");

            // Initialize handler to process network operation result
            mHandler = new Handler();

            progressDialog = new ProgressDialog(activity);

            extras = new HashMap<>();
            // Passes this fragment as both the save and the common delegate, so every SDSHelper
            // result comes back through the callbacks below.
            sdsHelper = new SDSHelper(this, this, activity);

            progressDialog.setMessage(getString(R.string.progress_message));
            progressDialog.setCancelable(false);

            dbHelper = new DatabaseHelper(activity);

            commonUtils = new CommonUtils(getActivity());

            // Without arguments attendanceArrayList stays null, which leads to the empty state
            // below.
            if (getArguments() != null) {
                clientInfo = getArguments().getParcelable("INDIVIDUAL_DETAILS");
                attendanceArrayList = getArguments().getParcelableArrayList("ATTENDANCE_LIST");
                tavViewSelect = getArguments().getInt("TAB_SELECT", 0);
                mSelectedTherapyDate = getArguments().getString("SELECTED_DATE");
                mSelectedTherapyID = getArguments().getInt("SELECTED_THERAPY", 0);
                mDateListSize = getArguments().getInt("DATE_SIZE", 0);
            }
            legendLayout.setVisibility(View.GONE);
            // The button starts disabled, since nothing is selected yet.
            disableApproveButton();

            // The adapter is only created for a non-empty list; callbacks that use
            // mAttendanceAdapter depend on this.
            if (attendanceArrayList != null && attendanceArrayList.size() > 0) {

                mAttendanceAdapter = new AttendanceAdapter(activity, R.layout.row_sds_indirect_hours_new, attendanceArrayList);
                mAttendanceRecyclerView.setHasFixedSize(true);
                LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
                mAttendanceRecyclerView.setLayoutManager(layoutManager);
                mAttendanceRecyclerView.setAdapter(mAttendanceAdapter);
                mAttendanceRecyclerView.setVisibility(View.VISIBLE);
                txtNoRecords.setVisibility(View.GONE);
                mSelectAll.setVisibility(View.VISIBLE);
                // Hides select-all when every row is already reviewed.
                if (!checkAllApproved(attendanceArrayList)) {
                    mSelectAll.setVisibility(View.INVISIBLE);
                }
            } else {
                mSelectAll.setVisibility(View.INVISIBLE);
                mAttendanceRecyclerView.setVisibility(View.GONE);
                txtNoRecords.setVisibility(View.VISIBLE);
            }
            mSaveBtn.setVisibility(View.VISIBLE);
            // The net effect is that select-all is visible only when at least one row is
            // unreviewed. Example: for an empty list the loop runs zero times and returns false,
            // and for a null list the caught exception returns false, so the box stays invisible.
            if (checkAllApproved(attendanceArrayList)) {
                mSelectAll.setVisibility(View.VISIBLE);
            }

            // Routes the activity's back button through this fragment's onBackPressed, which is a
            // plain public method and not a Fragment override.
            mBackbutton.setOnClickListener(v -> onBackPressed());

            // Handle select all click
            mSelectAll.setOnClickListener(this);
            // Handle approve button click
            mSaveBtn.setOnClickListener(this);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An enabled, clickable save button means a selection has not been saved, so the user is
     * prompted. Example: ticking one checkbox calls enableApproveButton, and the next back press
     * shows the dialog.
     */
    public void onBackPressed() {
        try {
            if (mSaveBtn.isEnabled() && mSaveBtn.isClickable()) {
                showBackButtonAlerts("SDS_HOME");
            } else {
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Select-all and save only act on tab 2; on other tabs the clicks are ignored.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.btnSelectAll:
                    if (tavViewSelect == 2) {
                        // Each click flips the flag, so the first click selects all rows and the
                        // second clears them.
                        isSelectedAll = !isSelectedAll;
                        mAttendanceAdapter.selectAll();
                    }
                    break;
                case R.id.attendance_savebutton:
                    // The clickable check stops a save while the button is in its disabled state.
                    if (mSaveBtn.isClickable() && tavViewSelect == 2) {
                        onSaveButtonClick();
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the inflated root in view so initialization can find the list views in it.
        view = inflater.inflate(R.layout.fragment_attendance_list, container, false);
        return view;
    }

    /**
     * Shows a generic toast and leaves the approve button and selection as they are, so the user
     * can retry.
     */
    @Override
    public void saveAborted() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(activity, "Some error occurred", Toast.LENGTH_SHORT).show();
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
                // The "mData" value must cast to Integer; otherwise the exception is caught and
                // neither the toast nor the reload happens. An empty agency list or a null
                // clientInfo also ends in the catch.
                try {
                    ((Integer) extras.get("mData")).intValue();
                    Toast.makeText(activity, "Data Saved Successfully", Toast.LENGTH_SHORT).show();

                    disableApproveButton();
                    LoginInfo loginInfo = dbHelper.getLoginInfo();

                    // refresh recycler view
                    sdsHelper.getIndirectAttendanceList(loginInfo.getAccessToken(), clientInfo.getClientId(), mSelectedTherapyID,
                            mSelectedTherapyDate, loginInfo.getAgencyArrayList().get(0), loginInfo.getUserId());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void saveDoneWithId(int dbId) {
    }

    /**
     * Handled like activityAborted, except the approve button stays enabled so the selection can
     * be saved again.
     */
    @Override
    public void saveError(final String errorMessage) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (commonUtils.isConnectingToInternet(activity)) {
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), errorMessage);
                    } else {
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void saveOffline(String dbId) {
    }

    /**
     * Only shows the dialog; each of the other callbacks dismisses it when it is showing.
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
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * View Adapter for the indirect hours attendance rows
     */

    class AttendanceAdapter extends RecyclerView.Adapter<AttendanceAdapter.ViewHolder> implements OnClickListener {

        Context context;
        int layoutResId;
        /**
         * At first the same list object as attendanceArrayList, so selection flags written here
         * are the ones onSaveButtonClick reads.
         */
        ArrayList<SDSIndirectList> list;

        /**
         * Also fills the fragment's inflater field, which onCreateViewHolder uses to build row
         * views.
         */
        private AttendanceAdapter(Context context, int layoutResId, ArrayList<SDSIndirectList> list) {
            try {
                this.context = context;
                this.list = list;
                this.layoutResId = layoutResId;
                inflater = (LayoutInflater) context.
                        getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Applies isSelectedAll to every row's selection flag, then rebinds the rows. Deselecting
         * all leaves nothing to save, so it disables the approve button.
         */
        private void selectAll() {
            try {
                for (SDSIndirectList item : list) {
                    item.setIsSelected(isSelectedAll ? 1 : 0);
                }
                if (isSelectedAll) {
                    enableApproveButton();
                } else {
                    disableApproveButton();
                }
                // Passes the same list back, so this only rebinds. While isSelectedAll is true,
                // onBindViewHolder also checks reviewed rows. Example: with 2 rows, one reviewed,
                // both show checked, but the save path sends only the unreviewed one.
                mAttendanceAdapter.notifyDataSetChanged(list);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public ArrayList<SDSIndirectList> getList() {
            return list;
        }

        /**
         * Swaps in a new list and rebinds. After activityDone the fragment and the adapter share
         * the reloaded list.
         */
        public void notifyDataSetChanged(ArrayList<SDSIndirectList> serviceinrow) {
            try {
                list = serviceinrow;
                this.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            try {
                holder.dateText.setText(checkNull(list.get(position).getTimeCaptureDate()));
                holder.durationText.setText(checkNull(list.get(position).getDuration()));
                holder.staffText.setText(checkNull(list.get(position).getName()));
                holder.inTimeText.setText(checkNull(list.get(position).getInTime()));
                holder.outTimeText.setText(checkNull(list.get(position).getOutTime()));
                holder.reasonText.setText(checkNull(list.get(position).getTimeCaptureReason()));

                // Example: an in-comment of null or "" hides the staff comment area; any other
                // text shows it.
                if (list.get(position).getInComments() == null || list.get(position).getInComments().equalsIgnoreCase("")) {
                    holder.staffCommentLayout.setVisibility(View.GONE);
                } else
                    holder.staffCommentLayout.setVisibility(View.VISIBLE);

                holder.statusText.setOnClickListener(this);
                holder.commentsLayout.setOnClickListener(this);
                holder.staffCommentLayout.setOnClickListener(this);

                // A recycled holder still has the listener from its previous row, which reads
                // getAdapterPosition. Left in place, setChecked would fire it and write into the
                // wrong row and enable the button.
                holder.selectionCheckBox.setOnCheckedChangeListener(null);
                // Example: a "Reviewed" row binds grey, checked and locked with isSelected 0. A
                // "Not Reviewed" row under select-all binds grey, labelled as review, checked,
                // with isSelected 1.
                if (list.get(position).getStatus().equalsIgnoreCase("REVIEWED") || isSelectedAll) {
                    holder.rowLayout.setBackgroundResource(R.color.disabled_row_color);
                    holder.statusText.setText(list.get(position).getStatus().equalsIgnoreCase("REVIEWED") ? getString(R.string.sds_budget_reviewed) : getString(R.string.review));
                    // The listener from the previous bind is cleared above, so setChecked does not
                    // write isSelected or enable the approve button. The explicit setIsSelected
                    // calls below set the final value.
                    holder.selectionCheckBox.setChecked(true);
                    // Reviewed rows are flagged here too under select-all; onSaveButtonClick later
                    // drops them by status.
                    if (isSelectedAll) {
                        list.get(position).setIsSelected(1);
                    } else {
                        holder.selectionCheckBox.setEnabled(false);
                        holder.selectionCheckBox.setClickable(false);
                        list.get(position).setIsSelected(0);
                    }
                } else {
                    // The white background and review label undo the grey look a recycled holder
                    // may carry from a reviewed row.
                    holder.rowLayout.setBackgroundResource(R.color.white);
                    holder.statusText.setText(getString(R.string.review));
                    // The box shows the row's stored selection, so a selection survives rebinding.
                    holder.selectionCheckBox.setChecked(list.get(position).getIsSelected() == 1);
                    holder.selectionCheckBox.setEnabled(true);
                    holder.selectionCheckBox.setClickable(true);
                }
                // The tags carry the bound position so the shared onClick below can find the row.
                holder.statusText.setTag(position);
                holder.commentsLayout.setTag(position);
                holder.staffCommentLayout.setTag(position);

                // Uses getAdapterPosition at click time rather than the bind-time position. Any
                // change, checking or unchecking, enables the button, so clearing the last box
                // still counts as unsaved.
                holder.selectionCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            list.get(holder.getAdapterPosition()).setIsSelected(1);
                        } else {
                            list.get(holder.getAdapterPosition()).setIsSelected(0);
                        }
                        enableApproveButton();
                    }
                });
                // Rows with isEditable 0 hide the selection area entirely.
                if (list.get(position).getIsEditable() == 0) {
                    holder.linearLayoutReview.setVisibility(View.GONE);
                } else
                    holder.linearLayoutReview.setVisibility(View.VISIBLE);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * One listener serves the comment, staff-comment and status views of every row; the
         * Integer tag set in onBindViewHolder identifies the row.
         */
        @Override
        public void onClick(View v) {

            int position = (int) v.getTag();
            try {
                switch (v.getId()) {
                    case R.id.linearComments:
                        // Passes the stored parent comment so the dialog opens with it filled in.
                        showCommentDialog(list.get(position), list.get(position).getParentComment(), checkNull(list.get(position).getStatus()));
                        break;
                    case R.id.linearStaffComment:
                        showInCommentDialog(list.get(position).getInComments());
                        break;
                    // Flips the row's isSelected flag without rebinding, so the checkbox keeps its
                    // old look until the row is bound again. Example: isSelected 0 becomes 1 and
                    // the approve button is enabled.
                    case R.id.status_txt:
                        if (list.get(position).getIsSelected() == 0) {
                            list.get(position).setIsSelected(1);
                        } else {
                            list.get(position).setIsSelected(0);
                        }
                        enableApproveButton();
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Uses the inflater field set in the adapter constructor.
            View view = inflater.inflate(layoutResId, parent, false);
            return new ViewHolder(view);
        }

        /**
         * Row views are looked up once per holder and reused on every rebind.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            TextView dateText, staffText, inTimeText, outTimeText, durationText, reasonText, statusText;
            LinearLayout rowLayout;
            ViewGroup commentsLayout, staffCommentLayout;
            ImageView approveStatusImage;
            LinearLayout commentLayout;
            CheckBox selectionCheckBox;
            private LinearLayout linearLayoutReview;
            public ViewHolder(final View itemView) {
                super(itemView);
                try {
                    dateText = itemView.findViewById(R.id.textviewDate);
                    statusText = itemView.findViewById(R.id.status_txt);
                    selectionCheckBox = itemView.findViewById(R.id.selection_checkbox);
                    staffText = itemView.findViewById(R.id.textviewstaff);
                    inTimeText = itemView.findViewById(R.id.textViewInTime);
                    outTimeText = itemView.findViewById(R.id.textviewOutTime);
                    durationText = itemView.findViewById(R.id.textViewDuration);
                    reasonText = itemView.findViewById(R.id.textviewReason);
                    rowLayout = itemView.findViewById(R.id.row_layout);
                    approveStatusImage = itemView.findViewById(R.id.imgApprovestatus);
                    commentLayout = itemView.findViewById(R.id.btnCommentLayout);
                    commentsLayout = itemView.findViewById(R.id.linearComments);
                    staffCommentLayout = itemView.findViewById(R.id.linearStaffComment);
                    linearLayoutReview = itemView.findViewById(R.id.approve_checkbox_layout);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
