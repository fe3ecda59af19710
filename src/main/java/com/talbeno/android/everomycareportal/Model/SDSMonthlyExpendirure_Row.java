/*
 * Carries one row of monthly expenditure data: a summary date, therapy type, billable amount and
 * several ids, with one getter and setter per field and no other logic.
 */
package com.talbeno.android.everomycareportal.Model;

public class SDSMonthlyExpendirure_Row {

    private String summaryDate;
    private String therapyType;
    /**
     * The billable amount is kept as text, and this class does not parse or check it.
     */
    private String billableAmount;
    private int HeaderId;
    /**
     * The explicit 0 matches the int default, so a new row reports zero children until
     * setChildCount is called.
     */
    private int childCount=0;
    private int serviceMonthlySummaryID;
    private int sdsBudgetID;
    private int documentNoteID;

    public String getSummaryDate() {
        return summaryDate;
    }

    public void setSummaryDate(String summaryDate) {
        this.summaryDate = summaryDate;
    }

    public String getTherapyType() {
        return therapyType;
    }

    public void setTherapyType(String therapyType) {
        this.therapyType = therapyType;
    }

    public String getBillableAmount() {
        return billableAmount;
    }

    public void setBillableAmount(String billableAmount) {
        this.billableAmount = billableAmount;
    }

    public int getHeaderId() {
        return HeaderId;
    }

    public void setHeaderId(int HeaderId) {
        // The parameter has the same name as the capitalized field, so this is needed here to
        // assign the field rather than the parameter.
        this.HeaderId = HeaderId;
    }

    public int getChildCount() {
        return childCount;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    public int getServiceMonthlySummaryID() {
        return serviceMonthlySummaryID;
    }

    public void setServiceMonthlySummaryID(int serviceMonthlySummaryID) {
        this.serviceMonthlySummaryID = serviceMonthlySummaryID;
    }

    public int getSdsBudgetID() {
        return sdsBudgetID;
    }

    public void setSdsBudgetID(int sdsBudgetID) {
        this.sdsBudgetID = sdsBudgetID;
    }

    public int getDocumentNoteID() {
        return documentNoteID;
    }

    public void setDocumentNoteID(int documentNoteID) {
        this.documentNoteID = documentNoteID;
    }
}
