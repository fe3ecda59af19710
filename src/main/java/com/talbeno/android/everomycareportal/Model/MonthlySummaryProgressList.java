/*
 * Holds one progress-type option for a monthly summary (ID, label and record status) together with
 * a public checked flag for selection. It can be copied with a copy constructor and packed into an
 * Android Parcel. Both the copy and the parcel paths carry only the three data fields. So checked
 * is always false on the new object, whatever the source held.
 */
package com.talbeno.android.everomycareportal.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class MonthlySummaryProgressList implements Parcelable {
    private int monthlySummaryProgressTypeID;
    private String monthlySummaryProgressType;
    private int recordStatus;
    /**
     * A public, non-parceled field that starts at false. A copy or a parcel-rebuilt object gets
     * this initial value rather than the source's selection.
     */
    public Boolean checked = false;

    /**
     * Copies the ID, label and record status only. For example, copying an item whose checked is
     * true yields a copy whose checked is false.
     */
    public MonthlySummaryProgressList(MonthlySummaryProgressList other) {
        this.monthlySummaryProgressTypeID = other.monthlySummaryProgressTypeID;
        this.monthlySummaryProgressType = other.monthlySummaryProgressType;
        this.recordStatus = other.recordStatus;
    }

    public MonthlySummaryProgressList() {
    }

    /**
     * Reads the ID, then the label, then the record status, matching the order in writeToParcel.
     * Changing one side without the other misreads the parcel.
     */
    protected MonthlySummaryProgressList(Parcel in) {
        monthlySummaryProgressTypeID = in.readInt();
        monthlySummaryProgressType = in.readString();
        recordStatus = in.readInt();
    }

    /**
     * createFromParcel delegates to the Parcel constructor; newArray returns an array of the
     * requested size filled with nulls.
     */
    public static final Creator<MonthlySummaryProgressList> CREATOR = new Creator<MonthlySummaryProgressList>() {
        @Override
        public MonthlySummaryProgressList createFromParcel(Parcel in) {
            return new MonthlySummaryProgressList(in);
        }

        @Override
        public MonthlySummaryProgressList[] newArray(int size) {
            return new MonthlySummaryProgressList[size];
        }
    };

    public String getMonthlySummaryProgressType() {
        return monthlySummaryProgressType;
    }

    public int getMonthlySummaryProgressTypeID() {
        return monthlySummaryProgressTypeID;
    }

    public int getRecordStatus() {
        return recordStatus;
    }

    public void setMonthlySummaryProgressType(String monthlySummaryProgressType) {
        this.monthlySummaryProgressType = monthlySummaryProgressType;
    }

    public void setMonthlySummaryProgressTypeID(int monthlySummaryProgressTypeID) {
        this.monthlySummaryProgressTypeID = monthlySummaryProgressTypeID;
    }

    public void setRecordStatus(int recordStatus) {
        this.recordStatus = recordStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes only the three data fields; checked is left out, so a selection made before
        // parceling is lost.
        parcel.writeInt(monthlySummaryProgressTypeID);
        parcel.writeString(monthlySummaryProgressType);
        parcel.writeInt(recordStatus);
    }
}
