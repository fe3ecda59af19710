/*
 * Describes one selectable activity entry with a service ID, an activity type ID, a name, service
 * text, a performed flag and a header flag, all changed through getters and setters.
 */
package com.talbeno.android.everomycareportal.Model;

public class AttendanceSempSelectedActivity {
    /**
     * Read through isHeader() and written through setHeader(), so bean-style tools see this
     * property as header, not isHeader.
     */
    private boolean isHeader;
    private int msC_HPServicesID;
    private String sempActivityName;
    private String serviceTxt;
    /**
     * Defaults to false until setPerformed(true) is called.
     */
    private boolean performed;
    private int sempActivityTypeID;

    public int getMsC_HPServicesID() {
        return msC_HPServicesID;
    }

    public String getSempActivityName() {
        return sempActivityName;
    }

    public int getSempActivityTypeID() {
        return sempActivityTypeID;
    }

    public String getServiceTxt() {
        return serviceTxt;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public boolean isPerformed() {
        return performed;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }

    public void setMsC_HPServicesID(int msC_HPServicesID) {
        this.msC_HPServicesID = msC_HPServicesID;
    }

    public void setPerformed(boolean performed) {
        this.performed = performed;
    }

    public void setSempActivityName(String sempActivityName) {
        this.sempActivityName = sempActivityName;
    }

    public void setSempActivityTypeID(int sempActivityTypeID) {
        this.sempActivityTypeID = sempActivityTypeID;
    }

    public void setServiceTxt(String serviceTxt) {
        this.serviceTxt = serviceTxt;
    }
}
