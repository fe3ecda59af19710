/*
 * Gathers one staff action result: a category and service text, an employer, location fields, a
 * face-to-face value, two IDs and the list of selected activities. The free-text Address and the
 * separate street, city, state and zip fields are stored independently, and nothing here keeps
 * them in step. Every member is a plain getter or setter with no validation.
 */
package com.talbeno.android.everomycareportal.Model;

import java.util.ArrayList;

public class AttendanceSempStaffActionResult {
    private String sempCategoryOfService;
    private String employerName;
    private String servicePerformed;
    /**
     * This field name starts with a capital letter, unlike the other fields, while its accessors
     * are getAddress and setAddress. Code that reads fields by name must use this spelling.
     */
    private String Address;
    private String specifyLocation;
    private String otherLocations;
    /**
     * Starts as an empty list, so getSelectedServiceList returns an empty list rather than null on
     * a fresh instance.
     */
    private ArrayList<AttendanceSempSelectedActivity> SelectedServiceList = new ArrayList<>();
    private int msC_HPInstanceID;
    private int sempActionLogID;
    /**
     * Held as a String, not a boolean, so the values it takes are left to the caller.
     */
    private String facetoFace;
    private String city;
    private String state;
    private String street;
    private String zip;

    public String getAddress() {
        return Address;
    }

    public String getCity() {
        return city;
    }

    public String getEmployerName() {
        return employerName;
    }

    public String getFacetoFace() {
        return facetoFace;
    }

    public int getMsC_HPInstanceID() {
        return msC_HPInstanceID;
    }

    public String getOtherLocations() {
        return otherLocations;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing items changes this object.
     */
    public ArrayList<AttendanceSempSelectedActivity> getSelectedServiceList() {
        return SelectedServiceList;
    }

    public int getSempActionLogID() {
        return sempActionLogID;
    }

    public String getSempCategoryOfService() {
        return sempCategoryOfService;
    }

    public String getServicePerformed() {
        return servicePerformed;
    }

    public String getSpecifyLocation() {
        return specifyLocation;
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

    public void setAddress(String address) {
        Address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setEmployerName(String employerName) {
        this.employerName = employerName;
    }

    public void setFacetoFace(String facetoFace) {
        this.facetoFace = facetoFace;
    }

    public void setMsC_HPInstanceID(int msC_HPInstanceID) {
        this.msC_HPInstanceID = msC_HPInstanceID;
    }

    public void setOtherLocations(String otherLocations) {
        this.otherLocations = otherLocations;
    }

    /**
     * Replaces the list reference; passing null makes later getSelectedServiceList calls return
     * null.
     */
    public void setSelectedServiceList(ArrayList<AttendanceSempSelectedActivity> selectedServiceList) {
        SelectedServiceList = selectedServiceList;
    }

    public void setSempActionLogID(int sempActionLogID) {
        this.sempActionLogID = sempActionLogID;
    }

    public void setSempCategoryOfService(String sempCategoryOfService) {
        this.sempCategoryOfService = sempCategoryOfService;
    }

    public void setServicePerformed(String servicePerformed) {
        this.servicePerformed = servicePerformed;
    }

    public void setSpecifyLocation(String specifyLocation) {
        this.specifyLocation = specifyLocation;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }
}
