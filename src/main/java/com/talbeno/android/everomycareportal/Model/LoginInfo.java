/*
 * Holds session data for a signed-in user: access and refresh tokens, token type, user identity
 * and names, role, account id, a list of agency strings, a refresh time and a password expiry
 * value kept as a string. It is Parcelable, so the whole session can be handed between Android
 * components. The getters and setters only copy references. The Parcel constructor and
 * writeToParcel must keep one field order (ten strings, a long, an int, a string list and a final
 * string), since values are read back by position.
 */
package com.talbeno.android.everomycareportal.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class LoginInfo implements Parcelable {
    /**
     * These fields have package-private access, so classes in this package can read and write them
     * without the accessors.
     */
    String accessToken;
    String refreshToken;
    String userId;
    String userName;
    String fullName;
    String firstName;
    String lastName;
    String email;
    String tokenType;
    String role;
    /**
     * Parceled as a 64-bit long with writeLong and readLong, so the full value survives a round
     * trip.
     */
    long refreshTime;
    int accountId;
    ArrayList<String> agencyArrayList;
    /**
     * Kept as a String rather than a number; any parsing is left to the caller.
     */
    String pwdExpiryUnix;

    public LoginInfo() {

    }


    protected LoginInfo(Parcel in) {
        accessToken = in.readString();
        refreshToken = in.readString();
        userId = in.readString();
        userName = in.readString();
        fullName = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        email = in.readString();
        tokenType = in.readString();
        role = in.readString();
        refreshTime = in.readLong();
        accountId = in.readInt();
        // createStringArrayList pairs with writeStringList. A null list written there comes back
        // as null, and an empty one comes back as an empty ArrayList.
        agencyArrayList = in.createStringArrayList();
        pwdExpiryUnix = in.readString();
    }

    public static final Creator<LoginInfo> CREATOR = new Creator<LoginInfo>() {
        @Override
        public LoginInfo createFromParcel(Parcel in) {
            return new LoginInfo(in);
        }

        @Override
        public LoginInfo[] newArray(int size) {
            return new LoginInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public int getAccountId() {
        return accountId;
    }

    /**
     * Returns the stored list itself, so changes the caller makes show up in this object.
     */
    public ArrayList<String> getAgencyArrayList() {
        return agencyArrayList;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getFullName() {
        return fullName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPwdExpiryUnix() {
        return pwdExpiryUnix;
    }

    public long getRefreshTime() {
        return refreshTime;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getRole() {
        return role;
    }

    public String getTokenType() {
        return tokenType;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public void setAgencyArrayList(ArrayList<String> agencyArrayList) {
        this.agencyArrayList = agencyArrayList;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setPwdExpiryUnix(String pwdExpiryUnix) {
        this.pwdExpiryUnix = pwdExpiryUnix;
    }

    public void setRefreshTime(long refreshTime) {
        this.refreshTime = refreshTime;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Writes ten strings, then refreshTime, accountId, the agency list and pwdExpiryUnix, in the
     * same order as the reading constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accessToken);
        dest.writeString(refreshToken);
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(fullName);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(email);
        dest.writeString(tokenType);
        dest.writeString(role);
        dest.writeLong(refreshTime);
        dest.writeInt(accountId);
        dest.writeStringList(agencyArrayList);
        dest.writeString(pwdExpiryUnix);
    }
}
