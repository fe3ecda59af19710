/*
 * Describes one service entry shown for attendance: the service, staff support type and its ID,
 * the individual's response, comments, location and outcomes title, plus a list of
 * StaffsupportType options. It travels between Android components as a Parcel. writeToParcel emits
 * two ints and six strings in a fixed order and finishes with the typed list. The Parcel
 * constructor reads the same values back in the same order, using StaffsupportType's CREATOR for
 * the list.
 */
package com.talbeno.android.everomycareportal.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SDSAttendanceViewService implements Parcelable {
    private int hpServicesID;
    private String service;
    private String staffSupportType;
    private String individualResponse;
    private String comments;
    private String serviceLocation;
    private String valuedOutcomesTitle;
    private int staffSupportTypeID;
    /**
     * The empty-list initializer only protects objects built with the no-arg constructor. The
     * Parcel constructor overwrites this field with whatever was parcelled, which may be null.
     */
    private ArrayList<StaffsupportType> staffSupportList=new ArrayList<>();

    /**
     * Field initializers run before this body, so the empty list is created first and then
     * replaced by the read on the last line. Reads must follow writeToParcel's order: the int ID,
     * six strings, staffSupportTypeID, then the list.
     */
    protected SDSAttendanceViewService(Parcel in) {
        hpServicesID = in.readInt();
        service = in.readString();
        staffSupportType = in.readString();
        individualResponse = in.readString();
        comments = in.readString();
        serviceLocation = in.readString();
        valuedOutcomesTitle = in.readString();
        staffSupportTypeID = in.readInt();
        // createTypedArrayList returns null if a null list was written. An object whose setter
        // received null keeps that null after a round trip instead of getting back an empty list.
        staffSupportList = in.createTypedArrayList(StaffsupportType.CREATOR);
    }

    public SDSAttendanceViewService() {
    }

    public static final Creator<SDSAttendanceViewService> CREATOR = new Creator<SDSAttendanceViewService>() {
        @Override
        public SDSAttendanceViewService createFromParcel(Parcel in) {
            return new SDSAttendanceViewService(in);
        }

        @Override
        public SDSAttendanceViewService[] newArray(int size) {
            return new SDSAttendanceViewService[size];
        }
    };

    public int getHpServicesID() {
        return hpServicesID;
    }

    public void setHpServicesID(int hpServicesID) {
        this.hpServicesID = hpServicesID;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getStaffSupportType() {
        return staffSupportType;
    }

    public void setStaffSupportType(String staffSupportType) {
        this.staffSupportType = staffSupportType;
    }

    public String getIndividualResponse() {
        return individualResponse;
    }

    public void setIndividualResponse(String individualResponse) {
        this.individualResponse = individualResponse;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getServiceLocation() {
        return serviceLocation;
    }

    public void setServiceLocation(String serviceLocation) {
        this.serviceLocation = serviceLocation;
    }

    public String getValuedOutcomesTitle() {
        return valuedOutcomesTitle;
    }

    public void setValuedOutcomesTitle(String valuedOutcomesTitle) {
        this.valuedOutcomesTitle = valuedOutcomesTitle;
    }

    public int getStaffSupportTypeID() {
        return staffSupportTypeID;
    }

    public void setStaffSupportTypeID(int staffSupportTypeID) {
        this.staffSupportTypeID = staffSupportTypeID;
    }

    public ArrayList<StaffsupportType> getStaffSupportList() {
        return staffSupportList;
    }

    /**
     * The argument is stored as given, null included. A later getStaffSupportList or writeToParcel
     * then works with that exact reference.
     */
    public void setStaffSupportList(ArrayList<StaffsupportType> staffSupportList) {
        this.staffSupportList = staffSupportList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(hpServicesID);
        dest.writeString(service);
        dest.writeString(staffSupportType);
        dest.writeString(individualResponse);
        dest.writeString(comments);
        dest.writeString(serviceLocation);
        dest.writeString(valuedOutcomesTitle);
        dest.writeInt(staffSupportTypeID);
        dest.writeTypedList(staffSupportList);
    }
}
