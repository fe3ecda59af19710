/*
 * Fetches payment history by passing its input, which may be null, to ApiService and returning the
 * Response untouched, so status and body checks fall to the caller.
 */
package com.talbeno.android.everomycareportal.data.repository

import com.talbeno.android.everomycareportal.data.network.ApiService
import com.talbeno.android.everomycareportal.data.network.RetrofitRequest
import com.talbeno.android.everomycareportal.data.pojo.PaymentGetInput
import com.talbeno.android.everomycareportal.data.pojo.PaymentMainList

import retrofit2.Response

class PaymentHistoryRepository {
    val request: ApiService = RetrofitRequest.retrofitService
    suspend fun getPaymentHistoryList(paymentInput: PaymentGetInput?): Response<PaymentMainList>
    = request.getPaymentHistoryList(paymentInput)
}
