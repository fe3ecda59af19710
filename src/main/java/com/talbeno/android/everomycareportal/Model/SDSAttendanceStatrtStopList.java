/*
 * Holds one start/stop time pair for an attendance record as a busClientLogID int and two strings.
 * It is Parcelable so SDSAttendanceList can carry a list of these through createTypedArrayList and
 * writeTypedList, using this class's CREATOR.
 */
package com.talbeno.android.everomycareportal.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class SDSAttendanceStatrtStopList implements Parcelable {

    private int busClientLogID;
    private String timeStart;
    private String timeEnd;

    /**
     * Reads the int first, then timeStart, then timeEnd. This must match the order used in
     * writeToParcel.
     */
    protected SDSAttendanceStatrtStopList(Parcel in) {
        busClientLogID = in.readInt();
        timeStart = in.readString();
        timeEnd = in.readString();
    }

    public SDSAttendanceStatrtStopList() {
    }

    public static final Creator<SDSAttendanceStatrtStopList> CREATOR = new Creator<SDSAttendanceStatrtStopList>() {
        @Override
        public SDSAttendanceStatrtStopList createFromParcel(Parcel in) {
            return new SDSAttendanceStatrtStopList(in);
        }

        @Override
        public SDSAttendanceStatrtStopList[] newArray(int size) {
            return new SDSAttendanceStatrtStopList[size];
        }
    };

    public int getBusClientLogID() {
        return busClientLogID;
    }

    public void setBusClientLogID(int busClientLogID) {
        this.busClientLogID = busClientLogID;
    }

    public String getTimeStart() {
        return timeStart;
    }

    public void setTimeStart(String timeStart) {
        this.timeStart = timeStart;
    }

    public String getTimeEnd() {
        return timeEnd;
    }

    public void setTimeEnd(String timeEnd) {
        this.timeEnd = timeEnd;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(busClientLogID);
        dest.writeString(timeStart);
        dest.writeString(timeEnd);
    }
}
