/*
 * One reimbursement option: a numeric id, an active flag and a reimburseFor label. A plain
 * getter/setter holder with no Parcelable support. The active flag defaults to false and the label
 * to null until they are set.
 */
package com.talbeno.android.everomycareportal.Model;

public class InvoiceReimburseToModel {
    private int vendorsReimburseID;
    private boolean active;
    private String reimburseFor;

    public String getReimburseFor() {
        return reimburseFor;
    }

    public int getVendorsReimburseID() {
        return vendorsReimburseID;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setReimburseFor(String reimburseFor) {
        this.reimburseFor = reimburseFor;
    }

    public void setVendorsReimburseID(int vendorsReimburseID) {
        this.vendorsReimburseID = vendorsReimburseID;
    }
}
