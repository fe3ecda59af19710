/*
 * Holds one monthly summary note: its ID, the month it covers, the next signing date, three
 * free-text sections, an approval status and a showSign value. It is a plain mutable holder with
 * getters and setters and no logic. Every field is stored exactly as given, with no checks or
 * conversion.
 */
package com.talbeno.android.everomycareportal.Model;

public class MonthlySummaryNote {
    private int monthlySummaryNoteID;
    /**
     * summaryMonth and nextSignDate are kept as raw strings; nothing here parses or checks their
     * format, so any text is accepted and returned unchanged.
     */
    private String summaryMonth;
    private String nextSignDate;
    private String concernsAddressed;
    private String monthlyService;
    private String servicesAndSupports;
    private String approvalStatus;
    /**
     * An int that starts at 0; this class gives no meaning to particular values and does not
     * restrict them.
     */
    private int showSign;

    public String getApprovalStatus() {
        return approvalStatus;
    }

    public String getConcernsAddressed() {
        return concernsAddressed;
    }

    public String getMonthlyService() {
        return monthlyService;
    }

    public int getMonthlySummaryNoteID() {
        return monthlySummaryNoteID;
    }

    public String getNextSignDate() {
        return nextSignDate;
    }

    public String getServicesAndSupports() {
        return servicesAndSupports;
    }

    public int getShowSign() {
        return showSign;
    }

    public String getSummaryMonth() {
        return summaryMonth;
    }

    public void setApprovalStatus(String approvalStatus) {
        this.approvalStatus = approvalStatus;
    }

    public void setConcernsAddressed(String concernsAddressed) {
        this.concernsAddressed = concernsAddressed;
    }

    public void setMonthlyService(String monthlyService) {
        this.monthlyService = monthlyService;
    }

    public void setMonthlySummaryNoteID(int monthlySummaryNoteID) {
        this.monthlySummaryNoteID = monthlySummaryNoteID;
    }

    public void setNextSignDate(String nextSignDate) {
        this.nextSignDate = nextSignDate;
    }

    public void setServicesAndSupports(String servicesAndSupports) {
        this.servicesAndSupports = servicesAndSupports;
    }

    public void setShowSign(int showSign) {
        this.showSign = showSign;
    }

    public void setSummaryMonth(String summaryMonth) {
        this.summaryMonth = summaryMonth;
    }
}
