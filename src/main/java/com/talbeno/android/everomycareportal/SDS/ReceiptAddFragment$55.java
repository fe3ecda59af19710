package com.talbeno.android.everomycareportal.SDS;

import com.talbeno.android.everomycareportal.Helper.CheckTokenExpiry;

import org.json.JSONObject;

class ReceiptAddFragment$55
        implements Runnable
{
    final ReceiptAddFragment this$0;
    final JSONObject val$object;

    /**
     * Keeps the fragment and the JSON payload that is later handed to requestUploadImages. The
     * token lookup uses getActivity(), which returns null once the fragment is detached.
     */
    ReceiptAddFragment$55(ReceiptAddFragment receiptaddfragment, JSONObject jsonobject)
    {
        this$0 = receiptaddfragment;
        val$object = jsonobject;
    }

    @Override
    public void run()
    {
        // Obtain a valid access token, then run the upload through the fragment's handler
        String s = (new CheckTokenExpiry(this$0.getActivity())).getAccessToken();
        this$0.mHandler.post(new ReceiptAddFragment$55$1(this, s));
    }
}
