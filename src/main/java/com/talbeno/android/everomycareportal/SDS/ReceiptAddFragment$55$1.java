package com.talbeno.android.everomycareportal.SDS;

/**
 * Runs on the fragment's handler and uploads the JSON object's images with the fetched token.
 */
class ReceiptAddFragment$55$1
        implements Runnable {
    final ReceiptAddFragment$55 this$1;
    final String val$token;

    ReceiptAddFragment$55$1(ReceiptAddFragment$55 receiptAddFragment$55, String s) {
        this$1 = receiptAddFragment$55;
        val$token = s;
    }

    @Override
    public void run() {
        ReceiptAddFragment$55 outer = this$1;
        outer.this$0.requestUploadImages(outer.val$object, val$token);
    }
}
