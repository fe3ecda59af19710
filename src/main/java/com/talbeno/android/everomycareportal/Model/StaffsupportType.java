/*
 * Describes a staff support type by name, code, numeric id and a prompt count, and carries it
 * across components as a Parcelable. writeToParcel writes promptCount first, then the name, code
 * and id, and the Parcel constructor reads them in that same order. Keeping the two methods in
 * step is the rule to hold when adding fields.
 */
package com.talbeno.android.everomycareportal.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class StaffsupportType implements Parcelable {

    private String staffSupportName;
    private String staffSupportTypeCode;
    private int staffSupportTypeID;
    private int promptCount;

    public StaffsupportType(){

    }
    /**
     * The order here is promptCount, name, code, id, which differs from the declaration order
     * above; it must follow writeToParcel, not the fields.
     */
    protected StaffsupportType(Parcel in) {
        promptCount = in.readInt();
        staffSupportName = in.readString();
        staffSupportTypeCode = in.readString();
        staffSupportTypeID = in.readInt();
    }

    /**
     * Android looks up this public static CREATOR to rebuild instances from a Parcel; newArray
     * only allocates, leaving every entry null.
     */
    public static final Creator<StaffsupportType> CREATOR = new Creator<StaffsupportType>() {
        @Override
        public StaffsupportType createFromParcel(Parcel in) {
            return new StaffsupportType(in);
        }

        @Override
        public StaffsupportType[] newArray(int size) {
            return new StaffsupportType[size];
        }
    };

    public int getPromptCount() {
        return promptCount;
    }

    public String getStaffSupportName() {
        return staffSupportName;
    }

    public String getStaffSupportTypeCode() {
        return staffSupportTypeCode;
    }

    public int getStaffSupportTypeID() {
        return staffSupportTypeID;
    }

    public void setPromptCount(int promptCount) {
        this.promptCount = promptCount;
    }

    public void setStaffSupportName(String staffSupportName) {
        this.staffSupportName = staffSupportName;
    }

    public void setStaffSupportTypeCode(String staffSupportTypeCode) {
        this.staffSupportTypeCode = staffSupportTypeCode;
    }

    public void setStaffSupportTypeID(int staffSupportTypeID) {
        this.staffSupportTypeID = staffSupportTypeID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(promptCount);
        parcel.writeString(staffSupportName);
        parcel.writeString(staffSupportTypeCode);
        parcel.writeInt(staffSupportTypeID);
    }
}
