package com.talbeno.android.everomycareportal.data.pojo

import com.google.gson.annotations.SerializedName

/**
 * Plus code of a Geocoder API result
 */
data class GeocoderPlusCode(
        @SerializedName("compound_code") var compoundCode: String? = null,
        @SerializedName("global_code") var globalCode: String? = null
)
