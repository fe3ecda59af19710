/*
 * Plain holder for one geocoded address: a description, street, city, state, state code and postal
 * code, with latitude and longitude as doubles. Each field has a getter and a setter with no
 * checks or range limits.
 */
package com.talbeno.android.everomycareportal.Model;

/**
 * Address found for a place or a point: text parts from the geocoder, coordinates in degrees.
 * Text parts stay null until set; coordinates default to 0.
 */
public class GeoLocationAddress {
    private String description;
    private String street;
    private String city;
    private String state;
    private String stateCode;
    private String postalCode;
    /**
     * An unset latitude reads as 0, the same as a point on the equator, so the two cannot be told
     * apart here.
     */
    private double latitude;
    /**
     * Likewise, an unset longitude of 0 matches the prime meridian.
     */
    private double longitude;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStateCode() {
        return stateCode;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
