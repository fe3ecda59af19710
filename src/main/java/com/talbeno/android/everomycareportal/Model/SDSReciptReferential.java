/*
 * Carries six strings, one int and four lists of nested records between Android components by
 * flattening them into a Parcel. writeToParcel writes the int, then the six strings, then each
 * list. The Parcel constructor, reached through the static CREATOR, reads them back in that same
 * order, so the two must change together. The four nested types are non-static inner classes, each
 * with its own paired write and read code and an instance-level CREATOR, which the outer
 * constructor reaches through a throwaway instance. The public fields and the plain getters and
 * setters give the same direct access to stored references, with no checks or copies.
 */
package com.talbeno.android.everomycareportal.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SDSReciptReferential implements Parcelable {
    /**
     * Goes into the parcel first, ahead of every string, as a raw int with no range check.
     */
    public int currentBudgetId;
    /**
     * The six string fields are stored exactly as given; nothing in this class parses, trims or
     * checks them, so date-like values stay whatever text the caller supplied.
     */
    public String currentBudgetDate;
    public String invoiceLockDate;
    public String invoiceAllowOtherVendor;
    public String frrInvoiceMinimumRate;
    public String frrTimeEntryRequired;
    public String amountValidationMsg;
    /**
     * Any list field may be null or empty. writeTypedList marks a null list so that
     * createTypedArrayList hands null back, while an empty list comes back as a new empty list.
     */
    public ArrayList<ReciptStatus> sdsReciptStatusList;
    public ArrayList<FilterResult> sdsReciptFilterList;
    public ArrayList<SortResult> sdsReciptSortList;
    public ArrayList<TemplateResult> arrayListTemplate;

    /**
     * Leaves the id at 0 and every string and list null until setters or the public fields fill
     * them in.
     */
    public SDSReciptReferential() {

    }

    /**
     * Reads one int, six strings and the four lists, in exactly the order writeToParcel writes them. The six
     * strings share a type, so swapping any two lines here or there gives no error and just moves
     * values into the wrong fields. A null string read back is still null.
     */
    protected SDSReciptReferential(Parcel in) {
        currentBudgetId = in.readInt();
        currentBudgetDate = in.readString();
        invoiceLockDate = in.readString();
        invoiceAllowOtherVendor = in.readString();
        frrInvoiceMinimumRate = in.readString();
        frrTimeEntryRequired = in.readString();
        amountValidationMsg = in.readString();
        // The inner CREATOR fields are instance members, so a throwaway ReciptStatus is built only
        // to reach one. The records read become inner instances whose enclosing object is the one
        // under construction.
        sdsReciptStatusList = in.createTypedArrayList(new ReciptStatus().CREATOR);
        sdsReciptFilterList = in.createTypedArrayList(new FilterResult().CREATOR);
        sdsReciptSortList = in.createTypedArrayList(new SortResult().CREATOR);
        arrayListTemplate = in.createTypedArrayList(new TemplateResult().CREATOR);
    }

    /**
     * Android looks up this public static field to rebuild an instance from a Parcel;
     * createFromParcel just delegates to the Parcel constructor.
     */
    public static final Creator<SDSReciptReferential> CREATOR = new Creator<SDSReciptReferential>() {
        @Override
        public SDSReciptReferential createFromParcel(Parcel in) {
            return new SDSReciptReferential(in);
        }

        @Override
        public SDSReciptReferential[] newArray(int size) {
            // Returns an array of nulls of the requested size for the caller to fill, as the
            // Parcelable contract expects.
            return new SDSReciptReferential[size];
        }
    };

    /**
     * Getters return the stored references, not copies, so changes made to a returned list show up
     * in this object.
     */
    public String getAmountValidationMsg() {
        return amountValidationMsg;
    }

    public ArrayList<TemplateResult> getArrayListTemplate() {
        return arrayListTemplate;
    }

    public String getCurrentBudgetDate() {
        return currentBudgetDate;
    }

    public int getCurrentBudgetId() {
        return currentBudgetId;
    }

    public String getFrrInvoiceMinimumRate() {
        return frrInvoiceMinimumRate;
    }

    public String getFrrTimeEntryRequired() {
        return frrTimeEntryRequired;
    }

    public String getInvoiceAllowOtherVendor() {
        return invoiceAllowOtherVendor;
    }

    public String getInvoiceLockDate() {
        return invoiceLockDate;
    }

    public ArrayList<FilterResult> getSdsReciptFilterList() {
        return sdsReciptFilterList;
    }

    public ArrayList<SortResult> getSdsReciptSortList() {
        return sdsReciptSortList;
    }

    public ArrayList<ReciptStatus> getSdsReciptStatusList() {
        return sdsReciptStatusList;
    }

    /**
     * Setters store the given reference as is, with no null or format check; a list passed in
     * stays shared with the caller.
     */
    public void setAmountValidationMsg(String amountValidationMsg) {
        this.amountValidationMsg = amountValidationMsg;
    }

    public void setArrayListTemplate(ArrayList<TemplateResult> arrayListTemplate) {
        this.arrayListTemplate = arrayListTemplate;
    }

    public void setCurrentBudgetDate(String currentBudgetDate) {
        this.currentBudgetDate = currentBudgetDate;
    }

    public void setCurrentBudgetId(int currentBudgetId) {
        this.currentBudgetId = currentBudgetId;
    }

    public void setFrrInvoiceMinimumRate(String frrInvoiceMinimumRate) {
        this.frrInvoiceMinimumRate = frrInvoiceMinimumRate;
    }

    public void setFrrTimeEntryRequired(String frrTimeEntryRequired) {
        this.frrTimeEntryRequired = frrTimeEntryRequired;
    }

    public void setInvoiceAllowOtherVendor(String invoiceAllowOtherVendor) {
        this.invoiceAllowOtherVendor = invoiceAllowOtherVendor;
    }

    public void setInvoiceLockDate(String invoiceLockDate) {
        this.invoiceLockDate = invoiceLockDate;
    }

    public void setSdsReciptFilterList(ArrayList<FilterResult> sdsReciptFilterList) {
        this.sdsReciptFilterList = sdsReciptFilterList;
    }

    public void setSdsReciptSortList(ArrayList<SortResult> sdsReciptSortList) {
        this.sdsReciptSortList = sdsReciptSortList;
    }

    public void setSdsReciptStatusList(ArrayList<ReciptStatus> sdsReciptStatusList) {
        this.sdsReciptStatusList = sdsReciptStatusList;
    }

    @Override
    public int describeContents() {
        // Zero reports that the flattened data holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order is the wire format. A new field must go at the same position here and in the
        // Parcel constructor, or every later value is read from the wrong place.
        dest.writeInt(currentBudgetId);
        dest.writeString(currentBudgetDate);
        dest.writeString(invoiceLockDate);
        dest.writeString(invoiceAllowOtherVendor);
        dest.writeString(frrInvoiceMinimumRate);
        dest.writeString(frrTimeEntryRequired);
        dest.writeString(amountValidationMsg);
        // Each list is written as a count followed by each element's own writeToParcel output; a
        // null element is marked and comes back null from createTypedArrayList.
        dest.writeTypedList(sdsReciptStatusList);
        dest.writeTypedList(sdsReciptFilterList);
        dest.writeTypedList(sdsReciptSortList);
        dest.writeTypedList(arrayListTemplate);
    }


    /**
     * One status entry with an id, two names, an order number and a selection flag. As an inner
     * class, every instance holds a reference to an enclosing SDSReciptReferential.
     */
    public class ReciptStatus implements Parcelable {
        public int statusId;
        public String statusName;
        public String internalName;
        public int statusOrder;
        public boolean isSelected;

        public ReciptStatus() {

        }

        /**
         * Reads the five values in the order writeToParcel below writes them; the flag comes back
         * true for any nonzero byte.
         */
        protected ReciptStatus(Parcel in) {
            statusId = in.readInt();
            statusName = in.readString();
            internalName = in.readString();
            statusOrder = in.readInt();
            isSelected = in.readByte() != 0;
        }

        /**
         * An instance field rather than a static one, so it is reached through an existing
         * ReciptStatus. Objects it creates share that instance's enclosing object.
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
            dest.writeInt(statusId);
            dest.writeString(statusName);
            dest.writeString(internalName);
            dest.writeInt(statusOrder);
            // The boolean takes one byte, 1 for true and 0 for false, which the constructor turns
            // back into the same value.
            dest.writeByte((byte) (isSelected ? 1 : 0));
        }

        public String getInternalName() {
            return internalName;
        }

        public int getStatusId() {
            return statusId;
        }

        public String getStatusName() {
            return statusName;
        }

        public int getStatusOrder() {
            return statusOrder;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setInternalName(String internalName) {
            this.internalName = internalName;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public void setStatusId(int statusId) {
            this.statusId = statusId;
        }

        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }

        public void setStatusOrder(int statusOrder) {
            this.statusOrder = statusOrder;
        }
    }


    /**
     * A filter option made of an int id and a label. Its fields are package-private, so code
     * outside this package goes through the getters and setters.
     */
    public class FilterResult implements Parcelable {

        int filterID;
        String filterBy;

        public FilterResult() {

        }

        /**
         * Reads the id and then the label, matching writeToParcel below; a null label stays null.
         */
        protected FilterResult(Parcel in) {
            filterID = in.readInt();
            filterBy = in.readString();
        }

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

        public String getFilterBy() {
            return filterBy;
        }

        public int getFilterID() {
            return filterID;
        }

        public void setFilterBy(String filterBy) {
            this.filterBy = filterBy;
        }

        public void setFilterID(int filterID) {
            this.filterID = filterID;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(filterID);
            dest.writeString(filterBy);
        }


    }

    /**
     * A sort option with an int id and two strings, sortBy and internalName, which cross the
     * parcel in that order.
     */
    public class SortResult implements Parcelable {

        int sortID;
        String sortBy;
        String internalName;


        /**
         * The read order id, sortBy, internalName must match writeToParcel. Swapping the two
         * strings raises no error and only swaps their values.
         */
        protected SortResult(Parcel in) {
            sortID = in.readInt();
            sortBy = in.readString();
            internalName = in.readString();
        }

        public SortResult() {

        }

        public final Creator<SortResult> CREATOR = new Creator<SortResult>() {
            @Override
            public SortResult createFromParcel(Parcel source) {
                return new SortResult(source);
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

        public String getInternalName() {
            return internalName;
        }

        public String getSortBy() {
            return sortBy;
        }

        public int getSortID() {
            return sortID;
        }

        public void setInternalName(String internalName) {
            this.internalName = internalName;
        }

        public void setSortBy(String sortBy) {
            this.sortBy = sortBy;
        }

        public void setSortID(int sortID) {
            this.sortID = sortID;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(sortID);
            dest.writeString(sortBy);
            dest.writeString(internalName);
        }
    }


    /**
     * A template entry with an id, a template string and a public selection flag. The id and
     * string are private and reached only through the accessors.
     */
    public class TemplateResult implements Parcelable{
        private int templateID;
        private String template;
        public boolean isSelected;

        protected TemplateResult(Parcel in) {
            templateID = in.readInt();
            template = in.readString();
            isSelected = in.readByte() != 0;
        }

        public TemplateResult() {

        }

        public final Creator<TemplateResult> CREATOR = new Creator<TemplateResult>() {
            @Override
            public TemplateResult createFromParcel(Parcel source) {
                return new TemplateResult(source);
            }

            @Override
            public TemplateResult[] newArray(int size) {
                return new TemplateResult[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        public String getTemplate() {
            return template;
        }

        public int getTemplateID() {
            return templateID;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public void setTemplate(String template) {
            this.template = template;
        }

        public void setTemplateID(int templateID) {
            this.templateID = templateID;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(templateID);
            dest.writeString(template);
            // The flag is written last as 1 or 0 to match the constructor, which reads it last and
            // treats any nonzero byte as true.
            dest.writeByte((byte) (isSelected ? 1 : 0));
        }
    }


}
