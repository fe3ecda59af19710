/*
 * Stores selectDate as startDate and clientId as clientID in private fields that have no
 * accessors.
 */
package com.talbeno.android.everomycareportal.data.pojo

class PaymentGetInput(selectDate: String, clientId: Int) {
    private var startDate: String? = selectDate
    private var clientID: Int = clientId
}
