/*
 * A bottom sheet of actions for one invoice: view payments, view history, delete, or cancel. The
 * caller passes a listener, the invoice, and two flags that decide whether the payment and delete
 * rows appear. The view-payments, view-history and delete buttons each close the sheet and then
 * pass the invoice to the matching listener method.
 */
package com.talbeno.android.everomycareportal.bottom_sheet;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talbeno.android.everomycareportal.Model.SDSInvoice;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.ViewDelegates.OnInvoiceBottomSheetClickListener;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class InvoiceMenuBottomSheet extends BottomSheetDialogFragment {
    private OnInvoiceBottomSheetClickListener onInvoiceBottomSheetClickListener;
    /**
     * Read only in onViewCreated. Each flag shows or hides a button together with its paired view.
     */
    private boolean showPayment,showDelete;
    private SDSInvoice sdsInvoice;

    /**
     * For the fragment manager, which recreates a showing sheet through this constructor after a
     * rotation or a restored process; that sheet has no invoice or listener and closes in onCreate.
     */
    public InvoiceMenuBottomSheet() {
    }

    /**
     * Keeps the listener and invoice in fields, not in the arguments bundle, so they last only as
     * long as this instance.
     */
    public InvoiceMenuBottomSheet(OnInvoiceBottomSheetClickListener onInvoiceBottomSheetClickListener, boolean showPayment, boolean showDelete, SDSInvoice sdsInvoice) {
        this.onInvoiceBottomSheetClickListener = onInvoiceBottomSheetClickListener;
        this.showPayment = showPayment;
        this.showDelete = showDelete;
        this.sdsInvoice = sdsInvoice;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here, before the dialog is built, or it has no effect.
        setStyle(BottomSheetDialogFragment.STYLE_NO_TITLE, R.style.BottomDialogStyle);
        if (onInvoiceBottomSheetClickListener == null) {
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The window background is made transparent so that only the inflated layout's own
        // background shows around the sheet.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        @SuppressLint("InflateParams") final View view = inflater.inflate(R.layout.bottom_sheet_invoice_action, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Button buttonViewPayments = view.findViewById(R.id.buttonViewPayments);
        Button buttonCancel = view.findViewById(R.id.cancel_button);
        Button buttonViewHistory = view.findViewById(R.id.buttonViewHistory);
        Button buttonDelete = view.findViewById(R.id.buttonDelete);

        View viewPayment = view.findViewById(R.id.viewPayment);
        View viewDelete = view.findViewById(R.id.viewDelete);

        if(showPayment){
            buttonViewPayments.setVisibility(View.VISIBLE);
            viewPayment.setVisibility(View.VISIBLE);
        }else{
            buttonViewPayments.setVisibility(View.GONE);
            viewPayment.setVisibility(View.GONE);
        }

        if(showDelete){
            buttonDelete.setVisibility(View.VISIBLE);
            viewDelete.setVisibility(View.VISIBLE);
        }else{
            buttonDelete.setVisibility(View.GONE);
            viewDelete.setVisibility(View.GONE);
        }

        // Each action dismisses the sheet before calling the listener, so whatever the listener
        // opens appears while the sheet is already closing.
        buttonViewPayments.setOnClickListener(v->{
            dismiss();
            onInvoiceBottomSheetClickListener.onViewPaymentItemClickListener(sdsInvoice);
        });

        buttonViewHistory.setOnClickListener(v->{
            dismiss();
            onInvoiceBottomSheetClickListener.onViewHistoryItemClickListener(sdsInvoice);
        });

        buttonDelete.setOnClickListener(v->{
            dismiss();
            onInvoiceBottomSheetClickListener.onDeleteInvoiceItemClickListener(sdsInvoice);
        });
        // Cancel only closes the sheet; the listener is not told.
        buttonCancel.setOnClickListener(v->{
            dismiss();
        });
    }
}
