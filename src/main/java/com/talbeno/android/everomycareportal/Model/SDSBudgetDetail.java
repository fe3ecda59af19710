/*
 * Holds one budget line plus its list of SDSBudgetAdditionalDetail rows, as plain fields with
 * getters and setters. Money values are strings and flags are ints, with no parsing or checks. The
 * one computed-looking value, balPercentage, is a boxed Double that stays null until set. Nested
 * details are held by reference, so a list passed in or handed out is shared with the caller.
 */
package com.talbeno.android.everomycareportal.Model;

import java.util.ArrayList;

public class SDSBudgetDetail {
    /**
     * Public as well as exposed through accessors, so code can replace or change it without the
     * setter; it stays null until assigned.
     */
    public ArrayList<SDSBudgetAdditionalDetail> additionalBudgetDetails;
    private String amount;
    private String balance;
    private int budgetID;
    private int daTherapyID;
    private String daTherapyName;
    private int headerId;
    /**
     * An int flag with no meaning given here; like the other flags it reads 0 when unset.
     */
    private int isEmptyFlag;
    private int isInvoice;
    /**
     * Capitalised unlike its neighbours; its getter and setter still use the usual IsOpened names,
     * so only code that touches the field directly sees the odd name.
     */
    private int IsOpened;
    private int isSemp;
    private String itemType;
    /**
     * Payroll amount and approval are both strings and are not checked against each other or
     * against showPayroll.
     */
    private String payrollPendingAmount;
    private String payrollPendingApproval;
    private int programID;
    /**
     * Text like balance and spent; no method derives it from amount, spent or the payroll fields.
     */
    private String projectedBalance;
    private int requested;
    private int sdsTherapyID;
    private String serviceRequestCode;
    /**
     * An int flag that reads 0 until set; this class does not use it to hide or show any other
     * field.
     */
    private int showPayroll;
    private String spent;
    private int therapyID;
    private String therapyType;
    /**
     * A boxed Double, so it reads null until setBalPercentage runs; unboxing it into a double
     * before then throws a NullPointerException.
     */
    private Double balPercentage;

    public ArrayList<SDSBudgetAdditionalDetail> getAdditionalBudgetDetails() {
        // Returns the stored list itself, not a copy, so adding or removing entries through it
        // changes this object.
        return additionalBudgetDetails;
    }

    public String getAmount() {
        return amount;
    }

    public Double getBalPercentage() {
        return balPercentage;
    }

    public String getBalance() {
        return balance;
    }

    public int getBudgetID() {
        return budgetID;
    }

    public int getDaTherapyID() {
        return daTherapyID;
    }

    public String getDaTherapyName() {
        return daTherapyName;
    }

    public int getHeaderId() {
        return headerId;
    }

    public int getIsEmptyFlag() {
        return isEmptyFlag;
    }

    public int getIsInvoice() {
        return isInvoice;
    }

    public int getIsOpened() {
        return IsOpened;
    }

    public int getIsSemp() {
        return isSemp;
    }

    public String getItemType() {
        return itemType;
    }

    public String getPayrollPendingAmount() {
        return payrollPendingAmount;
    }

    public String getPayrollPendingApproval() {
        return payrollPendingApproval;
    }

    public int getProgramID() {
        return programID;
    }

    public String getProjectedBalance() {
        return projectedBalance;
    }

    public int getRequested() {
        return requested;
    }

    public int getSdsTherapyID() {
        return sdsTherapyID;
    }

    public String getServiceRequestCode() {
        return serviceRequestCode;
    }

    public int getShowPayroll() {
        return showPayroll;
    }

    public String getSpent() {
        return spent;
    }

    public int getTherapyID() {
        return therapyID;
    }

    public String getTherapyType() {
        return therapyType;
    }

    /**
     * Stores the caller's list reference; later changes the caller makes to that list show up
     * here.
     */
    public void setAdditionalBudgetDetails(ArrayList<SDSBudgetAdditionalDetail> additionalBudgetDetails) {
        this.additionalBudgetDetails = additionalBudgetDetails;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBalPercentage(Double balPercentage) {
        this.balPercentage = balPercentage;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setBudgetID(int budgetID) {
        this.budgetID = budgetID;
    }

    public void setDaTherapyID(int daTherapyID) {
        this.daTherapyID = daTherapyID;
    }

    public void setDaTherapyName(String daTherapyName) {
        this.daTherapyName = daTherapyName;
    }

    public void setHeaderId(int headerId) {
        this.headerId = headerId;
    }

    public void setIsEmptyFlag(int isEmptyFlag) {
        this.isEmptyFlag = isEmptyFlag;
    }

    public void setIsInvoice(int isInvoice) {
        this.isInvoice = isInvoice;
    }

    public void setIsOpened(int isOpened) {
        // Assigns without "this." because the parameter name (isOpened) differs from the field
        // name (IsOpened) only in case.
        IsOpened = isOpened;
    }

    public void setIsSemp(int isSemp) {
        this.isSemp = isSemp;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setPayrollPendingAmount(String payrollPendingAmount) {
        this.payrollPendingAmount = payrollPendingAmount;
    }

    public void setPayrollPendingApproval(String payrollPendingApproval) {
        this.payrollPendingApproval = payrollPendingApproval;
    }

    public void setProgramID(int programID) {
        this.programID = programID;
    }

    public void setProjectedBalance(String projectedBalance) {
        this.projectedBalance = projectedBalance;
    }

    public void setRequested(int requested) {
        this.requested = requested;
    }

    public void setSdsTherapyID(int sdsTherapyID) {
        this.sdsTherapyID = sdsTherapyID;
    }

    public void setServiceRequestCode(String serviceRequestCode) {
        this.serviceRequestCode = serviceRequestCode;
    }

    public void setShowPayroll(int showPayroll) {
        this.showPayroll = showPayroll;
    }

    public void setSpent(String spent) {
        this.spent = spent;
    }

    public void setTherapyID(int therapyID) {
        this.therapyID = therapyID;
    }

    public void setTherapyType(String therapyType) {
        this.therapyType = therapyType;
    }
}
