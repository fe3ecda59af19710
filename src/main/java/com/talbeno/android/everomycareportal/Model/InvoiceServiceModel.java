/*
 * One service line of an invoice: mapping and service ids, date, time-in and time-out strings,
 * hours, hourly rate, daily total, an edit-done flag and an int overnight marker. Nothing here
 * computes the total from hours and rate, so callers set each value. For Parcelable support, each
 * of the three nullable Float fields is written after a presence byte. The Parcel constructor
 * reads the same sequence back, so both methods must change together.
 */
package com.talbeno.android.everomycareportal.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class InvoiceServiceModel implements Parcelable {
    private int mappingId;
    private int serviceId;
    private String date;
    private String timeIn;
    private String timeOut;
    /**
     * These are boxed Floats and may be null. Unboxing a null into a float throws
     * NullPointerException.
     */
    private Float noOFHours;
    private Float ratePerHour;
    private Float totalAmountPerDay;
    private boolean isSaveEditDone;
    private int isOverNight;

    /**
     * mappingId is set to 0, its default value anyway. The Float fields stay null.
     */
    public InvoiceServiceModel() {
        mappingId = 0;
    }

    /**
     * Reads the exact sequence writeToParcel writes: two ints, three strings, three optional
     * floats, a flag byte, then an int.
     */
    protected InvoiceServiceModel(Parcel in) {
        mappingId = in.readInt();
        serviceId = in.readInt();
        date = in.readString();
        timeIn = in.readString();
        timeOut = in.readString();
        // A 0 byte means the value was null and no float follows. Any other byte means a float
        // follows. For noOFHours 7.5 the stream holds byte 1 then 7.5f. For null it holds only
        // byte 0, and reading a float there would consume the next field's bytes.
        if (in.readByte() == 0) {
            noOFHours = null;
        } else {
            noOFHours = in.readFloat();
        }
        if (in.readByte() == 0) {
            ratePerHour = null;
        } else {
            ratePerHour = in.readFloat();
        }
        if (in.readByte() == 0) {
            totalAmountPerDay = null;
        } else {
            totalAmountPerDay = in.readFloat();
        }
        // The flag travels as a byte written as 1 or 0. Any nonzero byte reads back as true.
        isSaveEditDone = in.readByte() != 0;
        // isOverNight is kept and parceled as an int, so any int value round-trips unchanged.
        isOverNight = in.readInt();
    }

    public static final Creator<InvoiceServiceModel> CREATOR = new Creator<InvoiceServiceModel>() {
        @Override
        public InvoiceServiceModel createFromParcel(Parcel in) {
            return new InvoiceServiceModel(in);
        }

        @Override
        public InvoiceServiceModel[] newArray(int size) {
            return new InvoiceServiceModel[size];
        }
    };

    /**
     * Stores the given value in noOFHours, the same effect as setNoOFHours.
     */
    public void Float(Float noOFHours) {
        this.noOFHours = noOFHours;
    }

    public String getDate() {
        return date;
    }

    public int getIsOverNight() {
        return isOverNight;
    }

    public int getMappingId() {
        return mappingId;
    }

    public Float getNoOFHours() {
        return noOFHours;
    }

    public Float getRatePerHour() {
        return ratePerHour;
    }

    public int getServiceId() {
        return serviceId;
    }

    public String getTimeIn() {
        return timeIn;
    }

    public String getTimeOut() {
        return timeOut;
    }

    public Float getTotalAmountPerDay() {
        return totalAmountPerDay;
    }

    public boolean isSaveEditDone() {
        return isSaveEditDone;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setIsOverNight(int isOverNight) {
        this.isOverNight = isOverNight;
    }

    public void setMappingId(int mappingId) {
        this.mappingId = mappingId;
    }

    public void setNoOFHours(Float noOFHours) {
        this.noOFHours = noOFHours;
    }

    public void setRatePerHour(Float ratePerHour) {
        this.ratePerHour = ratePerHour;
    }

    public void setSaveEditDone(boolean saveEditDone) {
        isSaveEditDone = saveEditDone;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public void setTimeIn(String timeIn) {
        this.timeIn = timeIn;
    }

    public void setTimeOut(String timeOut) {
        this.timeOut = timeOut;
    }

    public void setTotalAmountPerDay(Float totalAmountPerDay) {
        this.totalAmountPerDay = totalAmountPerDay;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is not used. The three presence-byte blocks mirror the constructor one
     * for one, and dropping a marker byte desynchronises every later field.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(mappingId);
        parcel.writeInt(serviceId);
        parcel.writeString(date);
        parcel.writeString(timeIn);
        parcel.writeString(timeOut);
        if (noOFHours == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeFloat(noOFHours);
        }
        if (ratePerHour == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeFloat(ratePerHour);
        }
        if (totalAmountPerDay == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeFloat(totalAmountPerDay);
        }
        parcel.writeByte((byte) (isSaveEditDone ? 1 : 0));
        parcel.writeInt(isOverNight);
    }
}
