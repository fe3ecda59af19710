/*
 * Plain holder that pairs a start date, kept as a String, with a budget master id; unlike the
 * other yearly expenditure models, it is not Parcelable.
 */
package com.talbeno.android.everomycareportal.Model;

public class YearlyexpenditureReferentialData {
    private String startDate;
    private int budgetMasterID;

    public int getBudgetMasterID() {
        return budgetMasterID;
    }

    public void setBudgetMasterID(int budgetMasterID) {
        this.budgetMasterID = budgetMasterID;
    }


    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
}
