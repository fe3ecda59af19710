/*
 * Holds one attendance record and sends it between Android components as a Parcel. The Parcel
 * constructor and writeToParcel handle 41 scalar values, then one nested
 * SDSAttendanceErrorMessage, then a typed list of SDSAttendanceStatrtStopList entries. A Parcel
 * carries no field names, so reading is purely positional: the Nth value read is whatever the Nth
 * write put there. For that reason the read sequence in the constructor and the write sequence in
 * writeToParcel must stay identical. Every other member is a plain getter or setter with no
 * checks, so any value, including null strings, is stored as given.
 */
package com.talbeno.android.everomycareportal.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SDSAttendanceList implements Parcelable {

    /**
     * This list is public and also has a getter and setter, so it can be replaced or mutated
     * directly. It is the last value in the Parcel. A null list is written as a null marker and
     * comes back as null, not as an empty list.
     */
    public ArrayList<SDSAttendanceStatrtStopList> sdsAttendanceStartStopList;
    /**
     * The order in which fields are declared here does not match the Parcel order. For example,
     * status is declared first but is the 11th value written and read. To add a field, insert its
     * read and its write at the same position in both the constructor and writeToParcel; changing
     * the declaration order here has no effect on the Parcel.
     */
    private String status;
    private int isEditable;
    private String parentComment;
    private int eligibletoReview;
    private int isMarked;
    private int busClientLogID;
    private int noServicesAvailable;
    private int noServicesDoneBillable;
    private int busClientLogApprovalInfoID;
    private String signedFullName;
    private String fiApproveDate;
    private String duration;
    private String busClientLogDate;
    private int billingUnit;
    private String staff;
    private int isSelected;
    private int siteID;
    private int therapyID;
    private int clientServiceGroupID;
    private String therapyType;
    private String datherapyName;
    private String punchIn;
    private String punchout;
    private String billableDuration;
    private String staffDuration;
    private int isIndividualStoped;
    private String appprovedBy;
    private String paymentStatus;
    private String approveStatus;
    private String staffrate;
    private String sessionSummaryMsg;
    private String reviewMsg;
    private int reviewFlag;
    private int IsTeleHealthShow;
    private String programType;
    private String faceToFaceTag;
    private String serviceRedirection;
    private int checkboxChangeFlag;
    /**
     * This is the only nested Parcelable among the fields. It may be null: writeParcelable records
     * a null marker, and readParcelable then returns null, so callers of the getter must allow for
     * that.
     */
    private SDSAttendanceErrorMessage attendanceErrorMessage;
    private String modeOfSupport;
    private int isTeleHealth;

    /**
     * Used only by CREATOR. It consumes values in exactly the order writeToParcel produced them.
     * If one read is skipped or swapped, every later field shifts. For instance, swapping the
     * reads of isEditable and serviceRedirection would read an int slot as a string, which
     * corrupts every later field or makes reading fail.
     */
    protected SDSAttendanceList(Parcel in) {
        busClientLogID = in.readInt();
        noServicesAvailable = in.readInt();
        noServicesDoneBillable = in.readInt();
        busClientLogApprovalInfoID = in.readInt();
        signedFullName = in.readString();
        fiApproveDate = in.readString();
        duration = in.readString();
        busClientLogDate = in.readString();
        billingUnit = in.readInt();
        staff = in.readString();
        status = in.readString();
        isSelected = in.readInt();
        siteID = in.readInt();
        therapyID = in.readInt();
        clientServiceGroupID = in.readInt();
        therapyType = in.readString();
        datherapyName = in.readString();
        punchIn = in.readString();
        punchout = in.readString();
        billableDuration = in.readString();
        staffDuration = in.readString();
        isIndividualStoped = in.readInt();
        appprovedBy = in.readString();
        paymentStatus = in.readString();
        approveStatus = in.readString();
        staffrate = in.readString();
        parentComment = in.readString();
        sessionSummaryMsg = in.readString();
        reviewMsg = in.readString();
        reviewFlag = in.readInt();
        IsTeleHealthShow = in.readInt();
        programType = in.readString();
        faceToFaceTag = in.readString();
        eligibletoReview = in.readInt();
        isEditable = in.readInt();
        serviceRedirection = in.readString();
        isMarked = in.readInt();
        checkboxChangeFlag = in.readInt();
        // The class loader is passed so the Parcel can resolve the nested type's CREATOR when it
        // is unmarshalled, including in a process whose default loader cannot see app classes.
        attendanceErrorMessage = in.readParcelable(SDSAttendanceErrorMessage.class.getClassLoader());
        modeOfSupport = in.readString();
        isTeleHealth = in.readInt();
        // This is read last because it is written last. createTypedArrayList uses the element
        // type's CREATOR and returns null when the writer recorded a null list.
        sdsAttendanceStartStopList = in.createTypedArrayList(SDSAttendanceStatrtStopList.CREATOR);
    }

    /**
     * Every int field starts at 0 and every String, the error message and the list start at null
     * until setters fill them in. Anything reading a new instance before it is populated sees
     * those defaults.
     */
    public SDSAttendanceList() {
    }

    public void setIsTeleHealth(int isTeleHealth) {
        this.isTeleHealth = isTeleHealth;
    }

    public int getIsTeleHealth() {
        return isTeleHealth;
    }

    public String getModeOfSupport() {
        return modeOfSupport;
    }

    public void setModeOfSupport(String modeOfSupport) {
        this.modeOfSupport = modeOfSupport;
    }

    public int getCheckboxChangeFlag() {
        return checkboxChangeFlag;
    }

    public void setCheckboxChangeFlag(int checkboxChangeFlag) {
        this.checkboxChangeFlag = checkboxChangeFlag;
    }

    public SDSAttendanceErrorMessage getAttendanceErrorMessage() {
        return attendanceErrorMessage;
    }

    public void setAttendanceErrorMessage(SDSAttendanceErrorMessage attendanceErrorMessage) {
        this.attendanceErrorMessage = attendanceErrorMessage;
    }

    public String getServiceRedirection() {
        return serviceRedirection;
    }

    public void setServiceRedirection(String serviceRedirection) {
        this.serviceRedirection = serviceRedirection;
    }

    public int getIsMarked() {
        return isMarked;
    }

    public void setIsMarked(int isMarked) {
        this.isMarked = isMarked;
    }

    public String getFaceToFaceTag() {
        return faceToFaceTag;
    }

    public void setFaceToFaceTag(String faceToFaceTag) {
        this.faceToFaceTag = faceToFaceTag;
    }

    public int getIsEditable() {
        return isEditable;
    }

    public void setIsEditable(int isEditable) {
        this.isEditable = isEditable;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show up in this
     * object and in anything parcelled later.
     */
    public ArrayList<SDSAttendanceStatrtStopList> getSdsAttendanceStartStopList() {
        return sdsAttendanceStartStopList;
    }

    public void setSdsAttendanceStartStopList(ArrayList<SDSAttendanceStatrtStopList> sdsAttendanceStartStopList) {
        this.sdsAttendanceStartStopList = sdsAttendanceStartStopList;
    }

    public String getProgramType() {
        return programType;
    }

    public void setProgramType(String programType) {
        this.programType = programType;
    }

    public String getParentComment() {
        return parentComment;
    }

    public void setParentComment(String parentComment) {
        this.parentComment = parentComment;
    }

    public int getEligibletoReview() {
        return eligibletoReview;
    }

    public void setEligibletoReview(int eligibletoReview) {
        this.eligibletoReview = eligibletoReview;
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild the object from a
     * Parcel. Renaming it or making it non-static breaks unparcelling.
     */
    public static final Creator<SDSAttendanceList> CREATOR = new Creator<SDSAttendanceList>() {
        @Override
        public SDSAttendanceList createFromParcel(Parcel in) {
            return new SDSAttendanceList(in);
        }

        @Override
        public SDSAttendanceList[] newArray(int size) {
            // The array holds only nulls. Android fills the slots by calling createFromParcel on
            // each element.
            return new SDSAttendanceList[size];
        }
    };

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    public int getBusClientLogID() {
        return busClientLogID;
    }

    public void setBusClientLogID(int busClientLogID) {
        this.busClientLogID = busClientLogID;
    }

    public int getNoServicesAvailable() {
        return noServicesAvailable;
    }

    public void setNoServicesAvailable(int noServicesAvailable) {
        this.noServicesAvailable = noServicesAvailable;
    }

    public int getNoServicesDoneBillable() {
        return noServicesDoneBillable;
    }

    public void setNoServicesDoneBillable(int noServicesDoneBillable) {
        this.noServicesDoneBillable = noServicesDoneBillable;
    }

    public int getBusClientLogApprovalInfoID() {
        return busClientLogApprovalInfoID;
    }

    public void setBusClientLogApprovalInfoID(int busClientLogApprovalInfoID) {
        this.busClientLogApprovalInfoID = busClientLogApprovalInfoID;
    }

    public String getSignedFullName() {
        return signedFullName;
    }

    public void setSignedFullName(String signedFullName) {
        this.signedFullName = signedFullName;
    }

    public String getFiApproveDate() {
        return fiApproveDate;
    }

    public void setFiApproveDate(String fiApproveDate) {
        this.fiApproveDate = fiApproveDate;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getBusClientLogDate() {
        return busClientLogDate;
    }

    public void setBusClientLogDate(String busClientLogDate) {
        this.busClientLogDate = busClientLogDate;
    }

    public int getBillingUnit() {
        return billingUnit;
    }

    public void setBillingUnit(int billingUnit) {
        this.billingUnit = billingUnit;
    }

    public String getStaff() {
        return staff;
    }

    public void setStaff(String staff) {
        this.staff = staff;
    }

    public int getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }

    public int getSiteID() {
        return siteID;
    }

    public void setSiteID(int siteID) {
        this.siteID = siteID;
    }

    public int getTherapyID() {
        return therapyID;
    }

    public void setTherapyID(int therapyID) {
        this.therapyID = therapyID;
    }

    public int getClientServiceGroupID() {
        return clientServiceGroupID;
    }

    public void setClientServiceGroupID(int clientServiceGroupID) {
        this.clientServiceGroupID = clientServiceGroupID;
    }

    public String getTherapyType() {
        return therapyType;
    }

    public void setTherapyType(String therapyType) {
        this.therapyType = therapyType;
    }

    public String getDatherapyName() {
        return datherapyName;
    }

    public void setDatherapyName(String datherapyName) {
        this.datherapyName = datherapyName;
    }

    public String getPunchIn() {
        return punchIn;
    }

    public void setPunchIn(String punchIn) {
        this.punchIn = punchIn;
    }

    public String getPunchout() {
        return punchout;
    }

    public void setPunchout(String punchout) {
        this.punchout = punchout;
    }

    public String getBillableDuration() {
        return billableDuration;
    }

    public void setBillableDuration(String billableDuration) {
        this.billableDuration = billableDuration;
    }

    public String getStaffDuration() {
        return staffDuration;
    }

    public void setStaffDuration(String staffDuration) {
        this.staffDuration = staffDuration;
    }

    public int getIsIndividualStoped() {
        return isIndividualStoped;
    }

    public void setIsIndividualStoped(int isIndividualStoped) {
        this.isIndividualStoped = isIndividualStoped;
    }

    public String getAppprovedBy() {
        return appprovedBy;
    }

    public void setAppprovedBy(String appprovedBy) {
        this.appprovedBy = appprovedBy;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getApproveStatus() {
        return approveStatus;
    }

    public void setApproveStatus(String approveStatus) {
        this.approveStatus = approveStatus;
    }

    public String getStaffrate() {
        return staffrate;
    }

    public void setStaffrate(String staffrate) {
        this.staffrate = staffrate;
    }

    public String getSessionSummaryMsg() {
        return sessionSummaryMsg;
    }

    public void setSessionSummaryMsg(String sessionSummaryMsg) {
        this.sessionSummaryMsg = sessionSummaryMsg;
    }

    public String getReviewMsg() {
        return reviewMsg;
    }

    public void setReviewMsg(String reviewMsg) {
        this.reviewMsg = reviewMsg;
    }

    public int getReviewFlag() {
        return reviewFlag;
    }

    public void setReviewFlag(int reviewFlag) {
        this.reviewFlag = reviewFlag;
    }

    public int getIsTeleHealthShow() {
        return IsTeleHealthShow;
    }

    /**
     * The field name begins with a capital letter, so the parameter does not shadow it, and the
     * assignment works without "this".
     */
    public void setIsTeleHealthShow(int isTeleHealthShow) {
        IsTeleHealthShow = isTeleHealthShow;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(busClientLogID);
        dest.writeInt(noServicesAvailable);
        dest.writeInt(noServicesDoneBillable);
        dest.writeInt(busClientLogApprovalInfoID);
        dest.writeString(signedFullName);
        dest.writeString(fiApproveDate);
        dest.writeString(duration);
        dest.writeString(busClientLogDate);
        dest.writeInt(billingUnit);
        dest.writeString(staff);
        dest.writeString(status);
        dest.writeInt(isSelected);
        dest.writeInt(siteID);
        dest.writeInt(therapyID);
        dest.writeInt(clientServiceGroupID);
        dest.writeString(therapyType);
        dest.writeString(datherapyName);
        dest.writeString(punchIn);
        dest.writeString(punchout);
        dest.writeString(billableDuration);
        dest.writeString(staffDuration);
        dest.writeInt(isIndividualStoped);
        dest.writeString(appprovedBy);
        dest.writeString(paymentStatus);
        dest.writeString(approveStatus);
        dest.writeString(staffrate);
        dest.writeString(parentComment);
        dest.writeString(sessionSummaryMsg);
        dest.writeString(reviewMsg);
        dest.writeInt(reviewFlag);
        dest.writeInt(IsTeleHealthShow);
        dest.writeString(programType);
        dest.writeString(faceToFaceTag);
        dest.writeInt(eligibletoReview);
        dest.writeInt(isEditable);
        dest.writeString(serviceRedirection);
        dest.writeInt(isMarked);
        dest.writeInt(checkboxChangeFlag);
        // The caller's flags are passed on so the nested object is written under the same
        // conditions as this one.
        dest.writeParcelable(attendanceErrorMessage, flags);
        dest.writeString(modeOfSupport);
        dest.writeInt(isTeleHealth);
        // writeTypedList writes the element count (or a null marker) followed by each element's
        // own writeToParcel output. This pairs with createTypedArrayList in the constructor.
        dest.writeTypedList(sdsAttendanceStartStopList);
    }
}
