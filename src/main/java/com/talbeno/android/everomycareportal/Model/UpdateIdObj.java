/*
 * Pairs a mapping id with an updated id; both default to 0 until set.
 */
package com.talbeno.android.everomycareportal.Model;

public class UpdateIdObj {

    private int MappingID;
    private int updatedID;

    public int getMappingID() {
        return MappingID;
    }

    public void setMappingID(int MappingID) {
        this.MappingID = MappingID;
    }

    public int getUpdatedID() {
        return updatedID;
    }

    public void setUpdatedID(int updatedID) {
        this.updatedID = updatedID;
    }
}
