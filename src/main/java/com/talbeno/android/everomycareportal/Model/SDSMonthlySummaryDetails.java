/*
 * Carries the details of one monthly summary note: who provided it, the month, the summary text,
 * approval, review and rejection names and times, several IDs, and lists of follow-ups, services
 * and progress entries. It implements Android's Parcelable so it can be flattened into a Parcel
 * and rebuilt on the other side through CREATOR. writeToParcel and the protected Parcel
 * constructor work as a pair: each handles its strings, ints and typed lists in one fixed
 * sequence, and a field's place in that sequence must match on both sides.
 */
package com.talbeno.android.everomycareportal.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SDSMonthlySummaryDetails implements Parcelable {
    private String providerName;
    private String medialNo;
    private String summaryMonth;
    private String implementationSummary;
    private String fiscalAgency;
    private String approvalDateTime;
    /**
     * Starts with a capital letter; setApprovedName assigns it without this. because the parameter
     * name differs only in case.
     */
    private String ApprovedName;
    private String reviwedUserName;
    private String reviwedDate;
    private String rejectedByUserName;
    private String rejectedByDateTime;
    private String rejectedByReason;
    private int monthlySummaryNoteID;
    private int clientID;
    private String internalName;
    private int documentNoteId;
    private int noteTitleID;
    private String approvalStatus;
    private String addlSignatureType;
    private ArrayList<MonthlySummaryFollowUp> monthlySummaryFollowUps;
    private ArrayList<MonthlySummaryServiceList> monthlySummaryServiceLists;
    private ArrayList<MonthlySummaryProgressList> monthlySummaryProgressLists;

    /**
     * Leaves strings and lists null and ints 0, so the list getters return null until their
     * setters run.
     */
    public SDSMonthlySummaryDetails() {
    }

    public String getProviderName() {
        return providerName;
    }

    public String getMedialNo() {
        return medialNo;
    }

    public String getSummaryMonth() {
        return summaryMonth;
    }

    public String getImplementationSummary() {
        return implementationSummary;
    }

    public String getFiscalAgency() {
        return fiscalAgency;
    }

    public String getApprovalDateTime() {
        return approvalDateTime;
    }

    public String getApprovedName() {
        return ApprovedName;
    }

    public String getReviwedUserName() {
        return reviwedUserName;
    }

    public String getReviwedDate() {
        return reviwedDate;
    }

    public String getRejectedByUserName() {
        return rejectedByUserName;
    }

    public String getRejectedByDateTime() {
        return rejectedByDateTime;
    }

    public String getRejectedByReason() {
        return rejectedByReason;
    }

    public int getMonthlySummaryNoteID() {
        return monthlySummaryNoteID;
    }

    public int getClientID() {
        return clientID;
    }

    public String getInternalName() {
        return internalName;
    }

    public int getDocumentNoteId() {
        return documentNoteId;
    }

    public int getNoteTitleID() {
        return noteTitleID;
    }

    public String getApprovalStatus() {
        return approvalStatus;
    }

    public String getAddlSignatureType() {
        return addlSignatureType;
    }

    /**
     * Each list getter returns the stored reference itself, so changes a caller makes to the
     * returned list show up in this object.
     */
    public ArrayList<MonthlySummaryFollowUp> getMonthlySummaryFollowUps() {
        return monthlySummaryFollowUps;
    }

    public ArrayList<MonthlySummaryServiceList> getMonthlySummaryServiceLists() {
        return monthlySummaryServiceLists;
    }

    public ArrayList<MonthlySummaryProgressList> getMonthlySummaryProgressLists() {
        return monthlySummaryProgressLists;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public void setMedialNo(String medialNo) {
        this.medialNo = medialNo;
    }

    public void setSummaryMonth(String summaryMonth) {
        this.summaryMonth = summaryMonth;
    }

    public void setImplementationSummary(String implementationSummary) {
        this.implementationSummary = implementationSummary;
    }

    public void setFiscalAgency(String fiscalAgency) {
        this.fiscalAgency = fiscalAgency;
    }

    public void setApprovalDateTime(String approvalDateTime) {
        this.approvalDateTime = approvalDateTime;
    }

    public void setApprovedName(String approvedName) {
        ApprovedName = approvedName;
    }

    public void setReviwedUserName(String reviwedUserName) {
        this.reviwedUserName = reviwedUserName;
    }

    public void setReviwedDate(String reviwedDate) {
        this.reviwedDate = reviwedDate;
    }

    public void setRejectedByUserName(String rejectedByUserName) {
        this.rejectedByUserName = rejectedByUserName;
    }

    public void setRejectedByDateTime(String rejectedByDateTime) {
        this.rejectedByDateTime = rejectedByDateTime;
    }

    public void setRejectedByReason(String rejectedByReason) {
        this.rejectedByReason = rejectedByReason;
    }

    public void setMonthlySummaryNoteID(int monthlySummaryNoteID) {
        this.monthlySummaryNoteID = monthlySummaryNoteID;
    }

    public void setClientID(int clientID) {
        this.clientID = clientID;
    }

    public void setInternalName(String internalName) {
        this.internalName = internalName;
    }

    public void setDocumentNoteId(int documentNoteId) {
        this.documentNoteId = documentNoteId;
    }

    public void setNoteTitleID(int noteTitleID) {
        this.noteTitleID = noteTitleID;
    }

    public void setApprovalStatus(String approvalStatus) {
        this.approvalStatus = approvalStatus;
    }

    public void setAddlSignatureType(String addlSignatureType) {
        this.addlSignatureType = addlSignatureType;
    }

    public void setMonthlySummaryFollowUps(ArrayList<MonthlySummaryFollowUp> monthlySummaryFollowUps) {
        this.monthlySummaryFollowUps = monthlySummaryFollowUps;
    }

    public void setMonthlySummaryServiceLists(ArrayList<MonthlySummaryServiceList> monthlySummaryServiceLists) {
        this.monthlySummaryServiceLists = monthlySummaryServiceLists;
    }

    public void setMonthlySummaryProgressLists(ArrayList<MonthlySummaryProgressList> monthlySummaryProgressLists) {
        this.monthlySummaryProgressLists = monthlySummaryProgressLists;
    }

    /**
     * Rebuilds an object by reading values in exactly the order writeToParcel wrote them: twelve
     * strings, two ints, a string, two ints, two strings, then the service list and the progress
     * list. Reading a value out of turn would shift every later read onto the wrong data, so a new
     * field must go at the same position in both methods.
     */
    protected SDSMonthlySummaryDetails(Parcel in) {
        providerName = in.readString();
        medialNo = in.readString();
        summaryMonth = in.readString();
        implementationSummary = in.readString();
        fiscalAgency = in.readString();
        approvalDateTime = in.readString();
        ApprovedName = in.readString();
        reviwedUserName = in.readString();
        reviwedDate = in.readString();
        rejectedByUserName = in.readString();
        rejectedByDateTime = in.readString();
        rejectedByReason = in.readString();
        monthlySummaryNoteID = in.readInt();
        clientID = in.readInt();
        internalName = in.readString();
        documentNoteId = in.readInt();
        noteTitleID = in.readInt();
        approvalStatus = in.readString();
        addlSignatureType = in.readString();
        // createTypedArrayList reads a list that writeTypedList produced, calling
        // MonthlySummaryServiceList.CREATOR once per element; a list written as null comes back as
        // null.
        monthlySummaryServiceLists = in.createTypedArrayList(MonthlySummaryServiceList.CREATOR);
        // Must stay after the service list, matching writeToParcel, because both lists are read
        // from the same stream, position by position.
        monthlySummaryProgressLists =in.createTypedArrayList(MonthlySummaryProgressList.CREATOR);
    }

    /**
     * Required by the Parcelable contract: createFromParcel delegates to the protected Parcel
     * constructor, and newArray sizes a typed array when the framework unpacks several objects at
     * once.
     */
    public static final Creator<SDSMonthlySummaryDetails> CREATOR = new Creator<SDSMonthlySummaryDetails>() {
        @Override
        public SDSMonthlySummaryDetails createFromParcel(Parcel in) {
            return new SDSMonthlySummaryDetails(in);
        }

        @Override
        public SDSMonthlySummaryDetails[] newArray(int size) {
            return new SDSMonthlySummaryDetails[size];
        }
    };

    /**
     * Returns 0 because none of the written values is a file descriptor or other special object
     * that needs flagging.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the strings and ints in one fixed order, then the service and progress lists with
     * writeTypedList, which writes a count followed by each element's own writeToParcel output.
     * The flags argument is not used, and the Parcel constructor reads the values back in this
     * same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(providerName);
        dest.writeString(medialNo);
        dest.writeString(summaryMonth);
        dest.writeString(implementationSummary);
        dest.writeString(fiscalAgency);
        dest.writeString(approvalDateTime);
        dest.writeString(ApprovedName);
        dest.writeString(reviwedUserName);
        dest.writeString(reviwedDate);
        dest.writeString(rejectedByUserName);
        dest.writeString(rejectedByDateTime);
        dest.writeString(rejectedByReason);
        dest.writeInt(monthlySummaryNoteID);
        dest.writeInt(clientID);
        dest.writeString(internalName);
        dest.writeInt(documentNoteId);
        dest.writeInt(noteTitleID);
        dest.writeString(approvalStatus);
        dest.writeString(addlSignatureType);
        dest.writeTypedList(monthlySummaryServiceLists);
        dest.writeTypedList(monthlySummaryProgressLists);
    }
}
