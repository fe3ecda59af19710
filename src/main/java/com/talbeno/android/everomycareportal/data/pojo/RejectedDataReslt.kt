/*
 * Holds a record Gson fills from five JSON keys; rejectCount and transportationFilterID default to
 * 0, while the three strings default to null.
 */
package com.talbeno.android.everomycareportal.data.pojo

import com.google.gson.annotations.SerializedName

data class RejectedDataReslt(

    @SerializedName("documentTag")
    var documentTag : String ?= null,

    @SerializedName("rejectCount")
    var rejectCount : Int = 0,

    @SerializedName("transportationFilterID")
    var transportationFilterID : Int = 0,

    @SerializedName("viewType")
    var viewType : String ?= null,

    @SerializedName("internalName")
    var internalName : String ?= null)
