/*
 * Pairs a user name with a note tile ID in public properties.
 */
package com.talbeno.android.everomycareportal.data.pojo

class DocumentValidationInput(userName: String,noteTileId:Int) {

    var UserName: String = userName
    var NoteTileID: Int = noteTileId
}
