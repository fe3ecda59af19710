/*
 * Models a dashboard budget response with a success flag, a message and a list of
 * DashboardBudgetListItems, each bound to its JSON key through Gson annotations.
 */
package com.talbeno.android.everomycareportal.data.pojo

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class DashboardBudgetData(
    @SerializedName("success"         ) var success : Boolean?             = null,
    @SerializedName("message"         ) var message : String?              = null,
    @SerializedName("items"           ) var items   : ArrayList<DashboardBudgetListItems> = arrayListOf(),
)
