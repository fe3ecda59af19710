/*
 * One entry in an invoice's status history: an id, a status, a date-time string, the user's name
 * and a rejection reason. It is Parcelable. The constructor and writeToParcel use the order id,
 * dateTime, status, userName, rejectedReason, which differs from the order the fields are declared
 * in.
 */
package com.talbeno.android.everomycareportal.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class InvoiceStatusHistoryModel implements Parcelable {
    private int id;
    private String status;
    private String dateTime;
    private String userName;
    /**
     * rejectedReason may be null, and it is parceled like the other strings either way.
     */
    private String rejectedReason;

    public InvoiceStatusHistoryModel() {
    }

    /**
     * dateTime is read before status to match writeToParcel. All four are strings, so a mismatched
     * order would not fail but would silently swap values between fields.
     */
    protected InvoiceStatusHistoryModel(Parcel in) {
        id = in.readInt();
        dateTime = in.readString();
        status = in.readString();
        userName = in.readString();
        rejectedReason = in.readString();
    }

    /**
     * Android finds this field by name to unparcel history entries and typed arrays of them.
     */
    public static final Creator<InvoiceStatusHistoryModel> CREATOR = new Creator<InvoiceStatusHistoryModel>() {
        @Override
        public InvoiceStatusHistoryModel createFromParcel(Parcel in) {
            return new InvoiceStatusHistoryModel(in);
        }

        @Override
        public InvoiceStatusHistoryModel[] newArray(int size) {
            return new InvoiceStatusHistoryModel[size];
        }
    };

    public String getDateTime() {
        return dateTime;
    }

    public int getId() {
        return id;
    }

    public String getRejectedReason() {
        return rejectedReason;
    }

    public String getStatus() {
        return status;
    }

    public String getUserName() {
        return userName;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRejectedReason(String rejectedReason) {
        this.rejectedReason = rejectedReason;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is not used. Any new field must be added at the same position here and in
     * the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(dateTime);
        parcel.writeString(status);
        parcel.writeString(userName);
        parcel.writeString(rejectedReason);
    }
}
