/*
 * Keeps one PortalReferentialData for the process in a single shared instance that is created
 * lazily, so any screen can store it and read it back.
 */
package com.talbeno.android.everomycareportal.Utils

import com.talbeno.android.everomycareportal.Model.PortalReferentialData

class SingletonReferential {


    private lateinit var portalReferentialData: PortalReferentialData

    companion object {

        private var singletonInst: SingletonReferential? = null

        /**
         * Synchronized so that concurrent first calls create only one instance; it never returns
         * null.
         */
        @Synchronized
        fun getInstance(): SingletonReferential? {
            if (singletonInst == null) {
                singletonInst = SingletonReferential()
            }
            return singletonInst
        }
    }

    /**
     * Throws if called before setReferentialData, because the lateinit field is still unassigned.
     */
    fun getReferentialData(): PortalReferentialData? {
        return portalReferentialData
    }

    fun setReferentialData(referentialData: PortalReferentialData) {
        this.portalReferentialData = referentialData
    }

}
