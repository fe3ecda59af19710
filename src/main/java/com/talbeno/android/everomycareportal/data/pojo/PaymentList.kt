/*
 * Holds a record of fourteen optional fields mapped to JSON keys by Gson's SerializedName, and
 * lets it pass between Android components as a Parcelable. The secondary constructor and
 * writeToParcel must handle the fields in exactly the same order, and the CREATOR companion
 * rebuilds each instance through that constructor.
 */
package com.talbeno.android.everomycareportal.data.pojo

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PaymentList(

    @SerializedName("billId")
    var billId : String ?= null,

    @SerializedName("billDate")
    var billDate : String ?= null,

    @SerializedName("amount")
    var amount : String ?= null,

    @SerializedName("billReferenceId")
    var billReferenceId : String ?= null,

    @SerializedName("vendorID")
    var vendorID : Int ?= null,

    @SerializedName("displayName")
    var displayName : String ?= null,

    @SerializedName("therapyID")
    var therapyID : Int ?= null,

    @SerializedName("therapyType")
    var therapyType : String ?= null,

    @SerializedName("paidAmount")
    var paidAmount : String ?= null,

    @SerializedName("sdsReceiptID")
    var sdsReceiptID : Int ?= null,

    @SerializedName("receiptDate")
    var receiptDate : String ?= null,

    @SerializedName("paymentDate")
    var paymentDate : String ?= null,

    @SerializedName("docNumber")
    var docNumber : String ?= null,

    @SerializedName("sdsItemType")
    var sdsItemType : String ?= null

):Parcelable {
    /**
     * Reads the fields back in the order writeToParcel wrote them; the Int? fields use readValue
     * with a safe cast, so a null written there comes back as null rather than 0.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    /**
     * Any field added, removed or reordered here must change the same way in the Parcel
     * constructor, or later values are read into the wrong fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(billId)
        parcel.writeString(billDate)
        parcel.writeString(amount)
        parcel.writeString(billReferenceId)
        parcel.writeValue(vendorID)
        parcel.writeString(displayName)
        parcel.writeValue(therapyID)
        parcel.writeString(therapyType)
        parcel.writeString(paidAmount)
        parcel.writeValue(sdsReceiptID)
        parcel.writeString(receiptDate)
        parcel.writeString(paymentDate)
        parcel.writeString(docNumber)
        parcel.writeString(sdsItemType)
    }

    /**
     * Returns 0 because no field holds a file descriptor or other special object.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * to unparcel it.
     */
    companion object CREATOR : Parcelable.Creator<PaymentList> {
        override fun createFromParcel(parcel: Parcel): PaymentList {
            return PaymentList(parcel)
        }

        /**
         * Returns an array of the given size with every slot null.
         */
        override fun newArray(size: Int): Array<PaymentList?> {
            return arrayOfNulls(size)
        }
    }



}
