/*
 * Groups four lists of dashboard results, each mapped by @SerializedName to its JSON key with the
 * key spelling kept exactly. Every list defaults to empty.
 */
package com.talbeno.android.everomycareportal.data.pojo

import com.google.gson.annotations.SerializedName

data class DashboardListItems(
    @SerializedName("rejectedData_Reslt")
    var rejectedDataReslt: ArrayList<RejectedDataReslt> = arrayListOf(),
    @SerializedName("reviewPendingData_Reslt")
    var reviewDataReslt: ArrayList<reviewPendingData_Reslt> = arrayListOf(),
    @SerializedName("paidData_reslt")
    var paidDataReslt: ArrayList<PaidDataReslt> = arrayListOf(),
    @SerializedName("budgetSummary_reslt")
    var budgetSummaryReslt: ArrayList<BudgetSummaryReslt> = arrayListOf()
)
