/*
 * Holds one budget row of the dashboard, filled by Gson from the JSON keys named in
 * SerializedName; since every parameter has a default, keys missing from the JSON keep those
 * defaults.
 */
package com.talbeno.android.everomycareportal.data.pojo

import com.google.gson.annotations.SerializedName

data class DashboardBudgetListItems(
    @SerializedName("budgetMasterId")
    var budgetMasterId: Int? = null,
    @SerializedName("therapyID")
    var therapyID: Int? = null,
    @SerializedName("sdsTherapyID")
    var sdsTherapyID: Int? = null,
    @SerializedName("therapyType")
    var therapyType: String? = null,
    @SerializedName("daTherapyID")
    var daTherapyID: Int? = null,
    @SerializedName("daTherapyName")
    var daTherapyName: String? = null,
    @SerializedName("amountAllowed")
    var amountAllowed: Double = 0.0,
    @SerializedName("balance")
    var balance: Double = 0.0,
    @SerializedName("balPercentage")
    var balPercentage: String? = null

)
