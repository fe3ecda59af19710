/*
 * Carries one vendor record (an id, the owning user's id, a street, city, state and zip, and a
 * display name) between screens as a Parcelable. The Parcel constructor must read the fields in
 * exactly the order writeToParcel writes them: two ints, then five strings. Only the vendor id and
 * display name can be read back through getters; the other fields are set but not read by any code
 * here, apart from being written to the Parcel.
 */
package com.talbeno.android.everomycareportal.Model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A "paid to" vendor of the mileage referential data, shown by its display name.
 */
public class MileageVendorData implements Parcelable {
    private int vendorID;
    private int userID;
    private String address;
    private String city;
    private String state;
    private String zip;
    private String displayName;

    public MileageVendorData() {
    }

    /**
     * Reads the Parcel in the same order writeToParcel writes it. Adding or reordering a field in
     * one of the two methods without the other shifts every later value into the wrong field.
     */
    protected MileageVendorData(Parcel in) {
        vendorID = in.readInt();
        userID = in.readInt();
        address = in.readString();
        city = in.readString();
        state = in.readString();
        zip = in.readString();
        displayName = in.readString();
    }

    /**
     * The framework uses this to rebuild the object when it arrives in a Parcel, for example from
     * an Intent extra or a Bundle argument.
     */
    public static final Creator<MileageVendorData> CREATOR = new Creator<MileageVendorData>() {
        @Override
        public MileageVendorData createFromParcel(Parcel in) {
            return new MileageVendorData(in);
        }

        @Override
        public MileageVendorData[] newArray(int size) {
            return new MileageVendorData[size];
        }
    };

    /**
     * 0 because the contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(vendorID);
        dest.writeInt(userID);
        dest.writeString(address);
        dest.writeString(city);
        dest.writeString(state);
        dest.writeString(zip);
        dest.writeString(displayName);
    }

    public int getVendorID() {
        return vendorID;
    }

    public void setVendorID(int vendorID) {
        this.vendorID = vendorID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
