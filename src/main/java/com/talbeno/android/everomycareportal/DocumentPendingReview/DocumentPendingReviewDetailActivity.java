/*
 * Shows one client's documents awaiting review in a single document category, and sends each
 * tapped row to the screen or PDF viewer that handles that category. Loading starts with a token
 * check in onCreate, and refreshTokenDone then asks the review helper for the list. The helpers
 * report back through the callback methods, which post their work onto the main-thread Handler.
 * Each result is read from the shared extras map under the key mData, and its type depends on the
 * request in flight: a document list, a broker document list, a status map or PDF bytes. The
 * isServiceDocumentClicked flag, the selected row, recordId and documentStatus carry state from a
 * tap to the callback that follows it.
 */
package com.talbeno.android.everomycareportal.DocumentPendingReview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talbeno.android.everomycareportal.Helper.CheckTokenExpiry;
import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.Helper.DocumentPendingReviewHelper;
import com.talbeno.android.everomycareportal.HomeActivity;
import com.talbeno.android.everomycareportal.Mileage.StaffMileageListingActivity;
import com.talbeno.android.everomycareportal.Model.BrokerDocumentationList;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.DocumentPendingReviewDetail;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.SDS.AttendanceActivity;
import com.talbeno.android.everomycareportal.SDS.BrokerDocumentationDetailActivity;
import com.talbeno.android.everomycareportal.SettingsScreen;
import com.talbeno.android.everomycareportal.StaffActivityFees.StaffActivityFeeListActivity;
import com.talbeno.android.everomycareportal.Utils.BaseAppCompatActivity;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.Utils.OnlinePDFView;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.RefreshTokenViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.ReviewActionDelegates;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements three callback interfaces so that CheckTokenExpiry and DocumentPendingReviewHelper
 * can report token, review and loading progress back to this screen, which also serves as their
 * context.
 */
public class DocumentPendingReviewDetailActivity extends BaseAppCompatActivity implements RefreshTokenViewDelegates, CommonViewDelegates, ReviewActionDelegates {
    private CheckTokenExpiry checkTokenExpiry;
    private DocumentPendingReviewHelper documentPendingReviewHelper;

    private TextView txtName;
    private TextView txtOtherDetails;

    private ImageView userImageview;

    private ClientInfo clientInfo;

    /**
     * Category internal name from the INTERNAL_NAME extra; it is sent with every list request and,
     * upper-cased and trimmed, decides the header text in onCreate.
     */
    private String internalNameBundle;
    private String title;
    /**
     * Shared result map, created once in onCreate and never replaced; getExtra and getReviewExtras
     * hand out this same instance, and the callbacks read their payload from it under mData.
     */
    private HashMap<String, Object> extras;
    private LoginInfo loginInfo;

    private RecyclerView recyclerviewDocumentType;

    private ProgressDialog progressDialog;
    private Handler mHandler;
    private DatabaseHelper dbHelper;
    private TextView textViewNoData;

    private ArrayList<DocumentPendingReviewDetail> arrayListDocument = new ArrayList<>();
    private ArrayList<BrokerDocumentationList> arrayListServiceDocument = new ArrayList<>();

    /**
     * Row last tapped in onItemClick; activityCompleted later takes the viewer arguments from it,
     * so it must be set before a PDF result arrives.
     */
    private DocumentPendingReviewDetail documentPendingReviewDetail;
    /**
     * Sign action text copied from the status map in checkStatusDone; null until a status check
     * has succeeded, and afterwards kept until the next one overwrites it.
     */
    private String documentStatus;
    private int recordId;
    /**
     * Set when a child screen returns RESULT_OK or a PDF is shown; both back paths then finish
     * with RESULT_OK so the caller knows something changed.
     */
    private boolean isReviewed;
    private ArrayList<String> mFilterList = null;
    private CommonUtils commonUtils;
    private String docFormat = "";

