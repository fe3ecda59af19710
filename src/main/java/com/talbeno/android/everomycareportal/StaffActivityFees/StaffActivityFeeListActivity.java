/*
 * Lists staff activity fees for the client from the intent, filtered by a search type and either a
 * chosen month or a fixed pending-review date. Startup is a chain on the main-thread handler: the
 * token check ends in refreshTokenDone, which requests the referential data, activityDone fills
 * the search-type spinner and requests the list, and activityCompleted rebuilds the adapter. Every
 * later change (month, filter, review, comment, detail-screen result) calls getStaffActivityList
 * again with the current selectedDate, searchType and filterDate. Checked rows are tracked by ID
 * in checkedRows, which each new list clears, and isReviewed records whether this screen changed
 * anything, so back can return RESULT_OK.
 */
package com.talbeno.android.everomycareportal.StaffActivityFees;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talbeno.android.everomycareportal.HomeActivity;
import com.talbeno.android.everomycareportal.Helper.CheckTokenExpiry;
import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.Helper.StaffActivityHelper;
import com.talbeno.android.everomycareportal.Helper.WebserviceUrls;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.Model.StaffActivityFeeListData;
import com.talbeno.android.everomycareportal.Model.StaffActivityReferentialData;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.SettingsScreen;
import com.talbeno.android.everomycareportal.Utils.BaseAppCompatActivity;
import com.talbeno.android.everomycareportal.Utils.CommonFullViewDialog;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.Utils.MonthYearPicker;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.RefreshTokenViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.ReviewActionDelegates;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Staff activity fees of the individual for one month (or, from the pending review list, for the
 * FILTER_DATE given), filtered by the search types of the referential data. Rows open the detail
 * screen; editable rows can be checked and reviewed together, and each row takes a parent
 * comment. The referential data loads first (activityDone), then the list (activityCompleted).
 * Back returns RESULT_OK once a review or a comment was saved here.
 */
