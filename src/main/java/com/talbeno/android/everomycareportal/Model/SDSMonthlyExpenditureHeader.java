/*
 * Pairs one billable amount with one summary date, both kept as text; getDate and setDate read and
 * write the summaryDate field.
 */
package com.talbeno.android.everomycareportal.Model;

public class SDSMonthlyExpenditureHeader {
    private String billableAmount;
    private String summaryDate;

    public String getBillableAmount() {
        return billableAmount;
    }

    public String getDate() {
        return summaryDate;
    }

    public void setBillableAmount(String billableAmount) {
        this.billableAmount = billableAmount;
    }

    public void setDate(String date) {
        this.summaryDate = date;
    }
}
