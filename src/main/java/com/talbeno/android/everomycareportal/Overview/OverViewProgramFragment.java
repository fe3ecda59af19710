/*
 * Shows the list of programs for one client, loaded from a server after a token check has run.
 * onCreateView inflates the layout and binds the views. onActivityCreated then builds the helpers
 * and, when arguments carry a client, starts the token check with this fragment as its callback.
 * The refresh-token callbacks lead, on success, to OverviewHelper.getPrograms, and its callbacks
 * close the shared progress dialog and then fill the list, show an alert or log out. Every
 * callback posts its work to the handler, and activityDone reads its list from the extras map that
 * getExtra hands out.
 */
package com.talbeno.android.everomycareportal.Overview;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talbeno.android.everomycareportal.Helper.CheckTokenExpiry;
import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.Helper.OverviewHelper;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.Model.Programs;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.RefreshTokenViewDelegates;

import java.util.ArrayList;
import java.util.HashMap;

public class OverViewProgramFragment extends Fragment implements CommonViewDelegates, RefreshTokenViewDelegates {
    /**
     * Root view inflated in onCreateView; it stays null if inflation throws, and onCreateView then
     * returns null.
     */
    private View view = null;
    private TextView mEmptyList;
    Activity activity;
    RecyclerView programRecycler;
    ViewGroup mainLayout, titleBar;
    Boolean isTablet;
    ProgressDialog progressDialog;
    DatabaseHelper databaseHelper;
    /**
     * Created in onActivityCreated on the main thread, so every posted callback body runs on that
     * thread's looper, where views and dialogs may be touched.
     */
    Handler handler;
    /**
     * Client whose programs are listed; taken from the INDIVIDUAL_DETAILS argument and null when
     * the fragment has no arguments.
     */
    private ClientInfo individuals;
    /**
     * Map handed out by getExtra; activityDone reads the program list from it under the key mData.
     */
    HashMap<String, Object> extras;
    CheckTokenExpiry tokenChecker;

    OverviewHelper overviewHelper;

    /**
     * Takes no arguments; the caller attaches the client bundle with setArguments, as
     * OverviewMainActivity does.
     */
    public static OverViewProgramFragment newInstance() {
        OverViewProgramFragment fragment = new OverViewProgramFragment();
        return fragment;
    }

