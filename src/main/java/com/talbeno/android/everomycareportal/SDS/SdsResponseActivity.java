/*
 * Shows one client's SDS response records for a selected year and program, and opens comment or
 * summary PDFs for a record. onCreate binds the views and reads the client from the intent.
 * refreshTokenDone and SetYear request the program (therapy) list for budgetDate, activityDone
 * fills the spinner and requests that program's responses, onItemSelected does the same for a
 * chosen program, SDSParseDone binds the rows, and a row tap reaches pdfViewParseDone through
 * callPDFData. Every helper callback reads its result from the one shared extras map under "mData"
 * and posts its UI work through mHandler.
 */
package com.talbeno.android.everomycareportal.SDS;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talbeno.android.everomycareportal.CustomSpinnerAdapter;
import com.talbeno.android.everomycareportal.Helper.CheckTokenExpiry;
import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.Helper.SDSHelper;
import com.talbeno.android.everomycareportal.Helper.SDSResponseList;
import com.talbeno.android.everomycareportal.Helper.SDSTherapyRef;
import com.talbeno.android.everomycareportal.HomeActivity;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.SettingsScreen;
import com.talbeno.android.everomycareportal.Utils.BaseAppCompatActivity;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.Utils.OnlinePDFView;
import com.talbeno.android.everomycareportal.Utils.YearOnlyPicker;
import com.talbeno.android.everomycareportal.ViewDelegates.AttachmentDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.RefreshTokenViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.SDSViewDelegates;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SdsResponseActivity extends BaseAppCompatActivity implements RefreshTokenViewDelegates, CommonViewDelegates, SDSViewDelegates,
        AdapterView.OnItemSelectedListener, AttachmentDelegates, YearOnlyPicker.YearOnlyPickerListener {

    LinearLayout linearDate;
    private DatabaseHelper dbHelper;
    private RecyclerView sdsResponseRecyclerView;
    private ClientInfo clientInfo;
    private SDSHelper sdsHelper;
    private TextView txtUserName, txtOther, txtNoRecords;
    private ImageView userImage;
    /**
     * Shared result map returned by both getExtra and getpdfViewExtras. Each done callback casts
     * the "mData" entry to a different type: a therapy list in activityDone, a response list in
     * SDSParseDone and a byte array in pdfViewParseDone. Each read must therefore follow its own
     * request's completion.
     */
    private HashMap<String, Object> extras;
    private int mCurrentAPIVersion;
    /**
     * Created in onCreate, so it posts to that thread's looper. Every delegate callback below goes
     * through it before touching views or the progress dialog.
     */
    private Handler mHandler;
    private int rowLayout;
    private Boolean isTablet;
    private Spinner spinnerProgram;
    private static String TEXT_WHITE = "#ffffff";
    /**
     * Kept for the whole activity because callPDFData needs its date conversion long after
     * onCreate.
     */
    CommonUtils commonUtils15;
    /**
     * Date sent with the therapy list and response list requests. It starts as
     * getCurrentDateForWebservice and becomes Y-01-01 once the year Y is picked in SetYear.
     */
    private String budgetDate;
    private RadioGroup tabView;
    private ProgressDialog progressDialog;
    private TextView mYearTextView;

    /**
     * Rows of the current program and year, replaced on each SDSParseDone. callPDFData indexes it
     * with the tapped row position.
     */
    private ArrayList<SDSResponseList> mResponseList = null;
    /**
     * Replaced in activityDone and passed to the spinner adapter in the same order. A spinner
     * position is therefore used directly as an index here, in onItemSelected, onBindViewHolder
     * and callPDFData.
     */
    private ArrayList<SDSTherapyRef> mTherapyRefList = null;
    private int selectedTherapyID = 0;
    private int mPosition = 0;

    private ListView dateListView = null; //dateListView instance
    private int mBudgetMasterId = 0;
    private TextView mMonthTextView = null;
    private String favoritesCall = null;
    /**
     * Sent as the tab argument of getSDSResponseList from onItemSelected. Here it holds 0, the
     * same value activityDone passes as a literal.
     */
    private int tavViewSelect = 0;

    /**
     * Must run after setContentView, since each lookup searches the layout set there. An exception
     * is printed and the remaining fields stay null.
     */
    private void initialization() {
        try {
            sdsResponseRecyclerView = (RecyclerView) findViewById(R.id.response_service_list);
            txtNoRecords = (TextView) findViewById(R.id.EmptyRecordsTextView);
            txtUserName = (TextView) findViewById(R.id.user_name);
            txtOther = (TextView) findViewById(R.id.other_details);
            userImage = (ImageView) findViewById(R.id.user_icon_imageView);
            spinnerProgram = (Spinner) findViewById(R.id.spinnerProgram);
            mYearTextView = (TextView) findViewById(R.id.txtResponseYear);
            linearDate = (LinearLayout) findViewById(R.id.linearDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //set Adapter Values in View
    class ResponseAdapter extends RecyclerView.Adapter<ResponseAdapter.ViewHolder> implements View.OnClickListener {

        /**
         * The very list object passed in from SDSParseDone, read directly by position rather than
         * copied here.
         */
        ArrayList<SDSResponseList> responseList;
        LayoutInflater inflater;
        Context context;

        private ResponseAdapter(Context context, ArrayList<SDSResponseList> responseList) {
            try {
                this.context = context;
                this.responseList = responseList;
                // Obtained from the enclosing activity's getSystemService, not from the context
                // argument.
                inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public ResponseAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without attaching, because RecyclerView adds the row to its parent itself.
            View inflatedView = inflater.inflate(R.layout.row_sds_response, parent, false);
            inflatedView.setOnClickListener(this);
            return new ResponseAdapter.ViewHolder(inflatedView);
        }

        @Override
        public void onBindViewHolder(ResponseAdapter.ViewHolder holder, int position) {
            try {
                // Each value gets a ": " prefix and is read fresh from the list on every bind.
                holder.sdsMonth.setText(": " + this.responseList.get(position).getMonthYear());
                holder.sdsFacility.setText(": " + this.responseList.get(position).getSiteName());

                holder.sdsResponse.setText(": " + this.responseList.get(position).getResponseToServices());
                // Both tappable areas share the adapter as listener. Storing the position as a tag
                // on every bind keeps recycled holders pointing at their current row.
                holder.linearLayoutComment.setOnClickListener(this);
                holder.linearLayoutSummary.setOnClickListener(this);

                holder.linearLayoutComment.setTag(position);
                holder.linearLayoutSummary.setTag(position);

                // The flag comes from the therapy selected in the spinner, not from the row, so
                // every row of one list shows the same summary state.
                if (mTherapyRefList.get(spinnerProgram.getSelectedItemPosition()).getSempFlag() == 1) {   // 1 status means not applicable
                    holder.summaryStatustext.setText("Summary : N/A");
                    holder.imgStatus.setVisibility(View.GONE);
                } else {
                    holder.summaryStatustext.setText("Summary");
                    holder.imgStatus.setVisibility(View.VISIBLE);
                }

                // Only the last row hides its divider. For a three-row list, position 2 hides it
                // and positions 0 and 1 show it.
                if (position == (responseList.size() - 1))
                    holder.viewDivider.setVisibility(View.GONE);
                else
                    holder.viewDivider.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return responseList.size();
        }

        @Override
        public void onClick(View view) {
            try {
                // The tag is the Integer position set in onBindViewHolder, unboxed here. A view
                // with no tag throws, and the exception is caught below.
                int position = (int) view.getTag();
                // The comment area asks for the comments PDF (isComments true) and the summary
                // area for the summary PDF (false). Any other view id does nothing.
                switch (view.getId()) {
                    case R.id.linearLayoutComment:
                        callPDFData(position, true);
                        break;
                    case R.id.linearLayoutSummary:
                        callPDFData(position, false);
                        break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Caches the row's views once per inflated row, so binding does no lookups.
         */
        class ViewHolder extends RecyclerView.ViewHolder {

            private TextView sdsMonth, sdsFacility, sdsResponse, summaryStatustext;
            private LinearLayout linearLayoutComment, linearLayoutSummary;
            private ImageView imgStatus;
            private View viewDivider;

            private ViewHolder(View itemView) {
                super(itemView);
                try {
                    sdsMonth = (TextView) itemView.findViewById(R.id.textviewMonth);
                    sdsFacility = (TextView) itemView.findViewById(R.id.textviewFacility);
                    sdsResponse = (TextView) itemView.findViewById(R.id.textviewResponse);
                    linearLayoutComment = (LinearLayout) itemView.findViewById(R.id.linearLayoutComment);
                    linearLayoutSummary = (LinearLayout) itemView.findViewById(R.id.linearLayoutSummary);
                    imgStatus = (ImageView) itemView.findViewById(R.id.imgApprovestatus);
                    viewDivider = itemView.findViewById(R.id.viewDivider);
                    summaryStatustext = (TextView) itemView.findViewById(R.id.summary_status_text);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds the PDF request from the stored login, the client, the tapped response row and the
     * spinner's current therapy, then hands it to sdsHelper. The PDF bytes come back through
     * pdfViewParseDone. The progress dialog is posted before the request is built.
     */
    private void callPDFData(int indx, boolean isComments) {
        pdfViewParseStarted();
        try {
            LoginInfo loginInfo = dbHelper.getLoginInfo();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("accountID", loginInfo.getAccountId());
            jsonObject.put("accountName", loginInfo.getUserName());
            // The first agency of the login is used both in the body and as the request's agency
            // argument. An empty agency list throws and is caught below.
            jsonObject.put("agencyCode", loginInfo.getAgencyArrayList().get(0));
            jsonObject.put("clientID", clientInfo.getClientId());
            // The client name is split on its comma as last name first. For "Doe, Jane" lastName
            // is "Doe" and firstName is "Jane" after trimming. A name with no comma is sent whole
            // as the last name.
            String[] userNameArray = clientInfo.getClientName().split(",");
            jsonObject.put("firstName", userNameArray.length > 1 ? userNameArray[1].trim() : "");
            jsonObject.put("lastName", userNameArray[0]);
            jsonObject.put("msC_HPDocTypeID", mResponseList.get(indx).getMsC_HPDocTypeID());
            jsonObject.put("therapyID", mTherapyRefList.get(spinnerProgram.getSelectedItemPosition()).getTherapyID());
            jsonObject.put("siteID", mResponseList.get(indx).getSiteID());
            // Record and note ids are always sent as 0. The row is identified by doc type,
            // therapy, site and date.
            jsonObject.put("recordID", 0);
            jsonObject.put("documentNoteID", 0);
            // The row's checklist date is reformatted by convertDateForResponseToservice before
            // being sent.
            jsonObject.put("fromDate", commonUtils15.convertDateForResponseToservice(mResponseList.get(indx).getChecklistDate()));
            // Only the comments request carries the therapy's display name. The summary request
            // omits the key entirely.
            if (isComments) {
                String daTherapyName = mTherapyRefList.get(spinnerProgram.getSelectedItemPosition()).getDaTherapyName();
                jsonObject.put("daTherapyName", daTherapyName);
            }
            sdsHelper.getResponseCommentPDF(loginInfo.getAccessToken(), jsonObject,
                    loginInfo.getAgencyArrayList().get(0), isComments);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * replace string if string is null
     */
    private String checkNull(String strVal) {
        // The match ignores case, so a null reference, "null" and "NULL" all become "". Any other
        // text, including blanks, is returned unchanged.
        if (strVal == null || strVal.equalsIgnoreCase("null")) {
            return "";
        } else {
            return strVal;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Steps depend on order: the layout is set before initialization looks views up, and the
        // helpers exist before the intent is read. If the client extra is missing, the
        // getClientName call throws and is caught, skipping all later setup including the spinner
        // listener.
        super.onCreate(savedInstanceState);
        try {
            CommonUtils commonUtils = new CommonUtils(this);
            commonUtils.setPORTRAITforMobile();
            setContentView(R.layout.activity_response_main);
            // This activity serves as every delegate the helper takes, which is why all of its
            // callbacks land in this class.
            sdsHelper = new SDSHelper(this, this, this, this, this);
            //check token expiry
            CheckTokenExpiry checkTokenExpiry = new CheckTokenExpiry(this, this);
            //mhandler is used for setting values in UI from background tasks
            mHandler = new Handler();
            progressDialog = new ProgressDialog(this);
            dbHelper = new DatabaseHelper(this);
            extras = new HashMap<>();
            isTablet = getResources().getBoolean(R.bool.isTablet);
            commonUtils15 = new CommonUtils(this);
            initialization();
            progressDialog.setMessage(getString(R.string.progress_message));
            progressDialog.setCancelable(false);
            txtNoRecords.setVisibility(View.GONE);
            if (getIntent() != null && getIntent().getExtras() != null) {
                clientInfo = getIntent().getParcelableExtra("INDIVIDUAL_DETAILS");
                // favoritesCall stays null unless the intent carries a FAVORITES_CALL string.
                if (getIntent().getExtras().getString("FAVORITES_CALL") != null) {
                    favoritesCall = getIntent().getExtras().getString("FAVORITES_CALL");
                }
                //check token expiry
                checkTokenExpiry.checkTokenTime();
            }
            txtUserName.setText(clientInfo.getClientName());
            // An age of 34 and a gender of Female give "34 Years , Female".
            String clientDetail = clientInfo.getClientAge() + " Years , " + clientInfo.getClientGender();
            txtOther.setText(clientDetail);
            commonUtils15.setUserImage(clientInfo.getClientGender(), clientInfo.getClientImage(), userImage);
            String dateval = commonUtils15.getCurrentDate();
            // The current date is split on dashes, and its third part fills the year field that
            // onDatePickerClick later parses.
            String[] dateArray = dateval.split("-");
            mYearTextView.setText(dateArray[2]);

            commonUtils = new CommonUtils(this);

            budgetDate = commonUtils.getCurrentDateForWebservice();
            mCurrentAPIVersion = Build.VERSION.SDK_INT;

            // The spinner has no adapter yet. Selections only arrive after activityDone or the
            // empty case sets one.
            spinnerProgram.setOnItemSelectedListener(this);
            AppCompatTextView txtLoginUserName = (AppCompatTextView) findViewById(R.id.txtLoginUserName);
            LoginInfo loginInfo = dbHelper.getLoginInfo();
            txtLoginUserName.setText(loginInfo.getFullName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * CLEAR_TOP removes any activities above an existing HomeActivity in the task, and finish
     * drops this screen as well.
     */
    public void onLaunchpadClick(View view) {
        Intent intent = new Intent(SdsResponseActivity.this, HomeActivity.class).
                putExtra("INDIVIDUAL", clientInfo).putExtra("ENABLE_DASHBOARD", "TRUE").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * The settings screen is opened with a CLASS extra of "BUDGETDETAIL" and the current client.
     */
    public void onNavigationClick(View view) {
        try {
            startActivity(new Intent(this, SettingsScreen.class).putExtra("CLASS", "BUDGETDETAIL").putExtra("INDIVIDUAL", clientInfo));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onBackButton_Click(View view) {
        try {
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the picker at the year currently shown. Text that is not a number throws
     * NumberFormatException, which is caught, and no picker appears.
     */
    public void onDatePickerClick(View view) {
        try {
            if (mYearTextView.getText().toString() != null) {
                YearOnlyPicker yearOnlyPickerPicker = new YearOnlyPicker(this, Integer.parseInt(mYearTextView.getText().toString().trim()), this);
                yearOnlyPickerPicker.picMonthAndYear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picker callback. Picking year Y sets budgetDate to Y-01-01 and reloads the therapy list.
     * activityDone then resets the spinner and reloads responses for the first therapy.
     */
    @Override
    public void SetYear(String year) {
        try {
            mYearTextView.setText(year);
            budgetDate = year + "-01-01";

            LoginInfo loginInfo = dbHelper.getLoginInfo();
            sdsHelper.getResponseRefList(loginInfo.getAccessToken(), clientInfo.getClientId(), budgetDate,
                    loginInfo.getAgencyArrayList().get(0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The position i indexes mTherapyRefList directly because both lists share one order. With no
     * therapies, the placeholder "Select" entry only shows the empty message.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        try {
            if (mTherapyRefList != null && mTherapyRefList.size() > 0) {
                selectedTherapyID = mTherapyRefList.get(i).getTherapyID();
                LoginInfo loginInfo = dbHelper.getLoginInfo();
                sdsHelper.getSDSResponseList(loginInfo.getAccessToken(), clientInfo.getClientId(),
                        selectedTherapyID, budgetDate, tavViewSelect, loginInfo.getAgencyArrayList().get(0));
            } else {
                txtNoRecords.setVisibility(View.VISIBLE);
                sdsResponseRecyclerView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Loads the therapy list for budgetDate. This starts the chain activityDone, then
     * getSDSResponseList, then SDSParseDone.
     */
    @Override
    public void refreshTokenDone() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    LoginInfo loginInfo = dbHelper.getLoginInfo();
                    sdsHelper.getResponseRefList(loginInfo.getAccessToken(), clientInfo.getClientId(), budgetDate,
                            loginInfo.getAgencyArrayList().get(0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Shows the dialog without checking whether it is already visible.
     */
    @Override
    public void refreshTokenStarted() {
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
     * Closes any open dialog before showing the logout prompt with the helper's message.
     */
    @Override
    public void refreshTokenError(final String message) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    CommonUtils commonUtils = new CommonUtils(SdsResponseActivity.this);
                    commonUtils.showRefreshLogoutDialog(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * While online the failure is reported through the logout prompt with the HTTP error text;
     * offline it is reported as a plain no-network alert.
     */
    @Override
    public void refreshTokenAborted() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    txtNoRecords.setVisibility(View.VISIBLE);
                    CommonUtils commonUtils = new CommonUtils(SdsResponseActivity.this);
                    if (commonUtils.isConnectingToInternet(SdsResponseActivity.this))
                        commonUtils.showRefreshLogoutDialog(getString(R.string.http_error));
                    else
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same map as getpdfViewExtras, so every helper writes its results into one place.
     */
    @Override
    public HashMap<String, Object> getExtra() {
        return extras;
    }

    @Override
    public void activityStarted() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {

                    // The isShowing check avoids re-showing a dialog that another request already
                    // opened.
                    if (progressDialog != null && !progressDialog.isShowing()) {
                        //Show progress bar
                        progressDialog.show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Closes the dialog, toasts the helper's message and hides the empty-records text.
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
                    Toast.makeText(SdsResponseActivity.this, message, Toast.LENGTH_SHORT).show();
                    txtNoRecords.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The helper's message is shown only while a connection exists; otherwise the no-network text
     * replaces it.
     */
    @Override
    public void activityAborted(final String message) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    CommonUtils commonUtils = new CommonUtils(SdsResponseActivity.this);
                    if (commonUtils.isConnectingToInternet(SdsResponseActivity.this))
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), message);
                    else
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
                    txtNoRecords.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads "mData" as the therapy list. A non-empty list selects its first therapy, fills the
     * spinner and requests responses with tab 0. A null or empty list puts a single "Select" entry
     * in the spinner and shows the empty message.
     */
    @Override
    public void activityDone() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    mTherapyRefList = (ArrayList<SDSTherapyRef>) extras.get("mData");
                    if (mTherapyRefList != null && !mTherapyRefList.isEmpty()) {
                        selectedTherapyID = mTherapyRefList.get(0).getTherapyID();
                        spinnerProgram.setAdapter(new SDSTherapyAdapter(mTherapyRefList, SdsResponseActivity.this));
                        LoginInfo loginInfo = dbHelper.getLoginInfo();
                        sdsHelper.getSDSResponseList(loginInfo.getAccessToken(), clientInfo.getClientId(), selectedTherapyID,
                                budgetDate, 0, loginInfo.getAgencyArrayList().get(0));
                    } else {
                        txtNoRecords.setVisibility(View.VISIBLE);
                        sdsResponseRecyclerView.setVisibility(View.GONE);
                        ArrayList<String> mArLst = new ArrayList<>();
                        mArLst.add("Select");
                        spinnerProgram.setAdapter(new CustomSpinnerAdapter(mArLst, SdsResponseActivity.this));
                    }
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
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

    /*
     * Logout Function
     *
     *
     * */

    @Override
    public void activityLogout() {
        // A session-expired toast is followed by logoutApp. This block is the same as
        // SDSParseLogout.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    txtNoRecords.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), getString(R.string.session_expired), Toast.LENGTH_SHORT).show();
                    CommonUtils commonService = new CommonUtils(SdsResponseActivity.this);
                    commonService.logoutApp();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same guarded show as activityStarted, here for response-list requests.
     */
    @Override
    public void SDSParseStarted() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {

                    if (progressDialog != null && !progressDialog.isShowing()) {
                        //Show progress bar
                        progressDialog.show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Closes the dialog, toasts the helper's message and hides the empty-records text.
     */
    @Override
    public void SDSParseStopped(final String message) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(SdsResponseActivity.this, message, Toast.LENGTH_SHORT).show();
                    txtNoRecords.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same session-expired handling as activityLogout, triggered by a response-list request.
     */
    @Override
    public void SDSParseLogout() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    txtNoRecords.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), getString(R.string.session_expired), Toast.LENGTH_SHORT).show();
                    CommonUtils commonService = new CommonUtils(SdsResponseActivity.this);
                    commonService.logoutApp();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same connectivity split as activityAborted, applied to response-list requests.
     */
    @Override
    public void SDSParseAborted(final String message) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    CommonUtils commonUtils = new CommonUtils(SdsResponseActivity.this);
                    if (commonUtils.isConnectingToInternet(SdsResponseActivity.this))
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), message);
                    else
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
                    txtNoRecords.setVisibility(View.GONE);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads "mData" as the response list. A non-empty list gets a new adapter and layout manager
     * and scrolls the outer ScrollView back to the top; null or empty shows the empty message
     * instead.
     */
    @Override
    public void SDSParseDone() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    mResponseList = (ArrayList<SDSResponseList>) extras.get("mData");
                    if (mResponseList != null && !mResponseList.isEmpty()) {
                        ResponseAdapter responseAdapter = new ResponseAdapter(SdsResponseActivity.this, mResponseList);
                        // Item changes do not alter the RecyclerView's own size, which lets it
                        // skip relayout of its parent.
                        sdsResponseRecyclerView.setHasFixedSize(true);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(SdsResponseActivity.this);
                        sdsResponseRecyclerView.setLayoutManager(layoutManager);
                        sdsResponseRecyclerView.setAdapter(responseAdapter);
                        sdsResponseRecyclerView.setVisibility(View.VISIBLE);
                        txtNoRecords.setVisibility(View.GONE);
                        ScrollView scrollViewObj = (ScrollView) findViewById(R.id.scrollviewLayout);
                        scrollViewObj.scrollTo(0, 0);
                    } else {
                        txtNoRecords.setVisibility(View.VISIBLE);
                        sdsResponseRecyclerView.setVisibility(View.GONE);
                    }
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void SDSParseCompleted() {

    }

    /**
     * Unlike the other started callbacks, this one shows the dialog without an isShowing check.
     */
    @Override
    public void pdfViewParseStarted() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null) {
                        //Show progress bar
                        progressDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Returns the shared map, so the PDF bytes replace whatever list was stored there under
     * "mData".
     */
    @Override
    public HashMap<String, Object> getpdfViewExtras() {
        return extras;
    }

    @Override
    public void pdfViewparseError(String message) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void pdfViewParseAborted() {
    }

    /**
     * Reads "mData" as the PDF bytes and hands them to OnlinePDFView.showPDF. The dialog is closed
     * first.
     */
    @Override
    public void pdfViewParseDone() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    byte[] mvalue = (byte[]) extras.get("mData");
                    OnlinePDFView onlinePDFView = new OnlinePDFView(SdsResponseActivity.this);
                    onlinePDFView.showPDF(mvalue);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Spinner adapter listing each therapy's type text. Its order matches mTherapyRefList, and
     * each item's id is simply its position.
     */
    class SDSTherapyAdapter extends BaseAdapter {

        private List<SDSTherapyRef> therapyList;
        private LayoutInflater mInflater = null;
        private Activity mActivity;

        /**
         * The inflater comes from the passed activity.
         */
        public SDSTherapyAdapter(List<SDSTherapyRef> therapyList, Activity context) {
            this.therapyList = therapyList;
            mActivity = context;
            mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public int getCount() {
            return therapyList.size();
        }

        @Override
        public Object getItem(int position) {
            return therapyList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A recycled row view is reused, and only its text is reset.
            if (view == null) {
                view = mInflater.inflate(R.layout.spinner_items, parent, false);
            }
            TextView text = (TextView) view.findViewById(R.id.cust_view);

            // BaseAdapter's getDropDownView delegates to getView, so the open dropdown uses this
            // same row layout and text.
            try {
                text.setText(therapyList.get(position).getTherapyType());

            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }

    }
}
