package com.talbeno.android.everomycareportal.data.pojo

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * Geocoder API for getting Latitude and Longitude
 */
data class GeocoderResponse(
        @SerializedName("results")           var results         : ArrayList<GeocoderResults> = arrayListOf(),
        @SerializedName("status")            var status          : String?           = null
)
