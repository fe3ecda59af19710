/*
 * Pairs an int note type ID with its String name through plain getters and setters; unset fields
 * stay 0 or null.
 */
package com.talbeno.android.everomycareportal.Model;

public class AgencyProtocolDocumentType {

    int noteTypeID;
    String noteType;

    public String getNoteType() {
        return noteType;
    }

    public int getNoteTypeID() {
        return noteTypeID;
    }

    public void setNoteType(String noteType) {
        this.noteType = noteType;
    }

    public void setNoteTypeID(int noteTypeID) {
        this.noteTypeID = noteTypeID;
    }
}