    /**
     * Tells activityDone how to read mData: true means a broker document list from a broker tap,
     * false means the pending-review list; it is cleared before every list reload.
     */
    private boolean isServiceDocumentClicked = false;
    /**
     * Read from ISFROMDASHBOARD with a default of false, and passed on only to the attendance
     * screen.
     */
    private boolean isFromDashboard = false;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_pending_review_detail);
        commonUtils = new CommonUtils(this);
        commonUtils.setPORTRAITforMobile();
        // Extras are read only when the intent carries a bundle; otherwise these fields keep their
        // defaults, null or false.
        if (getIntent() != null && getIntent().getExtras() != null) {
            this.clientInfo = getIntent().getParcelableExtra("INDIVIDUAL_DETAILS");
            this.internalNameBundle = getIntent().getStringExtra("INTERNAL_NAME");
            this.title = getIntent().getStringExtra("TITLE");
            this.mFilterList = getIntent().getStringArrayListExtra("FILTER_LIST");
            this.isFromDashboard = getIntent().getBooleanExtra("ISFROMDASHBOARD", false);
        }
        try {
            // Both helpers get this activity as context and as their listener, so their results
            // come back through the callback methods below.
            checkTokenExpiry = new CheckTokenExpiry(this, this);
            documentPendingReviewHelper = new DocumentPendingReviewHelper(this, this, this);
            // A Handler made here, on the main thread, is bound to the main looper, so every
            // callback that posts to it updates views and the dialog on the UI thread, whatever
            // thread the helper calls from.
            mHandler = new Handler();
            dbHelper = new DatabaseHelper(this);
            extras = new HashMap<>();
            // Access token, agency list and user name from this stored login are used in every
            // server request made here.
            loginInfo = dbHelper.getLoginInfo();
            // Not cancelable, so the user cannot dismiss it while a request runs; only the
            // callbacks close it.
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.progress_message));
            progressDialog.setCancelable(false);
            initialization();
            AppCompatTextView txtLoginUserName = (AppCompatTextView) findViewById(R.id.txtLoginUserName);
            txtLoginUserName.setText(this.loginInfo.getFullName());
            // Both sides are upper-cased so the match ignores case; only the budget-list category
            // gets a fixed header, and every other category shows the TITLE extra.
            if (this.internalNameBundle.toUpperCase().trim().equals(getString(R.string.dpr_budget_list).toUpperCase())) {
                ((TextView) findViewById(R.id.screen_head_TextView)).setText(getString(R.string.sds_budget_list));
            } else {
                ((TextView) findViewById(R.id.screen_head_TextView)).setText(this.title);
            }
            txtName.setText(clientInfo.getClientName());
            // For example, age 34 and gender Male gives "34 Years, Male".
            txtOtherDetails.setText(clientInfo.getClientAge() + " Years" + ", " + clientInfo.getClientGender());
            commonUtils.setUserImage(clientInfo.getClientGender(), clientInfo.getClientImage(), userImageview);
            // The list itself is requested in refreshTokenDone, one of the token listener methods
            // this activity provides, not directly from onCreate.
            checkTokenExpiry.checkTokenTime();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initialization() {
        try {
            txtName = (TextView) findViewById(R.id.user_name);
            txtOtherDetails = (TextView) findViewById(R.id.other_details);
            userImageview = (ImageView) findViewById(R.id.user_icon_imageView);
            recyclerviewDocumentType = (RecyclerView) findViewById(R.id.recyclerviewDocumentType);
            textViewNoData = (TextView) findViewById(R.id.EmptyRecordsTextView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Click handler for the on-screen back control; like onBackPressed, it reports RESULT_OK only
     * when something was reviewed.
     */
    public void onBackButton_Click(View view) {
        if (isReviewed) {
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        if (isReviewed) {
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

    public void onLaunchpadClick(View view) {
        // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing HomeActivity instance;
        // this screen finishes too, and the client travels along with the dashboard enabled.
        startActivity(new Intent(this, HomeActivity.class).putExtra("INDIVIDUAL", clientInfo).putExtra("ENABLE_DASHBOARD", "TRUE").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    public void onNavigationClick(View view) {
        // The CLASS extra tells the settings screen which screen opened it; this screen stays on
        // the back stack.
        startActivity(new Intent(this, SettingsScreen.class).putExtra("CLASS", "DOCUMENT_REVIEW").putExtra("INDIVIDUAL", clientInfo));
    }

    @Override
    public void refreshTokenStarted() {
        // Posted to the main looper because the dialog may only be shown from the UI thread.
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

    @Override
    public void refreshTokenDone() {
        mHandler.post(() -> {
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Cleared first so that activityDone reads the coming mData as the pending-review
                // list, even if a broker tap had set the flag.
                isServiceDocumentClicked = false;
                // Loads this client's pending documents for the category, using the first agency
                // of the logged-in user; activityDone then fills the list.
                documentPendingReviewHelper.getDocumentPendingReviewDetail(loginInfo.getAccessToken(), clientInfo.getClientId(), internalNameBundle, loginInfo.getAgencyArrayList().get(0), loginInfo.getUserName());

            } catch (Exception e) {
                e.printStackTrace();
            }

        });
    }

    @Override
    public void refreshTokenError(final String errorMessage) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // A failed refresh ends in a logout dialog showing the helper's message.
                    new CommonUtils(DocumentPendingReviewDetailActivity.this).showRefreshLogoutDialog(errorMessage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    @Override
    public void refreshTokenAborted() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    CommonUtils commonUtils = new CommonUtils(DocumentPendingReviewDetailActivity.this);
                    // With a connection, the failure is treated as a server error and leads to the
                    // logout dialog; without one, only a no-network alert is shown.
                    if (commonUtils.isConnectingToInternet(DocumentPendingReviewDetailActivity.this)) {
                        commonUtils.showRefreshLogoutDialog(getString(R.string.http_error));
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
    public HashMap<String, Object> getReviewExtras() {
        // Same map as getExtra, returned without updating docFormat.
        return extras;
    }

    @Override
    public void reviewDone() {

    }

    @Override
    public void signSaveSuccess() {

    }

    @Override
    public void reviewActionError(final String errorMessage) {
        // The helper's message is shown only when the device is online; offline, a no-network
        // alert takes its place.
        mHandler.post(() -> {
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                CommonUtils commonUtils = new CommonUtils(DocumentPendingReviewDetailActivity.this);
                if (commonUtils.isConnectingToInternet(DocumentPendingReviewDetailActivity.this)) {
                    commonUtils.showCustomAlertDailog(getString(R.string.alert_title), errorMessage);
                } else {
                    commonUtils.showCustomAlertDailog(getString(R.string.alert_title),
                            getString(R.string.no_network));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        });
    }

    @Override
    public void reviewActionLogout() {
        mHandler.post(() -> {
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // The user sees a short toast before logoutApp runs.
                Toast.makeText(DocumentPendingReviewDetailActivity.this, "Some error occurred", Toast.LENGTH_SHORT).show();
                new CommonUtils(DocumentPendingReviewDetailActivity.this).logoutApp();
            } catch (Exception e) {
                e.printStackTrace();
            }

        });
    }

    @Override
    public void reviewActionStarted() {
        mHandler.post(() -> {
            try {
                // The isShowing check stops an overlapping start from showing the dialog twice.
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        });
    }

    /**
     * Shows the pending documents. Each row passes its own item and position to onItemClick, and
     * the list given here is the same instance as arrayListDocument, so a row position also
     * indexes that field in checkStatusDone.
     */
    public class DocumentDetailAdapter extends RecyclerView.Adapter<DocumentDetailAdapter.ViewHolder> {
        private LayoutInflater mInflater;
        ArrayList<DocumentPendingReviewDetail> documents;

        // data is passed into the constructor
        DocumentDetailAdapter(ArrayList<DocumentPendingReviewDetail> documents, Context context) {
            this.mInflater = LayoutInflater.from(context);
            this.documents = documents;
        }

        // inflates the cell layout from xml when needed
        @Override
        public DocumentDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.row_document_pending_review_detail, parent, false);
            DocumentDetailAdapter.ViewHolder viewHolder = new DocumentDetailAdapter.ViewHolder(view);
            return viewHolder;
        }

        // binds the data to the text view in each cell
        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(DocumentDetailAdapter.ViewHolder holder, final int position) {
            final DocumentPendingReviewDetail documentList = documents.get(position);
            try {

                // An empty or missing program name falls back to the generic document label.
                if (documentList.getProgram() != null && !documentList.getProgram().isEmpty()) {
                    holder.programText.setText(documentList.getProgram());
                } else {
                    holder.programText.setText(getString(R.string.document));
                }

                // The literal text "null" is treated as no date, and the date view is then left
                // untouched.
                if (documentList.getRecordDate() != null && !documentList.getRecordDate().equalsIgnoreCase("null")) {
                    holder.dateText.setText(documentList.getRecordDate());
                }
                // Hides the divider under the last row only: with 3 documents, position 2 hides it
                // and positions 0 and 1 show it.
                if (position == documents.size() - 1) {
                    holder.divider.setVisibility(View.GONE);
                } else {
                    holder.divider.setVisibility(View.VISIBLE);
                }

                // The lambda captures this row's item and position as they were at bind time.
                holder.rowView.setOnClickListener(v -> onItemClick(documentList, position));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // total number of cells
        @Override
        public int getItemCount() {
            return documents.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Giving each position its own view type means a holder is reused only for the same
            // position, so no row inherits another row's text.
            return position;
        }


        // stores and recycles views as they are scrolled off screen
        class ViewHolder extends RecyclerView.ViewHolder {
            TextView programText;
            TextView dateText;
            View divider;
            View rowView;

            public ViewHolder(View itemView) {
                super(itemView);

                try {
                    programText = (TextView) itemView.findViewById(R.id.textViewProgram);
                    dateText = (TextView) itemView.findViewById(R.id.textViewDate);
                    divider = (View) itemView.findViewById(R.id.viewDivider);
                    rowView = itemView;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Checks the row's upper-cased, trimmed internal name against each category in turn; only when
     * none match is the internal type name compared with the documents-review label, and a row
     * matching nothing does nothing.
     */
    private void onItemClick(DocumentPendingReviewDetail documentList, int position) {
        // Kept for activityCompleted, which builds the PDF viewer call from this row.
        documentPendingReviewDetail = documentList;
        recordId = documentList.getRecordID();
        String documentName = documentList.getInternalName().toUpperCase().trim();
        // A null type name becomes empty, so the last branch cannot match it and nothing is
        // thrown.
        String typeName = documentList.getInternalTypeName() != null ?
                documentList.getInternalTypeName().toUpperCase().trim() : "";

        if (documentName.equals(getString(R.string.dpr_transportation).toUpperCase())) {
            // Each child screen starts with PDF_VIEW_REQUEST, so a RESULT_OK return reloads this
            // list in onActivityResult.
            startActivityForResult(new Intent(this, StaffMileageListingActivity.class).putExtra("INDIVIDUAL_DETAILS", clientInfo).putExtra("SELECTED_DATE", documentList.getRecordDate()), PDF_VIEW_REQUEST);
        } else if (documentName.equals(getString(R.string.dpr_staff_activity_fee).toUpperCase())) {
            startActivityForResult(new Intent(this, StaffActivityFeeListActivity.class).putExtra("INDIVIDUAL_DETAILS", clientInfo).putExtra("FILTER_DATE", documentList.getRecordDate()).putExtra("IS_PENDING_REVIEW", true), PDF_VIEW_REQUEST);
        } else if (documentName.equals(getString(R.string.dpr_attendance_roaster).toUpperCase())) {
            startActivityForResult(new Intent(this, AttendanceActivity.class).putExtra("INDIVIDUAL_DETAILS", clientInfo).putExtra("FILTER_LIST", mFilterList).putExtra("IS_PENDING_REVIEW", true).putExtra("FILTER_DATE", documentList.getRecordDate()).putExtra("THERAPY", documentList.getProgram()).putExtra("THERAPY_ID", documentList.getTherapyID()).putExtra("ISFROMDASHBOARD", isFromDashboard), PDF_VIEW_REQUEST);
        } else if (documentName.equals(getString(R.string.dpr_broker_document).toUpperCase())) {
            // Makes activityDone read the coming mData as a broker document list and open its
            // detail screen.
            isServiceDocumentClicked = true;
            documentPendingReviewHelper.getServiceDocument(clientInfo, loginInfo, documentList.getRecordID(), position);
        } else if (documentName.equals(getString(R.string.dpr_monthly_summary).toUpperCase()) || documentName.equals(getString(R.string.dpr_semp_monthly_summary).toUpperCase())) {
            // A fresh copy from the database, shadowing the field for this request only.
            LoginInfo loginInfo = dbHelper.getLoginInfo();

            // The row date is converted from the FORMAT_MM_DD_YYYY form into FORMAT_TO_SERVER
            // before it is sent.
            documentPendingReviewHelper.getMonthlySummaryNextSign(clientInfo, documentList.getNoteTitleID(),
                    documentList.getRecordID(), loginInfo, documentList.getInternalName(), position,
                    new CommonUtils(this)
                            .convertDateTime(documentList.getRecordDate(), CommonUtils.FORMAT_MM_DD_YYYY, CommonUtils.FORMAT_TO_SERVER)
                    , documentList.getSiteID());
        } else if (typeName.equals(getString(R.string.documents_review).toUpperCase())) {
            // Other documents of the review type go through getNextSign, with the row position
            // passed along for checkStatusDone.
            documentPendingReviewHelper.getNextSign(clientInfo, documentList.getRecordID(), loginInfo, documentList.getInternalName(), position);
        }
    }

    @Override
    public void activityStarted() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();

                }
            }
        });
    }

    @Override
    public void activityStopped(final String errorMessage) {
        // Shows the helper's message as it is, with no connectivity check, unlike activityAborted.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                commonUtils.showCustomAlertDailog(getString(R.string.alert_title), errorMessage);
            }

        });
    }

    @Override
    public void activityAborted(final String errorMessage) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }


                    // Reuses the commonUtils field made in onCreate, not a new instance.
                    if (commonUtils.isConnectingToInternet(DocumentPendingReviewDetailActivity.this)) {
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
    public void activityCompleted() {
        // Reads mData as PDF bytes and opens them in OnlinePDFView; isReviewed is set first so
        // leaving the screen afterwards reports RESULT_OK.
        mHandler.post(() -> {
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                isReviewed = true;
                String documentName = documentPendingReviewDetail.getInternalName().toUpperCase().trim();
                // For monthly summaries, the second showPDF argument is always true and the full
                // row context is passed, including the record date, site, note title, therapy and
                // instance IDs.
                if (documentName.equals(getString(R.string.dpr_monthly_summary).toUpperCase())
                        || documentName.equals(getString(R.string.dpr_semp_monthly_summary).toUpperCase())) {
                    byte[] pdfData = (byte[]) extras.get("mData");
                    new OnlinePDFView(this).showPDF(pdfData, true, documentPendingReviewDetail.getInternalName(), recordId,
                            clientInfo, documentStatus, documentPendingReviewDetail.getUserID(),
                            documentPendingReviewDetail.getRecordDate(), documentPendingReviewDetail.getSiteID(),
                            documentPendingReviewDetail.getNoteTitleID(), documentPendingReviewDetail.getTherapyID(),
                            documentPendingReviewDetail.getMsC_HPInstanceID(),
                            documentPendingReviewDetail.getEligibletoReview());
                } else if (documentPendingReviewDetail.getInternalTypeName() != null
                        && documentPendingReviewDetail.getInternalTypeName().toUpperCase().trim()
                        .equals(getString(R.string.documents_review).toUpperCase())) {
                    byte[] pdfData = (byte[]) extras.get("mData");
                    // documents already carrying a status are opened for viewing only
                    new OnlinePDFView(this).showPDF(pdfData, documentStatus != null && !documentStatus.equals(""),
                            documentPendingReviewDetail.getInternalName(), recordId, clientInfo, documentStatus,
                            documentPendingReviewDetail.getUserID(), "", 0, 0, 0, 0,
                            documentPendingReviewDetail.getEligibletoReview());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        });
    }

    @Override
    public void activityDone() {
        mHandler.post(() -> {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            try {
                // The flag is reset before the broker screen opens, so the next mData is read as
                // the pending list again.
                if (isServiceDocumentClicked) {
                    isServiceDocumentClicked = false;
                    arrayListServiceDocument = (ArrayList<BrokerDocumentationList>) extras.get("mData");

                    // Only the first broker document from the result opens.
                    startActivityForResult(new Intent(this, BrokerDocumentationDetailActivity.class)
                            .putExtra("INDIVIDUAL_DETAILS", clientInfo)
                            .putExtra("BROKERDOCDETAIL", arrayListServiceDocument.get(0)), PDF_VIEW_REQUEST);
                } else {
                    arrayListDocument = (ArrayList<DocumentPendingReviewDetail>) extras.get("mData");
                    // A null or empty list hides the recycler and shows the no-data text.
                    if (arrayListDocument != null && arrayListDocument.size() > 0) {
                        recyclerviewDocumentType.setVisibility(View.VISIBLE);
                        textViewNoData.setVisibility(View.GONE);
                        // A new layout manager and adapter are set on every load, so the rows
                        // always match the latest list.
                        recyclerviewDocumentType.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
                        recyclerviewDocumentType.setAdapter(new DocumentDetailAdapter(arrayListDocument, this));
                    } else {
                        recyclerviewDocumentType.setVisibility(View.GONE);
                        textViewNoData.setVisibility(View.VISIBLE);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        });
    }

    @Override
    public void activityLogout() {
        mHandler.post(() -> {
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                Toast.makeText(DocumentPendingReviewDetailActivity.this, getString(R.string.session_expired), Toast.LENGTH_SHORT).show();
                new CommonUtils(DocumentPendingReviewDetailActivity.this).logoutApp();
            } catch (Exception e) {
                e.printStackTrace();
            }

        });
    }

    @Override
    public void checkStatusDone(int position) {

        // Copies signActionText from the status map, if one came back, into documentStatus, then
        // requests the PDF of the tapped row, using position as an index into arrayListDocument.
        mHandler.post(() -> {

            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                HashMap<String, Object> downloadPdf = (HashMap<String, Object>) extras.get("mData");
                if (downloadPdf != null) {
                    documentStatus = (String) downloadPdf.get("signActionText");
                }
                LoginInfo loginInfo = dbHelper.getLoginInfo();
                // The PDF is looked up by the row's document note ID and the first agency of the
                // stored login.
                documentPendingReviewHelper.getPDFPath(loginInfo.getAccessToken(), arrayListDocument.get(position).getDocumentNoteID(), loginInfo.getAgencyArrayList().get(0));
            } catch (Exception e) {
                e.printStackTrace();
            }

        });
    }

    @Override
    public HashMap<String, Object> getExtra() {
        // docFormat is updated only when the map holds a format; otherwise it keeps its last
        // value, which starts as an empty string.
        if (extras.get("format") != null) {
            docFormat = (String) extras.get("format");
        }
        return extras;
    }

    /**
     * One request code is shared by every child screen started here, so onActivityResult treats
     * all of their results alike.
     */
    public static int PDF_VIEW_REQUEST = 2000;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK under this request code reloads the list; any other result leaves the
        // current rows as they are.
        if (requestCode == PDF_VIEW_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {// FOR POSITIVE ACTION
                isReviewed = true;
                // Cleared so activityDone reads the reload result as the pending list, not as a
                // broker document list.
                isServiceDocumentClicked = false;
                documentPendingReviewHelper.getDocumentPendingReviewDetail(loginInfo.getAccessToken(), clientInfo.getClientId(), internalNameBundle, loginInfo.getAgencyArrayList().get(0), loginInfo.getUserName());
            }
        }

    }

}
