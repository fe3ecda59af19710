/*
 * Copies ten fields of one JSON consent item into a new SMSConsentDetails: the phone number, the
 * consent flag as an int and eight display strings. If a key is missing or has the wrong type, the
 * JSONException is printed and the partly filled object is still returned. Fields read before the
 * failing key are set, and the rest keep their defaults.
 */
package com.talbeno.android.everomycareportal.Helper;

import com.talbeno.android.everomycareportal.domain.SMSConsentDetails;

import org.json.JSONException;
import org.json.JSONObject;

public class SMSConsentJSONParser
{
    public SMSConsentDetails getSMSConsentDetails(JSONObject jsonItems){
        SMSConsentDetails smsConsentDetail = new SMSConsentDetails();
        try {
            smsConsentDetail.setPhoneNumber(jsonItems.getString("phoneNumber"));
            smsConsentDetail.setIsConsented(jsonItems.getInt("isConsented"));
            smsConsentDetail.setTxtPhone(jsonItems.getString("optedText"));
            smsConsentDetail.setBtnOpt(jsonItems.getString("smsConsent"));
            smsConsentDetail.setTxtMessages(jsonItems.getString("datarate"));
            smsConsentDetail.setTxtHelp(jsonItems.getString("helpNumber"));
            smsConsentDetail.setTxtAlert(jsonItems.getString("alertText"));
            smsConsentDetail.setTxtShare(jsonItems.getString("shareText"));
            smsConsentDetail.setTxtTerms(jsonItems.getString("termsText"));
            smsConsentDetail.setTxtPhoneHeader(jsonItems.getString("phoneNumberText"));

        }catch (JSONException je){
            je.printStackTrace();
        }
        return smsConsentDetail;
    }
}
