package com.talbeno.android.everomycareportal.Model;

/**
 * End-user licence agreement the user must accept at login: its id, text and date, and the user
 * who accepts it.
 */
public class EndUserLicenseAgreement {
    private int eulaAgreementId;
    private String agreemntText;
    private String agreementDate;
    private String userName;

    public int getEulaAgreementId() {
        return eulaAgreementId;
    }

    public void setEulaAgreementId(int eulaAgreementId) {
        this.eulaAgreementId = eulaAgreementId;
    }

    public String getAgreemntText() {
        return agreemntText;
    }

    public void setAgreemntText(String agreemntText) {
        this.agreemntText = agreemntText;
    }

    public String getAgreementDate() {
        return agreementDate;
    }

    public void setAgreementDate(String agreementDate) {
        this.agreementDate = agreementDate;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
