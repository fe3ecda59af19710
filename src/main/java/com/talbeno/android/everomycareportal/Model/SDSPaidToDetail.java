/*
 * Groups three lists for one paid-to view: header totals, paid-to entries and pending payroll
 * entries. It only stores and returns the list references, and every field starts null, so each
 * getter returns null until its setter runs.
 */
package com.talbeno.android.everomycareportal.Model;

import java.util.ArrayList;

public class SDSPaidToDetail {
    private ArrayList<SDSPaidToHeader> paidToHeader;
    private ArrayList<SDSPaidToDetailList> paidToList;
    private ArrayList<SDSPayrollPending> payrollPendingList;

    public ArrayList<SDSPaidToHeader> getPaidToHeader() {
        return paidToHeader;
    }

    public ArrayList<SDSPaidToDetailList> getPaidToList() {
        return paidToList;
    }

    public ArrayList<SDSPayrollPending> getPayrollPendingList() {
        return payrollPendingList;
    }

    public void setPaidToHeader(ArrayList<SDSPaidToHeader> paidToHeader) {
        this.paidToHeader = paidToHeader;
    }

    public void setPaidToList(ArrayList<SDSPaidToDetailList> paidToList) {
        this.paidToList = paidToList;
    }

    public void setPayrollPendingList(ArrayList<SDSPayrollPending> payrollPendingList) {
        this.payrollPendingList = payrollPendingList;
    }
}
