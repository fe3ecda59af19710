/*
 * Turns JSON response objects into document models: note titles with record statuses, document
 * records, and service plans grouped by therapy type. Each method reads required keys with
 * throwing getters, so a missing or mistyped field raises JSONException. The exception is caught
 * and logged, and the method returns whatever it had built by then.
 */
package com.talbeno.android.everomycareportal.Helper;

import com.talbeno.android.everomycareportal.Model.MyRecords;
import com.talbeno.android.everomycareportal.Model.ServicePlan;
import com.talbeno.android.everomycareportal.domain.DocumentTypes;
import com.talbeno.android.everomycareportal.domain.DocumentTypesMain;
import com.talbeno.android.everomycareportal.domain.RecordStatusModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DocumentJSONParser {

    /**
     * Both lists are attached only after both arrays parse, so any JSONException returns a
     * DocumentTypesMain whose lists were never set.
     */
    public DocumentTypesMain getDocumentTypes(JSONObject respCode) {
        DocumentTypesMain documentTypesMain = new DocumentTypesMain();
        ArrayList<DocumentTypes> arrayListDocumentType = new ArrayList<>();
        ArrayList<RecordStatusModel> arrayListRecordStatusType = new ArrayList<>();
        JSONArray jsonArray;
        try {
            // Here "items" must be a JSON object holding the two arrays, whereas the other two
            // methods expect an array under the same key.
            JSONObject jsonObject = respCode.getJSONObject("items");

            jsonArray = jsonObject.getJSONArray("noteTitleList");
            for (int i = 0; i < jsonArray.length(); i++) {
                DocumentTypes mDocumentTypesItem = new DocumentTypes();
                JSONObject js = jsonArray.getJSONObject(i);
                mDocumentTypesItem.setNoteTitle(js.getString("noteTitle"));
                mDocumentTypesItem.setNoteTitleID(js.getInt("noteTitleID"));
                mDocumentTypesItem.setIndividualReview(js.getInt("individualReview"));
                arrayListDocumentType.add(mDocumentTypesItem);

            }

            jsonArray = jsonObject.getJSONArray("documentNotesStatusTypeList");
            for (int i = 0; i < jsonArray.length(); i++) {
                RecordStatusModel mRecordStatusModelItem = new RecordStatusModel();
                JSONObject js = jsonArray.getJSONObject(i);

                mRecordStatusModelItem.setStatusId(js.getInt("documentNotesStatusTypeID"));
                mRecordStatusModelItem.setStatusType(js.getString("statusType"));
                arrayListRecordStatusType.add(mRecordStatusModelItem);

            }


            documentTypesMain.setArrayListDocumentType(arrayListDocumentType);
            documentTypesMain.setArrayListRecordStatus(arrayListRecordStatusType);

        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return documentTypesMain;
    }

    /**
     * Builds one MyRecords per element of the "items" array. A bad element stops the loop, and the
     * records parsed before it are still returned.
     */
    public ArrayList<MyRecords> getDocuments(JSONObject respCode) {
        ArrayList<MyRecords> arrayListItem = new ArrayList<>();
        JSONArray jsonArray;
        MyRecords mMyRecordsItem;
        try {
            jsonArray = respCode.getJSONArray("items");
            for (int i = 0; i < jsonArray.length(); i++) {
                mMyRecordsItem = new MyRecords();
                JSONObject js = jsonArray.getJSONObject(i);
                mMyRecordsItem.setDocDesc(js.getString("docDesc"));
                mMyRecordsItem.setCategory(js.getString("category"));
                mMyRecordsItem.setStartDate(js.getString("startDate"));
                mMyRecordsItem.setEndDate(js.getString("endDate"));
                mMyRecordsItem.setStatus(js.getString("status"));
                mMyRecordsItem.setDocumentNoteID(js.getInt("documentNoteID"));
                mMyRecordsItem.setIsReviewed(js.getInt("isReviewed"));


                arrayListItem.add(mMyRecordsItem);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return arrayListItem;
    }


    /**
     * Parses items like getDocuments and also marks group headers. mCountHeaderId starts at 0 and
     * rises by one for each therapy type not seen before, so the first group gets id 1 and its
     * first item is the header.
     */
    public ArrayList<ServicePlan> getServicePlan(JSONObject respCode) {
        ArrayList<ServicePlan> arrayListItem = new ArrayList<>();
        ArrayList<String> header = new ArrayList<>();
        JSONArray jsonArray;
        ServicePlan mServicePlanItem;
        try {
            jsonArray = respCode.getJSONArray("items");
            int mCountHeaderId = 0;
            for (int i = 0; i < jsonArray.length(); i++) {
                mServicePlanItem = new ServicePlan();
                JSONObject js = jsonArray.getJSONObject(i);
                mServicePlanItem.setMsC_HPInstanceID(js.getInt("msC_HPInstanceID"));
                mServicePlanItem.setTherapyType(js.getString("therapyType"));
                mServicePlanItem.setStartDate(js.getString("instanceStartDate"));
                mServicePlanItem.setEndDate(js.getString("instanceEndDate"));
                mServicePlanItem.setInstanceType(js.getString("instanceType"));
                mServicePlanItem.setStatus(js.getString("status"));
                mServicePlanItem.setDocumentNoteID(js.getInt("documentNoteID"));
                mServicePlanItem.setIndividualApprovalRequired(js.getBoolean("individualApprovalRequired"));
                mServicePlanItem.setInternalName(js.getString("internalName"));
                mServicePlanItem.setSignedUserName(js.getString("signedUserName"));
                mServicePlanItem.setSignedUserID(js.getInt("signedUserID"));
                mServicePlanItem.setEligibletoReview(js.getInt("eligibletoReview"));
                // A new therapy type starts a new header group
                String therapyType = mServicePlanItem.getTherapyType();
                // A repeated type takes the current counter, not the id its type first received,
                // so ids match groups only when equal types arrive next to each other. A, A, B
                // yields 1, 1, 2 with headers on the first A and on B, but A, B, A gives the last
                // A id 2.
                if (header.contains(therapyType)) {
                    mServicePlanItem.setHeaderId(mCountHeaderId);
                    mServicePlanItem.setHeader(false);
                } else {
                    mCountHeaderId++;
                    header.add(therapyType);
                    mServicePlanItem.setHeaderId(mCountHeaderId);
                    mServicePlanItem.setHeader(true);

                }
                arrayListItem.add(mServicePlanItem);
            }

        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return arrayListItem;
    }


}
