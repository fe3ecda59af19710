package com.talbeno.android.everomycareportal.Model;

/**
 * A month a new monthly summary note can be started for: the date sent to the server and the
 * month text shown.
 */
public class MonthlySummaryNoteMonth {
    private String date;
    private String month;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }
}
