/*
 * Holds one service or therapy option for a monthly summary: an ID, a therapy type, an optional
 * other-description, a record status and a selection flag. It can be packed into an Android Parcel
 * through writeToParcel and rebuilt through CREATOR and the Parcel constructor. Only the four data
 * fields travel in the parcel, so a rebuilt object always has IsChecked false.
 */
package com.talbeno.android.everomycareportal.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class MonthlySummaryServiceList implements Parcelable {
    private int id;
    private String therapyType;
    private String otherDescription;
    private int recordStatus;
    /**
     * Selection flag read by isChecked and written by setChecked. It starts false and is not
     * parceled.
     */
    private boolean IsChecked;

    public MonthlySummaryServiceList() {
    }

    /**
     * Reads id, therapyType, otherDescription and recordStatus in the same order writeToParcel
     * writes them; the two methods must stay in step.
     */
    protected MonthlySummaryServiceList(Parcel in) {
        id = in.readInt();
        therapyType = in.readString();
        otherDescription = in.readString();
        recordStatus = in.readInt();
    }

    public static final Creator<MonthlySummaryServiceList> CREATOR = new Creator<MonthlySummaryServiceList>() {
        @Override
        public MonthlySummaryServiceList createFromParcel(Parcel in) {
            return new MonthlySummaryServiceList(in);
        }

        @Override
        public MonthlySummaryServiceList[] newArray(int size) {
            return new MonthlySummaryServiceList[size];
        }
    };

    /**
     * Returns the same static CREATOR instance that Android uses to rebuild parceled objects.
     */
    public static Creator<MonthlySummaryServiceList> getCREATOR() {
        return CREATOR;
    }

    public int getId() {
        return id;
    }

    public String getOtherDescription() {
        return otherDescription;
    }

    public int getRecordStatus() {
        return recordStatus;
    }

    public String getTherapyType() {
        return therapyType;
    }

    public boolean isChecked() {
        return IsChecked;
    }

    public void setChecked(boolean checked) {
        IsChecked = checked;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOtherDescription(String otherDescription) {
        this.otherDescription = otherDescription;
    }

    public void setRecordStatus(int recordStatus) {
        this.recordStatus = recordStatus;
    }

    public void setTherapyType(String therapyType) {
        this.therapyType = therapyType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order here is the read order in the Parcel constructor; IsChecked is omitted.
        parcel.writeInt(id);
        parcel.writeString(therapyType);
        parcel.writeString(otherDescription);
        parcel.writeInt(recordStatus);
    }
}
