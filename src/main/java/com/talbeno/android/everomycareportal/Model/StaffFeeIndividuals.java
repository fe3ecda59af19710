/*
 * Holds one client's fee entry for a staff member and lets it travel between Android components as
 * a Parcelable. The entry covers the client's id, name and address, rate, annual cost, receipt
 * balance, service status and two flags. writeToParcel emits the fields in a fixed order, and the
 * Parcel constructor reads them back in exactly that order, so the two lists must change together.
 * The no-arg constructor plus setters build an instance by hand, leaving numbers at zero, strings
 * null and flags false until set.
 */
package com.talbeno.android.everomycareportal.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class StaffFeeIndividuals implements Parcelable {
    private int clientId,serviceStatus;
    /**
     * Starts at 0 explicitly, so an instance built with the no-arg constructor keeps 0 until
     * setStaffActivityClientID is called.
     */
    private int staffActivityClientID = 0;
    private String clientName,street,city,state,zip;
    private double rate,annualCost,reciptBalance;
    private boolean isChecked,isValidationOk;
    public StaffFeeIndividuals() {

    }

    /**
     * Reads fields in writeToParcel's order, not declaration order. Parcel values carry no names,
     * so reading rate before the two ids would put the wrong numbers into the wrong fields.
     */
    protected StaffFeeIndividuals(Parcel in) {
        clientId = in.readInt();
        staffActivityClientID = in.readInt();
        clientName = in.readString();
        rate = in.readDouble();
        annualCost = in.readDouble();
        reciptBalance = in.readDouble();
        street = in.readString();
        city = in.readString();
        state = in.readString();
        zip = in.readString();
        serviceStatus = in.readInt();
        // Booleans travel as one byte each, and any nonzero byte reads back as true, which matches
        // the 1 or 0 that writeToParcel writes.
        isChecked = in.readByte() != 0;
        isValidationOk = in.readByte() != 0;
    }

    /**
     * Android rebuilds instances and arrays through this field, which must be public, static and
     * named CREATOR to be found.
     */
    public static final Creator<StaffFeeIndividuals> CREATOR = new Creator<StaffFeeIndividuals>() {
        @Override
        public StaffFeeIndividuals createFromParcel(Parcel in) {
            return new StaffFeeIndividuals(in);
        }

        @Override
        public StaffFeeIndividuals[] newArray(int size) {
            return new StaffFeeIndividuals[size];
        }
    };

    public double getAnnualCost() {
        return annualCost;
    }

    public String getCity() {
        return city;
    }

    public int getClientId() {
        return clientId;
    }

    public String getClientName() {
        return clientName;
    }

    public double getRate() {
        return rate;
    }

    public double getReciptBalance() {
        return reciptBalance;
    }

    public int getServiceStatus() {
        return serviceStatus;
    }

    public int getStaffActivityClientID() {
        return staffActivityClientID;
    }

    public String getState() {
        return state;
    }

    public String getStreet() {
        return street;
    }

    public String getZip() {
        return zip;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isValidationOk() {
        return isValidationOk;
    }

    public void setAnnualCost(double annualCost) {
        this.annualCost = annualCost;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public void setReciptBalance(double reciptBalance) {
        this.reciptBalance = reciptBalance;
    }

    public void setServiceStatus(int serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

    public void setStaffActivityClientID(int staffActivityClientID) {
        this.staffActivityClientID = staffActivityClientID;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setValidationOk(boolean validationOk) {
        isValidationOk = validationOk;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    @Override
    public int describeContents() {
        // 0 means the parcelled contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeInt(clientId);
        parcel.writeInt(staffActivityClientID);
        // clientName sits between the ids and the three doubles. A name left null is written and
        // read back as null.
        parcel.writeString(clientName);
        parcel.writeDouble(rate);
        parcel.writeDouble(annualCost);
        parcel.writeDouble(reciptBalance);
        parcel.writeString(street);
        parcel.writeString(city);
        parcel.writeString(state);
        parcel.writeString(zip);
        // serviceStatus goes after the four address strings, mirroring where the constructor reads
        // it.
        parcel.writeInt(serviceStatus);
        parcel.writeByte((byte) (isChecked ? 1 : 0));
        parcel.writeByte((byte) (isValidationOk ? 1 : 0));
    }
}
