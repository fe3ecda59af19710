/*
 * Describes one state with an id, a code and a name, and also offers a shared instance whose list
 * field can hold a whole set of states. Parcelable covers only stateID, stateCode and stateName.
 * The list field is not part of writeToParcel, so an object rebuilt from a parcel has that list
 * null.
 */
package com.talbeno.android.everomycareportal.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class InvoiceVendorStates implements Parcelable {

    private int stateID;
    private String stateCode;
    private String stateName;
    private ArrayList<InvoiceVendorStates> invoiceVendorStatesArrayList;


    /**
     * Returns one shared object, created on the first call through the holder class below. The JVM
     * runs that class's static initializer once, so concurrent first calls still get the same
     * instance. The public constructor can still make separate instances.
     */
    public static InvoiceVendorStates getInstance() {
        return InvoiceVendorStates.SingletonHelper.INSTANCE;
    }

    public InvoiceVendorStates() {
    }

    private static class SingletonHelper {
        private static final InvoiceVendorStates INSTANCE = new InvoiceVendorStates();
    }

    /**
     * Reads the three fields in the order writeToParcel writes them.
     */
    protected InvoiceVendorStates(Parcel in) {
        stateID = in.readInt();
        stateCode = in.readString();
        stateName = in.readString();
    }

    public static final Creator<InvoiceVendorStates> CREATOR = new Creator<InvoiceVendorStates>() {
        @Override
        public InvoiceVendorStates createFromParcel(Parcel in) {
            return new InvoiceVendorStates(in);
        }

        @Override
        public InvoiceVendorStates[] newArray(int size) {
            return new InvoiceVendorStates[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public ArrayList<InvoiceVendorStates> getInvoiceVendorStatesArrayList() { return invoiceVendorStatesArrayList; }

    public String getStateCode() {
        return stateCode;
    }

    public int getStateID() {
        return stateID;
    }

    public String getStateName() {
        return stateName;
    }

    public void setInvoiceVendorStatesArrayList(ArrayList<InvoiceVendorStates> invoiceVendorStatesArrayList) {
        this.invoiceVendorStatesArrayList = invoiceVendorStatesArrayList;
    }

    public void setStateCode(String stateCode) {this.stateCode = stateCode;}

    public void setStateID(int stateID) {this.stateID = stateID;}

    public void setStateName(String stateName) {this.stateName = stateName;}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(stateID);
        dest.writeString(stateCode);
        dest.writeString(stateName);
    }
}
