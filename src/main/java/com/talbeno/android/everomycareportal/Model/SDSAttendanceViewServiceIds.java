/*
 * Groups the identifiers and date range that go together for one service-view lookup: client,
 * site, therapy, client service group, service and log IDs, plus start and end dates as strings.
 * It is Parcelable so the set can be handed between Android components. The Parcel constructor
 * reads six ints and two strings in exactly the order writeToParcel writes them.
 */
package com.talbeno.android.everomycareportal.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class SDSAttendanceViewServiceIds implements Parcelable {
    private int clientID;
    private int siteID;
    private int therapyID;
    private String  startDate;
    private String endDate;
    private int clientServiceGroupID;
    private int msC_HPServicesID;
    private int busclientLogID;

    /**
     * Reads clientID, siteID and therapyID, then both dates, then the remaining three ints. Any
     * reordering must also be made in writeToParcel.
     */
    protected SDSAttendanceViewServiceIds(Parcel in) {
        clientID = in.readInt();
        siteID = in.readInt();
        therapyID = in.readInt();
        startDate = in.readString();
        endDate = in.readString();
        clientServiceGroupID = in.readInt();
        msC_HPServicesID = in.readInt();
        busclientLogID = in.readInt();
    }

    public static final Creator<SDSAttendanceViewServiceIds> CREATOR = new Creator<SDSAttendanceViewServiceIds>() {
        @Override
        public SDSAttendanceViewServiceIds createFromParcel(Parcel in) {
            return new SDSAttendanceViewServiceIds(in);
        }

        @Override
        public SDSAttendanceViewServiceIds[] newArray(int size) {
            return new SDSAttendanceViewServiceIds[size];
        }
    };

    /**
     * All ints start at 0 and both dates start at null until the setters fill them in.
     */
    public SDSAttendanceViewServiceIds() {
    }

    /**
     * Returns the same static CREATOR instance as the field. It is a second way to reach it, not a
     * new Creator.
     */
    public static Creator<SDSAttendanceViewServiceIds> getCREATOR() {
        return CREATOR;
    }

    public int getClientID() {
        return clientID;
    }

    public void setClientID(int clientID) {
        this.clientID = clientID;
    }

    public int getSiteID() {
        return siteID;
    }

    public void setSiteID(int siteID) {
        this.siteID = siteID;
    }

    public int getTherapyID() {
        return therapyID;
    }

    public void setTherapyID(int therapyID) {
        this.therapyID = therapyID;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getClientServiceGroupID() {
        return clientServiceGroupID;
    }

    public void setClientServiceGroupID(int clientServiceGroupID) {
        this.clientServiceGroupID = clientServiceGroupID;
    }

    public int getMsC_HPServicesID() {
        return msC_HPServicesID;
    }

    public void setMsC_HPServicesID(int msC_HPServicesID) {
        this.msC_HPServicesID = msC_HPServicesID;
    }

    public int getBusclientLogID() {
        return busclientLogID;
    }

    public void setBusclientLogID(int busclientLogID) {
        this.busclientLogID = busclientLogID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The two date strings sit between the third and fourth ints. A null date is written as a null
     * string and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(clientID);
        dest.writeInt(siteID);
        dest.writeInt(therapyID);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeInt(clientServiceGroupID);
        dest.writeInt(msC_HPServicesID);
        dest.writeInt(busclientLogID);
    }
}
