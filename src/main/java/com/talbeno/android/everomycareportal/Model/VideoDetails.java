/*
 * Bundles the strings needed to join a video session and passes them between components as a
 * Parcelable. They are tokens, the room number in two forms, an agency code and room, a namespaced
 * room, a domain and a user name. All nine fields are strings, written by writeToParcel in
 * declaration order and read back the same way by the Parcel constructor. Because every value is a
 * string, a reordering would not stop the read; it would move each value into the wrong field.
 */
package com.talbeno.android.everomycareportal.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoDetails implements Parcelable {

    private String token;
    private String roomNumber;
    private String roomNumberReadable;
    private String agencyCode;
    private String agencyRoom;
    private String auditToken;
    private String nameSpacedAgencyRoom;
    private String domain;
    private String userName;

    public VideoDetails(){

    }

    /**
     * Nine readString calls, one per field, in declaration order. A field written as null reads
     * back as null.
     */
    protected VideoDetails(Parcel in) {
        token = in.readString();
        roomNumber = in.readString();
        roomNumberReadable = in.readString();
        agencyCode = in.readString();
        agencyRoom = in.readString();
        auditToken = in.readString();
        nameSpacedAgencyRoom = in.readString();
        domain = in.readString();
        userName = in.readString();
    }

    /**
     * Static CREATOR used by Android to unparcel; newArray only allocates, leaving entries null.
     */
    public static final Creator<VideoDetails> CREATOR = new Creator<VideoDetails>() {
        @Override
        public VideoDetails createFromParcel(Parcel in) {
            return new VideoDetails(in);
        }

        @Override
        public VideoDetails[] newArray(int size) {
            return new VideoDetails[size];
        }
    };

    public String getAgencyCode() {
        return agencyCode;
    }

    public String getAgencyRoom() {
        return agencyRoom;
    }

    public String getAuditToken() {
        return auditToken;
    }

    public String getDomain() {
        return domain;
    }

    public String getNameSpacedAgencyRoom() {
        return nameSpacedAgencyRoom;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    public String getRoomNumberReadable() {
        return roomNumberReadable;
    }

    public String getToken() {
        return token;
    }

    public String getUserName() {
        return userName;
    }

    public void setAgencyCode(String agencyCode) {
        this.agencyCode = agencyCode;
    }

    public void setAgencyRoom(String agencyRoom) {
        this.agencyRoom = agencyRoom;
    }

    public void setAuditToken(String auditToken) {
        this.auditToken = auditToken;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setNameSpacedAgencyRoom(String nameSpacedAgencyRoom) {
        this.nameSpacedAgencyRoom = nameSpacedAgencyRoom;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    public void setRoomNumberReadable(String roomNumberReadable) {
        this.roomNumberReadable = roomNumberReadable;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(token);
        parcel.writeString(roomNumber);
        parcel.writeString(roomNumberReadable);
        parcel.writeString(agencyCode);
        parcel.writeString(agencyRoom);
        parcel.writeString(auditToken);
        parcel.writeString(nameSpacedAgencyRoom);
        parcel.writeString(domain);
        parcel.writeString(userName);
    }
}
