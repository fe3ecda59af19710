/*
 * Plain holder pairing a document tag and internal name with its rejected-item count. Each field
 * has a getter and a setter with no checks.
 */
package com.talbeno.android.everomycareportal.Model;

/**
 * Rejected count of one document type.
 */
public class DocumentRejectedListModel {
    private String documentTag;
    private String internalName;
    /**
     * Defaults to 0 until set, and nothing here rejects a negative value.
     */
    private int rejectCount;

    public String getDocumentTag() {
        return documentTag;
    }

    public void setDocumentTag(String documentTag) {
        this.documentTag = documentTag;
    }

    public String getInternalName() {
        return internalName;
    }

    public void setInternalName(String internalName) {
        this.internalName = internalName;
    }

    public int getRejectCount() {
        return rejectCount;
    }

    public void setRejectCount(int rejectCount) {
        this.rejectCount = rejectCount;
    }
}
