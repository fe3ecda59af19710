/*
 * Fetches the agency list by passing a non-null input to ApiService and returning its Response
 * with no checks of status or body.
 */
package com.talbeno.android.everomycareportal.data.repository

import com.talbeno.android.everomycareportal.data.network.ApiService
import com.talbeno.android.everomycareportal.data.network.RetrofitRequest
import com.talbeno.android.everomycareportal.data.pojo.AgencyListInput
import com.talbeno.android.everomycareportal.data.pojo.AgencyListResponse

import retrofit2.Response

class LoginRepository {
    val request: ApiService = RetrofitRequest.retrofitService
    suspend fun getAgencyList(agencyListInput: AgencyListInput): Response<AgencyListResponse>
    = request.getAgencyList(agencyListInput)
}
