/*
 * Turns the JSON text of the agency protocol responses into model lists. getFolderList reads
 * folder entries from a top-level "items" array, and getFolderDetailList reads document entries
 * from the "noteTitleDetails_reslt" array inside an "items" object. Neither method throws on bad
 * input: a JSONException is printed and the list built so far is returned.
 */
package com.talbeno.android.everomycareportal.Helper;

import com.talbeno.android.everomycareportal.Model.AgencyProtocolDocumentType;
import com.talbeno.android.everomycareportal.Model.AgencyProtocolDocumentTypeDetail;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgencyProtocolJSONParser {

    /**
     * Each array element needs an int noteTypeID and a string noteType. For example, if the second
     * of three items lacks noteType, the returned list holds only the first; an empty array or a
     * missing items key gives an empty list.
     */
    public ArrayList<AgencyProtocolDocumentType> getFolderList(String jsonData) {
        AgencyProtocolDocumentType agencyProtocolData;
        ArrayList<AgencyProtocolDocumentType> folderList = new ArrayList<>();
        JSONObject jobj = null;
        try {
            jobj = new JSONObject(jsonData);
            JSONArray itemManageFiles = jobj.getJSONArray("items");

            if (itemManageFiles != null && itemManageFiles.length() > 0) {
                for (int i = 0; i < itemManageFiles.length(); i++) {
                    JSONObject jDetail = itemManageFiles.getJSONObject(i);
                    agencyProtocolData = new AgencyProtocolDocumentType();
                    agencyProtocolData.setNoteTypeID(jDetail.getInt("noteTypeID"));
                    agencyProtocolData.setNoteType(jDetail.getString("noteType"));
                    folderList.add(agencyProtocolData);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return folderList;
    }

    /**
     * Here "items" must be an object that holds both the detail array and an int recordID, and
     * errors are handled as in getFolderList.
     */
    public ArrayList<AgencyProtocolDocumentTypeDetail> getFolderDetailList(String jsonData) {
        AgencyProtocolDocumentTypeDetail agencyProtocolData;
        ArrayList<AgencyProtocolDocumentTypeDetail> folderDetailList = new ArrayList<>();
        JSONObject jobj = null;
        try {
            jobj = new JSONObject(jsonData);
            JSONObject jsonObjItem = jobj.getJSONObject("items");
            JSONArray itemManageFiles = jsonObjItem.getJSONArray("noteTitleDetails_reslt");
            if (itemManageFiles != null && itemManageFiles.length() > 0) {
                for (int i = 0; i < itemManageFiles.length(); i++) {
                    JSONObject jDetail = itemManageFiles.getJSONObject(i);
                    agencyProtocolData = new AgencyProtocolDocumentTypeDetail();
                    agencyProtocolData.setNoteTitleID(jDetail.getInt("noteTitleID"));
                    agencyProtocolData.setNoteTitle(jDetail.getString("noteTitle"));
                    agencyProtocolData.setDocumentNoteID(jDetail.getInt("documentNoteID"));
                    agencyProtocolData.setAckStatus(jDetail.getInt("ackStatus"));
                    // recordID is read from the enclosing items object, so every entry in the list
                    // gets the same value.
                    agencyProtocolData.setRecordID(jsonObjItem.getInt("recordID"));
                    agencyProtocolData.setFileFormat(jDetail.getString("fileFormat"));
                    folderDetailList.add(agencyProtocolData);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return folderDetailList;
    }
}
