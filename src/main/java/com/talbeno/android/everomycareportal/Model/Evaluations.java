/*
 * Plain holder for one evaluation: id, case manager, date, status, type name, type id and employee
 * id. Only caseManager, evaluationDate and status can be read back. The id, type, type id and
 * employee id have setters only.
 */
package com.talbeno.android.everomycareportal.Model;

/**
 * One evaluation of the individual.
 */
public class Evaluations {
    private int evaluationId;
    private String caseManager;
    /**
     * The date is kept as the text received and is not parsed.
     */
    private String evaluationDate;
    private String status;
    private String evaluationType;
    private int evaluationTypeID;
    /**
     * The employee id is text, unlike the int evaluation ids.
     */
    private String employeeID;

    public void setEvaluationId(int evaluationId) {
        this.evaluationId = evaluationId;
    }

    public String getCaseManager() {
        return caseManager;
    }

    public void setCaseManager(String caseManager) {
        this.caseManager = caseManager;
    }

    public String getEvaluationDate() {
        return evaluationDate;
    }

    public void setEvaluationDate(String evaluationDate) {
        this.evaluationDate = evaluationDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setEvaluationType(String evaluationType) {
        this.evaluationType = evaluationType;
    }

    public void setEvaluationTypeID(int evaluationTypeID) {
        this.evaluationTypeID = evaluationTypeID;
    }

    public void setEmployeeID(String employeeID) {
        this.employeeID = employeeID;
    }
}
