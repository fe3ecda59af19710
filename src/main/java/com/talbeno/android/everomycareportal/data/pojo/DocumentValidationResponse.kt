/*
 * Maps a validation reply's item count, optional message and success flag; items defaults to 0.
 */
package com.talbeno.android.everomycareportal.data.pojo

import com.google.gson.annotations.SerializedName

data class DocumentValidationResponse (
    @SerializedName("items")
    var items: Int=0,
    @SerializedName("message")
    var message: String?,
    @SerializedName("success")
    var success: Boolean
)
