/*
 * Shows, for one client, a list of document types with their rejected counts, loaded through a
 * helper after the session token is checked. onCreateView inflates the layout, then
 * onActivityCreated builds the helper, the progress dialog, the shared extras map and a handler.
 * It also reads the client and filter list from the arguments and starts the token check. The
 * helper and token checker report back through the delegate callbacks, and each callback posts its
 * UI work to the handler. A finished load is read from the extras map under "mData" and bound to
 * the inner adapter, or the empty message is shown instead.
 */
package com.talbeno.android.everomycareportal.DocumentRejectedCount;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talbeno.android.everomycareportal.Helper.CheckTokenExpiry;
import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.Helper.DocumentRejectedCountHelper;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.DocumentRejectedListModel;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.RefreshTokenViewDelegates;

import java.util.ArrayList;
import java.util.HashMap;

public class DocumentRejectedCountFragment extends Fragment implements CommonViewDelegates, RefreshTokenViewDelegates {

    Activity activity;
    RecyclerView recyclerView;
    /**
     * Rows last read from extras under "mData"; each completed load replaces this list and hands
     * it to a new adapter.
     */
    ArrayList<DocumentRejectedListModel> rejectedList;
    /**
     * Root view set in onCreateView; onActivityCreated runs after it and looks up the empty-state
     * text view in this view.
     */
    private View view = null;
    ProgressDialog progressDialog;
    /**
     * Map returned by getExtra; activityDone reads the loaded rows from it under the key "mData".
     */
    HashMap<String, Object> extras;
    /**
     * Created in onActivityCreated on the main thread, so every delegate callback posts its
     * dialog, toast and view changes to the main thread.
     */
    Handler handler;
    CheckTokenExpiry tokenExpiryChecker;
    /**
     * Request code for the detail screen; onActivityResult acts only on results carrying this
     * value.
     */
    public static int ACTIVITY_DETAIL_REQUEST = 2001;
    DocumentRejectedAdapter adapter;
    ClientInfo clientInfo;
    private ArrayList<String> mFilterList = null;
    DatabaseHelper databaseHelper;
    DocumentRejectedCountHelper documentRejectedCountHelper;
    private TextView mEmptyTextView;
    /**
     * Set once a detail screen returns RESULT_OK; onBackPressed then sets RESULT_OK on the host
     * activity.
     */
    private boolean isReviewed;

