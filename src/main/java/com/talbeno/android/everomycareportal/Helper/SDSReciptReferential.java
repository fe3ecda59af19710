/*
 * Holds a budget ID and date, an invoice lock date and three lists of status, filter and sort
 * entries, and lets them pass between Android components as a Parcel. The outer writeToParcel
 * writes the scalars first and then each list with writeTypedList, and the Parcel constructor
 * reads them back in that order using each element type's CREATOR. Each element type flattens its
 * own int and String fields in a fixed order that its Parcel constructor mirrors.
 */
package com.talbeno.android.everomycareportal.Helper;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Fields are public and also have getters and setters; a list may be null, since writeTypedList
 * writes a null list as a marker that createTypedArrayList reads back as null.
 */
public class SDSReciptReferential implements Parcelable {
    public int currentBudgetId;
    public String currentBudgetDate;
    public String invoiceLockDate;
    public ArrayList<FilterResult> sdsReciptFilterList;
    public ArrayList<SortResult> sdsReciptSortList;
    public ArrayList<ReciptStatus> sdsReciptStatusList;

    public int getCurrentBudgetId() {
        return currentBudgetId;
    }

    public void setCurrentBudgetId(int currentBudgetId) {
        this.currentBudgetId = currentBudgetId;
    }

    public String getCurrentBudgetDate() {
        return currentBudgetDate;
    }

    public void setCurrentBudgetDate(String currentBudgetDate) {
        this.currentBudgetDate = currentBudgetDate;
    }

    public String getInvoiceLockDate() {
        return invoiceLockDate;
    }

    public void setInvoiceLockDate(String invoiceLockDate) {
        this.invoiceLockDate = invoiceLockDate;
    }

    public ArrayList<FilterResult> getSdsReciptFilterList() {
        return sdsReciptFilterList;
    }

    public void setSdsReciptFilterList(ArrayList<FilterResult> sdsReciptFilterList) {
        this.sdsReciptFilterList = sdsReciptFilterList;
    }

    public ArrayList<SortResult> getSdsReciptSortList() {
        return sdsReciptSortList;
    }

    public void setSdsReciptSortList(ArrayList<SortResult> sdsReciptSortList) {
        this.sdsReciptSortList = sdsReciptSortList;
    }

    public ArrayList<ReciptStatus> getSdsReciptStatusList() {
        return sdsReciptStatusList;
    }

    public void setSdsReciptStatusList(ArrayList<ReciptStatus> sdsReciptStatusList) {
        this.sdsReciptStatusList = sdsReciptStatusList;
    }

