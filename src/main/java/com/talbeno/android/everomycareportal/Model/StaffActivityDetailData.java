/*
 * Wraps a list of staff activity attachment results; the list starts empty rather than null,
 * though the setter may replace it with any list, including null.
 */
package com.talbeno.android.everomycareportal.Model;

import java.util.ArrayList;

public class StaffActivityDetailData {
    private ArrayList<StaffActivityImageResult> StaffActivityAttachmentList = new ArrayList<>();

    public ArrayList<StaffActivityImageResult> getStaffActivityAttachmentList() {
        return StaffActivityAttachmentList;
    }

    public void setStaffActivityAttachmentList(ArrayList<StaffActivityImageResult> staffActivityAttachmentList) {
        StaffActivityAttachmentList = staffActivityAttachmentList;
    }
}
