package com.talbeno.android.everomycareportal.data.pojo

import com.google.gson.annotations.SerializedName

/**
 * Geocoder API for getting Latitude and Longitude
 */
data class GeocoderNortheast(
        @SerializedName("lat") var lat: Double? = null,
        @SerializedName("lng") var lng: Double? = null
)
