/*
 * Plain holder for one EVV device row: ids, type, code, active flag, location nickname and
 * location type. clientId has a setter only. The other fields have getters and setters with no
 * checks.
 */
package com.talbeno.android.everomycareportal.Model;

/**
 * One EVV device of the individual; isActive is 1 for an active device.
 */
public class EvvDevices {
    private int deviceId;
    private int clientId;
    private String deviceType;
    /**
     * Kept as text, so leading zeros or letters in the code are preserved.
     */
    private String deviceCode;
    /**
     * Defaults to 0 until set, which reads as inactive under the 1-means-active rule.
     */
    private int isActive;
    private String locationNickname;
    private String locationType;

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public String getLocationNickname() {
        return locationNickname;
    }

    public void setLocationNickname(String locationNickname) {
        this.locationNickname = locationNickname;
    }

    public String getLocationType() {
        return locationType;
    }

    public void setLocationType(String locationType) {
        this.locationType = locationType;
    }
}
