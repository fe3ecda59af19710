/*
 * Callback for a tap on a list row, given the row's position.
 */
package com.talbeno.android.everomycareportal.ViewDelegates

interface OnRecyclerViewClickListener {
    fun onItemClickListener(position :Int)
}
