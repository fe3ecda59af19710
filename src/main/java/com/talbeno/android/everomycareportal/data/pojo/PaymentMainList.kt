/*
 * Wraps a response with a success flag, a message and an "items" array that Gson maps to
 * PaymentList entries; the list starts empty.
 */
package com.talbeno.android.everomycareportal.data.pojo

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class PaymentMainList(

    @SerializedName("success")
    var success : Boolean ?= null,

    @SerializedName("message")
    var message : String ?= null,

    @SerializedName("items")
    var paymentList : ArrayList<PaymentList> = arrayListOf())
