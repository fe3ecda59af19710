/*
 * Forwards three dashboard requests to ApiService: details, budget summaries and counts. Each
 * method passes its input straight through, null included, since every parameter is nullable. The
 * Response comes back unchanged, so callers must check success and read the body themselves.
 */
package com.talbeno.android.everomycareportal.data.repository

import com.talbeno.android.everomycareportal.data.network.ApiService
import com.talbeno.android.everomycareportal.data.network.RetrofitRequest
import com.talbeno.android.everomycareportal.data.pojo.DashboardBudgetData
import com.talbeno.android.everomycareportal.data.pojo.DashboardBudgetGetInput
import com.talbeno.android.everomycareportal.data.pojo.DashboardCountData
import com.talbeno.android.everomycareportal.data.pojo.DashboardCountDetailGetInput
import com.talbeno.android.everomycareportal.data.pojo.DashboardDetails
import com.talbeno.android.everomycareportal.data.pojo.DashboardGetInput

import retrofit2.Response

class DashboardRepository {
    /**
     * Read once when the repository is built; every call in this class goes through this instance.
     */
    val request: ApiService = RetrofitRequest.retrofitService
    suspend fun getDashboardDetails(dashboardInput: DashboardGetInput?): Response<DashboardDetails>
    = request.getDashboardDetails(dashboardInput)

    suspend fun getBudgetSummaryList(budgetGet: DashboardBudgetGetInput?): Response<DashboardBudgetData>
    = request.getDashboardBudgetList(budgetGet)

    suspend fun getDashboardCountList(dashboardCountGet: DashboardCountDetailGetInput?): Response<DashboardCountData>
    = request.getDashboardCountList(dashboardCountGet)
}
