/*
 * Wraps one monthly expenditure result: two lists of the same row type, one for header items and
 * one for inner items, a duration string, and a success flag. Both lists start null, and each
 * setter stores the reference it is given. The class itself does not connect header rows to inner
 * rows.
 */
package com.talbeno.android.everomycareportal.Model;

import java.util.ArrayList;

public class SDSMonthlyExpenditure {


    private ArrayList<SDSMonthlyExpendirure_Row> MonthlyExpenditure_InnerListItems;
    private ArrayList<SDSMonthlyExpendirure_Row> MonthlyExpenditure_HeaderListItems;
    /**
     * Because the field name begins with get, its accessors are named getGetSDSExpenditureDuration
     * and setGetSDSExpenditureDuration.
     */
    private String getSDSExpenditureDuration;
    /**
     * The success flag is false until setSuccess(true) is called.
     */
    private boolean success;

    public ArrayList<SDSMonthlyExpendirure_Row> getMonthlyExpenditure_InnerListItems() {
        return MonthlyExpenditure_InnerListItems;
    }

    public void setMonthlyExpenditure_InnerListItems(ArrayList<SDSMonthlyExpendirure_Row> monthlyExpenditure_InnerListItems) {
        this.MonthlyExpenditure_InnerListItems = monthlyExpenditure_InnerListItems;
    }

    public ArrayList<SDSMonthlyExpendirure_Row> getMonthlyExpenditure_HeaderListItems() {
        return MonthlyExpenditure_HeaderListItems;
    }

    public void setMonthlyExpenditure_HeaderListItems(ArrayList<SDSMonthlyExpendirure_Row> monthlyExpenditure_HeaderListItems) {
        MonthlyExpenditure_HeaderListItems = monthlyExpenditure_HeaderListItems;
    }

    public String getGetSDSExpenditureDuration() {
        return getSDSExpenditureDuration;
    }

    public void setGetSDSExpenditureDuration(String getSDSExpenditureDuration) {
        this.getSDSExpenditureDuration = getSDSExpenditureDuration;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
