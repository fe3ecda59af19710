/*
 * Holds a program record: therapy id, program name, start date as a string, provider name and
 * provider id. Each field has a getter and a setter. The ints stay 0 and the strings null until
 * set, and nothing here checks or parses the date.
 */
package com.talbeno.android.everomycareportal.Model;

public class Programs {
    int therapyId;
    String program;
    String startDate;
    String provider;
    int providerId;

    public String getProgram() {
        return program;
    }

    public void setProgram(String program) {
        this.program = program;
    }

    public int getTherapyId() {
        return therapyId;
    }

    public void setTherapyId(int therapyId) {
        this.therapyId = therapyId;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public int getProviderId() {
        return providerId;
    }

    public void setProviderId(int providerId) {
        this.providerId = providerId;
    }
}
