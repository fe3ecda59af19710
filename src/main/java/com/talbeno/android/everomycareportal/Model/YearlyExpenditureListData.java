/*
 * Holds a yearly spending summary: four totals kept as strings, a list of per-month spend entries
 * and a list of per-therapy items, all parcelled together. writeToParcel writes the totals, then
 * the month list, then the item list. The Parcel constructor reads them back into the two lists
 * that the field initializers have already created empty. Month entries are rebuilt with the
 * static creator of YearlyExpenditureMonthListData, while item entries use a creator held as an
 * instance field of the inner item class, so an item object must exist to reach it.
 */
package com.talbeno.android.everomycareportal.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class YearlyExpenditureListData implements Parcelable {

    /**
     * The totals are strings, so any formatting arrives already applied and no arithmetic is done
     * here.
     */
    private String totalBudgetAmount;
    private String totalSpendYearToDate;
    private String totalRemainingOrOverSpend;
    private String totalRemainingPercetage;

    /**
     * Both lists start empty and non-null, so the getters return a list even when nothing was set.
     * The setters replace them with whatever reference is passed.
     */
    private ArrayList<YearlyExpenditureMonthListData> programMonthList = new ArrayList<>();
    private ArrayList<YearlyExpenditureListItemData> yeralyexpenditureList = new ArrayList<>();

    public YearlyExpenditureListData(){

    }


    /**
     * The four totals and the two lists are read in the same order writeToParcel writes them.
     */
    protected YearlyExpenditureListData(Parcel in) {
        totalBudgetAmount = in.readString();
        totalSpendYearToDate = in.readString();
        totalRemainingOrOverSpend = in.readString();
        totalRemainingPercetage = in.readString();
        // readTypedList fills the existing empty list in place. This works because field
        // initializers run before this constructor body.
        in.readTypedList(programMonthList, YearlyExpenditureMonthListData.CREATOR);
        // The item class's CREATOR is an instance field, so a temporary item is built just to
        // reach it. Since the item class is inner, the temporary and every rebuilt item are bound
        // to this outer object.
        in.readTypedList(yeralyexpenditureList, new YearlyExpenditureListItemData().CREATOR);
    }

    public static final Creator<YearlyExpenditureListData> CREATOR = new Creator<YearlyExpenditureListData>() {
        @Override
        public YearlyExpenditureListData createFromParcel(Parcel in) {
            return new YearlyExpenditureListData(in);
        }

        @Override
        public YearlyExpenditureListData[] newArray(int size) {
            return new YearlyExpenditureListData[size];
        }
    };

    public ArrayList<YearlyExpenditureMonthListData> getProgramMonthList() {
        return programMonthList;
    }

    public String getTotalBudgetAmount() {
        return totalBudgetAmount;
    }

    public String getTotalRemainingOrOverSpend() {
        return totalRemainingOrOverSpend;
    }

    public String getTotalRemainingPercetage() {
        return totalRemainingPercetage;
    }

    public String getTotalSpendYearToDate() {
        return totalSpendYearToDate;
    }

    public ArrayList<YearlyExpenditureListItemData> getYeralyexpenditureList() {
        return yeralyexpenditureList;
    }

    public void setProgramMonthList(ArrayList<YearlyExpenditureMonthListData> programMonthList) {
        this.programMonthList = programMonthList;
    }

    public void setTotalBudgetAmount(String totalBudgetAmount) {
        this.totalBudgetAmount = totalBudgetAmount;
    }

    public void setTotalRemainingOrOverSpend(String totalRemainingOrOverSpend) {
        this.totalRemainingOrOverSpend = totalRemainingOrOverSpend;
    }

    public void setTotalRemainingPercetage(String totalRemainingPercetage) {
        this.totalRemainingPercetage = totalRemainingPercetage;
    }

    public void setTotalSpendYearToDate(String totalSpendYearToDate) {
        this.totalSpendYearToDate = totalSpendYearToDate;
    }

    public void setYeralyexpenditureList(ArrayList<YearlyExpenditureListItemData> yeralyexpenditureList) {
        this.yeralyexpenditureList = yeralyexpenditureList;
    }

    /**
     * Per-therapy row holding an id, a type, budget, remaining and spend amounts as strings, and
     * an int status. Being an inner class, it can only be created through an outer
     * YearlyExpenditureListData instance.
     */
    public class YearlyExpenditureListItemData implements Parcelable {

        private int therapyID;
        private String therapyType;
        private String budgetAmount;
        private String remainingOrOverSpend;
        private String spendYearToDate;
        private int status;

        public YearlyExpenditureListItemData(){

        }

        /**
         * Reads therapyID, therapyType, the three amounts and status in the order writeToParcel
         * writes them.
         */
        protected YearlyExpenditureListItemData(Parcel in) {
            therapyID = in.readInt();
            therapyType = in.readString();
            budgetAmount = in.readString();
            remainingOrOverSpend = in.readString();
            spendYearToDate = in.readString();
            status = in.readInt();
        }

        /**
         * Declared as an instance field, so it is reached through an item object rather than
         * through the class, as the outer Parcel constructor does.
         */
        public final Creator<YearlyExpenditureListItemData> CREATOR = new Creator<YearlyExpenditureListItemData>() {
            @Override
            public YearlyExpenditureListItemData createFromParcel(Parcel in) {
                return new YearlyExpenditureListItemData(in);
            }

            @Override
            public YearlyExpenditureListItemData[] newArray(int size) {
                return new YearlyExpenditureListItemData[size];
            }
        };

        public String getBudgetAmount() {
            return budgetAmount;
        }

        public String getRemainingOrOverSpend() {
            return remainingOrOverSpend;
        }

        public String getSpendYearToDate() {
            return spendYearToDate;
        }

        public int getStatus() {
            return status;
        }

        public int getTherapyID() {
            return therapyID;
        }

        public String getTherapyType() {
            return therapyType;
        }

        public void setBudgetAmount(String budgetAmount) {
            this.budgetAmount = budgetAmount;
        }

        public void setRemainingOrOverSpend(String remainingOrOverSpend) {
            this.remainingOrOverSpend = remainingOrOverSpend;
        }

        public void setSpendYearToDate(String spendYearToDate) {
            this.spendYearToDate = spendYearToDate;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTherapyID(int therapyID) {
            this.therapyID = therapyID;
        }

        public void setTherapyType(String therapyType) {
            this.therapyType = therapyType;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeInt(therapyID);
            parcel.writeString(therapyType);
            parcel.writeString(budgetAmount);
            parcel.writeString(remainingOrOverSpend);
            parcel.writeString(spendYearToDate);
            parcel.writeInt(status);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(totalBudgetAmount);
        parcel.writeString(totalSpendYearToDate);
        parcel.writeString(totalRemainingOrOverSpend);
        parcel.writeString(totalRemainingPercetage);
        // The month list is written before the item list, each prefixed by its size, and the
        // constructor reads them in that order.
        parcel.writeTypedList(programMonthList);
        parcel.writeTypedList(yeralyexpenditureList);
    }
}
