/*
 * Plain data holder for one response row: month and year, checklist date, site name and ID, a
 * response-to-services text and a document type ID, each with a getter and setter.
 */
package com.talbeno.android.everomycareportal.Helper;

/**
 * No validation or defaults apply: the string fields stay null and the int fields 0 until their
 * setters run.
 */
public class SDSResponseList {
    private String monthYear;
    private String checklistDate;
    private String siteName;
    private String responseToServices;
    private int siteID;
    private int msC_HPDocTypeID;

    public int getMsC_HPDocTypeID() {
        return msC_HPDocTypeID;
    }

    public void setMsC_HPDocTypeID(int msC_HPDocTypeID) {
        this.msC_HPDocTypeID = msC_HPDocTypeID;
    }

    public String getMonthYear() {
        return monthYear;
    }

    public void setMonthYear(String monthYear) {
        this.monthYear = monthYear;
    }

    public String getChecklistDate() {
        return checklistDate;
    }

    public void setChecklistDate(String checklistDate) {
        this.checklistDate = checklistDate;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getResponseToServices() {
        return responseToServices;
    }

    public void setResponseToServices(String responseToServices) {
        this.responseToServices = responseToServices;
    }

    public int getSiteID() {
        return siteID;
    }

    public void setSiteID(int siteID) {
        this.siteID = siteID;
    }

}
