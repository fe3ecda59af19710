/*
 * Holds budget figures bound to JSON keys by Gson: a master id, the total budget, the amount spent
 * year to date and the remaining balance, all defaulting to zero, plus a nullable balance
 * percentage kept as text.
 */
package com.talbeno.android.everomycareportal.data.pojo

import com.google.gson.annotations.SerializedName

data class BudgetSummaryReslt(
    @SerializedName("budgetMasterId"        ) var budgetMasterId        : Int        =0,
    @SerializedName("totalBudgetAmount"     ) var totalBudgetAmount     : Double    =0.0,
    @SerializedName("spentYearTodate"       ) var spentYearTodate       : Double      =0.0,
    @SerializedName("totalBalancePer"       ) var totalBalancePer       : String?    =null,
    @SerializedName("remainingBalance"      ) var remainingBalance      : Double  =0.0)
