/*
 * Holds one time-capture entry (who, in and out times, duration, reason, review and
 * acknowledgement details and flags) so it can be passed between Android components through a
 * Parcel. Instances are built either empty and filled through the setters, or rebuilt by the
 * protected Parcel constructor. That constructor reads fields in the same order that writeToParcel
 * writes them: two ints, six Strings, one int, eight Strings, then three ints. Every field takes
 * part in that round trip, so adding or reordering a field means changing both methods together.
 * The int fields eligibletoReview, isEditable and IsSelected are stored as plain ints and are
 * copied as they are, with no checks on their values.
 */
package com.talbeno.android.everomycareportal.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class SDSIndirectList implements Parcelable {
    private int userID;
    private int employeeID;
    private String name;
    private String inTime;
    private String outTime;
    private String duration;
    private String timeCaptureReason;
    private String reasonType;
    private int timeCaptureDetailID;
    private String parentComment;
    private String parentReviewed;
    private String parentReviewedDate;
    private String staffAcknowledged;
    private String staffAcknowledgedDate;
    private String inComments;
    private String timeCaptureDate;
    private String status;
    private int eligibletoReview;
    private int isEditable;
    private int IsSelected;


    /**
     * The framework looks up this public static field named CREATOR to turn a Parcel back into an
     * object or to allocate typed arrays.
     */
    public static final Creator<SDSIndirectList> CREATOR = new Creator<SDSIndirectList>() {
        @Override
        public SDSIndirectList createFromParcel(Parcel in) {
            return new SDSIndirectList(in);
        }

        @Override
        public SDSIndirectList[] newArray(int size) {
            return new SDSIndirectList[size];
        }
    };

    /**
     * Leaves the int fields at 0 and the String fields at null, and writeToParcel still works in
     * that state.
     */
    public SDSIndirectList(){
        super();
    }

    /**
     * Each read must line up by position and type with the write in writeToParcel, because a
     * Parcel carries no field names and a mismatch quietly shifts all later values.
     */
    protected SDSIndirectList(Parcel in) {
        userID = in.readInt();
        employeeID = in.readInt();
        name = in.readString();
        inTime = in.readString();
        outTime = in.readString();
        duration = in.readString();
        timeCaptureReason = in.readString();
        reasonType = in.readString();
        // timeCaptureDetailID is the single int placed between the String blocks, so its position
        // matters for both the reader and the writer.
        timeCaptureDetailID = in.readInt();
        parentComment = in.readString();
        parentReviewed = in.readString();
        parentReviewedDate = in.readString();
        staffAcknowledged = in.readString();
        staffAcknowledgedDate = in.readString();
        inComments = in.readString();
        timeCaptureDate = in.readString();
        status = in.readString();
        // The three trailing ints come last in both methods, so new fields added here must go in
        // the same place in writeToParcel.
        eligibletoReview=in.readInt();
        isEditable=in.readInt();
        IsSelected=in.readInt();
    }

    public int getUserID() {
        return userID;
    }

    public int getEmployeeID() {
        return employeeID;
    }

    public String getName() {
        return name;
    }

    public String getInTime() {
        return inTime;
    }

    public String getOutTime() {
        return outTime;
    }

    public String getDuration() {
        return duration;
    }

    public String getTimeCaptureReason() {
        return timeCaptureReason;
    }

    public String getReasonType() {
        return reasonType;
    }

    public int getTimeCaptureDetailID() {
        return timeCaptureDetailID;
    }

    public String getParentComment() {
        return parentComment;
    }

    public String getParentReviewed() {
        return parentReviewed;
    }

    public String getParentReviewedDate() {
        return parentReviewedDate;
    }

    public String getStaffAcknowledged() {
        return staffAcknowledged;
    }

    public String getStaffAcknowledgedDate() {
        return staffAcknowledgedDate;
    }

    public String getInComments() {
        return inComments;
    }

    public String getTimeCaptureDate() {
        return timeCaptureDate;
    }

    public String getStatus() {
        return status;
    }

    public int getEligibletoReview() {
        return eligibletoReview;
    }

    public int getIsEditable() {
        return isEditable;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    /**
     * Uses the capitalised field IsSelected, which the setter also writes and both parcel methods
     * copy.
     */
    public int getIsSelected() {
        return IsSelected;
    }

    public void setEmployeeID(int employeeID) {
        this.employeeID = employeeID;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setInTime(String inTime) {
        this.inTime = inTime;
    }

    public void setOutTime(String outTime) {
        this.outTime = outTime;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setTimeCaptureReason(String timeCaptureReason) {
        this.timeCaptureReason = timeCaptureReason;
    }

    public void setReasonType(String reasonType) {
        this.reasonType = reasonType;
    }

    public void setTimeCaptureDetailID(int timeCaptureDetailID) {
        this.timeCaptureDetailID = timeCaptureDetailID;
    }

    public void setParentComment(String parentComment) {
        this.parentComment = parentComment;
    }

    public void setParentReviewed(String parentReviewed) {
        this.parentReviewed = parentReviewed;
    }

    public void setParentReviewedDate(String parentReviewedDate) {
        this.parentReviewedDate = parentReviewedDate;
    }

    public void setStaffAcknowledged(String staffAcknowledged) {
        this.staffAcknowledged = staffAcknowledged;
    }

    public void setStaffAcknowledgedDate(String staffAcknowledgedDate) {
        this.staffAcknowledgedDate = staffAcknowledgedDate;
    }

    public void setInComments(String inComments) {
        this.inComments = inComments;
    }

    public void setTimeCaptureDate(String timeCaptureDate) {
        this.timeCaptureDate = timeCaptureDate;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setEligibletoReview(int eligibletoReview) {
        this.eligibletoReview = eligibletoReview;
    }

    public void setIsEditable(int isEditable) {
        this.isEditable = isEditable;
    }

    /**
     * The parameter differs in case from the field, so the assignment needs no this qualifier.
     */
    public void setIsSelected(int isSelected) {
        IsSelected = isSelected;
    }

    /**
     * Returning 0 signals that no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order here mirrors the Parcel constructor, for example userID, employeeID,
        // then name as the first String.
        parcel.writeInt(userID);
        parcel.writeInt(employeeID);
        parcel.writeString(name);
        parcel.writeString(inTime);
        parcel.writeString(outTime);
        parcel.writeString(duration);
        parcel.writeString(timeCaptureReason);
        parcel.writeString(reasonType);
        parcel.writeInt(timeCaptureDetailID);
        // parentComment starts the block of eight Strings that the constructor reads straight
        // after timeCaptureDetailID.
        parcel.writeString(parentComment);
        parcel.writeString(parentReviewed);
        parcel.writeString(parentReviewedDate);
        parcel.writeString(staffAcknowledged);
        parcel.writeString(staffAcknowledgedDate);
        parcel.writeString(inComments);
        parcel.writeString(timeCaptureDate);
        parcel.writeString(status);
        // writeString accepts null for the Strings above, while these int writes always emit a
        // value, 0 by default.
        parcel.writeInt(eligibletoReview);
        parcel.writeInt(isEditable);
        parcel.writeInt(IsSelected);
    }
}
