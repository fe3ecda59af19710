/*
 * Records which invoice filter options are currently chosen: free search text and its type, four
 * list positions (template, status, program, category), and two flags. It is a plain mutable
 * holder with no Parcelable support. Its initial values mean that no filter is applied.
 */
package com.talbeno.android.everomycareportal.Model;

public class InvoiceAppliedFilterFields {
    /**
     * Both strings start as null, not as empty text, until a setter runs.
     */
    private String searchValue,selectedSearchType;
    /**
     * Each position starts at -1, which is not a valid list index and stands for nothing selected.
     * Check for it before using a position to index a list.
     */
    private int selectedTemplatePosition=-1,selectedStatusPosition=-1,selectedProgramPosition=-1,selectedCategoryPosition=-1;
    /**
     * Both flags start false. Explicit initialisation gives the same result as the default for
     * boolean.
     */
    private boolean paidToSelected=false,checkNumberSelected= false;

    public String getSearchValue() {
        return searchValue;
    }

    public int getSelectedCategoryPosition() {
        return selectedCategoryPosition;
    }

    public int getSelectedProgramPosition() {
        return selectedProgramPosition;
    }

    public String getSelectedSearchType() {
        return selectedSearchType;
    }

    public int getSelectedStatusPosition() {
        return selectedStatusPosition;
    }

    public int getSelectedTemplatePosition() {
        return selectedTemplatePosition;
    }

    public boolean isCheckNumberSelected() {
        return checkNumberSelected;
    }

    public boolean isPaidToSelected() {
        return paidToSelected;
    }

    public void setCheckNumberSelected(boolean checkNumberSelected) {
        this.checkNumberSelected = checkNumberSelected;
    }

    public void setPaidToSelected(boolean paidToSelected) {
        this.paidToSelected = paidToSelected;
    }

    public void setSearchValue(String searchValue) {
        this.searchValue = searchValue;
    }

    public void setSelectedCategoryPosition(int selectedCategoryPosition) {
        this.selectedCategoryPosition = selectedCategoryPosition;
    }

    public void setSelectedProgramPosition(int selectedProgramPosition) {
        this.selectedProgramPosition = selectedProgramPosition;
    }

    public void setSelectedSearchType(String selectedSearchType) {
        this.selectedSearchType = selectedSearchType;
    }

    public void setSelectedStatusPosition(int selectedStatusPosition) {
        this.selectedStatusPosition = selectedStatusPosition;
    }

    public void setSelectedTemplatePosition(int selectedTemplatePosition) {
        this.selectedTemplatePosition = selectedTemplatePosition;
    }
}
