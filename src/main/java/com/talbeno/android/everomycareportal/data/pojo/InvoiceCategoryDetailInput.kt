/*
 * Holds seven values passed to the constructor in private fields, which the class's own code never
 * exposes or changes after construction.
 */
package com.talbeno.android.everomycareportal.data.pojo

class InvoiceCategoryDetailInput(
    daTherapyName: String,
    clientId: Int,
    receiptId: Int,
    therapyId: Int,
    receiptDate: String,
    sdsItemTypeID: Int,
    dateChanged: Int
) {
    private var DATherapyName: String? = null
    private var ClientID = 0
    private var ReceiptID = 0
    private var TherapyID = 0
    private var ReceiptDate: String? = null
    private var SDSItemTypeID = 0
    private var DateChanged = 0

    /**
     * Copies each constructor argument into its field, overwriting the null or zero defaults set
     * just above, since property initializers run before this block.
     */
    init {
        DATherapyName = daTherapyName
        ClientID = clientId
        ReceiptID = receiptId
        TherapyID = therapyId
        ReceiptDate = receiptDate
        SDSItemTypeID = sdsItemTypeID
        DateChanged = dateChanged
    }
}
