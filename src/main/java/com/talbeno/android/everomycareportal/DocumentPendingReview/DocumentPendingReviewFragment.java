/*
 * Lists, for one client, how many documents of each type await review, and adds a child fragment
 * with the rejected counts below. onActivityCreated builds the helper, reads the client and filter
 * from the arguments and starts a token-expiry check. When the checker calls refreshTokenDone, the
 * helper is asked for the list. The helper stores the list in extras under "mData" and calls
 * activityDone, which shows either the list or the empty text. Tapping a row opens the detail
 * screen for a result; a RESULT_OK reply reloads the list and sets isReviewed, which onBackPressed
 * passes on to the host.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import com.talbeno.android.everomycareportal.DocumentRejectedCount.DocumentRejectedCountFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talbeno.android.everomycareportal.Helper.CheckTokenExpiry;
import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.Helper.DocumentPendingReviewHelper;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.DocumentPendingReviewListModel;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.RefreshTokenViewDelegates;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows per-document-type pending-review counts for one client; a row opens the documents of
 * that type. Callbacks from the helper and the token
 * checker may run off the main thread, so each UI-touching callback posts its work to the handler.
 */
public class DocumentPendingReviewFragment extends Fragment implements CommonViewDelegates, RefreshTokenViewDelegates {

    Activity activity;
    RecyclerView recyclerView;
    ArrayList<DocumentPendingReviewListModel> pendingList;
    private View view = null;
    ProgressDialog progressDialog;
    /**
     * This map is shared with the helper through getExtra; the helper writes each result into it
     * before calling back.
     */
    HashMap<String, Object> extras;
    /**
     * The handler is created in onActivityCreated on the main thread, so the posted runnables run
     * there.
     */
    Handler handler;
    CheckTokenExpiry tokenExpiryChecker;
    /**
     * The code is reused from the detail activity, so both sides compare the same number.
     */
    public static int ACTIVITY_DETAIL_REQUEST = DocumentPendingReviewDetailActivity.PDF_VIEW_REQUEST;
    DocumentPendingAdapter adapter;
    ClientInfo clientInfo;
    /**
     * The filter is not used here; it is only forwarded to the detail screen.
     */
    private ArrayList<String> mFilterList = null;
    DatabaseHelper databaseHelper;
    DocumentPendingReviewHelper documentPendingReviewHelper;
    private TextView mEmptyTextView;
    /**
     * Set once a detail screen reports RESULT_OK; onBackPressed then reports RESULT_OK to the
     * host.
     */
    private boolean isReviewed;

