/*
 * Pairs an int image id with its label text, both set by the constructor.
 */
package com.talbeno.android.everomycareportal.Model;

public class Legend {
    public int LegandImageID;
    public String LegandText;
    public Legend(int lendImageID, String legandText) {
        LegandImageID = lendImageID;
        LegandText = legandText;
    }
}
