/*
 * Holds one app version record as settable String fields and a Boolean flag: the version number,
 * description, update location, local server path and a mandatory flag, with no checks.
 */
package com.talbeno.android.everomycareportal.Model;

public class AppVersionDetails {
    /**
     * Stored as a String; this class does no parsing or comparison of versions.
     */
    String versionNumber;
    String description;
    String appUpdateLocation;
    /**
     * A Boolean wrapper, so getMandatory returns null until it is set; unboxing that null into a
     * boolean throws NullPointerException.
     */
    Boolean mandatory;
    String localServerPath;
    public String getAppUpdateLocation() {
        return appUpdateLocation;
    }

    public String getDescription() {
        return description;
    }

    public String getLocalServerPath() {
        return localServerPath;
    }

    public Boolean getMandatory() {
        return mandatory;
    }

    public String getVersionNumber() {
        return versionNumber;
    }

    public void setAppUpdateLocation(String appUpdateLocation) {
        this.appUpdateLocation = appUpdateLocation;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLocalServerPath(String localServerPath) {
        this.localServerPath = localServerPath;
    }

    public void setMandatory(Boolean mandatory) {
        this.mandatory = mandatory;
    }

    public void setVersionNumber(String versionNumber) {
        this.versionNumber = versionNumber;
    }
}
