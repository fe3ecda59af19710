/*
 * Plain holder for the review state of the EVV fact sheet. Only isReviewed, reviewedDateTime and
 * reviewedUser can be read back. evvReviewedID, reviewedby and userID have setters only.
 */
package com.talbeno.android.everomycareportal.Model;

/**
 * Review state of the EVV fact sheet; isReviewed is 1 once reviewed.
 */
public class EvvFactSheetDetail {
    private int evvReviewedID;
    /**
     * Defaults to 0 until set, which counts as not reviewed.
     */
    private int isReviewed;
    private String reviewedby;
    private int userID;
    /**
     * The timestamp is kept as text and is not parsed here.
     */
    private String reviewedDateTime;
    private String reviewedUser;

    public void setEvvReviewedID(int evvReviewedID) {
        this.evvReviewedID = evvReviewedID;
    }

    public int getIsReviewed() {
        return isReviewed;
    }

    public void setIsReviewed(int isReviewed) {
        this.isReviewed = isReviewed;
    }

    public void setReviewedby(String reviewedby) {
        this.reviewedby = reviewedby;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getReviewedDateTime() {
        return reviewedDateTime;
    }

    public void setReviewedDateTime(String reviewedDateTime) {
        this.reviewedDateTime = reviewedDateTime;
    }

    public String getReviewedUser() {
        return reviewedUser;
    }

    public void setReviewedUser(String reviewedUser) {
        this.reviewedUser = reviewedUser;
    }
}
