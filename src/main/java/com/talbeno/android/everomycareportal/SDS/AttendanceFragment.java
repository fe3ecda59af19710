/*
 * Shows one client's attendance records and indirect-hours records for a single month and program,
 * filtered by review status and by a start-to-end day range. Loading runs as a chain of callbacks.
 * refreshTokenDone requests the program list. programParseCompleted sorts the programs into the
 * program spinner and requests the attendee list. activityDone takes the records from the extras
 * map, filters them and places a child list fragment in innerframe_layout. Month picks, program
 * changes and tab switches refetch through SDSHelper. Filter and day spinner changes refilter the
 * last fetched list. All of these share mSelectedDate, mSelectedTherapyID, tavViewSelect,
 * filterSelected and the two day fields.
 */
package com.talbeno.android.everomycareportal.SDS;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.talbeno.android.everomycareportal.CustomSpinnerAdapter;
import com.talbeno.android.everomycareportal.Helper.CheckTokenExpiry;
import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.Helper.SDSHelper;
import com.talbeno.android.everomycareportal.HomeActivity;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.Model.SDSAttendanceList;
import com.talbeno.android.everomycareportal.Model.SDSIndirectList;
import com.talbeno.android.everomycareportal.Model.SdsAttendanceProgramList;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.Utils.MonthYearPicker;
import com.talbeno.android.everomycareportal.ViewDelegates.AttendanceProgramViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.RefreshTokenViewDelegates;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Passed as the delegate to SDSHelper and CheckTokenExpiry, and as the selection callback to
 * MonthYearPicker. Their results therefore arrive in the override methods below instead of as
 * return values.
 */
