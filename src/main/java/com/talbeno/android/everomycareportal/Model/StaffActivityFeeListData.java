/*
 * Represents one staff activity fee row that can be passed between Android components as a
 * Parcelable. Most values, including amount and dates, are stored as Strings and status-like flags
 * as ints, with headerId and a nullable isHeader flag kept alongside. The Parcel constructor reads
 * fields in exactly the order writeToParcel writes them, an order that differs from the field
 * declarations, so the two lists must be edited together. The nullable isHeader travels as one
 * three-state byte.
 */
package com.talbeno.android.everomycareportal.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class StaffActivityFeeListData implements Parcelable {
    /**
     * These fields are package-private, so other classes in this package can read or assign them
     * directly without the setters. amount is a String, so no numeric parsing or rounding happens
     * in this class.
     */
    String activityDate, description, amount, therapyType, rejectedBy, staffAcknowledged, notes, paidtoID, displayName,
            attachmentNo, commentStatus, status, parentReviewed, parentComment, currentStatus;
    /**
     * These ints, including the isEdited and isEditable flags, default to 0 until set and have no
     * range enforced here.
     */
    int staffActivityID,  therapyID, isEdited, staffActivityClientID, exportedBatchNo, isEditable;
    private int headerId;
    /**
     * A Boolean that starts as false for new instances; setHeader(null) can still make it null,
     * and parcelling keeps that null.
     */
    private Boolean isHeader=false;

    public StaffActivityFeeListData() {
    }

    /**
     * Reads strings and ints back to back with no markers, so every write below must have a read
     * here at the same position. One missing or swapped entry shifts each later field onto the
     * wrong value.
     */
    protected StaffActivityFeeListData(Parcel in) {
        staffActivityID = in.readInt();
        activityDate = in.readString();
        description = in.readString();
        amount = in.readString();
        therapyID = in.readInt();
        therapyType = in.readString();
        rejectedBy = in.readString();
        // parentComment is read here, between rejectedBy and staffAcknowledged, because
        // writeToParcel writes it at that same point, not where it is declared.
        parentComment = in.readString();
        staffAcknowledged = in.readString();
        notes = in.readString();
        paidtoID = in.readString();
        displayName = in.readString();
        attachmentNo = in.readString();
        commentStatus = in.readString();
        status = in.readString();
        isEdited = in.readInt();
        staffActivityClientID = in.readInt();
        exportedBatchNo = in.readInt();
        parentReviewed = in.readString();
        currentStatus = in.readString();
        isEditable = in.readInt();
        headerId = in.readInt();
        // Decodes the state byte: 0 gives null, 1 gives true and anything else gives false. A row
        // with isHeader false is written as 2 and reads back as false, since 2 == 1 fails.
        byte tmpIsHeader = in.readByte();
        isHeader = tmpIsHeader == 0 ? null : tmpIsHeader == 1;
    }

    public static final Creator<StaffActivityFeeListData> CREATOR = new Creator<StaffActivityFeeListData>() {
        @Override
        public StaffActivityFeeListData createFromParcel(Parcel in) {
            return new StaffActivityFeeListData(in);
        }

        @Override
        public StaffActivityFeeListData[] newArray(int size) {
            return new StaffActivityFeeListData[size];
        }
    };

    public String getActivityDate() {
        return activityDate;
    }

    public String getAmount() {
        return amount;
    }

    public String getAttachmentNo() {
        return attachmentNo;
    }

    public String getCommentStatus() {
        return commentStatus;
    }

    public String getCurrentStatus() {
        return currentStatus;
    }

    public String getDescription() {
        return description;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getExportedBatchNo() {
        return exportedBatchNo;
    }

    /**
     * Returns the Boolean object, which may be null; callers that unbox it in a condition get a
     * NullPointerException in that case.
     */
    public Boolean getHeader() {
        return isHeader;
    }

    public int getHeaderId() {
        return headerId;
    }

    /**
     * Returns the raw int; no mapping to a boolean happens here.
     */
    public int getIsEditable() {
        return isEditable;
    }

    public int getIsEdited() {
        return isEdited;
    }

    public String getNotes() {
        return notes;
    }

    public String getPaidtoID() {
        return paidtoID;
    }

    public String getParentComment() {
        return parentComment;
    }

    public String getParentReviewed() {
        return parentReviewed;
    }

    public String getRejectedBy() {
        return rejectedBy;
    }

    public String getStaffAcknowledged() {
        return staffAcknowledged;
    }

    public int getStaffActivityClientID() {
        return staffActivityClientID;
    }

    public int getStaffActivityID() {
        return staffActivityID;
    }

    public String getStatus() {
        return status;
    }

    public int getTherapyID() {
        return therapyID;
    }

    public String getTherapyType() {
        return therapyType;
    }

    public void setActivityDate(String activityDate) {
        this.activityDate = activityDate;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAttachmentNo(String attachmentNo) {
        this.attachmentNo = attachmentNo;
    }

    public void setCommentStatus(String commentStatus) {
        this.commentStatus = commentStatus;
    }

    public void setCurrentStatus(String currentStatus) {
        this.currentStatus = currentStatus;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setExportedBatchNo(int exportedBatchNo) {
        this.exportedBatchNo = exportedBatchNo;
    }

    public void setHeader(Boolean header) {
        isHeader = header;
    }

    public void setHeaderId(int headerId) {
        this.headerId = headerId;
    }

    public void setIsEditable(int isEditable) {
        this.isEditable = isEditable;
    }

    public void setIsEdited(int isEdited) {
        this.isEdited = isEdited;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setPaidtoID(String paidtoID) {
        this.paidtoID = paidtoID;
    }

    public void setParentComment(String parentComment) {
        this.parentComment = parentComment;
    }

    public void setParentReviewed(String parentReviewed) {
        this.parentReviewed = parentReviewed;
    }

    public void setRejectedBy(String rejectedBy) {
        this.rejectedBy = rejectedBy;
    }

    public void setStaffAcknowledged(String staffAcknowledged) {
        this.staffAcknowledged = staffAcknowledged;
    }

    public void setStaffActivityClientID(int staffActivityClientID) {
        this.staffActivityClientID = staffActivityClientID;
    }

    public void setStaffActivityID(int staffActivityID) {
        this.staffActivityID = staffActivityID;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTherapyID(int therapyID) {
        this.therapyID = therapyID;
    }

    public void setTherapyType(String therapyType) {
        this.therapyType = therapyType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(staffActivityID);
        dest.writeString(activityDate);
        dest.writeString(description);
        dest.writeString(amount);
        dest.writeInt(therapyID);
        dest.writeString(therapyType);
        dest.writeString(rejectedBy);
        dest.writeString(parentComment);
        dest.writeString(staffAcknowledged);
        dest.writeString(notes);
        dest.writeString(paidtoID);
        dest.writeString(displayName);
        dest.writeString(attachmentNo);
        dest.writeString(commentStatus);
        dest.writeString(status);
        dest.writeInt(isEdited);
        dest.writeInt(staffActivityClientID);
        dest.writeInt(exportedBatchNo);
        dest.writeString(parentReviewed);
        dest.writeString(currentStatus);
        dest.writeInt(isEditable);
        dest.writeInt(headerId);
        // Encodes null as 0, true as 1 and false as 2 so the reader can tell null from false.
        dest.writeByte((byte) (isHeader == null ? 0 : isHeader ? 1 : 2));
    }
}
