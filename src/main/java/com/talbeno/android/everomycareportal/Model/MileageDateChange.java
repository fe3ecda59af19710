/*
 * Groups a list of MileageTherapyData entries with a double mileage rate, an int proceed value and
 * three strings for validation and service-given status. It is a plain holder: it is not
 * Parcelable, and its accessors only store and return values.
 */
package com.talbeno.android.everomycareportal.Model;

import java.util.ArrayList;

public class MileageDateChange {
    /**
     * Starts as an empty list, so getMileageTherapyList returns non-null unless a setter passes
     * null. The field is public, so it can also be replaced directly.
     */
    public ArrayList<MileageTherapyData> MileageTherapyList = new ArrayList<>();
    private double mileageRate;
    private int proceed;
    private String validationMessage;
    private String serviceGivenStatus;
    private String serviceGivenValidationMsg;

    public double getMileageRate() {
        return mileageRate;
    }

    /**
     * Returns the list itself, so callers can add entries in place.
     */
    public ArrayList<MileageTherapyData> getMileageTherapyList() {
        return MileageTherapyList;
    }

    public int getProceed() {
        return proceed;
    }

    public String getServiceGivenStatus() {
        return serviceGivenStatus;
    }

    public String getServiceGivenValidationMsg() {
        return serviceGivenValidationMsg;
    }

    public String getValidationMessage() {
        return validationMessage;
    }

    public void setMileageRate(double mileageRate) {
        this.mileageRate = mileageRate;
    }

    public void setMileageTherapyList(ArrayList<MileageTherapyData> mileageTherapyList) {
        MileageTherapyList = mileageTherapyList;
    }

    public void setProceed(int proceed) {
        this.proceed = proceed;
    }

    public void setServiceGivenStatus(String serviceGivenStatus) {
        this.serviceGivenStatus = serviceGivenStatus;
    }

    public void setServiceGivenValidationMsg(String serviceGivenValidationMsg) {
        this.serviceGivenValidationMsg = serviceGivenValidationMsg;
    }

    public void setValidationMessage(String validationMessage) {
        this.validationMessage = validationMessage;
    }
}
