/*
 * Shows the billing records for one invoice, passed in the fragment arguments under
 * "ASSOCIATED_BILLING_LIST", as a RecyclerView. onCreateView inflates rootView, and
 * onActivityCreated then finds the views, picks a row layout for tablet or phone and either
 * attaches the adapter or shows the empty-records text. The inner adapter reads the fragment's
 * activity and rowLayout, so both must be set before the adapter is attached. Each row shows the
 * date, the amount prefixed with "$ ", the quantity and the status, and the last row hides its
 * divider.
 */
package com.talbeno.android.everomycareportal.SDS;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talbeno.android.everomycareportal.Helper.SDSHelper;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.SdsInvoicePaymentHistory;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;

import java.util.ArrayList;

public class InvoiceAssociatedBillingFragment extends Fragment {


    /*region Class Objects*/
    public static InvoiceAssociatedBillingFragment newInstance() {
        // Takes no arguments; callers set "INDIVIDUAL_DETAILS" and "ASSOCIATED_BILLING_LIST"
        // through setArguments.
        InvoiceAssociatedBillingFragment fragment = new InvoiceAssociatedBillingFragment();
        return fragment;
    }
    View rootView;
    private Activity activity;
    ClientInfo clientInfo;
    ViewGroup container = null;
    RecyclerView recyclerView = null;
    SDSHelper sdsHelper = null;
    TextView emptyRecordsText = null;
    /**
     * Read by onCreateViewHolder, so it is chosen before the adapter is attached in
     * onActivityCreated.
     */
    private int rowLayout;
    private Boolean isTablet;
    private ArrayList<SdsInvoicePaymentHistory.SdsInvoiceAssociatedBilling> associatedBillingArrayList;
    private LinearLayout linearTitlebarHeader;
    CommonUtils commonUtils;

    /*endregion*/


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            activity = getActivity();
            Resources resources = getResources();
            // isTablet comes from a boolean resource and selects both the row layout and whether
            // the column header shows.
            isTablet = resources.getBoolean(R.bool.isTablet);
            // Relies on rootView already being inflated by onCreateView.
            initialization();
            commonUtils = new CommonUtils(activity);
            // Without arguments, neither the list nor the empty-records text has its visibility
            // changed, so the layout defaults remain.
            if (getArguments() != null) {
                clientInfo = getArguments().getParcelable("INDIVIDUAL_DETAILS");
                associatedBillingArrayList=getArguments().getParcelableArrayList("ASSOCIATED_BILLING_LIST");
                if (isTablet) {
                    rowLayout = R.layout.row_invoice_associated_billing_list_tab;
                    // Only the tablet layout shows the column title bar; phone rows carry no
                    // shared header.
                    linearTitlebarHeader.setVisibility(View.VISIBLE);
                } else {
                    linearTitlebarHeader.setVisibility(View.GONE);
                    rowLayout = R.layout.row_invoice_associated_billing_list;
                }
                // A null or empty list shows the empty-records text and hides the RecyclerView;
                // only a non-empty list gets an adapter.
                if (associatedBillingArrayList != null && associatedBillingArrayList.size()>0) {
                    emptyRecordsText.setVisibility(View.GONE);
                    AssociatedBillingAdapter associatedBillingAdapter = new AssociatedBillingAdapter(activity, associatedBillingArrayList);
                    // The list is fixed for the life of this fragment, so RecyclerView can skip
                    // re-measuring itself when items bind.
                    recyclerView.setHasFixedSize(true);
                    LinearLayoutManager linearManager2 = new LinearLayoutManager(activity);
                    recyclerView.setLayoutManager(linearManager2);
                    recyclerView.setAdapter(associatedBillingAdapter);
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    emptyRecordsText.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*region Private Methods*/
    private void initialization() {
        try {
            // rootView is the view inflated in onCreateView; if that inflation failed, these
            // lookups throw and are only logged.
            recyclerView = rootView.findViewById(R.id.payroll_list);
            emptyRecordsText = rootView.findViewById(R.id.EmptyRecordsTextView);
            linearTitlebarHeader=rootView.findViewById(R.id.linearTitlebar);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            rootView = inflater.inflate(R.layout.sds_associated_billing_fragment, container, false);


        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null when inflation threw, because the catch above leaves rootView unset.
        return rootView;
    }

    /**
     * Not a Fragment callback. When it is called, it closes the whole host activity.
     */
    public void onBackPressed() {
        try {
            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*endregion*/


    class AssociatedBillingAdapter extends RecyclerView.Adapter<AssociatedBillingAdapter.ViewHolder> {


        Context context;
        LayoutInflater inflater;
        ArrayList<SdsInvoicePaymentHistory.SdsInvoiceAssociatedBilling> billingList;

        private AssociatedBillingAdapter(Context context, ArrayList<SdsInvoicePaymentHistory.SdsInvoiceAssociatedBilling> billingList) {
            try {
                this.context = context;
                this.billingList = billingList;
                // The inflater comes from the fragment's activity field, not from the context
                // parameter.
                inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // billingList is non-null here, because the adapter is only built after the null and
            // size checks.
            return billingList.size();
        }


        @Override
        public void onBindViewHolder(ViewHolder viewHolder, final int i) {


            try {
                viewHolder.dateText.setText(billingList.get(i).getBillingDate());
                // The amount is shown as "$ " plus String.valueOf of the value, e.g. 25.5 becomes
                // "$ 25.5".
                viewHolder.amountText.setText("$ "+ String.valueOf(billingList.get(i).getBillingAmount()) );
                viewHolder.quantityText.setText(String.valueOf(billingList.get(i).getBillingQty()));
                viewHolder.statusText.setText(billingList.get(i).getBillingStatus());
                // For a list of 3, only position 2 hides its divider. The else branch matters
                // because recycled rows may arrive with the divider already hidden.
                if(i == (billingList.size()-1))
                {
                    viewHolder.dividerView.setVisibility(View.GONE);
                }else{
                    viewHolder.dividerView.setVisibility(View.VISIBLE);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }


        }



        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflates the tablet or phone row layout chosen in onActivityCreated.
            View itemView = inflater.inflate(rowLayout, parent, false);
            InvoiceAssociatedBillingFragment.AssociatedBillingAdapter.ViewHolder viewHolder = new InvoiceAssociatedBillingFragment.AssociatedBillingAdapter.ViewHolder(itemView);
            return viewHolder;
        }

        class ViewHolder extends RecyclerView.ViewHolder {

          /**
           * Holds the row views looked up once per inflated row, so binding does not search the
           * row again.
           */
          TextView dateText,amountText,quantityText,statusText;
          View dividerView;
            public ViewHolder(View view) {
                super(view);
                try {
                    dateText =  view.findViewById(R.id.textViewDate);
                    amountText =view.findViewById(R.id.textViewAmount);
                    quantityText =  view.findViewById(R.id.textViewQuantity);
                    statusText = view.findViewById(R.id.textViewStatus);
                    dividerView = view.findViewById(R.id.viewDivider);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
