/*
 * Turns JSON response strings into model objects for three kinds of EVV data: a list of device
 * details, a referential bundle of search types and client devices, and a list of fact sheet
 * review records. Each method builds its whole result from one response string and shares no state
 * with the others, so they can be called in any order. All three read their rows from a top-level
 * "items" key. They catch JSONException and return whatever was built before the failure rather
 * than throwing.
 */
package com.talbeno.android.everomycareportal.Helper;

import com.talbeno.android.everomycareportal.Model.EvvDeviceDetail;
import com.talbeno.android.everomycareportal.Model.EvvDevices;
import com.talbeno.android.everomycareportal.Model.EvvFactSheetDetail;
import com.talbeno.android.everomycareportal.Model.EvvReferential;
import com.talbeno.android.everomycareportal.Model.EvvSearchType;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EvvJSONParser {

    /**
     * Expects a body like {"items":[{...}, ...]} with every listed key present in each element,
     * and turns each element into one EvvDeviceDetail in array order. An empty array gives an
     * empty list. A missing or wrongly typed key stops parsing at that element, so the caller gets
     * only the earlier rows: a bad third element yields two entries.
     */
    public ArrayList<EvvDeviceDetail> getEvvDeviceDetail(String responseStr) {
        ArrayList<EvvDeviceDetail> returnDeviceDetail = new ArrayList<>();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(responseStr);
            JSONArray jsonArray = jsonObject.getJSONArray("items");
            if(jsonArray != null && jsonArray.length()>0) {
                for(int i=0;i<jsonArray.length();i++) {
                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                    EvvDeviceDetail evvDeviceDetail = new EvvDeviceDetail();
                    evvDeviceDetail.setEvvClientDeviceID(jsonObj.getInt("evvClientDeviceID"));
                    evvDeviceDetail.setAttestedByUserName(jsonObj.getString("attestedByUserName"));
                    // Both date-times and the address fields are kept as the strings the server
                    // sent; no date parsing happens here.
                    evvDeviceDetail.setAttestedDateTime(jsonObj.getString("attestedDateTime"));
                    evvDeviceDetail.setCity(jsonObj.getString("city"));
                    evvDeviceDetail.setCreatedByUserName(jsonObj.getString("createdByUserName"));
                    evvDeviceDetail.setCreatedDateTime(jsonObj.getString("createdDateTime"));
                    evvDeviceDetail.setDeviceType(jsonObj.getString("deviceType"));
                    evvDeviceDetail.setEvvLocationType(jsonObj.getString("evvLocationType"));
                    evvDeviceDetail.setLocationNickname(jsonObj.getString("locationNickname"));
                    evvDeviceDetail.setSerial(jsonObj.getString("serial"));
                    evvDeviceDetail.setState(jsonObj.getString("state"));
                    evvDeviceDetail.setStreet(jsonObj.getString("street"));
                    evvDeviceDetail.setZip(jsonObj.getString("zip"));
                    evvDeviceDetail.setIsAttested(jsonObj.getInt("isAttested"));
                    returnDeviceDetail.add(evvDeviceDetail);
                }
            }
        } catch (JSONException e) {
            // After a failure the caller gets the list as it stood, so a malformed body and an
            // empty "items" can both come back as an empty list.
            e.printStackTrace();
        }
        return returnDeviceDetail;
    }

    /**
     * Unlike the other two methods, "items" here is an object holding two arrays,
     * evvReferential_Reslt and evvClientDeviceType_Reslt. Each list is attached only after its
     * loop finishes. A failure inside the second array therefore leaves search types set but no
     * device list, and an empty or unparsable body returns an EvvReferential with neither list
     * set.
     */
    public EvvReferential getEvvDeviceList(String responseStr) {
        EvvReferential objEvvReferential = new EvvReferential();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(responseStr);
            JSONObject jsonObject1 = jsonObject.getJSONObject("items");
            if(jsonObject1 != null && jsonObject1.length() > 0) {
                ArrayList<EvvSearchType> lstEvvSearchType = new ArrayList<>();
                 JSONArray jsonArrayEvvReferential = jsonObject1.getJSONArray("evvReferential_Reslt");
                for(int i=0;i < jsonArrayEvvReferential.length(); i++) {
                    JSONObject jsonObj = jsonArrayEvvReferential.getJSONObject(i);
                    EvvSearchType objEvvSearchType = new EvvSearchType();
                    objEvvSearchType.setSearchId(jsonObj.getInt("searchID"));
                    objEvvSearchType.setSearchType(jsonObj.getString("searchType"));
                    lstEvvSearchType.add(objEvvSearchType);
                }
                objEvvReferential.setEvvSearchTypeArrayList(lstEvvSearchType);
                ArrayList<EvvDevices> objEvvDevicesArrayList = new ArrayList<>();
                JSONArray jsonArrayEvvDevicesType = jsonObject1.getJSONArray("evvClientDeviceType_Reslt");
                for(int i= 0; i< jsonArrayEvvDevicesType.length();i++) {
                    JSONObject jsonObjectEvvDevicesType = jsonArrayEvvDevicesType.getJSONObject(i);
                    EvvDevices objEvvDevices = new EvvDevices();
                    // Server keys differ from setter names here: active feeds setIsActive,
                    // nickName feeds setLocationNickname and location feeds setLocationType.
                    objEvvDevices.setDeviceId(jsonObjectEvvDevicesType.getInt("evvClientDeviceID"));
                    objEvvDevices.setClientId(jsonObjectEvvDevicesType.getInt("clientID"));
                    objEvvDevices.setDeviceType(jsonObjectEvvDevicesType.getString("deviceType"));
                    objEvvDevices.setDeviceCode(jsonObjectEvvDevicesType.getString("deviceCode"));
                    objEvvDevices.setIsActive(jsonObjectEvvDevicesType.getInt("active"));
                    objEvvDevices.setLocationNickname(jsonObjectEvvDevicesType.getString("nickName"));
                    objEvvDevices.setLocationType(jsonObjectEvvDevicesType.getString("location"));
                    objEvvDevicesArrayList.add(objEvvDevices);
                }
                objEvvReferential.setEvvDevicesArrayList(objEvvDevicesArrayList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return objEvvReferential;
    }

    /**
     * Same shape and failure rule as getEvvDeviceDetail: one EvvFactSheetDetail per element of
     * "items", with a parse failure returning the rows read so far.
     */
    public ArrayList<EvvFactSheetDetail> getEvvFactSheetDetail(String responseStr) {
        ArrayList<EvvFactSheetDetail> returnFactSheetDetail = new ArrayList<>();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(responseStr);
            JSONArray jsonArray = jsonObject.getJSONArray("items");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                    EvvFactSheetDetail evvFactSheetDetail = new EvvFactSheetDetail();
                    evvFactSheetDetail.setEvvReviewedID(jsonObj.getInt("evvReviewedID"));
                    evvFactSheetDetail.setIsReviewed(jsonObj.getInt("isReviewed"));
                    evvFactSheetDetail.setReviewedby(jsonObj.getString("reviewedby"));
                    evvFactSheetDetail.setUserID(jsonObj.getInt("userID"));
                    evvFactSheetDetail.setReviewedDateTime(jsonObj.getString("reviewedDateTime"));
                    evvFactSheetDetail.setReviewedUser(jsonObj.getString("reviewedUser"));
                    returnFactSheetDetail.add(evvFactSheetDetail);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return returnFactSheetDetail;
    }
}
