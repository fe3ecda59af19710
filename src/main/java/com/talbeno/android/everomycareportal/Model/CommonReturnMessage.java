package com.talbeno.android.everomycareportal.Model;

/**
 * Outcome of a server-side validation (e.g. of an invoice before it is saved): the return
 * message and the validation text to show.
 */
public class CommonReturnMessage {
    private String returnMsg;
    private String validationMsg;

    public String getReturnMsg() {
        return returnMsg;
    }

    public void setReturnMsg(String returnMsg) {
        this.returnMsg = returnMsg;
    }

    public String getValidationMsg() {
        return validationMsg;
    }

    public void setValidationMsg(String validationMsg) {
        this.validationMsg = validationMsg;
    }
}
