/*
 * Holds one day's service line for an invoice kept offline: a mapping id, hourly rate, time in and
 * out, date, hours, daily total and service id, plus a flag for whether a save or edit was done.
 * Every value except mappingId and the flag is a string, and no method here parses or computes
 * anything. The hours and totals are exactly what the caller set.
 */
package com.talbeno.android.everomycareportal.Model;

public class OfflineInvoiceServiceModel {
    private int mappingId;
    private String ratePerHour;
    private String timeIn;
    private String timeOut;
    private String date;
    private String noOFHours;
    private String totalAmountPerDay;
    private String serviceId;
    /**
     * Starts false for a new object and changes only through setSaveEditDone.
     */
    private boolean isSaveEditDone;

    public String getTotalAmountPerDay() {
        return totalAmountPerDay;
    }

    public void setTotalAmountPerDay(String totalAmountPerDay) {
        this.totalAmountPerDay = totalAmountPerDay;
    }

    public String getNoOFHours() {
        return noOFHours;
    }

    public void setNoOFHours(String noOFHours) {
        this.noOFHours = noOFHours;
    }

    /**
     * Float does the same as setNoOFHours: it stores the given string as noOFHours and replaces
     * any earlier value.
     */
    public void Float(String noOFHours) {
        this.noOFHours = noOFHours;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(String timeOut) {
        this.timeOut = timeOut;
    }

    public String getTimeIn() {
        return timeIn;
    }

    public void setTimeIn(String timeIn) {
        this.timeIn = timeIn;
    }

    public String getRatePerHour() {
        return ratePerHour;
    }

    public void setRatePerHour(String ratePerHour) {
        this.ratePerHour = ratePerHour;
    }

    public int getMappingId() {
        return mappingId;
    }

    public void setMappingId(int mappingId) {
        this.mappingId = mappingId;
    }

    public boolean isSaveEditDone() {
        return isSaveEditDone;
    }

    public void setSaveEditDone(boolean saveEditDone) {
        isSaveEditDone = saveEditDone;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }
}
