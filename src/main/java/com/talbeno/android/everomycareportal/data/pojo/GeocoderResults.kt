package com.talbeno.android.everomycareportal.data.pojo

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * Geocoder API for getting Latitude and Longitude
 */
data class GeocoderResults(
        @SerializedName("address_components") var addressComponents : ArrayList<GeocoderAddressComponents> = arrayListOf(),
        @SerializedName("formatted_address") var formattedAddress : String?                   = null,
        @SerializedName("geometry")          var geometry         : GeocoderGeometry?                 = GeocoderGeometry(),
        @SerializedName("place_id")          var placeId          : String?                   = null,
        @SerializedName("plus_code")         var plusCode         : GeocoderPlusCode?                 = GeocoderPlusCode(),
        @SerializedName("types")             var types            : ArrayList<String>         = arrayListOf()
)