public class AttendanceFragment extends Fragment implements CommonViewDelegates,
        AttendanceProgramViewDelegates, RefreshTokenViewDelegates,
        MonthYearPicker.MonthYearSelectionInterface {


    /**
     * Created non-cancelable in onActivityCreated. activityStarted and refreshTokenStarted show
     * it, and the finishing callbacks dismiss it, each checking it for null first.
     */
    private ProgressDialog progressDialog = null;
    private Handler mHandler = null;
    /**
     * Result holder handed out through getExtra. activityDone reads the fetched records from the
     * mData key: an attendee list on tab 1 and an indirect list on tab 2, so one key serves both
     * tabs.
     */
    private HashMap<String, Object> extras;
    private TextView mMonthTextView = null;
    /**
     * Month anchor sent with every fetch, in year-month-day order. changetoDateFormat keeps its
     * year-month part and appends a day. The day part is 01, except in pending-review mode, where
     * it is the reviewed day.
     */
    private String mSelectedDate = "";
    private ImageButton mMonthChoosenImageButton = null;
    private Activity activity = null;
    /**
     * Program whose records are fetched. It is set from the first sorted program, from the
     * THERAPY_ID argument in pending-review mode, or from the program spinner. It keeps its
     * previous value when the program list comes back empty.
     */
    private int mSelectedTherapyID = 0;
    /**
     * Filter labels taken from the FILTER_LIST argument. The filtering code compares the chosen
     * label case-insensitively with All, Reviewed and Not Reviewed.
     */
    private ArrayList<String> mFilterList = null;
    private View view;
    private ClientInfo clientInfo;
    private TextView btnApprove;
    private RadioButton radioAttendance;
    private RadioButton radioIndirect;
    /**
     * Last attendee records fetched for tab 1, kept unfiltered so spinner changes can refilter
     * without a new request. indirectAttendanceArrayList plays the same role for tab 2.
     */
    private ArrayList<SDSAttendanceList> attendanceArrayList = null;
    private HashMap<String, Object> programExtras = null;
    private ArrayList<SdsAttendanceProgramList> attendanceProgramList = null;
    /**
     * Counts program spinner selections. The first callback comes from setting the adapter in
     * programParseCompleted, and that method already requests the list itself, so this first call
     * does not refetch.
     */
    private int isProgramLoad = 0;

    /**
     * isLoadStart and isLoadEnd do the same for the start and end day spinners. The first
     * selection callback after setup only increments the counter; later callbacks store the day
     * and refilter.
     */
    private int isLoadStart = 0;
    private int isLoadEnd = 0;
    private SDSHelper sdsHelper;


    private RadioGroup tabView;
    private TextView summaryText;

    private MonthYearPicker monthPicker = null;
    /**
     * Child list currently placed in innerframe_layout. It is replaced on every refilter or load,
     * and isReviewed reads it.
     */
    private Fragment mChildFragment;
    private Spinner mFilterSpinner;
    private Spinner mStartSpinner;
    private Spinner mEndSpinner;
    private Spinner mProgramSpinner;
    private String[] currentDateInMonthFormat;
    private String[] currentDate;
    /**
     * Set true when the user opens the month picker or changes program after the first load, and
     * cleared at the start of activityDone.
     */
    private Boolean isFirstLoadComplete = false;
    /**
     * Day labels "1" to N for the shown month, backing both day spinners. prepareDateList and
     * SetMonthAndYear rebuild it.
     */
    private ArrayList<String> mDateList = null;
    private DatabaseHelper dbHelper;
    private CommonUtils commonUtils;
    private CheckBox mReviewAll;
    private boolean launchpadClicked = false;
    /**
     * Selected tab: 1 for attendees, 2 for indirect hours. It decides which request is sent, which
     * list activityDone fills from mData, and which child fragment type is shown.
     */
    private int tavViewSelect = 1;
    private ArrayList<SDSIndirectList> indirectAttendanceArrayList;
    /**
     * Number of days in the shown month, passed to every child fragment as DATE_SIZE.
     */
    private int dateListSize = 0;
    /**
     * activityDone filters by startDateSelected and endDateSeleced, not by the spinners. A start
     * of 0 leaves the lower end open: changetoDateFormat gives day 0, which the lenient yyyy-MM-dd
     * parser reads as the last day of the previous month, so day 1 still passes.
     */
    private int startDateSelected = 0;
    /**
     * onActivityCreated replaces this before any filtering, with the month's day count or, in
     * pending-review mode, with the reviewed day.
     */
    private int endDateSeleced = 30;
    /**
     * Filter label used by activityDone. The filter spinner's listener copies it from the spinner,
     * and a dashboard launch presets it to Not Reviewed.
     */
    private String filterSelected = "All";
    private Boolean isClicked = false;

    /**
     * Tab label colors: the checked tab's text gets TEXT_WHITE and the other tab's text gets
     * TEXT_BLACk.
     */
    private static String TEXT_WHITE = "#ffffff";
    private static String TEXT_BLACk = "#000000";
    private CheckTokenExpiry checkTokenExpiry;
    private LinearLayout linearLayoutFilterMain;
    private LinearLayout linearLayoutPendingReviewFilter;
    private String date;
    private String therapy;
    private int therapy_id = -1;
    /**
     * Set from IS_PENDING_REVIEW. When true, the date, therapy and therapy_id arguments drive the
     * month, the day range and the program, instead of today and the first program.
     */
    private boolean isFromPendingReview = false;
    private boolean isFromDashboard = false;
    private TextView textViewPendingReviewDate;

    /**
     * Builds a full date for range checks from mSelectedDate and a day label. It drops the last
     * three characters, a hyphen and two-digit day, and appends the label. For a selected date
     * YYYY-MM-01 and day 15 it gives YYYY-MM-15. Days are not zero-padded, so day 7 gives
     * YYYY-MM-7, which SimpleDateFormat still parses. If substring throws, as with fewer than
     * three characters, the empty starting value is returned.
     */
    private String changetoDateFormat(String date) {
        String stringDate = "";
        try {
            stringDate = mSelectedDate.substring(0, mSelectedDate.length() - 3) + "-" + date;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringDate;
    }

    public static AttendanceFragment newInstance() {
        return new AttendanceFragment();
    }

    @Override
    public HashMap<String, Object> getExtra() {
        return extras;
    }

    @Override
    public HashMap<String, Object> getProgramExtra() {
        return programExtras;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates and keeps the root view. Widgets are looked up later in initialization,
        // which needs both this view and the attached activity.
        view = inflater.inflate(R.layout.fragment_attendance, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // All setup happens here because initialization looks most widgets up through the
            // activity. Order matters: views first; then the handler, dialog, extras maps and
            // helpers the callbacks use; then the arguments, the month and day range; and last the
            // listeners. Only Resources.NotFoundException is caught around this body, so other
            // exceptions propagate.
            activity = getActivity();
            // Must run before the code below, which dereferences the widget fields it fills.
            initialization();
            // Created on the main thread, so the runnables the callbacks post run there, where
            // widgets and fragment transactions can be touched.
            mHandler = new Handler();
            progressDialog = new ProgressDialog(activity);
            extras = new HashMap<String, Object>();
            programExtras = new HashMap<String, Object>();
            checkTokenExpiry = new CheckTokenExpiry(this, activity);

            progressDialog.setMessage(getString(R.string.progress_message));
            progressDialog.setCancelable(false);
            // This fragment is passed twice: as the list-result delegate and as the program-result
            // delegate.
            sdsHelper = new SDSHelper(this, this, activity);
            dbHelper = new DatabaseHelper(activity);
            commonUtils = new CommonUtils(getActivity());
            // The arguments carry the client, the filter labels and, for pending-review or
            // dashboard launches, the date and program. Without arguments clientInfo stays null,
            // yet every request below reads clientInfo.getClientId().
            if (getArguments() != null) {
                clientInfo = getArguments().getParcelable("INDIVIDUAL_DETAILS");
                mFilterList = getArguments().getStringArrayList("FILTER_LIST");
                date = getArguments().getString("FILTER_DATE");
                therapy = getArguments().getString("THERAPY");
                // Defaults to 0 when the key is absent, replacing the field's initial -1.
                therapy_id = getArguments().getInt("THERAPY_ID", 0);
                isFromPendingReview = getArguments().getBoolean("IS_PENDING_REVIEW", false);
                isFromDashboard = getArguments().getBoolean("ISFROMDASHBOARD", false);
                // A dashboard launch applies the Not Reviewed filter to the first result shown by
                // activityDone.
                if (isFromDashboard) {
                    filterSelected = "Not Reviewed";
                }
                // The token check runs only when arguments exist. refreshTokenDone is where this
                // class requests the program list that starts the load chain.
                checkTokenExpiry.checkTokenTime();
            }
            String selectedDate;
            // date is split on hyphens and read as month, day, year (indices 0, 1, 2), so a
            // pending-review date must use that order. The converted form, split on slashes, gives
            // the month text at index 0 and the year at index 2 for the MONTH/YEAR label.
            if (isFromPendingReview) {
                currentDateInMonthFormat = new CommonUtils(getContext())
                        .convertDate(date).split("/");
                currentDate = date.split("-");
                mMonthTextView.setText(currentDateInMonthFormat[0].toUpperCase(Locale.getDefault()) + "/" + currentDateInMonthFormat[2]);
                // Rebuilt as year-month-day with the reviewed day kept. changetoDateFormat still
                // works because it only drops the last three characters.
                selectedDate = currentDate[2] + "-" + currentDate[0] + "-" + currentDate[1];
            } else {
                currentDateInMonthFormat = new CommonUtils(getContext())
                        .getCurrentDateInMonth().split("/");

                currentDate = commonUtils.getCurrentDate().split("-");
                mMonthTextView.setText(currentDateInMonthFormat[0].toUpperCase(Locale.getDefault()) + "/" + currentDateInMonthFormat[2]);
                // Outside pending review the anchor is today's year and month, with day 01.
                selectedDate = currentDate[2] + "-" + currentDate[0] + "-01";
            }
            mSelectedDate = selectedDate;

            // Needs isFromPendingReview and date already set, because getDaysInMonthInPresent
            // reads them to choose which month to count.
            prepareDateList();

            // Setting adapters leads each spinner to fire an initial onItemSelected. The counters
            // absorb that call for the start and end spinners. The filter spinner's first call
            // finds no list yet, so it only records filterSelected.
            mFilterSpinner.setAdapter(new CustomSpinnerAdapter(mFilterList, activity));
            mStartSpinner.setAdapter(new CustomSpinnerAdapter(mDateList, activity));
            mEndSpinner.setAdapter(new CustomSpinnerAdapter(mDateList, activity));
            // Pending review narrows the range to one day. Both day fields and both spinners point
            // at the reviewed day (index is day minus 1, so day 12 is index 11). The filter moves
            // to Not Reviewed, and the filter and program spinners are locked.
            if (isFromPendingReview) {
                startDateSelected = Integer.parseInt(currentDate[1]);
                endDateSeleced = Integer.parseInt(currentDate[1]);
                mEndSpinner.setSelection(Integer.parseInt(currentDate[1]) - 1);
                mStartSpinner.setSelection(Integer.parseInt(currentDate[1]) - 1);
                // getFilterIndex falls back to position 0 when no Not Reviewed label exists. The
                // filter listener then copies the chosen label into filterSelected.
                mFilterSpinner.setSelection(getFilterIndex(mFilterSpinner));
                textViewPendingReviewDate.setText(date);
                // Replaces the editable range controls with a read-only display of the reviewed
                // date.
                linearLayoutFilterMain.setVisibility(View.GONE);
                linearLayoutPendingReviewFilter.setVisibility(View.VISIBLE);

                mFilterSpinner.setEnabled(false);
                mProgramSpinner.setEnabled(false);
                mFilterSpinner.setBackgroundResource(R.drawable.roundedcorner_disabled);
                mProgramSpinner.setBackgroundResource(R.drawable.roundedcorner_disabled);
            } else {
                // The default range is the whole month: the end spinner sits on the last day and
                // endDateSeleced is the day count (30 for a 30-day month), while startDateSelected
                // stays 0.
                mEndSpinner.setSelection(mDateList.size() - 1);
                endDateSeleced = getDaysInMonthInPresent();
                linearLayoutFilterMain.setVisibility(View.VISIBLE);
                linearLayoutPendingReviewFilter.setVisibility(View.GONE);
            }
            // Approval starts off, and it is switched off again after every load and filter
            // change.
            disableApproveButton();
            // Both the button and the label open the same picker. The MONTH/YEAR label is split on
            // the slash, so the picker starts at the shown year and month, and SetMonthAndYear
            // receives the choice. The filter reset to position 0 and the cleared review-all box
            // take effect when the picker opens, whether or not a month is then chosen.
            mMonthChoosenImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        isFirstLoadComplete = true;
                        String monthText = mMonthTextView.getText().
                                toString().trim();
                        String[] monthYear = monthText.split("/");
                        // A label without a slash, or with a non-numeric year, throws here. The
                        // picker is then not shown and the exception is only printed.
                        monthPicker = new MonthYearPicker(activity, Integer.
                                parseInt(monthYear[1].
                                        trim()), monthYear[0].trim(), AttendanceFragment.this);
                        monthPicker.picMonthAndYear();
                        mFilterSpinner.setSelection(0);
                        mReviewAll.setChecked(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Same steps as the image button's handler, so a change to one usually needs the same
            // change in the other.
            mMonthTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        isFirstLoadComplete = true;
                        String monthText = mMonthTextView.getText().
                                toString().trim();
                        String[] monthYear = monthText.split("/");
                        monthPicker = new MonthYearPicker(activity, Integer.
                                parseInt(monthYear[1].
                                        trim()), monthYear[0].trim(), AttendanceFragment.this);
                        monthPicker.picMonthAndYear();
                        mFilterSpinner.setSelection(0);
                        mReviewAll.setChecked(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Changing program refetches the current tab's list for the new therapy ID. The first
            // callback, caused by setting the adapter, only counts and checks the portal flag,
            // because programParseCompleted has already requested the list for the preselected
            // program.
            mProgramSpinner.
                    setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            try {
                                if (isProgramLoad >= 1) {
                                    isFirstLoadComplete = true;
                                    // Index i maps straight into attendanceProgramList because
                                    // TherapySpinnerAdapter is built on that same sorted list.
                                    mSelectedTherapyID = attendanceProgramList.
                                            get(i).getTherapyID();
                                    LoginInfo loginInfo = dbHelper.getLoginInfo();
                                    // Tab 1 sends the user name and tab 2 the user ID; both use
                                    // the first agency of the stored login.
                                    if (tavViewSelect == 1) {
                                        sdsHelper.getSDSAttendanceList(loginInfo.getAccessToken(),
                                                clientInfo.getClientId(),
                                                mSelectedTherapyID,
                                                mSelectedDate,
                                                loginInfo.getUserName(),
                                                loginInfo.getAgencyArrayList().get(0));

                                    } else if (tavViewSelect == 2) {

                                        sdsHelper.getIndirectAttendanceList(
                                                loginInfo.getAccessToken(),
                                                clientInfo.getClientId(),
                                                mSelectedTherapyID,
                                                mSelectedDate,
                                                loginInfo.getAgencyArrayList().get(0),
                                                loginInfo.getUserId());
                                    }
                                    summaryText.setText(attendanceProgramList.get(i).getTherapyType());
                                    mReviewAll.setChecked(false);
                                }
                                isProgramLoad = isProgramLoad + 1;
                                // Runs on every selection, including the first. A program whose
                                // getIsParentPortalEnabled is 0 therefore raises the alert on load
                                // as well as when picked, and the alert does not stop the fetch.
                                int isActive = attendanceProgramList.get(i).getIsParentPortalEnabled();
                                if (isActive == 0) {
                                    commonUtils.showCustomAlertDailog(getString(R.string.alert_title), "Program is disabled");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {
                        }
                    });

            // Refilters the list already fetched for the current tab, without a new request, using
            // the day spinners' current items. Nothing is redrawn while that list is null or
            // empty, so at setup this only records filterSelected.
            mFilterSpinner.
                    setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            try {
                                filterSelected = mFilterList.get(i);
                                if (tavViewSelect == 1) {
                                    if (attendanceArrayList != null) {
                                        if (!attendanceArrayList.isEmpty()) {
                                            FragmentTransaction fragmentTransaction;

                                            ArrayList<SDSAttendanceList> finalList = new ArrayList<>();
                                            // The three checks are independent. A label matching
                                            // none of All, Reviewed or Not Reviewed leaves
                                            // finalList empty, and an empty list is shown. For
                                            // Reviewed with days 5 to 10, a record is kept only if
                                            // its status is Reviewed and its log date falls on day
                                            // 5 through day 10 inclusive.
                                            if (mFilterList.get(i).equalsIgnoreCase("Reviewed")) {
                                                finalList.clear();
                                                finalList = getDateSortedList(getApprovedAttendanceList(attendanceArrayList), changetoDateFormat(mStartSpinner.getSelectedItem().toString()), changetoDateFormat(mEndSpinner.getSelectedItem().toString()));
                                            }
                                            if (mFilterList.get(i).equalsIgnoreCase("Not Reviewed")) {
                                                finalList.clear();
                                                finalList = getDateSortedList(getApprovedUnAttendanceList(attendanceArrayList), changetoDateFormat(mStartSpinner.getSelectedItem().toString()), changetoDateFormat(mEndSpinner.getSelectedItem().toString()));
                                            }
                                            if (mFilterList.get(i).equalsIgnoreCase("All")) {
                                                finalList.clear();
                                                finalList = getDateSortedList(attendanceArrayList, changetoDateFormat(mStartSpinner.getSelectedItem().toString()), changetoDateFormat(mEndSpinner.getSelectedItem().toString()));
                                            }
                                            // Each refilter replaces the child with a new instance
                                            // that gets the list, client, tab, month, program and
                                            // day count through its arguments. The review-all box
                                            // is cleared below to match the new list.
                                            fragmentTransaction = getChildFragmentManager().beginTransaction();
                                            mChildFragment = AttendanceListFragment.newInstance();
                                            Bundle bundle = new Bundle();
                                            bundle.putParcelable("INDIVIDUAL_DETAILS", clientInfo);
                                            bundle.putParcelableArrayList("ATTENDANCE_LIST", finalList);
                                            bundle.putInt("TAB_SELECT", tavViewSelect);
                                            bundle.putString("SELECTED_DATE", mSelectedDate);
                                            bundle.putInt("SELECTED_THERAPY", mSelectedTherapyID);
                                            bundle.putInt("DATE_SIZE", dateListSize);
                                            bundle.putBoolean("ISFROMDASHBOARD", isFromDashboard);
                                            mChildFragment.setArguments(bundle);
                                            fragmentTransaction.replace(R.id.innerframe_layout, mChildFragment);
                                            fragmentTransaction.commit();
                                        }
                                    }
                                } else if (tavViewSelect == 2) {
                                    if (indirectAttendanceArrayList != null) {
                                        if (!indirectAttendanceArrayList.isEmpty()) {
                                            FragmentTransaction fragmentTransaction;

                                            ArrayList<SDSIndirectList> finalList = new ArrayList<>();
                                            ArrayList<SDSAttendanceList> testingList = new ArrayList<>();
                                            if (mFilterList.get(i).equalsIgnoreCase("Reviewed")) {
                                                finalList.clear();
                                                finalList = getIndirectDateSortedList(getApprovedIndirectAttendanceList(indirectAttendanceArrayList), changetoDateFormat(mStartSpinner.getSelectedItem().toString()), changetoDateFormat(mEndSpinner.getSelectedItem().toString()));
                                            }
                                            if (mFilterList.get(i).equalsIgnoreCase("Not Reviewed")) {
                                                finalList.clear();
                                                finalList = getIndirectDateSortedList(getUnApprovedIndirectAttendanceList(indirectAttendanceArrayList), changetoDateFormat(mStartSpinner.getSelectedItem().toString()), changetoDateFormat(mEndSpinner.getSelectedItem().toString()));
                                            }
                                            if (mFilterList.get(i).equalsIgnoreCase("All")) {
                                                finalList.clear();
                                                finalList = getIndirectDateSortedList(indirectAttendanceArrayList, changetoDateFormat(mStartSpinner.getSelectedItem().toString()), changetoDateFormat(mEndSpinner.getSelectedItem().toString()));
                                            }
                                            fragmentTransaction = getChildFragmentManager().beginTransaction();
                                            mChildFragment = AttendanceIndirectHoursFragment.newInstance();
                                            Bundle bundle = new Bundle();
                                            bundle.putParcelable("INDIVIDUAL_DETAILS", clientInfo);
                                            bundle.putParcelableArrayList("ATTENDANCE_LIST", finalList);
                                            bundle.putInt("TAB_SELECT", tavViewSelect);
                                            bundle.putString("SELECTED_DATE", mSelectedDate);
                                            bundle.putInt("SELECTED_THERAPY", mSelectedTherapyID);
                                            bundle.putInt("DATE_SIZE", dateListSize);
                                            mChildFragment.setArguments(bundle);
                                            fragmentTransaction.replace(R.id.innerframe_layout, mChildFragment);
                                            fragmentTransaction.commit();
                                        }
                                    }
                                }
                                disableApproveButton();
                                mReviewAll.setChecked(false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {
                        }
                    });

            // Moving the start day stores it in startDateSelected, so a later activityDone keeps
            // the same range. It then refilters with the filter spinner's current label.
            mStartSpinner.
                    setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            try {
                                // Skips only the first callback after the adapter is set in
                                // onActivityCreated. The counter is not reset, so callbacks after
                                // later adapter changes, as in SetMonthAndYear, are handled.
                                if (isLoadStart >= 1) {
                                    // Stores the label, not the index, so the first item stores
                                    // day 1.
                                    startDateSelected = Integer.parseInt(mStartSpinner.getSelectedItem().toString());
                                    if (tavViewSelect == 1) {
                                        if (attendanceArrayList != null) {
                                            if (!attendanceArrayList.isEmpty()) {
                                                FragmentTransaction fragmentTransaction;

                                                ArrayList<SDSAttendanceList> finalList = new ArrayList<>();
                                                if (mFilterSpinner.getSelectedItem().toString().equalsIgnoreCase("Reviewed")) {
                                                    finalList.clear();
                                                    finalList = getDateSortedList(getApprovedAttendanceList(attendanceArrayList), changetoDateFormat(mStartSpinner.getSelectedItem().toString()), changetoDateFormat(mEndSpinner.getSelectedItem().toString()));
                                                }
                                                if (mFilterSpinner.getSelectedItem().toString().equalsIgnoreCase("Not Reviewed")) {
                                                    finalList.clear();
                                                    finalList = getDateSortedList(getApprovedUnAttendanceList(attendanceArrayList), changetoDateFormat(mStartSpinner.getSelectedItem().toString()), changetoDateFormat(mEndSpinner.getSelectedItem().toString()));
                                                }
                                                if (mFilterSpinner.getSelectedItem().toString().equalsIgnoreCase("All")) {
                                                    finalList.clear();
                                                    finalList = getDateSortedList(attendanceArrayList, changetoDateFormat(mStartSpinner.getSelectedItem().toString()), changetoDateFormat(mEndSpinner.getSelectedItem().toString()));
                                                }
                                                fragmentTransaction = getChildFragmentManager().beginTransaction();
                                                mChildFragment = AttendanceListFragment.newInstance();
                                                Bundle bundle = new Bundle();
                                                bundle.putParcelable("INDIVIDUAL_DETAILS", clientInfo);
                                                bundle.putParcelableArrayList("ATTENDANCE_LIST", finalList);
                                                bundle.putInt("TAB_SELECT", tavViewSelect);
                                                bundle.putString("SELECTED_DATE", mSelectedDate);
                                                bundle.putInt("SELECTED_THERAPY", mSelectedTherapyID);
                                                bundle.putInt("DATE_SIZE", dateListSize);
                                                bundle.putBoolean("ISFROMDASHBOARD", isFromDashboard);
                                                mChildFragment.setArguments(bundle);
                                                fragmentTransaction.replace(R.id.innerframe_layout, mChildFragment);
                                                fragmentTransaction.commit();
                                            }
                                        }
                                    } else if (tavViewSelect == 2) {
                                        if (indirectAttendanceArrayList != null) {
                                            if (!indirectAttendanceArrayList.isEmpty()) {
                                                FragmentTransaction fragmentTransaction;

                                                ArrayList<SDSIndirectList> finalList = new ArrayList<>();
                                                if (mFilterSpinner.getSelectedItem().toString().equalsIgnoreCase("Reviewed")) {
                                                    finalList.clear();
                                                    finalList = getIndirectDateSortedList(getApprovedIndirectAttendanceList(indirectAttendanceArrayList), changetoDateFormat(mStartSpinner.getSelectedItem().toString()), changetoDateFormat(mEndSpinner.getSelectedItem().toString()));
                                                }
                                                if (mFilterSpinner.getSelectedItem().toString().equalsIgnoreCase("Not Reviewed")) {
                                                    finalList.clear();
                                                    finalList = getIndirectDateSortedList(getUnApprovedIndirectAttendanceList(indirectAttendanceArrayList), changetoDateFormat(mStartSpinner.getSelectedItem().toString()), changetoDateFormat(mEndSpinner.getSelectedItem().toString()));
                                                }
                                                if (mFilterSpinner.getSelectedItem().toString().equalsIgnoreCase("All")) {
                                                    finalList.clear();
                                                    finalList = getIndirectDateSortedList(indirectAttendanceArrayList, changetoDateFormat(mStartSpinner.getSelectedItem().toString()), changetoDateFormat(mEndSpinner.getSelectedItem().toString()));
                                                }
                                                fragmentTransaction = getChildFragmentManager().beginTransaction();
                                                mChildFragment = AttendanceIndirectHoursFragment.newInstance();
                                                Bundle bundle = new Bundle();
                                                bundle.putParcelable("INDIVIDUAL_DETAILS", clientInfo);
                                                bundle.putParcelableArrayList("ATTENDANCE_LIST", finalList);
                                                bundle.putInt("TAB_SELECT", tavViewSelect);
                                                bundle.putString("SELECTED_DATE", mSelectedDate);
                                                bundle.putInt("SELECTED_THERAPY", mSelectedTherapyID);
                                                bundle.putInt("DATE_SIZE", dateListSize);
                                                mChildFragment.setArguments(bundle);
                                                fragmentTransaction.replace(R.id.innerframe_layout, mChildFragment);
                                                fragmentTransaction.commit();
                                            }
                                        }
                                    }
                                    disableApproveButton();
                                    mReviewAll.setChecked(false);
                                }
                                isLoadStart = isLoadStart + 1;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {
                        }
                    });

            // Same handling as the start spinner, for the end day, stored in endDateSeleced.
            mEndSpinner.
                    setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            try {
                                if (isLoadEnd >= 1) {
                                    endDateSeleced = Integer.parseInt(mEndSpinner.getSelectedItem().toString());
                                    if (tavViewSelect == 1) {
                                        if (attendanceArrayList != null) {
                                            if (!attendanceArrayList.isEmpty()) {
                                                FragmentTransaction fragmentTransaction;

                                                ArrayList<SDSAttendanceList> finalList = new ArrayList<>();
                                                if (mFilterSpinner.getSelectedItem().toString().equalsIgnoreCase("Reviewed")) {
                                                    finalList.clear();
                                                    finalList = getDateSortedList(getApprovedAttendanceList(attendanceArrayList), changetoDateFormat(mStartSpinner.getSelectedItem().toString()), changetoDateFormat(mEndSpinner.getSelectedItem().toString()));
                                                }
                                                if (mFilterSpinner.getSelectedItem().toString().equalsIgnoreCase("Not Reviewed")) {
                                                    finalList.clear();
                                                    finalList = getDateSortedList(getApprovedUnAttendanceList(attendanceArrayList), changetoDateFormat(mStartSpinner.getSelectedItem().toString()), changetoDateFormat(mEndSpinner.getSelectedItem().toString()));
                                                }
                                                if (mFilterSpinner.getSelectedItem().toString().equalsIgnoreCase("All")) {
                                                    finalList.clear();
                                                    finalList = getDateSortedList(attendanceArrayList, changetoDateFormat(mStartSpinner.getSelectedItem().toString()), changetoDateFormat(mEndSpinner.getSelectedItem().toString()));
                                                }
                                                fragmentTransaction = getChildFragmentManager().beginTransaction();
                                                mChildFragment = AttendanceListFragment.newInstance();
                                                Bundle bundle = new Bundle();
                                                bundle.putParcelable("INDIVIDUAL_DETAILS", clientInfo);
                                                bundle.putParcelableArrayList("ATTENDANCE_LIST", finalList);
                                                bundle.putInt("TAB_SELECT", tavViewSelect);
                                                bundle.putString("SELECTED_DATE", mSelectedDate);
                                                bundle.putInt("SELECTED_THERAPY", mSelectedTherapyID);
                                                bundle.putInt("DATE_SIZE", dateListSize);
                                                bundle.putBoolean("ISFROMDASHBOARD", isFromDashboard);
                                                mChildFragment.setArguments(bundle);
                                                fragmentTransaction.replace(R.id.innerframe_layout, mChildFragment);
                                                fragmentTransaction.commit();
                                            }
                                        }
                                    } else if (tavViewSelect == 2) {
                                        if (indirectAttendanceArrayList != null) {
                                            if (!indirectAttendanceArrayList.isEmpty()) {
                                                FragmentTransaction fragmentTransaction;

                                                ArrayList<SDSIndirectList> finalList = new ArrayList<>();
                                                if (mFilterSpinner.getSelectedItem().toString().equalsIgnoreCase("Reviewed")) {
                                                    finalList.clear();
                                                    finalList = getIndirectDateSortedList(getApprovedIndirectAttendanceList(indirectAttendanceArrayList), changetoDateFormat(mStartSpinner.getSelectedItem().toString()), changetoDateFormat(mEndSpinner.getSelectedItem().toString()));
                                                }
                                                if (mFilterSpinner.getSelectedItem().toString().equalsIgnoreCase("Not Reviewed")) {
                                                    finalList.clear();
                                                    finalList = getIndirectDateSortedList(getUnApprovedIndirectAttendanceList(indirectAttendanceArrayList), changetoDateFormat(mStartSpinner.getSelectedItem().toString()), changetoDateFormat(mEndSpinner.getSelectedItem().toString()));
                                                }
                                                if (mFilterSpinner.getSelectedItem().toString().equalsIgnoreCase("All")) {
                                                    finalList.clear();
                                                    finalList = getIndirectDateSortedList(indirectAttendanceArrayList, changetoDateFormat(mStartSpinner.getSelectedItem().toString()), changetoDateFormat(mEndSpinner.getSelectedItem().toString()));
                                                }
                                                fragmentTransaction = getChildFragmentManager().beginTransaction();
                                                mChildFragment = AttendanceIndirectHoursFragment.newInstance();
                                                Bundle bundle = new Bundle();
                                                bundle.putParcelable("INDIVIDUAL_DETAILS", clientInfo);
                                                bundle.putParcelableArrayList("ATTENDANCE_LIST", finalList);
                                                bundle.putInt("TAB_SELECT", tavViewSelect);
                                                bundle.putString("SELECTED_DATE", mSelectedDate);
                                                bundle.putInt("SELECTED_THERAPY", mSelectedTherapyID);
                                                bundle.putInt("DATE_SIZE", dateListSize);
                                                mChildFragment.setArguments(bundle);
                                                fragmentTransaction.replace(R.id.innerframe_layout, mChildFragment);
                                                fragmentTransaction.commit();
                                            }
                                        }
                                    }
                                    mReviewAll.setChecked(false);
                                    disableApproveButton();
                                }
                                isLoadEnd = isLoadEnd + 1;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {
                        }
                    });

            // Switching tab sets tavViewSelect and fetches that tab's list for the current month
            // and program. activityDone then fills the matching list and applies filterSelected
            // and the stored day fields. The checked tab's text is recolored.
            tabView.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    switch (i) {
                        case R.id.attendees_tab:
                            tavViewSelect = 1;
                            LoginInfo loginInfo = dbHelper.getLoginInfo();
                            sdsHelper.getSDSAttendanceList(loginInfo.getAccessToken(),
                                    clientInfo.getClientId(),
                                    mSelectedTherapyID,
                                    mSelectedDate,
                                    loginInfo.getUserName(),
                                    loginInfo.getAgencyArrayList().get(0));
                            radioAttendance.setTextColor(Color.parseColor(TEXT_WHITE));
                            radioIndirect.setTextColor(Color.parseColor(TEXT_BLACk));
                            break;
                        case R.id.indirect_hours_tab:
                            tavViewSelect = 2;
                            LoginInfo loginInfoNew = dbHelper.getLoginInfo();
                            // The indirect request takes the agency before the user ID, and sends
                            // the ID instead of the user name.
                            sdsHelper.getIndirectAttendanceList(
                                    loginInfoNew.getAccessToken(),
                                    clientInfo.getClientId(),
                                    mSelectedTherapyID,
                                    mSelectedDate,
                                    loginInfoNew.getAgencyArrayList().get(0),
                                    loginInfoNew.getUserId());
                            radioIndirect.setTextColor(Color.parseColor(TEXT_WHITE));
                            radioAttendance.setTextColor(Color.parseColor(TEXT_BLACk));
                            break;
                    }
                }
            });
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * The month label, picker button and summary come from this fragment's view. The other
     * widgets, including the spinners, tabs, review-all box and approve button, are found through
     * the activity, so they must be in its view hierarchy when this runs. An exception is printed
     * and leaves the later fields null.
     */
    private void initialization() {
        try {
            btnApprove = (TextView) activity.findViewById(R.id.attendance_savebutton);
            mProgramSpinner = (Spinner) activity.findViewById(R.id.program_spinner);
            tabView = (RadioGroup) activity.findViewById(R.id.status_radio_group);
            radioAttendance = (RadioButton) activity.findViewById(R.id.attendees_tab);
            radioIndirect = (RadioButton) activity.findViewById(R.id.indirect_hours_tab);

            mMonthTextView = (TextView) view.findViewById(R.id.monthchosen_textview);
            mMonthChoosenImageButton = (ImageButton) view.findViewById(R.id.imageBtn);
            summaryText = (TextView) view.findViewById(R.id.summary_text);
            mFilterSpinner = (Spinner) activity.findViewById(R.id.filter_spinner);
            mStartSpinner = (Spinner) activity.findViewById(R.id.start_spinner);
            mEndSpinner = (Spinner) activity.findViewById(R.id.end_spinner);
            mReviewAll = (CheckBox) activity.findViewById(R.id.btnSelectAll);
            linearLayoutFilterMain = (LinearLayout) activity.findViewById(R.id.linearLayoutFilterMain);
            linearLayoutPendingReviewFilter = (LinearLayout) activity.findViewById(R.id.linearLayoutPendingReviewFilter);
            textViewPendingReviewDate = (TextView) activity.findViewById(R.id.textViewPendingReviewDate);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void activityStarted() {
        // Called when a request begins. The dialog is shown through mHandler, so it appears on the
        // main thread whatever thread reports the start.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.show();
                }
            }
        });
    }

    @Override
    public void activityStopped(final String errorMessage) {
        // A request ended with an error message: the dialog is hidden if showing and the message
        // is shown in an alert.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                    commonUtils.showCustomAlertDailog(getString(R.string.alert_title), errorMessage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Left empty; fetched data is handled in activityDone and programParseCompleted.
     */
    @Override
    public void activityCompleted() {

    }

    @Override
    public void activityLogout() {
        // Session ended: the dialog is hidden, a session-expired toast appears, and CommonUtils
        // logs the app out.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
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
    public void programParseCompleted() {
        // Second step of the load chain. It reads the programs from programExtras, orders them,
        // fills the program spinner and requests the attendee list for the chosen program. The
        // progress dialog is dismissed first; the attendee request's own callbacks cover the rest.
        mHandler.post(() -> {
            try {
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                // Unchecked cast: the mProgramData value is read as this list type.
                attendanceProgramList = (ArrayList<SdsAttendanceProgramList>) programExtras.get("mProgramData");
                if (attendanceProgramList != null && attendanceProgramList.size() > 0) {
                    // Sorts by the text form of getActiveProgram ascending, then reverses to
                    // descending, so programs with 1 come before those with 0. The comparison is
                    // on strings, so a value 10 would sort below 9. Collections.sort keeps ties in
                    // input order and reverse then flips them, so programs with the same flag end
                    // up in reverse of the received order.
                    Collections.sort(attendanceProgramList, new Comparator<SdsAttendanceProgramList>() {
                        @Override
                        public int compare(SdsAttendanceProgramList o1, SdsAttendanceProgramList o2) {
                            return String.valueOf(o1.getActiveProgram()).compareTo(String.valueOf(o2.getActiveProgram()));
                        }
                    });
                    Collections.reverse(attendanceProgramList);
                    // Pending review keeps the program passed in even if it is not first.
                    // Otherwise the first program after sorting is selected and its type is shown
                    // in the summary.
                    if (isFromPendingReview) {
                        summaryText.setText(therapy);
                        mSelectedTherapyID = therapy_id;
                    } else {
                        summaryText.setText(attendanceProgramList.get(0).getTherapyType());
                        mSelectedTherapyID = attendanceProgramList.get(0).getTherapyID();
                    }
                } else {
                    // An empty or missing program list is replaced by one placeholder, named
                    // Select, with ID 0 and active flag 1, so the spinner has an item.
                    // mSelectedTherapyID is not changed in this branch.
                    attendanceProgramList = new ArrayList<>();
                    SdsAttendanceProgramList item = new SdsAttendanceProgramList();
                    item.setTherapyType("Select");
                    item.setTherapyID(0);
                    item.setActiveProgram(1);
                    attendanceProgramList.add(item);
                }

                TherapySpinnerAdapter adp = new TherapySpinnerAdapter(attendanceProgramList);
                mProgramSpinner.setAdapter(adp);
                if (isFromPendingReview) {
                    // Moves the spinner to the passed program. getIndex returns 0 when the ID is
                    // absent; the spinner then shows the first program while mSelectedTherapyID
                    // keeps therapy_id.
                    mProgramSpinner.setSelection(getIndex(mProgramSpinner, therapy_id));
                }
                LoginInfo loginInfo = dbHelper.getLoginInfo();
                // Sends the attendee (tab 1) request. On a first load tavViewSelect is still 1, so
                // activityDone files the result as attendee records.
                sdsHelper.getSDSAttendanceList(loginInfo.getAccessToken(),
                        clientInfo.getClientId(),
                        mSelectedTherapyID,
                        mSelectedDate,
                        loginInfo.getUserName(),
                        loginInfo.getAgencyArrayList().get(0));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void activityDone() {
        // Final step of the chain. The fetched records move from mData into the current tab's list
        // and are shown. A null or empty result goes to the child fragment unfiltered; otherwise
        // filterSelected and the stored day fields pick which records are shown.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                    isFirstLoadComplete = false;
                    FragmentTransaction fragmentTransactionProgram;
                    if (tavViewSelect == 1) {
                        attendanceArrayList = (ArrayList<SDSAttendanceList>)
                                extras.get("mData");
                    } else if (tavViewSelect == 2) {
                        indirectAttendanceArrayList = (ArrayList<SDSIndirectList>)
                                extras.get("mData");
                    }
                    if (tavViewSelect == 1) {
                        // A null list is put into the bundle as it is, so the child gets null
                        // under ATTENDANCE_LIST.
                        if (attendanceArrayList == null || attendanceArrayList.isEmpty()) {
                            fragmentTransactionProgram = getChildFragmentManager().beginTransaction();
                            mChildFragment = AttendanceListFragment.newInstance();
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("INDIVIDUAL_DETAILS", clientInfo);
                            bundle.putParcelableArrayList("ATTENDANCE_LIST", attendanceArrayList);
                            bundle.putInt("TAB_SELECT", tavViewSelect);
                            bundle.putString("SELECTED_DATE", mSelectedDate);
                            bundle.putInt("SELECTED_THERAPY", mSelectedTherapyID);
                            bundle.putInt("DATE_SIZE", dateListSize);
                            bundle.putBoolean("ISFROMDASHBOARD", isFromDashboard);
                            mChildFragment.setArguments(bundle);
                            fragmentTransactionProgram.replace(R.id.innerframe_layout, mChildFragment);
                            fragmentTransactionProgram.commit();
                        } else {
                            FragmentTransaction fragmentTransaction;

                            ArrayList<SDSAttendanceList> finalList = new ArrayList<>();
                            // Filters with the stored fields rather than the spinners. Example:
                            // with filterSelected set to Not Reviewed, start 0 and end 31, every
                            // Not Reviewed record of a 31-day month is kept, because day 0 parses
                            // as the day before day 1.
                            if (filterSelected.equalsIgnoreCase("Reviewed")) {
                                finalList.clear();
                                finalList = getDateSortedList(getApprovedAttendanceList(attendanceArrayList), changetoDateFormat(String.valueOf(startDateSelected)), changetoDateFormat(String.valueOf(endDateSeleced)));
                            }
                            if (filterSelected.equalsIgnoreCase("Not Reviewed")) {
                                finalList.clear();
                                finalList = getDateSortedList(getApprovedUnAttendanceList(attendanceArrayList), changetoDateFormat(String.valueOf(startDateSelected)), changetoDateFormat(String.valueOf(endDateSeleced)));
                            }
                            if (filterSelected.equalsIgnoreCase("All")) {
                                finalList.clear();
                                finalList = getDateSortedList(attendanceArrayList, changetoDateFormat(String.valueOf(startDateSelected)), changetoDateFormat(String.valueOf(endDateSeleced)));
                            }
                            fragmentTransaction = getChildFragmentManager().beginTransaction();
                            mChildFragment = AttendanceListFragment.newInstance();
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("INDIVIDUAL_DETAILS", clientInfo);
                            bundle.putParcelableArrayList("ATTENDANCE_LIST", finalList);
                            bundle.putInt("TAB_SELECT", tavViewSelect);
                            bundle.putString("SELECTED_DATE", mSelectedDate);
                            bundle.putInt("SELECTED_THERAPY", mSelectedTherapyID);
                            bundle.putInt("DATE_SIZE", dateListSize);
                            bundle.putBoolean("ISFROMDASHBOARD", isFromDashboard);
                            mChildFragment.setArguments(bundle);
                            fragmentTransaction.replace(R.id.innerframe_layout, mChildFragment);
                            fragmentTransaction.commit();
                        }
                    } else if (tavViewSelect == 2) {
                        if (indirectAttendanceArrayList == null || indirectAttendanceArrayList.isEmpty()) {
                            fragmentTransactionProgram = getChildFragmentManager().beginTransaction();
                            mChildFragment = AttendanceIndirectHoursFragment.newInstance();
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("INDIVIDUAL_DETAILS", clientInfo);
                            bundle.putParcelableArrayList("ATTENDANCE_LIST", indirectAttendanceArrayList);
                            bundle.putInt("TAB_SELECT", tavViewSelect);
                            bundle.putString("SELECTED_DATE", mSelectedDate);
                            bundle.putInt("SELECTED_THERAPY", mSelectedTherapyID);
                            bundle.putInt("DATE_SIZE", dateListSize);
                            mChildFragment.setArguments(bundle);
                            fragmentTransactionProgram.replace(R.id.innerframe_layout, mChildFragment);
                            fragmentTransactionProgram.commit();
                        } else {
                            FragmentTransaction fragmentTransaction;

                            ArrayList<SDSIndirectList> finalList = new ArrayList<>();
                            ArrayList<SDSAttendanceList> testingList = new ArrayList<>();
                            if (filterSelected.equalsIgnoreCase("Reviewed")) {
                                finalList.clear();
                                finalList = getIndirectDateSortedList(getApprovedIndirectAttendanceList(indirectAttendanceArrayList), changetoDateFormat(String.valueOf(startDateSelected)), changetoDateFormat(String.valueOf(endDateSeleced)));
                            }
                            if (filterSelected.equalsIgnoreCase("Not Reviewed")) {
                                finalList.clear();
                                finalList = getIndirectDateSortedList(getUnApprovedIndirectAttendanceList(indirectAttendanceArrayList), changetoDateFormat(String.valueOf(startDateSelected)), changetoDateFormat(String.valueOf(endDateSeleced)));
                            }
                            if (filterSelected.equalsIgnoreCase("All")) {
                                finalList.clear();
                                finalList = getIndirectDateSortedList(indirectAttendanceArrayList, changetoDateFormat(String.valueOf(startDateSelected)), changetoDateFormat(String.valueOf(endDateSeleced)));
                            }
                            fragmentTransaction = getChildFragmentManager().beginTransaction();
                            mChildFragment = AttendanceIndirectHoursFragment.newInstance();
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("INDIVIDUAL_DETAILS", clientInfo);
                            bundle.putParcelableArrayList("ATTENDANCE_LIST", finalList);
                            bundle.putInt("TAB_SELECT", tavViewSelect);
                            bundle.putString("SELECTED_DATE", mSelectedDate);
                            bundle.putInt("SELECTED_THERAPY", mSelectedTherapyID);
                            bundle.putInt("DATE_SIZE", dateListSize);
                            mChildFragment.setArguments(bundle);
                            fragmentTransaction.replace(R.id.innerframe_layout, mChildFragment);
                            fragmentTransaction.commit();
                        }
                    }
                    // Approval is switched off and the review-all box cleared after each load, so
                    // no selection carries over to the replaced list.
                    disableApproveButton();
                    mReviewAll.setChecked(false);
                    disableApproveButton();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void activityAborted(final String errorMessage) {
        // A request failed. The dialog is hidden and approval switched off. The error is shown, or
        // a no-network message when CommonUtils reports no connection.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                    disableApproveButton();
                    if (commonUtils.isConnectingToInternet(activity))
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), errorMessage);
                    else
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void refreshTokenStarted() {
        // Shows the progress dialog while the token refresh runs.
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

    /*refresh token done*/
    @Override
    public void refreshTokenDone() {
        // After the token step succeeds, the client's programs for the first agency are requested,
        // which leads to programParseCompleted. A dialog already shown stays up until that
        // callback or an error callback dismisses it.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    LoginInfo loginInfo = dbHelper.getLoginInfo();
                    sdsHelper.getSDSAttendanceProgramsList(
                            clientInfo.getClientId(),
                            loginInfo.getAgencyArrayList().get(0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /*Refresh token failed*/
    @Override
    public void refreshTokenAborted() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                    // With a connection, the failure is shown as an HTTP error in the logout
                    // dialog; without one, only the no-network alert appears.
                    if (commonUtils.isConnectingToInternet(activity))
                        commonUtils.showRefreshLogoutDialog(getString(R.string.http_error));
                    else
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title),
                                getString(R.string.no_network));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void refreshTokenError(final String error) {
        // Shows the logout dialog with the error text received, using a new CommonUtils instead of
        // the field.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                    CommonUtils commonUtils = new CommonUtils(getActivity());
                    commonUtils.showRefreshLogoutDialog(error);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void SetMonthAndYear(String monthAndYear, int selectedPosition) {
        try {
            mMonthTextView.setText(monthAndYear);
            String[] monthYearFilter = mMonthTextView.getText().toString().trim().split("/");
            // getMonthNumber turns the month text into the number used in the anchor date and in
            // getDaysInMonth. monthPicker is assigned when the picker opens, before this callback
            // can arrive.
            String monthNumber = monthPicker.getMonthNumber(monthYearFilter[0].trim());
            // A non-numeric year throws NumberFormatException here. It is caught below, so nothing
            // is rebuilt and no fetch is sent.
            String selectedDate = Integer.parseInt(monthYearFilter[1].trim()) + "-" + monthNumber + "-" + "01";
            mSelectedDate = selectedDate;
            mDateList = new ArrayList<>();
            int numberOfDays = getDaysInMonth(Integer.parseInt(monthNumber), Integer.parseInt(monthYearFilter[1].trim()));
            mDateList = new ArrayList<>();
            for (int temp = 0; temp < numberOfDays; temp++) {
                mDateList.add(Integer.toString(temp + 1));
            }
            // New adapters restart both day spinners. Their listeners have already counted their
            // first call, so the callbacks from these selections store day 1 and the last day in
            // the day fields that activityDone uses.
            mStartSpinner.setAdapter(new CustomSpinnerAdapter(mDateList, activity));
            mEndSpinner.setAdapter(new CustomSpinnerAdapter(mDateList, activity));
            mStartSpinner.setSelection(0);
            mEndSpinner.setSelection(mDateList.size() - 1);
            dateListSize = mDateList.size();
            LoginInfo loginInfo = dbHelper.getLoginInfo();
            // The same tab-dependent request as a program change, now with the new month anchor.
            if (tavViewSelect == 1) {
                sdsHelper.getSDSAttendanceList(loginInfo.getAccessToken(),
                        clientInfo.getClientId(),
                        mSelectedTherapyID,
                        mSelectedDate,
                        loginInfo.getUserName(),
                        loginInfo.getAgencyArrayList().get(0));
            } else if (tavViewSelect == 2) {
                sdsHelper.getIndirectAttendanceList(loginInfo.getAccessToken(),
                        clientInfo.getClientId(),
                        mSelectedTherapyID,
                        mSelectedDate,
                        loginInfo.getAgencyArrayList().get(0),
                        loginInfo.getUserId());
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Called by the host. The back press goes to whichever list is in innerframe_layout; any other
     * child, or no child, ignores it.
     */
    public void onBackPressed() {
        try {
            Fragment currentFragment = (Fragment) getChildFragmentManager().findFragmentById(R.id.innerframe_layout);
            if (currentFragment instanceof AttendanceListFragment) {
                ((AttendanceListFragment) currentFragment).onBackPressed();
            } else if (currentFragment instanceof AttendanceIndirectHoursFragment) {
                ((AttendanceIndirectHoursFragment) currentFragment).onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps records whose status is Reviewed, ignoring case, in input order. A null status throws,
     * which ends the scan and returns the records kept so far.
     */
    private ArrayList<SDSAttendanceList> getApprovedAttendanceList(ArrayList<SDSAttendanceList> list) {
        ArrayList<SDSAttendanceList> finalList = new ArrayList<>();
        try {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getStatus().equalsIgnoreCase("Reviewed")) {
                    finalList.add(list.get(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return finalList;
    }

    /**
     * Same scan for status Not Reviewed, with the same early stop on a null status.
     */
    private ArrayList<SDSAttendanceList> getApprovedUnAttendanceList(ArrayList<SDSAttendanceList> list) {
        ArrayList<SDSAttendanceList> finalList = new ArrayList<>();
        try {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getStatus().equalsIgnoreCase("Not Reviewed")) {
                    finalList.add(list.get(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return finalList;
    }


    /**
     * Indirect-record version of the Reviewed scan.
     */
    private ArrayList<SDSIndirectList> getApprovedIndirectAttendanceList(ArrayList<SDSIndirectList> list) {
        ArrayList<SDSIndirectList> finalList = new ArrayList<>();
        try {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getStatus().equalsIgnoreCase("Reviewed")) {
                    finalList.add(list.get(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return finalList;
    }

    /**
     * Indirect-record version of the Not Reviewed scan.
     */
    private ArrayList<SDSIndirectList> getUnApprovedIndirectAttendanceList(ArrayList<SDSIndirectList> list) {
        ArrayList<SDSIndirectList> finalList = new ArrayList<>();
        try {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getStatus().equalsIgnoreCase("Not Reviewed")) {
                    finalList.add(list.get(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return finalList;
    }

    /**
     * Returns to HomeActivity with the client and ENABLE_DASHBOARD set. FLAG_ACTIVITY_CLEAR_TOP
     * clears activities above it in the task, and the host activity then finishes.
     */
    public void onLaunchPadClick() {
        try {
            launchpadClicked = true;

            Intent intent = new Intent(getActivity(), HomeActivity.class)
                    .putExtra("INDIVIDUAL", clientInfo)
                    .putExtra("ENABLE_DASHBOARD", "TRUE")
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

            if (getActivity() != null)
                getActivity().finish();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the isReviewd flag of the current attendee list. It returns false when the child is
     * the indirect-hours list or no child has been placed yet.
     */
    public Boolean isReviewed() {
        Fragment currentFragment = mChildFragment;
        if (currentFragment != null && currentFragment instanceof AttendanceListFragment) {
            return ((AttendanceListFragment) currentFragment).isReviewd;
        } else {
            return false;
        }

    }

    /**
     * Gives the approve button its inactive text color and background and turns off clicks and
     * enabling. This fragment calls it after loads, filter and range changes, and failed requests.
     */
    private void disableApproveButton() {
        try {
            btnApprove.setTextColor(Color.parseColor("#C0C0C0"));
            btnApprove.setBackgroundResource(R.drawable.savebtn_pressed);
            btnApprove.setClickable(false);
            btnApprove.setEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * month is 1-based and converted to Calendar's 0-based month. Day 1 is set in the same call so
     * the lenient calendar cannot roll into the next month before the maximum is read. Month 4
     * gives 30; month 2 of a leap year gives 29. On an exception the result is 0.
     */
    public int getDaysInMonth(int month, int year) {
        int numberOfDays = 0;
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, month - 1, 1);
            numberOfDays = calendar.
                    getActualMaximum(Calendar.DAY_OF_MONTH);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return numberOfDays;
    }

    /**
     * Fills mDateList with labels 1 to N for the month getDaysInMonthInPresent picks, and records
     * N in dateListSize.
     */
    private void prepareDateList() {
        try {
            int numberOfDays = getDaysInMonthInPresent();

            mDateList = new ArrayList<>();
            for (int temp = 0; temp < numberOfDays; temp++) {
                mDateList.add(Integer.toString(temp + 1));
            }
            if (mDateList != null) {
                dateListSize = mDateList.size();
            }
            // Sets the end day to N - 1; onActivityCreated overwrites it in both of its branches
            // right after this call.
            endDateSeleced = dateListSize - 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts the days of the pending-review month, reading date as month-day-year, or else of the
     * current month. A parse failure returns 0, which leaves the day list empty.
     */
    public int getDaysInMonthInPresent() {
        int numberOfDays = 0;
        try {
            if (isFromPendingReview) {
                String[] currentDate = date.split("-");
                Calendar calendar = Calendar.getInstance();
                // Day 1 is set before the year and month, so a current day such as 31 cannot push
                // a shorter target month into the next one when the lenient calendar recomputes.
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.set(Calendar.YEAR, Integer.parseInt(currentDate[2]));
                calendar.set(Calendar.MONTH, Integer.parseInt(currentDate[0]) - 1);
                calendar.set(calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH), 1);
                numberOfDays = calendar.
                        getActualMaximum(Calendar.DAY_OF_MONTH);
            } else {
                Calendar calendar = Calendar.getInstance();
                calendar.set(calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH), 1);
                numberOfDays = calendar.
                        getActualMaximum(Calendar.DAY_OF_MONTH);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return numberOfDays;
    }

    /**
     * Inclusive range test on whole days. Both bounds and the record date are parsed as yyyy-MM-dd
     * in the default locale, and the record date first goes through convertDateForWebCall. With
     * bounds YYYY-MM-05 and YYYY-MM-10, records on days 5 and 10 pass and day 11 fails.
     */
    public boolean checkBetween(String date, String startDate, String endDate) {
        Date date1 = null;
        Date date2 = null, value = null;
        try {
            DateFormat sdfo = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            date1 = sdfo.parse(startDate);
            date2 = sdfo.parse(endDate);
            // A ParseException leaves the unparsed value null, so the comparison below throws
            // NullPointerException. The list builders catch it and stop scanning.
            value = sdfo.parse(commonUtils.convertDateForWebCall(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return value.compareTo(date1) >= 0 && value.compareTo(date2) <= 0;
    }

    /**
     * Keeps, in input order, the attendee records whose log date lies in the range; it filters
     * without reordering. An exception ends the scan and returns the records kept up to that
     * point.
     */
    private ArrayList<SDSAttendanceList> getDateSortedList(ArrayList<SDSAttendanceList> list, String startDate, String endDate) {
        ArrayList<SDSAttendanceList> newList = new ArrayList<>();
        try {
            for (int i = 0; i < list.size(); i++) {
                if (checkBetween(list.get(i).getBusClientLogDate(), startDate, endDate)) {
                    newList.add(list.get(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newList;
    }

    /**
     * Same range filter for indirect records, using their time-capture date.
     */
    private ArrayList<SDSIndirectList> getIndirectDateSortedList(ArrayList<SDSIndirectList> list, String startDate, String endDate) {
        ArrayList<SDSIndirectList> newList = new ArrayList<>();
        try {
            for (int i = 0; i < list.size(); i++) {
                if (checkBetween(list.get(i).getTimeCaptureDate(), startDate, endDate)) {
                    newList.add(list.get(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newList;
    }

    /**
     * Position of the program with the given therapy ID, or 0 when none matches. The cast needs
     * the spinner to be backed by TherapySpinnerAdapter.
     */
    private int getIndex(Spinner spinner, int value) {
        int index = 0;
        for (int i = 0; i < spinner.getCount(); i++) {
            SdsAttendanceProgramList item = (SdsAttendanceProgramList) spinner.getItemAtPosition(i);
            if (item.getTherapyID() == value) {
                return i;
            }

        }
        return index;
    }

    /**
     * Position of the first label equal to not reviewed, ignoring case, or 0 when no label
     * matches.
     */
    private int getFilterIndex(Spinner spinner) {
        int index = 0;
        for (int i = 0; i < spinner.getCount(); i++) {
            String value = spinner.getItemAtPosition(i).toString();
            if (value.equalsIgnoreCase("not reviewed")) {
                return i;
            }

        }
        return index;
    }

    /**
     * Asks whether to discard unsaved changes before switching tab. Yes flips the tab, switches
     * tavViewSelect between 1 and 2 and fetches that tab's list. No re-checks the indirect tab.
     * Both answers reset the filter to position 0 and the day spinners to the whole month.
     */
    private void dataClearAlertOnViewTabClick(RadioGroup radioGroup) {
        try {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alertdialog_yes_no);
            dialog.setCancelable(false);

            LinearLayout yesButtonLayout = (LinearLayout) dialog
                    .findViewById(R.id.yesButton_layout);
            LinearLayout noButtonLayout = (LinearLayout) dialog
                    .findViewById(R.id.noButton_layout);

            TextView textMessage = (TextView) dialog
                    .findViewById(R.id.txtMessage);
            yesButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles whichever radio does not match the checked id, then checks
                    // attendees. setChecked can fire tabView's listener, which sets tavViewSelect
                    // and fetches before the branch below reads tavViewSelect.
                    if (radioGroup.getCheckedRadioButtonId() != R.id.attendees_tab) {
                        radioIndirect.toggle();
                    } else if (radioGroup.getCheckedRadioButtonId() != R.id.indirect_hours_tab) {
                        radioAttendance.toggle();
                    }
                    btnApprove.setClickable(false);
                    btnApprove.setEnabled(false);
                    radioAttendance.setChecked(true);
                    dialog.dismiss();
                    if (tavViewSelect == 2) {
                        tavViewSelect = 1;
                        LoginInfo loginInfo = dbHelper.getLoginInfo();
                        sdsHelper.getSDSAttendanceList(loginInfo.getAccessToken(),
                                clientInfo.getClientId(),
                                mSelectedTherapyID,
                                mSelectedDate,
                                loginInfo.getUserName(),
                                loginInfo.getAgencyArrayList().get(0));
                        radioAttendance.setTextColor(Color.parseColor(TEXT_WHITE));
                        radioIndirect.setTextColor(Color.parseColor(TEXT_BLACk));
                    } else if (tavViewSelect == 1) {
                        tavViewSelect = 2;
                        LoginInfo loginInfoNew = dbHelper.getLoginInfo();
                        sdsHelper.getIndirectAttendanceList(
                                loginInfoNew.getAccessToken(),
                                clientInfo.getClientId(),
                                mSelectedTherapyID,
                                mSelectedDate,
                                loginInfoNew.getAgencyArrayList().get(0),
                                loginInfoNew.getUserId());
                        radioIndirect.setTextColor(Color.parseColor(TEXT_WHITE));
                        radioAttendance.setTextColor(Color.parseColor(TEXT_BLACk));
                    }

                    // These selections fire the spinner listeners, which refilter with the reset
                    // values.
                    mFilterSpinner.setSelection(0);
                    mStartSpinner.setSelection(0);
                    mEndSpinner.setSelection(mDateList.size() - 1);
                }
            });

            noButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    radioIndirect.setChecked(true);
                    mFilterSpinner.setSelection(0);
                    mStartSpinner.setSelection(0);
                    mEndSpinner.setSelection(mDateList.size() - 1);

                }
            });
            textMessage.setText("Do you want to clear the unsaved changes?");
            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*Checks whether any individual session in the list is still open*/
    private boolean checkSessionOpen(ArrayList<SDSAttendanceList> list) {
        // Returns true at the first record whose getIsIndividualStoped is 0. An empty list gives
        // false, and an exception such as a null list is printed and also gives false.
        try {
            Boolean isSession = false;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getIsIndividualStoped() == 0) {
                    isSession = true;
                    break;
                }
            }
            return isSession;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Spinner adapter over the sorted program list. Only getView is overridden, so BaseAdapter's
     * getDropDownView draws dropdown rows the same way, and inactive programs appear in red in
     * both.
     */
    public class TherapySpinnerAdapter extends BaseAdapter {
        private LayoutInflater mInflater = null;
        private ArrayList<SdsAttendanceProgramList> mListValues = null;

        /**
         * The outer class can call this private constructor. The inflater comes from the host
         * activity, so the fragment must be attached when the adapter is built.
         */
        private TherapySpinnerAdapter(ArrayList<SdsAttendanceProgramList> listValues) {
            mListValues = listValues;
            mInflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return mListValues.size();
        }

        @Override
        public Object getItem(int position) {
            return mListValues.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the ID; the program spinner listener looks programs up by
            // position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {

                convertView = mInflater.inflate(R.layout.spinner_items, parent, false);
                // On first inflation the row's original text colors are saved in its tag. A
                // recycled row that was painted red for an inactive program can then get the
                // default colors back.
                convertView.setTag(((TextView) convertView.findViewById(R.id.cust_view)).getTextColors());
            }
            TextView mTEXT = convertView
                    .findViewById(R.id.cust_view);
            try {
                SdsAttendanceProgramList item = mListValues.get(position);
                mTEXT.setText(item.getTherapyType());
                int isActive = item.getActiveProgram();
                // An active flag of 0 shows the row in red. requireContext throws when the
                // fragment is detached; the catch below absorbs that, leaving the text set but the
                // color unchanged.
                if (isActive == 0) {
                    mTEXT.setTextColor(ContextCompat.getColor(requireContext(), R.color.red_color));
                } else if (convertView.getTag() instanceof ColorStateList) {
                    mTEXT.setTextColor((ColorStateList) convertView.getTag());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }
}
