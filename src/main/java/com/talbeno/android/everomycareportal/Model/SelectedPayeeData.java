/*
 * Carries a chosen payee's vendor ID, external vendor ID and vendor name between Android
 * components through a Parcel. writeToParcel and the Parcel constructor both use the order vendor
 * ID, external vendor ID, name, which differs from the field declaration order; only the two
 * methods need to agree.
 */
package com.talbeno.android.everomycareportal.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class SelectedPayeeData implements Parcelable {
    private int selectedVendorID;
    private String SelectedVendorName;
    private int selectedExternalVendorID;


    public SelectedPayeeData() {
    }

    /**
     * The ints default to 0 when never set, so an unset payee parcels as two zero IDs and a null
     * name and comes back the same way.
     */
    protected SelectedPayeeData(Parcel in) {
        selectedVendorID = in.readInt();
        selectedExternalVendorID = in.readInt();
        SelectedVendorName = in.readString();
    }

    public static final Creator<SelectedPayeeData> CREATOR = new Creator<SelectedPayeeData>() {
        @Override
        public SelectedPayeeData createFromParcel(Parcel in) {
            return new SelectedPayeeData(in);
        }

        @Override
        public SelectedPayeeData[] newArray(int size) {
            return new SelectedPayeeData[size];
        }
    };

    public int getSelectedExternalVendorID() {
        return selectedExternalVendorID;
    }

    public int getSelectedVendorID() {
        return selectedVendorID;
    }

    public String getSelectedVendorName() {
        return SelectedVendorName;
    }

    public void setSelectedExternalVendorID(int selectedExternalVendorID) {
        this.selectedExternalVendorID = selectedExternalVendorID;
    }

    public void setSelectedVendorID(int selectedVendorID) {
        this.selectedVendorID = selectedVendorID;
    }

    /**
     * Assigns the capitalised field SelectedVendorName; the parameter starts lowercase, so no
     * this. prefix is needed.
     */
    public void setSelectedVendorName(String selectedVendorName) {
        SelectedVendorName = selectedVendorName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(selectedVendorID);
        dest.writeInt(selectedExternalVendorID);
        dest.writeString(SelectedVendorName);
    }
}
