/*
 * Parses raw JSON array text into pending-review models: per-tag summaries with pending counts,
 * and per-record review details. Text that is not a JSON array, or an element missing a required
 * field, raises JSONException, which is logged. The method then returns the items built before the
 * failure, or an empty list.
 */
package com.talbeno.android.everomycareportal.Helper;

import com.talbeno.android.everomycareportal.Model.DocumentPendingReviewDetail;
import com.talbeno.android.everomycareportal.Model.DocumentPendingReviewListModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DocumentPendingReviewJSONParser {
    public ArrayList<DocumentPendingReviewListModel> getDocumentPendingReview(String result) {
        ArrayList<DocumentPendingReviewListModel> arrayListDocumentPendingReview = new ArrayList<>();

        try {
            // Unlike DocumentJSONParser, the input is the whole response text, and that text must
            // itself be the array.
            JSONArray jsonArray = new JSONArray(result);
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {

                    DocumentPendingReviewListModel mDocumentPendingReviewModel = new DocumentPendingReviewListModel();
                    JSONObject js = jsonArray.getJSONObject(i);

                    mDocumentPendingReviewModel.setDocumentTag(js.getString("documentTag"));
                    mDocumentPendingReviewModel.setInternalName(js.getString("internalName"));
                    // getInt also accepts a string holding a number; any other value ends the
                    // loop.
                    mDocumentPendingReviewModel.setPendingCount(js.getInt("pendingCount"));

                    arrayListDocumentPendingReview.add(mDocumentPendingReviewModel);
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return arrayListDocumentPendingReview;
    }

    /**
     * Every key read through a getter is required; only internalTypeName may be absent.
     */
    public ArrayList<DocumentPendingReviewDetail> getDocumentPendingReviewDetail(String result) {
        ArrayList<DocumentPendingReviewDetail> arrayListPendingReviewDetail = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(result);
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {

                    DocumentPendingReviewDetail mDocumentPendingReviewDetail = new DocumentPendingReviewDetail();
                    JSONObject js = jsonArray.getJSONObject(i);

                    mDocumentPendingReviewDetail.setDocumentTagID(js.getInt("documentTagID"));
                    mDocumentPendingReviewDetail.setRecordDate(js.getString("recordDate"));
                    mDocumentPendingReviewDetail.setRecordID(js.getInt("recordID"));
                    mDocumentPendingReviewDetail.setTherapyID(js.getInt("therapyID"));
                    mDocumentPendingReviewDetail.setUserID(js.getInt("userID"));
                    // The therapyType field is stored as the model's program.
                    mDocumentPendingReviewDetail.setProgram(js.getString("therapyType"));
                    mDocumentPendingReviewDetail.setDocumentNoteID(js.getInt("documentNoteID"));
                    mDocumentPendingReviewDetail.setNoteTitleID(js.getInt("noteTitleID"));
                    mDocumentPendingReviewDetail.setUpdateStatus(js.getString("updateStatus"));
                    mDocumentPendingReviewDetail.setInternalName(js.getString("internalName"));
                    mDocumentPendingReviewDetail.setSiteID(js.getInt("siteID"));
                    mDocumentPendingReviewDetail.setMsC_HPInstanceID(js.getInt("msC_HPInstanceID"));
                    mDocumentPendingReviewDetail.setEligibletoReview(js.getInt("eligibletoReview"));
                    // A missing internalTypeName becomes an empty string instead of ending the
                    // loop. A key present with JSON null comes back from getString as the text
                    // "null".
                    mDocumentPendingReviewDetail.setInternalTypeName(js.has("internalTypeName") ? js.getString("internalTypeName") : "");

                    arrayListPendingReviewDetail.add(mDocumentPendingReviewDetail);
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return arrayListPendingReviewDetail;
    }
}
