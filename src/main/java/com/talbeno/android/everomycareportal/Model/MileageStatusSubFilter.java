/*
 * Plain mutable pair of an integer sub-filter ID and its name, held in MileageStatusFilter's
 * sub-filter list; it is not Parcelable, so it does not travel through that class's Parcel.
 */
package com.talbeno.android.everomycareportal.Model;

public class MileageStatusSubFilter {
    private int pendingSubFilterID;
    private String pendingSubFilterName;

    public int getPendingSubFilterID() {
        return pendingSubFilterID;
    }

    public String getPendingSubFilterName() {
        return pendingSubFilterName;
    }

    public void setPendingSubFilterID(int pendingSubFilterID) {
        this.pendingSubFilterID = pendingSubFilterID;
    }

    public void setPendingSubFilterName(String pendingSubFilterName) {
        this.pendingSubFilterName = pendingSubFilterName;
    }
}
