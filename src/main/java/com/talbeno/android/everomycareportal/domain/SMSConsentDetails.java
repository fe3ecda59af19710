/*
 * Holds a set of text values, a phone number and an int consent flag, filled and read through
 * getters and setters with no logic between them. Unlike the other domain types beside it, it does
 * not implement Parcelable.
 */
package com.talbeno.android.everomycareportal.domain;

public class SMSConsentDetails {

    /**
     * No String field has an initializer, so each getter returns null until its matching setter
     * runs.
     */
    private String txtMessages;
    private String txtHelp;
    private String txtAlert;
    private String txtPhoneHeader;
    private String txtPhone;
    private String phoneNumber;
    private String btnOpt;
    private String txtOpt;
    private String txtShare;
    private String txtTerms;
    private String txtRegister;
    /**
     * Starts at 0, so an object whose setIsConsented was never called reports 0.
     */
    private int IsConsented=0;

    public int getIsConsented() {
        return IsConsented;
    }

    /**
     * The parameter differs from the field only in the case of its first letter, so the bare field
     * name needs no this. prefix.
     */
    public void setIsConsented(int isConsented) {
        IsConsented = isConsented;
    }


    public String getTxtMessages() {
        return txtMessages;
    }

    public void setTxtMessages(String txtMessages) {
        this.txtMessages = txtMessages;
    }

    public String getTxtHelp() {
        return txtHelp;
    }

    public void setTxtHelp(String txtHelp) {
        this.txtHelp = txtHelp;
    }

    public String getTxtAlert() {
        return txtAlert;
    }

    public void setTxtAlert(String txtAlert) {
        this.txtAlert = txtAlert;
    }

    public String getTxtPhoneHeader() {
        return txtPhoneHeader;
    }

    public void setTxtPhoneHeader(String txtPhoneHeader) {
        this.txtPhoneHeader = txtPhoneHeader;
    }

    public String getTxtPhone() {
        return txtPhone;
    }

    public void setTxtPhone(String txtPhone) {
        this.txtPhone = txtPhone;
    }

    /**
     * Kept apart from txtPhone; the two are set and read independently.
     */
    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getBtnOpt() {
        return btnOpt;
    }

    public void setBtnOpt(String btnOpt) {
        this.btnOpt = btnOpt;
    }

    public String getTxtOpt() {
        return txtOpt;
    }

    public void setTxtOpt(String txtOpt) {
        this.txtOpt = txtOpt;
    }

    public String getTxtShare() {
        return txtShare;
    }

    public void setTxtShare(String txtShare) {
        this.txtShare = txtShare;
    }

    public String getTxtTerms() {
        return txtTerms;
    }

    public void setTxtTerms(String txtTerms) {
        this.txtTerms = txtTerms;
    }

    public String getTxtRegister() {
        return txtRegister;
    }

    public void setTxtRegister(String txtRegister) {
        this.txtRegister = txtRegister;
    }

}
