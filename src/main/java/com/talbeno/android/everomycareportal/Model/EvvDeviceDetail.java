/*
 * Plain holder for one EVV device's full detail: its id, device type and serial, location type,
 * nickname and street address, and who created and attested it and when. Each of the fourteen
 * fields has a getter and a setter with no checks. Timestamps and address parts are stored as
 * strings.
 */
package com.talbeno.android.everomycareportal.Model;

/**
 * Detail of one EVV device; isAttested is 1 once attested.
 */
public class EvvDeviceDetail {
    private int evvClientDeviceID;
    private String attestedByUserName;
    /**
     * The timestamp is kept as text, not parsed, and stays null until set.
     */
    private String attestedDateTime;
    private String city;
    private String createdByUserName;
    /**
     * Stored as received text, so any date format the source uses passes through unchanged.
     */
    private String createdDateTime;
    private String deviceType;
    private String evvLocationType;
    private String locationNickname;
    /**
     * Kept as text, so every character of the serial is preserved.
     */
    private String serial;
    /**
     * State text as received, with no code or length check.
     */
    private String state;
    private String street;
    /**
     * Zip is a String, so leading zeros are kept.
     */
    private String zip;
    /**
     * Defaults to 0 until set, which is the same value as a device that is not attested.
     */
    private int isAttested;

    public int getEvvClientDeviceID() {
        return evvClientDeviceID;
    }

    public void setEvvClientDeviceID(int evvClientDeviceID) {
        this.evvClientDeviceID = evvClientDeviceID;
    }

    public String getAttestedByUserName() {
        return attestedByUserName;
    }

    public void setAttestedByUserName(String attestedByUserName) {
        this.attestedByUserName = attestedByUserName;
    }

    public String getAttestedDateTime() {
        return attestedDateTime;
    }

    public void setAttestedDateTime(String attestedDateTime) {
        this.attestedDateTime = attestedDateTime;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCreatedByUserName() {
        return createdByUserName;
    }

    public void setCreatedByUserName(String createdByUserName) {
        this.createdByUserName = createdByUserName;
    }

    public String getCreatedDateTime() {
        return createdDateTime;
    }

    public void setCreatedDateTime(String createdDateTime) {
        this.createdDateTime = createdDateTime;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getEvvLocationType() {
        return evvLocationType;
    }

    public void setEvvLocationType(String evvLocationType) {
        this.evvLocationType = evvLocationType;
    }

    public String getLocationNickname() {
        return locationNickname;
    }

    public void setLocationNickname(String locationNickname) {
        this.locationNickname = locationNickname;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public int getIsAttested() {
        return isAttested;
    }

    public void setIsAttested(int isAttested) {
        this.isAttested = isAttested;
    }
}