    public static DocumentRejectedCountFragment newInstance() {
        return new DocumentRejectedCountFragment();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // The helper gets this fragment as its delegate, so its results come back through the
            // activity callbacks and getExtra below.
            documentRejectedCountHelper = new DocumentRejectedCountHelper(this, getActivity());
            activity = getActivity();
            databaseHelper = new DatabaseHelper(activity);
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(getString(R.string.progress_message));
            progressDialog.setCancelable(false);
            extras = new HashMap<>();
            handler = new Handler();
            // This fragment's own, beneath its title where the rejected list would be.
            mEmptyTextView = view.findViewById(R.id.EmptyRecordsTextView);

            tokenExpiryChecker = new CheckTokenExpiry(this, activity);
            // clientInfo is only set here; refreshTokenDone and onActivityResult read its client
            // id for the list request. Without arguments, no token check runs.
            if (getArguments() != null) {
                clientInfo = getArguments().getParcelable("INDIVIDUAL_DETAILS");
                mFilterList = getArguments().getStringArrayList("FILTER_LIST");
                tokenExpiryChecker.checkTokenTime();
            }
            // The heading lives in the host activity's layout, not in this fragment's view, so it
            // is looked up through activity.
            TextView headingTextView = activity.findViewById(R.id.screen_head_TextView);
            headingTextView.setText(getString(R.string.document));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds a fresh vertical layout manager and adapter over the current rejectedList on each
     * load, rather than updating the old adapter in place.
     */
    private void setAdapter() {
        try {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            adapter = new DocumentRejectedAdapter(rejectedList, getActivity());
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
            view = inflater.inflate(R.layout.fragment_document_rejected_count, container, false);
            recyclerView = view.findViewById(R.id.recyclerViewRejectedList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;

    }

    @Override
    public void activityAborted(final String errorMessage) {
        // Dismisses the dialog and shows an alert. When the device reports no connection, the
        // no-network text replaces errorMessage.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    CommonUtils utils = new CommonUtils(activity);
                    String message;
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
                    // call adapter
                    rejectedList = (ArrayList<DocumentRejectedListModel>) extras.get("mData");
                    // A null or empty list, such as a client with no rejected documents, shows the
                    // empty text and hides the list. One or more rows rebuild the adapter and show
                    // the list.
                    if (rejectedList != null && rejectedList.size() > 0) {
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
        // Session expired: closes the dialog, shows a short notice and logs the app out through
        // CommonUtils.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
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
        // Only closes the dialog and shows errorMessage as a short toast, with no alert or logout.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public HashMap<String, Object> getExtra() {
        // Returns the field itself, so entries put in this map are the ones activityDone reads.
        return extras;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ACTIVITY_DETAIL_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                LoginInfo loginInfo = databaseHelper.getLoginInfo();
                // The list is reset before the reload. The new rows arrive through activityDone,
                // which builds a new adapter over them.
                rejectedList = new ArrayList<>();
                adapter.notifyDataSetChanged();
                isReviewed = true;
                // Same request as refreshTokenDone: the stored login's token and names, the first
                // agency in its list, and this client's id.
                documentRejectedCountHelper.getDocumentRejectedList(loginInfo.getAccessToken(), clientInfo.getClientId(), loginInfo.getUserName(), loginInfo.getFirstName(), loginInfo.getLastName(),
                        loginInfo.getAgencyArrayList().get(0));
            }
        }
    }

    /**
     * Binds each DocumentRejectedListModel to a row showing its document tag and reject count,
     * over the list passed in.
     */
    public class DocumentRejectedAdapter extends RecyclerView.Adapter<DocumentRejectedAdapter.ViewHolder> {

        ArrayList<DocumentRejectedListModel> items;
        private LayoutInflater mInflater;

        DocumentRejectedAdapter(ArrayList<DocumentRejectedListModel> list, Context context) {
            mInflater = LayoutInflater.from(context);
            this.items = list;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position gives each row its own view type, so RecyclerView only reuses
            // a holder for the position it was created for.
            return position;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            DocumentRejectedListModel documentRejectedListModel = items.get(position);
            try {
                holder.pendingCountView.setText(String.valueOf(documentRejectedListModel.getRejectCount()));
                holder.documentTitleView.setText(documentRejectedListModel.getDocumentTag());
                // The divider is hidden only on the last row. With three items, positions 0 and 1
                // show it and position 2 hides it.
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
            // Rows use the row_document_pending_review layout, whose count view here shows the
            // reject count.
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
                    // A tap opens DocumentRejectedCountDetailActivity for the tapped row. It
                    // passes the client plus that row's internal name and tag.
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent rejectedDocumentIntent = new Intent(getActivity(), DocumentRejectedCountDetailActivity.class);
                            rejectedDocumentIntent.putExtra("INDIVIDUAL_DETAILS", clientInfo);
                            rejectedDocumentIntent.putExtra("INTERNAL_NAME", items.get(getAdapterPosition()).getInternalName());
                            rejectedDocumentIntent.putExtra("TITLE", items.get(getAdapterPosition()).getDocumentTag());
                            // Started from the fragment, so the result returns to this fragment's
                            // onActivityResult under ACTIVITY_DETAIL_REQUEST.
                            startActivityForResult(rejectedDocumentIntent, ACTIVITY_DETAIL_REQUEST);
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
        // When online, a token refresh failure leads to the logout dialog with the HTTP error
        // text. When offline, only the no-network alert is shown and there is no logout prompt.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    CommonUtils utils = new CommonUtils(activity);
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
        // With a refreshed token, issues the list request from the stored login and its first
        // agency. The dialog stays open for activityDone, activityAborted, activityStopped or
        // activityLogout to close. It is dismissed here only if building the request throws.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    LoginInfo loginInfo = databaseHelper.getLoginInfo();
                    documentRejectedCountHelper.getDocumentRejectedList(loginInfo.getAccessToken(), clientInfo.getClientId(), loginInfo.getUserName(), loginInfo.getFirstName(), loginInfo.getLastName(),
                            loginInfo.getAgencyArrayList().get(0));
                } catch (Exception e) {
                    e.printStackTrace();
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }
        });

    }

    @Override
    public void refreshTokenError(final String errorMessage) {
        // Any token error ends in the logout dialog with the given message, whatever the
        // connection state.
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
        // The dialog was made non-cancelable in onActivityCreated, so it stays up until one of the
        // result callbacks dismisses it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null)
                        progressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Not a framework override. It finishes the whole host activity, first setting RESULT_OK only
     * if a detail screen reported success, so the caller of the host sees RESULT_OK only then.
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
