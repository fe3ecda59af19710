/*
 * Plain holder for one pending-review document record. It keeps ids linking it to a tag, record,
 * therapy, user, note, note title, site and instance, plus the record date, program, status and
 * names. documentTagID and updateStatus have setters but no getters, so they cannot be read back
 * through this class. Every other field has a getter and a setter with no checks.
 */
package com.talbeno.android.everomycareportal.Model;

/**
 * One document waiting for review.
 */
public class DocumentPendingReviewDetail {
    /**
     * Every int id stays 0 until its setter is called.
     */
    private int documentTagID;
    /**
     * The date is kept as the text received and is not parsed or checked for format.
     */
    private String recordDate;
    private int recordID;
    private int therapyID;
    private int userID;
    private String program;
    private int documentNoteID;
    private int noteTitleID;
    /**
     * Has no getter, so the status set through setUpdateStatus is only visible inside this class.
     */
    private String updateStatus;
    private String internalName;
    private int siteID;
    private int msC_HPInstanceID;
    /**
     * Stored as an int flag, not a boolean, and 0 when never set.
     */
    private int eligibletoReview;
    private String internalTypeName;

    public void setDocumentTagID(int documentTagID) {
        this.documentTagID = documentTagID;
    }

    public String getRecordDate() {
        return recordDate;
    }

    public void setRecordDate(String recordDate) {
        this.recordDate = recordDate;
    }

    public int getRecordID() {
        return recordID;
    }

    public void setRecordID(int recordID) {
        this.recordID = recordID;
    }

    public int getTherapyID() {
        return therapyID;
    }

    public void setTherapyID(int therapyID) {
        this.therapyID = therapyID;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getProgram() {
        return program;
    }

    public void setProgram(String program) {
        this.program = program;
    }

    public int getDocumentNoteID() {
        return documentNoteID;
    }

    public void setDocumentNoteID(int documentNoteID) {
        this.documentNoteID = documentNoteID;
    }

    public int getNoteTitleID() {
        return noteTitleID;
    }

    public void setNoteTitleID(int noteTitleID) {
        this.noteTitleID = noteTitleID;
    }

    public void setUpdateStatus(String updateStatus) {
        this.updateStatus = updateStatus;
    }

    public String getInternalName() {
        return internalName;
    }

    public void setInternalName(String internalName) {
        this.internalName = internalName;
    }

    public int getSiteID() {
        return siteID;
    }

    public void setSiteID(int siteID) {
        this.siteID = siteID;
    }

    public int getMsC_HPInstanceID() {
        return msC_HPInstanceID;
    }

    public void setMsC_HPInstanceID(int msC_HPInstanceID) {
        this.msC_HPInstanceID = msC_HPInstanceID;
    }

    public int getEligibletoReview() {
        return eligibletoReview;
    }

    public void setEligibletoReview(int eligibletoReview) {
        this.eligibletoReview = eligibletoReview;
    }

    public String getInternalTypeName() {
        return internalTypeName;
    }

    public void setInternalTypeName(String internalTypeName) {
        this.internalTypeName = internalTypeName;
    }
}
