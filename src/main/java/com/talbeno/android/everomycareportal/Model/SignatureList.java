/*
 * Public-field record pairing a document note ID and signature ID with text.
 */
package com.talbeno.android.everomycareportal.Model;

public class SignatureList {
    public int DocumentNoteID;
    public int SignatureID;
    public String SignatureTest;
}
