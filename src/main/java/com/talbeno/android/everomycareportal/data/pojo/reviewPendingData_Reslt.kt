/*
 * Gson maps JSON keys of the same names onto these fields; because every parameter has a default,
 * a missing key leaves null, or zero for pendingCount.
 */
package com.talbeno.android.everomycareportal.data.pojo

import com.google.gson.annotations.SerializedName

data class reviewPendingData_Reslt(
    @SerializedName("documentTag")
    var documentTag: String? = null,

    @SerializedName("pendingCount")
    var pendingCount: Int = 0,

    @SerializedName("viewType")
    var viewType: String? = null,

    @SerializedName("internalName")
    var internalName: String? = null
)
