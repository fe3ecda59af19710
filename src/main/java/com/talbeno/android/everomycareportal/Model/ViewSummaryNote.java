/*
 * Holds a summary note's date and description, its id, a budget id, a mapping id and whether a
 * budget is available, and travels as a Parcelable. The Parcel order is date, description, the
 * three ids, then the flag, which differs from the order the fields are declared in. writeToParcel
 * and the Parcel constructor both follow it.
 */
package com.talbeno.android.everomycareportal.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class ViewSummaryNote implements Parcelable {

    private int summaryNoteID,sdsBudgetID,mappingId;
    /**
     * The date is kept as a string, so no parsing or format check happens in this class.
     */
    private String SummaryNoteDate,Description;
    private boolean budgetAvailable;

    public ViewSummaryNote(){

    }

    /**
     * The two strings are read first, then summaryNoteID, sdsBudgetID and mappingId, matching
     * writeToParcel.
     */
    protected ViewSummaryNote(Parcel in) {
        SummaryNoteDate = in.readString();
        Description = in.readString();
        summaryNoteID = in.readInt();
        sdsBudgetID = in.readInt();
        mappingId = in.readInt();
        // The flag reads back as true for any nonzero byte; writeToParcel writes 1 or 0.
        budgetAvailable = in.readByte() != 0;
    }

    public static final Creator<ViewSummaryNote> CREATOR = new Creator<ViewSummaryNote>() {
        @Override
        public ViewSummaryNote createFromParcel(Parcel in) {
            return new ViewSummaryNote(in);
        }

        @Override
        public ViewSummaryNote[] newArray(int size) {
            return new ViewSummaryNote[size];
        }
    };

    public String getDescription() {
        return Description;
    }

    public int getMappingId() {
        return mappingId;
    }

    public int getSdsBudgetID() {
        return sdsBudgetID;
    }

    public String getSummaryNoteDate() {
        return SummaryNoteDate;
    }

    public int getSummaryNoteID() {
        return summaryNoteID;
    }

    public boolean isBudgetAvailable() {
        return budgetAvailable;
    }

    public void setBudgetAvailable(boolean budgetAvailable) {
        this.budgetAvailable = budgetAvailable;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setMappingId(int mappingId) {
        this.mappingId = mappingId;
    }

    public void setSdsBudgetID(int sdsBudgetID) {
        this.sdsBudgetID = sdsBudgetID;
    }

    public void setSummaryNoteDate(String summaryNoteDate) {
        SummaryNoteDate = summaryNoteDate;
    }

    public void setSummaryNoteID(int summaryNoteID) {
        this.summaryNoteID = summaryNoteID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(SummaryNoteDate);
        parcel.writeString(Description);
        parcel.writeInt(summaryNoteID);
        parcel.writeInt(sdsBudgetID);
        parcel.writeInt(mappingId);
        parcel.writeByte((byte) (budgetAvailable ? 1 : 0));
    }
}