    /**
     * Reading order must match writeToParcel: int, String, String, then the status, filter and
     * sort lists.
     */
    protected SDSReciptReferential(Parcel in) {
        this.currentBudgetId = in.readInt();
        this.currentBudgetDate = in.readString();
        this.invoiceLockDate = in.readString();
        // The element types are non-static inner classes whose CREATOR is an instance field, so a
        // new empty instance is made, with this object as enclosing instance, just to reach it.
        this.sdsReciptStatusList = in.createTypedArrayList(new ReciptStatus().CREATOR);
        this.sdsReciptFilterList = in.createTypedArrayList(new FilterResult().CREATOR);
        this.sdsReciptSortList = in.createTypedArrayList(new SortResult().CREATOR);
    }
    public SDSReciptReferential() {

    }
    /**
     * Android finds this static field by name when unparcelling; newArray returns an array of
     * nulls for the framework to fill.
     */
    public static final Creator<SDSReciptReferential> CREATOR = new Creator<SDSReciptReferential>() {
        @Override
        public SDSReciptReferential createFromParcel(Parcel in) {
            return new SDSReciptReferential(in);
        }

        @Override
        public SDSReciptReferential[] newArray(int size) {
            return new SDSReciptReferential[size];
        }
    };
    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must stay int, String, String, then the status, filter and sort lists to match the
        // Parcel constructor; swapping two lists would have each read with the wrong CREATOR.
        dest.writeInt(currentBudgetId);
        dest.writeString(currentBudgetDate);
        dest.writeString(invoiceLockDate);
        dest.writeTypedList(sdsReciptStatusList);
        dest.writeTypedList(sdsReciptFilterList);
        dest.writeTypedList(sdsReciptSortList);
    }
    /**
     * A status entry parcels as int statusId, String statusName, int statusOrder, and its
     * constructor reads them in that order.
     */
    public class ReciptStatus implements Parcelable {
        public int statusId;
        public String statusName;
        public int statusOrder;

        protected ReciptStatus(Parcel in) {
            this.statusId = in.readInt();
            this.statusName = in.readString();
            this.statusOrder = in.readInt();
        }

        public ReciptStatus() {

        }
        public int getStatusId() {
            return statusId;
        }

        public void setStatusId(int statusId) {
            this.statusId = statusId;
        }

        public String getStatusName() {
            return statusName;
        }

        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }

        public int getStatusOrder() {
            return statusOrder;
        }

        public void setStatusOrder(int statusOrder) {
            this.statusOrder = statusOrder;
        }
        /**
         * An instance field, so it is reachable only through a ReciptStatus object, as the outer
         * Parcel constructor does.
         */
        public final Creator<ReciptStatus> CREATOR = new Creator<ReciptStatus>() {
            @Override
            public ReciptStatus createFromParcel(Parcel in) {
                return new ReciptStatus(in);
            }

            @Override
            public ReciptStatus[] newArray(int size) {
                return new ReciptStatus[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.statusId);
            dest.writeString(this.statusName);
            dest.writeInt(this.statusOrder);
        }
    }
    /**
     * A filter entry parcels as int filterId then String filterBy; the accessors spell the ID as
     * FilterID.
     */
    public class FilterResult implements Parcelable{
        int filterId;
        String filterBy;

        public int getFilterID() {
            return filterId;
        }

        public void setFilterID(int filterId) {
            this.filterId = filterId;
        }

        public String getFilterBy() {
            return filterBy;
        }

        public void setFilterBy(String filterBy) {
            this.filterBy = filterBy;
        }
        protected FilterResult(Parcel in) {
            this.filterId = in.readInt();
            this.filterBy = in.readString();
        }

        public FilterResult() {

        }
        /**
         * Reached through an instance, like ReciptStatus.CREATOR; createFromParcel reads filterId
         * and then filterBy.
         */
        public final Creator<FilterResult> CREATOR = new Creator<FilterResult>() {
            @Override
            public FilterResult createFromParcel(Parcel in) {
                return new FilterResult(in);
            }

            @Override
            public FilterResult[] newArray(int size) {
                return new FilterResult[size];
            }
        };
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.filterId);
            dest.writeString(this.filterBy);
        }
    }
    /**
     * A sort entry parcels as int sortId then String sortBy, the same shape as FilterResult.
     */
    public class SortResult implements Parcelable{
        int sortId;
        String sortBy;

        public int getSortID() {
            return sortId;
        }

        public void setSortID(int sortId) {
            this.sortId = sortId;
        }

        public String getSortBy() {
            return sortBy;
        }

        public void setSortBy(String sortBy) {
            this.sortBy = sortBy;
        }
        protected SortResult(Parcel in) {
            this.sortId = in.readInt();
            this.sortBy = in.readString();
        }

        public SortResult() {

        }
        public final Creator<SortResult> CREATOR = new Creator<SortResult>() {
            @Override
            public SortResult createFromParcel(Parcel in) {
                return new SortResult(in);
            }

            @Override
            public SortResult[] newArray(int size) {
                return new SortResult[size];
            }
        };
                @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Must match the read order in the Parcel constructor: sortId first, then sortBy.
            dest.writeInt(this.sortId);
            dest.writeString(this.sortBy);
        }
    }

}
