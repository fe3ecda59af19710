/*
 * Carries one document entry's category, description, start and end dates, status and note id. The
 * six-argument constructor sets them all together, and getters and setters expose them. Dates and
 * status stay strings with no parsing or checks, so their format is whatever the caller passes.
 */
package com.talbeno.android.everomycareportal.Model;

public class PortalDocumentFolderDetail {

    private String category;
    private String docDesc;
    private String startDate;
    private String endDate;
    private String status;
    /**
     * A primitive int, so unlike the string fields it cannot be null.
     */
    private int documentNoteID;

    /**
     * Arguments map one to one by position onto the fields. Five of them are strings, so swapping
     * two, such as startDate and endDate, still compiles with no error.
     */
    public PortalDocumentFolderDetail(String category, String docDesc, String startDate, String endDate, String status, int documentNoteID) {
        this.category = category;
        this.docDesc = docDesc;
        this.startDate = startDate;
        this.endDate = endDate;
        this.status = status;
        this.documentNoteID = documentNoteID;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDocDesc() {
        return docDesc;
    }

    public void setDocDesc(String docDesc) {
        this.docDesc = docDesc;
    }

    public int getDocumentNoteID() {
        return documentNoteID;
    }

    public void setDocumentNoteID(int documentNoteID) {
        this.documentNoteID = documentNoteID;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
