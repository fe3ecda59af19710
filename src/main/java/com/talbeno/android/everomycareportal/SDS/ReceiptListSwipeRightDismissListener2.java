/*
 * Touch listener that closes the receipt list fragment's filterDialog on a right swipe; the
 * fragment serves as the outer instance for the inner OnSwipeTouchListener base and is kept for
 * the dismiss call.
 */
package com.talbeno.android.everomycareportal.SDS;

import android.content.Context;

class ReceiptListSwipeRightDismissListener2 extends ReceiptListFragment.OnSwipeTouchListener {
    final  ReceiptListFragment receiptListFragment;

    ReceiptListSwipeRightDismissListener2(ReceiptListFragment receiptListFragment1, Context context) {
        receiptListFragment1.super(context);
        this.receiptListFragment=receiptListFragment1;
    }

    @Override
    public void onSwipeRight() {
        receiptListFragment.filterDialog.dismiss();
    }

}
