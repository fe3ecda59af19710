/*
 * Carries one client's details as a Parcelable so they can travel in an Intent or Bundle.
 * writeToParcel flattens the eleven fields, and the Parcel constructor, reached through CREATOR,
 * reads them back into a new object. The fields are package-private, so classes in this package
 * can also set them directly. isSDSClient and isDischargeBufferDaysEditable are stored as ints,
 * not booleans.
 */
package com.talbeno.android.everomycareportal.Model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The individual (client) the user works for, passed between screens as the "INDIVIDUAL" /
 * "INDIVIDUAL_DETAILS" extra. The order in writeToParcel and in the Parcel constructor must match.
 */
public class ClientInfo implements Parcelable {
    int clientId;
    String clientName;
    int clientAge;
    String clientGender;
    String clientDOB;
    String clientImage;
    String clientAgencyCode;
    /**
     * Kept as a String, unlike clientId, so it is written with writeString and read back with
     * readString.
     */
    String userId;
    int isSDSClient;
    int isDischargeBufferDaysEditable;
    String dischargeBufferDaysMsg;

    /**
     * Leaves every int at 0 and every string null until the setters are called.
     */
    public ClientInfo() {

    }

    /**
     * Reads in the sequence int, string, int, five strings, two ints, string. A field added in
     * only one of the two places shifts every later read onto the wrong value.
     */
    protected ClientInfo(Parcel in) {
        clientId = in.readInt();
        clientName = in.readString();
        clientAge = in.readInt();
        clientGender = in.readString();
        clientDOB = in.readString();
        clientImage = in.readString();
        clientAgencyCode = in.readString();
        userId = in.readString();
        isSDSClient = in.readInt();
        isDischargeBufferDaysEditable = in.readInt();
        dischargeBufferDaysMsg = in.readString();
    }

    /**
     * The platform rebuilds ClientInfo objects from a Parcel through this public static field,
     * which must keep the name CREATOR.
     */
    public static final Creator<ClientInfo> CREATOR = new Creator<ClientInfo>() {
        @Override
        public ClientInfo createFromParcel(Parcel in) {
            return new ClientInfo(in);
        }

        @Override
        public ClientInfo[] newArray(int size) {
            // Returns an array of the requested size filled with nulls, as the Parcelable contract
            // expects.
            return new ClientInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is ignored. A null string is written as null and comes back as null.
        dest.writeInt(clientId);
        dest.writeString(clientName);
        dest.writeInt(clientAge);
        dest.writeString(clientGender);
        dest.writeString(clientDOB);
        dest.writeString(clientImage);
        dest.writeString(clientAgencyCode);
        dest.writeString(userId);
        dest.writeInt(isSDSClient);
        dest.writeInt(isDischargeBufferDaysEditable);
        dest.writeString(dischargeBufferDaysMsg);
    }

    public int getClientId() {
        return clientId;
    }

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public int getClientAge() {
        return clientAge;
    }

    public void setClientAge(int clientAge) {
        this.clientAge = clientAge;
    }

    public String getClientGender() {
        return clientGender;
    }

    public void setClientGender(String clientGender) {
        this.clientGender = clientGender;
    }

    public String getClientDOB() {
        return clientDOB;
    }

    public void setClientDOB(String clientDOB) {
        this.clientDOB = clientDOB;
    }

    public String getClientImage() {
        return clientImage;
    }

    public void setClientImage(String clientImage) {
        this.clientImage = clientImage;
    }

    public String getClientAgencyCode() {
        return clientAgencyCode;
    }

    public void setClientAgencyCode(String clientAgencyCode) {
        this.clientAgencyCode = clientAgencyCode;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getIsSDSClient() {
        return isSDSClient;
    }

    public void setIsSDSClient(int isSDSClient) {
        this.isSDSClient = isSDSClient;
    }

    public int getIsDischargeBufferDaysEditable() {
        return isDischargeBufferDaysEditable;
    }

    public void setIsDischargeBufferDaysEditable(int isDischargeBufferDaysEditable) {
        this.isDischargeBufferDaysEditable = isDischargeBufferDaysEditable;
    }

    public String getDischargeBufferDaysMsg() {
        return dischargeBufferDaysMsg;
    }

    public void setDischargeBufferDaysMsg(String dischargeBufferDaysMsg) {
        this.dischargeBufferDaysMsg = dischargeBufferDaysMsg;
    }
}
