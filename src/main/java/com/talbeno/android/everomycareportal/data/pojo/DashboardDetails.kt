/*
 * Wraps a dashboard detail response whose items is a single DashboardListItems object, not a list.
 */
package com.talbeno.android.everomycareportal.data.pojo

import com.google.gson.annotations.SerializedName

data class DashboardDetails(
    @SerializedName("success") var success: Boolean? = null,
    @SerializedName("message") var message: String? = null,
    @SerializedName("items") var items: DashboardListItems? = DashboardListItems()
)
