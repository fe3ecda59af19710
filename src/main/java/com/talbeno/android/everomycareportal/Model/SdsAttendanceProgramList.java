/*
 * Plain value holder with three int fields and two string fields, read and written only through
 * getters and setters. Unlike SDSTherapy, it has no Parcel write or read code of its own.
 */
package com.talbeno.android.everomycareportal.Model;

public class SdsAttendanceProgramList {

    private int therapyID;
    private String therapyType;
    /**
     * isParentPortalEnabled and activeProgram are ints, not booleans; the setters store any int
     * without mapping it to 0 or 1.
     */
    private int isParentPortalEnabled;
    private int activeProgram;
    private String daTherapyName;

    public int getActiveProgram() {
        return activeProgram;
    }

    public String getDaTherapyName() {
        return daTherapyName;
    }

    public int getIsParentPortalEnabled() {
        return isParentPortalEnabled;
    }

    public int getTherapyID() {
        return therapyID;
    }

    public String getTherapyType() {
        return therapyType;
    }

    public void setActiveProgram(int activeProgram) {
        this.activeProgram = activeProgram;
    }

    public void setDaTherapyName(String daTherapyName) {
        this.daTherapyName = daTherapyName;
    }

    public void setIsParentPortalEnabled(int isParentPortalEnabled) {
        this.isParentPortalEnabled = isParentPortalEnabled;
    }

    public void setTherapyID(int therapyID) {
        this.therapyID = therapyID;
    }

    public void setTherapyType(String therapyType) {
        this.therapyType = therapyType;
    }
}
