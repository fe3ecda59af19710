/*
 * Shows one client's evaluations as a list, loaded only after the access token has been checked or
 * refreshed. onCreateView inflates the layout and finds its views, and onActivityCreated builds
 * the helpers, hides the main layout and, when arguments are present, starts the token check. The
 * refreshToken callbacks show the progress dialog and, on success, ask OverviewHelper for the
 * evaluations using the stored login info. The activity callbacks then either bind the list, taken
 * from the shared extra map under "mData", or report an error or logout. Every callback posts its
 * work to the handler, so it runs on the thread that created the fragment's views.
 */
package com.talbeno.android.everomycareportal.Overview;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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
import com.talbeno.android.everomycareportal.Helper.OverviewHelper;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.Evaluations;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.RefreshTokenViewDelegates;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The fragment passes itself to OverviewHelper and CheckTokenExpiry, so the interface methods
 * below are where their results arrive.
 */
public class OverViewEvaluationFragment extends Fragment implements CommonViewDelegates, RefreshTokenViewDelegates {
    RecyclerView recyclerView;
    ViewGroup mainLayout;
    Handler handler;
    Activity activity;
    /**
     * Stays null until onActivityCreated creates it, and getExtra hands out this same map.
     * activityDone reads the evaluation list from it under the "mData" key.
     */
    HashMap<String, Object> extra;
    OverviewHelper overviewHelper;
    DatabaseHelper databaseHelper;
    /**
     * Set only when arguments are present, and only in that case does the token check start, so
     * refreshTokenDone can read it through this fragment's own load path.
     */
    private ClientInfo clientInfo;
    private View view = null;
    CheckTokenExpiry checkTokenExpiry;
    ProgressDialog progressDialog;
    TextView emptyRecordsTextView;

    /**
     * Sets no arguments, so the caller must add a ClientInfo under "INDIVIDUAL_DETAILS" or no load
     * is ever started.
     */
    public static OverViewEvaluationFragment newInstance() {
        OverViewEvaluationFragment fragment = new OverViewEvaluationFragment();
        return fragment;
    }

    @Override
    public HashMap<String, Object> getExtra() {
        return extra;
    }

    @Override
    public void activityCompleted() {

    }

