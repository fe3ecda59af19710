/*
 * Holds one budget row as plain fields with getters and setters and no logic. Amounts and the
 * effective date are strings and are never parsed; IDs and review flags are ints that read 0 until
 * set.
 */
package com.talbeno.android.everomycareportal.Model;

public class SDSBudgetList {
    /**
     * Authorized and calculated amounts are separate strings; nothing here compares or reconciles
     * them.
     */
    private String authorizedAmount;
    private String budgetStatus;
    private String budgetType;
    private String calculatedAmount;
    /**
     * Reads 0 until set, which this class does not tell apart from a real ID of 0.
     */
    private int documentNoteID;
    /**
     * A raw string in no enforced format, so date order can only be worked out after callers parse
     * it.
     */
    private String effectiveDate;
    /**
     * eligibletoReview and individualReviewed are independent int flags; setting one does not
     * change the other.
     */
    private int eligibletoReview;
    private int individualReviewed;
    private String internalName;
    /**
     * The row's own ID; no uniqueness is checked across rows.
     */
    private int sdsBudgetID;
    /**
     * The signed user's ID and name are kept separately and can disagree, since no method syncs
     * them.
     */
    private int signedUserID;
    private String signedUserName;
    /**
     * Free text kept apart from budgetStatus; both accept any string, including null.
     */
    private String updateStatus;
    public String getAuthorizedAmount() {
        return authorizedAmount;
    }
    public String getBudgetStatus() {
        return budgetStatus;
    }
    public String getBudgetType() {
        return budgetType;
    }
    public String getCalculatedAmount() {
        return calculatedAmount;
    }
    public int getDocumentNoteID() {
        return documentNoteID;
    }
    public String getEffectiveDate() {
        return effectiveDate;
    }
    public int getEligibletoReview() {
        return eligibletoReview;
    }
    public int getIndividualReviewed() {
        return individualReviewed;
    }
    public String getInternalName() {
        return internalName;
    }
    public int getSdsBudgetID() {
        return sdsBudgetID;
    }
    public int getSignedUserID() {
        return signedUserID;
    }
    public String getSignedUserName() {
        return signedUserName;
    }
    public String getUpdateStatus() {
        return updateStatus;
    }
    public void setAuthorizedAmount(String authorizedAmount) {
        this.authorizedAmount = authorizedAmount;
    }
    public void setBudgetStatus(String budgetStatus) {
        this.budgetStatus = budgetStatus;
    }
    public void setBudgetType(String budgetType) {
        this.budgetType = budgetType;
    }
    public void setCalculatedAmount(String calculatedAmount) {
        this.calculatedAmount = calculatedAmount;
    }
    public void setDocumentNoteID(int documentNoteID) {
        this.documentNoteID = documentNoteID;
    }
    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }
    public void setEligibletoReview(int eligibletoReview) {
        this.eligibletoReview = eligibletoReview;
    }
    public void setIndividualReviewed(int individualReviewed) {
        this.individualReviewed = individualReviewed;
    }
    public void setInternalName(String internalName) {
        this.internalName = internalName;
    }
    public void setSdsBudgetID(int sdsBudgetID) {
        this.sdsBudgetID = sdsBudgetID;
    }
    public void setSignedUserID(int signedUserID) {
        this.signedUserID = signedUserID;
    }
    public void setSignedUserName(String signedUserName) {
        this.signedUserName = signedUserName;
    }
    public void setUpdateStatus(String updateStatus) {
        this.updateStatus = updateStatus;
    }
}
