/*
 * Holds budget details for an invoice: the budget id, amount and date, plus lists of categories,
 * vendor info and programs. Each getter and setter simply returns or stores the reference. None of
 * the lists is initialized, so each getter returns null until its setter has been called. The
 * class is not Parcelable, and the budget category type is a non-static inner class that needs an
 * instance of this class to be created.
 */
package com.talbeno.android.everomycareportal.Model;

import java.util.ArrayList;

public class SDSInvoiceDetails {

    public int sdsBudgetId;
    /**
     * The budget amount is a double here, unlike the String amount held on SDSInvoice.
     */
    public double sdsBudgetAmount;
    public String sdsBudgetDate;
    /**
     * The list fields are public, so callers can assign them directly without going through the
     * setters.
     */
    public ArrayList<SDSBudgetCategory> sdsBudgetCategoryArrayList;
    public ArrayList<InvoiceVendorInfo> invoiceVendorList;
    /**
     * Both the status and the validation message are stored as plain strings, and this class does
     * no checking on them.
     */
    private String serviceGivenStatus;
    private String serviceGivenValidationMsg;
    public ArrayList<SDSBudgetProgram> sdsBudgetProgramArrayList;

    public String getServiceGivenStatus() {
        return serviceGivenStatus;
    }

    public void setServiceGivenStatus(String serviceGivenStatus) {
        this.serviceGivenStatus = serviceGivenStatus;
    }

    public String getServiceGivenValidationMsg() {
        return serviceGivenValidationMsg;
    }

    public void setServiceGivenValidationMsg(String serviceGivenValidationMsg) {
        this.serviceGivenValidationMsg = serviceGivenValidationMsg;
    }

    public int getSdsBudgetId() {
        return sdsBudgetId;
    }

    public void setSdsBudgetId(int sdsBudgetId) {
        this.sdsBudgetId = sdsBudgetId;
    }

    public double getSdsBudgetAmount() {
        return sdsBudgetAmount;
    }

    public void setSdsBudgetAmount(double sdsBudgetAmount) {
        this.sdsBudgetAmount = sdsBudgetAmount;
    }

    public String getSdsBudgetDate() {
        return sdsBudgetDate;
    }

    public void setSdsBudgetDate(String sdsBudgetDate) {
        this.sdsBudgetDate = sdsBudgetDate;
    }

    public ArrayList<SDSBudgetProgram> getSdsBudgetProgramArrayList() {
        return sdsBudgetProgramArrayList;
    }

    /**
     * Stores the list in sdsBudgetProgramArrayList.
     */
    public void setSdsBudgetProgramArrayList(ArrayList<SDSBudgetProgram> sdsBudgetProgramArrayList) {
        this.sdsBudgetProgramArrayList = sdsBudgetProgramArrayList;
    }

    public ArrayList<SDSBudgetCategory> getSdsBudgetCategoryArrayList() {
        return sdsBudgetCategoryArrayList;
    }

    public void setSdsBudgetCategoryArrayList(ArrayList<SDSBudgetCategory> sdsBudgetCategoryArrayList) {
        this.sdsBudgetCategoryArrayList = sdsBudgetCategoryArrayList;
    }

    /**
     * The accessor names use InvoiceVendorInfoList while the field is named invoiceVendorList, so
     * a search by field name will not find these methods.
     */
    public ArrayList<InvoiceVendorInfo> getInvoiceVendorInfoList() {
        return invoiceVendorList;
    }

    public void setInvoiceVendorInfoList(ArrayList<InvoiceVendorInfo> invoiceVendorList) {
        this.invoiceVendorList = invoiceVendorList;
    }


    /**
     * Because this is a non-static inner class, it must be created as details.new
     * SDSBudgetCategory().
     */
    public class SDSBudgetCategory {
        private String itemType;
        private int itemTypeId;
        private String itemTypeSub;
        private int itemTypeSubId;

        public String getItemType() {
            return itemType;
        }

        public void setItemType(String itemType) {
            this.itemType = itemType;
        }

        public int getItemTypeId() {
            return itemTypeId;
        }

        public void setItemTypeId(int itemTypeId) {
            this.itemTypeId = itemTypeId;
        }

        public String getItemTypeSub() {
            return itemTypeSub;
        }

        public void setItemTypeSub(String itemTypeSub) {
            this.itemTypeSub = itemTypeSub;
        }

        public int getItemTypeSubId() {
            return itemTypeSubId;
        }

        public void setItemTypeSubId(int itemTypeSubId) {
            this.itemTypeSubId = itemTypeSubId;
        }
    }
}
