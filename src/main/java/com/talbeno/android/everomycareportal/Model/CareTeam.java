/*
 * Plain holder for one care-team member row: ids, name, title, phone, program and email, plus two
 * fields used to group rows in a list. The two ids have setters only; every other field has a
 * getter and a setter, and no value is checked or converted.
 */
package com.talbeno.android.everomycareportal.Model;

/**
 * One care-team member; header marks the first row of a user and cHeaderId groups a user's rows.
 */
public class CareTeam {
    private int ctUserId;
    private int ctTherapyId;
    private String ctName;
    private String ctTitle;
    private String ctPhone;
    private String ctProgram;
    private String cEmail;
    /**
     * Defaults to false until setHeader is called.
     */
    private boolean header;
    /**
     * Defaults to 0 when never set, so rows that are never given an id share the value 0.
     */
    private int cHeaderId;

    public void setCtUserId(int ctUserId) {
        this.ctUserId = ctUserId;
    }

    public void setCtTherapyId(int ctTherapyId) {
        this.ctTherapyId = ctTherapyId;
    }

    public String getCtName() {
        return ctName;
    }

    public void setCtName(String ctName) {
        this.ctName = ctName;
    }

    public String getCtTitle() {
        return ctTitle;
    }

    public void setCtTitle(String ctTitle) {
        this.ctTitle = ctTitle;
    }

    public String getCtPhone() {
        return ctPhone;
    }

    public void setCtPhone(String ctPhone) {
        this.ctPhone = ctPhone;
    }

    public String getCtProgram() {
        return ctProgram;
    }

    public void setCtProgram(String ctProgram) {
        this.ctProgram = ctProgram;
    }

    public String getcEmail() {
        return cEmail;
    }

    public void setcEmail(String cEmail) {
        this.cEmail = cEmail;
    }

    public boolean isHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    public int getcHeaderId() {
        return cHeaderId;
    }

    public void setcHeaderId(int cHeaderId) {
        this.cHeaderId = cHeaderId;
    }
}
