/*
 * Holds a budget period, start and end date strings plus a budget master id, and can hold a list
 * of further objects of its own type. It is Parcelable for its three scalar fields only.
 * getInstance also offers one shared instance for the whole process.
 */
package com.talbeno.android.everomycareportal.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SDSActualBudgetDateList implements Parcelable {
    public static final Creator<SDSActualBudgetDateList> CREATOR = new Creator<SDSActualBudgetDateList>() {
        @Override
        public SDSActualBudgetDateList createFromParcel(Parcel in) {
            return new SDSActualBudgetDateList(in);
        }

        @Override
        public SDSActualBudgetDateList[] newArray(int size) {
            return new SDSActualBudgetDateList[size];
        }
    };
    private String budgetDate;
    private String budgetEndDate;
    private int budgetMasterID;
    /**
     * Neither writeToParcel nor the Parcel constructor touches this list, so after a round trip
     * through a Parcel it is null whatever it held before.
     */
    private ArrayList<SDSActualBudgetDateList> actualbudgetDateList;


    public SDSActualBudgetDateList() {
    }

    /**
     * Reads the three fields in the order writeToParcel writes them: budgetDate, budgetEndDate,
     * then budgetMasterID.
     */
    protected SDSActualBudgetDateList(Parcel in) {
        budgetDate = in.readString();
        budgetEndDate = in.readString();
        budgetMasterID = in.readInt();
    }

    public ArrayList<SDSActualBudgetDateList> getActualbudgetDateList() {
        return actualbudgetDateList;
    }

    public void setActualbudgetDateList(ArrayList<SDSActualBudgetDateList> actualbudgetDateList) {
        this.actualbudgetDateList = actualbudgetDateList;
    }

    public String getBudgetDate() {
        return budgetDate;
    }

    public void setBudgetDate(String budgetDate) {
        this.budgetDate = budgetDate;
    }

    public String getBudgetEndDate() {
        return budgetEndDate;
    }

    public void setBudgetEndDate(String budgetEndDate) {
        this.budgetEndDate = budgetEndDate;
    }

    public int getBudgetMasterID() {
        return budgetMasterID;
    }

    public void setBudgetMasterID(int budgetMasterID) {
        this.budgetMasterID = budgetMasterID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(budgetDate);
        dest.writeString(budgetEndDate);
        dest.writeInt(budgetMasterID);
    }

    /**
     * Returns the one instance held by SingletonHelper, created when that class first loads on the
     * first call. Every caller gets the same object, so values set on it are seen by all.
     */
    public static SDSActualBudgetDateList getInstance(){
        return SingletonHelper.INSTANCE;
    }

    /**
     * A separate holder class, so the instance is built only when getInstance first touches it and
     * not when SDSActualBudgetDateList itself loads.
     */
    private static class SingletonHelper{
        private static final SDSActualBudgetDateList INSTANCE = new SDSActualBudgetDateList();
    }
}
