/*
 * Shows the signed-in user and the client passed in "INDIVIDUAL_DETAILS", then lists that client's
 * budgets once the token check reports back through refreshTokenDone. SDSHelper answers through
 * the delegate methods here and leaves each response under "mData" in the shared extras map. A row
 * tap starts a chain: getNextSign, then checkStatusDone, then either the sign dialog or the PDF
 * request, and after a review the PDF is shown and the list is fetched again. The tapped row's
 * position travels through each step and indexes budgetList, so the list must not change between
 * the tap and the reply.
 */
package com.talbeno.android.everomycareportal.SDS;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talbeno.android.everomycareportal.Helper.CheckTokenExpiry;
import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.Helper.SDSHelper;
import com.talbeno.android.everomycareportal.HomeActivity;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.Model.SDSBudgetList;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.SettingsScreen;
import com.talbeno.android.everomycareportal.Utils.BaseAppCompatActivity;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.Utils.OnlinePDFView;
import com.talbeno.android.everomycareportal.Utils.SignActionClick;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.RefreshTokenViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.ReviewActionDelegates;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The client's budgets (GET_SDS_BUDGET_LIST). A row tap asks for the budget document's next sign
 * action: with one, the sign dialog opens (sign or view the PDF); without, the PDF is shown. As in
 * BillingSummaryListActivity, every callback posts its work to mHandler.
 */
