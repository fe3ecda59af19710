/*
 * Carries a vendor's id, name, user id and postal address between Android components as a
 * Parcelable. The fields are public as well as having getters and setters, so code can change them
 * directly. writeToParcel and the Parcel constructor share one fixed order: id, name, user id,
 * address, city, state, zip.
 */
package com.talbeno.android.everomycareportal.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class VendorInfo implements Parcelable {

    /**
     * Because these fields are public, direct assignments bypass the setters, which add no checks
     * of their own anyway.
     */
    public int vendorId;
    public String vendorName;
    public int vendorUserId;
    public String vendorAddress;
    public String vendorCity;
    public String vendorState;
    public String vendorZip;

    public VendorInfo(){
    }

    /**
     * Ints and strings alternate at the start: an int, a string, an int, then four strings.
     * Swapping a readInt with a readString would misalign every later value.
     */
    protected VendorInfo(Parcel in) {
        vendorId = in.readInt();
        vendorName = in.readString();
        vendorUserId = in.readInt();
        vendorAddress = in.readString();
        vendorCity = in.readString();
        vendorState = in.readString();
        vendorZip = in.readString();
    }

    /**
     * Static CREATOR used by Android to unparcel VendorInfo objects and allocate arrays of them.
     */
    public static final Creator<VendorInfo> CREATOR = new Creator<VendorInfo>() {
        @Override
        public VendorInfo createFromParcel(Parcel in) {
            return new VendorInfo(in);
        }

        @Override
        public VendorInfo[] newArray(int size) {
            return new VendorInfo[size];
        }
    };

    public String getVendorAddress() {
        return vendorAddress;
    }

    public String getVendorCity() {
        return vendorCity;
    }

    public int getVendorId() {
        return vendorId;
    }

    public String getVendorName() {
        return vendorName;
    }

    public String getVendorState() {
        return vendorState;
    }

    public int getVendorUserId() {
        return vendorUserId;
    }

    public String getVendorZip() {
        return vendorZip;
    }

    public void setVendorAddress(String vendorAddress) {
        this.vendorAddress = vendorAddress;
    }

    public void setVendorCity(String vendorCity) {
        this.vendorCity = vendorCity;
    }

    public void setVendorId(int vendorId) {
        this.vendorId = vendorId;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public void setVendorState(String vendorState) {
        this.vendorState = vendorState;
    }

    public void setVendorUserId(int vendorUserId) {
        this.vendorUserId = vendorUserId;
    }

    public void setVendorZip(String vendorZip) {
        this.vendorZip = vendorZip;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(vendorId);
        parcel.writeString(vendorName);
        parcel.writeInt(vendorUserId);
        parcel.writeString(vendorAddress);
        parcel.writeString(vendorCity);
        parcel.writeString(vendorState);
        parcel.writeString(vendorZip);
    }
}
