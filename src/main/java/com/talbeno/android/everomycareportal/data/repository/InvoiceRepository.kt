/*
 * Fetches invoice category details by passing a non-null input to ApiService. The Response is
 * returned as is, with no status or body checks here.
 */
package com.talbeno.android.everomycareportal.data.repository

import com.talbeno.android.everomycareportal.data.network.ApiService
import com.talbeno.android.everomycareportal.data.network.RetrofitRequest
import com.talbeno.android.everomycareportal.data.pojo.InvoiceCategoryDetailInput
import com.talbeno.android.everomycareportal.data.pojo.InvoiceCategoryDetailResponse

import retrofit2.Response

class InvoiceRepository {
    val request: ApiService = RetrofitRequest.retrofitService
    suspend fun getInvoiceCategoryDetail(invoiceCategoryDetailInput: InvoiceCategoryDetailInput): Response<InvoiceCategoryDetailResponse>
    = request.getInvoiceCategoryDetail(invoiceCategoryDetailInput)

}
