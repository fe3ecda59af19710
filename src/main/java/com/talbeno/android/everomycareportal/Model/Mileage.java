/*
 * Models one mileage entry: a transportation date and id, therapy and vendor details, total and
 * automatic miles, review and comment status strings, edit and acknowledgement flags, and lists of
 * trips, attached photos and deleted photos. It is Parcelable, so a full entry with its nested
 * MileageTrip and MileagePhoto lists can be passed between Android components. It is also
 * Comparable, so lists of entries can be sorted by transportation date. Most members are plain
 * accessors; the real logic sits in the parcel encoding and in compareTo. The Parcel constructor
 * and writeToParcel must list fields in the same order.
 */
package com.talbeno.android.everomycareportal.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Mileage implements Parcelable, Comparable<Mileage> {

    /**
     * This list is public and also has a getter and setter, so callers may change it directly. It
     * starts null on a new object and gets a value only from a setter, a direct assignment or
     * unparceling.
     */
    public ArrayList<MileageTrip> MileageTripList;

    public ArrayList<MileagePhoto> AttachmentList;
    /**
     * Private, unlike the two lists above, and parceled as its own typed list after
     * AttachmentList.
     */
    private ArrayList<MileagePhoto> DeletedAttachmentList;

    private String notes;

    /**
     * Starts at 0 on a new object, as every other int field does by Java's default.
     */
    private int mappingId = 0;
    private int transportationID;
    private String transportationDate;
    private String comment;
    private int noteTitleID;
    private int therapyID;
    private String therapyType;
    private String daTherapyName;
    private int vendorId;
    private String vendorName;
    private float totalMiles;
    private float autoMiles;
    private int headerId;
    private int automatic;
    private int exportedBatchNo;
    /**
     * A nullable Boolean that starts false. The parcel code keeps three states, so null, true and
     * false each survive a round trip.
     */
    private Boolean isHeader = false;
    private String status;
    private String commentstatus;
    private String parentComment;
    private String currentStatus;
    private int mileageClientID;
    private Boolean parentReviewed = false;


    /**
     * A primitive flag parceled as a plain 1/0 byte, so unlike isHeader and parentReviewed it has
     * no null state.
     */
    private boolean isSaveEditDone;

    private int isTripAcknowledged;
    private String tripAttestation;
    private int isEditable;

    public Mileage() {
    }

    /**
     * Reads fields in the order writeToParcel writes them: scalar fields and status strings first,
     * then the three typed lists, then notes and the trailing flags. A change in order or type
     * would misread every value after it.
     */
    protected Mileage(Parcel in) {
        mappingId = in.readInt();
        transportationID = in.readInt();
        transportationDate = in.readString();
        comment = in.readString();
        noteTitleID = in.readInt();
        therapyID = in.readInt();
        therapyType = in.readString();
        daTherapyName = in.readString();
        vendorId = in.readInt();
        vendorName = in.readString();
        totalMiles = in.readFloat();
        autoMiles = in.readFloat();
        headerId = in.readInt();
        automatic = in.readInt();
        exportedBatchNo = in.readInt();
        byte tmpIsHeader = in.readByte();
        // Decodes the three-state byte: 0 gives null, 1 gives true, and any other value gives
        // false. For example, false is written as 2; since 2 is neither 0 nor 1, it reads back as
        // false.
        isHeader = tmpIsHeader == 0 ? null : tmpIsHeader == 1;
        status = in.readString();
        commentstatus = in.readString();
        parentComment = in.readString();
        currentStatus = in.readString();
        mileageClientID = in.readInt();
        byte tmpParentReviewed = in.readByte();
        parentReviewed = tmpParentReviewed == 0 ? null : tmpParentReviewed == 1;
        // createTypedArrayList pairs with writeTypedList and rebuilds each element through
        // MileageTrip.CREATOR; a list written as null comes back as null.
        MileageTripList = in.createTypedArrayList(MileageTrip.CREATOR);
        AttachmentList = in.createTypedArrayList(MileagePhoto.CREATOR);
        DeletedAttachmentList = in.createTypedArrayList(MileagePhoto.CREATOR);
        notes = in.readString();
        isSaveEditDone = in.readByte() != 0;
        isTripAcknowledged = in.readInt();
        tripAttestation = in.readString();
        isEditable = in.readInt();
    }

    public static final Creator<Mileage> CREATOR = new Creator<Mileage>() {
        @Override
        public Mileage createFromParcel(Parcel in) {
            return new Mileage(in);
        }

        @Override
        public Mileage[] newArray(int size) {
            return new Mileage[size];
        }
    };

    /**
     * Orders entries by transportationDate using String.compareTo. The strings are compared
     * character by character and are not parsed as dates. For example, "b" compared with "a" gives
     * a positive result, so this entry sorts after. If either date is null the result is 0, so
     * that pair counts as equal.
     */
    @Override
    public int compareTo(Mileage obj) {
        if (this.getTransportationDate() != null && obj.getTransportationDate() != null) {
            return this.getTransportationDate().compareTo(obj.getTransportationDate());
        }
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the live list, not a copy, so the caller's edits change this entry.
     */
    public ArrayList<MileagePhoto> getAttachmentList() {
        return AttachmentList;
    }

    public float getAutoMiles() {
        return autoMiles;
    }

    public int getAutomatic() {
        return automatic;
    }

    public String getComment() {
        return comment;
    }

    public String getCommentstatus() {
        return commentstatus;
    }

    public String getCurrentStatus() {
        return currentStatus;
    }

    public String getDaTherapyName() {
        return daTherapyName;
    }

    public ArrayList<MileagePhoto> getDeletedAttachmentList() {
        return DeletedAttachmentList;
    }

    public int getExportedBatchNo() {
        return exportedBatchNo;
    }

    /**
     * Can return null after unparceling if null was written, even though the field starts false.
     */
    public Boolean getHeader() {
        return isHeader;
    }

    public int getHeaderId() {
        return headerId;
    }

    public int getIsEditable() {
        return isEditable;
    }

    public int getIsTripAcknowledged() {
        return isTripAcknowledged;
    }

    public int getMappingId() {
        return mappingId;
    }

    public int getMileageClientID() {
        return mileageClientID;
    }

    public ArrayList<MileageTrip> getMileageTripList() {
        return MileageTripList;
    }

    public int getNoteTitleID() {
        return noteTitleID;
    }

    public String getNotes() {
        return notes;
    }

    public String getParentComment() {
        return parentComment;
    }

    public Boolean getParentReviewed() {
        return parentReviewed;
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

    public float getTotalMiles() {
        return totalMiles;
    }

    public String getTransportationDate() {
        return transportationDate;
    }

    public int getTransportationID() {
        return transportationID;
    }

    public String getTripAttestation() {
        return tripAttestation;
    }

    public int getVendorId() {
        return vendorId;
    }

    public String getVendorName() {
        return vendorName;
    }

    public boolean isSaveEditDone() {
        return isSaveEditDone;
    }

    public void setAttachmentList(ArrayList<MileagePhoto> attachmentList) {
        AttachmentList = attachmentList;
    }

    public void setAutoMiles(float autoMiles) {
        this.autoMiles = autoMiles;
    }

    public void setAutomatic(int automatic) {
        this.automatic = automatic;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCommentstatus(String commentstatus) {
        this.commentstatus = commentstatus;
    }

    public void setCurrentStatus(String currentStatus) {
        this.currentStatus = currentStatus;
    }

    public void setDaTherapyName(String daTherapyName) {
        this.daTherapyName = daTherapyName;
    }

    public void setDeletedAttachmentList(ArrayList<MileagePhoto> deletedAttachmentList) {
        DeletedAttachmentList = deletedAttachmentList;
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

    public void setIsTripAcknowledged(int isTripAcknowledged) {
        this.isTripAcknowledged = isTripAcknowledged;
    }

    public void setMappingId(int mappingId) {
        this.mappingId = mappingId;
    }

    public void setMileageClientID(int mileageClientID) {
        this.mileageClientID = mileageClientID;
    }

    public void setMileageTripList(ArrayList<MileageTrip> mileageTripList) {
        MileageTripList = mileageTripList;
    }

    public void setNoteTitleID(int noteTitleID) {
        this.noteTitleID = noteTitleID;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setParentComment(String parentComment) {
        this.parentComment = parentComment;
    }

    public void setParentReviewed(Boolean parentReviewed) {
        this.parentReviewed = parentReviewed;
    }

    public void setSaveEditDone(boolean saveEditDone) {
        isSaveEditDone = saveEditDone;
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

    public void setTotalMiles(float totalMiles) {
        this.totalMiles = totalMiles;
    }

    public void setTransportationDate(String transportationDate) {

        this.transportationDate = transportationDate;
    }

    public void setTransportationID(int transportationID) {
        this.transportationID = transportationID;
    }

    public void setTripAttestation(String tripAttestation) {
        this.tripAttestation = tripAttestation;
    }

    public void setVendorId(int vendorId) {
        this.vendorId = vendorId;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    /**
     * Writes in the same order the Parcel constructor reads. Each element of a typed list is
     * written through its own writeToParcel, and a null list is recorded so that it reads back as
     * null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mappingId);
        dest.writeInt(transportationID);
        dest.writeString(transportationDate);
        dest.writeString(comment);
        dest.writeInt(noteTitleID);
        dest.writeInt(therapyID);
        dest.writeString(therapyType);
        dest.writeString(daTherapyName);
        dest.writeInt(vendorId);
        dest.writeString(vendorName);
        dest.writeFloat(totalMiles);
        dest.writeFloat(autoMiles);
        dest.writeInt(headerId);
        dest.writeInt(automatic);
        dest.writeInt(exportedBatchNo);
        // Encodes the nullable flag as one byte: null as 0, true as 1 and false as 2, so a 0 is
        // never taken for false.
        dest.writeByte((byte) (isHeader == null ? 0 : isHeader ? 1 : 2));
        dest.writeString(status);
        dest.writeString(commentstatus);
        dest.writeString(parentComment);
        dest.writeString(currentStatus);
        dest.writeInt(mileageClientID);
        dest.writeByte((byte) (parentReviewed == null ? 0 : parentReviewed ? 1 : 2));
        dest.writeTypedList(MileageTripList);
        dest.writeTypedList(AttachmentList);
        dest.writeTypedList(DeletedAttachmentList);
        dest.writeString(notes);
        // The field is a primitive boolean, so a 1/0 byte is enough; the reader treats any nonzero
        // byte as true.
        dest.writeByte((byte) (isSaveEditDone ? 1 : 0));
        dest.writeInt(isTripAcknowledged);
        dest.writeString(tripAttestation);
        dest.writeInt(isEditable);
    }
}
