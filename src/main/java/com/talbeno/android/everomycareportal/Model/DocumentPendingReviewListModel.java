/*
 * Plain holder pairing a document tag and internal name with how many items of that type await
 * review. Each field has a getter and a setter with no checks.
 */
package com.talbeno.android.everomycareportal.Model;

/**
 * Pending-review count of one document type.
 */
public class DocumentPendingReviewListModel {
    private String documentTag;
    private String internalName;
    /**
     * Defaults to 0 until set.
     */
    private int pendingCount;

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

    public int getPendingCount() {
        return pendingCount;
    }

    public void setPendingCount(int pendingCount) {
        this.pendingCount = pendingCount;
    }
}
