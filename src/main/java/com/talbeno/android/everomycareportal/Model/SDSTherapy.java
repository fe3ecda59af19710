/*
 * Holds two int ids and two strings and lets Android pass them through a Parcel. writeToParcel
 * writes therapyID, therapyType, daTherapyID and daTherapyName in that order, and the Parcel
 * constructor, called from the static CREATOR, reads them back in the same order. Getters and
 * setters store values as given.
 */
package com.talbeno.android.everomycareportal.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class SDSTherapy implements Parcelable {

    private int therapyID;
    private String therapyType;
    private int daTherapyID;
    private String daTherapyName;



    /**
     * Int and string reads alternate, so this order must match writeToParcel exactly; one mismatch
     * misaligns every later read.
     */
    protected SDSTherapy(Parcel in) {
        therapyID = in.readInt();
        therapyType = in.readString();
        daTherapyID = in.readInt();
        daTherapyName = in.readString();
    }

    /**
     * Leaves both ids at 0 and both strings null.
     */
    public SDSTherapy() {

    }

    public static final Creator<SDSTherapy> CREATOR = new Creator<SDSTherapy>() {
        @Override
        public SDSTherapy createFromParcel(Parcel in) {
            return new SDSTherapy(in);
        }

        @Override
        public SDSTherapy[] newArray(int size) {
            return new SDSTherapy[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public int getDaTherapyID() {
        return daTherapyID;
    }

    public String getDaTherapyName() {
        return daTherapyName;
    }

    public int getTherapyID() {
        return therapyID;
    }

    public String getTherapyType() {
        return therapyType;
    }

    public void setDaTherapyID(int daTherapyID) {
        this.daTherapyID = daTherapyID;
    }

    public void setDaTherapyName(String daTherapyName) {
        this.daTherapyName = daTherapyName;
    }

    public void setTherapyID(int therapyID) {
        this.therapyID = therapyID;
    }

    public void setTherapyType(String therapyType) {
        this.therapyType = therapyType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(therapyID);
        dest.writeString(therapyType);
        dest.writeInt(daTherapyID);
        dest.writeString(daTherapyName);
    }
}
