/*
 * Holds one expenditure period's label together with a list of dated entries, each carrying a note
 * ID and a billable amount as text. The outer object owns the list and hands out the list
 * reference itself, and the setter replaces that reference outright.
 */
package com.talbeno.android.everomycareportal.Model;

import java.util.ArrayList;

public class SDSMonthlyExpenditureData {
    private String expenditureDuration;
    /**
     * Starts as an empty list, so getMonthlyExpenditureList returns a list rather than null until
     * the setter is given null.
     */
    private ArrayList<SDSMonthlyExpenditureData.SDSMonthlyExpenditureListData> monthlyExpenditureList=new ArrayList<>();


    public String getExpenditureDuration() {
        return expenditureDuration;
    }

    public ArrayList<SDSMonthlyExpenditureListData> getMonthlyExpenditureList() {
        return monthlyExpenditureList;
    }

    public void setExpenditureDuration(String expenditureDuration) {
        this.expenditureDuration = expenditureDuration;
    }

    public void setMonthlyExpenditureList(ArrayList<SDSMonthlyExpenditureListData> monthlyExpenditureList) {
        this.monthlyExpenditureList = monthlyExpenditureList;
    }

    /**
     * A non-static inner class, so creating an entry with new needs an enclosing
     * SDSMonthlyExpenditureData instance, as in outer.new SDSMonthlyExpenditureListData().
     */
    public class SDSMonthlyExpenditureListData {
        private int documentNoteID;
        private String summaryDate;
        private String totalBillableAmount;


        public int getDocumentNoteID() {
            return documentNoteID;
        }

        public String getSummaryDate() {
            return summaryDate;
        }

        public String getTotalBillableAmount() {
            return totalBillableAmount;
        }

        public void setDocumentNoteID(int documentNoteID) {
            this.documentNoteID = documentNoteID;
        }

        public void setSummaryDate(String summaryDate) {
            this.summaryDate = summaryDate;
        }

        public void setTotalBillableAmount(String totalBillableAmount) {
            this.totalBillableAmount = totalBillableAmount;
        }
    }
}
