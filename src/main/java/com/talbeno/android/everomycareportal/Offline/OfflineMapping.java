/*
 * Parcelable record pairing a server mapping id with a server data id and the sync module that
 * produced it, so upload results can travel inside a Bundle or Intent.
 */
package com.talbeno.android.everomycareportal.Offline;

import android.os.Parcel;
import android.os.Parcelable;

public class OfflineMapping implements Parcelable {

    int mappingId, dataId;
    String syncModule;

    public OfflineMapping() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them: mappingId, dataId, then syncModule.
     * Changing one order without the other scrambles the values.
     */
    protected OfflineMapping(Parcel in) {
        mappingId = in.readInt();
        dataId = in.readInt();
        syncModule = in.readString();
    }

    /**
     * CREATOR lets Android rebuild instances from a parcel, such as the list read back under
     * "mappingData".
     */
    public static final Creator<OfflineMapping> CREATOR = new Creator<OfflineMapping>() {
        @Override
        public OfflineMapping createFromParcel(Parcel in) {
            return new OfflineMapping(in);
        }

        @Override
        public OfflineMapping[] newArray(int size) {
            return new OfflineMapping[size];
        }
    };

    public int getMappingId() {
        return mappingId;
    }

    public int getDataId() {
        return dataId;
    }

    public void setMappingId(int mappingId) {
        this.mappingId = mappingId;
    }

    public void setDataId(int dataId) {
        this.dataId = dataId;
    }

    public String getSync_module() {
        return syncModule;
    }

    public void setSync_module(String syncModule) {
        this.syncModule = syncModule;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mappingId);
        dest.writeInt(dataId);
        dest.writeString(syncModule);
    }
}
