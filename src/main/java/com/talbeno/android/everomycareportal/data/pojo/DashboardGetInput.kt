/*
 * Packs a client id, user name parts, and a year and month given as strings. The init block copies
 * each constructor argument into a private field, and nothing here reads them back.
 */
package com.talbeno.android.everomycareportal.data.pojo

class DashboardGetInput(
    clientId: Int,
    username: String,
    firstname: String,
    lastname: String,
    currentYear:String,
    currentMonth:String,
) {
    private var userName: String? = null
    private var clientID: Int = 0
    private var firstName: String? = null
    private var lastName: String? = null
    private var year: String? = null
    private var month: String? = null
    init {
        userName =username
        clientID =clientId
        firstName =firstname
        lastName =lastname
        year =currentYear
        month =currentMonth
    }
}
