/*
 * Carries portal-wide settings and lookup lists, such as therapies, filter lists, vendor states,
 * flags and attestation texts, and lets them travel between Android components as a Parcelable.
 * writeToParcel writes the fifteen fields in a fixed order, and the Parcel constructor reads them
 * back in that same order. CREATOR calls that constructor when Android unmarshals an object. The
 * no-argument constructor leaves lists and strings null and ints 0 until setters fill them.
 */
package com.talbeno.android.everomycareportal.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PortalReferentialData implements Parcelable {

    /**
     * Android looks up this static CREATOR field by name to rebuild objects from a Parcel.
     * createFromParcel delegates to the protected constructor, and newArray only allocates an
     * array of nulls of the requested size.
     */
    public static final Creator<PortalReferentialData> CREATOR = new Creator<PortalReferentialData>() {
        @Override
        public PortalReferentialData createFromParcel(Parcel in) {
            return new PortalReferentialData(in);
        }

        @Override
        public PortalReferentialData[] newArray(int size) {
            return new PortalReferentialData[size];
        }
    };
    /**
     * Read back with SDSTherapy.CREATOR, so that element type must itself be Parcelable.
     */
    private ArrayList<SDSTherapy> therapyList;
    private ArrayList<String> attendanceFilterList;
    private ArrayList<String> billingSummaryFilterList;
    private ArrayList<InvoiceVendorStates> vendorStateList;
    /**
     * Capitalised field name. setSignFlag assigns it without this because its parameter differs in
     * case.
     */
    private int SignFlag;
    private int favoriteCount;
    private String showTransportationModule;
    private int isSDSClient;
    private int isDischargeBufferDaysEditable;
    private String dischargeBufferDaysMsg;
    private int isDashboardVisible;
    private int isIndividualApprovalRequired;
    private String tripAttestationText;
    private String invoiceAttestationText;
    private int reverseGeocodingLookupTurned;

    public PortalReferentialData() {
    }

    /**
     * Each read must match the type and position of its write in writeToParcel. Reading out of
     * order shifts every later field; for example, reading favoriteCount before SignFlag would
     * swap the two ints. A list written as null comes back null.
     */
    protected PortalReferentialData(Parcel in) {
        therapyList = in.createTypedArrayList(SDSTherapy.CREATOR);
        attendanceFilterList = in.createStringArrayList();
        billingSummaryFilterList = in.createStringArrayList();
        vendorStateList = in.createTypedArrayList(InvoiceVendorStates.CREATOR);
        SignFlag = in.readInt();
        favoriteCount = in.readInt();
        // readString returns null when null was written, so string fields survive a round trip as
        // null.
        showTransportationModule = in.readString();
        isSDSClient = in.readInt();
        isDischargeBufferDaysEditable = in.readInt();
        dischargeBufferDaysMsg = in.readString();
        isDashboardVisible = in.readInt();
        isIndividualApprovalRequired = in.readInt();
        tripAttestationText = in.readString();
        invoiceAttestationText = in.readString();
        reverseGeocodingLookupTurned = in.readInt();
    }

    public int getReverseGeocodingLookupTurned() {
        return reverseGeocodingLookupTurned;
    }

    public void setReverseGeocodingLookupTurned(int reverseGeocodingLookupTurned) {
        this.reverseGeocodingLookupTurned = reverseGeocodingLookupTurned;
    }

    public String getInvoiceAttestationText() {
        return invoiceAttestationText;
    }

    public void setInvoiceAttestationText(String invoiceAttestationText) {
        this.invoiceAttestationText = invoiceAttestationText;
    }

    public String getTripAttestationText() {
        return tripAttestationText;
    }

    public void setTripAttestationText(String tripAttestationText) {
        this.tripAttestationText = tripAttestationText;
    }

    public int getIsIndividualApprovalRequired() {
        return isIndividualApprovalRequired;
    }

    public void setIsIndividualApprovalRequired(int isIndividualApprovalRequired) {
        this.isIndividualApprovalRequired = isIndividualApprovalRequired;
    }

    public ArrayList<SDSTherapy> getTherapyList() {
        return therapyList;
    }

    public void setTherapyList(ArrayList<SDSTherapy> therapyList) {
        this.therapyList = therapyList;
    }

    public ArrayList<String> getAttendanceFilterList() {
        return attendanceFilterList;
    }

    public void setAttendanceFilterList(ArrayList<String> attendanceFilterList) {
        this.attendanceFilterList = attendanceFilterList;
    }

    public ArrayList<String> getBillingSummaryFilterList() {
        return billingSummaryFilterList;
    }

    public void setBillingSummaryFilterList(ArrayList<String> billingSummaryFilterList) {
        this.billingSummaryFilterList = billingSummaryFilterList;
    }

    public ArrayList<InvoiceVendorStates> getVendorStateList() {
        return vendorStateList;
    }

    public void setVendorStateList(ArrayList<InvoiceVendorStates> vendorStateList) {
        this.vendorStateList = vendorStateList;
    }

    public int getSignFlag() {
        return SignFlag;
    }

    public void setSignFlag(int signFlag) {
        SignFlag = signFlag;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public void setFavoriteCount(int favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public String getShowTransportationModule() {
        return showTransportationModule;
    }

    public void setShowTransportationModule(String showTransportationModule) {
        this.showTransportationModule = showTransportationModule;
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

    public int getIsDashboardVisible() {
        return isDashboardVisible;
    }

    public void setIsDashboardVisible(int isDashboardVisible) {
        this.isDashboardVisible = isDashboardVisible;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        // writeTypedList writes a length and then each element's own parcel output. For a null
        // list it writes a marker that createTypedArrayList turns back into null.
        dest.writeTypedList(therapyList);
        dest.writeStringList(attendanceFilterList);
        dest.writeStringList(billingSummaryFilterList);
        dest.writeTypedList(vendorStateList);
        dest.writeInt(SignFlag);
        dest.writeInt(favoriteCount);
        dest.writeString(showTransportationModule);
        dest.writeInt(isSDSClient);
        dest.writeInt(isDischargeBufferDaysEditable);
        dest.writeString(dischargeBufferDaysMsg);
        dest.writeInt(isDashboardVisible);
        dest.writeInt(isIndividualApprovalRequired);
        dest.writeString(tripAttestationText);
        dest.writeString(invoiceAttestationText);
        // Any new field must be added both here and in the Parcel constructor, at the same
        // position.
        dest.writeInt(reverseGeocodingLookupTurned);
    }
}
