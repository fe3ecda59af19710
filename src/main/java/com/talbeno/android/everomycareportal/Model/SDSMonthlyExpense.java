/*
 * Describes one expense entry: the client and therapy it belongs to, who provided it, when it was
 * spent, and its unit rate, units spent and total, with every money and quantity value kept as
 * text. No arithmetic happens here, so the total is stored as given rather than worked out from
 * rate and units, and callers that need numbers must parse the strings themselves.
 */
package com.talbeno.android.everomycareportal.Model;

public class SDSMonthlyExpense {
    private int clientID;
    /**
     * Unlike the other fields, this name starts with a capital letter, and its getter and setter
     * follow the ExpenditureID spelling.
     */
    private int ExpenditureID;
    private String providerName;
    private int serviceRequestTypeID;
    private String spentDate;
    private int therapyID;
    private String totalAmount;
    private String type;
    private String unitRate;
    private String unitSpent;

    public int getClientID() {
        return clientID;
    }

    public int getExpenditureID() {
        return ExpenditureID;
    }

    public String getProviderName() {
        return providerName;
    }

    public int getServiceRequestTypeID() {
        return serviceRequestTypeID;
    }

    public String getSpentDate() {
        return spentDate;
    }

    public int getTherapyID() {
        return therapyID;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getType() {
        return type;
    }

    public String getUnitRate() {
        return unitRate;
    }

    public String getUnitSpent() {
        return unitSpent;
    }

    public void setClientID(int clientID) {
        this.clientID = clientID;
    }

    /**
     * Assigns without this. because the parameter name differs from the field only in the case of
     * its first letter.
     */
    public void setExpenditureID(int expenditureID) {
        ExpenditureID = expenditureID;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public void setServiceRequestTypeID(int serviceRequestTypeID) {
        this.serviceRequestTypeID = serviceRequestTypeID;
    }

    public void setSpentDate(String spentDate) {
        this.spentDate = spentDate;
    }

    public void setTherapyID(int therapyID) {
        this.therapyID = therapyID;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnitRate(String unitRate) {
        this.unitRate = unitRate;
    }

    public void setUnitSpent(String unitSpent) {
        this.unitSpent = unitSpent;
    }
}
