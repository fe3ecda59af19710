/*
 * Holds one budget summary row as a set of IDs, names and flags that can travel between Android
 * components through a Parcel. Callers fill it through the no-argument constructor and the
 * setters, and read it back through the getters. The protected Parcel constructor rebuilds an
 * instance by reading values in exactly the order writeToParcel writes them. Changing one side
 * without the other shifts every later value.
 */
package com.talbeno.android.everomycareportal.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class SDSBudgetSummaryDetailIDs implements Parcelable {
    private String budgetAmount;
    private int therapyId;
    private int sdsTherapyID;
    private int daTherapyID;
    private String daTherapyName;
    private String serviceRequestCode;
    private String therapyType;
    private int isSemp;
    private int budgetID;
    private int showPayroll;
    private int budgetMasterID;

    /**
     * The Android framework uses this static creator to rebuild instances, and it must stay public
     * and named CREATOR for unparcelling to find it.
     */
    public static final Parcelable.Creator<SDSBudgetSummaryDetailIDs> CREATOR
            = new Parcelable.Creator<SDSBudgetSummaryDetailIDs>() {
        public SDSBudgetSummaryDetailIDs createFromParcel(Parcel in) {
            return new SDSBudgetSummaryDetailIDs(in);
        }

        // Returns an array of nulls of the requested size for the framework to fill.
        public SDSBudgetSummaryDetailIDs[] newArray(int size) {
            return new SDSBudgetSummaryDetailIDs[size];
        }
    };

    /**
     * Leaves every int field at 0 and every String at null until a setter runs.
     */
    public SDSBudgetSummaryDetailIDs(){
        super();
    }

    /**
     * Reads in a fixed sequence that begins with budgetMasterID, even though it is declared last,
     * followed by four ints, four Strings and three ints.
     */
    protected SDSBudgetSummaryDetailIDs(Parcel in) {
        budgetMasterID = in.readInt();
        therapyId = in.readInt();
        sdsTherapyID = in.readInt();
        daTherapyID = in.readInt();
        // readString returns null where a null was written, so unset Strings survive the round
        // trip.
        serviceRequestCode = in.readString();
        therapyType = in.readString();
        daTherapyName=in.readString();
        budgetAmount = in.readString();
        isSemp=in.readInt();
        budgetID=in.readInt();
        showPayroll=in.readInt();
    }

    /**
     * Returns the same shared creator instance each time.
     */
    public static Creator<SDSBudgetSummaryDetailIDs> getCREATOR() {
        return CREATOR;
    }

    public String getBudgetAmount() {
        return budgetAmount;
    }

    public int getTherapyId() {
        return therapyId;
    }

    public int getSdsTherapyID() {
        return sdsTherapyID;
    }

    public String getServiceRequestCode() {
        return serviceRequestCode;
    }

    public int getDaTherapyID() {
        return daTherapyID;
    }

    public String getTherapyType() {    return therapyType;    }

    public String getDaTherapyName(){return daTherapyName;}

    public int getIsSemp() {
        return isSemp;
    }

    public int getBudgetID() {
        return budgetID;
    }

    public int getShowPayroll() {
        return showPayroll;
    }

    public int getBudgetMasterID() {
        return budgetMasterID;
    }

    public void setBudgetMasterID(int budgetMasterID) {
        this.budgetMasterID = budgetMasterID;
    }

    public void setBudgetAmount(String budgetAmount) {
        this.budgetAmount = budgetAmount;
    }

    public void setTherapyId(int therapyId) {
        this.therapyId = therapyId;
    }

    public void setSdsTherapyID(int sdsTherapyID) {
        this.sdsTherapyID = sdsTherapyID;
    }

    public void setServiceRequestCode(String serviceRequestCode) {
        this.serviceRequestCode = serviceRequestCode;
    }

    public void setDaTherapyID(int daTherapyID) {
        this.daTherapyID = daTherapyID;
    }

    public void setTherapyType(String therapyType) {
        this.therapyType = therapyType;
    }

    public void setDaTherapyName(String daTherapyName) {this.daTherapyName = daTherapyName;}

    public void setIsSemp(int isSemp) {
        this.isSemp = isSemp;
    }

    public void setBudgetID(int budgetID) {
        this.budgetID = budgetID;
    }

    public void setShowPayroll(int showPayroll) {
        this.showPayroll = showPayroll;
    }

    /**
     * Returning 0 declares that the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {return 0; }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This order must match the Parcel constructor one to one, for example budgetMasterID then
        // therapyId then sdsTherapyID.
        parcel.writeInt(budgetMasterID);
        parcel.writeInt(therapyId);
        parcel.writeInt(sdsTherapyID);
        parcel.writeInt(daTherapyID);
        parcel.writeString(serviceRequestCode);
        parcel.writeString(therapyType);
        parcel.writeString(daTherapyName);
        parcel.writeString(budgetAmount);
        parcel.writeInt(isSemp);
        parcel.writeInt(budgetID);
        parcel.writeInt(showPayroll);
    }
}
