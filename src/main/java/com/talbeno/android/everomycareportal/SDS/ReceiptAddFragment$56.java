package com.talbeno.android.everomycareportal.SDS;

import com.talbeno.android.everomycareportal.Helper.CheckTokenExpiry;

import java.util.ArrayList;

class ReceiptAddFragment$56
        implements Runnable
{
    final ReceiptAddFragment this$0;
    final ArrayList val$data;
    final int val$position;

    /**
     * Keeps the fragment, the list and the position for requestUpload_MileageImages. The token
     * lookup uses getActivity(), which returns null once the fragment is detached.
     */
    ReceiptAddFragment$56(ReceiptAddFragment receiptaddfragment, ArrayList arraylist, int i)
    {
        this$0 = receiptaddfragment;
        val$data = arraylist;
        val$position = i;
    }

    @Override
    public void run()
    {
        // Obtain a valid access token, then run the upload through the fragment's handler
        String s = (new CheckTokenExpiry(this$0.getActivity())).getAccessToken();
        this$0.mHandler.post(new ReceiptAddFragment$56$1(this, s));
    }
}
