/*
 * Callbacks for four SDS loads, budget, referential, category and invoice attachment, each with
 * its own start, done, error and abort signals; attachment done also carries a message. Invoice
 * save validation returns a CommonReturnMessage, a separate signal marks invoice mileage save
 * done, and five getters supply extras maps for budget, attachment file, invoice mileage,
 * referential and category.
 */
package com.talbeno.android.everomycareportal.ViewDelegates;

import com.talbeno.android.everomycareportal.Model.CommonReturnMessage;

import java.util.HashMap;

public interface SDSBudgetViewDelegates {

    void sdsBudgetParseStarted();

    void sdsBudgetParseDone();

    void sdsBudgetParseError(String message);

    void sdsReferentialParseStarted();

    void sdsReferentialParseDone();

    void sdsReferentialParseError(String message);

    void sdsCategoryParseStarted();

    void sdsCategoryParseDone();

    void sdsCategoryParseError(String message);

    void sdsInvoiceAttachmentParseDone(String message);

    void sdsInvoiceAttachmentParseStarted();

    void sdsInvoiceSaveValidationDone(CommonReturnMessage message);

    void saveInvoiceMilegaeDone();

    void sdsinvoiceAttachmentparseError(String message);

    HashMap<String, Object> getBudgetExtras();

    void sdsBudgetPraseAborted();
    void sdsReferentialPraseAborted();
    void sdsCategoryPraseAborted();
    void sdsInvoiceAttachmnentParseAborted();
    HashMap<String, Object> getAttachmentFileExtras();
    HashMap<String, Object> getInvoiceMileageExtras();

    HashMap<String, Object> getReferentialExtras();

    HashMap<String, Object> getCategoryExtras();
}
