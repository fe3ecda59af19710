/*
 * Describes one payment entry (recipient, dates, amount, type and billing period), all as text. It
 * implements Parcelable so an entry can be flattened into a Parcel and rebuilt later.
 * writeToParcel and the Parcel constructor handle the six strings in one fixed order, which both
 * must share.
 */
package com.talbeno.android.everomycareportal.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class SDSPaidToDetailList implements Parcelable {
    private String paidTo;
    private String paidDate;
    private String amount;
    private String type;
    private String actualPaidDate;
    private String billingPeriod;
    /**
     * Leaves every field null, for callers that fill the entry through setters.
     */
    public SDSPaidToDetailList() {
        //Nothing
    }

    public String getActualPaidDate() {
        return actualPaidDate;
    }

    public String getAmount() {
        return amount;
    }

    public String getBillingPeriod() {
        return billingPeriod;
    }

    public String getPaidDate() {
        return paidDate;
    }

    public String getPaidTo() {
        return paidTo;
    }

    public String getType() {
        return type;
    }

    public void setActualPaidDate(String actualPaidDate) {
        this.actualPaidDate = actualPaidDate;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBillingPeriod(String billingPeriod) {
        this.billingPeriod = billingPeriod;
    }

    public void setPaidDate(String paidDate) {
        this.paidDate = paidDate;
    }

    public void setPaidTo(String paidTo) {
        this.paidTo = paidTo;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Reads the strings back in the order writeToParcel wrote them: paidTo, paidDate, amount,
     * type, actualPaidDate, billingPeriod. Because all six are strings, swapping two reads would
     * silently move one field's value into another.
     */
    protected SDSPaidToDetailList(Parcel in) {
        paidTo = in.readString();
        paidDate = in.readString();
        amount = in.readString();
        type = in.readString();
        actualPaidDate = in.readString();
        billingPeriod = in.readString();
    }

    /**
     * createFromParcel hands the Parcel to the protected constructor, and newArray makes a typed
     * array when the framework unpacks several entries.
     */
    public static final Creator<SDSPaidToDetailList> CREATOR = new Creator<SDSPaidToDetailList>() {
        @Override
        public SDSPaidToDetailList createFromParcel(Parcel in) {
            return new SDSPaidToDetailList(in);
        }

        @Override
        public SDSPaidToDetailList[] newArray(int size) {
            return new SDSPaidToDetailList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(paidTo);
        parcel.writeString(paidDate);
        parcel.writeString(amount);
        parcel.writeString(type);
        parcel.writeString(actualPaidDate);
        parcel.writeString(billingPeriod);
    }
}
