/*
 * Describes, for Gson deserialization, a response made of a success flag, a message and a nullable
 * nested detail record that holds cost, range, balance and flag values.
 */
package com.talbeno.android.everomycareportal.data.pojo

import com.google.gson.annotations.SerializedName

/**
 * items holds one detail object, not a list, and it is nullable, so callers must handle a response
 * whose items key is absent or null.
 */
data class InvoiceCategoryDetailResponse(
    @SerializedName("items")
    var items: InvoiceCategoryDetailData?,
    @SerializedName("message")
    var message: String?,
    @SerializedName("success")
    var success: Boolean = false

) {

    /**
     * The JSON key remainingAmt is read into the property balanceAmount as a Float, while the
     * other amounts are Double; the integer and Boolean fields default to zero or false.
     */
    data class InvoiceCategoryDetailData(

        @SerializedName("annualCost")
        var annualCost: Double = 0.0,
        @SerializedName("invoiceAttestation")
        var invoiceAttestation:String?,
        @SerializedName("isAcknowledgementrequired")
        var isAcknowledgementrequired: Int = 0,
        @SerializedName("isTransporatationType")
        var isTransporatationType: Int = 0,
        @SerializedName("isTripAcknowledgmentRequired")
        var isTripAcknowledgmentRequired: Int = 0,
        @SerializedName("isWarning")
        var isWarning: Int = 0,
        @SerializedName("rangeEnd")
        var rangeEnd: Double = 0.0,
        @SerializedName("rangeStart")
        var rangeStart: Double = 0.0,
        @SerializedName("receiptBalance")
        var receiptBalance: Double = 0.0,
        @SerializedName("remainingAmt")
        var balanceAmount: Float = 0.0f,
        @SerializedName("splitBilling")
        var splitBilling: Boolean =false,
        @SerializedName("tripAttestation")
        var tripAttestation:String?
    )
}
