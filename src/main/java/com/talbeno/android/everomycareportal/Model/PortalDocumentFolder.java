/*
 * Holds a document type label with its id. The constructor sets both, and the setters can change
 * them later.
 */
package com.talbeno.android.everomycareportal.Model;

public class PortalDocumentFolder {

    /**
     * Integer rather than int, so the id is null when the constructor is passed null.
     */
    Integer documentId;
    String documentType;

    public PortalDocumentFolder(String documentType, Integer documentId) {
        this.documentType = documentType;
        this.documentId = documentId;
    }

    public Integer getDocumentId() {
        return documentId;
    }

    public void setDocumentId(Integer documentId) {
        this.documentId = documentId;
    }

    public String getDocumentType() {
        return documentType;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }
}
