/*
 * Holds one documentation list entry. It covers the log ID and date, service type and locations,
 * description, duration, approval and review details, status and note IDs, plus header and sorted
 * flags and a header ID. It implements Parcelable so an entry can be written to a Parcel and
 * rebuilt from one. All 20 fields go through the Parcel, and writeToParcel and the Parcel
 * constructor must list them in the same order.
 */
package com.talbeno.android.everomycareportal.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class BrokerDocumentationList implements Parcelable {
    private int brokerServiceLogID;
    private int sdsAgreementInstanceID;
    private boolean header;
    private String brokerServiceLogDate;
    private String sdsServiceType;
    private String SDSServiceLocation;
    private String description;
    private String duration;
    /**
     * An int, not a boolean, so it goes through the Parcel as a full int rather than a byte; it
     * defaults to 0.
     */
    private int individualApprovalRequired;
    private String approvalUsername;
    private String approvalDateTime;
    private String serviceLocation;
    private String address;
    /**
     * An int separate from the boolean header field; setHeader and setHeaderID change different
     * values, and nothing links them.
     */
    private int HeaderID;
    /**
     * Starts false on every new instance; the Parcel constructor overwrites it with the stored
     * byte.
     */
    private boolean sorted = false;
    private String status;
    private String review;
    private String reviewdBy;
    private int noteTitleID;
    private int documentNoteID;



    /**
     * Leaves ints at 0, booleans false and Strings null until setters run.
     */
    public BrokerDocumentationList() {
    }

    /**
     * Reads values in the order writeToParcel writes them, which differs from the field
     * declaration order. The sequence is two ints, a header byte, eight Strings, an int, a sorted
     * byte, two ints, three Strings, an int and a String.
     */
    protected BrokerDocumentationList(Parcel in) {
        brokerServiceLogID = in.readInt();
        sdsAgreementInstanceID = in.readInt();
        // Booleans are stored as one byte, and any non-zero byte reads back as true, so the 1
        // written for true comes back unchanged.
        header = in.readByte() != 0;
        brokerServiceLogDate = in.readString();
        sdsServiceType = in.readString();
        SDSServiceLocation = in.readString();
        description = in.readString();
        duration = in.readString();
        approvalUsername = in.readString();
        approvalDateTime = in.readString();
        serviceLocation = in.readString();
        individualApprovalRequired = in.readInt();
        sorted = in.readByte() != 0;
        // Reading noteTitleID here instead of documentNoteID would swap the two IDs silently,
        // since a Parcel stores values by position and not by field name.
        documentNoteID =in.readInt();
        noteTitleID =in.readInt();
        status=in.readString();
        review=in.readString();
        reviewdBy=in.readString();
        HeaderID=in.readInt();
        address =in.readString();
    }

    /**
     * Lets Android rebuild entries, singly or as arrays, from a Parcel through the constructor
     * above.
     */
    public static final Creator<BrokerDocumentationList> CREATOR = new Creator<BrokerDocumentationList>() {
        @Override
        public BrokerDocumentationList createFromParcel(Parcel in) {
            return new BrokerDocumentationList(in);
        }

        @Override
        public BrokerDocumentationList[] newArray(int size) {
            return new BrokerDocumentationList[size];
        }
    };

    public String getAddress() {
        return address;
    }

    public String getApprovalDateTime() {
        return approvalDateTime;
    }

    public String getApprovalUsername() {
        return approvalUsername;
    }

    public String getBrokerServiceLogDate() {
        return brokerServiceLogDate;
    }

    public int getBrokerServiceLogID() {
        return brokerServiceLogID;
    }

    public String getDescription() {
        return description;
    }

    public int getDocumentNoteID() {
        return documentNoteID;
    }

    public String getDuration() {
        return duration;
    }

    public int getHeaderID() {
        return HeaderID;
    }

    public int getIndividualApprovalRequired() {
        return individualApprovalRequired;
    }

    public int getNoteTitleID() {
        return noteTitleID;
    }

    public String getReview() {
        return review;
    }

    public String getReviewdBy() {
        return reviewdBy;
    }

    public String getSDSServiceLocation() {
        return SDSServiceLocation;
    }

    public int getSdsAgreementInstanceID() {
        return sdsAgreementInstanceID;
    }

    public String getSdsServiceType() {
        return sdsServiceType;
    }

    public String getServiceLocation() {
        return serviceLocation;
    }

    public String getStatus() {
        return status;
    }

    public boolean isHeader() {
        return header;
    }

    public boolean isSorted() {
        return sorted;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setApprovalDateTime(String approvalDateTime) {
        this.approvalDateTime = approvalDateTime;
    }

    public void setApprovalUsername(String approvalUsername) {
        this.approvalUsername = approvalUsername;
    }

    public void setBrokerServiceLogDate(String brokerServiceLogDate) {
        this.brokerServiceLogDate = brokerServiceLogDate;
    }

    public void setBrokerServiceLogID(int brokerServiceLogID) {
        this.brokerServiceLogID = brokerServiceLogID;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDocumentNoteID(int documentNoteID) {
        this.documentNoteID = documentNoteID;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    public void setHeaderID(int headerID) {
        HeaderID = headerID;
    }

    public void setIndividualApprovalRequired(int individualApprovalRequired) {
        this.individualApprovalRequired = individualApprovalRequired;
    }

    public void setNoteTitleID(int noteTitleID) {
        this.noteTitleID = noteTitleID;
    }

    public void setReview(String review) {
        this.review = review;
    }

    public void setReviewdBy(String reviewdBy) {
        this.reviewdBy = reviewdBy;
    }

    public void setSDSServiceLocation(String SDSServiceLocation) {
        this.SDSServiceLocation = SDSServiceLocation;
    }

    public void setSdsAgreementInstanceID(int sdsAgreementInstanceID) {
        this.sdsAgreementInstanceID = sdsAgreementInstanceID;
    }

    public void setSdsServiceType(String sdsServiceType) {
        this.sdsServiceType = sdsServiceType;
    }

    public void setServiceLocation(String serviceLocation) {
        this.serviceLocation = serviceLocation;
    }

    public void setSorted(boolean sorted) {
        this.sorted = sorted;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the field values by position. A new field must be added here and in the Parcel
        // constructor at the same position, or every later read shifts.
        dest.writeInt(brokerServiceLogID);
        dest.writeInt(sdsAgreementInstanceID);
        // Encodes true as 1 and false as 0, matching the non-zero test used when reading.
        dest.writeByte((byte) (header ? 1 : 0));
        dest.writeString(brokerServiceLogDate);
        dest.writeString(sdsServiceType);
        dest.writeString(SDSServiceLocation);
        dest.writeString(description);
        dest.writeString(duration);
        dest.writeString(approvalUsername);
        dest.writeString(approvalDateTime);
        dest.writeString(serviceLocation);
        dest.writeInt(individualApprovalRequired);
        dest.writeByte((byte) (sorted ? 1 : 0));
        dest.writeInt(documentNoteID);
        dest.writeInt(noteTitleID);
        dest.writeString(status);
        dest.writeString(review);
        dest.writeString(reviewdBy);
        // HeaderID and address come last; fields added after them leave the earlier positions
        // unchanged.
        dest.writeInt(HeaderID);
        dest.writeString(address);
    }
}
