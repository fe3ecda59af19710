/*
 * Adds auth headers to each request sent through the shared client. For each call, intercept reads
 * the stored agency list and, if CheckTokenExpiry reports the token expired, starts an AppAuth
 * refresh. It then adds a bearer token and, unless the request opts out, an X-Agency header. The
 * AppAuth token request runs asynchronously, so the current request uses whatever token
 * AuthStateManager holds at that moment. The refresh callback later writes the new tokens back
 * into the login database.
 */
package com.talbeno.android.everomycareportal.data.network

import com.talbeno.android.everomycareportal.Appauth.AuthStateManager
import com.talbeno.android.everomycareportal.GlobalData
import com.talbeno.android.everomycareportal.Helper.CheckTokenExpiry
import com.talbeno.android.everomycareportal.Helper.DatabaseHelper
import com.talbeno.android.everomycareportal.Model.LoginInfo

import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationService
import net.openid.appauth.ClientAuthentication
import net.openid.appauth.TokenRequest

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class ServiceInterceptor : Interceptor {
    private fun performCustomTokenRequest(
        request: TokenRequest,
        callback: AuthorizationService.TokenResponseCallback
    ) {
        // If the AuthState's client authentication method is unsupported, the refresh is dropped
        // silently and the callback never runs.
        val clientAuthentication: ClientAuthentication = try {
            val networkConfiguration: AuthStateManager = AuthStateManager.getInstance(GlobalData.getmApplicationContext())
            val networkData: AuthState = networkConfiguration.current
            networkData.clientAuthentication
        } catch (exception: ClientAuthentication.UnsupportedAuthenticationMethod) {
            return
        }
        // A failure while starting the request is only printed, and the callback then never runs.
        try {
            val service = AuthorizationService(GlobalData.getmApplicationContext())
            // The service is disposed inside the callback, once the token request has completed,
            // before the result is passed on.
            service.performTokenRequest(request, clientAuthentication) { response, ex ->
                service.dispose()
                callback.onTokenRequestCompleted(response, ex)
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
    override fun intercept(chain: Interceptor.Chain): Response {
        val dbHelper = DatabaseHelper(GlobalData.getmApplicationContext())
        var agencyId = ""
        // Only the first stored agency is used. With a null or empty list, agencyId stays empty,
        // so X-Agency is never added.
        val agencyArrayList = dbHelper.loginInfo.getAgencyArrayList()
        if (agencyArrayList != null && !agencyArrayList.isEmpty()
        ) agencyId = dbHelper.loginInfo.getAgencyArrayList()[0]
        val checkTokenExpiry = CheckTokenExpiry(GlobalData.getmApplicationContext())
        val authStateManager = AuthStateManager.getInstance(GlobalData.getmApplicationContext())
        // This starts the refresh without waiting for it, so this request is still sent with the
        // token held before the refresh.
        if (checkTokenExpiry.isTokenExpired
        ) {
            refreshToken()
        }
        val accessToken : String? = authStateManager.current.accessToken
        var request = chain.request()

        // With a token present, a request marked No-X-Agency: true gets only the Authorization
        // header, and the marker is removed.
        if(request.header("No-X-Agency") != null && request.header("No-X-Agency").equals("true")) {
            //Add access token header
            accessToken?.let { accessToken ->
                request = request.newBuilder()
                    .addHeader("Authorization", "Bearer $accessToken")
                    .removeHeader("No-X-Agency")
                    .build()
            }
        }
        else if (request.header("No-Authentication") == null && accessToken != null && agencyId != null && agencyId.length>0) {
            //Add access token and agency headers
            request = request.newBuilder()
                .addHeader("Authorization", "Bearer $accessToken")
                .addHeader("X-Agency", agencyId!!)
                .build()
        }
        // A request reaches here without added headers if, for example, it carries
        // No-Authentication, no token exists or no agency is stored.
        return chain.proceed(request)
    }

    /**
     * Builds a refresh request from the current AuthState. On success it copies the new access
     * token, refresh token and expiry time into the stored LoginInfo.
     */
    fun refreshToken() {
        val authStateManager = AuthStateManager.getInstance(GlobalData.getmApplicationContext())
        val request: TokenRequest = authStateManager.current.createTokenRefreshRequest()
        performCustomTokenRequest(
            request
        ) { response, ex ->
            if (ex != null) {
                // On error nothing is written, so the stored tokens stay as they were.
                return@performCustomTokenRequest
            }
            val helper =
                DatabaseHelper(GlobalData.getmApplicationContext())
            val loginInfo: LoginInfo = helper.loginInfo
            val authStateManager = AuthStateManager.getInstance(GlobalData.getmApplicationContext())
            // AuthState is updated first, so the reads below return the refreshed values.
            AuthStateManager.getInstance(GlobalData.getmApplicationContext()).updateAfterTokenResponse(response, ex)
            loginInfo.accessToken = authStateManager.current.accessToken
            loginInfo.refreshToken = authStateManager.current.refreshToken
            loginInfo.refreshTime = authStateManager.current.accessTokenExpirationTime!!
            helper.insertLogin(loginInfo)
        }
    }

}
