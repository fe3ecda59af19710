/*
 * Builds one shared OkHttp client and Retrofit instance for the whole app. Every request runs
 * through ServiceInterceptor first and then through a body-level logger, and the ApiService proxy
 * is created lazily on first use.
 */
package com.talbeno.android.everomycareportal.data.network

import com.talbeno.android.everomycareportal.Helper.WebserviceUrls
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitRequest {
    private val client: OkHttpClient = OkHttpClient().newBuilder()
        .addInterceptor(ServiceInterceptor())
        .addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY).apply {
            // Keep bearer tokens out of the logs
            redactHeader("Authorization")
        })
        .readTimeout(100, TimeUnit.SECONDS)
        .connectTimeout(100, TimeUnit.SECONDS) // Maximum connection timeout time In Seconds
        .build()
    private val retrofit = Retrofit.Builder()
        .baseUrl(WebserviceUrls.NEW_COMMON_URL)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
    val retrofitService: ApiService by lazy {
        retrofit.create(ApiService::class.java)
    }

    /**
     * Gives other callers the same client, so they share its interceptors and timeouts.
     */
    fun getClient(): OkHttpClient {
        return client
    }
}