    public static DocumentPendingReviewFragment newInstance() {
        return new DocumentPendingReviewFragment();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Any exception is only logged, so fields assigned after the failing step stay null.
        try {
            // Only the list call is made here, so no review delegate is needed.
            documentPendingReviewHelper = new DocumentPendingReviewHelper(this, null, getActivity());
            activity = getActivity();
            databaseHelper = new DatabaseHelper(activity);
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(getString(R.string.progress_message));
            progressDialog.setCancelable(false);
            extras = new HashMap<>();
            handler = new Handler();
            // The empty-list text and the heading are looked up in the activity's layout, not in
            // this fragment's view.
            mEmptyTextView = activity.findViewById(R.id.EmptyRecordsTextView);

            tokenExpiryChecker = new CheckTokenExpiry(this, activity);
            // Without arguments there is no client, no token check and so no list request.
            if (getArguments() != null) {
                clientInfo = getArguments().getParcelable("INDIVIDUAL_DETAILS");
                mFilterList = getArguments().getStringArrayList("FILTER_LIST");
                // The outcome arrives through the RefreshTokenViewDelegates callbacks below;
                // refreshTokenDone is what loads the list.
                tokenExpiryChecker.checkTokenTime();
                // the rejected documents' counts show beneath the pending ones
                if (savedInstanceState == null) {
                    Fragment rejected = DocumentRejectedCountFragment.newInstance();
                    // The child receives the same arguments, so it works on the same client and
                    // filter.
                    rejected.setArguments(getArguments());
                    getChildFragmentManager().beginTransaction().replace(R.id.rejectedCountContainer, rejected).commit();
                }
            }
            TextView headingTextView = activity.findViewById(R.id.screen_head_TextView);
            headingTextView.setText(getString(R.string.document));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A new adapter is built over the current pendingList each time. recyclerView must already
     * exist from onCreateView.
     */
    private void setAdapter() {
        try {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            adapter = new DocumentPendingAdapter(pendingList, getActivity());
            recyclerView.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try {
            // If inflation fails, view stays null and null is returned.
            view = inflater.inflate(R.layout.fragment_document_pending_review, container, false);
            recyclerView = view.findViewById(R.id.recyclerViewPendingList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;

    }

    @Override
    public void activityAborted(final String errorMessage) {
        // The callback may come from the helper's worker thread, so all UI work is posted to the
        // main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    CommonUtils utils = new CommonUtils(activity);
                    String message;
                    // Online, the helper's message is shown; offline, the no-network text replaces
                    // it.
                    if (utils.isConnectingToInternet(activity))
                        message = errorMessage;
                    else
                        message = getString(R.string.no_network);
                    utils.showCustomAlertDailog(getString(R.string.alert_title), message);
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
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // The helper stored the parsed list under "mData". For example, zero rows or a
                    // null value shows the empty text and hides the list.
                    pendingList = (ArrayList<DocumentPendingReviewListModel>) extras.get("mData");
                    if (pendingList != null && pendingList.size() > 0) {
                        setAdapter();
                        mEmptyTextView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        mEmptyTextView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void activityLogout() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // A 401 from the server ends here: the user sees a short toast and is logged
                    // out.
                    Toast.makeText(activity, getString(R.string.session_expired), Toast.LENGTH_SHORT).show();
                    CommonUtils commonUtils = new CommonUtils(activity);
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

    @Override
    public void activityStopped(final String errorMessage) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // This is the server's own message, for a reply with success false or a
                    // non-200 status.
                    Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public HashMap<String, Object> getExtra() {
        // The helper reads this map to store its results, so it must be the same instance that
        // activityDone reads.
        return extras;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ACTIVITY_DETAIL_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                LoginInfo loginInfo = databaseHelper.getLoginInfo();
                // The old rows are dropped; the new list arrives through activityDone.
                pendingList = new ArrayList<>();
                isReviewed = true;
                // The request uses the stored token and the first agency code of the login, like
                // refreshTokenDone.
                documentPendingReviewHelper.getDocumentPendingReviewList(loginInfo.getAccessToken(), clientInfo.getClientId(), loginInfo.getAgencyArrayList().get(0), loginInfo.getUserName());
            }
        }
    }

    public class DocumentPendingAdapter extends RecyclerView.Adapter<DocumentPendingAdapter.ViewHolder> {

        ArrayList<DocumentPendingReviewListModel> items;
        private LayoutInflater mInflater;

        DocumentPendingAdapter(ArrayList<DocumentPendingReviewListModel> list, Context context) {
            mInflater = LayoutInflater.from(context);
            this.items = list;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position gives every row its own view type, so a holder is never
            // reused at another position.
            return position;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            DocumentPendingReviewListModel documentPendingListModel = items.get(position);
            try {
                holder.pendingCountView.setText(String.valueOf(documentPendingListModel.getPendingCount()));
                holder.documentTitleView.setText(documentPendingListModel.getDocumentTag());
                // The last row hides its divider; for example, with 3 items only position 2 shows
                // none.
                if (position == items.size() - 1)
                    holder.dividerView.setVisibility(View.GONE);
                else
                    holder.dividerView.setVisibility(View.VISIBLE);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.row_document_pending_review, parent, false);
            return new ViewHolder(view);
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView documentTitleView, pendingCountView;
            View dividerView;

            public ViewHolder(View itemView) {
                super(itemView);
                try {
                    documentTitleView = itemView.findViewById(R.id.textViewDocumentTitle);
                    pendingCountView = itemView.findViewById(R.id.txtPendingCount);
                    dividerView = itemView.findViewById(R.id.viewDivider);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The adapter position is read when the row is clicked, so it matches
                            // the row even after rebinding.
                            Intent pendingDocumentIntent = new Intent(getActivity(), DocumentPendingReviewDetailActivity.class);
                            pendingDocumentIntent.putExtra("INDIVIDUAL_DETAILS", clientInfo);
                            pendingDocumentIntent.putExtra("INTERNAL_NAME", items.get(getAdapterPosition()).getInternalName());
                            pendingDocumentIntent.putExtra("TITLE", items.get(getAdapterPosition()).getDocumentTag());
                            pendingDocumentIntent.putExtra("FILTER_LIST", mFilterList);
                            // Starting the activity from the fragment sends the result to this
                            // fragment's onActivityResult with the same request code.
                            startActivityForResult(pendingDocumentIntent, ACTIVITY_DETAIL_REQUEST);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    @Override
    public void refreshTokenAborted() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    CommonUtils utils = new CommonUtils(activity);
                    // Online, a failed refresh leads to the logout dialog; offline, only the
                    // no-network alert is shown.
                    if (utils.isConnectingToInternet(activity))
                        utils.showRefreshLogoutDialog(getString(R.string.http_error));
                    else
                        utils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void refreshTokenDone() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The login info is read again so the request carries the token the refresh
                    // just stored.
                    LoginInfo loginInfo = databaseHelper.getLoginInfo();
                    documentPendingReviewHelper.getDocumentPendingReviewList(loginInfo.getAccessToken(), clientInfo.getClientId(), loginInfo.getAgencyArrayList().get(0), loginInfo.getUserName());
                } catch (Exception e) {
                    e.printStackTrace();
                    // If the request cannot even be started, no later callback will dismiss the
                    // dialog, so it is dismissed here.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }
        });

    }

    @Override
    public void refreshTokenError(final String errorMessage) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    CommonUtils utils = new CommonUtils(getActivity());
                    utils.showRefreshLogoutDialog(errorMessage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void refreshTokenStarted() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The dialog opened here stays up through the list request, which never
                    // reopens it. It is closed by whichever list or refresh callback ends the
                    // flow.
                    if (progressDialog != null)
                        progressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * This method is not an override, so the host activity has to call it from its own back
     * handling.
     */
    public void onBackPressed() {
        try {
            if(isReviewed)
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
