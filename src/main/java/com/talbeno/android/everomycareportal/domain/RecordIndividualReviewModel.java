package com.talbeno.android.everomycareportal.domain;

/**
 * One choice of the "individual reviewed" filter: its id and its label.
 */
public class RecordIndividualReviewModel {
    private int id;
    private String title;

    public RecordIndividualReviewModel(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
