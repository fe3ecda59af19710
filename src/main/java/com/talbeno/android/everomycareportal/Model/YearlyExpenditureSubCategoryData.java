/*
 * Bundles one therapy's yearly budget totals with a per-item breakdown and per-month rows, so the
 * whole tree can be passed between Android components as a Parcelable. Money and percentage values
 * are kept as Strings and passed through unchanged; nothing here parses or adds them.
 * writeToParcel and the parcel constructor walk the same field order and then the two typed lists,
 * whose element classes parcel themselves in turn. SubcategoryListData is an inner class, so each
 * of its instances holds a reference to an enclosing YearlyExpenditureSubCategoryData.
 */
package com.talbeno.android.everomycareportal.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class YearlyExpenditureSubCategoryData implements Parcelable {

    /**
     * Static entry point that Android uses to rebuild this class from a parcel and to size arrays
     * of it.
     */
    public static final Creator<YearlyExpenditureSubCategoryData> CREATOR = new Creator<YearlyExpenditureSubCategoryData>() {
        @Override
        public YearlyExpenditureSubCategoryData createFromParcel(Parcel in) {
            return new YearlyExpenditureSubCategoryData(in);
        }

        @Override
        public YearlyExpenditureSubCategoryData[] newArray(int size) {
            return new YearlyExpenditureSubCategoryData[size];
        }
    };
    private int therapyID;
    private String therapyType;
    private String totalBudgetAmount;
    private String totalSpendYearToDate;
    private String totalAccruedBudget;
    private String totalOverAllocated;
    private String totalRemainingOrOverSpend;
    private String totalExternalSpendAmount;
    private String totalReimbursementAmount;
    private String totalRemainingPercetage;
    private int itemCount;
    /**
     * Both lists start empty, so a default-built object parcels as two zero-length lists rather
     * than nulls. Passing null to a setter replaces this; writeTypedList then records null, and
     * createTypedArrayList reads it back as null.
     */
    private ArrayList<SubcategoryListData> subcategoryList = new ArrayList<>();
    private ArrayList<YearlyExpenditureMonthListData> monthDataList = new ArrayList<>();

    /**
     * Reads one int, nine Strings, one int and the two lists, in the same order writeToParcel
     * writes them. A new scalar field must go in at the same position on both sides, or every
     * value after it shifts.
     */
    protected YearlyExpenditureSubCategoryData(Parcel in) {
        therapyID = in.readInt();
        therapyType = in.readString();
        totalBudgetAmount = in.readString();
        totalSpendYearToDate = in.readString();
        totalAccruedBudget = in.readString();
        totalOverAllocated = in.readString();
        totalRemainingOrOverSpend = in.readString();
        totalExternalSpendAmount = in.readString();
        totalReimbursementAmount = in.readString();
        totalRemainingPercetage = in.readString();
        itemCount = in.readInt();
        // SubcategoryListData declares CREATOR as an instance field of an inner class, so a spare
        // instance bound to this object is created only to reach it. Each element the creator
        // builds from the parcel is bound to this same outer object.
        subcategoryList = in.createTypedArrayList(new SubcategoryListData().CREATOR);
        // The month rows use the static CREATOR of YearlyExpenditureMonthListData. Both lists come
        // after all scalar fields, matching the order in writeToParcel.
        monthDataList = in.createTypedArrayList(YearlyExpenditureMonthListData.CREATOR);
    }

    /**
     * Builds an object to be filled by the setters: the ints stay 0, the strings stay null and
     * both lists stay empty.
     */
    public YearlyExpenditureSubCategoryData() {

    }

    public int getTherapyID() {
        return therapyID;
    }

    public String getTherapyType() {
        return therapyType;
    }

    /**
     * Returns the stored count, which is set on its own and is not derived from the size of
     * subcategoryList.
     */
    public int getItemCount() {
        return itemCount;
    }

    public String getTotalOverAllocated() {
        return totalOverAllocated;
    }

    /**
     * Returns the live list, not a copy, so changes the caller makes appear in this object and in
     * anything it parcels later.
     */
    public ArrayList<SubcategoryListData> getSubcategoryList() {
        return subcategoryList;
    }

    public String getTotalBudgetAmount() {
        return totalBudgetAmount;
    }

    public String getTotalSpendYearToDate() {
        return totalSpendYearToDate;
    }

    public String getTotalAccruedBudget() {
        return totalAccruedBudget;
    }

    public String getTotalRemainingOrOverSpend() {
        return totalRemainingOrOverSpend;
    }

    public String getTotalExternalSpendAmount() {
        return totalExternalSpendAmount;
    }

    public String getTotalReimbursementAmount() {
        return totalReimbursementAmount;
    }

    public String getTotalRemainingPercetage() {
        return totalRemainingPercetage;
    }

    public ArrayList<YearlyExpenditureMonthListData> getMonthDataList() {
        return monthDataList;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setTherapyID(int therapyID) {
        this.therapyID = therapyID;
    }

    public void setTherapyType(String therapyType) {
        this.therapyType = therapyType;
    }

    public void setTotalBudgetAmount(String totalBudgetAmount) {
        this.totalBudgetAmount = totalBudgetAmount;
    }

    public void setTotalSpendYearToDate(String totalSpendYearToDate) {
        this.totalSpendYearToDate = totalSpendYearToDate;
    }

    public void setTotalAccruedBudget(String totalAccruedBudget) {
        this.totalAccruedBudget = totalAccruedBudget;
    }

    public void setTotalOverAllocated(String totalOverAllocated) {
        this.totalOverAllocated = totalOverAllocated;
    }

    public void setTotalRemainingOrOverSpend(String totalRemainingOrOverSpend) {
        this.totalRemainingOrOverSpend = totalRemainingOrOverSpend;
    }

    public void setTotalExternalSpendAmount(String totalExternalSpendAmount) {
        this.totalExternalSpendAmount = totalExternalSpendAmount;
    }

    public void setTotalReimbursementAmount(String totalReimbursementAmount) {
        this.totalReimbursementAmount = totalReimbursementAmount;
    }

    public void setTotalRemainingPercetage(String totalRemainingPercetage) {
        this.totalRemainingPercetage = totalRemainingPercetage;
    }

    public void setSubcategoryList(ArrayList<SubcategoryListData> subcategoryList) {
        this.subcategoryList = subcategoryList;
    }

    public void setMonthDataList(ArrayList<YearlyExpenditureMonthListData> monthDataList) {
        this.monthDataList = monthDataList;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * For example, an object with two subcategory rows and no month rows writes the eleven scalar
     * fields. It then writes a count of 2 with each row as that row's own writeToParcel writes it,
     * and then a count of 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(therapyID);
        dest.writeString(therapyType);
        dest.writeString(totalBudgetAmount);
        dest.writeString(totalSpendYearToDate);
        dest.writeString(totalAccruedBudget);
        dest.writeString(totalOverAllocated);
        dest.writeString(totalRemainingOrOverSpend);
        dest.writeString(totalExternalSpendAmount);
        dest.writeString(totalReimbursementAmount);
        dest.writeString(totalRemainingPercetage);
        dest.writeInt(itemCount);
        dest.writeTypedList(subcategoryList);
        dest.writeTypedList(monthDataList);
    }

    /**
     * One budget line inside the therapy, holding an id, a label, amount strings and an int
     * Status. Its parcel constructor and writeToParcel both use the same order: one int, seven
     * Strings, one int.
     */
    public class SubcategoryListData implements Parcelable {
        private int sdsItemTypeID;
        private String sdsItemType;
        private String itemtotalBudgetAmount;
        private String itemtotalSpendYearToDate;
        private String itemtotalRemainingOrOverSpend;
        private String itemtotalExternalSpendAmount;
        private String itemtotalReimbursementAmount;
        private String itemTotalRemainingPercetage;
        private int Status;

        protected SubcategoryListData(Parcel in) {
            sdsItemTypeID = in.readInt();
            sdsItemType = in.readString();
            itemtotalBudgetAmount = in.readString();
            itemtotalSpendYearToDate = in.readString();
            itemtotalRemainingOrOverSpend = in.readString();
            itemtotalExternalSpendAmount = in.readString();
            itemtotalReimbursementAmount = in.readString();
            itemTotalRemainingPercetage = in.readString();
            Status = in.readInt();
        }

        /**
         * This is an instance field, not a static one, so code reaches it through an existing
         * SubcategoryListData, as the outer parcel constructor does.
         */
        public final Creator<SubcategoryListData> CREATOR = new Creator<SubcategoryListData>() {
            @Override
            public SubcategoryListData createFromParcel(Parcel in) {
                return new SubcategoryListData(in);
            }

            @Override
            public SubcategoryListData[] newArray(int size) {
                return new SubcategoryListData[size];
            }
        };

        /**
         * Builds an empty row. Because this is an inner class, it can only be created with an
         * enclosing YearlyExpenditureSubCategoryData instance.
         */
        public SubcategoryListData() {
        }

        public int getStatus() {
            return Status;
        }

        public int getSdsItemTypeID() {
            return sdsItemTypeID;
        }

        public String getSdsItemType() {
            return sdsItemType;
        }

        public String getItemtotalBudgetAmount() {
            return itemtotalBudgetAmount;
        }

        public String getItemtotalSpendYearToDate() {
            return itemtotalSpendYearToDate;
        }

        public String getItemtotalRemainingOrOverSpend() {
            return itemtotalRemainingOrOverSpend;
        }

        public String getItemtotalExternalSpendAmount() {
            return itemtotalExternalSpendAmount;
        }

        public String getItemtotalReimbursementAmount() {
            return itemtotalReimbursementAmount;
        }

        public String getItemTotalRemainingPercetage() {
            return itemTotalRemainingPercetage;
        }

        /**
         * Sets the capitalised Status field; the parameter name is lower-case, so no this
         * qualifier is needed.
         */
        public void setStatus(int status) {
            Status = status;
        }

        public void setSdsItemTypeID(int sdsItemTypeID) {
            this.sdsItemTypeID = sdsItemTypeID;
        }

        public void setSdsItemType(String sdsItemType) {
            this.sdsItemType = sdsItemType;
        }

        public void setItemtotalBudgetAmount(String itemtotalBudgetAmount) {
            this.itemtotalBudgetAmount = itemtotalBudgetAmount;
        }

        public void setItemtotalSpendYearToDate(String itemtotalSpendYearToDate) {
            this.itemtotalSpendYearToDate = itemtotalSpendYearToDate;
        }

        public void setItemtotalRemainingOrOverSpend(String itemtotalRemainingOrOverSpend) {
            this.itemtotalRemainingOrOverSpend = itemtotalRemainingOrOverSpend;
        }

        public void setItemtotalExternalSpendAmount(String itemtotalExternalSpendAmount) {
            this.itemtotalExternalSpendAmount = itemtotalExternalSpendAmount;
        }

        public void setItemtotalReimbursementAmount(String itemtotalReimbursementAmount) {
            this.itemtotalReimbursementAmount = itemtotalReimbursementAmount;
        }

        public void setItemTotalRemainingPercetage(String itemTotalRemainingPercetage) {
            this.itemTotalRemainingPercetage = itemTotalRemainingPercetage;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Status is written last here and read last in the parcel constructor, so any new field
         * must go at the same position on both sides.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(sdsItemTypeID);
            dest.writeString(sdsItemType);
            dest.writeString(itemtotalBudgetAmount);
            dest.writeString(itemtotalSpendYearToDate);
            dest.writeString(itemtotalRemainingOrOverSpend);
            dest.writeString(itemtotalExternalSpendAmount);
            dest.writeString(itemtotalReimbursementAmount);
            dest.writeString(itemTotalRemainingPercetage);
            dest.writeInt(Status);
        }
    }

}
