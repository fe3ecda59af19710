/*
 * Pairs a saved JSON string with a saveJsonId and a reciptMappingId for offline receipt data. The
 * string is kept as given and never parsed, and both ids are 0 until set.
 */
package com.talbeno.android.everomycareportal.Model;

public class OfflineReciptData {
    int saveJsonId;
    int reciptMappingId;
    String savedJson;

    public int getReciptMappingId() {
        return reciptMappingId;
    }

    public void setReciptMappingId(int reciptMappingId) {
        this.reciptMappingId = reciptMappingId;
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
