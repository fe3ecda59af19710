/*
 * Describes one pending payroll entry (who is paid, the pay period, the amount and a status), all
 * as text. It implements Parcelable, writing paidTo, payPeriod and amount in that order and
 * reading them back the same way.
 */
package com.talbeno.android.everomycareportal.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class SDSPayrollPending implements Parcelable {
    private String paidTo;
    private String payPeriod;
    private String amount;
    /**
     * Starts as an empty string rather than null, so getStatus returns a non-null value until
     * setStatus is given null.
     */
    private String status = "";

    public SDSPayrollPending() {
        //Nothing
    }

    /**
     * Reads paidTo, payPeriod and amount in the order writeToParcel writes them; changing the
     * order on one side only would swap values between fields.
     */
    protected SDSPayrollPending(Parcel in) {
        paidTo = in.readString();
        payPeriod = in.readString();
        amount = in.readString();
    }

    public static final Creator<SDSPayrollPending> CREATOR = new Creator<SDSPayrollPending>() {
        @Override
        public SDSPayrollPending createFromParcel(Parcel in) {
            return new SDSPayrollPending(in);
        }

        @Override
        public SDSPayrollPending[] newArray(int size) {
            return new SDSPayrollPending[size];
        }
    };

    public String getAmount() {
        return amount;
    }

    public String getPaidTo() {
        return paidTo;
    }

    public String getPayPeriod() {
        return payPeriod;
    }

    public String getStatus() {
        return status;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setPaidTo(String paidTo) {
        this.paidTo = paidTo;
    }

    public void setPayPeriod(String payPeriod) {
        this.payPeriod = payPeriod;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(paidTo);
        parcel.writeString(payPeriod);
        parcel.writeString(amount);
    }
}
