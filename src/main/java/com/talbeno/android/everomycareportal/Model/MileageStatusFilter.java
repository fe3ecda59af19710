/*
 * Holds one status filter, an ID and a name, with an optional list of sub-filters. Only the ID and
 * the name go through the Parcel: writeToParcel writes them, and the Parcel constructor reads them
 * back in that order. The sub-filter list is set and read only through its accessors and has no
 * initial value.
 */
package com.talbeno.android.everomycareportal.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MileageStatusFilter implements Parcelable {
    /**
     * Starts null and is assigned only through the setter; its elements are not Parcelable.
     */
    private ArrayList<MileageStatusSubFilter> mileageStatusSubFilterArrayList;
    private int pendingFilterID;
    private String pendingFilterName;

    public MileageStatusFilter() {

    }

    /**
     * Reads the ID and then the name; the sub-filter list is not read and stays null on an
     * instance built here.
     */
    protected MileageStatusFilter(Parcel in) {
        pendingFilterID = in.readInt();
        pendingFilterName = in.readString();
    }

    public static final Creator<MileageStatusFilter> CREATOR = new Creator<MileageStatusFilter>() {
        @Override
        public MileageStatusFilter createFromParcel(Parcel in) {
            return new MileageStatusFilter(in);
        }

        @Override
        public MileageStatusFilter[] newArray(int size) {
            return new MileageStatusFilter[size];
        }
    };

    /**
     * May return null when no list has been set.
     */
    public ArrayList<MileageStatusSubFilter> getMileageStatusSubFilterArrayList() {
        return mileageStatusSubFilterArrayList;
    }

    public int getPendingFilterID() {
        return pendingFilterID;
    }

    public String getPendingFilterName() {
        return pendingFilterName;
    }

    public void setMileageStatusSubFilterArrayList(ArrayList<MileageStatusSubFilter> mileageStatusSubFilterArrayList) {
        this.mileageStatusSubFilterArrayList = mileageStatusSubFilterArrayList;
    }

    public void setPendingFilterID(int pendingFilterID) {
        this.pendingFilterID = pendingFilterID;
    }

    public void setPendingFilterName(String pendingFilterName) {
        this.pendingFilterName = pendingFilterName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the ID and then the name, the only state the Parcel constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pendingFilterID);
        dest.writeString(pendingFilterName);
    }
}
