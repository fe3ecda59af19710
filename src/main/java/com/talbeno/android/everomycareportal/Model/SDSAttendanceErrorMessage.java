/*
 * Carries a review flag, a session summary message, a review message and a list of attendance
 * warnings, and moves them between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor handle the four fields in the same order. CREATOR rebuilds an object from a
 * Parcel through that constructor, and the empty constructor leaves the ints 0 and the references
 * null.
 */
package com.talbeno.android.everomycareportal.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SDSAttendanceErrorMessage implements Parcelable {
    public static final Creator<SDSAttendanceErrorMessage> CREATOR = new Creator<SDSAttendanceErrorMessage>() {
        @Override
        public SDSAttendanceErrorMessage createFromParcel(Parcel in) {
            return new SDSAttendanceErrorMessage(in);
        }

        @Override
        public SDSAttendanceErrorMessage[] newArray(int size) {
            return new SDSAttendanceErrorMessage[size];
        }
    };
    private int reviewFlag;
    private String sessionSummaryMsg;
    private String reviewMsg;
    /**
     * Read with SDSAttendanceWarning.CREATOR, so each element is rebuilt by that type's own parcel
     * code. A list written as null comes back null.
     */
    private ArrayList<SDSAttendanceWarning> sdsAttendanceWarnings;

    public SDSAttendanceErrorMessage() {

    }

    /**
     * The order must match writeToParcel: int, string, string, then typed list. Changing one side
     * alone misreads every field after the change.
     */
    protected SDSAttendanceErrorMessage(Parcel in) {
        reviewFlag = in.readInt();
        sessionSummaryMsg = in.readString();
        reviewMsg = in.readString();
        sdsAttendanceWarnings = in.createTypedArrayList(SDSAttendanceWarning.CREATOR);
    }

    public int getReviewFlag() {
        return reviewFlag;
    }

    public void setReviewFlag(int reviewFlag) {
        this.reviewFlag = reviewFlag;
    }

    public String getSessionSummaryMsg() {
        return sessionSummaryMsg;
    }

    public void setSessionSummaryMsg(String sessionSummaryMsg) {
        this.sessionSummaryMsg = sessionSummaryMsg;
    }

    public String getReviewMsg() {
        return reviewMsg;
    }

    public void setReviewMsg(String reviewMsg) {
        this.reviewMsg = reviewMsg;
    }

    public ArrayList<SDSAttendanceWarning> getSdsAttendanceWarnings() {
        return sdsAttendanceWarnings;
    }

    public void setSdsAttendanceWarnings(ArrayList<SDSAttendanceWarning> sdsAttendanceWarnings) {
        this.sdsAttendanceWarnings = sdsAttendanceWarnings;
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the four fields holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(reviewFlag);
        dest.writeString(sessionSummaryMsg);
        dest.writeString(reviewMsg);
        dest.writeTypedList(sdsAttendanceWarnings);
    }
}
