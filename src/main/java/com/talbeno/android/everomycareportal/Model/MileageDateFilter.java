/*
 * Holds one duration filter option, an integer ID paired with a display name, and carries it
 * between Android components as a Parcelable. The Parcel constructor reads back exactly what
 * writeToParcel writes, in the same order.
 */
package com.talbeno.android.everomycareportal.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class MileageDateFilter implements Parcelable {
    private String durationfilterName;
    private int durationFilterId;

    public MileageDateFilter() {

    }

    /**
     * Reads the int ID first and then the name, matching writeToParcel; if either side's order
     * changes alone, the ID would be read from the string's bytes.
     */
    protected MileageDateFilter(Parcel in) {
        durationFilterId = in.readInt();
        durationfilterName = in.readString();
    }

    public int getDurationFilterId() {
        return durationFilterId;
    }

    public String getDurationfilterName() {
        return durationfilterName;
    }

    public void setDurationFilterId(int durationFilterId) {
        this.durationFilterId = durationFilterId;
    }

    public void setDurationfilterName(String durationfilterName) {
        this.durationfilterName = durationfilterName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(durationFilterId);
        dest.writeString(durationfilterName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * MileageReferentialData passes this to createTypedArrayList to rebuild its list of these
     * filters.
     */
    public static final Creator<MileageDateFilter> CREATOR = new Creator<MileageDateFilter>() {
        @Override
        public MileageDateFilter createFromParcel(Parcel in) {
            return new MileageDateFilter(in);
        }

        @Override
        public MileageDateFilter[] newArray(int size) {
            return new MileageDateFilter[size];
        }
    };
}