    @Override
    public void activityDone() {
        // Callbacks may come from another thread, so the view changes are posted to the handler
        // made in onActivityCreated.
        handler.post(new Runnable() {
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    mainLayout.setVisibility(View.VISIBLE);
                    // Unchecked cast: whatever is stored under "mData" must be an ArrayList of
                    // Evaluations, or the catch below prints the error and the list is left
                    // unbound.
                    ArrayList<Evaluations> evaluationsArrayList = (ArrayList<Evaluations>) extra.get("mData");
                    // A new adapter is built on every successful load, so a repeated load replaces
                    // the rows rather than adding to them.
                    EvaluationAdapter adapter = new EvaluationAdapter(activity, R.layout.row_evaluation, evaluationsArrayList);
                    recyclerView.setHasFixedSize(true);
                    LinearLayoutManager manager = new LinearLayoutManager(activity);
                    recyclerView.setLayoutManager(manager);
                    recyclerView.setAdapter(adapter);
                    // An empty result shows the empty-records text in place of the list. For
                    // example, zero evaluations hides the RecyclerView with GONE, which also takes
                    // away its space.
                    if (evaluationsArrayList.isEmpty()) {
                        emptyRecordsTextView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        emptyRecordsTextView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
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
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Tells the user the session expired, then hands off to CommonUtils.logoutApp
                    // to end the session.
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
    public void activityStopped(final String toastMsg) {
        handler.post(new Runnable() {
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // A stopped load is shown the same way as an empty result; toastMsg is not
                    // displayed here.
                    emptyRecordsTextView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void activityAborted(final String toastMsg) {
        handler.post(new Runnable() {
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    CommonUtils commonUtils = new CommonUtils(activity);
                    // When a connection exists the caller's message is shown, and otherwise the
                    // generic no-network text, since the failure is then most likely offline use.
                    if (commonUtils.isConnectingToInternet(activity)) {
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), toastMsg);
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
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // A Handler made with no looper argument binds to the current thread's looper, which
            // here is the main thread that every later post runs on.
            handler = new Handler();
            activity = getActivity();
            progressDialog = new ProgressDialog(activity);
            extra = new HashMap<>();
            databaseHelper = new DatabaseHelper(activity);
            overviewHelper = new OverviewHelper(this, getActivity());
            checkTokenExpiry =  new CheckTokenExpiry(this, activity);
            progressDialog.setMessage(getString(R.string.progress_message));
            progressDialog.setCancelable(false);
            // Relies on onCreateView having already set mainLayout. The layout stays invisible
            // until activityDone makes it visible after a successful load.
            mainLayout.setVisibility(View.INVISIBLE);
            if (getArguments() != null) {
                clientInfo = getArguments().getParcelable("INDIVIDUAL_DETAILS");
                // This call starts the whole load chain, which continues through
                // refreshTokenStarted and refreshTokenDone.
                checkTokenExpiry.checkTokenTime();
            }

            // The back button belongs to the host activity's layout, so it is looked up through
            // the activity, and a press closes the whole screen rather than just this fragment.
            activity.findViewById(R.id.back_imagebutton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        activity.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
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
        try {
            // attachToRoot is false because the fragment manager attaches the returned view to the
            // container itself.
            view = inflater.inflate(R.layout.fragment_overviewevaluation, container, false);
            recyclerView = (RecyclerView) view.findViewById(R.id.recyclerEvaluation);
            mainLayout = (ViewGroup) view.findViewById(R.id.linearMain);
            emptyRecordsTextView = (TextView)view.findViewById(R.id.EmptyRecordsTextView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    class EvaluationAdapter extends RecyclerView.Adapter<EvaluationAdapter.ViewHolder> {
        Context context;
        LayoutInflater inflater;
        ArrayList<Evaluations> evaluations;
        int layoutId;

        public EvaluationAdapter(Context context, int layoutId, ArrayList<Evaluations> evaluations) {
            this.context = context;
            this.layoutId = layoutId;
            this.evaluations = evaluations;
            // The inflater comes from the enclosing fragment's activity, not from the context
            // parameter, so it needs onActivityCreated to have set activity first.
            inflater = (LayoutInflater) OverViewEvaluationFragment.this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getItemCount() {
            return evaluations.size();
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            try {
                // Each row shows the date, case manager and status of the evaluation at its own
                // position.
                holder.evalDateTextView.setText(evaluations.get(position).getEvaluationDate());
                holder.caseManagerTextView.setText(evaluations.get(position).getCaseManager());
                holder.statusTextView.setText(evaluations.get(position).getStatus());
                // The last row shows no divider
                if (position == evaluations.size() - 1) {
                    holder.divider.setVisibility(View.GONE);
                } else {
                    holder.divider.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // layoutId is row_evaluation, as passed by activityDone. The row is not attached to
            // its parent because RecyclerView attaches it when laying out.
            View view = inflater.inflate(layoutId, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView evalDateTextView;
            TextView caseManagerTextView;
            TextView statusTextView;
            View divider;

            public ViewHolder(View itemView) {
                super(itemView);
                try {
                    evalDateTextView = (TextView) itemView.findViewById(R.id.textviewEvalDate);
                    caseManagerTextView = (TextView) itemView.findViewById(R.id.textviewCaseManager);
                    statusTextView = (TextView) itemView.findViewById(R.id.textviewStatus);
                    divider = (View) itemView.findViewById(R.id.viewDivider);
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

                    CommonUtils commonUtils = new CommonUtils(activity);
                    if (commonUtils.isConnectingToInternet(activity)) {
                        // With a connection, an aborted refresh goes to the logout dialog with the
                        // generic HTTP error. Offline, only a no-network alert is shown, so the
                        // session is kept.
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
    public void refreshTokenDone() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Uses the first agency in the stored login info. If that list is empty,
                    // get(0) throws, and the catch reports the failure through activityAborted.
                    LoginInfo loginInfo = databaseHelper.getLoginInfo();
                    overviewHelper.getEvaluation( loginInfo.getAccessToken(), clientInfo.getClientId(), loginInfo.getAgencyArrayList().get(0));
                } catch (Exception e)
                {
                    e.printStackTrace();
                    // Called from the handler's thread, but activityAborted posts again, so the
                    // progress dialog is still dismissed and the alert shown in the right order.
                    activityAborted(getString(R.string.http_error));
                }

            }
        });
    }

    @Override
    public void refreshTokenError(final String s) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    CommonUtils commonUtils = new CommonUtils(activity);
                    // The error text from the refresh is shown as is in the logout dialog.
                    commonUtils.showRefreshLogoutDialog(s);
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
                    // The dialog was made non-cancelable in onActivityCreated, so it stays up
                    // through the evaluation request until one of the activity or refresh-failure
                    // callbacks dismisses it. refreshTokenDone itself does not dismiss it.
                    if (progressDialog != null ) {
                        progressDialog.show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
