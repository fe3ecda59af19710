/*
 * Plain holder for one rejected record's id, date and therapy name, all strings with unchecked
 * getters and setters.
 */
package com.talbeno.android.everomycareportal.Model;

/**
 * One rejected record; recordID is kept as text, as the receipt screen takes it.
 */
public class DocumentRejectedCountDetailModel {
    /**
     * No numeric parsing happens here, so a non-numeric id is stored unchanged.
     */
    private String recordID;
    private String recordDate;
    private String daTherapyName;

    public String getRecordID() {
        return recordID;
    }

    public void setRecordID(String recordID) {
        this.recordID = recordID;
    }

    public String getRecordDate() {
        return recordDate;
    }

    public void setRecordDate(String recordDate) {
        this.recordDate = recordDate;
    }

    public String getDaTherapyName() {
        return daTherapyName;
    }

    public void setDaTherapyName(String daTherapyName) {
        this.daTherapyName = daTherapyName;
    }
}