    @Override
    public void activityAborted(String message) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                try {

                    // The dialog may never have been shown, so it is dismissed only while visible.
                    if (progressDialog != null && progressDialog.isShowing()) {

                        progressDialog.dismiss();

                    }

                    CommonUtils commonUtils = new CommonUtils(activity);
                    String title;
                    String msg;

                    if (commonUtils.isConnectingToInternet(activity)) {
                        title = getString(R.string.alert_title);
                        msg = message;

                    } else {
                        title = getString(R.string.alert_title);
                        msg = getString(R.string.no_network);
                    }

                    commonUtils.showCustomAlertDailog(title, msg);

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

                    mainLayout.setVisibility(View.VISIBLE);

                    // The value under mData must be an ArrayList of Programs; any other type
                    // throws here and the catch below only logs it.
                    ArrayList<Programs> programslist = (ArrayList<Programs>) extras.get("mData");

                    if (programslist != null && programslist.size() > 0) {

                        ProgramAdapter programAdapter = new ProgramAdapter(activity, R.layout.row_program, programslist);
                        // A new adapter and layout manager are built on each call, replacing any
                        // earlier ones.
                        programRecycler.setHasFixedSize(true);
                        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity);
                        programRecycler.setLayoutManager(layoutManager);
                        programRecycler.setAdapter(programAdapter);

                        mEmptyList.setVisibility(View.GONE);
                        programRecycler.setVisibility(View.VISIBLE);

                    } else {
                        mEmptyList.setVisibility(View.VISIBLE);
                        programRecycler.setVisibility(View.GONE);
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
    public void activityStopped(String message) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                try {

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
    public HashMap<String, Object> getExtra() {
        return extras;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        try {

            handler = new Handler();
            activity = getActivity();
            overviewHelper = new OverviewHelper(this, getActivity());
            progressDialog = new ProgressDialog(activity);
            extras = new HashMap<>();
            databaseHelper = new DatabaseHelper(activity);
            isTablet = activity.getResources().getBoolean(R.bool.isTablet);
            tokenChecker = new CheckTokenExpiry(this, activity);
            progressDialog.setMessage(getString(R.string.progress_message));
            progressDialog.setCancelable(false);

            // Keeps the content hidden until activityDone makes it visible.
            mainLayout.setVisibility(View.INVISIBLE);


            // Without arguments no client is set and no token check starts, so no load runs and
            // the layout stays invisible.
            if (getArguments() != null) {

                individuals = getArguments().getParcelable("INDIVIDUAL_DETAILS");
                tokenChecker.checkTokenTime();

            }

            // On tablets the fragment's own title bar is shown; on phones the layout is only kept
            // invisible.
            if (isTablet) {

                titleBar.setVisibility(View.VISIBLE);

            } else {

                mainLayout.setVisibility(View.INVISIBLE);

            }

            // The back button is looked up in the activity's layout, not the fragment's view, and
            // tapping it finishes the whole activity.
            activity.findViewById(R.id.back_imagebutton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        activity.finish();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Only inflates and binds views; errors are logged rather than thrown, and the view, possibly
     * null, is returned.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        try {

            view = inflater.inflate(R.layout.fragment_overviewprogram, container, false);

            programRecycler = view.findViewById(R.id.recyclerProgram);
            mainLayout = view.findViewById(R.id.linerMain);
            titleBar = view.findViewById(R.id.linearTitlebar);
            mEmptyList = view.findViewById(R.id.EmptyRecordsTextView);


        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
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

                    LoginInfo loginInfo = databaseHelper.getLoginInfo();

                    // Only the first agency of the logged-in user is sent. An empty agency list or
                    // a null individual throws here; the exception is logged and reported.
                    overviewHelper.getPrograms(loginInfo.getAccessToken(), individuals.getClientId(), loginInfo.getAgencyArrayList().get(0));

                } catch (Exception e) {
                    e.printStackTrace();
                    // Sends any failure down the same path as a server failure, so the dialog
                    // closes and an HTTP error alert appears.
                    activityAborted(getString(R.string.http_error));
                }

            }
        });
    }

    @Override
    public void refreshTokenError(String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {

                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    CommonUtils commonUtils = new CommonUtils(activity);
                    commonUtils.showRefreshLogoutDialog(message);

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
     * Inner, non-static class: its constructor reads the fragment's activity field for the
     * inflater, so it must be built after onActivityCreated has set that field.
     */
    class ProgramAdapter extends RecyclerView.Adapter<ProgramAdapter.ViewHolder> {
        Context context;
        int layoutResId;

        LayoutInflater inflater;
        ArrayList<Programs> programs;

        public ProgramAdapter(Context context, int layoutResId, ArrayList<Programs> programs) {
            this.context = context;
            this.layoutResId = layoutResId;
            this.programs = programs;

            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public int getItemCount() {
            return programs.size();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = inflater.inflate(layoutResId, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            try {


                holder.programText.setText(programs.get(position).getProgram());
                holder.providerText.setText(programs.get(position).getProvider());
                holder.startDateText.setText(programs.get(position).getStartDate());


                if (position == (programs.size() - 1)) {

                    holder.divider.setVisibility(View.GONE);
                } else {

                    holder.divider.setVisibility(View.VISIBLE);
                }

            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        /**
         * Looks up the row views once per inflated row, so binding does not search the layout
         * again.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            TextView providerText,
                    programText, startDateText;
            View divider;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);

                try {

                    providerText = itemView.findViewById(R.id.textviewProvider);
                    programText = itemView.findViewById(R.id.textviewProgram);
                    startDateText = itemView.findViewById(R.id.textviewSt_date);
                    divider = itemView.findViewById(R.id.viewDivider);

                } catch (Exception e) {

                    e.printStackTrace();
                }

            }
        }
    }

}
