/*
 * Groups the reference data used by the mileage screens: lists of therapies, date filters, vendors
 * and status filters, a rate and several int or string settings. The object passes between
 * components as a Parcelable, and each nested list is rebuilt through its element type's CREATOR.
 * Getters return the stored lists themselves rather than copies, so a change made by a caller is
 * seen by every other holder of the same object. writeToParcel and the Parcel constructor must
 * keep the same field order.
 */
package com.talbeno.android.everomycareportal.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MileageReferentialData implements Parcelable {
    /**
     * Lets Android recreate the whole bundle of reference data, including its nested typed lists,
     * from a Parcel.
     */
    public static final Creator<MileageReferentialData> CREATOR = new Creator<MileageReferentialData>() {
        @Override
        public MileageReferentialData createFromParcel(Parcel in) {
            return new MileageReferentialData(in);
        }

        @Override
        public MileageReferentialData[] newArray(int size) {
            return new MileageReferentialData[size];
        }
    };
    /**
     * The three lists start empty for a new instance. The Parcel constructor replaces them,
     * though, and a list that was null when written comes back null.
     */
    public ArrayList<MileageTherapyData> MileageTherapyList = new ArrayList<>();
    public ArrayList<MileageDateFilter> MileageFilterListData = new ArrayList<>();
    public ArrayList<MileageVendorData> MileageVendorList = new ArrayList<>();
    /**
     * The rate is kept as a string; nothing here parses it.
     */
    private String mileageRate;
    /**
     * isTimeRequired, msgAction and mileageCompleteAddressRequired are plain ints; no range or
     * meaning is enforced here.
     */
    private int isTimeRequired;
    private int msgAction;
    private String milesPercentVariant;
    private String mileageTollAndParkingFeeActive;
    private int mileageCompleteAddressRequired;
    /**
     * Unlike the other lists this one has no initialiser, so it is null until it is set or read
     * from a Parcel.
     */
    public ArrayList<MileageStatusFilter> mileageStatusFilters;

    public MileageReferentialData() {
    }

    /**
     * Reads the scalar header first, then four typed lists, then the trailing settings, in
     * writeToParcel's order.
     */
    protected MileageReferentialData(Parcel in) {
        mileageRate = in.readString();
        isTimeRequired = in.readInt();
        msgAction = in.readInt();
        // Each element is rebuilt with MileageTherapyData.CREATOR; a list written as null comes
        // back null rather than empty.
        MileageTherapyList = in.createTypedArrayList(MileageTherapyData.CREATOR);
        MileageFilterListData = in.createTypedArrayList(MileageDateFilter.CREATOR);
        MileageVendorList = in.createTypedArrayList(MileageVendorData.CREATOR);
        // Status filters come back with only their ID and name, because that is all
        // MileageStatusFilter writes.
        mileageStatusFilters = in.createTypedArrayList(MileageStatusFilter.CREATOR);
        milesPercentVariant = in.readString();
        mileageTollAndParkingFeeActive = in.readString();
        mileageCompleteAddressRequired = in.readInt();
    }

    public int getIsTimeRequired() {
        return isTimeRequired;
    }

    public int getMileageCompleteAddressRequired() {
        return mileageCompleteAddressRequired;
    }

    /**
     * Returns the live list; adding or removing items here changes this object's data.
     */
    public ArrayList<MileageDateFilter> getMileageFilterListData() {
        return MileageFilterListData;
    }

    public String getMileageRate() {
        return mileageRate;
    }

    public ArrayList<MileageStatusFilter> getMileageStatusFilters() {
        return mileageStatusFilters;
    }

    public ArrayList<MileageTherapyData> getMileageTherapyList() {
        return MileageTherapyList;
    }

    public String getMileageTollAndParkingFeeActive() {
        return mileageTollAndParkingFeeActive;
    }

    public ArrayList<MileageVendorData> getMileageVendorList() {
        return MileageVendorList;
    }

    public String getMilesPercentVariant() {
        return milesPercentVariant;
    }

    public int getMsgAction() {
        return msgAction;
    }

    public void setIsTimeRequired(int isTimeRequired) {
        this.isTimeRequired = isTimeRequired;
    }

    public void setMileageCompleteAddressRequired(int mileageCompleteAddressRequired) {
        this.mileageCompleteAddressRequired = mileageCompleteAddressRequired;
    }

    /**
     * Stores the caller's list by reference, with no copy and no null check.
     */
    public void setMileageFilterListData(ArrayList<MileageDateFilter> mileageFilterListData) {
        MileageFilterListData = mileageFilterListData;
    }

    public void setMileageRate(String mileageRate) {
        this.mileageRate = mileageRate;
    }

    public void setMileageStatusFilters(ArrayList<MileageStatusFilter> mileageStatusFilters) {
        this.mileageStatusFilters = mileageStatusFilters;
    }

    public void setMileageTherapyList(ArrayList<MileageTherapyData> mileageTherapyList) {
        MileageTherapyList = mileageTherapyList;
    }

    public void setMileageTollAndParkingFeeActive(String mileageTollAndParkingFeeActive) {
        this.mileageTollAndParkingFeeActive = mileageTollAndParkingFeeActive;
    }

    public void setMileageVendorList(ArrayList<MileageVendorData> mileageVendorList) {
        MileageVendorList = mileageVendorList;
    }

    public void setMilesPercentVariant(String milesPercentVariant) {
        this.milesPercentVariant = milesPercentVariant;
    }

    public void setMsgAction(int msgAction) {
        this.msgAction = msgAction;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel constructor reads fields in this same order; a new field must go at the same
     * position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mileageRate);
        dest.writeInt(isTimeRequired);
        dest.writeInt(msgAction);
        dest.writeTypedList(MileageTherapyList);
        dest.writeTypedList(MileageFilterListData);
        dest.writeTypedList(MileageVendorList);
        // May write a null list, since this field is not initialised; the reading side then
        // restores null.
        dest.writeTypedList(mileageStatusFilters);
        dest.writeString(milesPercentVariant);
        dest.writeString(mileageTollAndParkingFeeActive);
        dest.writeInt(mileageCompleteAddressRequired);
    }

}
