/*
 * Holds one attendance warning: an int id, an int session count and a text message. It can be
 * passed between Android components through a Parcel: writeToParcel writes int, int, string, and
 * the protected constructor reads them back in that same order.
 */
package com.talbeno.android.everomycareportal.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class SDSAttendanceWarning implements Parcelable {
    private int busClientLogID;
    private int sessionCount;
    private String exception;

    /**
     * Reads in exactly the order writeToParcel writes; changing the order on one side only would
     * put values into the wrong fields.
     */
    protected SDSAttendanceWarning(Parcel in) {
        busClientLogID = in.readInt();
        sessionCount = in.readInt();
        exception = in.readString();
    }

    /**
     * The Parcelable contract needs this static CREATOR so the platform can rebuild instances and
     * typed arrays from a Parcel.
     */
    public static final Creator<SDSAttendanceWarning> CREATOR = new Creator<SDSAttendanceWarning>() {
        @Override
        public SDSAttendanceWarning createFromParcel(Parcel in) {
            return new SDSAttendanceWarning(in);
        }

        @Override
        public SDSAttendanceWarning[] newArray(int size) {
            return new SDSAttendanceWarning[size];
        }
    };

    /**
     * Leaves both ints at 0 and exception null until the setters are called.
     */
    public SDSAttendanceWarning()
    {

    }

    public int getBusClientLogID() {
        return busClientLogID;
    }

    public String getException() {
        return exception;
    }

    public int getSessionCount() {
        return sessionCount;
    }

    public void setBusClientLogID(int busClientLogID) {
        this.busClientLogID = busClientLogID;
    }

    public void setException(String exception) {
        this.exception = exception;
    }

    public void setSessionCount(int sessionCount) {
        this.sessionCount = sessionCount;
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing here is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(busClientLogID);
        dest.writeInt(sessionCount);
        dest.writeString(exception);
    }
}
