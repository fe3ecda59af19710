/*
 * Shows a menu of client record sections inside its host activity and opens the matching screen
 * when a row is tapped. The fragment inflates its layout in onCreateView. In onActivityCreated it
 * then captures the activity, binds each row through initialization, reads the client from its
 * arguments, shows or hides the SDS-only rows based on the client's SDS flag, and attaches one
 * click listener per row. Every listener forwards the same client object under the
 * "INDIVIDUAL_DETAILS" key, so the activity and clientInfo fields must be set before any row is
 * tapped.
 */
package com.talbeno.android.everomycareportal.SDS;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.talbeno.android.everomycareportal.Documents.ServicePlanListActivity;
import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.YearlyExpenditure.YearlyExpenditureList_Activity;

public class SdsSummaryFragment extends Fragment {
    private View parentView;
    private ProgressDialog progressDialog = null;
    private Handler mHandler = null;
    private RecyclerView mBillingRecyclerView = null;
    TextView headerText = null;
    Activity activity = null;
    private RelativeLayout mMonthlyExpLayout;
    ImageButton backButton;
    ClientInfo clientInfo;
    RelativeLayout brokerAgreementLayout;
    RelativeLayout budgetDetailsLayout;
    RelativeLayout budgetLayout;
    RelativeLayout brokerDocumentationLayout;
    RelativeLayout servicePlanLayout;
    RelativeLayout summaryNoteLayout;
    RelativeLayout billingSummaryLayout;
    RelativeLayout responseLayout;
    RelativeLayout yearlyLayout;
    RelativeLayout monthlySummaryLayout;
    DatabaseHelper databaseHelper;
    /**
     * Tags the budget detail launch so its result can be told apart from other requests that
     * return to this fragment.
     */
    private static int REQUESTCODE= 1001;
    View rootView;

    /**
     * Looks each row up through the activity, not rootView, so it only finds them once the
     * fragment's view is attached to the activity's hierarchy. That is why it runs from
     * onActivityCreated and not from onCreateView. The ids must also be unique within the whole
     * activity.
     */
    private void initialization() {
        try {
            mMonthlyExpLayout = activity.findViewById(R.id.monthly_exp_layout);
            brokerAgreementLayout= activity.findViewById(R.id.broker_agreement_layout);
            budgetDetailsLayout= activity.findViewById(R.id.budget_details_layout);
            budgetLayout= activity.findViewById(R.id.budget_layout);
            brokerDocumentationLayout= activity.findViewById(R.id.broker_documentationt_layout);
            servicePlanLayout= activity.findViewById(R.id.serviceplan_layout);
            summaryNoteLayout= activity.findViewById(R.id.summary_note);
            billingSummaryLayout= activity.findViewById(R.id.billing_summary_layout);
            responseLayout= activity.findViewById(R.id.response_layout);
            yearlyLayout= activity.findViewById(R.id.yearly_layout);
            monthlySummaryLayout= activity.findViewById(R.id.monthly_summary_layout);
            // The search is scoped to the sds_home view, so only the back button inside that
            // container is bound. If sds_home is absent, the call throws, the earlier assignments
            // are kept, and backButton stays null.
            backButton = activity.findViewById(R.id.sds_home).findViewById(R.id.back_imagebutton);

        } catch (Exception ex) {
            // Failures are only logged. Any field not yet assigned stays null, and its later use
            // in onActivityCreated throws into that method's catch.
            ex.printStackTrace();
        }
    }
    /**
     * Sets no arguments. The caller must supply a Bundle holding the client parcelable under
     * "INDIVIDUAL_DETAILS" before the fragment is shown, or clientInfo stays null.
     */
    public static SdsSummaryFragment newInstance() {
        SdsSummaryFragment fragment = new SdsSummaryFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passes false for attachToRoot because the fragment manager attaches the returned view to
        // the container itself.
        rootView= inflater.inflate(R.layout.fragment_sdssummary, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        try {
            // Captured once and reused by every listener, both as the Intent context and for
            // finish.
            activity = getActivity();
            initialization();
            databaseHelper = new DatabaseHelper(activity);
            if (getArguments() != null) {
                // Yields null when the key is absent, which leaves clientInfo null for the check
                // below.
                clientInfo = getArguments().getParcelable("INDIVIDUAL_DETAILS");
            }
            // Requires a non-null clientInfo. Otherwise the call throws, control jumps to the
            // catch, and no listener is attached, so every row becomes inert. Only a flag of
            // exactly 1 shows the SDS rows. For example, a flag of 0 or 2 hides the same eight
            // rows, and the service plan, response and monthly summary rows keep whatever
            // visibility the layout gives them.
            if(clientInfo.getIsSDSClient() == 1){
                brokerAgreementLayout.setVisibility(View.VISIBLE);
                mMonthlyExpLayout.setVisibility(View.VISIBLE);
                budgetDetailsLayout.setVisibility(View.VISIBLE);
                budgetLayout.setVisibility(View.VISIBLE);
                brokerDocumentationLayout.setVisibility(View.VISIBLE);
                billingSummaryLayout.setVisibility(View.VISIBLE);
                yearlyLayout.setVisibility(View.VISIBLE);
                mMonthlyExpLayout.setVisibility(View.VISIBLE);
                summaryNoteLayout.setVisibility(View.VISIBLE);

            } else {
                brokerAgreementLayout.setVisibility(View.GONE);
                mMonthlyExpLayout.setVisibility(View.GONE);
                budgetDetailsLayout.setVisibility(View.GONE);
                budgetLayout.setVisibility(View.GONE);
                brokerDocumentationLayout.setVisibility(View.GONE);
                billingSummaryLayout.setVisibility(View.GONE);
                yearlyLayout.setVisibility(View.GONE);
                mMonthlyExpLayout.setVisibility(View.GONE);
                summaryNoteLayout.setVisibility(View.GONE);
            }

            // Each listener reads clientInfo when it is clicked, not when it is created, and
            // passes it under the shared key. Plain startActivity is used here, so nothing comes
            // back to this fragment.
            brokerAgreementLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent inte= new Intent(activity, BrokerAgreementActivity.class);
                    inte.putExtra("INDIVIDUAL_DETAILS", clientInfo);
                    startActivity(inte);
                }
            });

            mMonthlyExpLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent inte= new Intent(activity, SdsMonthlyExpenditureActivity.class);
                    inte.putExtra("INDIVIDUAL_DETAILS", clientInfo);
                    startActivity(inte);
                }
            });

            budgetDetailsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent inte= new Intent(activity, SdsBudgetDetailActivity.class);
                    inte.putExtra("INDIVIDUAL_DETAILS", clientInfo);
                    // Unlike the other rows, this launch expects a result. The result returns with
                    // request code 1001 when the detail screen finishes.
                    startActivityForResult(inte,REQUESTCODE);
                }
            });

            budgetLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent inte= new Intent(activity, SdsBudgetListActivity.class);
                    inte.putExtra("INDIVIDUAL_DETAILS", clientInfo);
                    startActivity(inte);
                }
            });

            brokerDocumentationLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent inte= new Intent(activity, BrokerDocumentationActivity.class);
                    inte.putExtra("INDIVIDUAL_DETAILS", clientInfo);
                    startActivity(inte);
                }
            });

            servicePlanLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent inte= new Intent(activity, ServicePlanListActivity.class);
                    inte.putExtra("INDIVIDUAL_DETAILS", clientInfo);
                    startActivity(inte);
                }
            });

            summaryNoteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The summary note row opens the daily note screen with the same client extra.
                    Intent inte= new Intent(activity, DailyNoteActivity.class);
                    inte.putExtra("INDIVIDUAL_DETAILS", clientInfo);
                    startActivity(inte);
                }
            });

            billingSummaryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent inte= new Intent(activity, BillingSummaryListActivity.class);
                    inte.putExtra("INDIVIDUAL_DETAILS", clientInfo);
                    startActivity(inte);
                }
            });

            responseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent inte= new Intent(activity, SdsResponseActivity.class);
                    inte.putExtra("INDIVIDUAL_DETAILS", clientInfo);
                    startActivity(inte);
                }
            });

            yearlyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens a screen from a different package, which reads the client under the
                    // same "INDIVIDUAL_DETAILS" key.
                    Intent inte= new Intent(activity, YearlyExpenditureList_Activity.class);
                    inte.putExtra("INDIVIDUAL_DETAILS", clientInfo);
                    startActivity(inte);
                }
            });

            monthlySummaryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The monthly summary row is not covered by the SDS visibility toggle, so it
                    // stays clickable for every client.
                    Intent inte= new Intent(activity, SdsMonthlySummaryListActivity.class);
                    inte.putExtra("INDIVIDUAL_DETAILS", clientInfo);
                    startActivity(inte);
                }
            });

            // Finishes the host activity rather than popping the fragment, so the whole screen
            // closes and control returns to the previous activity.
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the activity captured at setup, so this relies on that field being
                    // assigned before the click.
                    activity.finish();
                }
            });

        } catch (Exception ex) {
            // Any failure during setup is only logged. Listeners after the failing step are never
            // attached, while those set up before it stay active.
            ex.printStackTrace();

        }

    }

}
