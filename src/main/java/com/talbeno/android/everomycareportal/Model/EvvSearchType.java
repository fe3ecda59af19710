/*
 * Plain holder pairing a search type's numeric id with its display label, each with a getter and a
 * setter and no checks.
 */
package com.talbeno.android.everomycareportal.Model;

/**
 * One EVV device search type (id and label).
 */
public class EvvSearchType {
    private int searchId;
    private String searchType;

    public int getSearchId() {
        return searchId;
    }

    public void setSearchId(int searchId) {
        this.searchId = searchId;
    }

    public String getSearchType() {
        return searchType;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }
}
