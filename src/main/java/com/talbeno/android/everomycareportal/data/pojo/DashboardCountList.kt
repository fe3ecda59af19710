/*
 * Holds one record of a dashboard count list, filled by Gson from JSON keys; every field is
 * nullable and stays null when its key is missing.
 */
package com.talbeno.android.everomycareportal.data.pojo

import com.google.gson.annotations.SerializedName

data class DashboardCountList(
    @SerializedName("recordID")
    var recordID: Int? = null,
    @SerializedName("recordDate")
    var recordDate: String? = null,
    @SerializedName("clientID")
    var clientID: Int? = null,
    @SerializedName("clientName")
    var clientName: String? = null,
    @SerializedName("therapyID")
    var therapyID: Int? = null,
    @SerializedName("daTherapyName")
    var daTherapyName: String? = null

)
