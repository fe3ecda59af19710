/*
 * Describes a module that can be marked as a favorite and can hold child modules of the same type
 * in innerModuleList, forming a tree. Parcelable support writes the scalar fields and then the
 * child list. Each child is written and read through this same class, so a whole tree round-trips
 * in one call.
 */
package com.talbeno.android.everomycareportal.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class FavoritesModule implements Parcelable {
    private int referenceObjectNo;
    private String moduleName;
    private boolean isFavorite;
    private String moduleDisplayName;
    private int favoriteID;
    /**
     * Child modules of this same type. The field is null until it is set or read from a Parcel.
     */
    private ArrayList<FavoritesModule> innerModuleList;

    public FavoritesModule() {

    }


    /**
     * Fields are read in writeToParcel's order. An inserted or reordered field corrupts every read
     * after it.
     */
    protected FavoritesModule(Parcel in) {
        referenceObjectNo = in.readInt();
        moduleName = in.readString();
        // The boolean travels as a byte. writeToParcel stores 1 or 0, and any nonzero byte reads
        // back as true.
        isFavorite = in.readByte() != 0;
        moduleDisplayName = in.readString();
        favoriteID = in.readInt();
        // Each child goes back through CREATOR and therefore through this constructor, so nested
        // levels are rebuilt recursively. A null list written by writeTypedList comes back as
        // null, not as an empty list.
        innerModuleList = in.createTypedArrayList(CREATOR);
    }

    public static final Creator<FavoritesModule> CREATOR = new Creator<FavoritesModule>() {
        @Override
        public FavoritesModule createFromParcel(Parcel in) {
            return new FavoritesModule(in);
        }

        @Override
        public FavoritesModule[] newArray(int size) {
            return new FavoritesModule[size];
        }
    };

    public int getFavoriteID() {
        return favoriteID;
    }

    public void setFavoriteID(int favoriteID) {
        this.favoriteID = favoriteID;
    }

    /**
     * Returns the stored list itself, so changes made by the caller alter this module's children.
     */
    public ArrayList<FavoritesModule> getInnerModuleList() {
        return innerModuleList;
    }

    public void setInnerModuleList(ArrayList<FavoritesModule> innerModuleList) {
        this.innerModuleList = innerModuleList;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public String getModuleDisplayName() {
        return moduleDisplayName;
    }

    public void setModuleDisplayName(String moduleDisplayName) {
        this.moduleDisplayName = moduleDisplayName;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }


    public int getReferenceObjectNo() {
        return referenceObjectNo;
    }

    public void setReferenceObjectNo(int referenceObjectNo) {
        this.referenceObjectNo = referenceObjectNo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The typed list is written last, matching the constructor. Writing it earlier would misalign
     * the scalar reads that follow it.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(referenceObjectNo);
        parcel.writeString(moduleName);
        parcel.writeByte((byte) (isFavorite ? 1 : 0));
        parcel.writeString(moduleDisplayName);
        parcel.writeInt(favoriteID);
        parcel.writeTypedList(innerModuleList);
    }
}
