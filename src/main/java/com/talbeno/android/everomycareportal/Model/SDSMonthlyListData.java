/*
 * Holds one expenditure period's label and a flat list of monthly summary rows, each carrying a
 * document note's IDs, status, therapy, site and review details. Each row also has a boolean
 * header flag, so one list can hold both header rows and ordinary rows, and a consumer tells them
 * apart by calling isHeader rather than by type. The outer object owns the list, and the setter
 * swaps in the caller's list reference.
 */
package com.talbeno.android.everomycareportal.Model;

import java.util.ArrayList;

public class SDSMonthlyListData {
    private String expenditureDuration;
    /**
     * Starts as an empty list, so getMonthlyExpenditureList returns a list rather than null until
     * the setter is given null.
     */
    private ArrayList<SDSMonthlyList> monthlyExpenditureList=new ArrayList<>();;


    public String getExpenditureDuration() {
        return expenditureDuration;
    }

    public ArrayList<SDSMonthlyList> getMonthlyExpenditureList() {
        return monthlyExpenditureList;
    }

    public void setExpenditureDuration(String expenditureDuration) {
        this.expenditureDuration = expenditureDuration;
    }

    public void setMonthlyExpenditureList(ArrayList<SDSMonthlyList> monthlyExpenditureList) {
        this.monthlyExpenditureList = monthlyExpenditureList;
    }

    /**
     * A non-static inner class: creating a row with new requires an enclosing SDSMonthlyListData
     * instance, as in outer.new SDSMonthlyList(). Its getters and setters only read and write
     * fields, with no checks on the values.
     */
    public class SDSMonthlyList{
        private String internalName;
        private String monthlyStatus;
        private int noteTitleID;
        private int documentNoteID;
        /**
         * Spelled with a lower-case m and an upper-case S; its accessors are
         * getMsC_HPMonthlySummaryID and setMsC_HPMonthlySummaryID, which capitalise the first
         * letter after get and set.
         */
        private int msC_HPMonthlySummaryID;
        private String summaryDate;
        private int signedUserId;
        private String periodStartDate;
        private int therapyID;
        private String therapyType;
        private int headerId;
        private int siteID;
        private String site;
        private String reviewedBy;
        /**
         * Kept as an int rather than a boolean, so callers compare it to a number; no range is
         * enforced here, and it reads 0 when never set.
         */
        private int isReviewed;
        private String reviewedDate;
        /**
         * Also an int flag with no range check; like isReviewed, it reads 0 on a freshly built
         * row.
         */
        private int eligibletoReview;
        /**
         * Its accessors keep the field's lower-case leading m, as getmSC_HPInstanceID and
         * setmSC_HPInstanceID.
         */
        private int mSC_HPInstanceID;
        /**
         * Defaults to false, so a row counts as an ordinary row unless setHeader(true) is called.
         * The getter is isHeader() and the setter is setHeader, following the boolean accessor
         * form.
         */
        private boolean isHeader;

        public int getDocumentNoteID() {
            return documentNoteID;
        }

        public int getEligibletoReview() {
            return eligibletoReview;
        }

        public int getHeaderId() {
            return headerId;
        }

        public String getInternalName() {
            return internalName;
        }

        public int getIsReviewed() {
            return isReviewed;
        }

        public String getMonthlyStatus() {
            return monthlyStatus;
        }

        public int getMsC_HPMonthlySummaryID() {
            return msC_HPMonthlySummaryID;
        }

        public int getNoteTitleID() {
            return noteTitleID;
        }

        public String getPeriodStartDate() {
            return periodStartDate;
        }

        public String getReviewedBy() {
            return reviewedBy;
        }

        public String getReviewedDate() {
            return reviewedDate;
        }

        public int getSignedUserId() {
            return signedUserId;
        }

        public String getSite() {
            return site;
        }

        public int getSiteID() {
            return siteID;
        }

        public String getSummaryDate() {
            return summaryDate;
        }

        public int getTherapyID() {
            return therapyID;
        }

        public String getTherapyType() {
            return therapyType;
        }

        public boolean isHeader() {
            return isHeader;
        }

        public int getmSC_HPInstanceID() {
            return mSC_HPInstanceID;
        }

        public void setDocumentNoteID(int documentNoteID) {
            this.documentNoteID = documentNoteID;
        }

        public void setEligibletoReview(int eligibletoReview) {
            this.eligibletoReview = eligibletoReview;
        }

        public void setHeader(boolean header) {
            isHeader = header;
        }

        public void setHeaderId(int headerId) {
            this.headerId = headerId;
        }

        public void setInternalName(String internalName) {
            this.internalName = internalName;
        }

        public void setIsReviewed(int isReviewed) {
            this.isReviewed = isReviewed;
        }

        public void setMonthlyStatus(String monthlyStatus) {
            this.monthlyStatus = monthlyStatus;
        }

        public void setMsC_HPMonthlySummaryID(int msC_HPMonthlySummaryID) {
            this.msC_HPMonthlySummaryID = msC_HPMonthlySummaryID;
        }

        public void setNoteTitleID(int noteTitleID) {
            this.noteTitleID = noteTitleID;
        }

        public void setPeriodStartDate(String periodStartDate) {
            this.periodStartDate = periodStartDate;
        }

        public void setReviewedBy(String reviewedBy) {
            this.reviewedBy = reviewedBy;
        }

        public void setReviewedDate(String reviewedDate) {
            this.reviewedDate = reviewedDate;
        }

        public void setSignedUserId(int signedUserId) {
            this.signedUserId = signedUserId;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public void setSiteID(int siteID) {
            this.siteID = siteID;
        }

        public void setSummaryDate(String summaryDate) {
            this.summaryDate = summaryDate;
        }

        public void setTherapyID(int therapyID) {
            this.therapyID = therapyID;
        }

        public void setTherapyType(String therapyType) {
            this.therapyType = therapyType;
        }

        public void setmSC_HPInstanceID(int mSC_HPInstanceID) {
            this.mSC_HPInstanceID = mSC_HPInstanceID;
        }
    }
}