public class SdsBudgetListActivity extends BaseAppCompatActivity implements CommonViewDelegates, RefreshTokenViewDelegates,
        ReviewActionDelegates, SignActionClick.SignActionViewDelegates {
    /**
     * Built in onCreate with this activity for all three listener roles, so every helper result
     * comes back through the methods below.
     */
    private SDSHelper sdsHelper;
    private ClientInfo clientInfo;
    private DatabaseHelper databaseHelper;
    private ProgressDialog progressDialog;
    private Handler mHandler;
    private RecyclerView budgetRecyclerView;
    private TextView emptyRecordsView;
    /**
     * Replaced whole in activityDone; the adapter, row clicks and the sign callbacks all index it
     * by position.
     */
    private ArrayList<SDSBudgetList> budgetList = new ArrayList<>();
    /** "mData" holds the list, the PDF bytes or the sign-action map, by callback. */
    private final HashMap<String, Object> extras = new HashMap<>();
    /** "signActionText" of the last tapped budget; "review" needs eligibletoReview. */
    private String documentStatus;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_sds_budget_list);
            // The no-argument Handler binds to the looper of the thread running onCreate, which is
            // the main thread, so every posted callback can touch views.
            mHandler = new Handler();
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.progress_message));
            // Back cannot close the spinner; only dismissProgress hides it, so every path that
            // ends a request must call it.
            progressDialog.setCancelable(false);
            databaseHelper = new DatabaseHelper(this);
            sdsHelper = new SDSHelper(this, this, this);
            budgetRecyclerView = findViewById(R.id.budget_list);
            budgetRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            emptyRecordsView = findViewById(R.id.EmptyRecordsTextView);
            ((TextView) findViewById(R.id.txtLoginUserName)).setText(databaseHelper.getLoginInfo().getFullName());
            // The token check runs only when the intent has extras, so without extras no budgets
            // are ever requested.
            if (getIntent() != null && getIntent().getExtras() != null) {
                clientInfo = getIntent().getExtras().getParcelable("INDIVIDUAL_DETAILS");
                if (clientInfo != null) {
                    ((TextView) findViewById(R.id.user_name)).setText(clientInfo.getClientName());
                    ((TextView) findViewById(R.id.other_details)).setText(clientInfo.getClientAge() + " Years, " + clientInfo.getClientGender());
                    new CommonUtils(this).setUserImage(clientInfo.getClientGender(), clientInfo.getClientImage(), (ImageView) findViewById(R.id.user_icon_imageView));
                }
                // On success this ends in refreshTokenDone, which issues the first list request.
                new CheckTokenExpiry(this, this).checkTokenTime();
            }
        } catch (Exception e) {
            // Any failure during setup is only logged, leaving the screen inflated but possibly
            // without a list.
            e.printStackTrace();
        }
    }

    public void onBackButton_Click(View view) {
        finish();
    }

    public void onLaunchpadClick(View v) {
        // CLEAR_TOP drops the activities above an existing HomeActivity instead of stacking a new
        // one on top.
        startActivity(new Intent(this, HomeActivity.class).putExtra("INDIVIDUAL", clientInfo).putExtra("ENABLE_DASHBOARD", "TRUE").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    public void onNavigationClick(View v) {
        // "SDSBUDGETLIST" tells the settings screen which screen opened it.
        startActivity(new Intent(this, SettingsScreen.class).putExtra("CLASS", "SDSBUDGETLIST").putExtra("INDIVIDUAL", clientInfo));
    }

    private void loadBudgets() {
        LoginInfo loginInfo = databaseHelper.getLoginInfo();
        // The token and agency are read from the database on every call, so a token refreshed
        // since onCreate is used; this needs a non-null clientInfo and at least one agency.
        sdsHelper.getSDSBudgetList(loginInfo.getAccessToken(), clientInfo.getClientId(), loginInfo.getAgencyArrayList().get(0));
    }

    private void dismissProgress() {
        // Checks first, so it can be called whether or not the spinner is up.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void showError(String message) {
        CommonUtils commonUtils = new CommonUtils(this);
        commonUtils.showCustomAlertDailog(getString(R.string.alert_title),
                commonUtils.isConnectingToInternet(this) ? message : getString(R.string.no_network));
    }

    private void logout() {
        dismissProgress();
        Toast.makeText(this, getString(R.string.session_expired), Toast.LENGTH_SHORT).show();
        // The toast is shown before logoutApp runs, because the logout may leave this screen.
        new CommonUtils(this).logoutApp();
    }

    /*region RefreshTokenViewDelegates*/
    @Override
    public void refreshTokenStarted() {
        mHandler.post(() -> progressDialog.show());
    }

    @Override
    public void refreshTokenDone() {
        mHandler.post(() -> {
            try {
                // If clientInfo is null or the agency list is empty the request throws here, and
                // the catch at least removes the spinner.
                loadBudgets();
            } catch (Exception e) {
                e.printStackTrace();
                dismissProgress();
            }
        });
    }

    @Override
    public void refreshTokenAborted() {
        mHandler.post(() -> {
            dismissProgress();
            CommonUtils commonUtils = new CommonUtils(this);
            // Online, the failure is treated as a session problem and the logout dialog opens;
            // offline, only an alert is shown.
            if (commonUtils.isConnectingToInternet(this)) {
                commonUtils.showRefreshLogoutDialog(getString(R.string.http_error));
            } else {
                commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
            }
        });
    }

    @Override
    public void refreshTokenError(final String errorMessage) {
        mHandler.post(() -> {
            dismissProgress();
            new CommonUtils(this).showRefreshLogoutDialog(errorMessage);
        });
    }
    /*endregion*/

    /*region CommonViewDelegates*/
    @Override
    public void activityStarted() {
        mHandler.post(() -> {
            // Guards against a second show when a start callback arrives while the dialog is
            // already up.
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        });
    }

    @Override
    public void activityDone() {
        mHandler.post(() -> {
            dismissProgress();
            // The whole content block stays hidden until the first list reply arrives.
            findViewById(R.id.visibility_layout).setVisibility(View.VISIBLE);
            // The list is copied out of the map here, because the same "mData" slot is later
            // overwritten by the PDF and sign-action replies.
            budgetList = (ArrayList<SDSBudgetList>) extras.get("mData");
            // Null and empty replies are handled alike: the empty text shows and the list is
            // hidden.
            boolean empty = budgetList == null || budgetList.isEmpty();
            emptyRecordsView.setVisibility(empty ? View.VISIBLE : View.GONE);
            budgetRecyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
            if (!empty) {
                // No adapter is set for an empty reply; the hidden RecyclerView keeps whatever
                // adapter it had.
                budgetRecyclerView.setAdapter(new BudgetAdapter());
            }
        });
    }

    /** The PDF of a budget arrived. */
    @Override
    public void activityCompleted() {
        mHandler.post(() -> {
            dismissProgress();
            // The PDF bytes come from the getPDFPath request started in
            // signDialogActionViewPdfClick.
            new OnlinePDFView(this).showPDF((byte[]) extras.get("mData"));
        });
    }

    @Override
    public void activityStopped(final String message) {
        mHandler.post(() -> {
            dismissProgress();
            // A stopped request is reported with a short toast rather than an alert dialog.
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        });
    }

    @Override
    public void activityAborted(final String message) {
        mHandler.post(() -> {
            dismissProgress();
            showError(message);
        });
    }

    @Override
    public void activityLogout() {
        mHandler.post(this::logout);
    }

    @Override
    public HashMap<String, Object> getExtra() {
        // getReviewExtras returns this same map, so the list, PDF and sign replies all share one
        // "mData" slot and each new reply replaces the last.
        return extras;
    }
    /*endregion*/

    /*region ReviewActionDelegates and sign dialog*/
    @Override
    public void reviewActionStarted() {
        // Review requests use the same spinner as list requests.
        activityStarted();
    }

    /** The signed budget's PDF arrived: it is shown, then the list is reloaded. */
    @Override
    public void reviewDone() {
        mHandler.post(() -> {
            dismissProgress();
            new OnlinePDFView(this).showPDF((byte[]) extras.get("mData"));
            // Reloading after a review makes the rows show the status the server now holds.
            loadBudgets();
        });
    }

    @Override
    public void checkStatusDone(final int position) {
        mHandler.post(() -> {
            dismissProgress();
            // A missing map leaves documentStatus null, which leads straight to the PDF.
            HashMap<String, String> sign = (HashMap<String, String>) extras.get("mData");
            // Kept in a field because signDialogActionClick runs later, after the user picks in
            // the dialog.
            documentStatus = sign != null ? sign.get("signActionText") : null;
            if (documentStatus != null && !documentStatus.isEmpty()) {
                // For example a map whose "signActionText" is "review" opens the dialog; the
                // dialog then calls signDialogActionClick or signDialogActionViewPdfClick with
                // this same position.
                new SignActionClick(this, this, this).SignActionDialog(position, sign);
            } else {
                signDialogActionViewPdfClick(position);
            }
        });
    }

    @Override
    public void signSaveSuccess() {
    }

    @Override
    public HashMap<String, Object> getReviewExtras() {
        return extras;
    }

    @Override
    public void reviewActionLogout() {
        activityLogout();
    }

    @Override
    public void reviewActionError(String message) {
        activityAborted(message);
    }

    @Override
    public void signDialogActionClick(final int position) {
        mHandler.post(() -> {
            SDSBudgetList budget = budgetList.get(position);
            // A "review" status, in any letter case, combined with eligibletoReview of 0 only
            // shows the not-authorized alert; any other status, or a non-zero flag, sends the
            // review request.
            if (documentStatus != null && documentStatus.equalsIgnoreCase("review") && budget.getEligibletoReview() == 0) {
                new CommonUtils(this).showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.not_authorized_msg));
            } else {
                sdsHelper.reviewBudgetList(clientInfo, databaseHelper.getLoginInfo(), budget.getSdsBudgetID(), budget.getInternalName());
            }
        });
    }

    @Override
    public void signDialogActionViewPdfClick(int position) {
        // Not posted to the handler: it is called from checkStatusDone, which already runs on the
        // handler, and from the sign dialog.
        LoginInfo loginInfo = databaseHelper.getLoginInfo();
        // The PDF is looked up by the budget's document note ID, not by its budget ID.
        sdsHelper.getPDFPath(loginInfo.getAccessToken(), budgetList.get(position).getDocumentNoteID(), loginInfo.getAgencyArrayList().get(0));
    }
    /*endregion*/

    class BudgetAdapter extends RecyclerView.Adapter<BudgetAdapter.ViewHolder> {
        class ViewHolder extends RecyclerView.ViewHolder {
            TextView budgetType, effectiveDate, authorizedAmount, calculatedAmount, budgetStatus;
            View divider;

            ViewHolder(View itemView) {
                super(itemView);
                budgetType = itemView.findViewById(R.id.budget_type_text);
                effectiveDate = itemView.findViewById(R.id.effective_date_text);
                authorizedAmount = itemView.findViewById(R.id.authorized_amount_text);
                calculatedAmount = itemView.findViewById(R.id.calculated_amount_text);
                budgetStatus = itemView.findViewById(R.id.budget_status_text);
                divider = itemView.findViewById(R.id.viewDivider);
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sds_budget_list, parent, false);
            // Final so the click listener can read the holder's position when clicked instead of
            // the one it had when created.
            final ViewHolder holder = new ViewHolder(v);
            // The position goes through getNextSign and comes back in checkStatusDone.
            v.setOnClickListener(view -> {
                // Read at click time, so it follows rows that moved since the holder was created.
                int pos = holder.getAdapterPosition();
                SDSBudgetList budget = budgetList.get(pos);
                sdsHelper.getNextSign(clientInfo, budget.getSdsBudgetID(), databaseHelper.getLoginInfo(), budget.getInternalName(), pos);
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            SDSBudgetList budget = budgetList.get(position);
            // Amounts go through getFormattedAmount rather than being shown raw.
            CommonUtils commonUtils = new CommonUtils(SdsBudgetListActivity.this);
            holder.budgetType.setText(budget.getBudgetType());
            holder.effectiveDate.setText(budget.getEffectiveDate());
            holder.authorizedAmount.setText(commonUtils.getFormattedAmount(budget.getAuthorizedAmount()));
            holder.calculatedAmount.setText(commonUtils.getFormattedAmount(budget.getCalculatedAmount()));
            holder.budgetStatus.setText(budget.getBudgetStatus());
            // With three budgets, only position 2, the last row, hides its divider.
            holder.divider.setVisibility(position == budgetList.size() - 1 ? View.GONE : View.VISIBLE);
        }

        @Override
        public int getItemCount() {
            // Reads the field rather than a copy, so the adapter must be replaced whenever
            // budgetList is.
            return budgetList.size();
        }
    }
}
