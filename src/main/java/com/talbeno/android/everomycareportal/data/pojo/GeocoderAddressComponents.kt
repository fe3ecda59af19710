/*
 * Maps one geocoder address component: nullable long and short names, plus type strings that
 * default to an empty list.
 */
package com.talbeno.android.everomycareportal.data.pojo

import com.google.gson.annotations.SerializedName

data class GeocoderAddressComponents(
    @SerializedName("long_name")
    var longName: String? = null,
    @SerializedName("short_name")
    var shortName: String? = null,
    @SerializedName("types")
    var types: ArrayList<String> = arrayListOf()
)
