/*
 * Wraps a list of SDSBudgetDetail rows together with an overall balance percentage. The list
 * starts null, while the percentage starts at 0.0, so it reads as zero rather than null until set.
 */
package com.talbeno.android.everomycareportal.Model;

import java.util.ArrayList;

public class SDSBudgetDetailMain {
    public ArrayList<SDSBudgetDetail> sdsBudgetDetailArrayList;
    /**
     * Starts at 0.0, but the setter still accepts null, after which unboxing the getter's value
     * would throw.
     */
    private Double totalBalancePercentage = 0.0;

    public ArrayList<SDSBudgetDetail> getSdsBudgetDetailArrayList() {
        return sdsBudgetDetailArrayList;
    }

    public Double getTotalBalancePercentage() {
        return totalBalancePercentage;
    }

    public void setSdsBudgetDetailArrayList(ArrayList<SDSBudgetDetail> sdsBudgetDetailArrayList) {
        this.sdsBudgetDetailArrayList = sdsBudgetDetailArrayList;
    }

    public void setTotalBalancePercentage(Double totalBalancePercentage) {
        this.totalBalancePercentage = totalBalancePercentage;
    }
}
