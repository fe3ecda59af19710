/*
 * Carries a single private username string and has no accessors or other behavior.
 */
package com.talbeno.android.everomycareportal.data.pojo

class AgencyListInput(private var Username:String) {
}
