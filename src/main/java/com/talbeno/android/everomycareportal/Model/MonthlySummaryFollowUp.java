/*
 * Holds one follow-up entry of a monthly summary: a description and a status, the follow-up type
 * as text and as a numeric ID, the entry's own ID, a record status and a synced value. It contains
 * only getters and setters with no validation. It does not implement Parcelable, so it cannot be
 * placed into an Intent or Bundle as a parcel the way MileageTrip can.
 */
package com.talbeno.android.everomycareportal.Model;

public class MonthlySummaryFollowUp {
    /**
     * The string fields have no initial value, so their getters return null until the matching
     * setter is called.
     */
    private String followUpDescription;
    private String followUpStatus;
    private String monthlySummaryFollowUpType;
    private int monthlySummaryFollowUpTypeID;
    private int monthlySummaryNoteFollowUpID;
    /**
     * recordStatus and synced are plain ints that start at 0; nothing in this class limits which
     * values they may hold.
     */
    private int recordStatus;
    private int synced;

    public String getFollowUpDescription() {
        return followUpDescription;
    }

    public String getFollowUpStatus() {
        return followUpStatus;
    }

    public String getMonthlySummaryFollowUpType() {
        return monthlySummaryFollowUpType;
    }

    public int getMonthlySummaryFollowUpTypeID() {
        return monthlySummaryFollowUpTypeID;
    }

    public int getMonthlySummaryNoteFollowUpID() {
        return monthlySummaryNoteFollowUpID;
    }

    public int getRecordStatus() {
        return recordStatus;
    }

    public int getSynced() {
        return synced;
    }

    public void setFollowUpDescription(String followUpDescription) {
        this.followUpDescription = followUpDescription;
    }

    public void setFollowUpStatus(String followUpStatus) {
        this.followUpStatus = followUpStatus;
    }

    public void setMonthlySummaryFollowUpType(String monthlySummaryFollowUpType) {
        this.monthlySummaryFollowUpType = monthlySummaryFollowUpType;
    }

    public void setMonthlySummaryFollowUpTypeID(int monthlySummaryFollowUpTypeID) {
        this.monthlySummaryFollowUpTypeID = monthlySummaryFollowUpTypeID;
    }

    public void setMonthlySummaryNoteFollowUpID(int monthlySummaryNoteFollowUpID) {
        this.monthlySummaryNoteFollowUpID = monthlySummaryNoteFollowUpID;
    }

    public void setRecordStatus(int recordStatus) {
        this.recordStatus = recordStatus;
    }

    public void setSynced(int synced) {
        this.synced = synced;
    }
}
