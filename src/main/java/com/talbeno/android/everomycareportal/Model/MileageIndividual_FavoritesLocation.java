/*
 * Mutable holder for one saved location of an individual: postal parts, a combined address string,
 * coordinates, a nickname, owner IDs and two flags. Callers fill it through setters and read it
 * back through getters, with no validation, defaults or derived values computed here. It does not
 * implement Parcelable, so unlike the sibling mileage models it cannot be put into a Bundle or
 * Intent as-is.
 */
package com.talbeno.android.everomycareportal.Model;

public class MileageIndividual_FavoritesLocation {

    /**
     * Kept apart from street, apt, city, state and zip; nothing here builds it from those parts or
     * keeps it in step with them.
     */
    private String address;
    /**
     * An int flag rather than a boolean; the setter assigns it by its capitalised name without a
     * "this." prefix.
     */
    private int AddressVerified;
    private String apt;
    private String city;
    private int clientId;
    private int favoriteId;
    private String individualName;
    /**
     * Exposed as isFavoriteAddress()/setFavoriteAddress(), the bean-style names for a boolean
     * property.
     */
    private boolean isFavoriteAddress;
    /**
     * Both coordinates default to 0.0 when never set, which cannot be told apart from a real point
     * at latitude 0, longitude 0.
     */
    private double latitude;
    private double longitude;
    private String state;
    private String street;
    private int userId;
    /**
     * Held as text, so leading zeros, as in 02134, survive.
     */
    private String zip;
    private String nickName;

    public String getAddress() {
        return address;
    }

    public int getAddressVerified() {
        return AddressVerified;
    }

    public String getApt() {
        return apt;
    }

    public String getCity() {
        return city;
    }

    public int getClientId() {
        return clientId;
    }

    public int getFavoriteId() {
        return favoriteId;
    }

    public String getIndividualName() {
        return individualName;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getNickName() {
        return nickName;
    }

    public String getState() {
        return state;
    }

    public String getStreet() {
        return street;
    }

    public int getUserId() {
        return userId;
    }

    public String getZip() {
        return zip;
    }

    public boolean isFavoriteAddress() {
        return isFavoriteAddress;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddressVerified(int addressVerified) {
        AddressVerified = addressVerified;
    }

    public void setApt(String apt) {
        this.apt = apt;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    public void setFavoriteAddress(boolean favoriteAddress) {
        isFavoriteAddress = favoriteAddress;
    }

    public void setFavoriteId(int favoriteId) {
        this.favoriteId = favoriteId;
    }

    public void setIndividualName(String individualName) {
        this.individualName = individualName;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

}
