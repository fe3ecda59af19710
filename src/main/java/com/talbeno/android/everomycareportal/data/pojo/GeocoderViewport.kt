package com.talbeno.android.everomycareportal.data.pojo

import com.google.gson.annotations.SerializedName

/**
 * Geocoder API for getting Latitude and Longitude
 */
data class GeocoderViewport(
        @SerializedName("northeast") var northeast: GeocoderNortheast? = GeocoderNortheast(),
        @SerializedName("southwest") var southwest: GeocoderSouthwest? = GeocoderSouthwest()
)
