/*
 * Plain holder for a client's telehealth conference data: the client id, conference number,
 * display name, download address and two message texts. Each field has a getter and a setter with
 * no checks. conferenceNumber is a String, so leading zeros or symbols are kept.
 */
package com.talbeno.android.everomycareportal.Model;

/**
 * Telehealth conference of an individual: its number and display name, the app's download link
 * and messages.
 */
public class ConferenceDetails {
    private int clientId;
    private String conferenceNumber;
    private String displayName;
    /**
     * The address is kept as text, and its form is not checked here.
     */
    private String downLoadUrl;
    private String downloadMessage;
    /**
     * Messages that are never set stay null, so code that shows them must allow for null.
     */
    private String conferenceStatusMessage;

    public int getClientId() {
        return clientId;
    }

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    public String getConferenceNumber() {
        return conferenceNumber;
    }

    public void setConferenceNumber(String conferenceNumber) {
        this.conferenceNumber = conferenceNumber;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDownLoadUrl() {
        return downLoadUrl;
    }

    public void setDownLoadUrl(String downLoadUrl) {
        this.downLoadUrl = downLoadUrl;
    }

    public String getDownloadMessage() {
        return downloadMessage;
    }

    public void setDownloadMessage(String downloadMessage) {
        this.downloadMessage = downloadMessage;
    }

    public String getConferenceStatusMessage() {
        return conferenceStatusMessage;
    }

    public void setConferenceStatusMessage(String conferenceStatusMessage) {
        this.conferenceStatusMessage = conferenceStatusMessage;
    }
}
