/*
 * Plain record of public client fields with no methods; unset fields stay null, and ClientID stays
 * 0.
 */
package com.talbeno.android.everomycareportal.domain;

public class IndividualDetails {
    public int ClientID;
    public String ClientImage;
    public String ClientName;
    public String DOB;
    public String ResidenceName;
    public String Address;
    public String Gender;
    public String ResidenceType;
}
