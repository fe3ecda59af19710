/*
 * Maps geocoder geometry; location and viewport default to fresh empty objects, though their
 * declared types still allow null.
 */
package com.talbeno.android.everomycareportal.data.pojo

import com.google.gson.annotations.SerializedName

data class GeocoderGeometry(
    @SerializedName("location")
    var location: GeocoderLocation? = GeocoderLocation(),
    @SerializedName("location_type")
    var locationType: String? = null,
    @SerializedName("viewport")
    var viewport: GeocoderViewport? = GeocoderViewport()
)
