/*
 * Holds one mileage trip: its start and stop points (manual flag, trip text, time, coordinates,
 * address parts, odometer, favorite link and verification value), plus miles, amounts, fees,
 * status and adjustment data. The class can be packed into an Android Parcel so the whole record
 * can move between components, for example inside an Intent or a Bundle. writeToParcel and the
 * Parcel constructor are a matched pair: they write and read the same fields in the same order,
 * and CREATOR calls that constructor to rebuild the object. A field added to or moved in one list
 * must be changed in the other in the same place, or every later value is read from the wrong
 * bytes.
 */
package com.talbeno.android.everomycareportal.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class MileageTrip implements Parcelable {
    /**
     * Starts at 0 only for objects built with the no-arg constructor; the Parcel constructor
     * overwrites it with the stored value.
     */
    private int mileageTripID = 0;
    private int transportationID;
    private String tripComment;
    /**
     * A Boolean with three states: null, true or false. It stays null until set, so unboxing the
     * getter's result into a primitive boolean throws NullPointerException while it is unset.
     * byAmount, roundTrip and stopIsManual behave the same way.
     */
    private Boolean startIsManual;
    /**
     * The address and time strings start as "" so a freshly built object returns empty text, not
     * null. tripComment, tripSequence and status have no initial value and stay null until set. A
     * rebuilt object holds whatever was written, and Parcel keeps a null string as null.
     */
    private String startTrip = "";
    private String startTimeOfTrip = "";
    private double startLatitude;
    private double startLongitude;
    private String startStreet = "";
    private String startCity = "";
    private String startState = "";
    private String startPostalCode = "";
    private Boolean stopIsManual;
    private String stopTrip = "";
    private String stopTimeOfTrip = "";
    private double stopLatitude;
    private double stopLongitude;
    private String stopStreet = "";
    private String stopCity = "";
    private String stopState = "";
    private String stopPostalCode = "";
    private float miles;
    private String tripSequence;
    private float amount;
    private Boolean byAmount;
    private float tollAndParkingFee;
    private Boolean roundTrip;
    private float startOdometer;
    private float stopOdometer;
    private String status;
    /**
     * Pairs with startFavorites: the int is parceled with writeInt and the primitive flag as a 0/1
     * byte. stopFavoritesId and stopFavorites follow the same pattern.
     */
    private int startFavoriteId;
    private boolean startFavorites;
    private int stopFavoritesId;
    private boolean stopFavorites;
    private float autoMiles;
    private String adjustmentReason = "";
    /**
     * Plain ints with no range checks in this class; they are copied into the parcel and out again
     * unchanged.
     */
    private int automatic;
    private int startLocationAddressVerified;
    private int stopLocationAddressVerified;

    public String getAdjustmentReason() {
        return adjustmentReason;
    }

    public float getAmount() {
        return amount;
    }

    public float getAutoMiles() {
        return autoMiles;
    }

    public int getAutomatic() {
        return automatic;
    }

    public Boolean getByAmount() {
        return byAmount;
    }

    /**
     * Android uses this static CREATOR to rebuild parceled objects. createFromParcel hands the
     * Parcel to the protected constructor. newArray returns an array of the requested size with
     * every slot null.
     */
    public static final Creator<MileageTrip> CREATOR = new Creator<MileageTrip>() {
        @Override
        public MileageTrip createFromParcel(Parcel in) {
            return new MileageTrip(in);
        }

        @Override
        public MileageTrip[] newArray(int size) {
            return new MileageTrip[size];
        }
    };

    public int getMileageTripID() {
        return mileageTripID;
    }

    public float getMiles() {
        return miles;
    }

    public Boolean getRoundTrip() {
        return roundTrip;
    }

    public String getStartCity() {
        return startCity;
    }

    public int getStartFavoriteId() {
        return startFavoriteId;
    }

    /**
     * May return null when the start manual flag was never set, or when it was rebuilt from a
     * parcel that stored null.
     */
    public Boolean getStartIsManual() {
        return startIsManual;
    }

    public double getStartLatitude() {
        return startLatitude;
    }

    public int getStartLocationAddressVerified() {
        return startLocationAddressVerified;
    }

    public double getStartLongitude() {
        return startLongitude;
    }

    public float getStartOdometer() {
        return startOdometer;
    }

    public String getStartPostalCode() {
        return startPostalCode;
    }

    public String getStartState() {
        return startState;
    }

    public String getStartStreet() {
        return startStreet;
    }

    public String getStartTimeOfTrip() {
        return startTimeOfTrip;
    }

    public String getStartTrip() {
        return startTrip;
    }

    public String getStatus() {
        return status;
    }

    public String getStopCity() {
        return stopCity;
    }

    public int getStopFavoritesId() {
        return stopFavoritesId;
    }

    public Boolean getStopIsManual() {
        return stopIsManual;
    }

    public double getStopLatitude() {
        return stopLatitude;
    }

    public int getStopLocationAddressVerified() {
        return stopLocationAddressVerified;
    }

    public double getStopLongitude() {
        return stopLongitude;
    }

    public float getStopOdometer() {
        return stopOdometer;
    }

    public String getStopPostalCode() {
        return stopPostalCode;
    }

    public String getStopState() {
        return stopState;
    }

    public String getStopStreet() {
        return stopStreet;
    }

    public String getStopTimeOfTrip() {
        return stopTimeOfTrip;
    }

    public String getStopTrip() {
        return stopTrip;
    }

    public float getTollAndParkingFee() {
        return tollAndParkingFee;
    }

    public int getTransportationID() {
        return transportationID;
    }

    public String getTripComment() {
        return tripComment;
    }

    public String getTripSequence() {
        return tripSequence;
    }

    public boolean isStartFavorites() {
        return startFavorites;
    }

    public boolean isStopFavorites() {
        return stopFavorites;
    }

    public void setAdjustmentReason(String adjustmentReason) {
        this.adjustmentReason = adjustmentReason;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setAutoMiles(float autoMiles) {
        this.autoMiles = autoMiles;
    }

    public void setAutomatic(int automatic) {
        this.automatic = automatic;
    }

    public void setByAmount(Boolean byAmount) {
        this.byAmount = byAmount;
    }

    public void setMileageTripID(int mileageTripID) {
        this.mileageTripID = mileageTripID;
    }

    public void setMiles(float miles) {
        this.miles = miles;
    }

    public void setRoundTrip(Boolean roundTrip) {
        this.roundTrip = roundTrip;
    }

    public void setStartCity(String startCity) {
        this.startCity = startCity;
    }

    public void setStartFavoriteId(int startFavoriteId) {
        this.startFavoriteId = startFavoriteId;
    }

    public void setStartFavorites(boolean startFavorites) {
        this.startFavorites = startFavorites;
    }

    public void setStartIsManual(Boolean startIsManual) {
        this.startIsManual = startIsManual;
    }

    public void setStartLatitude(double startLatitude) {
        this.startLatitude = startLatitude;
    }

    public void setStartLocationAddressVerified(int startLocationAddressVerified) {
        this.startLocationAddressVerified = startLocationAddressVerified;
    }

    public void setStartLongitude(double startLongitude) {
        this.startLongitude = startLongitude;
    }

    public void setStartOdometer(float startOdometer) {
        this.startOdometer = startOdometer;
    }

    public void setStartPostalCode(String startPostalCode) {
        this.startPostalCode = startPostalCode;
    }

    public void setStartState(String startState) {
        this.startState = startState;
    }

    public void setStartStreet(String startStreet) {
        this.startStreet = startStreet;
    }

    public void setStartTimeOfTrip(String startTimeOfTrip) {
        this.startTimeOfTrip = startTimeOfTrip;
    }

    public void setStartTrip(String startTrip) {
        this.startTrip = startTrip;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStopCity(String stopCity) {
        this.stopCity = stopCity;
    }

    public void setStopFavorites(boolean stopFavorites) {
        this.stopFavorites = stopFavorites;
    }

    public void setStopFavoritesId(int stopFavoritesId) {
        this.stopFavoritesId = stopFavoritesId;
    }

    public void setStopIsManual(Boolean stopIsManual) {
        this.stopIsManual = stopIsManual;
    }

    public void setStopLatitude(double stopLatitude) {
        this.stopLatitude = stopLatitude;
    }

    public void setStopLocationAddressVerified(int locationAddressVerified) {
        this.stopLocationAddressVerified = locationAddressVerified;
    }

    public void setStopLongitude(double stopLongitude) {
        this.stopLongitude = stopLongitude;
    }

    public void setStopOdometer(float stopOdometer) {
        this.stopOdometer = stopOdometer;
    }

    public void setStopPostalCode(String stopPostalCode) {
        this.stopPostalCode = stopPostalCode;
    }

    public void setStopState(String stopState) {
        this.stopState = stopState;
    }

    public void setStopStreet(String stopStreet) {
        this.stopStreet = stopStreet;
    }

    public void setStopTimeOfTrip(String stopTimeOfTrip) {
        this.stopTimeOfTrip = stopTimeOfTrip;
    }

    public void setStopTrip(String stopTrip) {
        this.stopTrip = stopTrip;
    }

    public void setTollAndParkingFee(float tollAndParkingFee) {
        this.tollAndParkingFee = tollAndParkingFee;
    }

    public void setTransportationID(int transportationID) {
        this.transportationID = transportationID;
    }

    public void setTripComment(String tripComment) {
        this.tripComment = tripComment;
    }

    public void setTripSequence(String tripSequence) {
        this.tripSequence = tripSequence;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, because each read moves the
     * parcel's position forward by that value's size. If a read is skipped or reordered, every
     * later field receives the wrong bytes.
     */
    protected MileageTrip(Parcel in) {
        mileageTripID = in.readInt();
        transportationID = in.readInt();
        tripComment = in.readString();
        byte tmpStartIsManual = in.readByte();
        // Turns the byte back into a tri-state: 0 gives null, 1 gives true, and any other value
        // gives false. For example, a false flag is written as 2; since 2 is neither 0 nor 1, it
        // reads back as false.
        startIsManual = tmpStartIsManual == 0 ? null : tmpStartIsManual == 1;
        startTrip = in.readString();
        startTimeOfTrip = in.readString();
        startLatitude = in.readDouble();
        startLongitude = in.readDouble();
        startStreet = in.readString();
        startCity = in.readString();
        startState = in.readString();
        startPostalCode = in.readString();
        byte tmpStopIsManual = in.readByte();
        stopIsManual = tmpStopIsManual == 0 ? null : tmpStopIsManual == 1;
        stopTrip = in.readString();
        stopTimeOfTrip = in.readString();
        stopLatitude = in.readDouble();
        stopLongitude = in.readDouble();
        stopStreet = in.readString();
        stopCity = in.readString();
        stopState = in.readString();
        stopPostalCode = in.readString();
        miles = in.readFloat();
        tripSequence = in.readString();
        amount = in.readFloat();
        byte tmpByAmount = in.readByte();
        byAmount = tmpByAmount == 0 ? null : tmpByAmount == 1;
        tollAndParkingFee = in.readFloat();
        byte tmpRoundTrip = in.readByte();
        roundTrip = tmpRoundTrip == 0 ? null : tmpRoundTrip == 1;
        startOdometer = in.readFloat();
        stopOdometer = in.readFloat();
        status = in.readString();
        startFavoriteId = in.readInt();
        // Primitive flags read any non-zero byte as true. writeToParcel only ever writes 1 or 0
        // here.
        startFavorites = in.readByte() != 0;
        stopFavoritesId = in.readInt();
        stopFavorites = in.readByte() != 0;
        autoMiles = in.readFloat();
        adjustmentReason = in.readString();
        automatic = in.readInt();
        startLocationAddressVerified = in.readInt();
        stopLocationAddressVerified = in.readInt();
    }

    /**
     * Leaves the field initialisers in place: id 0, empty address and time strings, null Booleans.
     * Callers then fill in the values through the setters.
     */
    public MileageTrip() {
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parceled contents carry no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(mileageTripID);
        parcel.writeInt(transportationID);
        parcel.writeString(tripComment);
        // Encodes the nullable Boolean as one byte: null becomes 0, true becomes 1, false becomes
        // 2. This keeps "unset" distinct from false across the parcel. The constructor reverses
        // the mapping.
        parcel.writeByte((byte) (startIsManual == null ? 0 : startIsManual ? 1 : 2));
        parcel.writeString(startTrip);
        parcel.writeString(startTimeOfTrip);
        parcel.writeDouble(startLatitude);
        parcel.writeDouble(startLongitude);
        parcel.writeString(startStreet);
        parcel.writeString(startCity);
        parcel.writeString(startState);
        parcel.writeString(startPostalCode);
        parcel.writeByte((byte) (stopIsManual == null ? 0 : stopIsManual ? 1 : 2));
        parcel.writeString(stopTrip);
        parcel.writeString(stopTimeOfTrip);
        parcel.writeDouble(stopLatitude);
        parcel.writeDouble(stopLongitude);
        parcel.writeString(stopStreet);
        parcel.writeString(stopCity);
        parcel.writeString(stopState);
        parcel.writeString(stopPostalCode);
        // Floats and doubles are written in their full binary form, so miles, amounts, odometers
        // and coordinates come back exactly as they were.
        parcel.writeFloat(miles);
        parcel.writeString(tripSequence);
        parcel.writeFloat(amount);
        parcel.writeByte((byte) (byAmount == null ? 0 : byAmount ? 1 : 2));
        parcel.writeFloat(tollAndParkingFee);
        parcel.writeByte((byte) (roundTrip == null ? 0 : roundTrip ? 1 : 2));
        parcel.writeFloat(startOdometer);
        parcel.writeFloat(stopOdometer);
        parcel.writeString(status);
        parcel.writeInt(startFavoriteId);
        // A primitive boolean cannot be null, so a single 1/0 byte is enough, unlike the
        // three-state encoding used above.
        parcel.writeByte((byte) (startFavorites ? 1 : 0));
        parcel.writeInt(stopFavoritesId);
        parcel.writeByte((byte) (stopFavorites ? 1 : 0));
        parcel.writeFloat(autoMiles);
        parcel.writeString(adjustmentReason);
        parcel.writeInt(automatic);
        parcel.writeInt(startLocationAddressVerified);
        parcel.writeInt(stopLocationAddressVerified);
    }
}
