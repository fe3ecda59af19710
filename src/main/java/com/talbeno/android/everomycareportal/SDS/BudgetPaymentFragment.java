/*
 * Shows a client's budget payments, passed in its arguments, as a RecyclerView list, or shows an
 * empty-records message when there are none. onCreateView inflates rootView. onActivityCreated
 * then looks up views in rootView, reads the arguments and attaches the inner adapter, so it
 * relies on onCreateView having run first. The adapter is a non-static inner class: while binding
 * it reads the fragment's activity, commonUtils and budgetSummaryDetailIDs.
 */
package com.talbeno.android.everomycareportal.SDS;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talbeno.android.everomycareportal.Helper.SDSHelper;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.SDSBudgetSummaryDetailIDs;
import com.talbeno.android.everomycareportal.Model.SDSPaidToDetailList;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;

import java.util.ArrayList;

public class BudgetPaymentFragment extends Fragment {
    ViewGroup container = null;
    RecyclerView paymentList = null;
    SDSHelper sdsHelper = null;
    View rootView;
    TextView emptyRecordsTextView = null;
    ClientInfo clientInfo;
    private ArrayList<SDSPaidToDetailList> paidToDetails;
    CommonUtils commonUtils;
    private Activity activity;
    private LinearLayout linearTitlebarHeader;
    /**
     * The adapter reads this while binding to decide whether the paid-to column is shown, so it
     * must be set before rows bind.
     */
    private SDSBudgetSummaryDetailIDs budgetSummaryDetailIDs;
    private ImageButton mBackbutton;
    /**
     * rootView is null until onCreateView runs; an earlier call throws, and the catch leaves all
     * three fields null.
     */
    private void initialization() {
        try {
            paymentList = rootView.findViewById(R.id.payment_list);
            emptyRecordsTextView=rootView.findViewById(R.id.EmptyRecordsTextView);
            linearTitlebarHeader=rootView.findViewById(R.id.linearTitlebar);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static BudgetPaymentFragment newInstance() {
        return new BudgetPaymentFragment();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // The activity is kept so the adapter can get its inflater and onBackPressed can
            // finish the host.
            activity = getActivity();
            initialization();
            commonUtils = new CommonUtils(activity);
            // With no arguments, neither the list nor the empty message has its visibility
            // changed, so the layout's defaults stay.
            if (getArguments() != null) {
                clientInfo = getArguments().getParcelable("INDIVIDUAL_DETAILS");
                paidToDetails = getArguments().getParcelableArrayList("PAYMENT_LIST");
                budgetSummaryDetailIDs = getArguments().getParcelable("SDSBUDGETLIST");
                // A null or empty PAYMENT_LIST hides the list and shows the empty message instead.
                if (paidToDetails != null && paidToDetails.size() > 0) {
                    emptyRecordsTextView.setVisibility(View.GONE);
                    BudgetPaidToAdapter budgetPaidToAdapter = new BudgetPaidToAdapter(activity, R.layout.row_sds_paidto, paidToDetails);
                    // The RecyclerView's own size does not depend on its contents, which lets it
                    // skip relayout of itself when items change.
                    paymentList.setHasFixedSize(true);
                    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity);
                    paymentList.setLayoutManager(layoutManager);
                    paymentList.setAdapter(budgetPaidToAdapter);
                    paymentList.setVisibility(View.VISIBLE);
                } else {
                    emptyRecordsTextView.setVisibility(View.VISIBLE);
                    paymentList.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * This is not a Fragment override and finishes the whole host activity. Before
     * onActivityCreated, activity is null; the resulting exception is caught and nothing happens.
     */
    public void onBackPressed() {
        try {
                activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            rootView = inflater.inflate(R.layout.sds_payment_details_fragment, container, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * It is built only for a non-empty list, so getItemCount always has a list to measure.
     */
    class BudgetPaidToAdapter extends RecyclerView.Adapter<BudgetPaidToAdapter.ViewHolder> {

        Context context;
        int rowLayout;
        ArrayList<SDSPaidToDetailList> paidToDetails;
        LayoutInflater inflater;

        private BudgetPaidToAdapter(Context context, int rowLayout, ArrayList<SDSPaidToDetailList> paidToDetails) {
            try {
                this.context = context;
                this.rowLayout = rowLayout;
                this.paidToDetails = paidToDetails;
                // The inflater comes from the fragment's activity, not from the context argument.
                inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return paidToDetails.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            try {

                holder.paidDateView.setText(paidToDetails.get(position).getPaidDate());
                // When the therapy name matches "FISCAL INTERMEDIARY" (ignoring case), the paid-to
                // field is made INVISIBLE, which hides it but keeps its space in the row. If
                // budgetSummaryDetailIDs is null this throws, and the catch leaves the row with
                // only its paid date set.
                if(budgetSummaryDetailIDs.getDaTherapyName().equalsIgnoreCase("FISCAL INTERMEDIARY"))
                {
                    holder.paidToView.setVisibility(View.INVISIBLE);
                }
                else {
                    holder.paidToView.setText(paidToDetails.get(position).getPaidTo());
                }
                // CommonUtils does the amount formatting; the raw value from the model is never
                // shown.
                String amount =  commonUtils.getFormattedAmount(paidToDetails.get(position).getAmount());
                holder.paidAmountView.setText(amount);
                holder.billingPeriodView.setText(paidToDetails.get(position).getBillingPeriod());
                holder.actualPaidDateView.setText(paidToDetails.get(position).getActualPaidDate());

                // The divider shows under every row but the last. With 3 items, positions 0 and 1
                // show it and position 2 hides it.
                if (position != (paidToDetails.size() - 1)) {
                    holder.dividerView.setVisibility(View.VISIBLE);
                } else {
                    holder.dividerView.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView attaches the row itself; the parent
            // is passed only for layout parameters.
            View view = inflater.inflate(rowLayout, parent, false);
            return new BudgetPaidToAdapter.ViewHolder(view);
        }


        /**
         * The lookups run once per inflated row, so binding a recycled row just sets text and
         * visibility.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            TextView paidToView, paidAmountView, paidDateView,billingPeriodView,actualPaidDateView;
            View dividerView;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                try {
                    paidToView = itemView.findViewById(R.id.textViewPaidTo);
                    paidAmountView = itemView.findViewById(R.id.textViewPaidAmount);
                    paidDateView = itemView.findViewById(R.id.textViewPaidDate);
                    billingPeriodView=itemView.findViewById(R.id.textViewBillingPeriod);
                    actualPaidDateView=itemView.findViewById(R.id.textViewActualPaidDate);
                    dividerView = itemView.findViewById(R.id.viewDivider);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        }
    }
}
