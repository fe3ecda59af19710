/*
 * Converts an invoice service response into a list of InvoiceServiceModel rows, one per element of
 * its "items" array, added in array order.
 */
package com.talbeno.android.everomycareportal.Helper;

import com.talbeno.android.everomycareportal.Model.InvoiceServiceModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceServerJsonParser {
    public ArrayList<InvoiceServiceModel> getInvoiceServiceList(String json) {
        ArrayList<InvoiceServiceModel> lstInvoiceServiceModel=new ArrayList<>();
        JSONObject jsnobject;
        try {
            jsnobject = new JSONObject(json);
            JSONArray jsonArray = jsnobject.getJSONArray("items");
            if(jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    InvoiceServiceModel objInvoiceModel = new InvoiceServiceModel();
                    JSONObject item = jsonArray.getJSONObject(i);
                    objInvoiceModel.setDate(item.getString("date"));
                    objInvoiceModel.setTimeIn(item.getString("inTime"));
                    objInvoiceModel.setTimeOut(item.getString("outTime"));
                    // noOfHours goes from double to its decimal text to float, so 7.5 becomes
                    // 7.5f. ratePerHour and totalAmount are read as text and parsed. A non-numeric
                    // text throws NumberFormatException, which the JSONException catch below does
                    // not handle, so it reaches the caller.
                    objInvoiceModel.setNoOFHours(Float.valueOf(String.valueOf(item.getDouble("noOfHours"))));
                    objInvoiceModel.setRatePerHour(Float.parseFloat(item.getString("ratePerHour")));
                    objInvoiceModel.setTotalAmountPerDay(Float.parseFloat(item.getString("totalAmount")));
                    // The row's server key id is stored as the service id.
                    objInvoiceModel.setServiceId(item.getInt("id"));
                    lstInvoiceServiceModel.add(objInvoiceModel);
                }
            }
        } catch (JSONException e) {
            // A JSON failure returns the rows already added instead of throwing.
            e.printStackTrace();
        }
        return lstInvoiceServiceModel;
    }
}
