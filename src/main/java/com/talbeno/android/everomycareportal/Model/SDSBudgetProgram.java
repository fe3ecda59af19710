/*
 * Carries one budget program entry between Android components as a Parcelable. Its fields are
 * public and also have getters and setters. writeToParcel writes int, int, four strings, then int,
 * and the protected constructor reads the same sequence back; the two must change together.
 */
package com.talbeno.android.everomycareportal.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class SDSBudgetProgram implements Parcelable {

    /**
     * Public fields can be set directly without the setters, so no accessor is the only way in.
     */
    public int pgmTherapyId;
    public int pgmDaTherapyId;
    public String pgmDaTherapyName;
    public String pgmCategory;
    public String pgmTherapyType;
    /**
     * A raw string carried through the parcel unchanged; no date format is applied.
     */
    public String billingDate;
    /**
     * An int flag written last and read last; it reads 0 when the no-argument constructor is used.
     */
    public int isEditable;

    /**
     * The string reads match the order of the writeString calls exactly, so swapping two of them
     * would silently exchange values of the same type.
     */
    protected SDSBudgetProgram(Parcel in) {
        pgmTherapyId = in.readInt();
        pgmDaTherapyId = in.readInt();
        pgmDaTherapyName = in.readString();
        pgmCategory = in.readString();
        pgmTherapyType = in.readString();
        billingDate = in.readString();
        isEditable = in.readInt();
    }

    /**
     * Needed by the Parcelable contract so the platform can rebuild single objects and arrays from
     * a Parcel.
     */
    public static final Creator<SDSBudgetProgram> CREATOR = new Creator<SDSBudgetProgram>() {
        @Override
        public SDSBudgetProgram createFromParcel(Parcel in) {
            return new SDSBudgetProgram(in);
        }

        @Override
        public SDSBudgetProgram[] newArray(int size) {
            return new SDSBudgetProgram[size];
        }
    };

    /**
     * Leaves the ints at 0 and the strings null until they are assigned.
     */
    public SDSBudgetProgram() {

    }
    public String getBillingDate() {
        return billingDate;
    }
    public int getIsEditable() {
        return isEditable;
    }
    public String getPgmCategory() {
        return pgmCategory;
    }
    public int getPgmDaTherapyId() {
        return pgmDaTherapyId;
    }
    public String getPgmDaTherapyName() {
        return pgmDaTherapyName;
    }
    public int getPgmTherapyId() {
        return pgmTherapyId;
    }
    public String getPgmTherapyType() {
        return pgmTherapyType;
    }
    public void setBillingDate(String billingDate) {
        this.billingDate = billingDate;
    }
    public void setIsEditable(int isEditable) {
        this.isEditable = isEditable;
    }
    public void setPgmCategory(String pgmCategory) {
        this.pgmCategory = pgmCategory;
    }
    public void setPgmDaTherapyId(int pgmDaTherapyId) {
        this.pgmDaTherapyId = pgmDaTherapyId;
    }
    public void setPgmDaTherapyName(String pgmDaTherapyName) {
        this.pgmDaTherapyName = pgmDaTherapyName;
    }
    public void setPgmTherapyId(int pgmTherapyId) {
        this.pgmTherapyId = pgmTherapyId;
    }
    public void setPgmTherapyType(String pgmTherapyType) {
        this.pgmTherapyType = pgmTherapyType;
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields are file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pgmTherapyId);
        dest.writeInt(pgmDaTherapyId);
        dest.writeString(pgmDaTherapyName);
        dest.writeString(pgmCategory);
        dest.writeString(pgmTherapyType);
        dest.writeString(billingDate);
        dest.writeInt(isEditable);
    }
}