public class StaffActivityFeeListActivity extends BaseAppCompatActivity implements RefreshTokenViewDelegates, CommonViewDelegates,
        ReviewActionDelegates, CommonFullViewDialog.DialogViewDelegates, MonthYearPicker.MonthYearSelectionInterface, AdapterView.OnItemSelectedListener {

    /**
     * Read from "INDIVIDUAL_DETAILS"; almost every request and the header need it to be non-null.
     */
    private ClientInfo clientInfo;
    /**
     * A cached copy; request methods read it again from the database so a refreshed token is used.
     */
    private LoginInfo loginInfo;
    private DatabaseHelper dbHelper;
    private StaffActivityHelper staffActivityHelper;
    private ProgressDialog progressDialog;
    private Handler mHandler;
    /**
     * Both getExtra and getReviewExtras return this one map, so the referential data and the list
     * replies both arrive under the same "mData" key.
     */
    private HashMap<String, Object> extras;
    /**
     * Fills the spinner and is handed on to the detail screen with each row.
     */
    private StaffActivityReferentialData referentialData;
    private ArrayList<StaffActivityFeeListData> staffActivities = new ArrayList<>();
    private RecyclerView recyclerView;
    private TextView textViewMonth, textViewYear, reviewTextView, emptyTextView;
    private Spinner searchTypeSpinner;
    private MonthYearPicker monthPicker;
    /** First day of the month shown, "yyyy-M-01". */
    private String selectedDate = "";
    /** The pending review date; when set, the list holds that date only and the month is fixed. */
    private String filterDate = "";
    /**
     * Stays 0 until the referential data supplies the first filter ID.
     */
    private int searchType = 0;
    /**
     * Set in onCommentClick and read in onDialogDone, so it ties the dialog's answer to the row
     * that opened it.
     */
    private int positionClicked;
    /**
     * The row's comment when the dialog opened, used to skip a save when nothing changed.
     */
    private String commentSaved;
    /**
     * Set by any review, saved comment or RESULT_OK from the detail screen, and never cleared.
     */
    private boolean isReviewed;
    /** staffActivityClientID of the rows checked for review. */
    private HashSet<Integer> checkedRows = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staffactivityfeelist);
        try {
            clientInfo = getIntent().getParcelableExtra("INDIVIDUAL_DETAILS");
            // FILTER_DATE counts only when IS_PENDING_REVIEW is also true; otherwise filterDate
            // stays empty and the month picker is used.
            if (getIntent().getStringExtra("FILTER_DATE") != null && getIntent().getBooleanExtra("IS_PENDING_REVIEW", false))
                filterDate = getIntent().getStringExtra("FILTER_DATE");
            mHandler = new Handler();
            extras = new HashMap<>();
            dbHelper = new DatabaseHelper(this);
            loginInfo = dbHelper.getLoginInfo();
            // This activity is passed for all four listener roles, so every result returns through
            // the methods below.
            staffActivityHelper = new StaffActivityHelper(this, this, this, this);
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.progress_message));
            progressDialog.setCancelable(false);

            recyclerView = findViewById(R.id.recyclerStaffActivity);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            emptyTextView = findViewById(R.id.EmptyRecordsTextView);
            reviewTextView = findViewById(R.id.textViewReview);
            searchTypeSpinner = findViewById(R.id.status_spinner);
            textViewMonth = findViewById(R.id.textViewMonth);
            textViewYear = findViewById(R.id.textViewYear);
            // Only parts 0 and 2 of the "/"-split date are used, as month text and year; the third
            // part must parse as an integer or the catch skips the rest of setup.
            String[] monthYear = new CommonUtils(this).getCurrentDateInMonth().split("/");
            textViewMonth.setText(monthYear[0].toUpperCase(Locale.getDefault()));
            textViewYear.setText(monthYear[2]);
            monthPicker = new MonthYearPicker(this, Integer.parseInt(monthYear[2].trim()), textViewMonth.getText().toString(), this);
            // The year and the picker's month number become "year-month-01", the same format
            // SetMonthAndYear builds.
            selectedDate = Integer.parseInt(monthYear[2].trim()) + "-" + monthPicker.getMonthNumber(textViewMonth.getText().toString().trim()) + "-01";
            if (!filterDate.isEmpty()) {
                // With a pending-review date the date card is hidden, so the month cannot change
                // and every request keeps that date.
                findViewById(R.id.cardViewDate).setVisibility(View.GONE);
            } else {
                findViewById(R.id.cardViewDate).setOnClickListener(v -> {
                    // A fresh picker on each tap starts from the month and year now on screen, not
                    // from the first one shown.
                    monthPicker = new MonthYearPicker(this, Integer.parseInt(textViewYear.getText().toString().trim()), textViewMonth.getText().toString(), this);
                    monthPicker.picMonthAndYear();
                });
            }

            ((TextView) findViewById(R.id.user_name)).setText(clientInfo.getClientName());
            ((TextView) findViewById(R.id.other_details)).setText(clientInfo.getClientAge() + " Years, " + clientInfo.getClientGender());
            new CommonUtils(this).setUserImage(clientInfo.getClientGender(), clientInfo.getClientImage(), (ImageView) findViewById(R.id.user_icon_imageView));
            ((AppCompatTextView) findViewById(R.id.txtLoginUserName)).setText(loginInfo.getFullName());
            // The referential data, then the list, load from refreshTokenDone.
            new CheckTokenExpiry(this, this).checkTokenTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the month, the pending date and the search type together; selectDate is empty unless
     * the screen came from pending review.
     */
    private void getStaffActivityList() {
        try {
            loginInfo = dbHelper.getLoginInfo();
            JSONObject request = new JSONObject();
            request.put("clientID", clientInfo.getClientId());
            request.put("searchType", searchType);
            request.put("searchMonth", selectedDate);
            request.put("selectDate", filterDate);
            request.put("userName", loginInfo.getUserName());
            request.put("firstName", loginInfo.getFirstName());
            request.put("lastName", loginInfo.getLastName());
            // Uses the first agency, so the login must have at least one.
            staffActivityHelper.getStaffActivityList(WebserviceUrls.GET_STAFFACTIVITY_FEELIST, request, loginInfo.getAgencyArrayList().get(0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void SetMonthAndYear(String month, int position) {
        try {
            // Here the string is split as month/year, parts 0 and 1, unlike the three-part date
            // read in onCreate.
            textViewMonth.setText(month.split("/")[0]);
            textViewYear.setText(month.split("/")[1]);
            selectedDate = Integer.parseInt(textViewYear.getText().toString().trim()) + "-" + monthPicker.getMonthNumber(textViewMonth.getText().toString().trim()) + "-01";
            // Each month change reloads at once with the current search type.
            getStaffActivityList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // When the spinner first reports position 0 after its adapter is set, searchType already
        // holds that ID, so this check avoids a second list request.
        int selected = referentialData.getSearchTypeList().get(position).getFilterID();
        if (selected != searchType) {
            searchType = selected;
            getStaffActivityList();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Sends one review entry per checked row; nothing checked sends nothing.
     */
    public void onReviewButtonClick(View view) {
        try {
            JSONArray reviewList = new JSONArray();
            for (StaffActivityFeeListData staffActivity : staffActivities) {
                // Walks the list in display order and sends only rows whose ID is in checkedRows,
                // so IDs left from an older list are ignored.
                if (checkedRows.contains(staffActivity.getStaffActivityClientID())) {
                    JSONObject entry = new JSONObject();
                    entry.put("staffActivityClientID", staffActivity.getStaffActivityClientID());
                    // Every entry carries the signed-in user's name as the reviewer.
                    entry.put("parentReviewd", loginInfo.getUserName());
                    reviewList.put(entry);
                }
            }
            if (reviewList.length() > 0) {
                JSONObject request = new JSONObject();
                request.put("staffActivityReviewList", reviewList);
                staffActivityHelper.getStaffActivityReview(WebserviceUrls.STAFFACTIVITY_REVIEW, request, loginInfo.getAgencyArrayList().get(0));
            } else {
                Toast.makeText(this, "Nothing to review", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The row index is the view's tag; the dialog is read-only for rows that can't be edited. */
    public void onCommentClick(View view) {
        // The tag is the row position set in onBindViewHolder.
        positionClicked = (int) view.getTag();
        StaffActivityFeeListData staffActivity = staffActivities.get(positionClicked);
        commentSaved = staffActivity.getParentComment();
        // An isEditable of 1 opens an editable dialog; any other value passes true for the
        // read-only form.
        if (staffActivity.getIsEditable() == 1)
            new CommonFullViewDialog(this, this, commentSaved, getString(R.string.comment)).show();
        else
            new CommonFullViewDialog(this, this, commentSaved, getString(R.string.comment), true).show();
    }

    @Override
    public void onDialogDone(String comment) {
        // The trimmed text is compared without case: saved "ok" and typed " OK " count as
        // unchanged and nothing is sent; a null saved comment makes any entry count as changed.
        // The untrimmed text is what gets sent.
        if (comment != null && !comment.trim().equalsIgnoreCase(commentSaved)) {
            loginInfo = dbHelper.getLoginInfo();
            staffActivityHelper.saveStaffComments(WebserviceUrls.SAVE_STAFFSACTIVITY_ADDCOMMENT, staffActivities.get(positionClicked).getStaffActivityClientID(), comment, loginInfo.getAgencyArrayList().get(0));
        }
    }

    @Override
    public void onCheckMemoDone(String result) {
        // Runs when the comment save succeeds; it marks the screen changed and reloads so the row
        // shows the new comment.
        mHandler.post(() -> {
            dismissProgress();
            isReviewed = true;
            Toast.makeText(this, "Comment Saved Successfully!", Toast.LENGTH_LONG).show();
            getStaffActivityList();
        });
    }

    @Override
    public void onDialogDismiss() {
    }

    @Override
    public void onOfflineSave(String comment) {
    }

    @Override
    public void reviewDone() {
        mHandler.post(() -> {
            dismissProgress();
            // The reload that follows clears checkedRows, so reviewed rows start unchecked.
            isReviewed = true;
            Toast.makeText(this, "Reviewed Successfully!", Toast.LENGTH_LONG).show();
            getStaffActivityList();
        });
    }

    @Override
    public void activityDone() {
        mHandler.post(() -> {
            try {
                // The referential data: its search types fill the filter, then the list loads.
                referentialData = (StaffActivityReferentialData) extras.get("mData");
                ArrayList<String> searchTypes = new ArrayList<>();
                for (int i = 0; i < referentialData.getSearchTypeList().size(); i++)
                    searchTypes.add(referentialData.getSearchTypeList().get(i).getFiltername());
                // With no search types the spinner is empty and searchType keeps its previous
                // value.
                if (!searchTypes.isEmpty())
                    searchType = referentialData.getSearchTypeList().get(0).getFilterID();
                ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_items, R.id.cust_view, searchTypes);
                searchTypeSpinner.setAdapter(adapter);
                searchTypeSpinner.setOnItemSelectedListener(this);
                // The spinner stays up through this request and closes in activityCompleted.
                getStaffActivityList();
            } catch (Exception e) {
                e.printStackTrace();
                dismissProgress();
            }
        });
    }

    @Override
    public void activityCompleted() {
        mHandler.post(() -> {
            dismissProgress();
            // A null list is shown as an empty one.
            staffActivities = (ArrayList<StaffActivityFeeListData>) extras.get("mData");
            if (staffActivities == null)
                staffActivities = new ArrayList<>();
            // Checks from the old list are dropped so a review never sends rows no longer shown.
            checkedRows.clear();
            // A new adapter on each load, because it reads staffActivities, which was just
            // replaced.
            recyclerView.setAdapter(new StaffActivityAdapter(this));
            emptyTextView.setVisibility(staffActivities.isEmpty() ? View.VISIBLE : View.GONE);
            recyclerView.setVisibility(staffActivities.isEmpty() ? View.GONE : View.VISIBLE);
            updateReviewButton();
        });
    }

    private void updateReviewButton() {
        boolean anyChecked = !checkedRows.isEmpty();
        // With nothing checked the review button is disabled and drawn at half opacity.
        reviewTextView.setEnabled(anyChecked);
        reviewTextView.setAlpha(anyChecked ? 1f : 0.5f);
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    private void showError(String message) {
        // Posts to the handler itself, so it can be called from callbacks on any thread.
        mHandler.post(() -> {
            dismissProgress();
            CommonUtils commonUtils = new CommonUtils(this);
            commonUtils.showCustomAlertDailog(getString(R.string.alert_title),
                    commonUtils.isConnectingToInternet(this) ? message : getString(R.string.no_network));
        });
    }

    private void logout() {
        mHandler.post(() -> {
            // The spinner is removed before logoutApp runs.
            dismissProgress();
            Toast.makeText(this, getString(R.string.session_expired), Toast.LENGTH_SHORT).show();
            new CommonUtils(this).logoutApp();
        });
    }

    @Override
    public void activityStarted() {
        // All start callbacks share one spinner path, so it never shows twice.
        reviewActionStarted();
    }

    @Override
    public void reviewActionStarted() {
        mHandler.post(() -> {
            if (progressDialog != null && !progressDialog.isShowing())
                progressDialog.show();
        });
    }

    @Override
    public void activityStopped(String message) {
        // Stopped, aborted and review errors all end in the same alert.
        showError(message);
    }

    @Override
    public void activityAborted(String message) {
        showError(message);
    }

    @Override
    public void reviewActionError(String message) {
        showError(message);
    }

    @Override
    public void activityLogout() {
        logout();
    }

    @Override
    public void reviewActionLogout() {
        logout();
    }

    @Override
    public void checkStatusDone(int status) {
    }

    @Override
    public void signSaveSuccess() {
    }

    @Override
    public HashMap<String, Object> getExtra() {
        return extras;
    }

    @Override
    public HashMap<String, Object> getReviewExtras() {
        return extras;
    }

    @Override
    public void refreshTokenStarted() {
        reviewActionStarted();
    }

    @Override
    public void refreshTokenDone() {
        // After the token check only the referential data is requested; the list follows from
        // activityDone once the search types are known.
        mHandler.post(() -> {
            loginInfo = dbHelper.getLoginInfo();
            staffActivityHelper.getStaffActivityReferentialData(WebserviceUrls.GET_STAFFACTIVITY_FEE_REFERENTIALDATA, clientInfo.getClientId(), loginInfo.getAgencyArrayList().get(0));
        });
    }

    @Override
    public void refreshTokenError(String message) {
        mHandler.post(() -> {
            dismissProgress();
            new CommonUtils(this).showRefreshLogoutDialog(message);
        });
    }

    @Override
    public void refreshTokenAborted() {
        mHandler.post(() -> {
            dismissProgress();
            CommonUtils commonUtils = new CommonUtils(this);
            // Online, the failure opens the logout dialog; offline, only the no-network alert.
            if (commonUtils.isConnectingToInternet(this))
                commonUtils.showRefreshLogoutDialog(getString(R.string.http_error));
            else
                commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK is treated as a change whatever the request code, and the list reloads.
        if (resultCode == RESULT_OK) {
            isReviewed = true;
            getStaffActivityList();
        }
    }

    public void onBackButton_Click(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Without a change here the caller gets the default result and does not need to reload.
        if (isReviewed)
            setResult(RESULT_OK);
        finish();
    }

    public void onLaunchpadClick(View view) {
        startActivity(new Intent(this, HomeActivity.class).putExtra("INDIVIDUAL", clientInfo)
                .putExtra("ENABLE_DASHBOARD", "TRUE").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    public void onNavigationClick(View view) {
        startActivity(new Intent(this, SettingsScreen.class).putExtra("CLASS", "STAFFACTIVITY").putExtra("INDIVIDUAL", clientInfo));
    }

    class StaffActivityAdapter extends RecyclerView.Adapter<StaffActivityAdapter.ViewHolder> {
        private LayoutInflater mInflater;

        StaffActivityAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(mInflater.inflate(R.layout.row_staffactivityfee, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            StaffActivityFeeListData staffActivity = staffActivities.get(position);
            holder.dateText.setText(staffActivity.getActivityDate());
            holder.programText.setText(staffActivity.getTherapyType());
            holder.paidToText.setText(staffActivity.getDisplayName());
            // The amount is shown as sent, after a "$ " prefix, without formatting.
            holder.amountText.setText("$ " + staffActivity.getAmount());
            holder.statusText.setText(staffActivity.getStatus());
            // The old listener is removed first; otherwise setting the recycled checkbox would
            // fire it with the previous row's ID and change checkedRows.
            holder.reviewCheckbox.setOnCheckedChangeListener(null);
            holder.reviewCheckbox.setChecked(checkedRows.contains(staffActivity.getStaffActivityClientID()));
            // Only rows still editable can be reviewed.
            holder.reviewCheckbox.setVisibility(staffActivity.getIsEditable() == 1 ? View.VISIBLE : View.INVISIBLE);
            holder.reviewCheckbox.setOnCheckedChangeListener((button, checked) -> {
                if (checked)
                    checkedRows.add(staffActivity.getStaffActivityClientID());
                else
                    checkedRows.remove(staffActivity.getStaffActivityClientID());
                updateReviewButton();
            });
            // The position at bind time, read back by onCommentClick.
            holder.commentButton.setTag(position);
            holder.commentButton.setOnClickListener(StaffActivityFeeListActivity.this::onCommentClick);
            holder.dividerView.setVisibility(position == staffActivities.size() - 1 ? View.GONE : View.VISIBLE);
            // Request code 1; the result comes back in onActivityResult, which reloads on
            // RESULT_OK.
            holder.itemView.setOnClickListener(v -> startActivityForResult(new Intent(StaffActivityFeeListActivity.this, StaffActivityFeeDetailScreenActivity.class)
                    .putExtra("STAFFACTIVITY", staffActivity).putExtra("INDIVIDUAL_DETAILS", clientInfo)
                    .putExtra("REFERENTIALDATA", referentialData), 1));
        }

        @Override
        public int getItemCount() {
            // Like the bind method, reads the field, so the adapter must be replaced whenever the
            // list is.
            return staffActivities.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView dateText, programText, paidToText, amountText, statusText, commentButton;
            CheckBox reviewCheckbox;
            View dividerView;

            ViewHolder(View itemView) {
                super(itemView);
                dateText = itemView.findViewById(R.id.textviewDate);
                programText = itemView.findViewById(R.id.textviewProgram);
                paidToText = itemView.findViewById(R.id.textviewPaidTo);
                amountText = itemView.findViewById(R.id.textviewAmount);
                statusText = itemView.findViewById(R.id.textviewStatus);
                commentButton = itemView.findViewById(R.id.comment_button);
                reviewCheckbox = itemView.findViewById(R.id.review_checkbox);
                dividerView = itemView.findViewById(R.id.viewDivider);
            }
        }
    }
}
