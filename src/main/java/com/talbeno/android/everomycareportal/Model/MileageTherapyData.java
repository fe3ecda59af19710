/*
 * Holds one therapy entry for mileage: IDs and names, an SDS program flag, annual cost, receipt
 * balance, acknowledgment and edit flags, and attestation text. It is one element of
 * MileageReferentialData's therapy list and is parcelled through that list. Four fields are public
 * and also have getters and setters, while the rest are private. writeToParcel and the Parcel
 * constructor handle all ten fields in the same order.
 */
package com.talbeno.android.everomycareportal.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class MileageTherapyData implements Parcelable {
    /**
     * MileageReferentialData passes this to createTypedArrayList to rebuild its therapy list.
     */
    public static final Creator<MileageTherapyData> CREATOR = new Creator<MileageTherapyData>() {
        @Override
        public MileageTherapyData createFromParcel(Parcel in) {
            return new MileageTherapyData(in);
        }

        @Override
        public MileageTherapyData[] newArray(int size) {
            return new MileageTherapyData[size];
        }
    };
    /**
     * These four fields are public, so they can be changed directly as well as through the
     * setters; both routes write the same storage.
     */
    public int therapyID;
    public String therapyType;
    public int daTherapyID;
    public String daTherapyName;
    /**
     * The is* fields here are ints rather than booleans; nothing here limits them to 0 or 1.
     */
    private int isSDSProgram;
    /**
     * Money values are doubles, so sums of amounts such as 0.1 and 0.2 can carry binary rounding
     * error.
     */
    private double annualCost;
    private double receiptBalance;
    private int isTripAcknowledgmentRequired;
    private int isEditable;
    /**
     * Free text, passed through without checking.
     */
    private String tripAttestation;

    public MileageTherapyData() {

    }

    /**
     * Reads ints, strings and doubles in writeToParcel's order. For example, annualCost is the
     * first double read because it is the first double written.
     */
    protected MileageTherapyData(Parcel in) {
        therapyID = in.readInt();
        therapyType = in.readString();
        daTherapyID = in.readInt();
        daTherapyName = in.readString();
        isSDSProgram = in.readInt();
        annualCost = in.readDouble();
        receiptBalance = in.readDouble();
        isTripAcknowledgmentRequired = in.readInt();
        isEditable = in.readInt();
        tripAttestation = in.readString();
    }

    public double getAnnualCost() {
        return annualCost;
    }

    public int getDaTherapyID() {
        return daTherapyID;
    }

    public String getDaTherapyName() {
        return daTherapyName;
    }

    public int getIsEditable() {
        return isEditable;
    }

    public int getIsSDSProgram() {
        return isSDSProgram;
    }

    public int getIsTripAcknowledgmentRequired() {
        return isTripAcknowledgmentRequired;
    }

    public double getReceiptBalance() {
        return receiptBalance;
    }

    public int getTherapyID() {
        return therapyID;
    }

    public String getTherapyType() {
        return therapyType;
    }

    public String getTripAttestation() {
        return tripAttestation;
    }

    public void setAnnualCost(double annualCost) {
        this.annualCost = annualCost;
    }

    public void setDaTherapyID(int daTherapyID) {
        this.daTherapyID = daTherapyID;
    }

    public void setDaTherapyName(String daTherapyName) {
        this.daTherapyName = daTherapyName;
    }

    public void setIsEditable(int isEditable) {
        this.isEditable = isEditable;
    }

    public void setIsSDSProgram(int isSDSProgram) {
        this.isSDSProgram = isSDSProgram;
    }

    public void setIsTripAcknowledgmentRequired(int isTripAcknowledgmentRequired) {
        this.isTripAcknowledgmentRequired = isTripAcknowledgmentRequired;
    }

    public void setReceiptBalance(double receiptBalance) {
        this.receiptBalance = receiptBalance;
    }

    public void setTherapyID(int therapyID) {
        this.therapyID = therapyID;
    }

    public void setTherapyType(String therapyType) {
        this.therapyType = therapyType;
    }

    public void setTripAttestation(String tripAttestation) {
        this.tripAttestation = tripAttestation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order must match the Parcel constructor exactly; inserting a field in only one method
     * shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(therapyID);
        dest.writeString(therapyType);
        dest.writeInt(daTherapyID);
        dest.writeString(daTherapyName);
        dest.writeInt(isSDSProgram);
        dest.writeDouble(annualCost);
        dest.writeDouble(receiptBalance);
        dest.writeInt(isTripAcknowledgmentRequired);
        dest.writeInt(isEditable);
        dest.writeString(tripAttestation);
    }
}
