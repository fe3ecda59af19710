/*
 * Shows, for one client passed in by intent, a list of records fetched for a given internal name,
 * and opens a budget invoice screen when a row is tapped. Start-up fills the header and client
 * card, then asks CheckTokenExpiry to check the token. When the refresh is done,
 * DocumentRejectedCountHelper is asked for the records using the stored login and the first
 * agency. Both helpers report back through delegate callbacks, and each callback posts its work to
 * a Handler so dialogs and views are touched on the main thread. The result list travels through
 * the shared extras map under the key mData, which activityDone reads and hands to the inner
 * adapter.
 */
package com.talbeno.android.everomycareportal.DocumentRejectedCount;

import android.annotation.SuppressLint;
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
import com.talbeno.android.everomycareportal.Helper.DocumentRejectedCountHelper;
import com.talbeno.android.everomycareportal.HomeActivity;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.DocumentRejectedCountDetailModel;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.SDS.BudgetInvoiceActivity;
import com.talbeno.android.everomycareportal.SettingsScreen;
import com.talbeno.android.everomycareportal.Utils.BaseAppCompatActivity;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.RefreshTokenViewDelegates;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as the delegate for both the token check and the detail request, so it owns the single
 * progress dialog that both sides show and dismiss.
 */
public class DocumentRejectedCountDetailActivity extends BaseAppCompatActivity implements RefreshTokenViewDelegates, CommonViewDelegates {
    private TextView txtName, txtOtherDetails, textViewNoData;
    private ImageView userImageview;
    /**
     * Created in onCreate with no Looper argument, so it runs posted work on the main thread;
     * every delegate callback below goes through it.
     */
    private Handler mHandler;
    private ProgressDialog progressDialog;
    private CommonUtils commonUtils;
    private RecyclerView recyclerviewDocumentType;
    private ClientInfo clientInfo;
    private LoginInfo loginInfo;
    private DatabaseHelper dbHelper;
    private CheckTokenExpiry checkTokenExpiry;
    private DocumentRejectedCountHelper documentRejectedCountHelper;
    private DocumentRejectedCountDetailModel documentRejectedCountDetail;
    /**
     * Starts empty and is replaced by whatever list activityDone finds in extras; the adapter is
     * given this same list.
     */
    private ArrayList<DocumentRejectedCountDetailModel> arrayListDocument = new ArrayList<>();
    /**
     * Request code checked in onActivityResult; only a RESULT_OK reply carrying this code reloads
     * the list.
     */
    public static int PDF_VIEW_REQUEST = 2000;
    private String internalNameBundle,title;
    /**
     * Created empty in onCreate; activityDone looks for the record list in it under the key mData.
     */
    private HashMap<String, Object> extras;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_rejected_count_detail);
        commonUtils = new CommonUtils(this);
        commonUtils.setPORTRAITforMobile();
        // When the intent has no extras, clientInfo, internalNameBundle and title stay null.
        if (getIntent() != null && getIntent().getExtras() != null) {
            clientInfo = getIntent().getParcelableExtra("INDIVIDUAL_DETAILS");
            internalNameBundle = getIntent().getStringExtra("INTERNAL_NAME");
            title=getIntent().getStringExtra("TITLE");
        }
        // Any exception from here on is printed and swallowed, so a failure leaves the screen
        // partly filled and skips the token check at the end.
        try {
            checkTokenExpiry = new CheckTokenExpiry(this, this);
            documentRejectedCountHelper=new DocumentRejectedCountHelper(this,this);
            mHandler = new Handler();
            dbHelper = new DatabaseHelper(this);
            extras=new HashMap<>();
            loginInfo = dbHelper.getLoginInfo();
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.progress_message));
            progressDialog.setCancelable(false);
            // Must run before the client fields are set below, since it looks up the TextViews and
            // ImageView they write to.
            initialization();
            AppCompatTextView txtUserName = findViewById(R.id.txtLoginUserName);
            txtUserName.setText(loginInfo.getFullName());
             // Compares case-insensitively and ignores spaces around the extra, so an internal
             // name matching the budget list resource gets the SDS budget list heading; any other
             // name shows the TITLE extra.
             if(internalNameBundle.toUpperCase().trim().equals(getString(R.string.dpr_budget_list).toUpperCase())){
                 ((TextView) findViewById(R.id.screen_head_TextView)).setText(getString(R.string.sds_budget_list));
             }else{
                 ((TextView) findViewById(R.id.screen_head_TextView)).setText(title);
             }
            txtName.setText(clientInfo.getClientName());
            // Builds text such as "34 Years, Female" from an age of 34 and a gender of Female.
            txtOtherDetails.setText(clientInfo.getClientAge() + " Years, " + clientInfo.getClientGender());
            commonUtils.setUserImage(clientInfo.getClientGender(), clientInfo.getClientImage(), userImageview);
            // Called last so the dialog, handler, database helper and views already exist when the
            // token callbacks start arriving.
            checkTokenExpiry.checkTokenTime();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void initialization() {
        try {
            txtName = findViewById(R.id.user_name);
            txtOtherDetails = findViewById(R.id.other_details);
            userImageview = findViewById(R.id.user_icon_imageView);
            recyclerviewDocumentType = findViewById(R.id.recyclerviewDocumentType);
            textViewNoData = findViewById(R.id.EmptyRecordsTextView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bound from the layout by name; it and onBackPressed both just finish, returning to the
     * screen that started this one.
     */
    public void onBackButton_Click(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    public void onLaunchpadClick(View view) {
        Intent intentLaunchPad = new Intent(this, HomeActivity.class);
        intentLaunchPad.putExtra("INDIVIDUAL", clientInfo);
        intentLaunchPad.putExtra("ENABLE_DASHBOARD", "TRUE");
        // CLEAR_TOP removes activities stacked above an existing HomeActivity in the task, and
        // this screen also finishes itself so it is not left behind.
        intentLaunchPad.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intentLaunchPad);
        finish();

    }

    /**
     * Unlike the launchpad button, this does not finish, so going back from settings returns to
     * this list.
     */
    public void onNavigationClick(View view) {
        Intent intentScan = new Intent(this, SettingsScreen.class);
        intentScan.putExtra("CLASS", "DOCUMENT_REVIEW");
        intentScan.putExtra("INDIVIDUAL", clientInfo);
        startActivity(intentScan);
    }

    @Override
    public void refreshTokenStarted() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The dialog was made non-cancelable in onCreate, so it stays up until one of
                    // the later callbacks dismisses it.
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
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Login info is read again from the database rather than taken from the field,
                    // so the request uses the access token as stored now, not the one read in
                    // onCreate.
                    LoginInfo loginInfo = dbHelper.getLoginInfo();
                    // Only the first agency in the list is sent; an empty agency list throws here
                    // and the catch swallows it, so no request is made.
                    documentRejectedCountHelper.getDocumentRejectedCountDetail(loginInfo.getAccessToken(), clientInfo.getClientId(),loginInfo.getUserName(),loginInfo.getFirstName(),loginInfo.getLastName(), loginInfo.getAgencyArrayList().get(0),internalNameBundle);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void refreshTokenError(final String message) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Shows the message from the token check in the refresh logout dialog rather
                    // than a plain alert.
                    new CommonUtils(DocumentRejectedCountDetailActivity.this).showRefreshLogoutDialog(message);
                } catch (Exception ex) {
                    ex.printStackTrace();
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
                    CommonUtils commonUtils = new CommonUtils(DocumentRejectedCountDetailActivity.this);
                    // Connectivity decides the outcome: online shows the HTTP error text in the
                    // logout dialog, offline shows only a plain no-network alert.
                    if (commonUtils.isConnectingToInternet(DocumentRejectedCountDetailActivity.this)) {
                        commonUtils.showRefreshLogoutDialog(getString(R.string.http_error));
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
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, and any result other than RESULT_OK, leave the list as it is.
        if (requestCode == PDF_VIEW_REQUEST) {
            if (resultCode == RESULT_OK) {
                LoginInfo loginInfo = dbHelper.getLoginInfo();

                // Repeats the same request as refreshTokenDone, without a token check first, using
                // the login as stored at this moment.
                documentRejectedCountHelper.getDocumentRejectedCountDetail(loginInfo.getAccessToken(), clientInfo.getClientId(),loginInfo.getUserName(),loginInfo.getFirstName(),loginInfo.getLastName(), loginInfo.getAgencyArrayList().get(0),internalNameBundle);

            }
        }
    }

    @Override
    public void activityStarted() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The isShowing check keeps repeated start callbacks from showing the dialog
                // twice.
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        });
    }

    @Override
    public void activityCompleted() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    @Override
    public void activityDone() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                try {
                    // Unchecked cast: a value under mData that is not a list throws, the catch
                    // prints it, and the views stay as they were.
                    arrayListDocument =
                            (ArrayList<DocumentRejectedCountDetailModel>) extras.get("mData");
                    // A missing or empty list hides the RecyclerView and shows the empty-records
                    // text; a non-empty one gets a new vertical layout manager and adapter on
                    // every call, so a reload replaces all rows.
                    if (arrayListDocument != null && arrayListDocument.size() > 0) {
                        recyclerviewDocumentType.setVisibility(View.VISIBLE);
                        textViewNoData.setVisibility(View.GONE);
                        recyclerviewDocumentType.setLayoutManager(new LinearLayoutManager(DocumentRejectedCountDetailActivity.this, LinearLayoutManager.VERTICAL, false));
                        recyclerviewDocumentType.setAdapter(new DocumentDetailAdapter(arrayListDocument, DocumentRejectedCountDetailActivity.this));
                    } else {
                        recyclerviewDocumentType.setVisibility(View.GONE);
                        textViewNoData.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void activityStopped(final String message) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Shows the helper's message as given, whatever the network state.
                commonUtils.showCustomAlertDailog(getString(R.string.alert_title), message);

            }
        });
    }

    @Override
    public void activityLogout() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Tells the user the session expired, then hands off to CommonUtils.logoutApp.
                    Toast.makeText(DocumentRejectedCountDetailActivity.this, getString(R.string.session_expired), Toast.LENGTH_SHORT).show();
                    CommonUtils commonUtils = new CommonUtils(DocumentRejectedCountDetailActivity.this);
                    commonUtils.logoutApp();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void activityAborted(final String message) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Online shows the helper's message; offline replaces it with the no-network
                    // text.
                    if (commonUtils.isConnectingToInternet(DocumentRejectedCountDetailActivity.this)) {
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

    /**
     * Returns the field itself, so writes made through this map by the caller are what
     * activityDone later reads.
     */
    @Override
    public HashMap<String, Object> getExtra() {
        return extras;
    }

    /**
     * Non-static inner class, so binding can call the activity's getString and onItemClick
     * directly.
     */
    public class DocumentDetailAdapter extends RecyclerView.Adapter<DocumentDetailAdapter.ViewHolder> {
        ArrayList<DocumentRejectedCountDetailModel> items;
        private LayoutInflater mInflater;

        DocumentDetailAdapter(ArrayList<DocumentRejectedCountDetailModel> items, Context context) {
            this.mInflater = LayoutInflater.from(context);
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Returning the position gives every row its own view type, so RecyclerView never reuses
         * one row's holder for a different position; onCreateViewHolder ignores the type and
         * inflates the same layout for all.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            final DocumentRejectedCountDetailModel documentRejectedCountDetail = items.get(position);
            try {
                // Rows with no therapy name fall back to the generic document label.
                if (documentRejectedCountDetail.getDaTherapyName() != null) {
                    holder.programText.setText(documentRejectedCountDetail.getDaTherapyName());
                } else {
                    holder.programText.setText(getString(R.string.document));
                }
                holder.dateText.setText(documentRejectedCountDetail.getRecordDate());
                // The last row has no divider below it
                if (position == items.size() - 1) {
                    // With three items only position 2 goes here; the else branch sets every other
                    // row's divider visible explicitly.
                    holder.dividerView.setVisibility(View.GONE);
                } else {
                    holder.dividerView.setVisibility(View.VISIBLE);
                }
                // The listener captures this row's model and position and hands both to
                // onItemClick on the activity.
                holder.rowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemClick(documentRejectedCountDetail, position);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false so the RecyclerView adds the row itself, while parent still
            // supplies the layout params.
            View view = mInflater.inflate(R.layout.row_document_pending_review_detail, parent, false);
            return new ViewHolder(view);
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            View rowView;
            TextView dateText, programText;
            View dividerView;

            public ViewHolder(View v) {
                super(v);
                try {
                    programText = v.findViewById(R.id.textViewProgram);
                    dateText = v.findViewById(R.id.textViewDate);
                    dividerView = v.findViewById(R.id.viewDivider);
                    // The whole row view is kept as the click target.
                    rowView = v;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Remembers the tapped record, then for every internal name except transportation, compared
     * case-insensitively with the extra trimmed, opens the budget invoice screen; transportation
     * rows do nothing when tapped.
     */
    private void onItemClick(DocumentRejectedCountDetailModel documentRejectedCountDetail, int position) {
        this.documentRejectedCountDetail = documentRejectedCountDetail;
        if (!internalNameBundle.toUpperCase().trim().equals(getString(R.string.dpr_transportation).toUpperCase())) {
            ArrayList<String> arrayListRecords = new ArrayList<>();
            // The invoice screen receives a one-element list holding just the tapped record's ID.
            arrayListRecords.add(documentRejectedCountDetail.getRecordID());

            Intent intentBudgetInvoiceActivity = new Intent(DocumentRejectedCountDetailActivity.this, BudgetInvoiceActivity.class);
            intentBudgetInvoiceActivity.putExtra("INDIVIDUAL_DETAILS", clientInfo);
            intentBudgetInvoiceActivity.putExtra("BUDGETDETAILS_CALL", true);
            intentBudgetInvoiceActivity.putExtra("RECEIPT_ARRAY", arrayListRecords);
            startActivity(intentBudgetInvoiceActivity);
        }
    }


}
