/*
 * Carries one agreement record: names, type, paid-to party, rate, amount, start and end dates,
 * status, signer and several numeric IDs. Every member is a plain getter or setter over a private
 * field, with no parsing, validation or derived values.
 */
package com.talbeno.android.everomycareportal.Model;

public class BrokerAgreementList {

    private String internalName;
    private String sdsAgreementType;
    private String paidTo;
    /**
     * Rate and amount are kept as Strings, so any numeric formatting or arithmetic is left to the
     * caller; both are null until set.
     */
    private String rate;
    private String amount;
    /**
     * Dates are raw Strings with no format enforced or parsed here, and startDate is not checked
     * against endDate.
     */
    private String startDate;
    private String endDate;
    private int documentNoteID;
    private String brokerName;
    /**
     * The signer's ID and name are set separately, and nothing here keeps them consistent.
     */
    private int signedUserID;
    private String signedUserName;
    /**
     * An int flag rather than a boolean; a fresh instance reads 0, and this class gives no meaning
     * to other values.
     */
    private int eligibletoReview;
    private String status;
    /**
     * Agreement ID and agreement instance ID are distinct values. Both default to 0 until set, so
     * a 0 cannot be told apart from an unset value.
     */
    private int sdsAgreementID;
    private int sdsAgreementInstanceID;

    public String getAmount() {
        return amount;
    }

    public String getBrokerName() {
        return brokerName;
    }

    public int getDocumentNoteID() {
        return documentNoteID;
    }

    public int getEligibletoReview() {
        return eligibletoReview;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getInternalName() {
        return internalName;
    }

    public String getPaidTo() {
        return paidTo;
    }

    public String getRate() {
        return rate;
    }

    public int getSdsAgreementID() {
        return sdsAgreementID;
    }

    public int getSdsAgreementInstanceID() {
        return sdsAgreementInstanceID;
    }

    public String getSdsAgreementType() {
        return sdsAgreementType;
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

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBrokerName(String brokerName) {
        this.brokerName = brokerName;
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

    public void setInternalName(String internalName) {
        this.internalName = internalName;
    }

    public void setPaidTo(String paidTo) {
        this.paidTo = paidTo;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setSdsAgreementID(int sdsAgreementID) {
        this.sdsAgreementID = sdsAgreementID;
    }

    public void setSdsAgreementInstanceID(int sdsAgreementInstanceID) {
        this.sdsAgreementInstanceID = sdsAgreementInstanceID;
    }

    public void setSdsAgreementType(String sdsAgreementType) {
        this.sdsAgreementType = sdsAgreementType;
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
}
