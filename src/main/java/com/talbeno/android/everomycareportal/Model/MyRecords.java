/*
 * Holds one document record: its note ID, a description, start and end dates, a category, a status
 * and a reviewed value. It is a plain mutable holder with only getters and setters and no logic or
 * checks.
 */
package com.talbeno.android.everomycareportal.Model;

public class MyRecords {
    private int documentNoteID;
    private String docDesc;
    /**
     * Dates are kept as plain strings and are never parsed here, so any text is accepted and
     * returned as given.
     */
    private String startDate;
    private String endDate;
    private String category;
    private String status;
    /**
     * An int rather than a boolean. It starts at 0, and this class does not limit which values it
     * may hold.
     */
    private int isReviewed;

    public String getCategory() {
        return category;
    }

    public String getDocDesc() {
        return docDesc;
    }

    public int getDocumentNoteID() {
        return documentNoteID;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getIsReviewed() {
        return isReviewed;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStatus() {
        return status;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDocDesc(String docDesc) {
        this.docDesc = docDesc;
    }

    public void setDocumentNoteID(int documentNoteID) {
        this.documentNoteID = documentNoteID;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setIsReviewed(int isReviewed) {
        this.isReviewed = isReviewed;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
