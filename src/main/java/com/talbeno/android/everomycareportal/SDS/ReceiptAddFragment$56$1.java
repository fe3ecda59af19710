package com.talbeno.android.everomycareportal.SDS;

/**
 * Runs on the fragment's handler and uploads the mileage images for val$data at val$position with
 * the token.
 */
class ReceiptAddFragment$56$1
        implements Runnable {
    final ReceiptAddFragment$56 this$1;
    final String val$token;

    ReceiptAddFragment$56$1(ReceiptAddFragment$56 receiptAddFragment$56, String s) {
        this$1 = receiptAddFragment$56;
        val$token = s;
    }

    @Override
    public void run() {
        ReceiptAddFragment$56 outer = this$1;
        outer.this$0.requestUpload_MileageImages(outer.val$data, outer.val$position, val$token);
    }
}
