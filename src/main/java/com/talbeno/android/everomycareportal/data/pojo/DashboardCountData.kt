/*
 * Wraps a dashboard count response: a success flag, a message and a list of DashboardCountList
 * records.
 */
package com.talbeno.android.everomycareportal.data.pojo

import com.google.gson.annotations.SerializedName

data class DashboardCountData(
    @SerializedName("success") var success: Boolean? = null,
    @SerializedName("message") var message: String? = null,
    @SerializedName("items") var items: ArrayList<DashboardCountList> = arrayListOf()
)
