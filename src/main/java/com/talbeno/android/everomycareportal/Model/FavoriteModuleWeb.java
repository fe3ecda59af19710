/*
 * Holds one favorite entry: an id, an internal and a display name, a reference object number and a
 * module id. It implements Parcelable so instances can travel through a Parcel. writeToParcel
 * writes the five fields in a fixed order, and the Parcel constructor, reached through CREATOR,
 * reads them back in that same order, so the two methods must always change together.
 */
package com.talbeno.android.everomycareportal.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class FavoriteModuleWeb implements Parcelable {
    private int favoriteId;
    private String favoriteInternalName;
    private String favoriteDisplayName;
    private int referenceObjectNo;
    private int moduleId;

    public FavoriteModuleWeb() {
    }

    /**
     * Reads int, string, string, int, int, the exact sequence writeToParcel writes. A field added
     * to one method but not the other, or at a different position, shifts every later read onto
     * the wrong bytes.
     */
    protected FavoriteModuleWeb(Parcel in) {
        favoriteId = in.readInt();
        favoriteInternalName = in.readString();
        favoriteDisplayName = in.readString();
        referenceObjectNo = in.readInt();
        moduleId = in.readInt();
    }

    /**
     * Android finds this public static field by name when it rebuilds instances from a Parcel.
     * newArray lets typed arrays of this class be unparceled.
     */
    public static final Creator<FavoriteModuleWeb> CREATOR = new Creator<FavoriteModuleWeb>() {
        @Override
        public FavoriteModuleWeb createFromParcel(Parcel in) {
            return new FavoriteModuleWeb(in);
        }

        @Override
        public FavoriteModuleWeb[] newArray(int size) {
            return new FavoriteModuleWeb[size];
        }
    };

    public String getFavoriteDisplayName() {
        return favoriteDisplayName;
    }

    public int getFavoriteId() {
        return favoriteId;
    }

    public String getFavoriteInternalName() {
        return favoriteInternalName;
    }

    public int getModuleId() {
        return moduleId;
    }

    public int getReferenceObjectNo() {
        return referenceObjectNo;
    }

    public void setFavoriteDisplayName(String favoriteDisplayName) {
        this.favoriteDisplayName = favoriteDisplayName;
    }

    public void setFavoriteId(int favoriteId) {
        this.favoriteId = favoriteId;
    }

    public void setFavoriteInternalName(String favoriteInternalName) {
        this.favoriteInternalName = favoriteInternalName;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public void setReferenceObjectNo(int referenceObjectNo) {
        this.referenceObjectNo = referenceObjectNo;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is not used. Each value is written in the order the Parcel constructor
     * reads it.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(favoriteId);
        parcel.writeString(favoriteInternalName);
        parcel.writeString(favoriteDisplayName);
        parcel.writeInt(referenceObjectNo);
        parcel.writeInt(moduleId);
    }
}
