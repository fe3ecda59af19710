/*
 * Turns three kinds of JSON server replies into staff activity fee model objects: a list of fee
 * entries, reference data for searching, and the attachments of one activity. Each method expects
 * the payload under an "items" object and reads named arrays from it. All three catch any
 * exception, print it and return what was built so far instead of throwing, so malformed input
 * yields an empty or partly filled result. The list method also sorts entries by date and marks
 * the first entry of each date as a group header.
 */
package com.talbeno.android.everomycareportal.Helper;

import com.talbeno.android.everomycareportal.Model.StaffActivityDetailData;
import com.talbeno.android.everomycareportal.Model.StaffActivityFeeListData;
import com.talbeno.android.everomycareportal.Model.StaffActivityImageResult;
import com.talbeno.android.everomycareportal.Model.StaffActivityReferentialData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONObject;

public class StaffActivityFeeJSONParser {

    /**
     * Takes the whole response text; each element of "staffActivityList_Reslt" becomes one entry.
     * A failure mid-array returns the entries added so far, unsorted and without header marks.
     */
    public ArrayList<StaffActivityFeeListData> getStaffActivityListData(String response) {
        ArrayList<StaffActivityFeeListData> mStaffActivityFeeListData = new ArrayList<>();
        try {
            JSONObject jsonObj = new JSONObject(response);
            JSONObject itemsObj = jsonObj.getJSONObject("items");
            JSONArray jsonArray = itemsObj.getJSONArray("staffActivityList_Reslt");
            for (int i = 0; i < jsonArray.length(); i++) {
                StaffActivityFeeListData d = new StaffActivityFeeListData();
                JSONObject json_obj = jsonArray.getJSONObject(i);
                d.setStaffActivityID(json_obj.getInt("staffActivityID"));
                d.setActivityDate(json_obj.getString("activityDate"));
                d.setDescription(json_obj.getString("description"));
                d.setAmount(json_obj.getString("amount"));
                d.setTherapyID(json_obj.getInt("therapyID"));
                d.setTherapyType(json_obj.getString("therapyType"));
                d.setRejectedBy(json_obj.getString("rejectedBy"));
                d.setParentComment(json_obj.getString("parentComment"));
                d.setStaffAcknowledged(json_obj.getString("staffAcknowledged"));
                d.setNotes(json_obj.getString("notes"));
                d.setPaidtoID(json_obj.getString("paidtoID"));
                d.setDisplayName(json_obj.getString("displayName"));
                d.setAttachmentNo(json_obj.getString("attachmentNo"));
                d.setCommentStatus(json_obj.getString("commentStatus"));
                d.setStatus(json_obj.getString("status"));
                d.setIsEdited(json_obj.getInt("isEdited"));
                d.setStaffActivityClientID(json_obj.getInt("staffActivityClientID"));
                d.setParentReviewed(json_obj.getString("parentReviewed"));
                d.setCurrentStatus(json_obj.getString("currentStatus"));
                d.setExportedBatchNo(json_obj.getInt("exportedBatchNo"));
                d.setIsEditable(json_obj.getInt("isEditable"));
                mStaffActivityFeeListData.add(d);
            }

            // Orders by activityDate using plain string comparison, so the order follows the text
            // of whatever date format the server sends. Entries with a null date compare equal to
            // everything.
            Collections.sort(mStaffActivityFeeListData, new Comparator<StaffActivityFeeListData>() {
                public int compare(StaffActivityFeeListData lhs, StaffActivityFeeListData rhs) {
                    if (lhs.getActivityDate()!=null && rhs.getActivityDate()!=null) {
                        return lhs.getActivityDate().compareTo(rhs.getActivityDate());
                    }else {
                        return 0;
                    }
                }
            });
            // When no date is null, equal dates sit together after sorting, so each new date
            // starts a group: headerId goes up by one and that entry becomes the header. For dates
            // A, A, B the entries get (header, 1), (not header, 1), (header, 2).
            ArrayList<String> dateList = new ArrayList<>();
            // Starts at 0 and is incremented before first use, so group ids begin at 1.
            int headerId = 0;
            for (int i = 0; i < mStaffActivityFeeListData.size(); i++) {
                // contains compares with equals, so two dates share a group only when their text
                // matches exactly.
                if (dateList.contains(mStaffActivityFeeListData.get(i).getActivityDate())) {
                    mStaffActivityFeeListData.get(i).setHeader((Boolean.FALSE));
                    mStaffActivityFeeListData.get(i).setHeaderId(headerId);
                } else {
                    headerId = headerId + 1;
                    mStaffActivityFeeListData.get(i).setHeader((Boolean.TRUE));
                    mStaffActivityFeeListData.get(i).setHeaderId(headerId);
                    dateList.add(mStaffActivityFeeListData.get(i).getActivityDate());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return mStaffActivityFeeListData;
    }

    /**
     * Reads three arrays from "items": search types, filter strings and vendors. The lists are
     * attached to refData only after all three parse, so any failure returns refData with none of
     * them set.
     */
    public StaffActivityReferentialData getStaffActivityRefData(String response) {
        StaffActivityReferentialData refData = new StaffActivityReferentialData();
        try {
            JSONObject jsonObj = new JSONObject(response);
            JSONObject itemsObj = jsonObj.getJSONObject("items");
            JSONArray jsonArray = itemsObj.getJSONArray("searchType_Reslt");
            ArrayList<StaffActivityReferentialData.StaffActivitySearchTypes> searchTypeList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                StaffActivityReferentialData searchTypes = new StaffActivityReferentialData();
                // StaffActivitySearchTypes is an inner class and needs an enclosing instance,
                // which is why a separate StaffActivityReferentialData is created for each
                // element.
                StaffActivityReferentialData.StaffActivitySearchTypes staffActivitySearchTypes =searchTypes.new StaffActivitySearchTypes();
                JSONObject json_obj = jsonArray.getJSONObject(i);
                staffActivitySearchTypes.setFilterID(json_obj.getInt("filterID"));
                staffActivitySearchTypes.setFiltername(json_obj.getString("filtername"));
                searchTypeList.add(staffActivitySearchTypes);
            }
            JSONArray jsonArray1 = itemsObj.getJSONArray("sdsFilter_Reslt");
            ArrayList<String> filterArrayList = new ArrayList<>();
            for (int i = 0; i < jsonArray1.length(); i++) {
                JSONObject json_obj = jsonArray1.getJSONObject(i);
                // Only the "filter" string of each element is kept.
                filterArrayList.add(json_obj.getString("filter"));
            }


            JSONArray jsonArray2 = itemsObj.getJSONArray("staffActivityVendorList_Reslt");
            ArrayList<StaffActivityReferentialData.StaffActivityVendors> staffActivityVendors = new ArrayList<>();
            for (int i = 0; i < jsonArray2.length(); i++) {
                StaffActivityReferentialData vendors = new StaffActivityReferentialData();
                StaffActivityReferentialData.StaffActivityVendors vendor =vendors. new StaffActivityVendors();
                JSONObject json_obj = jsonArray2.getJSONObject(i);
                vendor.setDisplayName(json_obj.getString("displayName"));
                vendor.setCity(json_obj.getString("city"));
                vendor.setAddress(json_obj.getString("address"));
                vendor.setState(json_obj.getString("state"));
                vendor.setVendorID(json_obj.getInt("vendorID"));
                vendor.setUserID(json_obj.getInt("userID"));
                vendor.setZip(json_obj.getString("zip"));
                staffActivityVendors.add(vendor);
            }
            refData.setSearchTypeList(searchTypeList);
            refData.setVendorList(staffActivityVendors);
            refData.setFilterArrayList(filterArrayList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return refData;
    }


    /**
     * Builds one StaffActivityImageResult per element of "staffActivityImage_Reslt". The list is
     * attached only when the whole array parses, so on failure the returned object has no
     * attachment list set.
     */
    public StaffActivityDetailData getStaffActivityDetailData(String response) {
        StaffActivityDetailData staffActivityDetailData = new StaffActivityDetailData();
        ArrayList<StaffActivityImageResult> fileNameResults = new ArrayList<>();
        try {
            JSONObject jsonObj = new JSONObject(response);
            JSONObject itemsObj = jsonObj.getJSONObject("items");
            JSONArray jsonArray = itemsObj.getJSONArray("staffActivityImage_Reslt");
            for (int i = 0; i < jsonArray.length(); i++) {
                StaffActivityImageResult detailData = new StaffActivityImageResult();
                JSONObject json_obj = new JSONObject();
                json_obj = jsonArray.getJSONObject(i);
                detailData.setDocDesc(json_obj.getString("docDesc"));
                detailData.setFileName(json_obj.getString("fileName"));
                detailData.setDocumentNoteID(json_obj.getInt("documentNoteID"));
                fileNameResults.add(detailData);
            }
            staffActivityDetailData.setStaffActivityAttachmentList(fileNameResults);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return staffActivityDetailData;
    }
}
