/*
 * Retrofit service posting a multipart request, with a single part named data, to SavSDSMileage
 * relative to the base URL.
 */
package com.talbeno.android.everomycareportal.ViewDelegates;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface InvoiceServiceUploadServiceApi {
    @Multipart
    @POST("SavSDSMileage")
    Call<ResponseBody> uploadInvoiceService(
            @Part("data") RequestBody description);
}
