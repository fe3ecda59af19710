/*
 * Shows one client's care team as a list with sticky headers. onActivityCreated builds the dialog,
 * the Handler and the shared extra map, reads the client from the arguments and starts a token
 * check. When the check reports success, OverviewHelper is asked for the care team. activityDone
 * then copies the list from extra (key mData) into careTeams, which the inner adapter reads
 * directly. Every callback posts to the Handler, so views change on the main thread, and each one
 * needs onActivityCreated to have run first.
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
import com.talbeno.android.everomycareportal.Model.CareTeam;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.Utils.DividerDecoration;
import com.talbeno.android.everomycareportal.Utils.StickyHeaderDecoration;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.RefreshTokenViewDelegates;

import java.util.ArrayList;
import java.util.HashMap;

public class OverViewCareTeamFragment extends Fragment implements CommonViewDelegates, RefreshTokenViewDelegates {
    Handler handler;
    /**
     * Returned by getExtra. activityDone expects the care team list in this map under the key
     * mData.
     */
    HashMap<String, Object> extra;
    ProgressDialog progressDialog;
    RecyclerView recyclerView;
    Activity activity;
    private View view = null;
    StickyCareTeamAdapter stickyCareTeamAdapter;
    private TextView mEmptyTextView;
    OverviewHelper overviewHelper;
    ClientInfo clientInfo;
    DatabaseHelper databaseHelper;
    ViewGroup linearMain;
    CheckTokenExpiry checkTokenExpiry;
    /**
     * The inner adapter reads this list live for its count, headers and rows; each activityDone
     * replaces it.
     */
    ArrayList<CareTeam> careTeams;
    public static OverViewCareTeamFragment newInstance() {
        return new OverViewCareTeamFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        try {
            // Only recyclerView and linearMain come from this view. The empty-state text and the
            // screen header are found through the activity in onActivityCreated.
            view = inflater.inflate(R.layout.fragment_overviewcareteam, container, false);
            recyclerView = view.findViewById(R.id.careteam_list);
            linearMain = view.findViewById(R.id.linearMain);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Builds a new adapter and new decorations over the current careTeams. activityDone calls it
     * only when the list is non-empty.
     */
    private void setadapterforrecycler() {

        try {

            stickyCareTeamAdapter = new StickyCareTeamAdapter(activity);
            DividerDecoration divider = new DividerDecoration.Builder(activity)
                    .setHeight(R.dimen.default_divider_height)
                    .setPadding(R.dimen.default_divider_padding)
                    .setColorResource(R.color.sticky_background)
                    .build();
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            recyclerView.addItemDecoration(divider);

            StickyHeaderDecoration decor = new StickyHeaderDecoration(stickyCareTeamAdapter);
            recyclerView.setAdapter(stickyCareTeamAdapter);
            // Inserted at index 1 of the decoration chain, after the divider at index 0, so
            // headers are drawn after the dividers.
            recyclerView.addItemDecoration(decor, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void activityAborted(final String message) {
        // Posted because the caller may be on another thread. handler stays null until
        // onActivityCreated has run.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    CommonUtils commonUtils = new CommonUtils(activity);

                    // When online, the given message is shown; when offline, the no-network text
                    // replaces it.
                    if (commonUtils.isConnectingToInternet(activity))
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), message);

                    else
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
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

                    // The list area has been INVISIBLE since onActivityCreated and appears only
                    // once data arrives here.
                    linearMain.setVisibility(View.VISIBLE);

                    // Unchecked cast, because extra holds plain Objects. A missing key gives null,
                    // which takes the empty branch below.
                    careTeams = (ArrayList<CareTeam>) extra.get("mData");

                    // Example: a null or empty list shows the empty-state text and hides the list.
                    if (careTeams != null && careTeams.size() > 0) {
                        setadapterforrecycler();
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
    public void activityStopped(final String message) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public HashMap<String, Object> getExtra() {
        return extra;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            overviewHelper = new OverviewHelper(this, getActivity());
            // OverviewHelper above gets getActivity() directly. The helpers and lookups below use
            // this field instead.
            activity = getActivity();
            databaseHelper = new DatabaseHelper(activity);
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(getString(R.string.progress_message));
            // Not cancelable, so the user cannot dismiss the dialog while the token check or the
            // load is running.
            progressDialog.setCancelable(false);
            extra = new HashMap<>();
            handler = new Handler();
            mEmptyTextView = (TextView) activity.findViewById(R.id.EmptyRecordsTextView);
            checkTokenExpiry = new CheckTokenExpiry(this, activity);
            // Without arguments no client is read and no token check starts, so nothing is loaded
            // and the list stays hidden.
            if (getArguments() != null) {
                clientInfo = getArguments().getParcelable("INDIVIDUAL_DETAILS");
                // Starts the chain. On success its callbacks lead to refreshTokenDone and then to
                // the care team request.
                checkTokenExpiry.checkTokenTime();
            }
            TextView clientname = activity.findViewById(R.id.screen_head_TextView);
            clientname.setText(getString(R.string.careteam));
            linearMain.setVisibility(View.INVISIBLE);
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
        } catch (Exception e) {
            e.printStackTrace();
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

                    // When online, a refresh failure offers the logout dialog with the HTTP error
                    // text; when offline, only the no-network alert appears.
                    if (commonUtils.isConnectingToInternet(activity))
                        commonUtils.showRefreshLogoutDialog(getString(R.string.http_error));
                    else
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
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
                    // Uses the first agency of the logged-in user. A missing client or an empty
                    // agency list makes this throw, and the catch reports it through
                    // activityAborted.
                    overviewHelper.getCareTeam(loginInfo.getAccessToken(), clientInfo.getClientId(), loginInfo.getAgencyArrayList().get(0));
                } catch (Exception e) {
                    e.printStackTrace();
                    activityAborted(getString(R.string.http_error));
                }
            }
        });
    }

    @Override
    public void refreshTokenError(final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    CommonUtils commonUtils = new CommonUtils(getActivity());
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


    private String checkNull(String data) {
        // Example: null, "null" and "NULL" all become ""; any other text is returned unchanged.
        return data == null || data.equalsIgnoreCase("null") ? "" : data;
    }

    /**
     * Inner rather than static, so it reads the fragment's careTeams. Headers and rows both index
     * that one list by adapter position.
     */
    public class StickyCareTeamAdapter extends RecyclerView.Adapter<StickyCareTeamAdapter.ViewHolder> implements
            StickyHeaderDecoration.StickyHeaderAdapter<StickyCareTeamAdapter.HeaderHolder> {

        private LayoutInflater mInflater;

        StickyCareTeamAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public long getHeaderId(int position) {

            // Adapter positions match careTeams indexes one to one. The item's header id goes to
            // StickyHeaderDecoration through the StickyHeaderAdapter interface.
            return careTeams.get(position).getcHeaderId();
        }

        @Override
        public StickyCareTeamAdapter.HeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
            View view = mInflater.inflate(R.layout.listheader_bold, parent, false);
            return new StickyCareTeamAdapter.HeaderHolder(view);
        }

        @Override
        public void onBindHeaderViewHolder(StickyCareTeamAdapter.HeaderHolder holder, int position) {
            // The header shows the care team name of the item at this position.
            holder.headerText.setText(careTeams.get(position).getCtName());
        }

        @Override
        public StickyCareTeamAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.row_careteam, parent, false);
            return new StickyCareTeamAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(StickyCareTeamAdapter.ViewHolder holder, final int position) {
            try {
                // Each field is shown after a ": " prefix, and checkNull turns missing values into
                // empty text. Example: a null phone shows just ": ".
                holder.title.setText(": " + checkNull(careTeams.get(position).getCtTitle()));
                holder.phone.setText(": " + checkNull(careTeams.get(position).getCtPhone()));
                holder.program.setText(": " + checkNull(careTeams.get(position).getCtProgram()));
                holder.email.setText(": " + checkNull(careTeams.get(position).getcEmail()));


                // Hides the divider on the last row or when the next row is a header. Example with
                // 3 items: position 2 is last, so it gets GONE; position 0 also gets GONE if item
                // 1 is a header. The size check keeps position + 1 in range.
                if ((position == careTeams.size() - 1) || ((careTeams.size() - 1) > position && (careTeams.get(position + 1).isHeader()))) {

                    holder.divider.setVisibility(View.GONE);
                } else {
                    holder.divider.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // careTeams is non-null here, because the adapter is only created after activityDone
            // has checked the list.
            return careTeams.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            TextView phone;
            TextView email;
            TextView title;
            View divider;
            TextView program;

            public ViewHolder(View itemView) {
                super(itemView);
                try {
                    phone = itemView.findViewById(R.id.textviewPhone);
                    title = itemView.findViewById(R.id.textviewTitle);
                    program = itemView.findViewById(R.id.textviewProgram);
                    email = itemView.findViewById(R.id.textviewemail);
                    divider = itemView.findViewById(R.id.viewDivider);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        class HeaderHolder extends RecyclerView.ViewHolder {
            TextView headerText;

            HeaderHolder(View itemView) {
                super(itemView);
                try {
                    headerText = itemView.findViewById(R.id.list_header_text);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
