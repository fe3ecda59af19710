/*
 * Holds one ClientInfo for the whole process in a single shared instance that is created on first
 * request.
 */
package com.talbeno.android.everomycareportal.Utils

import com.talbeno.android.everomycareportal.Model.ClientInfo

class SingletonClientInfo {

    private lateinit var clientInfo: ClientInfo

    companion object {

        private var singletonInst: SingletonClientInfo? = null

        /**
         * Synchronized so that concurrent first calls create only one instance; the result is
         * never null despite the nullable return type.
         */
        @Synchronized
        fun getInstance(): SingletonClientInfo? {
            if (singletonInst == null) {
                singletonInst = SingletonClientInfo()
            }
            return singletonInst
        }
    }

    /**
     * Throws if called before setClientInfo, because the lateinit field has no value yet.
     */
    fun getClientIfo(): ClientInfo? {
        return clientInfo
    }

    fun setClientInfo(clientInfo: ClientInfo) {
        this.clientInfo = clientInfo
    }
}
