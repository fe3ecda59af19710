/*
 * Invoice bottom sheet click callbacks; view payment, delete and view history each receive the
 * SDSInvoice concerned.
 */
package com.talbeno.android.everomycareportal.ViewDelegates;

import com.talbeno.android.everomycareportal.Model.SDSInvoice;

public interface OnInvoiceBottomSheetClickListener {
    void onViewPaymentItemClickListener(SDSInvoice invoice);
    void onDeleteInvoiceItemClickListener(SDSInvoice invoice);
    void onViewHistoryItemClickListener(SDSInvoice invoice);
}
