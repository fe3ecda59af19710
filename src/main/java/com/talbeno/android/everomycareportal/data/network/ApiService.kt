/*
 * Declares the Retrofit endpoints the app calls. Most methods POST their argument as a JSON body,
 * converted by the Gson factory that RetrofitRequest installs. The suspend methods return a
 * Response, so callers can check the HTTP status before reading the parsed body. The geocoder
 * method instead returns a Call that the caller must execute or enqueue itself. Each request
 * passes through ServiceInterceptor, which decides from the marker headers set here which auth
 * headers to add.
 */
package com.talbeno.android.everomycareportal.data.network

import com.talbeno.android.everomycareportal.data.api.ApiUrls
import com.talbeno.android.everomycareportal.data.pojo.AgencyListInput
import com.talbeno.android.everomycareportal.data.pojo.AgencyListResponse
import com.talbeno.android.everomycareportal.data.pojo.DashboardBudgetData
import com.talbeno.android.everomycareportal.data.pojo.DashboardBudgetGetInput
import com.talbeno.android.everomycareportal.data.pojo.DashboardCountData
import com.talbeno.android.everomycareportal.data.pojo.DashboardCountDetailGetInput
import com.talbeno.android.everomycareportal.data.pojo.DashboardDetails
import com.talbeno.android.everomycareportal.data.pojo.DashboardGetInput
import com.talbeno.android.everomycareportal.data.pojo.DocumentValidationInput
import com.talbeno.android.everomycareportal.data.pojo.DocumentValidationResponse
import com.talbeno.android.everomycareportal.data.pojo.GeocoderResponse
import com.talbeno.android.everomycareportal.data.pojo.InvoiceCategoryDetailInput
import com.talbeno.android.everomycareportal.data.pojo.InvoiceCategoryDetailResponse
import com.talbeno.android.everomycareportal.data.pojo.PaymentGetInput
import com.talbeno.android.everomycareportal.data.pojo.PaymentMainList

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface ApiService {
    /**
     * The No-X-Agency marker tells ServiceInterceptor to add only the bearer token, without
     * X-Agency, and to strip the marker before sending. The interceptor acts on it only when the
     * value is exactly true.
     */
    @POST(ApiUrls.API_GET_AGENCY_LIST)
    @Headers("No-X-Agency: true")
    suspend fun getAgencyList(@Body agencyListInput: AgencyListInput): Response<AgencyListResponse>

    /**
     * This call and the ones below carry no marker header. The interceptor adds both Authorization
     * and X-Agency to them when a token and a non-empty agency id exist.
     */
    @POST(ApiUrls.API_DASHBOARD)
    suspend fun getDashboardDetails(@Body dashboardInput: DashboardGetInput?): Response<DashboardDetails>

    @POST(ApiUrls.API_DASHBOARD_COUNT_LIST)
    suspend fun getDashboardCountList(@Body dashboardBudgetInput: DashboardCountDetailGetInput?): Response<DashboardCountData>

    @POST(ApiUrls.API_DASHBOARD_BUDGET_SUMMARY)
    suspend fun getDashboardBudgetList(@Body dashboardBudgetInput: DashboardBudgetGetInput?): Response<DashboardBudgetData>

    @POST(ApiUrls.API_PAYMENT_LIST)
    suspend fun getPaymentHistoryList(@Body paymentInput: PaymentGetInput?): Response<PaymentMainList>

    @POST(ApiUrls.API_DOCUMENT_VALIDATION)
    suspend fun documentValidation(@Body documentValidationInput: DocumentValidationInput): Response<DocumentValidationResponse>

    @POST(ApiUrls.API_INVOICE_CATEGORY)
    suspend fun getInvoiceCategoryDetail(@Body invoiceCategoryDetailInput: InvoiceCategoryDetailInput): Response<InvoiceCategoryDetailResponse>

    /**
     * The three values go into the URL query string rather than a body. The method is not suspend,
     * so the caller must run the returned Call itself.
     */
    @POST(ApiUrls.API_GET_GEOCODER_ADDRESS)
    fun getGeocoderAddress(@Query("address") address: String?, @Query("sensor") sensor: String?, @Query("key") key: String?): Call<GeocoderResponse?>?
}
