/*
 * Shows the payments linked to one invoice as a list, using data passed in through the fragment's
 * arguments. onCreateView inflates the screen layout, and onActivityCreated then finds the views,
 * reads the client record and the payment list from the arguments, and picks a tablet or phone row
 * layout. A non-empty list is bound to the RecyclerView through the inner
 * AssociatedPaymentAdapter, which holds a reference to that same list. Otherwise an empty-records
 * message replaces the list.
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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talbeno.android.everomycareportal.Helper.SDSHelper;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.SDSBudgetSummaryDetailIDs;
import com.talbeno.android.everomycareportal.Model.SdsInvoicePaymentHistory;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;

import java.util.ArrayList;

public class InvoiceAssociatedPaymentFragment extends Fragment {

    /**
     * Set only by onCreateView, and every view lookup in initialization reads from it, so it must
     * be inflated before onActivityCreated runs.
     */
    View rootView;
    private ImageButton mBackbutton;
    private LinearLayout linearTitlebarHeader;
    ViewGroup container = null;
    RecyclerView recyclerView = null;
    SDSHelper sdsHelper = null;
    private SDSBudgetSummaryDetailIDs budgetSummaryDetailIDs;
    private ArrayList<SdsInvoicePaymentHistory.SdsInvoiceAssociatedPayment> associatedPaymentArrayList;
    TextView emptyRecordsTextView = null;
    /**
     * Chosen in onActivityCreated from the isTablet resource and passed to the adapter, which
     * inflates every row from it.
     */
    private int rowLayout;
    private Activity activity;

    CommonUtils commonUtils;
    private Boolean isTablet;


    ClientInfo clientInfo;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // An inflation error is printed and swallowed, so the method then returns null and the
        // fragment has no view.
        try {
            rootView = inflater.inflate(R.layout.sds_associated_payment_fragment,
                    container, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;

    }

    /**
     * No arguments are attached here, so the caller must call setArguments with the
     * INDIVIDUAL_DETAILS and ASSOCIATED_PAYMENT_LIST keys before the fragment is shown.
     */
    public static InvoiceAssociatedPaymentFragment newInstance() {
        InvoiceAssociatedPaymentFragment fragment = new InvoiceAssociatedPaymentFragment();
        return fragment;
    }

    private void initialization() {
        try {
            this.recyclerView = rootView.findViewById(R.id.payroll_list);
            this.emptyRecordsTextView = rootView.findViewById(R.id.EmptyRecordsTextView);
            linearTitlebarHeader = rootView.findViewById(R.id.linearTitlebar);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            activity = getActivity();
            // Runs before any view is touched below, because the RecyclerView, empty text and
            // header fields are null until it has run.
            initialization();

            commonUtils = new CommonUtils(activity);
            isTablet = getResources().getBoolean(R.bool.isTablet);
            Bundle bundle = getArguments();
            // Without arguments, none of the visibility changes below run, so every view keeps the
            // state its layout file gives it.
            if (bundle != null) {
                clientInfo = getArguments().getParcelable("INDIVIDUAL_DETAILS");

                associatedPaymentArrayList = getArguments().getParcelableArrayList("ASSOCIATED_PAYMENT_LIST");
                // Tablets get their own row layout and show the header bar, while phones hide the
                // header bar.
                if (isTablet) {
                    rowLayout = R.layout.row_invoice_associated_payment_list_tab;
                    linearTitlebarHeader.setVisibility(View.VISIBLE);
                } else {
                    linearTitlebarHeader.setVisibility(View.GONE);
                    rowLayout = R.layout.row_invoice_associated_payment_list;
                }
                // A null list and an empty list are handled alike, so both show only the
                // empty-records message.
                if (associatedPaymentArrayList != null && associatedPaymentArrayList.size() > 0) {
                    emptyRecordsTextView.setVisibility(View.GONE);
                    AssociatedPaymentAdapter associatedPaymentAdapter = new AssociatedPaymentAdapter(activity, rowLayout, associatedPaymentArrayList);
                    // Tells RecyclerView that its own size does not depend on the adapter's
                    // contents, which lets it skip a full relayout when items change.
                    recyclerView.setHasFixedSize(true);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
                    recyclerView.setLayoutManager(linearLayoutManager);
                    recyclerView.setAdapter(associatedPaymentAdapter);
                    recyclerView.setVisibility(View.VISIBLE);

                } else {
                    emptyRecordsTextView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    // Also hides the header on tablets, overriding the VISIBLE set above, so an
                    // empty screen shows no header bar.
                    linearTitlebarHeader.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finishes the whole host activity instead of popping this fragment. Fragments get no back
     * callback of their own, so the host must call this method itself.
     */
    public void onBackPressed() {
        try {

            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class AssociatedPaymentAdapter extends RecyclerView.Adapter<AssociatedPaymentAdapter.ViewHolder> {

        Context context;
        int rowLayoutId;
        LayoutInflater inflater;
        ArrayList<SdsInvoicePaymentHistory.SdsInvoiceAssociatedPayment> associatedPayments;

        /**
         * The inflater is taken from the outer fragment's activity field rather than the context
         * parameter. Here both refer to the same activity.
         */
        private AssociatedPaymentAdapter(Context context, int layout, ArrayList<SdsInvoicePaymentHistory.SdsInvoiceAssociatedPayment> associatedPayments) {
            try {
                this.context = context;
                this.rowLayoutId = layout;
                this.associatedPayments = associatedPayments;
                inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            try {
                // The position indexes straight into the list, and getItemCount keeps it within
                // range.
                holder.dateView.setText(associatedPayments.get(position).getPaymentDate());
                // The amount is prefixed with a dollar sign and a space, so an amount of 12.5
                // shows as "$ 12.5".
                holder.amountView.setText("$ " + associatedPayments.get(position).getAmount());
                holder.typeView.setText(associatedPayments.get(position).getType());

                // The service may send the literal text "null" for a missing document number
                String docId = "";
                // The comparison ignores case, so "NULL" is blanked too. docId starts empty on
                // each bind, so a recycled row never keeps the previous row's number.
                if (associatedPayments.get(position).getDocNumber() != null && !associatedPayments.get(position).getDocNumber().equalsIgnoreCase("null")) {
                    docId = associatedPayments.get(position).getDocNumber();
                }
                holder.docView.setText(docId);

                holder.statusView.setText(associatedPayments.get(position).getStatus());

                holder.billIdView.setText(associatedPayments.get(position).getBillId());

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public int getItemCount() {
            // The list is never null here, because the fragment only builds this adapter for a
            // non-empty list.
            return associatedPayments.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            // Both row layouts must define every id the ViewHolder looks up. Otherwise a setText
            // call during binding throws, the exception is caught and printed, and the rest of
            // that row stays unbound.
            View v = inflater.inflate(rowLayoutId, viewGroup, false);
            return new ViewHolder(v);
        }

        /**
         * Looks up each row's child views once, when the row is inflated, so binding a recycled
         * row does not search the view tree again.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            TextView dateView;
            TextView amountView;
            TextView typeView;

            TextView docView;
            TextView statusView;
            TextView billIdView;
            View dividerView;

            public ViewHolder(View v) {
                super(v);
                try {
                    this.dateView = v.findViewById(R.id.textViewDate);
                    this.amountView = v.findViewById(R.id.textViewAmount);
                    this.typeView = v.findViewById(R.id.textViewType);
                    this.docView = v.findViewById(R.id.textViewDoc);
                    this.statusView = v.findViewById(R.id.textViewStatus);
                    this.billIdView = v.findViewById(R.id.textViewBillId);
                    this.dividerView = v.findViewById(R.id.viewDivider);


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
