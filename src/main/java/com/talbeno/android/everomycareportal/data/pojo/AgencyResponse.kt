/*
 * Maps agencyCode and userType strings from JSON; either field stays null when absent.
 */
package com.talbeno.android.everomycareportal.data.pojo

import com.google.gson.annotations.SerializedName

data class AgencyResponse(
    @SerializedName("agencyCode") var agencyCode : String? =null,
    @SerializedName("userType") var userType : String? =null
)
