/*
 * Retrofit multipart POST to SavSDSInvoice sending each file array element as a part plus a data
 * part; the Call runs only when executed or enqueued.
 */
package com.talbeno.android.everomycareportal.ViewDelegates;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface WebServiceApi {
    @Multipart
    @POST("SavSDSInvoice")
    Call<ResponseBody> uploadFiles(
            @Part MultipartBody.Part[] file,
            @Part("data") RequestBody description);
}
