/*
 * Holds one attachment entry: its document note ID, an in-memory Bitmap, a description and a file
 * name, with plain getters and setters. fileName is declared between methods but is an ordinary
 * package-private field like the others.
 */
package com.talbeno.android.everomycareportal.Model;

import android.graphics.Bitmap;

public class StaffActivityImageResult {
    int documentNoteID;
    Bitmap imgbitmap;
    String docDesc;

    public String getDocDesc() {
        return docDesc;
    }

    String fileName;

    public int getDocumentNoteID() {
        return documentNoteID;
    }

    public String getFileName() {
        return fileName;
    }

    public Bitmap getImgbitmap() {
        return imgbitmap;
    }

    public void setDocDesc(String docDesc) {
        this.docDesc = docDesc;
    }

    public void setDocumentNoteID(int documentNoteID) {
        this.documentNoteID = documentNoteID;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setImgbitmap(Bitmap imgbitmap) {
        this.imgbitmap = imgbitmap;
    }
}
