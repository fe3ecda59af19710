/*
 * Pairs a saved JSON string with two integer ids for mileage data. The string is stored as given
 * and never parsed here, and both ints stay 0 until set.
 */
package com.talbeno.android.everomycareportal.Model;

/**
 * Model class To Store Offline Mileage Data
 *
 */
public class OfflineMileageData {
    int saveJsonId;
    int mileageMappingId;
    String savedJson;

    public int getMileageMappingId() {
        return mileageMappingId;
    }

    public void setMileageMappingId(int mileageMappingId) {
        this.mileageMappingId = mileageMappingId;
    }

    public String getSavedJson() {
        return savedJson;
    }

    public void setSavedJson(String savedJson) {
        this.savedJson = savedJson;
    }

    public int getSaveJsonId() {
        return saveJsonId;
    }

    public void setSaveJsonId(int saveJsonId) {
        this.saveJsonId = saveJsonId;
    }
}
