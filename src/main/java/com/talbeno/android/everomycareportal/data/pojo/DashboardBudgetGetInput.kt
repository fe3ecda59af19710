/*
 * Captures a client id, year and month in private fields without accessors.
 */
package com.talbeno.android.everomycareportal.data.pojo

class DashboardBudgetGetInput(clientId:Int,year:Int,month:Int)
{
    private var clientID:Int=clientId
    private var Year:Int=year
    private var Month:Int=month
}
