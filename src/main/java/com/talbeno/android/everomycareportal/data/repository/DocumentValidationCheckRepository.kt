/*
 * Sends a document validation request through ApiService and returns its Response unchanged. The
 * input must be non-null, and callers inspect the status and body themselves.
 */
package com.talbeno.android.everomycareportal.data.repository

import com.talbeno.android.everomycareportal.data.network.ApiService
import com.talbeno.android.everomycareportal.data.network.RetrofitRequest
import com.talbeno.android.everomycareportal.data.pojo.DocumentValidationInput
import com.talbeno.android.everomycareportal.data.pojo.DocumentValidationResponse

import retrofit2.Response

class DocumentValidationCheckRepository {
    val request: ApiService = RetrofitRequest.retrofitService
    suspend fun documentValidation(documentValidationInput: DocumentValidationInput): Response<DocumentValidationResponse>
    = request.documentValidation(documentValidationInput)

}
