/*
 * Describes one trip leg as a pair of endpoints: "leaves" fields hold the starting place and start
 * time, "goes" fields hold the destination and stop time. Each endpoint has a description, street,
 * city, state, zip and latitude/longitude. The object travels between components as a Parcelable,
 * and writeToParcel and the Parcel constructor must list the sixteen fields in the same order.
 * That order is not grouped by field kind: both cities come last, after all the other leaves and
 * goes fields.
 */
package com.talbeno.android.everomycareportal.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class MileageLocation implements Parcelable {

    /**
     * Used by Android to rebuild instances from a Parcel and to allocate typed arrays when a list
     * or array of locations is unparcelled.
     */
    public static final Creator<MileageLocation> CREATOR = new Creator<MileageLocation>() {
        @Override
        public MileageLocation createFromParcel(Parcel in) {
            return new MileageLocation(in);
        }

        @Override
        public MileageLocation[] newArray(int size) {
            return new MileageLocation[size];
        }
    };
    /**
     * Destination endpoint fields.
     */
    private String goesDescription;
    private double goesLatitude;
    private double goesLongitude;
    private String goesState;
    /**
     * Stop time is kept as an opaque string; nothing here parses or checks its format.
     */
    private String goesStoptime;
    private String goesStreet;
    private String goesZip;
    private String goesCity;
    /**
     * Origin endpoint fields, mirroring the destination block.
     */
    private String leavesDescription;
    private double leavesLatitude;
    private double leavesLongitude;
    private String leavesState;
    private String leavesStreet;
    private String leavesZip;
    /**
     * Start time, like the stop time, is stored as an unparsed string.
     */
    private String leavesStarttime;
    private String leavesCity;

    /**
     * Empty constructor for callers that fill the object through setters; unset strings stay null
     * and coordinates stay 0.0.
     */
    public MileageLocation() {

    }

    /**
     * Reads fields in the exact sequence writeToParcel writes them. For example, leavesLatitude is
     * the first double read because leavesLatitude is the first double written.
     */
    protected MileageLocation(Parcel in) {
        leavesDescription = in.readString();
        leavesStreet = in.readString();
        leavesState = in.readString();
        leavesZip = in.readString();
        leavesLatitude = in.readDouble();
        leavesLongitude = in.readDouble();
        leavesStarttime = in.readString();
        goesDescription = in.readString();
        goesStreet = in.readString();
        goesState = in.readString();
        goesZip = in.readString();
        goesLatitude = in.readDouble();
        goesLongitude = in.readDouble();
        goesStoptime = in.readString();
        // Both city fields are read last, matching their position at the end of writeToParcel. A
        // new field must be added at the same place in both methods.
        leavesCity = in.readString();
        goesCity = in.readString();
    }

    public String getGoesCity() {
        return goesCity;
    }

    public String getGoesDescription() {
        return goesDescription;
    }

    public double getGoesLatitude() {
        return goesLatitude;
    }

    public double getGoesLongitude() {
        return goesLongitude;
    }

    public String getGoesState() {
        return goesState;
    }

    public String getGoesStoptime() {
        return goesStoptime;
    }

    public String getGoesStreet() {
        return goesStreet;
    }

    public String getGoesZip() {
        return goesZip;
    }

    public String getLeavesCity() {
        return leavesCity;
    }

    public String getLeavesDescription() {
        return leavesDescription;
    }

    public double getLeavesLatitude() {
        return leavesLatitude;
    }

    public double getLeavesLongitude() {
        return leavesLongitude;
    }

    public String getLeavesStarttime() {
        return leavesStarttime;
    }

    public String getLeavesState() {
        return leavesState;
    }

    public String getLeavesStreet() {
        return leavesStreet;
    }

    public String getLeavesZip() {
        return leavesZip;
    }

    public void setGoesCity(String goesCity) {
        this.goesCity = goesCity;
    }

    public void setGoesDescription(String goesDescription) {
        this.goesDescription = goesDescription;
    }

    public void setGoesLatitude(double goesLatitude) {
        this.goesLatitude = goesLatitude;
    }

    public void setGoesLongitude(double goesLongitude) {
        this.goesLongitude = goesLongitude;
    }

    public void setGoesState(String goesState) {
        this.goesState = goesState;
    }

    public void setGoesStoptime(String goesStoptime) {
        this.goesStoptime = goesStoptime;
    }

    public void setGoesStreet(String goesStreet) {
        this.goesStreet = goesStreet;
    }

    public void setGoesZip(String goesZip) {
        this.goesZip = goesZip;
    }

    public void setLeavesCity(String leavesCity) {
        this.leavesCity = leavesCity;
    }

    public void setLeavesDescription(String leavesDescription) {
        this.leavesDescription = leavesDescription;
    }

    public void setLeavesLatitude(double leavesLatitude) {
        this.leavesLatitude = leavesLatitude;
    }

    public void setLeavesLongitude(double leavesLongitude) {
        this.leavesLongitude = leavesLongitude;
    }

    public void setLeavesStarttime(String leavesStarttime) {
        this.leavesStarttime = leavesStarttime;
    }

    public void setLeavesState(String leavesState) {
        this.leavesState = leavesState;
    }

    public void setLeavesStreet(String leavesStreet) {
        this.leavesStreet = leavesStreet;
    }

    public void setLeavesZip(String leavesZip) {
        this.leavesZip = leavesZip;
    }

    /**
     * No file descriptors are written, so no content flags are needed.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all leaves fields except the city, then the goes fields except the city, then the two
     * cities. The Parcel constructor depends on this sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(leavesDescription);
        dest.writeString(leavesStreet);
        dest.writeString(leavesState);
        dest.writeString(leavesZip);
        dest.writeDouble(leavesLatitude);
        dest.writeDouble(leavesLongitude);
        dest.writeString(leavesStarttime);
        dest.writeString(goesDescription);
        dest.writeString(goesStreet);
        dest.writeString(goesState);
        dest.writeString(goesZip);
        dest.writeDouble(goesLatitude);
        dest.writeDouble(goesLongitude);
        dest.writeString(goesStoptime);
        // Cities go last here too; moving them in only one of the two methods would shift every
        // later read.
        dest.writeString(leavesCity);
        dest.writeString(goesCity);
    }

}
