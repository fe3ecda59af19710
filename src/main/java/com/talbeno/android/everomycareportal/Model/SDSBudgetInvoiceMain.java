/*
 * Groups invoice data into four lists: invoice rows and three lookup lists for category, vendor
 * and status. Each has its own small static nested class. All four lists start null and are only
 * stored and returned, with no filtering or checks here. The nested classes use boxed types, so
 * each of their fields reads null until set.
 */
package com.talbeno.android.everomycareportal.Model;

import java.util.ArrayList;

public class SDSBudgetInvoiceMain {
    /**
     * Every list is explicitly null, so callers must null-check before iterating if a setter may
     * not have run.
     */
    private ArrayList<SDSBudgetInvoiceCategory> invoiceCategory = null;
    private ArrayList<SDSBudgetInvoiceVendor> invoiceVendor = null;
    private ArrayList<SDSBudgetInvoiceStatus> invoiceStatus = null;
    private ArrayList<SDSBudgetInvoice> invoiceList = null;


    /**
     * Each list getter returns the stored reference, not a copy.
     */
    public ArrayList<SDSBudgetInvoiceCategory> getInvoiceCategory() {
        return invoiceCategory;
    }

    public ArrayList<SDSBudgetInvoice> getInvoiceList() {
        return invoiceList;
    }

    public ArrayList<SDSBudgetInvoiceStatus> getInvoiceStatus() {
        return invoiceStatus;
    }

    public ArrayList<SDSBudgetInvoiceVendor> getInvoiceVendor() {
        return invoiceVendor;
    }

    public void setInvoiceCategory(ArrayList<SDSBudgetInvoiceCategory> invoiceCategory) {
        this.invoiceCategory = invoiceCategory;
    }

    public void setInvoiceList(ArrayList<SDSBudgetInvoice> invoiceList) {
        this.invoiceList = invoiceList;
    }

    public void setInvoiceStatus(ArrayList<SDSBudgetInvoiceStatus> invoiceStatus) {
        this.invoiceStatus = invoiceStatus;
    }

    public void setInvoiceVendor(ArrayList<SDSBudgetInvoiceVendor> invoiceVendor) {
        this.invoiceVendor = invoiceVendor;
    }

    /**
     * One invoice row; all its fields are boxed or String, so unset values are null, not 0 or
     * false.
     */
    public static class SDSBudgetInvoice {
        private String category;
        private Integer sdsReceiptID;
        private String status;
        private String paidTo;
        private String program;
        private String receiptDate;
        /**
         * A Double, so it can be null; summing amounts with auto-unboxing fails on any row whose
         * amount was never set.
         */
        private Double amount;
        /**
         * Accessed as getChecked/setChecked; unboxing a null value into a boolean throws, so treat
         * null as its own case.
         */
        private Boolean isChecked;

        public Double getAmount() {
            return amount;
        }
        public String getCategory() {
            return category;
        }
        public Boolean getChecked() {
            return isChecked;
        }
        public String getPaidTo() {
            return paidTo;
        }
        public String getProgram() {
            return program;
        }
        public String getReceiptDate() {
            return receiptDate;
        }
        public Integer getSdsReceiptID() {
            return sdsReceiptID;
        }
        public String getStatus() {
            return status;
        }
        public void setAmount(Double amount) {
            this.amount = amount;
        }
        public void setCategory(String category) {
            this.category = category;
        }
        public void setChecked(Boolean checked) {
            isChecked = checked;
        }
        public void setPaidTo(String paidTo) {
            this.paidTo = paidTo;
        }
        public void setProgram(String program) {
            this.program = program;
        }
        public void setReceiptDate(String receiptDate) {
            this.receiptDate = receiptDate;
        }
        public void setSdsReceiptID(Integer sdsReceiptID) {
            this.sdsReceiptID = sdsReceiptID;
        }
        public void setStatus(String status) {
            this.status = status;
        }
    }

    /**
     * A lookup pair linking a category name to an item-type ID; nothing here checks that names or
     * IDs are unique.
     */
    public static class SDSBudgetInvoiceCategory {
        private String category;
        private Integer sdsItemTypeID;
        public String getCategory() {
            return category;
        }
        public Integer getSdsItemTypeID() {
            return sdsItemTypeID;
        }
        public void setCategory(String category) {
            this.category = category;
        }
        public void setSdsItemTypeID(Integer sdsItemTypeID) {
            this.sdsItemTypeID = sdsItemTypeID;
        }
    }

    /**
     * A lookup pair of a display name and a vendor ID, held as an Integer so it can be null.
     */
    public static class SDSBudgetInvoiceVendor {
        private String displayName;
        private Integer vendorID;
        public String getDisplayName() {
            return displayName;
        }
        public Integer getVendorID() {
            return vendorID;
        }
        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }
        public void setVendorID(Integer vendorID) {
            this.vendorID = vendorID;
        }
    }

    /**
     * A lookup pair of a status text and its ID; no link to SDSBudgetInvoice.status is enforced.
     */
    public static class SDSBudgetInvoiceStatus {
        private String sdsStatus;
        private Integer sdsStatusID;
        public String getSdsStatus() {
            return sdsStatus;
        }
        public Integer getSdsStatusID() {
            return sdsStatusID;
        }
        public void setSdsStatus(String sdsStatus) {
            this.sdsStatus = sdsStatus;
        }
        public void setSdsStatusID(Integer sdsStatusID) {
            this.sdsStatusID = sdsStatusID;
        }
    }
}
