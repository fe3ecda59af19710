/*
 * Mutable holder for a place result: name, an ID, city, state, zip, country, and latitude and
 * longitude. Every field is a String, including the coordinates, and getters and setters pass the
 * values through unchanged. It is not Parcelable.
 */
package com.talbeno.android.everomycareportal.Model;

public class MileagePlaceList {
    /**
     * Coordinates are stored as text, so callers must parse them before any numeric use; a null or
     * non-numeric value is not rejected here.
     */
    private String latitude;
    private String longitude;
    private String placeCity;
    private String placeCountry;
    /**
     * Kept as text; nothing here interprets or validates it.
     */
    private String placeId;
    private String placeName;
    private String placeZip;
    private String placeState;

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getPlaceCity() {
        return placeCity;
    }

    public String getPlaceCountry() {
        return placeCountry;
    }

    public String getPlaceId() {
        return placeId;
    }

    public String getPlaceName() {
        return placeName;
    }

    public String getPlaceState() {
        return placeState;
    }

    public String getPlaceZip() {
        return placeZip;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setPlaceCity(String placeCity) {
        this.placeCity = placeCity;
    }

    public void setPlaceCountry(String placeCountry) {
        this.placeCountry = placeCountry;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public void setPlaceState(String placeState) {
        this.placeState = placeState;
    }

    public void setPlaceZip(String placeZip) {
        this.placeZip = placeZip;
    }
}
