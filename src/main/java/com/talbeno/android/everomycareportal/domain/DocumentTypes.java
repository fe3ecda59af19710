/*
 * Holds one document type entry, made of a title, its numeric id and an int review value, and lets
 * Android pass it between components as a Parcelable. CREATOR rebuilds an instance through the
 * Parcel constructor, which must read the fields in the same order that writeToParcel writes them.
 */
package com.talbeno.android.everomycareportal.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class DocumentTypes implements Parcelable {
    private int noteTitleID;
    private String noteTitle;
    private int individualReview;

    /**
     * Reads the string, then two ints; if this order drifts from writeToParcel, the values land in
     * the wrong fields or the read fails.
     */
    protected DocumentTypes(Parcel in) {
        noteTitle = in.readString();
        noteTitleID = in.readInt();
        individualReview = in.readInt();
    }

    public static final Creator<DocumentTypes> CREATOR = new Creator<DocumentTypes>() {
        @Override
        public DocumentTypes createFromParcel(Parcel in) {
            return new DocumentTypes(in);
        }

        @Override
        public DocumentTypes[] newArray(int size) {
            return new DocumentTypes[size];
        }
    };

    public int getIndividualReview() {
        return individualReview;
    }

    public void setIndividualReview(int individualReview) {
        this.individualReview = individualReview;
    }

    public String getNoteTitle() {
        return noteTitle;
    }

    public void setNoteTitle(String noteTitle) {
        this.noteTitle = noteTitle;
    }


    public int getNoteTitleID() {
        return noteTitleID;
    }

    public void setNoteTitleID(int noteTitleID) {
        this.noteTitleID = noteTitleID;
    }

    public DocumentTypes() {

    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes the title first, then the id, then the review value, in step with the Parcel
        // constructor.
        parcel.writeString(noteTitle);
        parcel.writeInt(noteTitleID);
        parcel.writeInt(individualReview);
    }
}
