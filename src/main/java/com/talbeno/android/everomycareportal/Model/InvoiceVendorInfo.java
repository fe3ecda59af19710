/*
 * Carries one vendor record for invoices: four ids, a name and type, five address lines, city,
 * state, zip, a header id, an other id and two flags. It implements Android Parcelable so a record
 * can travel between components in a Bundle or Intent. The getters and setters hold no logic. The
 * Parcel constructor and writeToParcel must keep the same field order, because a parcel stores
 * values by position, not by name. An object made with the no-arg constructor starts with zero
 * ids, null strings and false flags.
 */
package com.talbeno.android.everomycareportal.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class InvoiceVendorInfo implements Parcelable {

    private int vendorId;
    private int clientVendorId;
    private int externalVendorID;
    private int clientId;
    private String vendorName;
    private String vendorType;
    private String vendorAddressline1;
    private String vendorAddressline2;
    private String vendorAddressline3;
    private String vendorAddressline4;
    private String vendorAddressline5;
    private String vendorCity;
    private String vendorState;
    private String vendorZip;
    private int headerId;
    private int otherId;
    private boolean required1099;
    /**
     * The name starts with a capital letter, but this is an ordinary instance field; isHeader()
     * reads it and setHeader() writes it.
     */
    private boolean IsHeader;

    public InvoiceVendorInfo() {

    }

    /**
     * Rebuilds an object from a parcel made by writeToParcel: four ints, ten strings, two more
     * ints, then two bytes. If a field is added or moved here without the same change in
     * writeToParcel, every later read lands on the wrong value.
     */
    protected InvoiceVendorInfo(Parcel in) {
        vendorId = in.readInt();
        clientVendorId = in.readInt();
        externalVendorID = in.readInt();
        clientId = in.readInt();
        vendorName = in.readString();
        vendorType = in.readString();
        vendorAddressline1 = in.readString();
        vendorAddressline2 = in.readString();
        vendorAddressline3 = in.readString();
        vendorAddressline4 = in.readString();
        vendorAddressline5 = in.readString();
        vendorCity = in.readString();
        vendorState = in.readString();
        vendorZip = in.readString();
        headerId = in.readInt();
        otherId = in.readInt();
        // A byte of 1 becomes true and 0 becomes false; any nonzero byte reads as true.
        required1099 = in.readByte() != 0;
        IsHeader = in.readByte() != 0;
    }

    /**
     * Android looks up this public static field named CREATOR to unparcel the class.
     * createFromParcel hands off to the protected constructor, and newArray only allocates an
     * array of nulls.
     */
    public static final Creator<InvoiceVendorInfo> CREATOR = new Creator<InvoiceVendorInfo>() {
        @Override
        public InvoiceVendorInfo createFromParcel(Parcel in) {
            return new InvoiceVendorInfo(in);
        }

        @Override
        public InvoiceVendorInfo[] newArray(int size) {
            return new InvoiceVendorInfo[size];
        }
    };

    /**
     * Returns 0 because no field is a file descriptor or other special object that the parcel
     * would need to flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getClientId() {
        return clientId;
    }

    public int getClientVendorId() {
        return clientVendorId;
    }

    public int getExternalVendorID() {
        return externalVendorID;
    }

    public int getHeaderId() {
        return headerId;
    }

    public int getOtherId() {
        return otherId;
    }

    /**
     * This boolean getter uses the get prefix, unlike isHeader().
     */
    public boolean getRequired1099() {
        return required1099;
    }

    public String getVendorAddressline1() {
        return vendorAddressline1;
    }

    public String getVendorAddressline2() {
        return vendorAddressline2;
    }

    public String getVendorAddressline3() {
        return vendorAddressline3;
    }

    public String getVendorAddressline4() {
        return vendorAddressline4;
    }

    public String getVendorAddressline5() {
        return vendorAddressline5;
    }

    public String getVendorCity() {
        return vendorCity;
    }

    public int getVendorId() {
        return vendorId;
    }

    public String getVendorName() {
        return vendorName;
    }

    public String getVendorState() {
        return vendorState;
    }

    public String getVendorType() {
        return vendorType;
    }

    public String getVendorZip() {
        return vendorZip;
    }

    public boolean isHeader() {
        return IsHeader;
    }

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    public void setClientVendorId(int clientVendorId) {
        this.clientVendorId = clientVendorId;
    }

    public void setExternalVendorID(int externalVendorID) {
        this.externalVendorID = externalVendorID;
    }

    public void setHeader(boolean header) {
        IsHeader = header;
    }

    public void setHeaderId(int headerId) {
        this.headerId = headerId;
    }

    public void setOtherId(int otherId) {
        this.otherId = otherId;
    }

    public void setRequired1099(boolean required1099) {
        this.required1099 = required1099;
    }

    public void setVendorAddressline1(String vendorAddressline1) {
        this.vendorAddressline1 = vendorAddressline1;
    }

    public void setVendorAddressline2(String vendorAddressline2) {
        this.vendorAddressline2 = vendorAddressline2;
    }

    public void setVendorAddressline3(String vendorAddressline3) {
        this.vendorAddressline3 = vendorAddressline3;
    }

    public void setVendorAddressline4(String vendorAddressline4) {
        this.vendorAddressline4 = vendorAddressline4;
    }

    public void setVendorAddressline5(String vendorAddressline5) {
        this.vendorAddressline5 = vendorAddressline5;
    }

    public void setVendorCity(String vendorCity) {
        this.vendorCity = vendorCity;
    }

    public void setVendorId(int vendorId) {
        this.vendorId = vendorId;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public void setVendorState(String vendorState) {
        this.vendorState = vendorState;
    }

    public void setVendorType(String vendorType) {
        this.vendorType = vendorType;
    }

    public void setVendorZip(String vendorZip) {
        this.vendorZip = vendorZip;
    }

    /**
     * Writes fields in exactly the order the Parcel constructor reads them. Strings may be null,
     * because Parcel.writeString accepts null and readString gives it back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(vendorId);
        dest.writeInt(clientVendorId);
        dest.writeInt(externalVendorID);
        dest.writeInt(clientId);
        dest.writeString(vendorName);
        dest.writeString(vendorType);
        dest.writeString(vendorAddressline1);
        dest.writeString(vendorAddressline2);
        dest.writeString(vendorAddressline3);
        dest.writeString(vendorAddressline4);
        dest.writeString(vendorAddressline5);
        dest.writeString(vendorCity);
        dest.writeString(vendorState);
        dest.writeString(vendorZip);
        dest.writeInt(headerId);
        dest.writeInt(otherId);
        // Each boolean goes out as one byte, 1 for true and 0 for false, to match the != 0 test on
        // read.
        dest.writeByte((byte) (required1099 ? 1 : 0));
        dest.writeByte((byte) (IsHeader ? 1 : 0));
    }
}
