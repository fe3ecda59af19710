/*
 * Carries one document entry's note title and ID, document note ID, acknowledgement status, record
 * ID and file format as package-private fields with getters and setters. No value is checked or
 * derived.
 */
package com.talbeno.android.everomycareportal.Model;

public class AgencyProtocolDocumentTypeDetail {

    int noteTitleID;
    String noteTitle;
    int documentNoteID;
    /**
     * Kept as an int rather than a boolean, so callers compare numbers; a fresh instance reads 0.
     */
    int ackStatus;
    int recordID;
    /**
     * Null until setFileFormat is called; no list of allowed formats is enforced here.
     */
    String fileFormat;

    public int getAckStatus() {
        return ackStatus;
    }

    public int getDocumentNoteID() {
        return documentNoteID;
    }

    public String getFileFormat() {
        return fileFormat;
    }

    public String getNoteTitle() {
        return noteTitle;
    }

    public int getNoteTitleID() {
        return noteTitleID;
    }

    public int getRecordID() {
        return recordID;
    }

    public void setAckStatus(int ackStatus) {
        this.ackStatus = ackStatus;
    }

    public void setDocumentNoteID(int documentNoteID) {
        this.documentNoteID = documentNoteID;
    }

    public void setFileFormat(String fileFormat) {
        this.fileFormat = fileFormat;
    }

    public void setNoteTitle(String noteTitle) {
        this.noteTitle = noteTitle;
    }

    public void setNoteTitleID(int noteTitleID) {
        this.noteTitleID = noteTitleID;
    }

    public void setRecordID(int recordID) {
        this.recordID = recordID;
    }
}
