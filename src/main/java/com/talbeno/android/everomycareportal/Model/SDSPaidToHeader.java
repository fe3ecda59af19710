/*
 * Holds the summary amounts for one paid-to type: additional, reimbursement, transportation and
 * total spent, each as text. No sums are worked out here, so totalAmountSpent is whatever the
 * caller stored and is not checked against the other amounts; callers needing numbers must parse
 * the strings.
 */
package com.talbeno.android.everomycareportal.Model;

/**
 * With no constructor declared, Java supplies a no-argument one, and every field starts null.
 */
public class SDSPaidToHeader {
    private String additionalAmount;
    private String reimbursementAmount;
    private String totalAmountSpent;
    private String transportationAmount;
    private String type;

    public String getAdditionalAmount() {
        return additionalAmount;
    }

    public String getReimbursementAmount() {
        return reimbursementAmount;
    }

    public String getTotalAmountSpent() {
        return totalAmountSpent;
    }

    public String getTransportationAmount() {
        return transportationAmount;
    }

    public String getType() {
        return type;
    }

    public void setAdditionalAmount(String additionalAmount) {
        this.additionalAmount = additionalAmount;
    }

    public void setReimbursementAmount(String reimbursementAmount) {
        this.reimbursementAmount = reimbursementAmount;
    }

    public void setTotalAmountSpent(String totalAmountSpent) {
        this.totalAmountSpent = totalAmountSpent;
    }

    public void setTransportationAmount(String transportationAmount) {
        this.transportationAmount = transportationAmount;
    }

    public void setType(String type) {
        this.type = type;
    }
}
