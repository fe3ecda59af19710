/*
 * Holds one selected yearly expenditure entry, made of three int ids and two text labels, and
 * passes it between Android components as a Parcelable. The parcel constructor reads the fields in
 * exactly the order writeToParcel writes them: int, String, int, int, String.
 */
package com.talbeno.android.everomycareportal.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class YearlyExpenditureSelectedData implements Parcelable {


    private int therapuID;
    private String therapyType;
    private int budgetMasterID;
    private int sdsItemTypeID;
    private String sdsItemType;

    /**
     * Only CREATOR calls this. If a read here is moved without the same move in writeToParcel,
     * every later value shifts, and a String's bytes could end up read as an int.
     */
    protected YearlyExpenditureSelectedData(Parcel in) {
        therapuID = in.readInt();
        therapyType = in.readString();
        budgetMasterID = in.readInt();
        sdsItemTypeID = in.readInt();
        sdsItemType = in.readString();
    }

    public static final Creator<YearlyExpenditureSelectedData> CREATOR = new Creator<YearlyExpenditureSelectedData>() {
        @Override
        public YearlyExpenditureSelectedData createFromParcel(Parcel in) {
            return new YearlyExpenditureSelectedData(in);
        }

        @Override
        public YearlyExpenditureSelectedData[] newArray(int size) {
            return new YearlyExpenditureSelectedData[size];
        }
    };

    /**
     * Builds an empty object for the setters to fill. The ints stay 0 and the strings stay null,
     * and a null string survives a parcel round trip because writeString and readString both carry
     * null.
     */
    public YearlyExpenditureSelectedData() {

    }

    public int getTherapuID() {
        return therapuID;
    }

    public String getTherapyType() {
        return therapyType;
    }

    public int getBudgetMasterID() {
        return budgetMasterID;
    }

    public int getSdsItemTypeID() {
        return sdsItemTypeID;
    }

    public String getSdsItemType() {
        return sdsItemType;
    }

    public void setTherapuID(int therapuID) {
        this.therapuID = therapuID;
    }

    public void setTherapyType(String therapyType) {
        this.therapyType = therapyType;
    }

    public void setBudgetMasterID(int budgetMasterID) {
        this.budgetMasterID = budgetMasterID;
    }

    public void setSdsItemTypeID(int sdsItemTypeID) {
        this.sdsItemTypeID = sdsItemTypeID;
    }

    public void setSdsItemType(String sdsItemType) {
        this.sdsItemType = sdsItemType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all five fields, so a copy rebuilt through CREATOR holds the same values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(therapuID);
        dest.writeString(therapyType);
        dest.writeInt(budgetMasterID);
        dest.writeInt(sdsItemTypeID);
        dest.writeString(sdsItemType);
    }
}
