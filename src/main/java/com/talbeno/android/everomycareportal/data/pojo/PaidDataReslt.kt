/*
 * Gson model of one summary entry that pairs a paid count and a transportation filter ID with
 * nullable tag, view-type and internal-name strings.
 */
package com.talbeno.android.everomycareportal.data.pojo

import com.google.gson.annotations.SerializedName

data class PaidDataReslt(
    @SerializedName("documentTag")
    var documentTag: String? = null,
    @SerializedName("paidCount")
    var paidCount: Int = 0,
    @SerializedName("transportationFilterID")
    var transportationFilterID: Int = 0,
    @SerializedName("viewType")
    var viewType: String? = null,
    @SerializedName("internalName")
    var internalName: String? = null
)
