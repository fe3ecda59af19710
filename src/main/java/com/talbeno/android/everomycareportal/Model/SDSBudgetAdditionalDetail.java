/*
 * Holds one extra budget line with fields only: money values as strings and several int IDs and
 * flags. No method checks or converts anything, so each setter stores its argument as given and
 * each getter returns it unchanged. Unset strings read as null and unset ints read as 0.
 */
package com.talbeno.android.everomycareportal.Model;

public class SDSBudgetAdditionalDetail {
    /**
     * Amounts, balance and percentage are all strings, so the class does no sum or check between
     * them, such as balance against budget minus spent.
     */
    private String additionalAmount;
    private String amountSpent;
    /**
     * Like the other int IDs here, reads 0 until set, so callers cannot tell "unset" from a real
     * 0.
     */
    private int amountSpentExternalID;
    private String balance;
    private String budgetAmount;
    /**
     * Kept apart from therapyType and therapyID; no method links the name to either ID.
     */
    private String daTherapyName;
    /**
     * Same field name as in SDSBudgetDetail, but nothing in either class ties a detail to its
     * parent through this value.
     */
    private int headerId;
    /**
     * A string here, while SDSBillingSummaryList keeps invoiceAmount as an int, so values copied
     * between the two need conversion.
     */
    private String invoiceAmount;
    /**
     * isInvoice, isUsed and requested are int flags; any int is accepted, and no meaning is given
     * to particular values.
     */
    private int isInvoice;
    private int isUsed;
    private String paymentPending;
    /**
     * Stored as text with no range or symbol rule, so "50" and "50%" would both be accepted as
     * given.
     */
    private String percentage;
    private String reimbursementAmount;
    private int requested;
    /**
     * The item type name and sdsItemTypeID are independent fields; setting one does not update the
     * other.
     */
    private String sdsItemType;
    private int sdsItemTypeID;
    /**
     * sdsTherapyID and therapyID are separate ints that are never compared or derived from each
     * other.
     */
    private int sdsTherapyID;
    private int therapyID;
    private String therapyType;

    public String getAdditionalAmount() {
        return additionalAmount;
    }

    public String getAmountSpent() {
        return amountSpent;
    }

    public int getAmountSpentExternalID() {
        return amountSpentExternalID;
    }

    public String getBalance() {
        return balance;
    }

    public String getBudgetAmount() {
        return budgetAmount;
    }

    public String getDaTherapyName() {
        return daTherapyName;
    }

    public int getHeaderId() {
        return headerId;
    }

    public String getInvoiceAmount() {
        return invoiceAmount;
    }

    public int getIsInvoice() {
        return isInvoice;
    }

    public int getIsUsed() {
        return isUsed;
    }

    public String getPaymentPending() {
        return paymentPending;
    }

    public String getPercentage() {
        return percentage;
    }

    public String getReimbursementAmount() {
        return reimbursementAmount;
    }

    public int getRequested() {
        return requested;
    }

    public String getSdsItemType() {
        return sdsItemType;
    }

    public int getSdsItemTypeID() {
        return sdsItemTypeID;
    }

    public int getSdsTherapyID() {
        return sdsTherapyID;
    }

    public int getTherapyID() {
        return therapyID;
    }

    public String getTherapyType() {
        return therapyType;
    }

    public void setAdditionalAmount(String additionalAmount) {
        this.additionalAmount = additionalAmount;
    }

    public void setAmountSpent(String amountSpent) {
        this.amountSpent = amountSpent;
    }

    public void setAmountSpentExternalID(int amountSpentExternalID) {
        this.amountSpentExternalID = amountSpentExternalID;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setBudgetAmount(String budgetAmount) {
        this.budgetAmount = budgetAmount;
    }

    public void setDaTherapyName(String daTherapyName) {
        this.daTherapyName = daTherapyName;
    }

    public void setHeaderId(int headerId) {
        this.headerId = headerId;
    }

    public void setInvoiceAmount(String invoiceAmount) {
        this.invoiceAmount = invoiceAmount;
    }

    public void setIsInvoice(int isInvoice) {
        this.isInvoice = isInvoice;
    }

    public void setIsUsed(int isUsed) {
        this.isUsed = isUsed;
    }

    public void setPaymentPending(String paymentPending) {
        this.paymentPending = paymentPending;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public void setReimbursementAmount(String reimbursementAmount) {
        this.reimbursementAmount = reimbursementAmount;
    }

    public void setRequested(int requested) {
        this.requested = requested;
    }

    public void setSdsItemType(String sdsItemType) {
        this.sdsItemType = sdsItemType;
    }

    public void setSdsItemTypeID(int sdsItemTypeID) {
        this.sdsItemTypeID = sdsItemTypeID;
    }

    public void setSdsTherapyID(int sdsTherapyID) {
        this.sdsTherapyID = sdsTherapyID;
    }

    public void setTherapyID(int therapyID) {
        this.therapyID = therapyID;
    }

    public void setTherapyType(String therapyType) {
        this.therapyType = therapyType;
    }
}
