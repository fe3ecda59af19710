/*
 * Pairs a numeric status type id with its status text and makes the pair Parcelable. getStatusId
 * and setStatusId read and write the documentNotesStatusTypeID field. The Parcel constructor reads
 * the int and then the string, matching writeToParcel.
 */
package com.talbeno.android.everomycareportal.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class RecordStatusModel implements Parcelable {
    private int documentNotesStatusTypeID;
    private String statusType;

    public RecordStatusModel(Parcel in) {
        documentNotesStatusTypeID = in.readInt();
        statusType = in.readString();
    }

    public static final Creator<RecordStatusModel> CREATOR = new Creator<RecordStatusModel>() {
        @Override
        public RecordStatusModel createFromParcel(Parcel in) {
            return new RecordStatusModel(in);
        }

        @Override
        public RecordStatusModel[] newArray(int size) {
            return new RecordStatusModel[size];
        }
    };

    public int getStatusId() {
        return documentNotesStatusTypeID;
    }

    public void setStatusId(int statusId) {
        this.documentNotesStatusTypeID = statusId;
    }

    public String getStatusType() {
        return statusType;
    }

    public void setStatusType(String statusType) {
        this.statusType = statusType;
    }

    /**
     * Builds a fully set pair, whereas the no-argument constructor leaves the id at 0 and the text
     * null until the setters run.
     */
    public RecordStatusModel(int documentNotesStatusTypeID, String statusType) {
        this.documentNotesStatusTypeID = documentNotesStatusTypeID;
        this.statusType = statusType;
    }

    public RecordStatusModel() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes the id before the text, the same order in which the Parcel constructor reads
        // them.
        parcel.writeInt(documentNotesStatusTypeID);
        parcel.writeString(statusType);
    }
}
