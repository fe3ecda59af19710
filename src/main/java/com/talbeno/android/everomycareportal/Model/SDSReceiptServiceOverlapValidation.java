/*
 * Carries a validation reply: a return message, a validation message and a proceed value. proceed
 * is a boxed Integer, so it stays null when never set, and unboxing it then throws a
 * NullPointerException.
 */
package com.talbeno.android.everomycareportal.Model;

public class SDSReceiptServiceOverlapValidation {
    String returnMsg;
    Integer proceed;
    String validationMsg;

    public Integer getProceed() {
        return proceed;
    }

    public String getReturnMsg() {
        return returnMsg;
    }

    public String getValidationMsg() {
        return validationMsg;
    }

    public void setProceed(Integer proceed) {
        this.proceed = proceed;
    }

    public void setReturnMsg(String returnMsg) {
        this.returnMsg = returnMsg;
    }

    public void setValidationMsg(String validationMsg) {
        this.validationMsg = validationMsg;
    }
}
