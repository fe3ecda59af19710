/*
 * Holds one documentation detail record: who entered it, a total duration, review eligibility and
 * the signer. It also holds three lists of nested records for time spans, services and attendees.
 * Services form a two-level tree, with each ServiceListData owning its own list of
 * ServiceSubListData. The nested types are inner, not static, classes, so each must be created
 * from an enclosing instance, as in outer.new ServiceListData(). All lists start empty and are
 * exposed directly, without copies.
 */
package com.talbeno.android.everomycareportal.Model;

import java.util.ArrayList;

public class BrokerDocumentationDetailData {

    private String enterBy;
    /**
     * A float total kept apart from the duration Strings in DurationList; nothing here sums the
     * list into it.
     */
    private float TotalDuration;
    /**
     * An int flag that is 0 on a fresh instance; no meaning is attached to its values here.
     */
    private int eligibletoReview;
    private String signedUserName;
    private int signedUserID;

    /**
     * Returns the live list, so callers that add to it change this record directly.
     */
    public ArrayList<BrokerdocDurationData> getDurationList() {
        return DurationList;
    }

    public void setDurationList(ArrayList<BrokerdocDurationData> durationList) {
        DurationList = durationList;
    }

    public ArrayList<ServiceListData> getServiceList() {
        return ServiceList;
    }

    public void setServiceList(ArrayList<ServiceListData> serviceList) {
        ServiceList = serviceList;
    }

    /**
     * Declared after the methods that use it, but field initialisers still run during
     * construction, so the list is empty, not null, before any getter call.
     */
    private ArrayList<BrokerdocDurationData> DurationList =new ArrayList<>();

    private ArrayList<ServiceListData> ServiceList =new ArrayList<>();


    /**
     * Unlike the other two lists, this field name starts in lower case; its accessors are
     * getAttendeeArrayList and setAttendeeArrayList.
     */
    private ArrayList<BrokerServiceAttendee> attendeeArrayList=new ArrayList<>();



    /**
     * One time span, with start, end and duration as Strings and a client ID. Duration is stored,
     * not computed from start and end.
     */
    public class BrokerdocDurationData {
        private int brokerServiceLogClientID;
        private String startTime;
        private String endTime;
        private String duration;

        public int getBrokerServiceLogClientID() {
            return brokerServiceLogClientID;
        }

        public String getDuration() {
            return duration;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setBrokerServiceLogClientID(int brokerServiceLogClientID) {
            this.brokerServiceLogClientID = brokerServiceLogClientID;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }
    }

    /**
     * One attendee with an ID, a name, a type ID and type name, another title name and a presence
     * value.
     */
    public class BrokerServiceAttendee{
        /**
         * Presence is an int, not a boolean, and defaults to 0.
         */
        private int isAttendeePresent;
        private int attendeeId;
        private int meetingattendeeTypeId;
        private String meetingAttendeeType;
        private String attendeeName;
        private String attendeeOtherTitleName;

        public int getAttendeeId() {
            return attendeeId;
        }

        public String getAttendeeName() {
            return attendeeName;
        }

        public String getAttendeeOtherTitleName() {
            return attendeeOtherTitleName;
        }

        public int getIsAttendeePresent() {
            return isAttendeePresent;
        }

        public String getMeetingAttendeeType() {
            return meetingAttendeeType;
        }

        public int getMeetingattendeeTypeId() {
            return meetingattendeeTypeId;
        }

        public void setAttendeeId(int attendeeId) {
            this.attendeeId = attendeeId;
        }

        public void setAttendeeName(String attendeeName) {
            this.attendeeName = attendeeName;
        }

        public void setAttendeeOtherTitleName(String attendeeOtherTitleName) {
            this.attendeeOtherTitleName = attendeeOtherTitleName;
        }

        public void setIsAttendeePresent(int isAttendeePresent) {
            this.isAttendeePresent = isAttendeePresent;
        }

        public void setMeetingAttendeeType(String meetingAttendeeType) {
            this.meetingAttendeeType = meetingAttendeeType;
        }

        public void setMeetingattendeeTypeId(int meetingattendeeTypeId) {
            this.meetingattendeeTypeId = meetingattendeeTypeId;
        }
    }

    /**
     * One service with its ID and name, owning a sublist that starts empty.
     */
    public class ServiceListData{
        private String brokerServices;
        private int sdsAgreementServiceID;

        public String getBrokerServices() {
            return brokerServices;
        }

        public int getSdsAgreementServiceID() {
            return sdsAgreementServiceID;
        }

        public ArrayList<ServiceSubListData> getServiceSubList() {
            return serviceSubList;
        }

        public void setBrokerServices(String brokerServices) {
            this.brokerServices = brokerServices;
        }

        public void setSdsAgreementServiceID(int sdsAgreementServiceID) {
            this.sdsAgreementServiceID = sdsAgreementServiceID;
        }

        /**
         * Replaces the sublist reference; passing null here makes getServiceSubList return null.
         */
        public void setServiceSubList(ArrayList<ServiceSubListData> serviceSubList) {
            this.serviceSubList = serviceSubList;
        }

        private ArrayList<ServiceSubListData> serviceSubList=new ArrayList<>();

    }

    /**
     * Leaf of the service tree: a sub-service name and its ID.
     */
    public class ServiceSubListData{
        private String brokerSubServices;
        private int brokerServiceID;

        public int getBrokerServiceID() {
            return brokerServiceID;
        }

        public String getBrokerSubServices() {
            return brokerSubServices;
        }

        public void setBrokerServiceID(int brokerServiceID) {
            this.brokerServiceID = brokerServiceID;
        }

        public void setBrokerSubServices(String brokerSubServices) {
            this.brokerSubServices = brokerSubServices;
        }
    }

    public int getEligibletoReview() {
        return eligibletoReview;
    }

    public String getEnterBy() {
        return enterBy;
    }

    public int getSignedUserID() {
        return signedUserID;
    }

    public String getSignedUserName() {
        return signedUserName;
    }

    public float getTotalDuration() {
        return TotalDuration;
    }

    public void setEligibletoReview(int eligibletoReview) {
        this.eligibletoReview = eligibletoReview;
    }

    public void setEnterBy(String enterBy) {
        this.enterBy = enterBy;
    }

    public void setSignedUserID(int signedUserID) {
        this.signedUserID = signedUserID;
    }

    public void setSignedUserName(String signedUserName) {
        this.signedUserName = signedUserName;
    }

    /**
     * Overwrites only the total; DurationList is left unchanged.
     */
    public void setTotalDuration(float totalDuration) {
        TotalDuration = totalDuration;
    }

    public ArrayList<BrokerServiceAttendee> getAttendeeArrayList() {
        return attendeeArrayList;
    }

    /**
     * Replaces the attendee list reference; passing null makes getAttendeeArrayList return null.
     */
    public void setAttendeeArrayList(ArrayList<BrokerServiceAttendee> attendeeArrayList) {
        this.attendeeArrayList = attendeeArrayList;
    }
}
