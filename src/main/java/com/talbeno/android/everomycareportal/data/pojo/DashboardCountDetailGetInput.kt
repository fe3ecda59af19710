/*
 * Carries the request values for fetching dashboard count details, built only through its
 * constructor.
 */
package com.talbeno.android.everomycareportal.data.pojo

class DashboardCountDetailGetInput(
    clientID: Int,
    userName: String,
    firstName: String,
    lastName: String,
    year: String,
    month: String,
    internalName: String,
    internalType: String
) {
    /**
     * Fields are private with no accessors, so no code can read them back; a reflective serializer
     * such as Gson would write them under these names.
     */
    private var userName: String? = userName
    private var clientID: Int = clientID
    private var firstName: String? = firstName
    private var lastName: String? = lastName
    private var year: String? = year
    private var month: String? = month
    private var internalName: String? = internalName
    private var internalType: String? = internalType
}
