/*
 * Plain value holder for one service plan entry: text for title, status, types, names and dates,
 * plus int identifiers and two boolean flags, each with a getter and setter and no other logic. It
 * is not Parcelable, so it cannot be put into a Parcel or Bundle as is.
 */
package com.talbeno.android.everomycareportal.Model;

public class ServicePlan {
    /**
     * Exposed through isHeader() and setHeader(boolean); the shown code gives it no meaning beyond
     * storing the value.
     */
    private boolean isHeader;
    private String title;
    private String status;
    private String instanceType;
    private String internalName;
    /**
     * startDate and endDate are kept as Strings, so nothing here parses, validates or orders them;
     * their format is whatever the caller sets.
     */
    private String startDate;
    private String endDate;
    private String therapyType;
    /**
     * Defaults to false until setIndividualApprovalRequired is called.
     */
    private boolean individualApprovalRequired;
    /**
     * Int identifiers default to 0 until set, so here 0 cannot be told apart from an unset value.
     */
    private int documentNoteID;
    private int headerId;
    private int msC_HPInstanceID;
    private int signedUserID;
    /**
     * Stored independently of signedUserID; nothing here keeps the name and the ID consistent.
     */
    private String signedUserName;
    /**
     * An int rather than a boolean, with no range enforced by this class.
     */
    private int eligibletoReview;

    public int getDocumentNoteID() {
        return documentNoteID;
    }

    public int getEligibletoReview() {
        return eligibletoReview;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getHeaderId() {
        return headerId;
    }

    public String getInstanceType() {
        return instanceType;
    }

    public String getInternalName() {
        return internalName;
    }

    public int getMsC_HPInstanceID() {
        return msC_HPInstanceID;
    }

    public int getSignedUserID() {
        return signedUserID;
    }

    public String getSignedUserName() {
        return signedUserName;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStatus() {
        return status;
    }

    public String getTherapyType() {
        return therapyType;
    }

    public String getTitle() {
        return title;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public boolean isIndividualApprovalRequired() {
        return individualApprovalRequired;
    }

    public void setDocumentNoteID(int documentNoteID) {
        this.documentNoteID = documentNoteID;
    }

    public void setEligibletoReview(int eligibletoReview) {
        this.eligibletoReview = eligibletoReview;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }

    public void setHeaderId(int headerId) {
        this.headerId = headerId;
    }

    public void setIndividualApprovalRequired(boolean individualApprovalRequired) {
        this.individualApprovalRequired = individualApprovalRequired;
    }

    public void setInstanceType(String instanceType) {
        this.instanceType = instanceType;
    }

    public void setInternalName(String internalName) {
        this.internalName = internalName;
    }

    public void setMsC_HPInstanceID(int msC_HPInstanceID) {
        this.msC_HPInstanceID = msC_HPInstanceID;
    }

    public void setSignedUserID(int signedUserID) {
        this.signedUserID = signedUserID;
    }

    public void setSignedUserName(String signedUserName) {
        this.signedUserName = signedUserName;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTherapyType(String therapyType) {
        this.therapyType = therapyType;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
