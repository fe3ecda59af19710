/*
 * Holds one therapy reference record as plain mutable fields (an integer ID, a name, a type string
 * and an integer flag). Each field is read and written through its own getter and setter with no
 * checks, so unset strings stay null and unset numbers stay 0.
 */
package com.talbeno.android.everomycareportal.Helper;

public class SDSTherapyRef {
    private int therapyID;
    private String daTherapyName;
    private String therapyType;
    private int sempFlag;

    public String getDaTherapyName() {
        return daTherapyName;
    }

    public int getSempFlag() {
        return sempFlag;
    }

    public int getTherapyID() {
        return therapyID;
    }

    public String getTherapyType() {
        return therapyType;
    }

    public void setDaTherapyName(String daTherapyName) {
        this.daTherapyName = daTherapyName;
    }

    public void setSempFlag(int sempFlag) {
        this.sempFlag = sempFlag;
    }

    public void setTherapyID(int therapyID) {
        this.therapyID = therapyID;
    }

    public void setTherapyType(String therapyType) {
        this.therapyType = therapyType;
    }

}
