/*
 * Turns JSON array text from the server into lists of rejected-document models:
 * getDocumentRejected gives one entry per document type with its reject count, and
 * getDocumentRejectedCountDetail gives one entry per rejected record. The two methods share no
 * state; each builds a fresh list, fills it in array order and returns it even when parsing stops
 * partway.
 */
package com.talbeno.android.everomycareportal.Helper;

import com.talbeno.android.everomycareportal.Model.DocumentRejectedCountDetailModel;
import com.talbeno.android.everomycareportal.Model.DocumentRejectedListModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DocumentRejectedJSONParser {
    /**
     * result must be a JSON array string. Invalid text gives an empty list. A bad element stops
     * parsing, and earlier elements are kept.
     */
    public ArrayList<DocumentRejectedListModel> getDocumentRejected(String result) {
        // Created before the try, so the caller always gets a list, never null, even when the text
        // is not a JSON array at all.
        ArrayList<DocumentRejectedListModel> arrayListDocumentRejected = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length(); i++) {
                DocumentRejectedListModel mDocumentRejectedModel = new DocumentRejectedListModel();
                JSONObject js = jsonArray.getJSONObject(i);

                mDocumentRejectedModel.setDocumentTag(js.getString("documentTag"));
                mDocumentRejectedModel.setInternalName(js.getString("internalName"));
                // getInt also takes a numeric string such as "3", as org.json coerces it; a
                // missing key or text like "three" throws and ends the loop.
                mDocumentRejectedModel.setRejectCount(js.getInt("rejectCount"));

                // The model is added only after all three reads succeed, so a half-filled entry
                // never reaches the list.
                arrayListDocumentRejected.add(mDocumentRejectedModel);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return arrayListDocumentRejected;
    }

    /**
     * Same contract as getDocumentRejected. daTherapyName is optional and stays null when absent,
     * which the detail screen shows as a generic document label.
     */
    public ArrayList<DocumentRejectedCountDetailModel> getDocumentRejectedCountDetail(String result) {
        ArrayList<DocumentRejectedCountDetailModel> arrayListRejectedDetail = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length(); i++) {
                DocumentRejectedCountDetailModel mRejectedDetail = new DocumentRejectedCountDetailModel();
                JSONObject js = jsonArray.getJSONObject(i);

                mRejectedDetail.setRecordID(js.getString("recordID"));
                mRejectedDetail.setRecordDate(js.getString("recordDate"));
                // isNull is true both for a missing key and for JSON null, so optString only runs
                // when a value exists and turns a number or boolean into text. Example:
                // {"daTherapyName":null} and {} both give null, {"daTherapyName":"Speech"} gives
                // "Speech".
                mRejectedDetail.setDaTherapyName(js.isNull("daTherapyName") ? null : js.optString("daTherapyName", null));

                arrayListRejectedDetail.add(mRejectedDetail);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return arrayListRejectedDetail;
    }
}
