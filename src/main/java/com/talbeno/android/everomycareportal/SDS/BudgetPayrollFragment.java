/*
 * Shows a client's pending payroll entries, passed in its arguments, in a RecyclerView, or shows
 * an empty-records message. The isTablet resource flag decides both the row layout and how each
 * row is bound. Tablets use a row with a separate header bar, while phones hide the header and put
 * ": " before each value. onCreateView must inflate rootView before onActivityCreated looks up
 * views in it. isTablet and commonUtils are fragment fields that the inner adapter reads while
 * binding.
 */
package com.talbeno.android.everomycareportal.SDS;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talbeno.android.everomycareportal.Helper.SDSHelper;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.SDSPayrollPending;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;

import java.util.ArrayList;

public class BudgetPayrollFragment extends Fragment {
    ViewGroup container = null;
    RecyclerView payrollList = null;
    SDSHelper sdsHelper = null;
    View rootView;
    TextView emptyRecordsTextView = null;
    ClientInfo clientInfo;
    private ArrayList<SDSPayrollPending> paidToDetails;
    /**
     * Chosen in onActivityCreated from isTablet and handed to the adapter, so the rows and the
     * header bar always match the same device mode.
     */
    private int rowLayout;
    CommonUtils commonUtils;
    private Activity activity;
    /**
     * Read from resources, so it can differ by device configuration. The adapter unboxes it while
     * binding, so it must be set before the adapter exists.
     */
    private Boolean isTablet;
    private LinearLayout linearTitlebarHeader;
    /**
     * This depends on rootView from onCreateView; if that is missing, the exception is caught and
     * all three fields stay null.
     */
    private void initialization() {
        try {
            payrollList = rootView.findViewById(R.id.payroll_list);
            emptyRecordsTextView = rootView.findViewById(R.id.EmptyRecordsTextView);
            linearTitlebarHeader = rootView.findViewById(R.id.linearTitlebar);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static BudgetPayrollFragment newInstance() {
        return new BudgetPayrollFragment();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            activity = getActivity();
            // It is read before initialization and before the adapter is created, so every later
            // branch sees a value.
            isTablet=getResources().getBoolean(R.bool.isTablet);
            initialization();
            commonUtils = new CommonUtils(activity);
            if (getArguments() != null) {
                clientInfo = getArguments().getParcelable("INDIVIDUAL_DETAILS");
                paidToDetails = getArguments().getParcelableArrayList("PAYROLL_LIST");
                // The header bar only makes sense beside the tablet row layout; phone rows carry
                // their own separators, so the header is hidden there.
                if(isTablet)
                {
                    rowLayout=R.layout.row_sds_payroll;
                    linearTitlebarHeader.setVisibility(View.VISIBLE);
                }
                else {
                    rowLayout=R.layout.row_sds_payroll_mobile;
                    linearTitlebarHeader.setVisibility(View.GONE);
                }
                // The header ends up visible only when both the device is a tablet and there is at
                // least one entry. An empty or null PAYROLL_LIST hides both the list and the
                // header, on any device.
                if (paidToDetails != null && paidToDetails.size() > 0) {
                    emptyRecordsTextView.setVisibility(View.GONE);
                    BudgetPaidToAdapter budgetPaidToAdapter = new BudgetPaidToAdapter(activity, rowLayout, paidToDetails);
                    payrollList.setHasFixedSize(true);
                    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity);
                    payrollList.setLayoutManager(layoutManager);
                    payrollList.setAdapter(budgetPaidToAdapter);
                    payrollList.setVisibility(View.VISIBLE);
                    if(isTablet) {
                        linearTitlebarHeader.setVisibility(View.VISIBLE);
                    }else
                        linearTitlebarHeader.setVisibility(View.GONE);
                } else {
                    emptyRecordsTextView.setVisibility(View.VISIBLE);
                    payrollList.setVisibility(View.GONE);
                    linearTitlebarHeader.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * This is not a Fragment override and finishes the host activity; if it is called before
     * onActivityCreated, the null activity throws and the catch swallows it.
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
            rootView = inflater.inflate(R.layout.sds_payroll_details_fragment, container, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * It shares its name with the payment screen's adapter but binds SDSPayrollPending rows, and
     * it takes its formatting and layout mode from the enclosing fragment.
     */
    class BudgetPaidToAdapter extends RecyclerView.Adapter<BudgetPaidToAdapter.ViewHolder> {

        Context context;
        int rowLayout;
        ArrayList<SDSPayrollPending> payrollDetails;
        LayoutInflater inflater;

        private BudgetPaidToAdapter(Context context, int rowLayout, ArrayList<SDSPayrollPending> payrollDetails) {
            try {
                this.context = context;
                this.rowLayout = rowLayout;
                this.payrollDetails = payrollDetails;
                // The inflater comes from the fragment's activity field, which onActivityCreated
                // sets before building this adapter.
                inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // It is created only for a non-empty list, so the list here is never null.
            return payrollDetails.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            try {
                // Tablet rows show bare values under the shared header. Phone rows put ": " before
                // each value because each row carries its own labels. For example, a pay period of
                // "Week 1" shows as ": Week 1" on a phone.
                if(isTablet) {
                    holder.payPeriodView.setText(payrollDetails.get(position).getPayPeriod());
                    holder.paidToView.setText(payrollDetails.get(position).getPaidTo());
                    String amount = commonUtils.getFormattedAmount(payrollDetails.get(position).getAmount());
                    holder.paidAmountView.setText(amount);
                    // A status that is null or the literal text "null" (any case) shows as blank
                    // on a tablet; on a phone only the ": " prefix remains.
                    if (payrollDetails.get(position).getStatus()!=null&&!payrollDetails.get(position).getStatus().equalsIgnoreCase("null")) {
                        holder.statusView.setText(payrollDetails.get(position).getStatus());
                    }
                    else {
                        holder.statusView.setText("");
                    }
                }else {
                    String strextra= ": ";
                    holder.payPeriodView.setText(strextra+payrollDetails.get(position).getPayPeriod());
                    holder.paidToView.setText(strextra+payrollDetails.get(position).getPaidTo());
                    String amount = commonUtils.getFormattedAmount(payrollDetails.get(position).getAmount());
                    holder.paidAmountView.setText(strextra+amount);
                    if (payrollDetails.get(position).getStatus()!=null&&!payrollDetails.get(position).getStatus().equalsIgnoreCase("null")) {
                        holder.statusView.setText(strextra+payrollDetails.get(position).getStatus());
                    }
                    else {
                        holder.statusView.setText(strextra);
                    }
                }

                // Every row except the last gets a divider; with 2 items, position 0 shows one and
                // position 1 does not.
                if (position != (payrollDetails.size() - 1)) {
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
            // rowLayout matches the layout chosen in onActivityCreated, so the view IDs looked up
            // in ViewHolder exist in both the tablet and the phone rows.
            View view = inflater.inflate(rowLayout, parent, false);
            return new BudgetPaidToAdapter.ViewHolder(view);
        }


        class ViewHolder extends RecyclerView.ViewHolder {
            TextView paidToView, paidAmountView, payPeriodView,statusView;
            View dividerView;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                try {
                    paidToView = itemView.findViewById(R.id.textViewPaidTo);
                    paidAmountView = itemView.findViewById(R.id.textViewPaidAmount);
                    payPeriodView = itemView.findViewById(R.id.textViewPayPeriod);
                    statusView = itemView.findViewById(R.id.textViewStatus);
                    dividerView = itemView.findViewById(R.id.viewDivider);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        }
    }
}
