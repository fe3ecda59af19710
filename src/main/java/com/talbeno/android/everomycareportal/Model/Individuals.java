/*
 * Carries a client's id, first and last name, date of birth and gender, and can be sent through a
 * Parcel. writeToParcel writes an int followed by four strings, and the public Parcel constructor
 * reads them back in the same order. Date of birth and gender are kept as plain strings with no
 * format checks.
 */
package com.talbeno.android.everomycareportal.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class Individuals implements Parcelable {
    /**
     * These fields have package-private access, so classes in this package can read or assign them
     * directly without the setters.
     */
    int clientId;
    String clientFirstName;
    String clientLastName;
    String clientDOB;
    String clientGender;

    public Individuals() {
    }

    /**
     * This constructor is public, so callers outside CREATOR can build an instance from a Parcel.
     * The Parcel must then sit at the start of the record that writeToParcel wrote.
     */
    public Individuals(Parcel in) {
        clientId = in.readInt();
        clientFirstName = in.readString();
        clientLastName = in.readString();
        clientDOB = in.readString();
        clientGender = in.readString();
    }

    /**
     * Android finds this field by name to unparcel Individuals objects and typed arrays of them.
     */
    public static final Creator<Individuals> CREATOR = new Creator<Individuals>() {
        @Override
        public Individuals createFromParcel(Parcel in) {
            return new Individuals(in);
        }

        @Override
        public Individuals[] newArray(int size) {
            return new Individuals[size];
        }
    };

    public String getClientDOB() {
        return clientDOB;
    }

    public String getClientFirstName() {
        return clientFirstName;
    }

    public String getClientGender() {
        return clientGender;
    }

    public int getClientId() {
        return clientId;
    }

    public String getClientLastName() {
        return clientLastName;
    }


    public void setClientDOB(String clientDOB) {
        this.clientDOB = clientDOB;
    }

    public void setClientFirstName(String clientFirstName) {
        this.clientFirstName = clientFirstName;
    }

    public void setClientGender(String clientGender) {
        this.clientGender = clientGender;
    }

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    public void setClientLastName(String clientLastName) {
        this.clientLastName = clientLastName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is clientId, first name, last name, DOB, gender. The four strings share one type,
     * so swapping two of them gives no error but silently exchanges their values.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(clientId);
        parcel.writeString(clientFirstName);
        parcel.writeString(clientLastName);
        parcel.writeString(clientDOB);
        parcel.writeString(clientGender);
    }
}
