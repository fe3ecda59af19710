/*
 * Groups reference data for staff activity screens: a list of filter strings, a list of vendors
 * and a list of search types, each starting as an empty list. Only the filter strings go through a
 * Parcel. The vendor and search type lists are neither written nor read, so an instance rebuilt
 * from a Parcel holds them as the empty lists from their initialisers. Vendor and search type
 * entries are inner classes that each belong to an enclosing instance.
 */
package com.talbeno.android.everomycareportal.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class StaffActivityReferentialData implements Parcelable {
    /**
     * Field initialisers run before either constructor body, so the lists are empty rather than
     * null unless a setter passes null.
     */
    private ArrayList<String> filterArrayList = new ArrayList<>();
    private ArrayList<StaffActivityVendors> vendorList = new ArrayList<>();
    private ArrayList<StaffActivitySearchTypes> searchTypeList = new ArrayList<>();

    public StaffActivityReferentialData() {
    }

    protected StaffActivityReferentialData(Parcel in) {
        // Replaces the initial empty filter list with the list read back from the Parcel, which
        // Parcel returns as null if null was written.
        filterArrayList = in.createStringArrayList();
    }

    public static final Creator<StaffActivityReferentialData> CREATOR = new Creator<StaffActivityReferentialData>() {
        @Override
        public StaffActivityReferentialData createFromParcel(Parcel in) {
            return new StaffActivityReferentialData(in);
        }

        @Override
        public StaffActivityReferentialData[] newArray(int size) {
            return new StaffActivityReferentialData[size];
        }
    };

    public ArrayList<String> getFilterArrayList() {
        return filterArrayList;
    }

    public ArrayList<StaffActivitySearchTypes> getSearchTypeList() {
        return searchTypeList;
    }

    public ArrayList<StaffActivityVendors> getVendorList() {
        return vendorList;
    }

    public void setFilterArrayList(ArrayList<String> filterArrayList) {
        this.filterArrayList = filterArrayList;
    }

    public void setSearchTypeList(ArrayList<StaffActivitySearchTypes> searchTypeList) {
        this.searchTypeList = searchTypeList;
    }

    public void setVendorList(ArrayList<StaffActivityVendors> vendorList) {
        this.vendorList = vendorList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the filter list, the single value the Parcel constructor reads back.
        dest.writeStringList(filterArrayList);
    }

    /**
     * Non-static, so a vendor can only be created with an enclosing instance, as in data.new
     * StaffActivityVendors(), and each vendor holds a reference to that instance.
     */
    public class StaffActivityVendors {
        int vendorID;
        String displayName, address, city, state, zip;
        int userID;

        public String getAddress() {
            return address;
        }

        public String getCity() {
            return city;
        }

        public String getDisplayName() {
            return displayName;
        }

        public String getState() {
            return state;
        }

        public int getUserID() {
            return userID;
        }

        public int getVendorID() {
            return vendorID;
        }

        public String getZip() {
            return zip;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setUserID(int userID) {
            this.userID = userID;
        }

        public void setVendorID(int vendorID) {
            this.vendorID = vendorID;
        }

        public void setZip(String zip) {
            this.zip = zip;
        }
    }

    /**
     * Also non-static, so each search type likewise needs and keeps an enclosing
     * StaffActivityReferentialData.
     */
    public class StaffActivitySearchTypes {
        private int filterID;
        private String filtername;

        public int getFilterID() {
            return filterID;
        }

        public String getFiltername() {
            return filtername;
        }

        public void setFilterID(int filterID) {
            this.filterID = filterID;
        }

        public void setFiltername(String filtername) {
            this.filtername = filtername;
        }
    }
}
