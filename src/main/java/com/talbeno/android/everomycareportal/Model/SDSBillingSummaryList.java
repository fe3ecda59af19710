/*
 * Holds one billing summary row as plain fields behind getters and setters, with no logic or
 * checks. Durations, rate and dates are kept as text and are never parsed here. The three ID
 * fields and the two other int fields start at 0, and the string fields start at null, until a
 * setter runs.
 */
package com.talbeno.android.everomycareportal.Model;

public class SDSBillingSummaryList {
    /**
     * Both durations are kept as strings, so callers that do arithmetic on them must parse them
     * and handle null or malformed text themselves.
     */
    private String actualDuration;
    private String billableDuration;
    private String brokerName;
    /**
     * Stays 0 until set; nothing here tells 0 apart from a real ID.
     */
    private int documentNoteID;
    /**
     * Stored as an int rather than a boolean, and this class gives its values no meaning and does
     * no range check.
     */
    private int eligibletoReview;
    /**
     * Dates are raw strings with no format enforced, so comparing or sorting them depends on
     * whatever format the setter was given.
     */
    private String endDate;
    /**
     * Kept as text, unlike invoiceAmount, which is an int; the two are never combined in this
     * class.
     */
    private String hourlyRate;
    private String internalName;
    /**
     * An int, so any fractional amount must be rounded or dropped before it reaches the setter.
     */
    private int invoiceAmount;
    private String paymentStatus;
    /**
     * Together with documentNoteID and signedUserID, starts at 0 and has no uniqueness check.
     */
    private int sdsBrokerSummaryID;
    /**
     * The signed user's ID and name are set separately, and nothing keeps them consistent with
     * each other.
     */
    private int signedUserID;
    private String signedUserName;
    private String startDate;
    /**
     * Free text; no set of allowed values is enforced.
     */
    private String summaryStatus;
    public String getActualDuration() {
        return actualDuration;
    }
    public String getBillableDuration() {
        return billableDuration;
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
    public String getHourlyRate() {
        return hourlyRate;
    }
    public String getInternalName() {
        return internalName;
    }
    public int getInvoiceAmount() {
        return invoiceAmount;
    }
    public String getPaymentStatus() {
        return paymentStatus;
    }
    public int getSdsBrokerSummaryID() {
        return sdsBrokerSummaryID;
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
    public String getSummaryStatus() {
        return summaryStatus;
    }
    public void setActualDuration(String actualDuration) {
        this.actualDuration = actualDuration;
    }
    public void setBillableDuration(String billableDuration) {
        this.billableDuration = billableDuration;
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
    public void setHourlyRate(String hourlyRate) {
        this.hourlyRate = hourlyRate;
    }
    public void setInternalName(String internalName) {
        this.internalName = internalName;
    }
    public void setInvoiceAmount(int invoiceAmount) {
        this.invoiceAmount = invoiceAmount;
    }
    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }
    public void setSdsBrokerSummaryID(int sdsBrokerSummaryID) {
        this.sdsBrokerSummaryID = sdsBrokerSummaryID;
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
    public void setSummaryStatus(String summaryStatus) {
        this.summaryStatus = summaryStatus;
    }
}
