/*
 * Groups an account name, first and last name, agency code, internal name and three integer ids
 * (therapyID, clientid, recordID) into one object. Each field has its own getter and setter, and
 * no method validates or combines them.
 */
package com.talbeno.android.everomycareportal.Model;

public class ReviewStatusinputData {
    private String accountName;
    private String firstName;
    private String lastName;
    private String agencyCode;
    private int therapyID;
    private String internalName;
    /**
     * Spelled in lower case here and in its accessors, so callers must use getClientid and
     * setClientid exactly as written.
     */
    private int clientid;
    /**
     * Defaults to 0 until setRecordID is called, so 0 cannot be told apart from an unset value.
     */
    private int recordID;

    public int getRecordID() {
        return recordID;
    }

    public void setRecordID(int recordID) {
        this.recordID = recordID;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getAgencyCode() {
        return agencyCode;
    }

    public void setAgencyCode(String agencyCode) {
        this.agencyCode = agencyCode;
    }

    public int getTherapyID() {
        return therapyID;
    }

    public void setTherapyID(int therapyID) {
        this.therapyID = therapyID;
    }

    public String getInternalName() {
        return internalName;
    }

    public void setInternalName(String internalName) {
        this.internalName = internalName;
    }

    public int getClientid() {
        return clientid;
    }

    public void setClientid(int clientid) {
        this.clientid = clientid;
    }
}
