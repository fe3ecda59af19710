/*
 * A plain data holder for one session's details: who ran it, the attendee list, how the session
 * went, call details and follow-up plans. Unlike the other models here, it does not implement
 * Parcelable, so it has no CREATOR and no fixed field order. Each getter returns the stored
 * reference and each setter stores its argument unchanged, with no null or format checks.
 */
package com.talbeno.android.everomycareportal.Model;

import java.util.ArrayList;

public class SDSAttendanceSession {
    private String employeeName;
    /**
     * This field is null until setAttendeeList is called, because nothing initializes it.
     */
    private ArrayList<SDSAttendeeList> attendeeList;
    private String sessionSuccessful;
    private String sessionStatusComments;
    /**
     * typeofCall and typeofCallInternalName are separate fields with separate setters. Updating
     * one does not change the other, so callers must set both when they need to agree.
     */
    private String typeofCall;
    private String typeofCallInternalName;
    private String callFrom;
    private String callTo;
    private String describeCallDetail;
    private String followupPlans;
    private String teleHealthRespiteAck;
    private String respitetext;

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    /**
     * Returns the stored list itself, so adding or removing attendees through it changes this
     * session.
     */
    public ArrayList<SDSAttendeeList> getAttendeeList() {
        return attendeeList;
    }

    public void setAttendeeList(ArrayList<SDSAttendeeList> attendeeList) {
        this.attendeeList = attendeeList;
    }

    public String getSessionSuccessful() {
        return sessionSuccessful;
    }

    public void setSessionSuccessful(String sessionSuccessful) {
        this.sessionSuccessful = sessionSuccessful;
    }

    public String getSessionStatusComments() {
        return sessionStatusComments;
    }

    public void setSessionStatusComments(String sessionStatusComments) {
        this.sessionStatusComments = sessionStatusComments;
    }

    public String getTypeofCall() {
        return typeofCall;
    }

    public void setTypeofCall(String typeofCall) {
        this.typeofCall = typeofCall;
    }

    public String getCallFrom() {
        return callFrom;
    }

    public void setCallFrom(String callFrom) {
        this.callFrom = callFrom;
    }

    public String getCallTo() {
        return callTo;
    }

    public void setCallTo(String callTo) {
        this.callTo = callTo;
    }

    public String getDescribeCallDetail() {
        return describeCallDetail;
    }

    public void setDescribeCallDetail(String describeCallDetail) {
        this.describeCallDetail = describeCallDetail;
    }

    public String getFollowupPlans() {
        return followupPlans;
    }

    public void setFollowupPlans(String followupPlans) {
        this.followupPlans = followupPlans;
    }

    public String getTeleHealthRespiteAck() {
        return teleHealthRespiteAck;
    }

    public void setTeleHealthRespiteAck(String teleHealthRespiteAck) {
        this.teleHealthRespiteAck = teleHealthRespiteAck;
    }

    public String getRespitetext() {
        return respitetext;
    }

    public void setRespitetext(String respitetext) {
        this.respitetext = respitetext;
    }

    public String getTypeofCallInternalName() {
        return typeofCallInternalName;
    }

    public void setTypeofCallInternalName(String typeofCallInternalName) {
        this.typeofCallInternalName = typeofCallInternalName;
    }
}
